/*
 * Loads the trading limits for one ware and applies them to the panel's quantity controls. On a
 * worker thread it sends the ware id with the trader's credentials to OtcApi.queryWareTradeInfo.
 * On the UI thread, a successful response's first DATAS row is copied field by field into the
 * panel's limit fields. These drive the quantity tip and whether numEdit is editable, and the task
 * then subscribes to quotes for the current ware. Any exception in that step is caught and
 * printed, so a malformed response can leave the panel partly updated.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.os.AsyncTask;

import com.quarilia.mit_atrade.E72.R;
import com.quarilia.mit_atrade.commons.util.ResponseChecker;
import com.quarilia.mit_atrade.commons.util.map.DataMapHelper;
import com.quarilia.mit_atrade.commons.util.number.NumberUtil;
import com.quarilia.mit_atrade.trapattern.otc.OtcApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Must be executed with the ware id as the first parameter; only params[0] is used.
 */
final class WareLimitTask extends AsyncTask {
    final DealPanel fragment;

    WareLimitTask(DealPanel dealPanel) {
        this.fragment = dealPanel;
    }

    /**
     * Description:请求买卖限额信息
     *
     * @param params
     * @return
     */
    private Map queryWareLimits(String[] params) {
        OtcApi otcApi = new OtcApi();

        Map result = new HashMap();
        Map request = new HashMap();

        request.put("TRADERID", fragment.tradeManager.getTraderInfo().traderId);
        request.put("TRADERNO", fragment.tradeManager.getTraderInfo().getTraderNo());
        request.put("TRADEPWD", fragment.tradeManager.getTraderInfo().getTradePwd());
        request.put("WAREID", params[0]);

        // If the call throws, an empty map is returned, and onPostExecute then runs it through
        // isNormal.
        try {
            result = otcApi.queryWareTradeInfo(request);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // Runs on the worker thread; the cast requires the varargs array itself to be a String[].
        return queryWareLimits((String[]) params);
    }

    @Override
    protected final void onPostExecute(Object result) {
        Map resultMap = (Map) result;
        Map dataMap = null;

        try {
            // A null or non-normal result is dropped with no message, unlike an unsuccessful one,
            // which is sent to the error handler.
            if (resultMap != null && ResponseChecker.isNormal(resultMap)) {
                if (ResponseChecker.isSuccess(resultMap)) {
                    // Only the first row is read. A missing or empty DATAS throws here and is
                    // caught below, so no field, control or subscription is updated.
                    dataMap = (Map) ((ArrayList) resultMap.get("DATAS")).get(0);

                    if (DataMapHelper.hasValue(dataMap, "MINTRADE")) {
                        String minTrade = dataMap.get("MINTRADE").toString();

                        // A value that is not numeric leaves the panel field unchanged. For
                        // example, MINTRADE "abc" keeps the previous minTrade, and the same rule
                        // applies to each field below.
                        if (NumberUtil.isNumber(minTrade)) {
                            fragment.minTrade = NumberUtil.toInteger(String.valueOf(dataMap.get("MINTRADE")));
                        }
                    }

                    if (DataMapHelper.hasValue(dataMap, "MINPRICE")) {
                        String minPrice = dataMap.get("MINPRICE").toString();

                        if (NumberUtil.isNumber(minPrice)) {
                            fragment.minPrice = NumberUtil.toDouble(String.valueOf(dataMap.get("MINPRICE")));
                        }
                    }

                    if (DataMapHelper.hasValue(dataMap, "MAXSQTY")) {
                        String maxSellQty = dataMap.get("MAXSQTY").toString();

                        if (NumberUtil.isNumber(maxSellQty)) {
                            fragment.maxSellQty = NumberUtil.toInteger(String.valueOf(dataMap.get("MAXSQTY")));
                        }
                    }

                    if (DataMapHelper.hasValue(dataMap, "MAXBQTY")) {
                        String maxBuyQty = dataMap.get("MAXBQTY").toString();

                        if (NumberUtil.isNumber(maxBuyQty)) {
                            fragment.maxBuyQty = NumberUtil.toInteger(String.valueOf(dataMap.get("MAXBQTY")));
                        }
                    }

                    if (DataMapHelper.hasValue(dataMap, "ONCENUM")) {
                        String onceNum = dataMap.get("ONCENUM").toString();

                        if (NumberUtil.isNumber(onceNum)) {
                            fragment.onceNum = NumberUtil.toInteger(String.valueOf(dataMap.get("ONCENUM")));
                        }
                    }

                    if (DataMapHelper.hasValue(dataMap, "STRANSNUM")) {
                        String canSell = dataMap.get("STRANSNUM").toString();

                        if (NumberUtil.isNumber(canSell)) {
                            fragment.sellTransNum = NumberUtil.toInteger(String.valueOf(dataMap.get("STRANSNUM")));
                        }
                    }

                    if (DataMapHelper.hasValue(dataMap, "BTRANSNUM")) {
                        String canBuy = dataMap.get("BTRANSNUM").toString();

                        if (NumberUtil.isNumber(canBuy)) {
                            fragment.buyTransNum = NumberUtil.toInteger(String.valueOf(dataMap.get("BTRANSNUM")));
                        }
                    }

                    // For tradeType 0 the tip shows the buy or sell maximum; for any other
                    // tradeType it shows buyTransNum when buy is checked and sellTransNum
                    // otherwise. In every case a shown value of 0 disables numEdit and greys it,
                    // and any other value enables it on white.
                    if (fragment.tradeType == 0) {
                        // 买
                        if (fragment.buyRadio.isChecked()) {
                            fragment.numTipText.setText(fragment.getResources().getString(R.string.otc_can_buy_num) + NumberUtil.format(fragment.maxBuyQty + "", 2));

                            if (fragment.maxBuyQty == 0) {
                                fragment.numEdit.setEnabled(false);// 不可编辑
                                fragment.numEdit.setBackgroundColor(fragment.getResources().getColor(R.color.gray));
                            } else {
                                fragment.numEdit.setEnabled(true);
                                fragment.numEdit.setBackgroundColor(fragment.getResources().getColor(R.color.white));
                            }
                        } else {
                            // 卖
                            fragment.numTipText.setText(fragment.getResources().getString(R.string.otc_can_sell_num) + NumberUtil.format(fragment.maxSellQty + "", 2));

                            if (fragment.maxSellQty == 0) {
                                fragment.numEdit.setEnabled(false);// 不可编辑
                                fragment.numEdit.setBackgroundColor(fragment.getResources().getColor(R.color.gray));
                            } else {
                                fragment.numEdit.setEnabled(true);
                                fragment.numEdit.setBackgroundColor(fragment.getResources().getColor(R.color.white));
                            }
                        }
                    } else {
                        if (fragment.buyRadio.isChecked()) {
                            fragment.numTipText.setText("卖持仓量：" + NumberUtil.format(fragment.buyTransNum + "", 2));

                            if (fragment.buyTransNum == 0) {
                                fragment.numEdit.setEnabled(false);// 不可编辑
                                fragment.numEdit.setBackgroundColor(fragment.getResources().getColor(R.color.gray));
                            } else {
                                fragment.numEdit.setEnabled(true);
                                fragment.numEdit.setBackgroundColor(fragment.getResources().getColor(R.color.white));
                            }
                        } else {
                            fragment.numTipText.setText("买持仓量：" + NumberUtil.format(fragment.sellTransNum + "", 2));

                            if (fragment.sellTransNum == 0) {
                                fragment.numEdit.setEnabled(false);// 不可编辑
                                fragment.numEdit.setBackgroundColor(fragment.getResources().getColor(R.color.gray));
                            } else {
                                fragment.numEdit.setEnabled(true);
                                fragment.numEdit.setBackgroundColor(fragment.getResources().getColor(R.color.white));
                            }
                        }
                    }

                    // The subscription uses the panel's current ware, not params[0], and happens
                    // only after a successful response.
                    fragment.tradeManager.subscribeWare(((String) fragment.currentWare.get("WARENO")).toString());
                } else {
                    fragment.errorHandler.handleError(null, fragment.getActivity(), resultMap, true);
                }
            }
        } catch (Exception e) {
            // Catches cast and null errors from the response as well, so the controls may be left
            // with some limits updated and others not.
            e.printStackTrace();
        }
    }
}
