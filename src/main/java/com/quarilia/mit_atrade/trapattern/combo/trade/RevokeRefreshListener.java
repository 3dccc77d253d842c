/*
 * Reloads the revoke list when the user pulls it down.
 */
package com.quarilia.mit_atrade.trapattern.combo.trade;

import com.quarilia.mit_atrade.third.pulltorefresh.OnRefreshListener;

final class RevokeRefreshListener implements OnRefreshListener {
	final RevokeOrderFragment fragment;

	RevokeRefreshListener(final RevokeOrderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onRefresh() {
		fragment.loadOrders();
	}

	/**
	 * Does nothing; the fragment sets the list to pull from the start only.
	 */
	@Override
	public final void onLoadMore() {
	}
}
