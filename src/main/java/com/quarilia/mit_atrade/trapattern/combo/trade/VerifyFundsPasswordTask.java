/*
 * Checks the trimmed funds password with fundsModel.queryFunds9001 and shows the fragment's
 * progress while the request runs. On success it saves the password and the returned bank, rate
 * and currency fields in sessionManager. It then gets the three password types straight from the
 * reply when VERSION is "1". When VERSION is "0" or absent, it starts three PasswordTypeTask
 * requests instead, and those open the funds page once all three succeed. On failure the error
 * handler runs, the progress hides and the password box is cleared.
 */
package com.quarilia.mit_atrade.trapattern.combo.trade;

import android.os.AsyncTask;

import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.util.ResponseChecker;
import com.quarilia.mit_atrade.commons.util.map.DataMapHelper;
import com.quarilia.mit_atrade.commons.util.json.JsonFormatter;

import java.util.HashMap;
import java.util.Map;

/**
 * 验证资金密码异步任务
 *
 */
final class VerifyFundsPasswordTask extends AsyncTask {
    final TradeFundsFragment fragment;

    VerifyFundsPasswordTask(TradeFundsFragment fragment) {
        super();
        this.fragment = fragment;
    }

    protected final Object doInBackground(Object[] params) {
        final Map map = new HashMap();
        map.put("CUSTTRADEID", fragment.sessionManager.getCustTradeId());
        // The password is trimmed, so leading and trailing spaces are not sent; onPostExecute
        // reads the box again and saves the same trimmed text.
        map.put("CUSTMONEYPWD", TradeFundsFragment.pwdEdit.getText()
                .toString().trim());

        return fragment.fundsModel.queryFunds9001(map);
    }

    protected final void onPostExecute(Object obj) {
        final Map map = (Map) obj;
        super.onPostExecute(map);
        Logger.debug(TradeFundsFragment.TAG, JsonFormatter.format(map.toString(), "  "));

        if (ResponseChecker.isSuccess(map)) {
            fragment.sessionManager.setMoneyPwd(TradeFundsFragment.pwdEdit.getText().toString()
                    .trim());

            // These six keys are read with no presence check, unlike TRADERNO and ISQUERY below,
            // so toString is called on each value a successful reply returns.
            fragment.sessionManager.setBankId(map.get("BANKID").toString());
            fragment.sessionManager.setBankName(map.get("BANKNAME").toString());
            fragment.sessionManager.setBankType(map.get("BANKTYPE").toString());
            fragment.sessionManager.setCustBankAcctNo(map.get("CUSTBANKACCTNO").toString());
            fragment.sessionManager.setIfRate(map.get("IFRATE").toString());
            fragment.sessionManager.setMoneyType(map.get("MONEYTYPE").toString());

            // 返回交易员号
            if (DataMapHelper.hasValue(map, "TRADERNO")) {
                fragment.sessionManager.setTraderNo(map.get("TRADERNO").toString());
            } else {
                fragment.sessionManager.setTraderNo("");
            }

            // 是否查询
            if (DataMapHelper.hasValue(map, "ISQUERY")) {
                fragment.sessionManager.setIsQuery(map.get("ISQUERY").toString());
            } else {
                fragment.sessionManager.setIsQuery("");
            }

            if (DataMapHelper.hasValue(map, "VERSION")) {
                final String version = map.get("VERSION").toString();

                // VERSION "0" requests each type separately: in (1), out (0) and query (2), each
                // counted by PasswordTypeTask toward a total of three. A VERSION other than "0" or
                // "1" matches neither branch, and the page, progress and password box are left as
                // they are.
                if ("0".equals(version)) { // 版本号=0，逐项查询密码类型
                    // 获取入金密码类型信息
                    new PasswordTypeTask(fragment, 1).execute(new Void[0]);
                    // 获取出金密码类型信息
                    new PasswordTypeTask(fragment, 0).execute(new Void[0]);
                    // 获取查询密码类型信息
                    new PasswordTypeTask(fragment, 2).execute(new Void[0]);
                } else if ("1".equals(version)) {// 版本号=1，则直接拿密码类型进行处理
                    // In version 1 all three types come in this reply, so the funds page opens
                    // here without the counting tasks.
                    fragment.sessionManager.setInPwdType(map.get("INPWDTYPE").toString());
                    fragment.sessionManager.setOutPwdType(map.get("OUTPWDTYPE").toString());
                    fragment.sessionManager.setQueryPwdType(map.get("QUERYPWDTYPE").toString());

                    // 跳转到资金页面
                    fragment.showFundsFragment();
                    TradeFundsFragment.hideProgress(fragment);
                    TradeFundsFragment.dismissLoginDialog(fragment);
                    // 清空密码框
                    TradeFundsFragment.pwdEdit.setText("");
                }
            } else // 版本号没有返回，逐项查询密码类型
            {
                // 获取入金密码类型信息
                new PasswordTypeTask(fragment, 1).execute(new Void[0]);
                // 获取出金密码类型信息
                new PasswordTypeTask(fragment, 0).execute(new Void[0]);
                // 获取查询密码类型信息
                new PasswordTypeTask(fragment, 2).execute(new Void[0]);
            }
        } else {
            fragment.errorHandler.handleError(null, fragment.activity, map, true);
            TradeFundsFragment.hideProgress(fragment);
            // 清空密码框
            TradeFundsFragment.pwdEdit.setText("");
        }
    }

    /**
     * Runs on the UI thread before doInBackground, so the progress is visible before the request
     * is sent.
     */
    protected final void onPreExecute() {
        super.onPreExecute();
        TradeFundsFragment.showProgress(fragment);
    }
}
