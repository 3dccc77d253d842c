/*
 * Fetches one page of revocable orders for the current account and merges it into the fragment's
 * list. doInBackground sends the trader id, number and password, a page size of 20 and the
 * fragment's pageNo. onPostExecute runs on the UI thread. It first ends the refresh animation,
 * then replaces or extends revokeList depending on loadingMore.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.os.AsyncTask;

import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.util.ResponseChecker;
import com.quarilia.mit_atrade.commons.util.json.JsonFormatter;
import com.quarilia.mit_atrade.trapattern.otc.OtcApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * OTC委托单列表数据请求异步执行类
 * 
 */
final class OtcRevokeListTask extends AsyncTask<Object, Object, Object> {
	/**
	 * 宿主Fragment
	 */
	final OtcRevokeFragment fragment;

	/** 构造方法 */
	OtcRevokeListTask(OtcRevokeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		// 生成请求参数
		Map<String, Object> requestParams = new HashMap<String, Object>();
		requestParams.put("TRADERID", fragment.account.traderId);
		requestParams.put("TRADERNO", fragment.account.getTraderNo());
		requestParams.put("TRADEPWD", fragment.account.getTradePwd());
		// 页面显示20条数据
		requestParams.put("ROWS", String.valueOf(20));
		// pageNo is read on the background thread, so it carries whatever value the refresh
		// listener set before execute.
		requestParams.put("PAGE", String.valueOf(fragment.pageNo));
		// 创建接口调用对象
		OtcApi api = new OtcApi();
		Map<String, Object> resp = api.queryRevokeOrders(requestParams);
		return resp;
	}

	@Override
	protected final void onPostExecute(Object result) {
		@SuppressWarnings("unchecked")
		Map<String, Object> resp = (Map<String, Object>)result;
		super.onPostExecute(resp);
		// 格式化JSON串并且打印出来
		Logger.debug(OtcRevokeFragment.TAG, JsonFormatter.format(resp.toString(), "  "));
		fragment.listView.onRefreshComplete();
		// 检验响应是否成功
		if (ResponseChecker.isSuccess(resp)) {
			// 数据有效，获取响应的返回数据
			if (resp != null && resp.size() > 0) {
				// 显示列表信息
				@SuppressWarnings("unchecked")
				ArrayList<Map<String, Object>> dataList = (ArrayList<Map<String, Object>>)resp.get("DATAS");
				// An empty page while loading more means the end was reached. pageNo was already
				// advanced, so it is stepped back, for example from 3 to 2, and the next pull asks
				// for page 3 again.
				if (fragment.loadingMore && dataList.size() <= 0) {
					// 加载完毕,重置列表页码信息
					fragment.pageNo -= 1;
					fragment.showToast("加载完毕");
				} else {
					// A first-page load replaces the list, while a load-more appends to it.
					if (!fragment.loadingMore) {
						fragment.revokeList.clear();
					}
					if (dataList.size() > 0) {
						fragment.revokeList.addAll(dataList);
					}
					fragment.adapter.notifyDataSetChanged();
				}
			}
		} else {
			// 无效响应，提示用户
			fragment.errorHandler.handleError(null, fragment.activity, resp, true);
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}
}
