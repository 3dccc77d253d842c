/*
 * Click listener for the hold list column keyed "SHOLDNUM" on a TradeFragment. It clears the
 * selected row, flips the shared hold sort direction and sends a sort request built by
 * QueryBuilder.
 */
package com.quarilia.mit_atrade.trapattern.jq.trade;

import android.view.View;

import com.quarilia.mit_atrade.trapattern.common.bean.RequestParams;
import com.quarilia.mit_atrade.trapattern.common.task.RequestTask;

final class SHoldNumClickListener implements View.OnClickListener {
	final TradeFragment owner;
	SHoldNumClickListener(TradeFragment fragment){
		owner = fragment;
	}
	
	//当前持卖
	@Override
	public final void onClick(View v) {
		// The selected row view is cleared before sorting, because the rows are about to be
		// reordered.
		TradeFragment.clearSelectedView(owner.selectedView);
		RequestTask.prepare(owner.holdSortView);
		final RequestParams param = new RequestParams();
		// Alternates holdSortFlag 0↔1. The same field is flipped by every hold-column listener, so
		// it is not tracked per column.
		if (owner.holdSortFlag == 0){
			owner.holdSortFlag = 1;
		} else {
			owner.holdSortFlag = 0;
		}
		// sellHoldNumHeader, the new flag, sortContext, key "SHOLDNUM" and holdAdapter go into
		// param for a fresh RequestTask.
		QueryBuilder.buildSortParams(param, 
				owner.sellHoldNumHeader, owner.holdSortFlag, owner.sortContext, "SHOLDNUM", owner.holdAdapter);
		new RequestTask().execute(param);
	}
}
