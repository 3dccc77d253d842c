/*
 * Sends one stop order to ComboTradeApi.submitOrder in the background, using the token fetched by
 * StopLossTokenTask and the fragment's current fields, then reports on the UI thread. It is the
 * second step of the submit chain: the progress dialog is already showing when it starts, and
 * onPostExecute dismisses it whatever the outcome. On success the input fields are cleared and the
 * order list reloaded; on failure the fragment's error handler shows the response.
 */
package com.quarilia.mit_atrade.trapattern.combo.trade;

import android.os.AsyncTask;

import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.util.ResponseChecker;
import com.quarilia.mit_atrade.commons.util.json.JsonFormatter;
import com.quarilia.mit_atrade.trapattern.nfxg.ComboTradeApi;

import java.util.HashMap;
import java.util.Map;

/**
 * 提交订单信息任务
 *
 */
final class StopLossSubmitTask extends AsyncTask<Object, Void, Object> {

    /**
     * The fragment supplies both the inputs and the UI that the result updates.
     */
    final StopLossFragment panel;
    private String token;

    /**
     * token comes from StopLossTokenTask and is sent with the order request.
     */
    public StopLossSubmitTask(StopLossFragment panel, String token) {
        this.panel = panel;
        this.token = token;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        // Trader id, password and sub-account come from the traderInfo the fragment read in
        // onCreate.
        Map<String, String> param = new HashMap<String, String>();
        param.put("TRADEPWD", this.panel.traderInfo.getTradePwd());
        param.put("TRADERID", this.panel.traderInfo.getTraderId());
        param.put("SUBNO", this.panel.traderInfo.subNo);
        param.put("TOKEN", this.token);
        // wareId is whatever the fragment holds at the moment the task runs.
        param.put("WAREID", this.panel.wareId);
        // An empty stop-loss or take-profit field is sent as "0". A side switched off in
        // StopToggleListener reaches the server this way.
        String stopLossValue = this.panel.stopLossEdit.getText().toString().trim();
        param.put("DOWNPRICE", stopLossValue.equals("") ? "0" : stopLossValue);
        String stopProfitValue = this.panel.stopProfitEdit.getText().toString().trim();
        param.put("UPPRICE", stopProfitValue.equals("") ? "0" : stopProfitValue);
        // NUM is sent trimmed as typed, with no default for an empty field.
        param.put("NUM", this.panel.numEdit.getText().toString().trim());
        ComboTradeApi api = new ComboTradeApi();
        // The response map is passed unchanged to onPostExecute.
        return api.submitOrder(param);
    }

    @Override
    protected final void onPostExecute(Object object) {
        Map<String, Object> result = (Map) object;
        super.onPostExecute(result);
        Logger.debug(StopLossFragment.TAG, JsonFormatter.format(result.toString(), "  "));
        // Hides the progress that StopLossTokenTask showed, on either outcome.
        StopLossFragment.hideProgress(this.panel);
        if (ResponseChecker.isSuccess(result)) {
            // On success both the panel data and the order list are refreshed.
            this.panel.showMessage(StopLossFragment.getResponseMessage(result, "下单成功"));
            StopLossFragment.refreshData(this.panel);
            this.panel.loadOrderList();
        } else {
            this.panel.errorHandler.handleError(null, this.panel.context, result, true);
        }
    }

    @Override
    protected final void onPreExecute() {
        // No progress is shown here because the token task has already shown it.
        super.onPreExecute();
    }

}
