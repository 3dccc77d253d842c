package com.quarilia.mit_atrade.trapattern.nfxg.trade;

import android.os.Handler;
import android.os.Message;

/**
 * 消息处理对象
 *
 */
final class MessageHandler extends Handler {
    final TradeFragment fragment;

    MessageHandler(TradeFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Every message, whatever its what value, goes to handleFragmentMessage.
     */
    @Override
    public final void handleMessage(Message msg) {
        TradeFragment.handleFragmentMessage(fragment, msg);
    }
}
