/*
 * Queries orders placed under a given token through ComboTradeApi.queryByToken, using the
 * requester's trader id and password, and delivers the response as message 10014 on the
 * requester's handler. The request runs on whichever thread calls run; only the result crosses to
 * the handler's thread.
 */
package com.quarilia.mit_atrade.trapattern.combo.trade;

import android.os.Message;

import com.quarilia.mit_atrade.trapattern.nfxg.ComboTradeApi;

import java.util.HashMap;
import java.util.Map;

/**
 * 查询以令牌提交的委托，结果以消息10014发给TradeRequester的Handler
 */
final class TokenQueryRunnable implements Runnable {
	final TradeRequester requester;
	private final String token;

	TokenQueryRunnable(final TradeRequester requester, final String token) {
		this.requester = requester;
		this.token = token;
	}

	@Override
	public final void run() {
		Message msg = requester.handler.obtainMessage(10014);
		Map requestMap = new HashMap();
		requestMap.put("TRADERID", requester.tradeInfo.getTraderId());
		requestMap.put("TRADEPWD", requester.tradeInfo.getTradePwd());
		requestMap.put("TOKEN", token);
		msg.obj = new ComboTradeApi().queryByToken(requestMap);
		msg.sendToTarget();
	}
}
