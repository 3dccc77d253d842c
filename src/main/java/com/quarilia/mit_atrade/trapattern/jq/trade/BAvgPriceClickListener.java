/*
 * Click listener for the hold list column keyed "BAVGPRICE". It flips the owner's hold sort
 * direction and sends a sort request built by QueryBuilder.
 */
package com.quarilia.mit_atrade.trapattern.jq.trade;

import android.view.View;

import com.quarilia.mit_atrade.trapattern.common.bean.RequestParams;
import com.quarilia.mit_atrade.trapattern.common.task.RequestTask;

final class BAvgPriceClickListener implements View.OnClickListener {
	final TradeBase owner;
	BAvgPriceClickListener(TradeBase handle){
		owner = handle;
	}
	
	//买均价
	@Override
	public final void onClick(View v) {
		RequestTask.prepare(owner.holdSortView);
		final RequestParams param = new RequestParams();
		// holdSortFlag alternates 0→1→0 on successive clicks. The flag is shared by every
		// hold-column listener on the same owner, so switching columns flips the direction left by
		// the previous column.
		if (owner.holdSortFlag == 0){
			owner.holdSortFlag = 1;
		} else {
			owner.holdSortFlag = 0;
		}
		// Fills param from the header view, the new flag, sortContext, the column key and the hold
		// adapter, then runs it through a new RequestTask.
		QueryBuilder.buildSortParams(param, 
				owner.buyAvgPriceHeader, owner.holdSortFlag, owner.sortContext, "BAVGPRICE", owner.holdAdapter);
		new RequestTask().execute(param);
	}
}
