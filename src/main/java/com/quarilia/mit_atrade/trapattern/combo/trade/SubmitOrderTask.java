/*
 * Places an order for the fragment's wareId on a background thread, using the token passed in by
 * FetchTokenTask. The request holds the account's trader id and password, the side in buyOrSell,
 * the condition, and the trimmed text of the price, quantity and trigger-price inputs. On success
 * the server's message is shown, or 下单成功 if it has none, and the fragment's data and views are
 * refreshed. Otherwise the reply goes to the error handler.
 */
package com.quarilia.mit_atrade.trapattern.combo.trade;

import android.os.AsyncTask;

import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.util.ResponseChecker;
import com.quarilia.mit_atrade.commons.util.json.JsonFormatter;
import com.quarilia.mit_atrade.trapattern.nfxg.ComboTradeApi;

import java.util.HashMap;
import java.util.Map;

final class SubmitOrderTask extends AsyncTask {
  final ComboOrderFragment2 fragment;
  private String token;

  public SubmitOrderTask(ComboOrderFragment2 fragment, String token) {
    super();
    this.fragment = fragment;
    this.token = token;
  }

  @Override
  protected final Object doInBackground(Object[] params) {
    Map map = new HashMap();
    map.put("TRADERID", fragment.account.getTraderId());
    map.put("TRADEPWD", fragment.account.getTradePwd());
    map.put("BUYORSAL", fragment.buyOrSell);
    map.put("WAREID", fragment.wareId);
    // The input fields are read inside doInBackground, so the text sent is the text present when
    // the worker runs, not when the task was created.
    map.put("PRICE", fragment.priceEdit.getText().toString().trim());
    map.put("NUM", fragment.numEdit.getText().toString().trim());
    map.put("TOUCHPRICE", fragment.touchPriceEdit.getText().toString().trim());
    map.put("CONDITION", fragment.condition);
    map.put("TOKEN", token);
    return (new ComboTradeApi()).submitOrder(map);
  }

  @Override
  protected final void onPostExecute(Object obj) {
    Map map = (Map) obj;
    super.onPostExecute(map);
    Logger.debug(ComboOrderFragment2.TAG, JsonFormatter.format(map.toString(), "  "));
    // The progress started by FetchTokenTask.onPreExecute is hidden here on both outcomes.
    fragment.hideProgress();
    if (ResponseChecker.isSuccess(map)) {
      fragment.showMessage(ComboOrderFragment2.getResponseMessage(map, "下单成功"));
      // Data is reloaded before the views are refreshed; on failure neither happens, and the
      // inputs keep their text.
      fragment.reloadData();
      fragment.refreshViews();
    } else {
      fragment.errorHandler.handleError(null, fragment.context, map, true);
    }
  }

  @Override
  protected final void onPreExecute() {
    super.onPreExecute();
  }
}
