/*
 * Starts the package application once the user confirms in the dialog that ComboDoHandler opened.
 * It closes the dialog, checks the network, and then runs the fragment's TokenTask, whose success
 * starts ComboCancelTask.
 */
package com.quarilia.mit_atrade.trapattern.combo.trade;

import android.content.DialogInterface;
import android.os.AsyncTask;

import com.quarilia.mit_atrade.commons.util.ResponseChecker;
import com.quarilia.mit_atrade.commons.util.toast.ToastUtils;

/**
 * 确定申请套餐的点击事件
 */
final class ConfirmClickListener implements DialogInterface.OnClickListener {

	final ComboDoFragment fragment;

	ConfirmClickListener(ComboDoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (ResponseChecker.isNetworkAvailable(fragment.activity)) {
			// A finished task is replaced because an AsyncTask runs only once. While one is still
			// running, the user gets a wait toast instead of a second request.
			if (fragment.tokenTask.getStatus() == AsyncTask.Status.PENDING) {
				fragment.tokenTask.execute();
			} else if (fragment.tokenTask.getStatus() == AsyncTask.Status.RUNNING) {
				fragment.showToast("请稍后，正在请求...");
			} else if (fragment.tokenTask.getStatus() == AsyncTask.Status.FINISHED) {
				fragment.tokenTask = new TokenTask(fragment);
				fragment.tokenTask.execute();
			}
		} else {
			ToastUtils.showNetworkError(fragment.getActivity());
		}
	}

}
