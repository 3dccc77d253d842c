/*
 * Fetches the list of packages for ComboDoFragment using the account's trader id and trade
 * password. On the UI thread it ends the list's refresh state, then either replaces the fragment's
 * items with DATAS and refreshes the adapter, or passes the failed response to the error handler.
 * It needs listView and adapter to be set by onCreateView, and that holds because the fragment
 * starts it from onActivityCreated.
 */
package com.quarilia.mit_atrade.trapattern.combo.trade;

import android.os.AsyncTask;

import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.util.ResponseChecker;
import com.quarilia.mit_atrade.commons.util.json.JsonFormatter;
import com.quarilia.mit_atrade.trapattern.nfxg.ComboTradeApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 套餐列表查询任务
 */
final class ComboDoQueryTask extends AsyncTask {

	final ComboDoFragment fragment;

	ComboDoQueryTask(ComboDoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		Map param = new HashMap();
		param.put("TRADERID", fragment.account.getTraderId());
		param.put("TRADEPWD", fragment.account.getTradePwd());
		return new ComboTradeApi().queryComboList(param);
	}

	@SuppressWarnings("rawtypes")
	@Override
	protected final void onPostExecute(Object result) {
		final Map resultMap = (Map) result;
		super.onPostExecute(resultMap);
		Logger.debug(ComboDoFragment.TAG, JsonFormatter.format(resultMap.toString(), "  "));

		// Refresh state is ended before the success check, so it ends whether the query succeeded
		// or failed.
		fragment.listView.onRefreshComplete();
		if (ResponseChecker.isSuccess(resultMap)) {
			Logger.debug(ComboDoFragment.TAG, resultMap.toString());
			ArrayList list = (ArrayList) resultMap.get("DATAS");
			fragment.items.clear();
			fragment.items.addAll(list);
			fragment.adapter.notifyDataSetChanged();
		} else {
			fragment.errorHandler.handleError(null, fragment.activity, resultMap, true);
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}

}
