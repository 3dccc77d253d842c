/*
 * Loads one page of 20 wares for the OTC trade screen into the host's quoteList. The host's pageNo
 * picks which page is requested, and loadingMore decides whether the page replaces or extends the
 * list. onPostExecute ends the pull-to-refresh animation before it looks at the response.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.os.AsyncTask;

import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.util.ResponseChecker;
import com.quarilia.mit_atrade.commons.util.json.JsonFormatter;
import com.quarilia.mit_atrade.trapattern.common.task.RequestTask;
import com.quarilia.mit_atrade.trapattern.otc.OtcApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * OTC分页数据加载任务
 * 
 */
final class OtcTradePageTask extends AsyncTask<Object, Object, Object> {
	/** 宿主Fragment */
	final OtcTradeFragment host;

	/** 构造方法 */
	OtcTradePageTask(OtcTradeFragment host) {
		this.host = host;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		Map<String, Object> requestParam = new HashMap<String, Object>();
		requestParam.put("TRADERID", host.account.traderId);
		requestParam.put("TRADERNO", host.account.getTraderNo());
		requestParam.put("TRADEPWD", host.account.getTradePwd());
		requestParam.put("ROWS", String.valueOf(20)); // 单页面包含记录数
		requestParam.put("PAGE", String.valueOf(host.pageNo));

		OtcApi api = new OtcApi();
		Map<String, Object> resp = api.queryWarePage(requestParam);
		return resp;
	}

	@Override
	protected final void onPostExecute(Object result) {
		@SuppressWarnings("unchecked")
		Map<String, Object> resp = (Map<String, Object>)result;
		super.onPostExecute(resp);
		Logger.debug(OtcTradeFragment.TAG, JsonFormatter.format(resp.toString(), "  "));
		host.quoteListView.onRefreshComplete();
		if (ResponseChecker.isSuccess(resp)) {
			// 数据有效
			if (resp != null && resp.size() > 0) {
				// 获取响应数据
				@SuppressWarnings("unchecked")
				ArrayList<Map<String, Object>> datas = (ArrayList<Map<String, Object>>)resp.get("DATAS");
				// A first-page load resets the sort controls; appended pages leave them as they
				// are.
				if (host.pageNo == 1 && host.sortViews != null) {
					RequestTask.prepare(host.sortViews);
				}
				
				// 加载更多但没有数据时，回退页面序号
				if (host.loadingMore && datas.size() <= 0) {
					host.pageNo--;
					host.showToast("加载完毕");
				} else {
					if (!host.loadingMore) {
						host.quoteList.clear();
					}
					// addAll runs even for an empty page, where it adds nothing.
					host.quoteList.addAll(datas);
					host.quoteAdapter.notifyDataSetChanged();
				}
			}
		} else {
			// 无效响应，提示用户
			host.errorHandler.handleError(null, host.activity, resp, true);
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}
}
