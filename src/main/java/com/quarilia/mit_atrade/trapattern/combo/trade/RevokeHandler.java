/*
 * Keeps the revoke selection set and the submit button in step through what-0 messages.
 */
package com.quarilia.mit_atrade.trapattern.combo.trade;

import android.os.Handler;
import android.os.Message;

import java.util.Map;

final class RevokeHandler extends Handler {
	final RevokeOrderFragment fragment;

	RevokeHandler(final RevokeOrderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void handleMessage(final Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		case 0:
			// arg1 0 adds the map in obj, 1 removes it, and a negative value changes nothing and
			// only refreshes the button.
			if (msg.arg1 >= 0) {
				switch (msg.arg1) {
				case 0:

					fragment.selectedItems.add((Map) msg.obj);
					break;
				case 1:
					fragment.selectedItems.remove(msg.obj);
					break;
				}
			}
			// With three items selected the button reads 已选择3条，确认撤单 and is enabled; with none it
			// shows the default text and is disabled.
			if (fragment.selectedItems.size() > 0) {
				fragment.submitButton.setText("已选择" + fragment.selectedItems.size() + "条，确认撤单");
				fragment.submitButton.setEnabled(true);
			} else {
				fragment.submitButton.setText("确认撤单");
				fragment.submitButton.setEnabled(false);
			}
			break;
		default:
			break;
		}
	}
}
