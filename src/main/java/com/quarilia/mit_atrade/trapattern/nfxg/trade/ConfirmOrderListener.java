package com.quarilia.mit_atrade.trapattern.nfxg.trade;

import android.content.DialogInterface;


/**
 * 提交确认事件监听
 *
 */
final class ConfirmOrderListener implements DialogInterface.OnClickListener {
    final TradeFragment fragment;

    ConfirmOrderListener(TradeFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The submit button is enabled again and the waiting dialog is shown before submitOrder runs.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // 设置按钮可用
        fragment.submitButton.setEnabled(true);

        // 关闭确认窗口
        dialog.dismiss();

        // 弹出请等待窗口
        fragment.loadingDialog.setTitle("操作已经提交");
        // The tip is set on loadingDialog before it shows.
        fragment.loadingDialog.setLoadingMessage("请稍候……");
        fragment.loadingDialog.show();

        TradeFragment.submitOrder(fragment);
    }
}
