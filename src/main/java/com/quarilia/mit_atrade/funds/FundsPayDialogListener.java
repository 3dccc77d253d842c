/*
 * Handles the confirm button of the pay-in dialog: it dismisses the dialog, then submits through
 * FundsPayFragment.submitTransfer.
 */
package com.quarilia.mit_atrade.funds;

import android.content.DialogInterface;

/**
 * 入金对话框监听
 */
final class FundsPayDialogListener implements DialogInterface.OnClickListener {
	final FundsPayFragment fragment;

	FundsPayDialogListener(FundsPayFragment payFragment) {
		fragment = payFragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		FundsPayFragment.submitTransfer(fragment);
	}

}
