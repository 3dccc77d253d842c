/*
 * Forwards every message it receives to TzpTradeFragment.handleResult, on the thread whose Looper
 * the handler was created with.
 */
package com.quarilia.mit_atrade.trapattern.tzp.trade;

import android.os.Handler;
import android.os.Message;

final class ResultHandler extends Handler {
	final TzpTradeFragment owner;
	
	ResultHandler(TzpTradeFragment frag) {
		this.owner = frag;
	}
	
    @Override
    public final void handleMessage(Message message) {
        this.owner.handleResult(message);
    }
}
