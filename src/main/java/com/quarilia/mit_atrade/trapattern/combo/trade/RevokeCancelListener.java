/*
 * Only dismisses the revoke confirm dialog on cancel, so no token is fetched and no order is
 * revoked.
 */
package com.quarilia.mit_atrade.trapattern.combo.trade;

import android.content.DialogInterface;

/**
 * 撤单确认框的取消
 */
final class RevokeCancelListener implements DialogInterface.OnClickListener {
	final RevokeOrderFragment fragment;

	RevokeCancelListener(final RevokeOrderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
	}
}
