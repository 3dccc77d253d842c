/*
 * Queries the position for the fragment's current wareId and copies the first record of a
 * successful reply into the fragment. That covers the labels for direction, quantity, average
 * price, limit prices and market price. It also covers the state other code reads:
 * positionDirection, holdNum, maxBuyQty, maxSellQty and the price strings. The progress and
 * refresh indicators are cleared as soon as the reply arrives. Each field is applied only when
 * DataMapHelper.hasValue reports a value, so a missing field keeps its previous label and value.
 * An empty DATAS changes nothing, and a failed reply goes to the error handler.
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
import java.util.Map;

final class QueryPositionTask extends AsyncTask {
    @Override
    protected final Object doInBackground(Object... params) {
        Map reqParams = new HashMap();
        reqParams.put("TRADEPWD", fragment.account.getTradePwd());
        reqParams.put("TRADERID", fragment.account.getTraderId());
        reqParams.put("WAREID", fragment.wareId);
        ComboTradeApi comboTradeApi = new ComboTradeApi();
        return comboTradeApi.queryPosition(reqParams);
    }

    @Override
    protected final void onPostExecute(Object result) {
        Map resultMap = (Map) result;
        super.onPostExecute(resultMap);
        fragment.hideProgress();
        fragment.refreshListView.onRefreshComplete();
        Logger.debug(ComboOrderFragment2.TAG, JsonFormatter.format(resultMap.toString(), "  "));
        if (ResponseChecker.isSuccess(resultMap)) {
            ArrayList dataList = (ArrayList) resultMap.get("DATAS");

            // Only the first record is used; any further entries in DATAS are ignored.
            if (dataList.size() > 0) {
                // positionData is assigned and refreshViews runs before the individual fields
                // below are updated, so refreshViews runs while those fields still hold the
                // previous record's values.
                fragment.positionData = (Map) dataList.get(0);
                fragment.refreshViews();

                Map data = (Map) dataList.get(0);

                // BUYORSAL "B" gives positionDirection 1 and "S" gives 2. Any other text gives 0
                // and is shown unchanged after the label.
                if (DataMapHelper.hasValue(data, "BUYORSAL")){
                    if (((String) data.get("BUYORSAL")).equals("B")) {
                        fragment.positionDirection = 1;
                        fragment.positionView
                                .setText("持仓: 买入");
                    } else if (((String) data.get("BUYORSAL")).equals("S")) {
                        fragment.positionDirection = 2;
                        fragment.positionView
                                .setText("持仓: 卖出");
                    } else {
                        fragment.positionDirection = 0;
                        fragment.positionView.setText(
                                "持仓: " + (String) data.get("BUYORSAL"));
                    }
                }

                if (DataMapHelper.hasValue(data, "NUM")) {
                    fragment.numView.setText(
                            "数量: " + (String) data.get("NUM"));
                }

                if (DataMapHelper.hasValue(data, "AVGPRICE")) {
                    fragment.avgPriceView.setText(
                            "持仓均价: " + (String) data.get("AVGPRICE"));
                }

                if (DataMapHelper.hasValue(data, "LIMITDOWN")) {
                    fragment.limitDownView.setText(
                            "跌停: " + (String) data.get("LIMITDOWN"));
                    // The limit-down price is kept both as the label text and as a raw string for
                    // later use by the fragment; LIMITUP and NEWPRICE below follow the same
                    // pattern.
                    fragment.limitDownPrice = (String) data.get("LIMITDOWN");
                }

                if (DataMapHelper.hasValue(data, "NEWPRICE")) {
                    fragment.newPriceView.setText(
                            "市价: " + (String) data.get("NEWPRICE"));
                    fragment.newPrice = (String) data.get("NEWPRICE");
                }

                if (DataMapHelper.hasValue(data, "LIMITUP")) {
                    fragment.limitUpView.setText(
                            "涨停: " + (String) data.get("LIMITUP"));
                    fragment.limitUpPrice = (String) data.get("LIMITUP");
                }

                if (DataMapHelper.hasValue(data, "MINPRICE")) {
                    // MINPRICE is stored but not displayed.
                    fragment.minPrice = (String) data.get("MINPRICE");
                }

                // The placeholder "--", or no NUM, counts as zero held; any other text is parsed
                // with NumberUtil.toInteger.
                if (!DataMapHelper.hasValue(data, "NUM") || ((String) data.get("NUM")).equals("--")) {
                    fragment.holdNum = 0;
                } else {
                    fragment.holdNum = NumberUtil.toInteger((String) data.get("NUM"));
                }

                if (DataMapHelper.hasValue(data, "MAXBQTY")) {
                    // When MAXBQTY is absent, the previous maxBuyQty stays, and the hint below
                    // then shows that earlier value.
                    fragment.maxBuyQty = Integer.parseInt((String) data.get("MAXBQTY"));
                }

                if (DataMapHelper.hasValue(data, "MAXSQTY")) {

                    fragment.maxSellQty = Integer.parseInt((String) data.get("MAXSQTY"));
                }

                // The quantity hint follows the order side. "B" shows the buyable maximum and "S"
                // the sellable one; for example, maxSellQty 200 gives the hint 可卖200. Any other
                // side leaves the hint unchanged.
                if (fragment.buyOrSell == "B") {
                    fragment.numEdit
                            .setHint("可买" + fragment.maxBuyQty);
                } else {
                    if (fragment.buyOrSell == "S") {
                        fragment.numEdit
                                .setHint("可卖" + fragment.maxSellQty);
                    }
                }
            }

        } else {
            // A failed query leaves every position field and label as it was.
            fragment.errorHandler
                    .handleError(null, fragment.context, resultMap, true);
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        fragment.showProgress();
    }

    final ComboOrderFragment2 fragment;

    QueryPositionTask(ComboOrderFragment2 fragment) {
        super();
        this.fragment = fragment;
    }
}
