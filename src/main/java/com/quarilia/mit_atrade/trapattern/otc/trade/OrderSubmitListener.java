/*
 * When clicked, dismisses the submit prompt, re-enables the submit button, and shows the shared
 * progress dialog. Only after that does it call the panel's getPriceButton.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

final class OrderSubmitListener implements OnClickListener {					// 提交提示框的监听器

	final DealPanel owner;

	OrderSubmitListener(DealPanel owner) {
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
