/*
 * Closes the revoke result dialog when its button is pressed; the order list is not reloaded from
 * here.
 */
package com.quarilia.mit_atrade.trapattern.combo.trade;

import android.content.DialogInterface;

/**
 * 撤单结果框的确定
 */
final class RevokeResultListener implements DialogInterface.OnClickListener {
	final RevokeOrderFragment fragment;

	RevokeResultListener(final RevokeOrderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
	}
}
