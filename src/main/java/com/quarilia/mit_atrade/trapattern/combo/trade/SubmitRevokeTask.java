/*
 * Revokes every order in the fragment's selection set using a token given at construction, then
 * reports the outcome on the main thread and reloads the list. A progress dialog is shown before
 * the background step and dismissed when the result arrives. Success clears the selection, resets
 * the submit button through the fragment's handler and shows a result dialog; failure goes to the
 * fragment's error handler.
 */
package com.quarilia.mit_atrade.trapattern.combo.trade;

import android.os.AsyncTask;
import android.os.Message;

import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.util.ResponseChecker;
import com.quarilia.mit_atrade.commons.util.json.JsonFormatter;
import com.quarilia.mit_atrade.commons.widget.dialog.ConfirmDialog;
import com.quarilia.mit_atrade.trapattern.nfxg.ComboTradeApi;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

final class SubmitRevokeTask extends AsyncTask {
	final RevokeOrderFragment fragment;
	private String token;

	public SubmitRevokeTask(final RevokeOrderFragment fragment, final String token) {
		this.fragment = fragment;
		this.token = token;
	}

	@Override
	protected final Object doInBackground(final Object... params) {

		StringBuilder wareIds = new StringBuilder("");
		StringBuilder serialNos = new StringBuilder("");
		// TRADEPWD,TRADERID,WAREID,SERIALNO,TOKEN
		Map sendMap = new HashMap();

		sendMap.put("TRADEPWD", fragment.tradeInfo.getTradePwd());
		sendMap.put("TRADERID", fragment.tradeInfo.getTraderId());

		// Both strings come from one pass over the set, so the nth ware id pairs with the nth
		// serial number: items {W1,S1} and {W2,S2} give WAREID W1,W2 and SERIALNO S1,S2.
		Iterator iter = fragment.selectedItems.iterator();
		Map element = null;
		while (iter.hasNext()) {
			element = (Map) iter.next();
			wareIds.append(element.get("WAREID") + ",");
			serialNos.append(element.get("SERIALNO") + ",");
		}
		String _wareIds = wareIds.toString();
		String _serialNos = serialNos.toString();
		sendMap.put("SERIALNO", _serialNos.substring(0, _serialNos.length() - 1));
		sendMap.put("WAREID", _wareIds.substring(0, _wareIds.length() - 1));
		sendMap.put("TOKEN", token);

		return new ComboTradeApi().revokeOrders(sendMap);
	}

	// 异步更新UI
	@Override
	protected final void onPostExecute(final Object result) {
		Map resultMap = (Map) result;
		super.onPostExecute(resultMap);

		Logger.debug(RevokeOrderFragment.LOG_TAG, JsonFormatter.format(resultMap.toString(), "  "));

		if (this.fragment.progressDialog.isShowing()) {
			this.fragment.progressDialog.dismiss();
		}

		if (ResponseChecker.isSuccess(resultMap)) {
			// 撤单完成后，重置“确定撤单”按钮状态
			fragment.selectedItems.clear();

			Message msg = fragment.handler.obtainMessage(0);
			msg.arg1 = -1;
			msg.sendToTarget();

			// The dialog text comes from getResponseMessage, given the response and a default
			// success text.
			String message = RevokeOrderFragment.getResponseMessage(resultMap, "撤单成功");
			if (this.fragment.confirmDialog == null) {
				this.fragment.confirmDialog = new ConfirmDialog(this.fragment.getActivity());
			}
			this.fragment.confirmDialog.setMessage(message).setPositiveButton("确定",
					new RevokeResultListener(this.fragment));
			this.fragment.confirmDialog.create(false).show();
		} else {
			this.fragment.errorHandler.handleError(null, this.fragment.activity, resultMap, true);
		}
		// Reloading runs on success and on failure alike, so the list shows which orders remain
		// open.
		this.fragment.loadOrders();
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		if (!fragment.progressDialog.isShowing()) {
			fragment.progressDialog.show();
		}
	}
}
