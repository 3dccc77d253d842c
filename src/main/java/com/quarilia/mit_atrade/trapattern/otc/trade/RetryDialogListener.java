/*
 * When clicked, re-enables the panel's submit button and dismisses the dialog, so the user can
 * submit once more.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

final class RetryDialogListener implements OnClickListener {			// 提示框点击关闭的监听器

	final DealPanel owner;

	RetryDialogListener(DealPanel owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which) {
		owner.submitButton.setEnabled(true);
		dialog.dismiss();
	}
}
