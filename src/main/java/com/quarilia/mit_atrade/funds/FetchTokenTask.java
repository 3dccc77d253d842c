/*
 * Fetches a token in the background for the transfer-out screen and, on success, starts
 * FundsTransferOutTask with it. The progress dialog shown in onPreExecute stays up until that task
 * hides it. On failure the response goes to the owner's error handler and progress is hidden here
 * instead.
 */
package com.quarilia.mit_atrade.funds;

import android.os.AsyncTask;

import com.quarilia.mit_atrade.adapter.CommonAdapter;
import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.util.ResponseChecker;
import com.quarilia.mit_atrade.commons.util.json.JsonFormatter;

import java.util.Map;

final class FetchTokenTask extends AsyncTask {
    final FundsTransferFragment owner;

    FetchTokenTask(FundsTransferFragment fundsTransferFragment) {
        owner = fundsTransferFragment;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return new CommonAdapter().getMt1009();
    }

    @Override
    protected final void onPostExecute(Object o) {
        Map map = (Map) o;
        super.onPostExecute(map);
        Logger.debug(FundsTransferFragment.logTag, JsonFormatter.format(map.toString(), "  "));
        // Both a success code and a TOKEN key are needed, so a success response without TOKEN
        // takes the error path.
        if (ResponseChecker.isSuccess(map) && map.containsKey("TOKEN")) {
            new FundsTransferOutTask(owner, map.get("TOKEN").toString()).execute(new Void[0]);
        } else {
            owner.errorHandler.handleError(null, owner.activity, map, true);
            FundsTransferFragment.hideProgress(owner);
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        FundsTransferFragment.showProgress(owner);
    }

}
