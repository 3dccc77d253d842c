/*
 * Loads the current trader's revocable orders in the background and, back on the main thread, puts
 * them into the RevokeOrderFragment's list. It works on that fragment's orders list, selection
 * set, adapter and handler, and a successful load also resets the selection so the submit button
 * returns to its empty state.
 */
package com.quarilia.mit_atrade.trapattern.combo.trade;

import android.os.AsyncTask;
import android.os.Message;

import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.util.ResponseChecker;
import com.quarilia.mit_atrade.commons.util.json.JsonFormatter;
import com.quarilia.mit_atrade.trapattern.nfxg.ComboTradeApi;
import com.quarilia.mit_atrade.trapattern.nfxg.adapter.RevokeOrderAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

final class QueryOrdersTask extends AsyncTask {
	final RevokeOrderFragment fragment;

	QueryOrdersTask(final RevokeOrderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected final Object doInBackground(final Object... params) {
		Map requestMap = new HashMap();
		requestMap.put("TRADERID", fragment.tradeInfo.getTraderId());
		requestMap.put("TRADEPWD", fragment.tradeInfo.getTradePwd());
		return new ComboTradeApi().queryRevocableOrders(requestMap);
	}

	@Override
	// 异步更新UI
	protected final void onPostExecute(final Object result) {
		Map resultMap = (Map) result;
		super.onPostExecute(resultMap);

		Logger.debug(RevokeOrderFragment.LOG_TAG, JsonFormatter.format(resultMap.toString(), "  "));

		// The pull-to-refresh indicator is stopped whether the query succeeded or not.
		fragment.listView.onRefreshComplete();
		if (ResponseChecker.isSuccess(resultMap)) {
			Logger.debug(RevokeOrderFragment.LOG_TAG, resultMap.toString());

			ArrayList list = (ArrayList) resultMap.get("DATAS");

			// Contents are replaced in place, so orders stays the same list object the fragment
			// and adapter were given.
			fragment.orders.clear();
			fragment.orders.addAll(list);
			fragment.adapter = new RevokeOrderAdapter(fragment.getActivity(), fragment.orders, fragment.handler, fragment.selectedItems);
			fragment.listView.getRefreshableView().setAdapter(fragment.adapter);

			// Old selections point at rows of the replaced data, so they are dropped; arg1 -1 then
			// makes the handler only redraw the button, which with zero items is disabled.
			fragment.selectedItems.clear();
			// 更新按钮
			Message msg = fragment.handler.obtainMessage(0);
			msg.arg1 = -1;
			msg.sendToTarget();
		} else {
			fragment.errorHandler.handleError(null, fragment.activity, resultMap, true);
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}
}
