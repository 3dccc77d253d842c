/*
 * Fetches one page of deals for the current trader off the UI thread and merges it into the
 * fragment's list. doInBackground reads the fragment's trader info and page number to build the
 * request. onPostExecute first ends the pull-to-refresh spinner. On success it replaces the items
 * on a refresh, or appends them on a load-more, where an empty page steps the page number back.
 * Failed responses go to the fragment's error handler.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.os.AsyncTask;

import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.util.ResponseChecker;
import com.quarilia.mit_atrade.commons.util.json.JsonFormatter;
import com.quarilia.mit_atrade.trapattern.otc.OtcApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

final class DealListTask extends AsyncTask<Void, Void, Map> {
    final OtcDealFragment fragment;

    DealListTask(OtcDealFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected final Map doInBackground(Void... params) {
        Map rst = null;
        Map param = new HashMap();
        param.put("TRADERID", fragment.traderInfo.traderId);
        param.put("TRADERNO", fragment.traderInfo.getTraderNo());
        param.put("TRADEPWD", fragment.traderInfo.getTradePwd());

        // A fixed page size of 20 rows; PAGE is the fragment's 1-based page, so page 3 asks for
        // rows 41 to 60.
        param.put("ROWS", String.valueOf(20));
        param.put("PAGE", String.valueOf(fragment.page));
        OtcApi otcApi = new OtcApi();
        rst = otcApi.queryDeals(param);
        return rst;
    }

    @Override
    protected final void onPostExecute(Map values) {
        super.onPostExecute(values);
        Logger.debug(OtcDealFragment.TAG, JsonFormatter.format(values.toString(), "  "));
        fragment.listView.onRefreshComplete();
        if (ResponseChecker.isSuccess(values)) {
            if (values != null && values.size() > 0) {
                ArrayList result = (ArrayList) values.get("DATAS");
                // An empty load-more page means the end was reached: with page 3 empty, page drops
                // back to 2, so the next pull-up asks for page 3 again.
                if (fragment.loadingMore && result.size() <= 0) {
                    fragment.page--;
                    fragment.showToast("加载完毕");
                } else {
                    // A refresh replaces the whole list; a load-more keeps the earlier rows and
                    // appends.
                    if (!fragment.loadingMore) {
                        fragment.items.clear();
                    }
                    if (result.size() > 0) {
                        fragment.items.addAll(result);
                    }
                    fragment.adapter.notifyDataSetChanged();
                }
            }
        } else {
            fragment.errorHandler.handleError(null, fragment.context, values, true);
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }
}
