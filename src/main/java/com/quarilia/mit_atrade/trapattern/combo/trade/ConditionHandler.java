/*
 * Forwards every message, whatever its what value, to ComboOrderFragment2.onHandlerMessage on the
 * handler's thread.
 */
package com.quarilia.mit_atrade.trapattern.combo.trade;

import android.os.Handler;
import android.os.Message;

final class ConditionHandler extends Handler {

	final ComboOrderFragment2 fragment;

	ConditionHandler(ComboOrderFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void handleMessage(Message msg) {
		fragment.onHandlerMessage(msg);
	}
}
