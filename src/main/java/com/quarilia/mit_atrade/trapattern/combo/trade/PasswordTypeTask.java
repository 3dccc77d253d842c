/*
 * Asks the server, through fundsModel.queryFunds90012, which password type one funds operation
 * needs, and stores the answer in sessionManager. VerifyFundsPasswordTask starts three of these
 * tasks, for ioType 1, 0 and 2. Each successful reply adds one to fragment.selectionIndex. The
 * reply that brings the count to 3 opens the funds page, hides the progress and login dialog and
 * clears the password box. A failed reply goes to errorHandler and does not add to the count.
 */
package com.quarilia.mit_atrade.trapattern.combo.trade;

import android.os.AsyncTask;

import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.util.ResponseChecker;
import com.quarilia.mit_atrade.commons.util.json.JsonFormatter;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取密码类型异步任务
 *
 */
final class PasswordTypeTask extends AsyncTask {
    final TradeFundsFragment fragment;
    /**
     * Operation code, sent as IOTYPE and used to pick the setter: 0 is funds out, 1 is funds in, 2
     * is query.
     */
    private int ioType;

    public PasswordTypeTask(TradeFundsFragment fragment, int type) {
        super();
        this.fragment = fragment;
        ioType = type;
    }

    /**
     * Runs off the UI thread. IOTYPE is sent as a decimal string, e.g. "1", together with the bank
     * id and customer trade id that VerifyFundsPasswordTask saved in sessionManager.
     */
    protected final Object doInBackground(Object[] params) {
        final Map map = new HashMap();
        map.put("IOTYPE", String.valueOf(ioType));
        map.put("BANKID", fragment.sessionManager.getBankId());

        map.put("CUSTTRADEID", fragment.sessionManager.getCustTradeId());

        return fragment.fundsModel.queryFunds90012(map);
    }

    protected final void onPostExecute(final Object result) {
        final Map resultMap = (Map) result;
        super.onPostExecute(resultMap);
        Logger.debug(TradeFundsFragment.TAG, JsonFormatter.format(
                resultMap.toString(), "  "));

        if (ResponseChecker.isSuccess(resultMap)) {
            // The type is stored only when NEEDFLAG is present, non-null and exactly "Y".
            // Otherwise the session setter is not called, but the reply still counts toward the
            // three below.
            if (resultMap.containsKey("NEEDFLAG")
                    && resultMap.get("NEEDFLAG") != null) {
                String needFlag = resultMap.get("NEEDFLAG").toString();

                if (needFlag.equals("Y")) {
                    String passType = resultMap.get("PASSTYPE").toString();
                    switch (ioType) {
                        // 出金
                        case 0:
                            fragment.sessionManager.setOutPwdType(passType);
                            break;
                        // 入金
                        case 1:
                            fragment.sessionManager.setInPwdType(passType);
                            break;
                        // 查询
                        case 2:
                            fragment.sessionManager.setQueryPwdType(passType);
                            break;
                    }
                }

            }

            // The count does not depend on which ioType replies last; the page opens on whichever
            // successful reply is the third.
            synchronized (fragment) {
                fragment.selectionIndex = fragment.selectionIndex + 1;
                Logger.debug(TradeFundsFragment.TAG, "mPswTypeNum = " + fragment.selectionIndex);
                if (fragment.selectionIndex == 3) {// 数量正确
                    Logger.debug(
                            TradeFundsFragment.TAG, "payPwdType = "
                                    + fragment.sessionManager.getInPwdType() + "gainPwdType = " + fragment.sessionManager.getOutPwdType() + "remainPwdType = "
                                    + fragment.sessionManager.getQueryPwdType());
                    // 跳转到资金页面
                    fragment.showFundsFragment();
                    TradeFundsFragment.hideProgress(fragment);
                    TradeFundsFragment.dismissLoginDialog(fragment);
                    // 清空密码框
                    TradeFundsFragment.pwdEdit.setText("");
                }
            }

        } else {
            fragment.errorHandler.handleError(null, fragment.activity, resultMap, true);
            TradeFundsFragment.hideProgress(fragment);
            // 清空密码框
            TradeFundsFragment.pwdEdit.setText("");
        }
    }
}
