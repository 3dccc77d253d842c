/*
 * Closes the confirmation dialog, shows the fragment's loading dialog, then hands every selected
 * order key to the fragment's presenter for revoking.
 */
package com.quarilia.mit_atrade.trapattern.tzp.trade;

import android.content.DialogInterface;

/**
 * 撤单确认框的确定：以选中的委托撤单
 */
final class RevokeConfirmListener implements DialogInterface.OnClickListener {
	final RevokeOrderFragment owner;

	RevokeConfirmListener(RevokeOrderFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// The loading dialog is set up and shown before the revoke call is made.
		owner.loadingDialog.setTitle("操作已经提交");
		owner.loadingDialog.setLoadingMessage("请稍候……");
		owner.loadingDialog.show();
		owner.presenter.revoke(owner.selectedOrderKeys);
	}
}
