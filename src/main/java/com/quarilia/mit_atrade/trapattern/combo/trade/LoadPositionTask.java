/*
 * Loads the trader's position in the currently selected ware through ComboTradeApi.queryPosition,
 * showing the panel's progress dialog while it runs. On success, the first DATAS record becomes
 * panel.positionInfo and fills the position labels, the price bounds (limitDown, newPrice,
 * limitUp, minPrice), positionType and positionNum that OrderButtonClickListener later reads. It
 * then enables submit only when a holding exists and sets the stop-loss and stop-profit hints to
 * the price range each side allows. Failed responses go to the panel's errorHandler.
 */
package com.quarilia.mit_atrade.trapattern.combo.trade;

import android.os.AsyncTask;

import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.util.ResponseChecker;
import com.quarilia.mit_atrade.commons.util.map.DataMapHelper;
import com.quarilia.mit_atrade.commons.util.json.JsonFormatter;
import com.quarilia.mit_atrade.commons.util.number.NumberUtil;
import com.quarilia.mit_atrade.trapattern.nfxg.ComboTradeApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 加载持仓信息任务
 *
 */
final class LoadPositionTask extends AsyncTask<Object, Void, Object> {
    final StopLossFragment panel;

    LoadPositionTask(StopLossFragment panel) {
        this.panel = panel;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        // WAREID selects which ware is queried; it is whatever the panel's wareId holds at the
        // moment the task runs.
        Map<String, String> param = new HashMap();
        param.put("TRADEPWD", this.panel.traderInfo.getTradePwd());
        param.put("TRADERID", this.panel.traderInfo.getTraderId());
        param.put("WAREID", this.panel.wareId);
        ComboTradeApi api = new ComboTradeApi();
        return api.queryPosition(param);
    }

    @Override
    protected final void onPostExecute(Object object) {
        Map<String, Object> result = (Map) object;
        super.onPostExecute(result);
        // Progress and refresh states are closed before any result check, so both end on success
        // and on failure.
        StopLossFragment.hideProgress(this.panel);
        this.panel.refreshView.onRefreshComplete();
        Logger.debug(StopLossFragment.TAG, JsonFormatter.format(result.toString(), "  "));
        if (ResponseChecker.isSuccess(result)) {
            List<Map<String,Object>> dataList = (ArrayList) result.get("DATAS");
            // An empty DATAS list leaves every label, bound and the submit button as they were.
            if (dataList.size() > 0) {
                this.panel.positionInfo = dataList.get(0);
                StopLossFragment.refreshData(this.panel);
                Map<String,Object> data = dataList.get(0);
                // B maps to positionType 1 (buy), S to 2 (sell), anything else to 0 with the raw
                // code shown; if BUYORSAL is absent the previous type is kept.
                if (DataMapHelper.hasValue(data, "BUYORSAL")) {
                    if (((String) data.get("BUYORSAL")).equals("B")) {
                        this.panel.positionType = 1;
                        this.panel.positionLabel.setText("持仓: 买入");
                    } else if (((String) data.get("BUYORSAL")).equals("S")) {
                        this.panel.positionType = 2;
                        this.panel.positionLabel.setText("持仓: 卖出");
                    } else {
                        this.panel.positionType = 0;
                        this.panel.positionLabel.setText("持仓: " + (String) data.get("BUYORSAL"));
                    }
                }
                if (DataMapHelper.hasValue(data, "NUM")) {
                    this.panel.positionNumLabel.setText("数量: " + (String) data.get("NUM"));
                }
                if (DataMapHelper.hasValue(data, "AVGPRICE")) {
                    this.panel.avgPriceLabel.setText("持仓均价: " + (String) data.get("AVGPRICE"));
                }
                // Bounds are stored as the strings received; a missing key keeps the value from an
                // earlier load.
                if (DataMapHelper.hasValue(data, "LIMITDOWN")) {
                    this.panel.limitDownLabel.setText("跌停: " + (String) data.get("LIMITDOWN"));
                    this.panel.limitDown = (String) data.get("LIMITDOWN");
                }
                if (DataMapHelper.hasValue(data, "NEWPRICE")) {
                    this.panel.newPriceLabel.setText("市价: " + (String) data.get("NEWPRICE"));
                    this.panel.newPrice = (String) data.get("NEWPRICE");
                }
                if (DataMapHelper.hasValue(data, "LIMITUP")) {
                    this.panel.limitUpLabel.setText("涨停: " + (String) data.get("LIMITUP"));
                    this.panel.limitUp = (String) data.get("LIMITUP");
                }
                if (DataMapHelper.hasValue(data, "MINPRICE")) {
                    this.panel.minPrice = (String) data.get("MINPRICE");
                }
                // A NUM of "--", or none, means no holding and maps to 0. Any other value goes
                // through NumberUtil.toInteger.
                if (!DataMapHelper.hasValue(data, "NUM") || ((String)data.get("NUM")).equals("--")) {
                    this.panel.positionNum = 0;
                } else {
                    this.panel.positionNum = NumberUtil.toInteger((String) data.get("NUM"));
                }
                // With no holding, submit is disabled and the user is told stop orders cannot be
                // placed.
                if (this.panel.positionNum == 0) {
                    this.panel.submitButton.setEnabled(false);
                    this.panel.showToast("您当前没有该商品的持仓，不能进行止盈止损操作");
                } else {
                    this.panel.submitButton.setEnabled(true);
                    // For a buy, stop loss lies between limit down and market price and stop
                    // profit between market price and limit up; a sell swaps them. Example:
                    // LIMITDOWN 90, NEWPRICE 100, LIMITUP 110 on a buy gives hints 介于90~100 and
                    // 介于100~110. positionType 0 leaves both hints unchanged.
                    if (this.panel.positionType == 1) {
                        this.panel.stopLossEdit.setHint("介于" + (String) data.get("LIMITDOWN") + "~"
                                + (String) data.get("NEWPRICE"));
                        this.panel.stopProfitEdit.setHint("介于" + (String) data.get("NEWPRICE") + "~"
                                + (String) data.get("LIMITUP"));
                    } else if (this.panel.positionType == 2) {
                        this.panel.stopLossEdit.setHint("介于" + (String) data.get("NEWPRICE") + "~"
                                + (String) data.get("LIMITUP"));
                        this.panel.stopProfitEdit.setHint("介于" + (String) data.get("LIMITDOWN") + "~"
                                + (String) data.get("NEWPRICE"));
                    }
                }
            }
        } else {
            this.panel.errorHandler.handleError(null, this.panel.context, result, true);
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        // The dialog shown here is closed in onPostExecute through hideProgress.
        StopLossFragment.showProgress(this.panel);
    }

}
