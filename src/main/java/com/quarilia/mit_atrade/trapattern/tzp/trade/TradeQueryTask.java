/*
 * Fetches one page of trade history for TzpHistoryFragment in the background and merges it into
 * the fragment's list on the UI thread. doInBackground reads the trader ID, date range and page
 * from the fragment. onPostExecute stops the refresh indicator and then replaces or appends rows
 * depending on isLoadMore, or passes a failed response to the error handler.
 */
package com.quarilia.mit_atrade.trapattern.tzp.trade;

import android.os.AsyncTask;

import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.util.ResponseChecker;
import com.quarilia.mit_atrade.commons.util.json.JsonFormatter;
import com.quarilia.mit_atrade.trapattern.tzp.TradeApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

final class TradeQueryTask extends AsyncTask {
	final TzpHistoryFragment owner;
	
	TradeQueryTask(TzpHistoryFragment frag) {
		this.owner = frag;
	}
	@Override
	protected final Object doInBackground(Object... params) {
		Map paramsMap = new HashMap();
		// 交易账户
		paramsMap.put("TRADERID", owner.traderInfo.getTraderId());
		// 开始日期
		paramsMap.put("BDATE", owner.beginDateText.getText().toString().replace("/", ""));
		// 结束日期
		paramsMap.put("EDATE", owner.endDateText.getText().toString().replace("/", ""));
		// 当前页显示记录条数
		paramsMap.put("ROWS", String.valueOf(20));
		// 当前页值
		paramsMap.put("PAGE", String.valueOf(owner.page));

		return new TradeApi().queryHistory(paramsMap);
	}
	@Override
    protected final void onPostExecute(Object result) {
    	Map responseData = (Map)result;
        super.onPostExecute(responseData); 
        
        Logger.debug(TzpHistoryFragment.TAG, JsonFormatter.format(responseData.toString(), "  "));
        owner.refreshListView.onRefreshComplete();
        if (ResponseChecker.isSuccess(responseData)) {
            Logger.debug(TzpHistoryFragment.TAG, responseData.toString());
            // 返回数据列表
            ArrayList dataList = (ArrayList)responseData.get("DATAS");
            // An empty load-more page undoes the increment from onLoadMore: at page 3 with no
            // rows, page returns to 2, so the next load asks for page 3 again.
            if (owner.isLoadMore && dataList.size() <= 0) {
            	owner.page--;
            } else {
            	// A pull refresh clears first so the new first page replaces the old rows, while
            	// load more appends after them.
            	if (!owner.isLoadMore) owner.dataList.clear();
            	owner.dataList.addAll(dataList);
            	owner.listAdapter.notifyDataSetChanged();	
            }
        } else {
        	owner.errorHandler.handleError(null, owner.hostActivity, responseData, true);
        }
    }
    
    @Override
    protected final void onPreExecute() {
    	super.onPreExecute();   
    }
}
