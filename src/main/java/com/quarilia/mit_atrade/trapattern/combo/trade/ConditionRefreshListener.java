/*
 * Pull-to-refresh callbacks for the conditional-order list: a refresh reloads position data and
 * the order list, and load-more does nothing.
 */
package com.quarilia.mit_atrade.trapattern.combo.trade;

import com.quarilia.mit_atrade.third.pulltorefresh.OnRefreshListener;

final class ConditionRefreshListener implements OnRefreshListener {
	
	final ComboOrderFragment2 fragment;
	ConditionRefreshListener(ComboOrderFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onRefresh() {
		// Ware data is requested before order data.
		fragment.loadWareData();
		fragment.loadOrderData();
	}

	/**
	 * Left empty, so this callback triggers no load.
	 */
	@Override
	public final void onLoadMore() {
	}
}
