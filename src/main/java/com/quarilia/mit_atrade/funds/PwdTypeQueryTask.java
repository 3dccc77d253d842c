/*
 * Queries one password type, chosen by the number given at construction, for the session's bank
 * and trade ID, and writes the returned type into the matching session field. FundsLoginTask
 * starts three of these. Each successful result raises the fragment's shared counter, and the
 * result that brings it to 3 calls refresh.
 */
package com.quarilia.mit_atrade.funds;

import android.os.AsyncTask;

import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.util.ResponseChecker;
import com.quarilia.mit_atrade.commons.util.json.JsonFormatter;

import java.util.HashMap;
import java.util.Map;

/**
 * 密码类型查询 任务<br/>
 */
final class PwdTypeQueryTask extends AsyncTask {
	/**
	 * Sent as IOTYPE; 0 sets the out type, 1 the in type and 2 the query type, and other values
	 * store nothing.
	 */
	private int pwdType;
	final FundsLoginFragment fragment;

	public PwdTypeQueryTask(FundsLoginFragment loginFragment, int pwdType) {
		this.fragment = loginFragment;
		this.pwdType = pwdType;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected final Object doInBackground(Object[] objects) {
		Map paramMap = new HashMap();
		paramMap.put("IOTYPE", String.valueOf(pwdType));
		paramMap.put("BANKID", fragment.session.getBankId());
		paramMap.put("CUSTTRADEID", fragment.session.getCustTradeId());
		return fragment.service.queryFunds90012(paramMap);
	}

	@Override
	protected final void onPostExecute(Object objResult) {
		Map result = (Map) objResult;
		super.onPostExecute(result);
		Logger.debug(FundsLoginFragment.logTag, JsonFormatter.format(result.toString(), "  "));
		// Hidden on every result, so the dialog closes when the first of the three queries
		// returns.
		FundsLoginFragment.hideProgress(fragment);
		if (ResponseChecker.isSuccess(result)) {
			if (result.containsKey("NEEDFLAG") && result.get("NEEDFLAG") != null) {
				String needFlag = result.get("NEEDFLAG").toString();
				// PASSTYPE is read only when NEEDFLAG is "Y". Otherwise the session type is left
				// unchanged.
				if (needFlag.equals("Y")) {
					String passType = result.get("PASSTYPE").toString();
					switch (pwdType) {
						case 0:
							this.fragment.session.setOutPwdType(passType);
							break;
						case 1:
							this.fragment.session.setInPwdType(passType);
							break;
						case 2:
							this.fragment.session.setQueryPwdType(passType);
							break;
					}
				}
			}
			synchronized (this.fragment) {
				// Failed queries are not counted, so if any query fails the count stays below 3
				// and no refresh happens.
				fragment.pwdTypeCount++;
				Logger.debug(FundsLoginFragment.logTag, "mPswTypeNum = " + fragment.pwdTypeCount);
				if (fragment.pwdTypeCount == 3) {
					Logger.debug(FundsLoginFragment.logTag, "payPwdType = " + fragment.session.getInPwdType() + "gainPwdType = " + fragment.session.getOutPwdType()
							+ "remainPwdType = " + fragment.session.getQueryPwdType());
					// 三种密码类型都查回来了后
					FundsLoginFragment.refresh(this.fragment);
				}
			}
		} else {
			fragment.errorHandler.handleError(null, this.fragment.context, result, true);
		}
	}

}
