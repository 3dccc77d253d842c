/*
 * Fetches the full OTC ware list, without paging, into the host's tradeList. On success the list
 * is replaced and, if a sort field is active, re-sorted through a RequestTask built by sortHelper;
 * otherwise the adapter is just notified. On failure the error is reported and then host.reload()
 * is called.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.os.AsyncTask;

import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.util.ResponseChecker;
import com.quarilia.mit_atrade.commons.util.json.JsonFormatter;
import com.quarilia.mit_atrade.trapattern.common.bean.RequestParams;
import com.quarilia.mit_atrade.trapattern.common.task.RequestTask;
import com.quarilia.mit_atrade.trapattern.otc.OtcApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * OTC列表数据查询任务
 * 
 */
final class OtcTradeQueryTask extends AsyncTask<Object, Object, Object> {
	/** 宿主Fragment */
	final OtcTradeFragment host;

	/** 构造方法 */
	OtcTradeQueryTask(OtcTradeFragment host) {
		this.host = host;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		Map<String, Object> requestParam = new HashMap<String, Object>();
		requestParam.put("TRADERNO", host.account.getTraderNo());
		requestParam.put("TRADEPWD", host.account.getTradePwd());
		requestParam.put("TRADERID", host.account.traderId);

		OtcApi api = new OtcApi();
		Map<String, Object> resp = api.queryWareList(requestParam);
		return resp;
	}

	@Override
	protected final void onPostExecute(Object result) {
		@SuppressWarnings("unchecked")
		Map<String, Object> resp = (Map<String, Object>)result;
		super.onPostExecute(resp);
		Logger.debug(OtcTradeFragment.TAG, JsonFormatter.format(resp.toString(), "  "));
		host.tradeListView.onRefreshComplete();
		if (ResponseChecker.isSuccess(resp)) {
			// 数据有效
			if (resp != null && resp.size() > 0) {
				// 获取响应数据
				@SuppressWarnings("unchecked")
				ArrayList<Map<String, Object>> datas = (ArrayList<Map<String, Object>>)resp.get("DATAS");
				host.tradeList.clear();
				host.tradeList.addAll(datas);
				// 已设置排序时按排序条件刷新列表
				if (host.sorted && host.sortField != null) {
					RequestParams params = new RequestParams();
					host.sortHelper.buildSortParams(params, null, host.sortState, host.sortField, host.tradeAdapter);
					RequestTask qTask = new RequestTask();
					qTask.execute(params);
				} else {
					// With no sort set, the new rows are shown in the order the server returned
					// them.
					host.tradeAdapter.notifyDataSetChanged();
				}
			}
		} else {
			// 无效响应，提示用户
			host.errorHandler.handleError(null, host.activity, resp, true);
			// reload runs after every error report, whatever the error was.
			host.reload();
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}
}
