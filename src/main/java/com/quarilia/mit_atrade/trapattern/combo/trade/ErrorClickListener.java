/*
 * Closes the combo-apply result dialog when its button is pressed, the same way for success and
 * error.
 */
package com.quarilia.mit_atrade.trapattern.combo.trade;

import android.content.DialogInterface;

/**
 * 申请套餐结果框的确定
 */
final class ErrorClickListener implements DialogInterface.OnClickListener {
	final ComboDoFragment fragment;

	ErrorClickListener(ComboDoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
