/*
 * Fetches a one-time token through CommonAdapter.getMt1009 and, depending on type, passes it to
 * StopLossSubmitTask or StopLossCancelTask. The progress dialog opens in onPreExecute; on success
 * it stays up through the follow-up task, and on failure it is closed here after the error is
 * reported. Going on needs both a success flag and a TOKEN key in the response.
 */
package com.quarilia.mit_atrade.trapattern.combo.trade;

import android.os.AsyncTask;

import com.quarilia.mit_atrade.adapter.CommonAdapter;
import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.util.ResponseChecker;
import com.quarilia.mit_atrade.commons.util.json.JsonFormatter;

import java.util.Map;

/**
 * 获取令牌任务
 *
 */
final class StopLossTokenTask extends AsyncTask<Object, Void, Object> {

	/**
	 * Handed to the follow-up task along with the token.
	 */
	final StopLossFragment stopLossFragment;
	/**
	 * type selects what follows a successful token fetch: 0 submits a stop order, 1 cancels an
	 * order, and any other value starts nothing.
	 */
	private int type = -1;

	public StopLossTokenTask(StopLossFragment stopLossFragment, int type) {
		this.stopLossFragment = stopLossFragment;
		this.type = type;
	}

    @Override
    protected final Object doInBackground(Object... params) {
        CommonAdapter commonAdapter = new CommonAdapter();
        // Runs on the background thread; the raw response map goes to onPostExecute.
        return commonAdapter.getMt1009();
    }
    
    @Override
    protected final void onPostExecute(Object object) {
        Map<String, Object> result = (Map) object;
        super.onPostExecute(result);
        Logger.debug(StopLossFragment.TAG, JsonFormatter.format(result.toString(), "  "));
        // On success the progress shown in onPreExecute stays up until the submit or cancel task's
        // onPostExecute hides it. On failure it is hidden here.
        if (ResponseChecker.isSuccess(result) && result.containsKey("TOKEN")) {
            if (this.type == 0) {
                // The token is converted with toString, so any non-null value type is accepted.
                new StopLossSubmitTask(this.stopLossFragment, result.get("TOKEN").toString()).execute();
            } else if (this.type == 1) {
                new StopLossCancelTask(this.stopLossFragment, result.get("TOKEN").toString()).execute();
            }
        } else {
            this.stopLossFragment.errorHandler.handleError(null, this.stopLossFragment.context, result, true);
            StopLossFragment.hideProgress(this.stopLossFragment);
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        StopLossFragment.showProgress(this.stopLossFragment);
    }
}
