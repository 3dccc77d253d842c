package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.os.AsyncTask;

import com.quarilia.mit_atrade.third.pulltorefresh.OnRefreshListener;

/**
 * 列表项刷新监听器.
 * 
 */
final class OtcRevokeRefreshListener implements OnRefreshListener {
	/** 宿主Fragment */
	final OtcRevokeFragment fragment;

	/** 构造方法 */
	OtcRevokeRefreshListener(OtcRevokeFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Starts again from page 1 and replaces the list.
	 */
	@Override
	public final void onRefresh() {
		fragment.pageNo = 1;
		fragment.loadingMore = false;
		fragment.loadList();
	}

	/**
	 * Appends the next page. The list task steps pageNo back if that page is empty. While a load
	 * runs, the page stays and loadList only asks the user to wait.
	 */
	@Override
	public final void onLoadMore() {
		if (fragment.listTask.getStatus() != AsyncTask.Status.RUNNING) {
			fragment.loadingMore = true;
			fragment.pageNo += 1;
		}
		fragment.loadList();
	}
}
