/*
 * Sends a revoke using the caller's map plus the requester's trader id and password, and posts the
 * reply to requester.handler as message 10013.
 */
package com.quarilia.mit_atrade.trapattern.combo.trade;

import android.os.Message;

import com.quarilia.mit_atrade.trapattern.nfxg.ComboTradeApi;

import java.util.HashMap;
import java.util.Map;

/**
 * 撤单（revokes中为SERIALNO、WAREID与TOKEN），结果以消息10013发给TradeRequester的Handler
 */
final class RevokeSubmitRunnable implements Runnable {
	final TradeRequester requester;
	private final Map revokes;

	RevokeSubmitRunnable(final TradeRequester requester, final Map revokes) {
		this.requester = requester;
		this.revokes = revokes;
	}

	@Override
	public final void run() {
		Message msg = requester.handler.obtainMessage(10013);
		// The copy leaves the caller's revokes map unchanged, and TRADERID and TRADEPWD replace
		// any keys of the same name that it held.
		Map requestMap = new HashMap(revokes);
		requestMap.put("TRADERID", requester.tradeInfo.getTraderId());
		requestMap.put("TRADEPWD", requester.tradeInfo.getTradePwd());
		msg.obj = new ComboTradeApi().revokeOrders(requestMap);
		msg.sendToTarget();
	}
}
