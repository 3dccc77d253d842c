/*
 * Builds a request with only the requester's trader id and password, calls queryFunds, and posts
 * the reply as message 10016 so it is handled on requester.handler's thread, not on the thread
 * that ran this.
 */
package com.quarilia.mit_atrade.trapattern.combo.trade;

import android.os.Message;

import com.quarilia.mit_atrade.trapattern.nfxg.ComboTradeApi;

import java.util.HashMap;
import java.util.Map;

/**
 * 查询资金，结果以消息10016发给TradeRequester的Handler
 */
final class FundsQueryRunnable implements Runnable {
	final TradeRequester requester;

	FundsQueryRunnable(final TradeRequester requester) {
		this.requester = requester;
	}

	@Override
	public final void run() {
		Message msg = requester.handler.obtainMessage(10016);
		Map requestMap = new HashMap();
		requestMap.put("TRADERID", requester.tradeInfo.getTraderId());
		requestMap.put("TRADEPWD", requester.tradeInfo.getTradePwd());
		msg.obj = new ComboTradeApi().queryFunds(requestMap);
		msg.sendToTarget();
	}
}
