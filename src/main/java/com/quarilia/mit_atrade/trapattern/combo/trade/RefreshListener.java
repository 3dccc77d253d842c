/*
 * On pull-to-refresh, reloads both the position and the order list through the panel; load-more
 * does nothing here.
 */
package com.quarilia.mit_atrade.trapattern.combo.trade;

import com.quarilia.mit_atrade.third.pulltorefresh.OnRefreshListener;

final class RefreshListener implements OnRefreshListener {
    final StopLossFragment panel;

    RefreshListener(StopLossFragment panel) {
        this.panel = panel;
    }

    @Override
    public final void onRefresh() {
        this.panel.loadPosition();
        this.panel.loadOrderList();
    }

    @Override
    public final void onLoadMore() {
    }
}
