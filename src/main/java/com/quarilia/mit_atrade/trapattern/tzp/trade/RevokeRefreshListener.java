/*
 * A pull-down reloads the revocable orders through the fragment's lazyLoad; load-more fetches
 * nothing and only ends the refresh indicator.
 */
package com.quarilia.mit_atrade.trapattern.tzp.trade;

import com.quarilia.mit_atrade.third.pulltorefresh.OnRefreshListener;

/**
 * 可撤委托列表下拉：重新加载
 */
final class RevokeRefreshListener implements OnRefreshListener {
	final RevokeOrderFragment owner;

	RevokeRefreshListener(RevokeOrderFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onRefresh() {
		owner.lazyLoad();
	}

	@Override
	public final void onLoadMore() {
		owner.refreshListView.onRefreshComplete();
	}
}
