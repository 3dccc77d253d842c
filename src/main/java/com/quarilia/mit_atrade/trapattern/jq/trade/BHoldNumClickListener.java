/*
 * Click listener for the hold list column keyed "BHOLDNUM" on a TradeFragment. It clears the
 * current row selection, flips the shared hold sort direction and sends a sort request built by
 * QueryBuilder.
 */
package com.quarilia.mit_atrade.trapattern.jq.trade;

import android.view.View;

import com.quarilia.mit_atrade.trapattern.common.bean.RequestParams;
import com.quarilia.mit_atrade.trapattern.common.task.RequestTask;

final class BHoldNumClickListener implements View.OnClickListener {
	final TradeFragment owner;
	BHoldNumClickListener(TradeFragment fragment){
		owner = fragment;
	}
	
	//当前持买
	@Override
	public final void onClick(View v) {
		// The current selectedView is passed to clearSelectedView before the re-sort, because the
		// rows are about to be reordered.
		TradeFragment.clearSelectedView(owner.selectedView);
		RequestTask.prepare(owner.holdSortView);
		final RequestParams param = new RequestParams();
		// Alternates holdSortFlag 0↔1. The same field is flipped by every hold-column listener, so
		// it is not per-column.
		if (owner.holdSortFlag == 0){
			owner.holdSortFlag = 1;
		} else {
			owner.holdSortFlag = 0;
		}
		// Builds the request with key "BHOLDNUM", the header view, the flag, sortContext and
		// holdAdapter, then executes it on a new RequestTask.
		QueryBuilder.buildSortParams(param, 
				owner.buyHoldNumHeader, owner.holdSortFlag, owner.sortContext, "BHOLDNUM", owner.holdAdapter);
		new RequestTask().execute(param);
	}
}
