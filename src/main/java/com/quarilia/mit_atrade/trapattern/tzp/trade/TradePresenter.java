/*
 * Submits TZP orders on new threads and posts the raw API result to the handler under MSG_ORDER;
 * submitBuy and submitOrder differ only in the function code they use.
 */
package com.quarilia.mit_atrade.trapattern.tzp.trade;

import android.os.Handler;

import com.quarilia.mit_atrade.trapattern.tzp.TradeApi;

import java.util.Map;

/**
 * 下单：在后台提交，结果以消息MSG_ORDER（obj为接口结果）发给构造时的Handler
 */
final class TradePresenter {
	/**
	 * 10011 keeps order results apart from the trade fragment's own codes 1 and 2, which arrive on
	 * the same handler.
	 */
	static final int MSG_ORDER = 10011;
	private final Handler handler;

	TradePresenter(Handler handler) {
		this.handler = handler;
	}

	void submitBuy(final Map<String, String> params) {
		new Thread() {
			@Override
			public void run() {
				handler.obtainMessage(MSG_ORDER, new TradeApi().submitBuy(params)).sendToTarget();
			}
		}.start();
	}

	void submitOrder(final Map<String, String> params) {
		new Thread() {
			@Override
			public void run() {
				handler.obtainMessage(MSG_ORDER, new TradeApi().submitOrder(params)).sendToTarget();
			}
		}.start();
	}
}
