/*
 * Click listener for the hold list column keyed "BCONTNUM". It flips the owner's hold sort
 * direction and sends a sort request built by QueryBuilder.
 */
package com.quarilia.mit_atrade.trapattern.jq.trade;

import android.view.View;

import com.quarilia.mit_atrade.trapattern.common.bean.RequestParams;
import com.quarilia.mit_atrade.trapattern.common.task.RequestTask;

final class BContNumClickListener implements View.OnClickListener {
	final TradeBase owner;
	BContNumClickListener(TradeBase handle){
		owner = handle;
	}
	
	//当前持买
	@Override
	public final void onClick(View v) {
		RequestTask.prepare(owner.holdSortView);
		final RequestParams param = new RequestParams();
		// Toggles holdSortFlag between 0 and 1. The field is shared with the other hold columns,
		// so the new direction depends on the last hold header clicked.
		if (owner.holdSortFlag == 0){
			owner.holdSortFlag = 1;
		} else {
			owner.holdSortFlag = 0;
		}
		// The column key "BCONTNUM" and holdAdapter go into param along with the header view, the
		// flag and sortContext, and a fresh RequestTask executes it.
		QueryBuilder.buildSortParams(param, 
				owner.buyContNumHeader, owner.holdSortFlag, owner.sortContext, "BCONTNUM", owner.holdAdapter);
		new RequestTask().execute(param);
	}
}
