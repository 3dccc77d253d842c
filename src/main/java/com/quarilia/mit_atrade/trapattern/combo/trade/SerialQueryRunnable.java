/*
 * Sends a request carrying a token and a set of serial numbers on a pool thread, and posts the
 * result to the requester's handler with what 10011.
 */
package com.quarilia.mit_atrade.trapattern.combo.trade;

import android.os.Message;

import com.quarilia.mit_atrade.trapattern.nfxg.ComboTradeApi;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

final class SerialQueryRunnable implements Runnable {
	final TradeRequester requester;
	private Set serialNos;
	private String token;

	public SerialQueryRunnable(final TradeRequester requester,
			final Set serialNos, final String token) {
		this.requester = requester;
		this.serialNos = serialNos;
		this.token = token;
	}

	@Override
	public final void run() {
		Message msg = requester.handler
				.obtainMessage(10011);
		Map resultMap = new HashMap();
		ComboTradeApi api = new ComboTradeApi();
		Map requestMap = new HashMap();
		requestMap.put("TRADERID", requester.tradeInfo.getTraderId());
		requestMap.put("TRADEPWD", requester.tradeInfo.getTradePwd());
		requestMap.put("TOKEN", token);

		// Serials are joined with commas and the trailing comma is cut, so a set holding A1 and B2
		// gives A1,B2 in the set's iteration order.
		StringBuilder serialBuilder = new StringBuilder("");

		// With an empty set, no request is sent and no message reaches the handler.
		if (serialNos.size() > 0) {
			Iterator iterator = serialNos.iterator();
			String serialNo;
			while (iterator.hasNext()) {
				serialNo = (String) iterator.next();
				serialBuilder.append(serialNo + ",");
			}
			String serials = serialBuilder.toString();
			requestMap.put("SERIALNO", serials.substring(0, serials.length() - 1));

			try {
				resultMap = api.requestBySerials(requestMap);
			} catch (Exception e) {
				e.printStackTrace();
			}
			msg.obj = resultMap;
			msg.sendToTarget();
		}
	}
}
