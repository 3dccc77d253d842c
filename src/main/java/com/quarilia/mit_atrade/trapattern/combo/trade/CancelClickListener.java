/*
 * Handles the cancel button of the combo-apply confirm dialog by only dismissing the dialog, so
 * nothing is submitted.
 */
package com.quarilia.mit_atrade.trapattern.combo.trade;

import android.content.DialogInterface;

/**
 * 申请套餐确认框的取消
 */
final class CancelClickListener implements DialogInterface.OnClickListener {
	final ComboDoFragment fragment;

	CancelClickListener(ComboDoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
