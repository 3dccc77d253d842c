/*
 * Handler that passes every message it receives, together with its owning fragment, to
 * TradeFragment.handleFragmentMessage on the looper of the thread that created it.
 */
package com.quarilia.mit_atrade.trapattern.jq.trade;

import android.os.Handler;
import android.os.Message;

/**
 * 交易Fragment的Handler
 */
final class FragmentHandler extends Handler{
	final TradeFragment owner;
	FragmentHandler(TradeFragment fragment){
		owner = fragment;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		TradeFragment.handleFragmentMessage(owner, msg);
	}
}
