/*
 * Queries assets using only the requester's trader id and password and posts the reply as message
 * 10017. obtainMessage binds the message to requester.handler, so sendToTarget delivers it on that
 * handler's thread.
 */
package com.quarilia.mit_atrade.trapattern.combo.trade;

import android.os.Message;

import com.quarilia.mit_atrade.trapattern.nfxg.ComboTradeApi;

import java.util.HashMap;
import java.util.Map;

/**
 * 查询资产，结果以消息10017发给TradeRequester的Handler
 */
final class CapitalQueryRunnable implements Runnable {
	final TradeRequester requester;

	CapitalQueryRunnable(final TradeRequester requester) {
		this.requester = requester;
	}

	@Override
	public final void run() {
		Message msg = requester.handler.obtainMessage(10017);
		Map requestMap = new HashMap();
		requestMap.put("TRADERID", requester.tradeInfo.getTraderId());
		requestMap.put("TRADEPWD", requester.tradeInfo.getTradePwd());
		msg.obj = new ComboTradeApi().queryCapital(requestMap);
		msg.sendToTarget();
	}
}
