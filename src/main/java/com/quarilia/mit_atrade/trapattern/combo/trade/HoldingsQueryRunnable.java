/*
 * Queries holdings with the requester's trader id and password and delivers the reply through
 * requester.handler as message 10010. The call runs on whatever thread executes run, and only the
 * delivery moves to the handler's thread.
 */
package com.quarilia.mit_atrade.trapattern.combo.trade;

import android.os.Message;

import com.quarilia.mit_atrade.trapattern.nfxg.ComboTradeApi;

import java.util.HashMap;
import java.util.Map;

/**
 * 查询持仓，结果以消息10010发给TradeRequester的Handler
 */
final class HoldingsQueryRunnable implements Runnable {
	final TradeRequester requester;

	HoldingsQueryRunnable(final TradeRequester requester) {
		this.requester = requester;
	}

	@Override
	public final void run() {
		Message msg = requester.handler.obtainMessage(10010);
		Map requestMap = new HashMap();
		requestMap.put("TRADERID", requester.tradeInfo.getTraderId());
		requestMap.put("TRADEPWD", requester.tradeInfo.getTradePwd());
		msg.obj = new ComboTradeApi().queryHoldings(requestMap);
		msg.sendToTarget();
	}
}
