/*
 * Forwards every message delivered to this handler, on the looper of the thread that created it,
 * to StopLossFragment.dispatchMessage with the panel it was built for.
 */
package com.quarilia.mit_atrade.trapattern.combo.trade;

import android.os.Handler;
import android.os.Message;

final class MessageHandler extends Handler {
    final StopLossFragment panel;

    MessageHandler(StopLossFragment panel) {
        this.panel = panel;
    }

    @Override
    public final void handleMessage(Message message) {
        StopLossFragment.dispatchMessage(this.panel, message);
    }
}
