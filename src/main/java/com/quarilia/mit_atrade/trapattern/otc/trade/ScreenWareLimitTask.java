/*
 * Fetches one ware's trading limits off the UI thread and writes them into fields of the owner
 * screen on the UI thread. The background step builds credentials from the owner's trade manager
 * and calls the OTC ware trade-info query. The result map goes to onPostExecute, which either
 * applies the first data row or passes the whole response to the owner's error handler. The limits
 * are stored before selectWare runs, so anything that reads them after the ware is selected
 * already sees the new values.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.os.AsyncTask;

import com.quarilia.mit_atrade.commons.util.ResponseChecker;
import com.quarilia.mit_atrade.commons.util.map.DataMapHelper;
import com.quarilia.mit_atrade.commons.util.number.NumberUtil;
import com.quarilia.mit_atrade.trapattern.otc.OtcApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads the trading limits for one ware and copies them onto the owner screen. params[0] must be
 * the ware id.
 */
final class ScreenWareLimitTask extends AsyncTask<String, Void, Map>{
    final OtcAtyTransSpecialCP owner;

    ScreenWareLimitTask(OtcAtyTransSpecialCP owner) {
        this.owner = owner;
    }

    /**
     * Runs on the background thread; an empty params array throws at the WAREID line, outside the
     * try block.
     */
    private Map queryLimits(String... params) {
        OtcApi otcApi = new OtcApi();
        // When the query throws, this empty map is returned, not null.
        Map rst = new HashMap();
        Map param = new HashMap();
        // The credential keys are the same as in the other OTC requests.
        param.put("TRADERID", owner.tradeManager.getTraderInfo().traderId);

        param.put("TRADERNO", owner.tradeManager.getTraderInfo().getTraderNo());

        param.put("TRADEPWD", owner.tradeManager.getTraderInfo().getTradePwd());
        param.put("WAREID", params[0]);
        try {
            // Any exception, including a network failure, leaves rst as the empty map, which
            // onPostExecute then checks through ResponseChecker like any other response.
            rst = otcApi.queryWareTradeInfo(param);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rst;
    }

    /**
     * 在onPreExecute()完成后立即执行，用于执行较为费时的操作，此方法将接收输入参数和返回计算结果。在执行过程中可以调用
     * publishProgress(Progress... values)来更新进度信息。
     */
    @Override
    protected final Map doInBackground(String... params) {
        return queryLimits(params);
    }

    /**
     * 在doInBackground(Params... params)执行完成后，onPostExecute(Result result)
     * 会被UI线程调用，后台的计算结果将通过该方法传递到UI线程,并且在界面上展示给用户.
     */
    @Override
    protected final void onPostExecute(Map values) {
        // queryLimits returns null only if queryWareTradeInfo itself returns null.
        if (null == values) {
            return;
        }
        try {
            if (ResponseChecker.isSuccess(values)) {
                // DATAS must be an ArrayList of row maps; any other type throws
                // ClassCastException, which the catch below absorbs.
                ArrayList datas = (ArrayList) values.get("DATAS");
                // Only the first row is read. An empty DATAS list throws here, and the catch below
                // swallows it, so every limit keeps its old value.
                Map row = (Map) datas.get(0);

                // Each limit is overwritten only when it is present and numeric; otherwise the
                // owner keeps its previous value.
                if (DataMapHelper.hasValue(row, "MINTRADE")) {
                    // The value is checked by hasValue and then by isNumber. "abc" fails isNumber
                    // and is not applied, while "10" sets minTrade to 10.
                    if (NumberUtil.isNumber(row.get("MINTRADE").toString())) {
                        owner.minTrade = NumberUtil.toInteger(String.valueOf(row.get("MINTRADE")));
                    }
                }

                if (DataMapHelper.hasValue(row, "MINPRICE")) {
                    if (NumberUtil.isNumber(row.get("MINPRICE").toString())) {
                        // MINPRICE is parsed as a double; the other four limits are parsed as
                        // integers.
                        owner.minPrice = NumberUtil.toDouble(String.valueOf(row
                                .get("MINPRICE")));
                    }
                }

                if (DataMapHelper.hasValue(row, "MAXSQTY")) {
                    if (NumberUtil.isNumber(row.get("MAXSQTY").toString())) {
                        owner.maxSellQty = NumberUtil.toInteger(String.valueOf(row.get("MAXSQTY")));
                    }
                }
                if (DataMapHelper.hasValue(row, "MAXBQTY")) {
                    if (NumberUtil.isNumber(row.get("MAXBQTY").toString())) {
                        owner.maxBuyQty = NumberUtil.toInteger(String.valueOf(row.get("MAXBQTY")));
                    }
                }
                if (DataMapHelper.hasValue(row, "ONCENUM")) {
                    if (NumberUtil.isNumber(row.get("ONCENUM").toString())) {
                        owner.onceNum = NumberUtil.toInteger(String.valueOf(row.get("ONCENUM")));
                    }
                }

                // Reached only on success, after all limits are stored. An exception in any
                // earlier step skips this call.
                owner.tradeManager.selectWare(owner.wareInfo.get("WARE_ID").toString());

            } else {
                // A failed response goes to the owner's error handler unchanged, the limits stay
                // as they were, and no ware is selected.
                owner.errorHandler.handleError(null, owner, values, true);
            }
        } catch (Exception e) {
            // Parse errors and errors thrown by selectWare are only printed, so the user sees
            // nothing.
            e.printStackTrace();
        }
    }

}
