/*
 * Turns pull-to-refresh gestures into page loads on the panel. Pulling from the start loads an
 * earlier page and pulling from the end loads the next one.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import com.quarilia.mit_atrade.third.pulltorefresh.OnRefreshListener;

final class PageScrollListener implements OnRefreshListener {											// 页面滚动的监听器

	final DealPanel owner;

	PageScrollListener(DealPanel owner) {
		this.owner = owner;
	}

	public void onRefresh() {
		// Loads only when currentPage is above 3. For example, on page 5 it requests page 2 and
		// then sets currentPage to 4. Otherwise message 20001 goes to the panel handler.
		if (!owner.loading && owner.currentPage > 3) {	// 加载上一页
			owner.pullDirection = -1;
			
			owner.showLoading();
			owner.paramBuilder.loadPage(owner.currentPage - 3);
			owner.currentPage--;
		}
		else {
			owner.handler.obtainMessage(20001).sendToTarget();
		}
		
	}

	public void onLoadMore() {
		if (!owner.loading && owner.currentPage < owner.totalPages) {	// 加载下一页
			owner.pullDirection = 1;
			
			owner.showLoading();
			// Pre-increment, so the page requested and the stored current page match.
			owner.paramBuilder.loadPage(++owner.currentPage);
		}
		else {
			owner.handler.obtainMessage(20001).sendToTarget();
		}
	}
}
