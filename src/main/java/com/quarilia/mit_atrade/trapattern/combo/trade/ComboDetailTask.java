/*
 * Loads the package detail list for ComboMyFragment in the background, using the current account's
 * trader id and trade password. On the UI thread it replaces the fragment's items with the DATAS
 * list and refreshes the adapter, or hands a failed response to the fragment's error handler. It
 * runs beside ComboMyQueryTask, which fills the quota fields of the same screen.
 */
package com.quarilia.mit_atrade.trapattern.combo.trade;

import android.os.AsyncTask;

import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.util.ResponseChecker;
import com.quarilia.mit_atrade.commons.util.json.JsonFormatter;
import com.quarilia.mit_atrade.trapattern.nfxg.ComboTradeApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

final class ComboDetailTask extends AsyncTask{
	
	final ComboMyFragment fragment;
	
	ComboDetailTask(ComboMyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		Map param = new HashMap();
		param.put("TRADEPWD", fragment.account.getTradePwd());
		param.put("TRADERID", fragment.account.getTraderId());
		return new ComboTradeApi().queryComboDetail(param);
	}

	@SuppressWarnings("rawtypes")
	@Override
	protected final void onPostExecute(Object result) {
		final Map resultMap = (Map) result;
		super.onPostExecute(resultMap);
		Logger.debug(ComboMyFragment.TAG, "GetComboDetailTask" + JsonFormatter.format(resultMap.toString(), "  "));
		
		if (ResponseChecker.isSuccess(resultMap)) {
			ArrayList list = (ArrayList) resultMap.get("DATAS");
			// Clearing before addAll keeps a repeated query from stacking rows, and because items
			// is the list the adapter was built with, notifying the adapter is enough.
			fragment.items.clear();
			fragment.items.addAll(list);
			fragment.adapter.notifyDataSetChanged();
		} else {
			fragment.errorHandler.handleError(null, fragment.activity, resultMap, true);
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}

}
