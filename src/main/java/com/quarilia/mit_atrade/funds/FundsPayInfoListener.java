/*
 * Closes the deposit result dialog when its button is tapped, whichever button fired, and does
 * nothing else.
 */
package com.quarilia.mit_atrade.funds;

import android.content.DialogInterface;

/**
 * 入金结果框的确定
 */
final class FundsPayInfoListener implements DialogInterface.OnClickListener {
	final FundsPayFragment fragment;

	FundsPayInfoListener(FundsPayFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
