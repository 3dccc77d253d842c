/*
 * Loads the market's available funds for the transfer-out screen, using the session's trade ID,
 * stored money password, bank and trader number. A loading view is shown before the request and
 * hidden when it returns. On success it displays COMPENABLEMONEY, and it both displays
 * COMPOUTMONEY and stores it as the owner's availableFunds. On failure it resets the available
 * funds, shows the server message or a default text, and passes the response to the error handler.
 */
package com.quarilia.mit_atrade.funds;

import android.os.AsyncTask;
import android.view.View;

import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.util.ResponseChecker;
import com.quarilia.mit_atrade.commons.util.json.JsonFormatter;

import java.util.HashMap;
import java.util.Map;

final class QueryAvailableFundsTask extends AsyncTask {
    final FundsTransferFragment owner;

    QueryAvailableFundsTask(FundsTransferFragment fundsTransferFragment) {
        owner = fundsTransferFragment;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        Map map = new HashMap();
        map.put("CUSTTRADEID", owner.session.getCustTradeId());
        map.put("CUSTMONEYPWD", owner.session.getMoneyPwd());
        map.put("BANKID", owner.session.getBankId());
        map.put("BUSINTYPE", "0");
        map.put("MONEYSTY", "0");
        map.put("MONEYTYPE", "0");
        map.put("TRADERNO", owner.session.getTraderNo());
        map.put("MEMO", "查询市场可用资金");
        return owner.service.queryFunds90011(map);
    }

    @Override
    protected final void onPostExecute(Object o) {
        Map map = (Map) o;
        super.onPostExecute(map);
        Logger.debug(FundsTransferFragment.logTag, JsonFormatter.format(map.toString(), "  "));
        owner.loadingView.setVisibility(View.GONE);
        if (ResponseChecker.isSuccess(map)) {
            // Each field updates only when present and non-null, so a missing one leaves the
            // previous text on screen.
            if (map.containsKey("COMPENABLEMONEY") && map.get("COMPENABLEMONEY") != null) {
                owner.enableMoneyView.setText(map.get("COMPENABLEMONEY").toString());
            }
            if (map.containsKey("COMPOUTMONEY") && map.get("COMPOUTMONEY") != null) {
                // Double.valueOf parses the text, for example "1500.00" becomes 1500.0.
                owner.availableFunds = Double.valueOf(map.get("COMPOUTMONEY").toString());
                owner.outMoneyView.setText(map.get("COMPOUTMONEY").toString());
            }
        } else {
            FundsTransferFragment.resetAvailableFunds(owner);
            FundsTransferFragment.showMessage(owner, FundsTransferFragment.getResponseMessage(map, "可用资金查询出错"));
            owner.errorHandler.handleError(null, owner.activity, map, false);
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        owner.loadingView.setVisibility(View.VISIBLE);
    }
}
