/*
 * Confirms a conditional order from a dialog by closing the dialog and then calling doSubmit on
 * ComboOrderFragment2.
 */
package com.quarilia.mit_atrade.trapattern.combo.trade;

import android.content.DialogInterface;

final class ConditionDialogListener implements DialogInterface.OnClickListener {
	
	final ComboOrderFragment2 fragment;
	
	ConditionDialogListener(ComboOrderFragment2 fragment) {
		this.fragment = fragment;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		fragment.doSubmit();
	}
}
