/*
 * On a click, re-enables the submit button, closes the dialog, and shows the progress dialog with
 * its title and message set. It then calls getPriceButton.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

final class ResubmitConfirmListener implements OnClickListener {				// 提示框点击确认的监听器

	final DealPanel owner;

	ResubmitConfirmListener(DealPanel owner) {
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
