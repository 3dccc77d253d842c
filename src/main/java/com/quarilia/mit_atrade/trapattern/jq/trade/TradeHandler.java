/*
 * Handler that passes every message, together with its owning TradeBase, to
 * TradeBase.handleTradeMessage on the looper of the creating thread.
 */
package com.quarilia.mit_atrade.trapattern.jq.trade;

import android.os.Handler;
import android.os.Message;

/**
 * 交易基类Handler
 */
final class TradeHandler extends Handler {
	final TradeBase owner;
	TradeHandler(TradeBase handle){
		owner = handle;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		TradeBase.handleTradeMessage(owner, msg);
	}
}
