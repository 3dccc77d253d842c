package com.quarilia.mit_atrade.trapattern.combo.trade;

import android.content.DialogInterface;
import android.os.AsyncTask;

import com.quarilia.mit_atrade.commons.util.ResponseChecker;
import com.quarilia.mit_atrade.commons.util.toast.ToastUtils;

final class RevokeConfirmListener implements DialogInterface.OnClickListener {
	final RevokeOrderFragment fragment;

	RevokeConfirmListener(final RevokeOrderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		// A token is fetched first; RevokeTokenTask starts the revoke only once the token arrives.
		// If a fetch is running, a second confirm only shows a toast instead of fetching another
		// token.
		dialog.dismiss();
		// 先获取TOKEN
		if (ResponseChecker.isNetworkAvailable(fragment.activity)) {
			if (fragment.tokenTask.getStatus() == AsyncTask.Status.PENDING) {
				fragment.tokenTask.execute(new Void[0]);
			} else if (fragment.tokenTask.getStatus() == AsyncTask.Status.RUNNING) {
				fragment.showToast("请稍后，正在请求...");
			} else if (fragment.tokenTask.getStatus() == AsyncTask.Status.FINISHED) {
				fragment.tokenTask = new RevokeTokenTask(fragment);
				fragment.tokenTask.execute(new Void[0]);
			}
		} else {
			ToastUtils.showNetworkError(fragment.getActivity());
		}
	}
}
