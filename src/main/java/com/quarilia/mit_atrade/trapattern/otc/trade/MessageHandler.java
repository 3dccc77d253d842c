/*
 * Passes each message this handler receives to the panel's handleQuoteMessage, so the message
 * logic stays in the panel.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.os.Handler;
import android.os.Message;

final class MessageHandler extends Handler {										// 将消息交给所属界面处理

	final DealPanel owner;

	MessageHandler(DealPanel owner) {
		this.owner = owner;
	}

	public void handleMessage(Message msg) {
		owner.handleQuoteMessage(msg);
	}
}
