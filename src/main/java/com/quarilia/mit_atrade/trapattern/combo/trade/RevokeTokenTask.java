/*
 * Runs on RevokeOrderFragment: onPreExecute opens the fragment's progress dialog, doInBackground
 * fetches a token, and onPostExecute either chains to SubmitRevokeTask or reports the error. On
 * success this task leaves the dialog open; it closes the dialog only on the failure path.
 */
package com.quarilia.mit_atrade.trapattern.combo.trade;

import android.os.AsyncTask;

import com.quarilia.mit_atrade.adapter.CommonAdapter;
import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.util.ResponseChecker;
import com.quarilia.mit_atrade.commons.util.json.JsonFormatter;

import java.util.Map;

/**
 * Step one of a revoke. It fetches a token and, on success, passes it to SubmitRevokeTask.
 */
final class RevokeTokenTask extends AsyncTask {
	final RevokeOrderFragment fragment;

	RevokeTokenTask(final RevokeOrderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected final Object doInBackground(final Object... params) {
		// The getMt1009 reply goes to onPostExecute unchanged, and only that step looks at it.
		return new CommonAdapter().getMt1009();
	}

	// 异步更新UI
	@Override
	protected final void onPostExecute(final Object result) {
		Map resultMap = (Map) result;
		super.onPostExecute(resultMap);

		Logger.debug(RevokeOrderFragment.LOG_TAG, JsonFormatter.format(resultMap.toString(), "  "));

		// The submit starts only if the call succeeded and the reply has a TOKEN key.
		if (ResponseChecker.isSuccess(resultMap) && resultMap.containsKey("TOKEN")) {
			SubmitRevokeTask submitTask = new SubmitRevokeTask(fragment,
					resultMap.get("TOKEN").toString());
			// Started from onPostExecute, which runs on the UI thread, where AsyncTask.execute
			// must be called.
			submitTask.execute(new Void[0]);
		} else {
			fragment.errorHandler.handleError(null, fragment.activity, resultMap, true);
			// No submit task will run on failure, so the progress dialog is closed here.
			if (fragment.progressDialog.isShowing()) {
				fragment.progressDialog.dismiss();
			}
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		// SubmitRevokeTask uses the same check, so one dialog stays up through the token fetch and
		// the revoke.
		if (!fragment.progressDialog.isShowing()) {
			fragment.progressDialog.show();
		}
	}
}
