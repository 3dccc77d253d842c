/*
 * Fetches a token before an order action and then chains to the task that needs it. Action 0
 * starts SubmitOrderTask and action 1 starts CancelOrderTask, each with the TOKEN string from the
 * reply. Progress is shown in onPreExecute and stays up while the chained task runs, since that
 * task hides it. On a failed reply, or one without TOKEN, the error is handled and progress is
 * hidden here.
 */
package com.quarilia.mit_atrade.trapattern.combo.trade;

import android.os.AsyncTask;

import com.quarilia.mit_atrade.adapter.CommonAdapter;
import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.util.ResponseChecker;
import com.quarilia.mit_atrade.commons.util.json.JsonFormatter;

import java.util.Map;

final class FetchTokenTask extends AsyncTask
{
    public FetchTokenTask(ComboOrderFragment2 fragment, int action)
    {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    protected final Object doInBackground(Object... params)
    {
        CommonAdapter adapter = new CommonAdapter();
        return adapter.getMt1009();
    }

    @Override
    protected final void onPostExecute(Object result)
    {
        Map resultMap = (Map) result;
        super.onPostExecute(resultMap);
        Logger.debug(ComboOrderFragment2.TAG, JsonFormatter.format(resultMap.toString(), "  "));
        // Both checks are needed because the token is read with get("TOKEN").toString(), which
        // would fail on a missing key.
        if (ResponseChecker.isSuccess(resultMap) && resultMap.containsKey("TOKEN")) {
            // 0：下单，1：撤单
            if (action == 0) {
                (new SubmitOrderTask(fragment, resultMap.get("TOKEN").toString())).execute(new Void[0]);
            } else {
                // An action value other than 0 or 1 starts no task.
                if (action == 1) {
                    (new CancelOrderTask(fragment, resultMap.get("TOKEN").toString())).execute(new Void[0]);
                }
            }
        } else {
            // The error is handled before progress is hidden, so the progress stays visible while
            // the error is being reported.
            fragment.errorHandler
                    .handleError(null, fragment.context, resultMap, true);
            fragment.hideProgress();
        }
    }

    @Override
    protected final void onPreExecute()
    {
        super.onPreExecute();
        fragment.showProgress();
    }

    final ComboOrderFragment2 fragment;
    private int action = -1;
}
