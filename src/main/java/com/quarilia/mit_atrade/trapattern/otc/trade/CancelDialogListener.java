/*
 * When a dialog button is clicked, re-enables the panel's submit button and closes the dialog, so
 * the user can submit again.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

final class CancelDialogListener implements OnClickListener {			// 取消操作的监听器

	final DealPanel owner;

	CancelDialogListener(DealPanel owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which) {
		owner.submitButton.setEnabled(true);
		dialog.dismiss();
	}
}
