package com.quarilia.mit_atrade.trapattern.tzp.trade;

import com.quarilia.mit_atrade.third.pulltorefresh.o;

/**
 * 可撤委托列表下拉：重新加载
 */
final class RevokeRefreshListener implements o {
	final RevokeOrderFragment owner;

	RevokeRefreshListener(RevokeOrderFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void a() {
		owner.lazyLoad();
	}

	@Override
	public final void b() {
		owner.refreshListView.onRefreshComplete();
	}
}
