/*
 * Click listener for the order list column keyed "COMMMONEY". It flips the owner's order sort
 * direction and sends a sort request built by QueryBuilder against the order adapter.
 */
package com.quarilia.mit_atrade.trapattern.jq.trade;

import android.view.View;

import com.quarilia.mit_atrade.trapattern.common.bean.RequestParams;
import com.quarilia.mit_atrade.trapattern.common.task.RequestTask;

/**
 * The order money header, the flag, sortContext, key "COMMMONEY" and orderAdapter go into param
 * for a new RequestTask.
 */
final class CommoneyClickListener implements View.OnClickListener {
	final TradeBase owner;
	CommoneyClickListener(TradeBase handle){
		owner = handle;
	}
	
	//委托保证金
	@Override
	public final void onClick(View v) {
		// This path uses orderSortView, orderSortFlag and orderAdapter, which are separate from
		// the hold-list sort state.
		RequestTask.prepare(owner.orderSortView);
		final RequestParams param = new RequestParams();
		// orderSortFlag alternates 0→1→0. It is shared with the other order-column listener, so
		// switching columns flips the direction left by the previous one.
		if (owner.orderSortFlag == 0){
			owner.orderSortFlag = 1;
		} else {
			owner.orderSortFlag = 0;
		}
		QueryBuilder.buildSortParams(param, 
				owner.orderMoneyHeader, owner.orderSortFlag, owner.sortContext, "COMMMONEY", owner.orderAdapter);
		new RequestTask().execute(param);
	}
}
