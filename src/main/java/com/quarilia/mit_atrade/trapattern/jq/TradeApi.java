/*
 * Wraps the JQ trading requests. The query methods return their response directly and block the
 * calling thread. loadWares and submit each start a new thread and post the response to the
 * handler given at construction: loadWares under the caller's what, submit under MSG_SUBMIT.
 * Nothing queues or cancels these threads, so replies arrive in the order they complete.
 */
package com.quarilia.mit_atrade.trapattern.jq;

import android.os.Handler;

import com.quarilia.mit_atrade.adapter.ApiAdapter;

import java.util.Map;

/**
 * Adapter：JQ交易接口（MT2XXX）；委托在后台提交，结果发给构造时的Handler
 */
public class TradeApi extends ApiAdapter {
	/** 委托结果消息，obj为接口结果 */
	public static final int MSG_SUBMIT = 10002;
	private final Handler handler;

	public TradeApi(Handler handler) {
		super("tradeAdapter.action?");
		this.handler = handler;
	}

	/** 【MT2001】品种行情 */
	public Map<String, Object> queryWares(Map<String, String> parameters) {
		return requestWithOptions(parameters, "MT2001", false, false);
	}

	/** 【MT2002】持仓 */
	public Map<String, Object> queryHoldings(Map<String, String> parameters) {
		return requestWithOptions(parameters, "MT2002", false, false);
	}

	/** 【MT2004】委托，分页 */
	public Map<String, Object> queryOrders(Map<String, String> parameters) {
		return requestWithOptions(parameters, "MT2004", false, false);
	}

	/** 【MT2006】转让，分页 */
	public Map<String, Object> queryTransfers(Map<String, String> parameters) {
		return requestWithOptions(parameters, "MT2006", false, false);
	}

	/** 在后台查询品种行情，结果以消息what发给Handler */
	public void loadWares(final int what) {
		new Thread() {
			@Override
			public void run() {
				// Called with null parameters, so the ware query carries no trader fields.
				handler.obtainMessage(what, queryWares(null)).sendToTarget();
			}
		}.start();
	}

	/** 【MT2003】委托下单 */
	public void submit(final Map<String, String> order) {
		new Thread() {
			@Override
			public void run() {
				handler.obtainMessage(MSG_SUBMIT, requestWithOptions(order, "MT2003", false, false)).sendToTarget();
			}
		}.start();
	}
}
