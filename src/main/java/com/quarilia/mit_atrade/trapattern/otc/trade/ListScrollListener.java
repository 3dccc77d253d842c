/*
 * Copies the list's first visible row index into DealPanel.firstVisibleItem on each scroll
 * callback, logging it too; scroll state changes are ignored.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.widget.AbsListView;

import com.quarilia.mit_atrade.commons.base.log.Logger;

final class ListScrollListener implements AbsListView.OnScrollListener {
    final DealPanel owner;

    ListScrollListener(DealPanel owner) {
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
