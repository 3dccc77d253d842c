/*
 * When a dialog button is clicked, re-enables the submit button and dismisses the dialog, so
 * another submission can follow.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

final class DismissDialogListener implements OnClickListener {			// 提示框点击关闭的监听器

	final DealPanel owner;

	DismissDialogListener(DealPanel owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which) {
		owner.submitButton.setEnabled(true);
		dialog.dismiss();
	}
}
