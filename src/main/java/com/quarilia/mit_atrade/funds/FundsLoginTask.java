/*
 * Runs the funds login request with the session's trade ID and the typed password, and on success
 * copies the returned bank and account fields into the shared session. VERSION decides what
 * follows: "1" takes the three password types from the response and refreshes at once, while "0"
 * or a missing VERSION starts three PwdTypeQueryTask queries whose results lead to the refresh. On
 * failure it reports the error, hides progress and clears the password field.
 */
package com.quarilia.mit_atrade.funds;

import android.os.AsyncTask;

import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.util.ResponseChecker;
import com.quarilia.mit_atrade.commons.util.map.DataMapHelper;
import com.quarilia.mit_atrade.commons.util.json.JsonFormatter;

import java.util.HashMap;
import java.util.Map;

/**
 * 资金登录任务
 */
final class FundsLoginTask extends AsyncTask {
	final FundsLoginFragment fragment;

	FundsLoginTask(FundsLoginFragment loginFragment) {
		fragment = loginFragment;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected final Object doInBackground(Object[] objects) {
		Map paramMap = new HashMap();
		paramMap.put("CUSTTRADEID", fragment.session.getCustTradeId());
		paramMap.put("CUSTMONEYPWD", fragment.passwordEdit.getText().toString().trim());
		return fragment.service.queryFunds9001(paramMap);
	}

	@Override
	protected final void onPostExecute(Object objResult) {
		Map result = (Map) objResult;
		super.onPostExecute(result);
		Logger.debug(FundsLoginFragment.logTag, JsonFormatter.format(String.valueOf(result), "  "));
		if (ResponseChecker.isSuccess(result)) {
			fragment.session.setMoneyPwd(fragment.passwordEdit.getText().toString().trim());
			// These keys are read without a presence check, so a success response must carry all
			// of them or toString throws.
			fragment.session.setBankId(result.get("BANKID").toString());
			fragment.session.setBankName(result.get("BANKNAME").toString());
			fragment.session.setBankType(result.get("BANKTYPE").toString());
			fragment.session.setCustBankAcctNo(result.get("CUSTBANKACCTNO").toString());
			fragment.session.setIfRate(result.get("IFRATE").toString());
			fragment.session.setMoneyType(result.get("MONEYTYPE").toString());
			fragment.session.setMoneyType(result.get("MONEYTYPE").toString());
			// When hasValue reports no value, the session field is set to an empty string.
			if (DataMapHelper.hasValue(result, "TRADERNO")) {
				fragment.session.setTraderNo(result.get("TRADERNO").toString());
			} else {
				fragment.session.setTraderNo("");
			}
			if (DataMapHelper.hasValue(result, "ISQUERY")) {
				fragment.session.setIsQuery(result.get("ISQUERY").toString());
			} else {
				fragment.session.setIsQuery("");
			}
			if (DataMapHelper.hasValue(result, "VERSION")) {
				String version = result.get("VERSION").toString();
				if ("0".equals(version)) {
					// Progress is left showing here; PwdTypeQueryTask hides it when a result comes
					// back.
					new PwdTypeQueryTask(fragment, 1).execute();
					new PwdTypeQueryTask(fragment, 0).execute();
					new PwdTypeQueryTask(fragment, 2).execute();
				} else if ("1".equals(version)) {
					fragment.session.setInPwdType(result.get("INPWDTYPE").toString());
					fragment.session.setOutPwdType(result.get("OUTPWDTYPE").toString());
					fragment.session.setQueryPwdType(result.get("QUERYPWDTYPE").toString());
					FundsLoginFragment.refresh(fragment);
					FundsLoginFragment.hideProgress(fragment);
				}
			} else {
				new PwdTypeQueryTask(fragment, 1).execute();
				new PwdTypeQueryTask(fragment, 0).execute();
				new PwdTypeQueryTask(fragment, 2).execute();
			}
		} else {
			// A non-empty failure map goes to the error handler; a null or empty result gets a
			// generic toast instead.
			if (result != null && result.size() > 0) {
				fragment.errorHandler.handleError(null, fragment.context, result, true);
			} else {
				fragment.showToast("请求发生了异常，请稍后重试！");
			}
			FundsLoginFragment.hideProgress(fragment);
			FundsLoginFragment.clearPassword(fragment);
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		// Reset on each login so PwdTypeQueryTask counts only this attempt's three results.
		fragment.pwdTypeCount = 0;
		FundsLoginFragment.showProgress(fragment);
	}
}
