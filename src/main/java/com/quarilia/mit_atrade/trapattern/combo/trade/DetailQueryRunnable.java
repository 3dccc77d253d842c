/*
 * Queries one position detail, keyed by the serialNo given at construction, with the requester's
 * trader id and password, and posts the reply to requester.handler as message 10012.
 */
package com.quarilia.mit_atrade.trapattern.combo.trade;

import android.os.Message;

import com.quarilia.mit_atrade.trapattern.nfxg.ComboTradeApi;

import java.util.HashMap;
import java.util.Map;

/**
 * 查询持仓明细，结果以消息10012发给TradeRequester的Handler
 */
final class DetailQueryRunnable implements Runnable {
	final TradeRequester requester;
	private final String serialNo;

	DetailQueryRunnable(final TradeRequester requester, final String serialNo) {
		this.requester = requester;
		this.serialNo = serialNo;
	}

	@Override
	public final void run() {
		Message msg = requester.handler.obtainMessage(10012);
		Map requestMap = new HashMap();
		requestMap.put("TRADERID", requester.tradeInfo.getTraderId());
		requestMap.put("TRADEPWD", requester.tradeInfo.getTradePwd());
		// serialNo is put in as given; HashMap accepts a null value, so a null serialNo goes into
		// the request as null.
		requestMap.put("SERIALNO", serialNo);
		msg.obj = new ComboTradeApi().queryDetail(requestMap);
		msg.sendToTarget();
	}
}
