/*
 * Cancels the funds login dialog, first emptying the static TradeFundsFragment.pwdEdit so a typed
 * password does not stay in the field.
 */
package com.quarilia.mit_atrade.trapattern.combo.trade;

import android.content.DialogInterface;

/**
 * 资金登录框的取消：关闭登录框
 */
final class CancelLoginListener implements DialogInterface.OnClickListener {
	final TradeFundsFragment fragment;

	CancelLoginListener(TradeFundsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		TradeFundsFragment.pwdEdit.setText("");
		dialog.dismiss();
	}
}
