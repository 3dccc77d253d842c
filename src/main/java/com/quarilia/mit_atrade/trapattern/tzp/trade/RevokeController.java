/*
 * Runs the two TZP revoke requests on new threads, with credentials read from the app-wide trader
 * manager, and reports back through the handler given at construction. refresh posts 20001 with no
 * payload for an empty response, or 10006 with the order list otherwise. revoke packs the selected
 * keys into three comma-separated columns and always posts 10008.
 */
package com.quarilia.mit_atrade.trapattern.tzp.trade;

import android.os.Handler;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.trapattern.TradeType;
import com.quarilia.mit_atrade.trapattern.common.bean.TraderInfo;
import com.quarilia.mit_atrade.trapattern.tzp.TradeApi;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 可撤委托：在后台加载（10006，失败无结果时20001）与撤单（10008），结果发给构造时的Handler
 */
final class RevokeController {
	private final Handler handler;

	RevokeController(Handler handler) {
		this.handler = handler;
	}

	/**
	 * Builds a new mutable map on every call, so revoke can add its columns without affecting
	 * other requests.
	 */
	private static Map<String, String> trader() {
		TraderInfo trader = ATradeApp.traderManager.getTraderInfo(TradeType.TZP);
		Map<String, String> params = new HashMap<String, String>();
		params.put("TRADERID", trader.getTraderId());
		params.put("TRADEPWD", trader.getTradePwd());
		return params;
	}

	void refresh() {
		new Thread() {
			@Override
			public void run() {
				Map<String, Object> result = new TradeApi().queryRevocableOrders(trader());
				// An empty map means the request produced nothing, which is different from a
				// response that simply lists no orders.
				if (result.isEmpty()) {
					handler.obtainMessage(20001).sendToTarget();
				} else {
					handler.obtainMessage(10006, result).sendToTarget();
				}
			}
		}.start();
	}

	/** 撤销选中的委托，键为"ORDERNO,WAREID,ORDERDATE" */
	void revoke(Set<String> keys) {
		final Map<String, String> params = trader();
		StringBuilder[] columns = { new StringBuilder(), new StringBuilder(), new StringBuilder() };
		for (String key : keys) {
			String[] parts = key.split(",");
			for (int i = 0; i < columns.length; i++) {
				// Each key must split into at least three parts. Keys "1,W1,D1" and "2,W2,D2" give
				// ORDERNO "1,2", WAREID "W1,W2" and ORDERDATE "D1,D2". The positions line up
				// because each key feeds all three columns in the same pass. An empty set gives
				// three empty strings.
				columns[i].append(columns[i].length() > 0 ? "," : "").append(parts[i]);
			}
		}
		params.put("ORDERNO", columns[0].toString());
		params.put("WAREID", columns[1].toString());
		params.put("ORDERDATE", columns[2].toString());
		new Thread() {
			@Override
			public void run() {
				Map<String, Object> result = new TradeApi().revokeOrders(params);
				if (result.isEmpty()) {
					// An empty response gets a MSG text, so the handler always receives something
					// to display.
					result.put("MSG", "网络错误！");
				}
				handler.obtainMessage(10008, result).sendToTarget();
			}
		}.start();
	}
}
