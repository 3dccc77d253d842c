/*
 * Click listener for the hold list column keyed "HOLDLOSE" on a TradeFragment. It clears the
 * selected row, flips the shared hold sort direction and sends a sort request built by
 * QueryBuilder.
 */
package com.quarilia.mit_atrade.trapattern.jq.trade;

import android.view.View;

import com.quarilia.mit_atrade.trapattern.common.bean.RequestParams;
import com.quarilia.mit_atrade.trapattern.common.task.RequestTask;

final class HoldLoseClickListener implements View.OnClickListener {
	final TradeFragment owner;
	HoldLoseClickListener(TradeFragment fragment){
		owner = fragment;
	}
	
	//持仓盈亏
	@Override
	public final void onClick(View v) {
		// The selected row view is cleared first, because the rows are about to be reordered.
		TradeFragment.clearSelectedView(owner.selectedView);
		RequestTask.prepare(owner.holdSortView);
		final RequestParams param = new RequestParams();
		// Alternates holdSortFlag 0↔1. The field is shared by every hold-column listener, so the
		// direction carries over between columns.
		if (owner.holdSortFlag == 0){
			owner.holdSortFlag = 1;
		} else {
			owner.holdSortFlag = 0;
		}
		// Builds the request with holdLoseHeader, the flag, sortContext, key "HOLDLOSE" and
		// holdAdapter, then runs it on a new RequestTask.
		QueryBuilder.buildSortParams(param, 
				owner.holdLoseHeader, owner.holdSortFlag, owner.sortContext, "HOLDLOSE", owner.holdAdapter);
		new RequestTask().execute(param);
	}
}
