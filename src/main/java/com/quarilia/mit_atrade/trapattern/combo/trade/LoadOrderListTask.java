/*
 * Fetches the trader's order list off the main thread through ComboTradeApi.queryOrderList, using
 * the trader id and trade password held by the StopLossFragment. Back on the main thread it ends
 * the pull-to-refresh state, then either replaces the panel's shared orderList and notifies
 * orderAdapter, or passes the failed response to the panel's errorHandler.
 */
package com.quarilia.mit_atrade.trapattern.combo.trade;

import android.os.AsyncTask;

import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.util.ResponseChecker;
import com.quarilia.mit_atrade.commons.util.json.JsonFormatter;
import com.quarilia.mit_atrade.trapattern.nfxg.ComboTradeApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 加载报单列表任务
 *
 */
final class LoadOrderListTask extends AsyncTask<Object, Void, Object> {
    final StopLossFragment panel;

    LoadOrderListTask(StopLossFragment panel) {
        this.panel = panel;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("TRADERID", this.panel.traderInfo.getTraderId());
        param.put("TRADEPWD", this.panel.traderInfo.getTradePwd());
        ComboTradeApi api = new ComboTradeApi();
        return api.queryOrderList(param);
    }

    @Override
    protected final void onPostExecute(Object object) {
        // The result must be non-null, since its toString() is called for logging before any
        // check.
        Map<String, Object> result = (Map) object;
        super.onPostExecute(result);
        Logger.debug(StopLossFragment.TAG, JsonFormatter.format(result.toString(), "  "));
        // The refresh spinner is stopped before the success check, so it ends on both paths.
        this.panel.refreshView.onRefreshComplete();
        if (ResponseChecker.isSuccess(result)) {
            Logger.debug(StopLossFragment.TAG, result.toString());
            List<Map<String, Object>> dataList = (ArrayList) result.get("DATAS");
            // Clearing then adding replaces the contents in place, keeping the adapter bound to
            // the same list instance.
            this.panel.orderList.clear();
            this.panel.orderList.addAll(dataList);
            this.panel.orderAdapter.notifyDataSetChanged();
        } else {
            this.panel.errorHandler.handleError(null, this.panel.context, result, true);
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }

}
