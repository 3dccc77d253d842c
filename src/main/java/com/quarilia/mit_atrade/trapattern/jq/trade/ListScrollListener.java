/*
 * Copies the list's first visible position into TradeFragment.firstVisibleItem on every scroll
 * callback. PanelTouchListener checks this value, so a downward slide runs only when the list is
 * at its top.
 */
package com.quarilia.mit_atrade.trapattern.jq.trade;

import android.widget.AbsListView;

import com.quarilia.mit_atrade.commons.base.log.Logger;

final class ListScrollListener implements AbsListView.OnScrollListener {
	
	final TradeFragment owner;
	
	ListScrollListener(TradeFragment fragment) {
		super();
		owner = fragment;
	}
	
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
    	Logger.debug("TAG", "firstVisibleItem"+firstVisibleItem);
        owner.firstVisibleItem = firstVisibleItem;
    }

    public final void onScrollStateChanged(AbsListView view, int scrollState)
    {
    }
}
