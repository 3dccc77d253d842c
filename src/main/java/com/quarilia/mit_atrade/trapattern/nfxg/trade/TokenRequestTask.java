/*
 * Submits a trade order in two steps. doInBackground fetches a token through
 * CommonAdapter.getMt1009. onPostExecute, on the UI thread, builds the order map from the trader
 * info and the fragment's fields and sends it with fragment.commonAdapter.queryMt1002. The loading
 * dialog is dismissed in both outcomes.
 */
package com.quarilia.mit_atrade.trapattern.nfxg.trade;

import android.os.AsyncTask;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.adapter.CommonAdapter;
import com.quarilia.mit_atrade.trapattern.TradeType;
import com.quarilia.mit_atrade.trapattern.common.bean.TraderInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取令牌并提交报单的异步任务
 *
 */
@SuppressWarnings("unchecked")
final class TokenRequestTask extends AsyncTask {
	final TradeFragment fragment;

	TokenRequestTask(TradeFragment fragment) {
		super();
		this.fragment = fragment;
	}

	/**
	 * Any exception from the request is caught and the empty map is returned, and onPostExecute
	 * reports that as a network error.
	 */
	private static Map fetchToken() {
		Map resultMap = new HashMap();

		try {
			// 获取令牌
			CommonAdapter adapter = new CommonAdapter();
			resultMap = adapter
					.getMt1009();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return resultMap;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return fetchToken();
	}

	@Override
	protected final void onPostExecute(Object objTokenMap) {
		final Map tokenMap = (Map) objTokenMap;
		String breakMessage = "网络错误！";

		if (tokenMap != null && tokenMap.size() > 0
				&& tokenMap.containsKey("TOKEN")) {
			// 获得交易员
			TraderInfo trader = ATradeApp.traderManager.getTraderInfo(TradeType.NFXG);
			Map tradeMap = new HashMap();
			tradeMap.put("TOKEN", tokenMap.get("TOKEN")
					.toString());
			tradeMap.put("TRADERID", trader.getTraderId());
			tradeMap.put("TRADEPWD", trader.getTradePwd());
			tradeMap.put("SUBNO", trader.subNo);
			tradeMap.put("WAREID", (String) fragment.selectedWare.get("WAREID"));
			tradeMap.put("NUM",
					fragment.numEdit.getText()
							.toString());
			// direction 0 sends "B"; any other value sends "S".
			tradeMap.put("BUYORSAL",
					(fragment.direction == 0 ? "B" : "S"));
			// With autoFillPrice off, the order carries PRICE "0" instead of the typed price.
			if (fragment.autoFillPrice) {
				tradeMap.put("PRICE", fragment.priceEdit
						.getText().toString());
			} else {
				tradeMap.put("PRICE", "0");
			}

			// 提交报单
			fragment.commonAdapter.queryMt1002(tradeMap);
		} else {
			// 提示报单失败
			fragment.showToast(breakMessage);
		}

		fragment.loadingDialog.dismiss();

		super.onPostExecute(objTokenMap);
	}
}
