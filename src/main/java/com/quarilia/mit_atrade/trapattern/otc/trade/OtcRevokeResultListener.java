/*
 * Dismisses the revoke result dialog when OK is pressed; the revoke list is not reloaded here.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.content.DialogInterface;

/**
 * 撤单结果框的确定
 */
final class OtcRevokeResultListener implements DialogInterface.OnClickListener {
	final OtcRevokeFragment fragment;

	OtcRevokeResultListener(OtcRevokeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
