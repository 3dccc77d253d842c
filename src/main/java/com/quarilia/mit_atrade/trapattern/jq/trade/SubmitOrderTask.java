/*
 * Submits an order in two steps. doInBackground fetches a token map through
 * CommonAdapter.getMt1009. onPostExecute then builds the order from the JQ trader's credentials
 * and TradeFragment's inputs and passes it to tradeHandler.submit. The progress dialog is
 * dismissed whether or not a token arrived.
 */
package com.quarilia.mit_atrade.trapattern.jq.trade;

import android.os.AsyncTask;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.adapter.CommonAdapter;
import com.quarilia.mit_atrade.trapattern.TradeType;
import com.quarilia.mit_atrade.trapattern.common.bean.TraderInfo;

import java.util.HashMap;
import java.util.Map;

final class SubmitOrderTask extends AsyncTask {
	final TradeFragment owner;

	SubmitOrderTask(TradeFragment fragment) {
		super();
		owner = fragment;
	}

	private static Map fetchToken() {
		Map token = new HashMap();
		try {
			token = (new CommonAdapter()).getMt1009();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return token;
	}

	protected final Object doInBackground(Object[] params) {
		return fetchToken();
	}

	protected final void onPostExecute(Object obj) {
		Map map = (Map) obj;
		if (map != null && map.size() > 0 && map.containsKey("TOKEN")) {
			TraderInfo jqTrader = ATradeApp.traderManager.getTraderInfo(TradeType.JQ);
			@SuppressWarnings("rawtypes")
			Map orderMap = new HashMap();
			String token = map.get("TOKEN").toString();
			orderMap.put("TOKEN", token);
			orderMap.put("TRADERID", jqTrader.getTraderId());
			orderMap.put("TRADEPWD", jqTrader.getTradePwd());
			orderMap.put("WAREID", (String) owner.selectedItem.get("WAREID"));
			// When price fill is disabled, the price is sent as "0" instead of the typed value.
			orderMap.put("PRICE", owner.priceFillEnabled ? owner.priceInput.getText().toString() : "0");
			orderMap.put("NUM", owner.numView.getText().toString());
			orderMap.put("OPENFLAT", owner.openFlat);
			// buyOrSell 0 is sent as "B"; any other value is sent as "S".
			orderMap.put("BUYORSAL", owner.buyOrSell == 0 ? "B" : "S");
			owner.tradeHandler.submit(orderMap);
		} else {
			owner.showMessage("网络错误！");
		}
		owner.progressDialog.dismiss();
		super.onPostExecute(obj);
	}
}
