/*
 * On a tap, clears the fragment's selection, resets its toggle views and flips the shared sort
 * mode between 0 and 1. It then shows the price header icon and runs a RequestTask that sorts the
 * adapter by PRICE.
 */
package com.quarilia.mit_atrade.trapattern.tzp.trade;

import android.view.View;

import com.quarilia.mit_atrade.trapattern.common.bean.RequestParams;
import com.quarilia.mit_atrade.trapattern.common.task.RequestTask;

/**
 * 按委托价格排序可撤委托，每次点击切换顺序
 */
final class PriceNumSortListener implements View.OnClickListener {
	final RevokeOrderFragment owner;

	PriceNumSortListener(RevokeOrderFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		// The sort reorders the rows, so the selection is cleared before the sort starts.
		owner.clearSelection();
		RequestTask.prepare(owner.toggleViews);
		owner.currentMode = owner.currentMode == 0 ? 1 : 0;
		owner.trustPriceNumImage.setVisibility(View.VISIBLE);
		RequestParams params = new RequestParams();
		params.header = owner.trustPriceNumImage;
		params.sortFlag = owner.currentMode;
		params.field = "PRICE";
		params.adapter = owner.adapter;
		params.context = owner.activity;
		new RequestTask().execute(params);
	}
}
