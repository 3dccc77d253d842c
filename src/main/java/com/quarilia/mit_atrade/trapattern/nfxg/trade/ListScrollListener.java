/*
 * Records the index of the first visible list row in fragment.firstVisibleItem on each scroll
 * callback. PanelSwipeListener expands the header only while this index is 0.
 */
package com.quarilia.mit_atrade.trapattern.nfxg.trade;

import android.widget.AbsListView;

import com.quarilia.mit_atrade.commons.base.log.Logger;

/**
 * 行情列表滚动事件监听
 *
 */
final class ListScrollListener implements AbsListView.OnScrollListener {
	final TradeFragment fragment;

	ListScrollListener(TradeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// 记录当前第一个可见的item的索引
		Logger.info("TAG", "firstVisibleItem" + firstVisibleItem);
		fragment.firstVisibleItem = firstVisibleItem;
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
