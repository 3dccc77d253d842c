/*
 * On confirmation, re-enables the submit button, closes this dialog, and shows the panel's
 * progress dialog before calling getPriceButton, so the progress message is already up when that
 * call starts.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

final class OrderConfirmListener implements OnClickListener { // 确认提交提示框的监听器

	final DealPanel owner;

	OrderConfirmListener(DealPanel owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which) {
		owner.submitButton.setEnabled(true);
		dialog.dismiss();
		owner.progressDialog.setTitle("操作已经提交");
		owner.progressDialog.setLoadingMessage("请稍候……");
		owner.progressDialog.show();
		
		owner.getPriceButton();
	}
}
