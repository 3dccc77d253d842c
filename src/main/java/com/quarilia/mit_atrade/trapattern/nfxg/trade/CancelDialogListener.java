/*
 * Handles the cancel button of a confirmation dialog: it enables submitButton again so the user
 * can retry, then closes the dialog.
 */
package com.quarilia.mit_atrade.trapattern.nfxg.trade;

import android.content.DialogInterface;

/**
 * 取消窗口事件监听
 *
 */
final class CancelDialogListener implements DialogInterface.OnClickListener {
    final TradeFragment fragment;

    CancelDialogListener(TradeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // 激活准备交易按钮
        fragment.submitButton.setEnabled(true);

        // 关闭确认窗口
        dialog.dismiss();
    }
}
