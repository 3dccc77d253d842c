/*
 * Runs a deposit off the UI thread as two server calls: a token request, then the deposit request
 * built from the fragment's session and inputs. onPreExecute shows the fragment's progress.
 * doInBackground returns either the failed token reply or the deposit reply. onPostExecute hides
 * progress, clears the password and shows a result dialog. Both replies are Maps checked by
 * ResponseChecker, so a token failure reaches the user through the same dialog path as a deposit
 * failure.
 */
package com.quarilia.mit_atrade.funds;

import android.os.AsyncTask;

import com.quarilia.mit_atrade.adapter.CommonAdapter;
import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.util.ResponseChecker;

import java.util.HashMap;
import java.util.Map;

/**
 * 入金（银行账户 → 市场账户）：取令牌，以MTZJ9005（BUSINTYPE 1）提交
 */
final class FundsPayTask extends AsyncTask {
	final FundsPayFragment fragment;

	FundsPayTask(FundsPayFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected final void onPreExecute() {
		FundsPayFragment.showProgress(fragment);
	}

	@Override
	protected final Object doInBackground(Object... params) {
		Map<String, Object> token = new CommonAdapter().getMt1009();
		// Returning the token reply itself lets onPostExecute show its message, and no deposit is
		// sent unless the reply has a TOKEN key.
		if (!ResponseChecker.isSuccess(token) || !token.containsKey("TOKEN")) {
			return token;
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("CUSTBANKACCTNO", fragment.session.getCustBankAcctNo());
		map.put("CUSTTRADEID", fragment.session.getCustTradeId());
		map.put("BANKID", fragment.session.getBankId());
		map.put("BUSINTYPE", "1");
		map.put("MONEYSTY", "0");
		map.put("MONEYTYPE", "0");
		map.put("TRADERNO", fragment.session.getTraderNo());
		map.put("CHANGEMONEY", fragment.amountEdit.getText().toString().trim());
		map.put("MEMO", "入金交易");
		map.put("TOKEN", token.get("TOKEN").toString());
		// The typed password goes into CUSTMONEYPWD only when the password row is shown and
		// pwdType is 0; otherwise the session's stored money password is sent.
		map.put("CUSTMONEYPWD", fragment.hasPwd && fragment.pwdType == 0 ? fragment.pwdEdit.getText().toString().trim()
				: fragment.session.getMoneyPwd());
		// With pwdType 1 the typed text is sent as CUSTBANKPASS, while CUSTMONEYPWD still carries
		// the session value.
		if (fragment.hasPwd && fragment.pwdType == 1) {
			map.put("CUSTBANKPASS", fragment.pwdEdit.getText().toString().trim());
		}
		return fragment.service.queryFunds9005(map);
	}

	@Override
	protected final void onPostExecute(Object result) {
		Map map = (Map) result;
		Logger.debug(FundsPayFragment.logTag, String.valueOf(map));
		FundsPayFragment.hideProgress(fragment);
		FundsPayFragment.clearPassword(fragment);
		if (ResponseChecker.isSuccess(map)) {
			// Only success clears the amount; after a failure the typed amount stays in the field.
			fragment.amountEdit.setText("");
			FundsPayFragment.showInfoDialog(fragment, FundsPayFragment.getResponseMessage(map, "入金成功"));
		} else {
			FundsPayFragment.showInfoDialog(fragment, FundsPayFragment.getResponseMessage(map, "入金操作出错"));
		}
	}
}
