/*
 * Click listener for the hold list column keyed "SCONTNUM". It flips the owner's hold sort
 * direction and sends a sort request built by QueryBuilder.
 */
package com.quarilia.mit_atrade.trapattern.jq.trade;

import android.view.View;

import com.quarilia.mit_atrade.trapattern.common.bean.RequestParams;
import com.quarilia.mit_atrade.trapattern.common.task.RequestTask;

final class SContNumClickListener implements View.OnClickListener {
	final TradeBase owner;
	SContNumClickListener(TradeBase handle){
		owner = handle;
	}
	
	//持仓排序--空仓
	@Override
	public final void onClick(View v) {
		RequestTask.prepare(owner.holdSortView);
		final RequestParams param = new RequestParams();
		// Toggles holdSortFlag 0↔1. The field is shared by every hold-column listener, so the
		// direction depends on the last hold header clicked.
		if (owner.holdSortFlag == 0){
			owner.holdSortFlag = 1;
		} else {
			owner.holdSortFlag = 0;
		}
		// Builds param from sellContNumHeader, the flag, sortContext, key "SCONTNUM" and
		// holdAdapter, then executes it on a new RequestTask.
		QueryBuilder.buildSortParams(param, 
				owner.sellContNumHeader, owner.holdSortFlag, owner.sortContext, "SCONTNUM", owner.holdAdapter);
		new RequestTask().execute(param);
	}
}
