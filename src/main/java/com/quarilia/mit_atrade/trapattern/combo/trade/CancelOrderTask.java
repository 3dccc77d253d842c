/*
 * Cancels the order selected in ComboOrderFragment2 on a background thread and reports the outcome
 * on the UI thread. FetchTokenTask starts it with the TOKEN from its reply. The request carries
 * that token, the account's trader id and password, and the selected order's BILLNO and WAREID.
 */
package com.quarilia.mit_atrade.trapattern.combo.trade;

import android.os.AsyncTask;

import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.util.ResponseChecker;
import com.quarilia.mit_atrade.commons.util.json.JsonFormatter;
import com.quarilia.mit_atrade.trapattern.nfxg.ComboTradeApi;

import java.util.HashMap;
import java.util.Map;

final class CancelOrderTask extends AsyncTask {
  final ComboOrderFragment2 fragment;
  private String token;

  public CancelOrderTask(ComboOrderFragment2 fragment, String token) {
    super();
    this.fragment = fragment;
    this.token = token;
  }

  @Override
  protected final Object doInBackground(Object[] params) {
    Map map = new HashMap();
    map.put("TRADEPWD", fragment.account.getTradePwd());
    map.put("TRADERID", fragment.account.getTraderId());
    // The order's BILLNO is sent under the key SERIALNO, and selectedOrder must be set before
    // execute because it is read here without a check.
    map.put("SERIALNO", (String) fragment.selectedOrder.get("BILLNO"));
    map.put("WAREID", (String) fragment.selectedOrder.get("WAREID"));
    map.put("TOKEN", token);
    return (new ComboTradeApi()).cancelOrder(map);
  }

  @Override
  protected final void onPostExecute(Object obj) {
    Map map = (Map) obj;
    super.onPostExecute(map);
    Logger.debug(ComboOrderFragment2.TAG, JsonFormatter.format(map.toString(), "  "));
    // The progress shown by FetchTokenTask.onPreExecute is hidden here, before either branch runs.
    fragment.hideProgress();
    if (ResponseChecker.isSuccess(map)) {
      fragment.showMessage(ComboOrderFragment2.getResponseMessage(map, "撤单成功"));
      // The list is reloaded only on success, so the cancelled order's new state appears; on
      // failure the old list stays.
      fragment.reloadData();
    } else {
      // The whole failed reply goes to the fragment's error handler, which gets the fragment's
      // context.
      fragment.errorHandler.handleError(null, fragment.context, map, true);
    }
  }

  @Override
  protected final void onPreExecute() {
    super.onPreExecute();
  }
}
