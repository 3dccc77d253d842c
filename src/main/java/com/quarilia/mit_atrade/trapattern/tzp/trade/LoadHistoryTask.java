package com.quarilia.mit_atrade.trapattern.tzp.trade;

import android.os.AsyncTask;

import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.util.ResponseChecker;
import com.quarilia.mit_atrade.commons.util.json.JsonFormatter;
import com.quarilia.mit_atrade.trapattern.tzp.TradeApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Queries the current trader's passed orders for the range in PassedOrderFragment's two date
 * views, off the main thread. It then replaces the fragment's rows with the returned DATAS list.
 * Each instance executes once; loadHistory makes a new one after the old finishes.
 */
final class LoadHistoryTask extends AsyncTask {
    final PassedOrderFragment owner;

    LoadHistoryTask(PassedOrderFragment owner) {
        this.owner = owner;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        // 接口参数
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("TRADERID", owner.userInfo.getTraderId());
        // The yyyy/MM/dd view text is sent as yyyyMMdd, with the slashes removed.
        paramsMap.put("BDATE", owner.startDateView.getText().toString()
                .replace("/", ""));
        paramsMap.put("EDATE",
                owner.endDateView.getText().toString().replace("/", ""));
        // 发起请求
        return  new TradeApi().queryPassedOrders(paramsMap);
    }

    @Override
    protected final void onPostExecute(Object o) {
        Map resultMap = (Map) o;
        super.onPostExecute(resultMap);
        Logger.debug(PassedOrderFragment.TAG, JsonFormatter.format(resultMap.toString(), "  "));
        // Pull-to-refresh is ended before the success check, so it stops on success and on error
        // alike.
        owner.listView.onRefreshComplete();
        // 判断返回值
        if (ResponseChecker.isSuccess(resultMap)) {
            Logger.debug(PassedOrderFragment.TAG, resultMap.toString());
            List array = (ArrayList) resultMap.get("DATAS");
            // the rows of the range asked for, none when it has none
            owner.orders.clear();
            owner.orders.addAll(array);
            // The list is refilled in place because the adapter was built with this same orders
            // object.
            owner.adapter.notifyDataSetChanged();
        } else {
            // On failure the error handler gets the whole result map, and the current rows stay as
            // they were.
            owner.errorHandler.handleError(null, owner.activity,
                    resultMap, true);
        }        }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }
}
