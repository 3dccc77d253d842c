/*
 * Dismisses the revoke confirmation dialog when cancel is pressed and does nothing more; no revoke
 * request is sent.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.content.DialogInterface;

/**
 * 撤单确认框的取消
 */
final class OtcRevokeCancelListener implements DialogInterface.OnClickListener {
	final OtcRevokeFragment fragment;

	OtcRevokeCancelListener(OtcRevokeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
