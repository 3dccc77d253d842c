/*
 * Requests a token through CommonAdapter.getMt1009 before a package is applied, showing the
 * fragment's progress dialog first. When the response succeeds and holds TOKEN, it starts
 * ComboCancelTask with that value and leaves the dialog open for it. Otherwise it reports the
 * response to the error handler and closes the dialog itself.
 */
package com.quarilia.mit_atrade.trapattern.combo.trade;

import android.os.AsyncTask;

import com.quarilia.mit_atrade.adapter.CommonAdapter;
import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.util.ResponseChecker;
import com.quarilia.mit_atrade.commons.util.json.JsonFormatter;

import java.util.Map;

/**
 * 申请套餐前获取Token的任务
 */
final class TokenTask extends AsyncTask {

	final ComboDoFragment fragment;

	TokenTask(ComboDoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return new CommonAdapter().getMt1009();
	}

	@SuppressWarnings("rawtypes")
	@Override
	protected final void onPostExecute(Object result) {
		final Map resultMap = (Map) result;
		super.onPostExecute(resultMap);
		Logger.debug(ComboDoFragment.TAG, JsonFormatter.format(resultMap.toString(), "  "));
		// Success alone is not enough: without a TOKEN key the application is not sent and the
		// error path runs.
		if (ResponseChecker.isSuccess(resultMap) && resultMap.containsKey("TOKEN")) {
			new ComboCancelTask(fragment, resultMap.get("TOKEN").toString()).execute();
		} else {
			fragment.errorHandler.handleError(null, fragment.activity, resultMap, true);
			if (fragment.progressDialog.isShowing()) {
				fragment.progressDialog.dismiss();
			}
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		if (!fragment.progressDialog.isShowing()) {
			fragment.progressDialog.show();
		}
	}

}
