/*
 * Closes the revoke confirmation dialog and re-enables the fragment's revoke button, so the user
 * can try again and nothing is sent.
 */
package com.quarilia.mit_atrade.trapattern.tzp.trade;

import android.content.DialogInterface;

/**
 * 撤单确认框的取消
 */
final class RevokeCancelListener implements DialogInterface.OnClickListener {
	final RevokeOrderFragment owner;

	RevokeCancelListener(RevokeOrderFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		owner.revokeButton.setEnabled(true);
	}
}
