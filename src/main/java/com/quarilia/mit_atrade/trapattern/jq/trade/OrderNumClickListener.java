/*
 * Click listener for the order list column keyed "NUM". It flips the owner's order sort direction
 * and sends a sort request built by QueryBuilder against the order adapter.
 */
package com.quarilia.mit_atrade.trapattern.jq.trade;

import android.view.View;

import com.quarilia.mit_atrade.trapattern.common.bean.RequestParams;
import com.quarilia.mit_atrade.trapattern.common.task.RequestTask;

final class OrderNumClickListener implements View.OnClickListener {
	final TradeBase owner;
	OrderNumClickListener(TradeBase handle){
		owner = handle;
	}
	
	//委托总量
	@Override
	public final void onClick(View v) {
		RequestTask.prepare(owner.orderSortView);
		final RequestParams param = new RequestParams();
		// orderSortFlag toggles 0↔1. The field is shared with the order column keyed "COMMMONEY",
		// so the two columns affect each other's starting direction.
		if (owner.orderSortFlag == 0){
			owner.orderSortFlag = 1;
		} else {
			owner.orderSortFlag = 0;
		}
		// orderNumHeader, the new flag, sortContext, key "NUM" and orderAdapter fill param, and a
		// fresh RequestTask executes it.
		QueryBuilder.buildSortParams(param, 
				owner.orderNumHeader, owner.orderSortFlag, owner.sortContext, "NUM", owner.orderAdapter);
		new RequestTask().execute(param);
	}
}
