/*
 * Drives paging for the history list. A pull refresh resets to page 1 so the list gets replaced,
 * load more advances page so rows get appended, and both call queryData.
 */
package com.quarilia.mit_atrade.trapattern.tzp.trade;

import com.quarilia.mit_atrade.third.pulltorefresh.OnRefreshListener;

final class PullRefreshCallback implements OnRefreshListener {
	final TzpHistoryFragment owner;
	
	PullRefreshCallback(TzpHistoryFragment frag) {
		this.owner = frag;
	}
	
	@Override
	public final void onRefresh() {
		owner.isLoadMore = false;
		owner.page = 1;
		owner.queryData();
	}

	@Override
	public final void onLoadMore() {
		owner.isLoadMore = true;
		// TradeQueryTask steps page back if this load returns no rows.
		owner.page++;
		owner.queryData();
	}
}
