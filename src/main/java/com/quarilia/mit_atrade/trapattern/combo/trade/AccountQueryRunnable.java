/*
 * Merges the caller's params with the requester's trader id and password, calls queryAccount and
 * sends the reply to requester.handler as message 10015.
 */
package com.quarilia.mit_atrade.trapattern.combo.trade;

import android.os.Message;

import com.quarilia.mit_atrade.trapattern.nfxg.ComboTradeApi;

import java.util.HashMap;
import java.util.Map;

/**
 * 查询交易员信息，结果以消息10015发给TradeRequester的Handler
 */
final class AccountQueryRunnable implements Runnable {
	final TradeRequester requester;
	private final Map params;

	AccountQueryRunnable(final TradeRequester requester, final Map params) {
		this.requester = requester;
		this.params = params;
	}

	@Override
	public final void run() {
		Message msg = requester.handler.obtainMessage(10015);
		// The copy leaves the caller's map unchanged, and TRADERID and TRADEPWD replace any keys
		// of the same name that the caller passed.
		Map requestMap = new HashMap(params);
		requestMap.put("TRADERID", requester.tradeInfo.getTraderId());
		requestMap.put("TRADEPWD", requester.tradeInfo.getTradePwd());
		msg.obj = new ComboTradeApi().queryAccount(requestMap);
		msg.sendToTarget();
	}
}
