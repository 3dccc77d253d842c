/*
 * Sends the transfer-out request with the token passed in by FetchTokenTask. The request is built
 * from the owner's session plus the typed amount and password. On return it hides the progress
 * shown by FetchTokenTask and shows the server MSG, or a default text. It clears the inputs on
 * success and calls finishTransfer in both cases.
 */
package com.quarilia.mit_atrade.funds;

import android.os.AsyncTask;

import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.util.ResponseChecker;
import com.quarilia.mit_atrade.commons.util.json.JsonFormatter;

import java.util.HashMap;
import java.util.Map;

final class FundsTransferOutTask extends AsyncTask {
    final FundsTransferFragment owner;
    private String token;

    public FundsTransferOutTask(FundsTransferFragment fundsTransferFragment, String token) {
        owner = fundsTransferFragment;
        this.token = token;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        Map map = new HashMap();
        map.put("CUSTBANKACCTNO", owner.session.getCustBankAcctNo());
        map.put("CUSTTRADEID", owner.session.getCustTradeId());
        map.put("BANKID", owner.session.getBankId());
        map.put("BUSINTYPE", "0");
        map.put("MONEYSTY", "0");
        map.put("MONEYTYPE", "0");
        map.put("TRADERNO", owner.session.getTraderNo());
        map.put("CHANGEMONEY", owner.amountEdit.getText().toString().trim());
        map.put("MEMO", "出金交易");
        map.put("TOKEN", token);
        // Type 0 sends the typed text as the funds password. Type 1 sends the stored funds
        // password plus the typed text as the bank password. With no password type, only the
        // stored funds password is sent. Any other type sends no password field.
        if (owner.hasPwd) {
            if (owner.pwdType == 0) {
                map.put("CUSTMONEYPWD", owner.pwdEdit.getText().toString().trim());
            } else if (owner.pwdType == 1) {
                map.put("CUSTMONEYPWD", owner.session.getMoneyPwd());
                map.put("CUSTBANKPASS", owner.pwdEdit.getText().toString().trim());
            }
        } else {
            map.put("CUSTMONEYPWD", owner.session.getMoneyPwd());
        }
        return owner.service.queryFunds9005(map);
    }

    @Override
    protected final void onPostExecute(Object o) {
        Map resultMap = (Map) o;
        super.onPostExecute(resultMap);
        Logger.debug(FundsTransferFragment.logTag, JsonFormatter.format(resultMap.toString(), "  "));
        // Progress is hidden before any message, for both outcomes.
        FundsTransferFragment.hideProgress(owner);
        if (ResponseChecker.isSuccess(resultMap)) {
            if (resultMap.containsKey("MSG")) {
                FundsTransferFragment.showMessage(owner, resultMap.get("MSG").toString());
            } else {
                FundsTransferFragment.showMessage(owner, "资金申请已成功发出，等待审核");
            }
            owner.clearInputs();
        } else {
            FundsTransferFragment.showMessage(owner, FundsTransferFragment.getResponseMessage(resultMap, "出金操作出错"));
        }
        FundsTransferFragment.finishTransfer(owner);
    }

}
