/*
 * Click listener for the hold list column keyed "CONTNUM". It flips the owner's hold sort
 * direction and sends a sort request built by QueryBuilder.
 */
package com.quarilia.mit_atrade.trapattern.jq.trade;

import android.view.View;

import com.quarilia.mit_atrade.trapattern.common.bean.RequestParams;
import com.quarilia.mit_atrade.trapattern.common.task.RequestTask;

final class ContNumClickListener implements View.OnClickListener {
	final TradeBase owner;
	ContNumClickListener(TradeBase handle){
		owner = handle;
	}
	
	//持仓数量排序
	@Override
	public final void onClick(View v) {
		RequestTask.prepare(owner.holdSortView);
		final RequestParams param = new RequestParams();
		// Toggles holdSortFlag between 0 and 1. The field is shared by all hold-column listeners,
		// so clicking another column first changes where this one starts.
		if (owner.holdSortFlag == 0){
			owner.holdSortFlag = 1;
		} else {
			owner.holdSortFlag = 0;
		}
		// Combines contNumHeader, the new flag, sortContext, key "CONTNUM" and holdAdapter into
		// param, then executes a new RequestTask.
		QueryBuilder.buildSortParams(param, 
				owner.contNumHeader, owner.holdSortFlag, owner.sortContext, "CONTNUM", owner.holdAdapter);
		new RequestTask().execute(param);
	}
}
