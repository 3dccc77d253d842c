/*
 * Cancel handler for the order confirmation dialog. It re-enables the fragment's submit button and
 * dismisses the dialog without submitting anything.
 */
package com.quarilia.mit_atrade.trapattern.jq.trade;

import android.content.DialogInterface;

/**
 * 提示框，取消点击事件监听器
 */
final class DialogCancelListener implements DialogInterface.OnClickListener {
	final TradeFragment owner;
	DialogCancelListener(TradeFragment handle){
		owner = handle;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int witch) {
		// Re-enabling here lets the user press submit again after backing out.
		owner.submitButton.setEnabled(true);
		dialog.dismiss();
	}
}
