/*
 * Click listener for the hold list column keyed "SAVGPRICE". It flips the owner's hold sort
 * direction and sends a sort request built by QueryBuilder.
 */
package com.quarilia.mit_atrade.trapattern.jq.trade;

import android.view.View;

import com.quarilia.mit_atrade.trapattern.common.bean.RequestParams;
import com.quarilia.mit_atrade.trapattern.common.task.RequestTask;

final class SAvgPriceClickListener implements View.OnClickListener {
	final TradeBase owner;
	SAvgPriceClickListener(TradeBase handle){
		owner = handle;
	}
	
	//卖均价
	@Override
	public final void onClick(View v) {
		RequestTask.prepare(owner.holdSortView);
		final RequestParams param = new RequestParams();
		// holdSortFlag alternates 0→1→0. The field is shared with the other hold-column listeners,
		// so switching columns flips the previous direction.
		if (owner.holdSortFlag == 0){
			owner.holdSortFlag = 1;
		} else {
			owner.holdSortFlag = 0;
		}
		// sellAvgPriceHeader, the new flag, sortContext, key "SAVGPRICE" and holdAdapter fill
		// param, which a new RequestTask then executes.
		QueryBuilder.buildSortParams(param, 
				owner.sellAvgPriceHeader, owner.holdSortFlag, owner.sortContext, "SAVGPRICE", owner.holdAdapter);
		new RequestTask().execute(param);
	}
}
