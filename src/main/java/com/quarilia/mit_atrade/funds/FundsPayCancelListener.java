/*
 * Cancel handler for the deposit confirmation dialog that only dismisses the dialog.
 */
package com.quarilia.mit_atrade.funds;

import android.content.DialogInterface;

/**
 * 入金确认框的取消
 */
final class FundsPayCancelListener implements DialogInterface.OnClickListener {
	final FundsPayFragment fragment;

	FundsPayCancelListener(FundsPayFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
