package com.quarilia.mit_atrade.trapattern.jq.trade;

import android.widget.AbsListView;

import com.quarilia.mit_atrade.commons.base.log.Logger;

final class ListScrollListener implements AbsListView.OnScrollListener {
	
	final TradeFragment owner;
	
	ListScrollListener(TradeFragment tradefragment) {
		super();
		owner = tradefragment;
	}
	
    public final void onScroll(AbsListView abslistview, int i, int j, int k)
    {
    	Logger.debug("TAG", "firstVisibleItem"+i);
        // The panel uses this to slide back down only when the list is at its top.
        owner.firstVisibleItem = i;
    }

    public final void onScrollStateChanged(AbsListView abslistview, int i)
    {
    }
}
