/*
 * Opens a confirmation dialog when the revoke submit button is clicked. The dialog is created on
 * first use and reused afterwards, and its buttons are rebound on every click; the positive one,
 * OtcRevokeConfirmListener, starts the revoke.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.view.View;

import com.quarilia.mit_atrade.E72.R;
import com.quarilia.mit_atrade.commons.widget.dialog.ConfirmDialog;

/**
 * 提交撤单请求按钮点击监听器.
 * 
 */
final class OtcRevokeSubmitClickListener implements View.OnClickListener {
	/** 宿主Fragment */
	final OtcRevokeFragment fragment;

	/** 构造方法 */
	OtcRevokeSubmitClickListener(OtcRevokeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		// Only the submit button's id is acted upon.
		switch (v.getId()) {
			case R.id.otc_revoke_btn_submit:
				// 显示确认撤单对话框
				if (fragment.confirmDialog == null) {
					fragment.confirmDialog = new ConfirmDialog(fragment.getActivity());
				}
				fragment.confirmDialog.setMessage("确认撤销选中的委托单？");
				fragment.confirmDialog.setNegativeButton("取消", new OtcRevokeCancelListener(fragment));
				// 设置确认事件操作
				fragment.confirmDialog.setPositiveButton("确定", new OtcRevokeConfirmListener(fragment));
				fragment.confirmDialog.create(true).show();
			default:
				break;
		}
	}
}
