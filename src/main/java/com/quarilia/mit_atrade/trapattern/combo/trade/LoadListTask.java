/*
 * Loads the trader's order list on a background thread, using only the account's trader id and
 * password. A successful reply's DATAS array replaces the contents of the fragment's orderList,
 * and orderAdapter is then notified so the list redraws. The pull-to-refresh indicator is
 * completed whatever the outcome. A failed reply goes to the error handler, and the previous rows
 * stay in place.
 */
package com.quarilia.mit_atrade.trapattern.combo.trade;

import android.os.AsyncTask;

import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.util.ResponseChecker;
import com.quarilia.mit_atrade.commons.util.json.JsonFormatter;
import com.quarilia.mit_atrade.trapattern.nfxg.ComboTradeApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

final class LoadListTask extends AsyncTask
{

    @Override
    protected final Object doInBackground(Object... params)
    {
        Map reqParams = new HashMap();
        reqParams.put("TRADERID", fragment.account.getTraderId());
        reqParams.put("TRADEPWD", fragment.account.getTradePwd());
        ComboTradeApi comboTradeApi = new ComboTradeApi();

        return comboTradeApi.queryOrderList(reqParams);
    }

    @Override
    protected final void onPostExecute(Object result)
    {
        Map resultMap = (Map) result;
        super.onPostExecute(resultMap);
        Logger.debug(ComboOrderFragment2.TAG, JsonFormatter.format(resultMap.toString(), "  "));
        // The refresh is ended before the result is checked, so the spinner also stops when the
        // request fails.
        fragment.refreshListView.onRefreshComplete();
        if (ResponseChecker.isSuccess(resultMap)) {
            Logger.debug(ComboOrderFragment2.TAG, resultMap.toString());
            ArrayList dataList = (ArrayList) resultMap.get("DATAS");
            // The list is emptied and refilled in place rather than replaced, so code that holds
            // the orderList reference sees the new rows once the adapter is notified.
            fragment.orderList.clear();
            // A successful reply is expected to carry DATAS, because addAll is given that value
            // without a null check.
            fragment.orderList.addAll(dataList);
            fragment.orderAdapter.notifyDataSetChanged();
        } else {
            fragment.errorHandler
                    .handleError(null, fragment.context, resultMap, true);
        }
    }

    @Override
    protected final void onPreExecute()
    {
        super.onPreExecute();
    }

    final ComboOrderFragment2 fragment;

    LoadListTask(ComboOrderFragment2 fragment)
    {
        this.fragment = fragment;
    }
}
