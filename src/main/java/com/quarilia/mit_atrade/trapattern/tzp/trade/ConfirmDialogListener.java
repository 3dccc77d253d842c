/*
 * Handles the positive button of the order confirmation dialog. It re-enables the fragment's
 * confirm button, dismisses the dialog and shows the progress dialog, then calls submitOrder, so
 * progress is already visible when submission starts.
 */
package com.quarilia.mit_atrade.trapattern.tzp.trade;

import android.content.DialogInterface;

final class ConfirmDialogListener implements DialogInterface.OnClickListener {
	final TzpTradeFragment owner;
	
	ConfirmDialogListener(TzpTradeFragment frag) {
		this.owner = frag;
	}
	
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    	// 确认按钮可点击
    	this.owner.confirmButton.setEnabled(true);
    	
        dialog.dismiss();
        this.owner.progressDialog.setTitle("操作已经提交");
        this.owner.progressDialog.setLoadingMessage("请稍候……");
        this.owner.progressDialog.show();
        
        this.owner.submitOrder();
    }
}
