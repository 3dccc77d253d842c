package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.os.AsyncTask;

import com.quarilia.mit_atrade.third.pulltorefresh.OnRefreshListener;

final class DealRefreshListener implements OnRefreshListener {
    final OtcDealFragment fragment;

    DealRefreshListener(OtcDealFragment owner) {
        this.fragment = owner;
    }

    /**
     * 刷新数据，初始化页码。
     * 
     * @see com.quarilia.mit_atrade.third.pulltorefresh.OnRefreshListener#onRefresh()
     */
    @Override
    public final void onRefresh() {
        // Pull-down refresh goes back to page 1, and the list is replaced.
        fragment.loadingMore = false;
        fragment.page = 1;
        fragment.loadDeals();
    }

    /**
     * 载入下一页。
     * 
     * @see com.quarilia.mit_atrade.third.pulltorefresh.OnRefreshListener#onLoadMore()
     */
    @Override
    public final void onLoadMore() {
        // Pull-up asks for the next page, which is appended. If it comes back empty, DealListTask
        // steps page back. While a load runs, the page stays and loadDeals only asks the user to
        // wait.
        if (fragment.loadTask.getStatus() != AsyncTask.Status.RUNNING) {
            fragment.loadingMore = true;
            fragment.page++;
        }
        fragment.loadDeals();
    }
}
