/*
 * Copies the list's first visible row position into TzpTradeFragment.firstVisibleItem on every
 * scroll. PanelTouchListener reads that value so the top panel slides back only when the list
 * shows its first row. Scroll-state changes are ignored.
 */
package com.quarilia.mit_atrade.trapattern.tzp.trade;

import android.widget.AbsListView;

import com.quarilia.mit_atrade.commons.base.log.Logger;

/**
 * 列表控制 listView监听
 */

final class ListScrollListener implements AbsListView.OnScrollListener {
    final TzpTradeFragment owner;

    ListScrollListener(TzpTradeFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        Logger.debug("TAG", "firstVisibleItem" + firstVisibleItem);
        owner.firstVisibleItem = firstVisibleItem;
    }
}
