/*
 * Fetches the trader's package quota for ComboMyFragment using the account's trader id and trade
 * password. On the UI thread it copies the values of the first DATAS entry into the fragment's
 * validity, quota and usable quota fields. A failed response goes to the fragment's error handler
 * instead.
 */
package com.quarilia.mit_atrade.trapattern.combo.trade;

import android.os.AsyncTask;

import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.util.ResponseChecker;
import com.quarilia.mit_atrade.commons.util.json.JsonFormatter;
import com.quarilia.mit_atrade.commons.util.map.DataMapHelper;
import com.quarilia.mit_atrade.trapattern.nfxg.ComboTradeApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class ComboMyQueryTask extends AsyncTask {
	
	final ComboMyFragment fragment;
	
	ComboMyQueryTask(ComboMyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		Map param = new HashMap();
		param.put("TRADEPWD", fragment.account.getTradePwd());
		param.put("TRADERID", fragment.account.getTraderId());
		return new ComboTradeApi().queryComboQuota(param);
	}

	@SuppressWarnings("rawtypes")
	@Override
	protected final void onPostExecute(Object result) {
		final Map resultMap = (Map) result;
		super.onPostExecute(resultMap);
		Logger.debug(ComboMyFragment.TAG, JsonFormatter.format(resultMap.toString(), "  "));

		
		if (ResponseChecker.isSuccess(resultMap)) {
			List list = (ArrayList) resultMap.get("DATAS");
			// Only the first entry is used, and an empty list leaves all three fields showing
			// their earlier text.
			if (list.size() > 0) {
				Map map = (Map) list.get(0);
				// Each field is written only when DataMapHelper.hasValue reports a value, so a
				// missing key keeps that field's old text. The stored values must be CharSequence,
				// because they are cast to it.
				if (DataMapHelper.hasValue(map, "VALID_DATE")) { // 额度有效期
					fragment.validDateView.setText((CharSequence) map.get("VALID_DATE"));
				}
				if (DataMapHelper.hasValue(map, "QUOTA")) { // 额度
					fragment.quotaView.setText((CharSequence) map.get("QUOTA"));
				}
				if (DataMapHelper.hasValue(map, "USEABLE_QUOTA")) { // 可用额度
					fragment.usableQuotaView.setText((CharSequence) map.get("USEABLE_QUOTA"));
				}
			}
		} else {
			fragment.errorHandler.handleError(null, fragment.activity, resultMap, true);
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}
	
}
