/*
 * Sends the package application for the row the user confirmed, as the last step after
 * ConfirmClickListener and TokenTask. doInBackground builds the request from the fragment's
 * account, the token handed over by TokenTask, and the row map that ComboDoHandler stored in
 * fragment.params. onPostExecute closes the progress dialog that TokenTask opened and shows the
 * server's answer in the fragment's shared result dialog. On failure it also passes the response
 * to the fragment's error handler.
 */
package com.quarilia.mit_atrade.trapattern.combo.trade;

import android.os.AsyncTask;

import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.util.ResponseChecker;
import com.quarilia.mit_atrade.commons.util.json.JsonFormatter;
import com.quarilia.mit_atrade.commons.widget.dialog.ConfirmDialog;
import com.quarilia.mit_atrade.trapattern.nfxg.ComboTradeApi;

import java.util.HashMap;
import java.util.Map;

/**
 * 申请套餐的任务
 */
final class ComboCancelTask extends AsyncTask {

	final ComboDoFragment fragment;
	private String token;
	/**
	 * The token comes from a successful TokenTask response, and TokenTask builds a new instance of
	 * this task for each token.
	 */
	public ComboCancelTask(ComboDoFragment fragment, String token) {
		this.fragment = fragment;
		this.token = token;
	}
	@Override
	protected final Object doInBackground(Object... params) {
		Map request = new HashMap();
		request.put("TRADEPWD", fragment.account.getTradePwd()); // 交易密码
		request.put("TRADERID", fragment.account.getTraderId()); // 交易ID
		request.put("TOKEN", token);// token
		request.put("COMM", (String) fragment.params.get("COMM"));//套餐名称
		// PACKAGEID is filled from the row map's TAOCANID key, while COMM is the same value
		// ComboDoHandler put into the confirm text.
		request.put("PACKAGEID", (String) fragment.params.get("TAOCANID")); // 套餐ID
		return new ComboTradeApi().applyCombo(request);
	}

	@SuppressWarnings("rawtypes")
	@Override
	protected final void onPostExecute(Object result) {
		final Map resultMap = (Map) result;
		super.onPostExecute(resultMap);
		Logger.debug(ComboDoFragment.TAG, JsonFormatter.format(resultMap.toString(), "  "));
		// The dialog is still up from TokenTask's onPreExecute and is closed here, before the
		// result dialog opens.
		if (fragment.progressDialog.isShowing()) {
			fragment.progressDialog.dismiss();
		}
		if (ResponseChecker.isSuccess(resultMap)) { // 如果成功
			// errorDialog is built on first use and then reused, so each later result only
			// replaces its message and button listener.
			if (fragment.errorDialog == null) {
				fragment.errorDialog = new ConfirmDialog(fragment.getActivity());
			}
			fragment.errorDialog.setMessage(ComboDoFragment.getResponseMessage(resultMap, "申请套餐成功")).setPositiveButton("确定", new ErrorClickListener(fragment));
			fragment.errorDialog.create(false).show();
		} else {
			if (fragment.errorDialog == null) {
				fragment.errorDialog = new ConfirmDialog(fragment.getActivity());
			}
			fragment.errorDialog.setMessage(ComboDoFragment.getResponseMessage(resultMap, "申请套餐出错")).setPositiveButton("确定", new ErrorClickListener(fragment));
			fragment.errorDialog.create(false).show();
			// On failure the message is shown first, and the response then also goes to the shared
			// error handler.
			fragment.errorHandler.handleError(null, fragment.activity, resultMap, false);
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		// When TokenTask has already shown the dialog, this check keeps it from being shown a
		// second time.
		if (!fragment.progressDialog.isShowing()) {
			fragment.progressDialog.show();
		}
	}
	
	
}
