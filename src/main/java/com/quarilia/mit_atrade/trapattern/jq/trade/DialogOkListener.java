/*
 * Confirm handler for the order confirmation dialog. It re-enables the submit button, dismisses
 * the prompt, shows the fragment's progress dialog and then submits the order.
 */
package com.quarilia.mit_atrade.trapattern.jq.trade;

import android.content.DialogInterface;

/**
 * 提示框，确认点击事件监听器
 */
final class DialogOkListener implements DialogInterface.OnClickListener {
	final TradeFragment owner;
	DialogOkListener(TradeFragment handle){
		owner = handle;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int witch) {
		owner.submitButton.setEnabled(true);
		dialog.dismiss();
		owner.progressDialog.setTitle("操作已经提交");
		owner.progressDialog.setLoadingMessage("请稍候……");
		owner.progressDialog.show();
		// Submission starts only after the progress dialog is shown, so the dialog is visible
		// while the order is sent.
		TradeFragment.submitOrder(owner);
	}
}
