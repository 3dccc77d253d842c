/*
 * Cancels the stop-loss order held by a StopLossFragment. doInBackground builds the request from
 * the panel's trader credentials, the selected order and the token given at construction, then
 * calls ComboTradeApi.cancelOrder. onPostExecute logs the reply and, on success, shows the reply
 * message before reloading the order list; on failure it passes the reply to the panel's
 * errorHandler.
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
 * Cancels the order held in panel.orderInfo, using a token from StopLossTokenTask.
 */
final class StopLossCancelTask extends AsyncTask<Object, Void, Object> {

    final StopLossFragment panel;
    /**
     * Received at construction and sent unchanged as the TOKEN field.
     */
    private String token;

    public StopLossCancelTask(StopLossFragment panel, String token) {
        this.panel = panel;
        this.token = token;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("TRADEPWD", this.panel.traderInfo.getTradePwd());
        param.put("TRADERID", this.panel.traderInfo.getTraderId());
        // The order's BILLNO is sent as SERIALNO. orderInfo must be set before StopLossTokenTask
        // runs with type 1.
        param.put("SERIALNO", (String) this.panel.orderInfo.get("BILLNO"));
        // panel.orderInfo must be non-null when this runs; a missing BILLNO or WAREID key puts
        // null into the request.
        param.put("WAREID", (String) this.panel.orderInfo.get("WAREID"));
        param.put("TOKEN", this.token);
        ComboTradeApi api = new ComboTradeApi();
        return api.cancelOrder(param);
    }

    @Override
    protected final void onPostExecute(Object object) {
        Map<String, Object> result = (Map) object;
        super.onPostExecute(result);
        Logger.debug(StopLossFragment.TAG, JsonFormatter.format(result.toString(), "  "));
        // Hides the progress that StopLossTokenTask showed, on either outcome. Success reloads only
        // the order list, not the position.
        StopLossFragment.hideProgress(this.panel);
        if (ResponseChecker.isSuccess(result)) {
            this.panel.showMessage(StopLossFragment.getResponseMessage(result, "撤单成功"));
            this.panel.loadOrderList();
        } else {
            // On failure the order list stays as it was; only the error handler runs, with the
            // panel's context.
            this.panel.errorHandler.handleError(null, this.panel.context, result, true);
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }

}
