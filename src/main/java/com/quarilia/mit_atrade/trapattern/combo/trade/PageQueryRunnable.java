/*
 * Runs one paged order query on a pool thread and posts the result map to the requester's handler
 * in a message whose what is 10009.
 */
package com.quarilia.mit_atrade.trapattern.combo.trade;

import android.os.Message;

import com.quarilia.mit_atrade.trapattern.nfxg.ComboTradeApi;

import java.util.HashMap;
import java.util.Map;

/**
 * 分页查询
 * 
 */
final class PageQueryRunnable implements Runnable {

	final TradeRequester requester;
	private int page;

	public PageQueryRunnable(final TradeRequester requester, 
			final int page) {
		this.requester = requester;
		this.page = page;
	}

	@Override
	public void run() {
		ComboTradeApi api = new ComboTradeApi();
		Message msg = requester.handler.obtainMessage();
		msg.what = 10009;
		Map result = new HashMap();

		Map requestMap = new HashMap();
		requestMap.put("TRADERID", requester.tradeInfo.getTraderId());
		requestMap.put("TRADEPWD", requester.tradeInfo.getTradePwd());
		// Pages hold a fixed 20 rows; page 3, for example, is sent as PAGE "3".
		requestMap.put("ROWS", "" + 20);
		requestMap.put("PAGE", page + "");

		// If the call throws, the empty map made above is still sent, so the handler still gets a
		// reply.
		try {
			result = api.queryOrdersByPage(requestMap);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		msg.obj = result;
		msg.sendToTarget();
	}
}
