/*
 * Handles the confirm button of the revoke dialog: it closes the dialog and, if the network is
 * available, starts the host fragment's revoke task.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.os.AsyncTask;
import android.content.DialogInterface;

import com.quarilia.mit_atrade.commons.util.ResponseChecker;
import com.quarilia.mit_atrade.commons.util.toast.ToastUtils;

/**
 * 确认撤单监听器.
 * 
 */
final class OtcRevokeConfirmListener implements DialogInterface.OnClickListener {
	/** 宿主Fragment */
	final OtcRevokeFragment fragment;

	/** 构造方法 */
	OtcRevokeConfirmListener(OtcRevokeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// 关闭提示对话框
		dialog.dismiss();
		if (ResponseChecker.isNetworkAvailable(fragment.activity)) {
			// An AsyncTask can run only once, so a finished task is replaced by a new one. A
			// running one is left alone and the user is asked to wait.
			if (fragment.revokeTask.getStatus() == AsyncTask.Status.PENDING) {
				fragment.revokeTask.execute();
			} else if (fragment.revokeTask.getStatus() == AsyncTask.Status.RUNNING) {
				fragment.showToast("请稍后，正在请求...");
			} else if (fragment.revokeTask.getStatus() == AsyncTask.Status.FINISHED) {
				fragment.revokeTask = new OtcRevokeTask(fragment);
				fragment.revokeTask.execute();
			}
		} else {
			ToastUtils.showNetworkError(fragment.getActivity());
		}
	}
}
