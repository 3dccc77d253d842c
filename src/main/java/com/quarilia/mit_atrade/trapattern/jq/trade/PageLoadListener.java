/*
 * Pull-to-refresh listener for a TradeBase list. Pulling down loads an earlier page and pulling up
 * loads the next one, both through owner.queryBuilder. When no load can start, it sends message
 * 20001 to the owner's handler instead.
 */
package com.quarilia.mit_atrade.trapattern.jq.trade;

import com.quarilia.mit_atrade.third.pulltorefresh.OnRefreshListener;

final class PageLoadListener implements OnRefreshListener {
	final TradeBase owner;
	
	PageLoadListener(TradeBase handle){
		owner = handle;
	}
	
	/**
	 * 下拉刷新
	 */
	@Override
	public final void onRefresh() {
		// The owner's loading flag blocks overlapping loads. Backward loading needs currentPage
		// above 3 and requests currentPage - 3: for example, page 5 requests page 2 and then
		// stores 4.
		if (!owner.loading && owner.currentPage > 3){
			owner.loadDirection = -1;
			TradeBase.beginPageLoad(owner);
			// loadPage is called before the decrement, so the page offset uses the old
			// currentPage.
			owner.queryBuilder.loadPage(owner.currentPage - 3);
			owner.currentPage --;
		} else {
			// 无可加载数据，通知刷新结束
			owner.handler.obtainMessage(20001).sendToTarget();
		}
	}

	/**
	 * 上拉加载，即加载下一页数据
	 */
	@Override
	public final void onLoadMore() {
		// Forward loading stops at totalPages. For example, currentPage 4 of 5 loads page 5 and
		// stores 5, and a further pull-up falls to the else branch.
		if (!owner.loading && owner.currentPage < owner.totalPages){
			owner.loadDirection = 1;
			TradeBase.beginPageLoad(owner);
			owner.queryBuilder.loadPage(++owner.currentPage);
		} else {
			// 无可加载数据，通知刷新结束
			owner.handler.obtainMessage(20001).sendToTarget();
		}
	}
	
}
