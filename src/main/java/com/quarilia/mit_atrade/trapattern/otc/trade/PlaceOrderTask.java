/*
 * Requests a trading token on a worker thread, then places one order on the UI thread using that
 * token. The background step only calls CommonAdapter.getMt1009. onPostExecute checks the
 * response, writes the token into the panel, and builds a request map from the panel's trader
 * info, buy/sell radio, current ware, orderPrice and orderNum. It then calls one of
 * placeQuickOrder, submitCloseOrder or submitOpenOrder on the panel's tradeManager. Because every
 * input is read from DealPanel fields, currentWare, orderPrice and orderNum must be set before the
 * task is executed.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.os.AsyncTask;

import com.quarilia.mit_atrade.adapter.CommonAdapter;
import com.quarilia.mit_atrade.commons.util.ResponseChecker;
import com.quarilia.mit_atrade.trapattern.common.bean.TraderInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Fetches a fresh token off the UI thread, then builds and submits one order with the price and
 * quantity the user confirmed. isQuickTrade is checked before tradeType, so tradeType is ignored
 * for quick orders.
 */
final class PlaceOrderTask extends AsyncTask {
    /**
     * The panel this task reads order inputs from and writes the token into; the reference is kept
     * until the task finishes.
     */
    final DealPanel fragment;

    PlaceOrderTask(DealPanel dealPanel) {
        this.fragment = dealPanel;
    }

    /**
     * Description:请求TOKEN
     */
    private static Map requestToken() {
        CommonAdapter commonInfoAdapter = new CommonAdapter();
        // Starts as an empty map, so if getMt1009 throws, onPostExecute gets an empty map rather
        // than null and goes through ResponseChecker instead of the null branch.
        Map result = new HashMap();

        try {
            result = commonInfoAdapter.getMt1009();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // Runs on the worker thread and ignores params; the returned map becomes the argument of
        // onPostExecute.
        return requestToken();
    }

    @Override
    protected final void onPostExecute(Object result) {
        // Runs on the UI thread, which is why the checkboxes and edit texts can be read below.
        Map map = (Map) result;

        // Reached only if getMt1009 itself returned null; the message then ends with the text
        // "null".
        if (map == null) {
            fragment.showMessage("获取TOKEN失败" + map);
        } else if (ResponseChecker.isNormal(map)) {
            if (ResponseChecker.isSuccess(map)) {
                // 判断返回数据是否包含token
                if (map.containsKey("TOKEN") && (map.get("TOKEN") != null)) {
                    // The token is stored on the panel before any map is built, so each branch
                    // sends the same value, and it stays on the panel afterwards.
                    fragment.token = map.get("TOKEN").toString();

                    // 快捷下单
                    if (fragment.isQuickTrade) {
                        // For a quick order with the price box disabled, PRICE is sent as "0". The
                        // other two paths send the confirmed price instead.
                        Map quickTradeMap = new HashMap();

                        // Every branch copies the same five trader and customer fields; the three
                        // maps differ only in the keys noted below and in the submit call.
                        TraderInfo traderInfo = fragment.tradeManager.getTraderInfo();
                        quickTradeMap.put("TRADERID", traderInfo.traderId);
                        quickTradeMap.put("TRADERNO", traderInfo.getTraderNo());
                        quickTradeMap.put("TRADEPWD", traderInfo.getTradePwd());
                        quickTradeMap.put("CUSTID", traderInfo.custId);
                        quickTradeMap.put("SCUSTID", traderInfo.sCustId);

                        // Any state other than the buy radio being checked is sent as "S".
                        if (fragment.buyRadio.isChecked()) {
                            quickTradeMap.put("BUYORSAL", "B");
                        } else {
                            quickTradeMap.put("BUYORSAL", "S");
                        }

                        // currentWare must hold a String under WARENO; a null currentWare throws
                        // here, after the token has already been stored.
                        quickTradeMap.put("WAREID", (String) fragment.currentWare
                                .get("WARENO"));

                        if ((fragment.priceEdit.isEnabled())) {
                            quickTradeMap.put("PRICE", fragment.orderPrice);
                        } else {
                            quickTradeMap.put("PRICE", "0");
                        }

                        quickTradeMap.put("NUM", fragment.orderNum);
                        quickTradeMap.put("TOKEN", fragment.token);

                        // Quick orders carry DOWNPRICE and UPPRICE instead of DIFPOINT; the box
                        // text is sent as typed, and an unchecked box sends "0".
                        if (fragment.downPriceCheck.isChecked()) {
                            quickTradeMap.put("DOWNPRICE", fragment.downPriceEdit.getText()
                                    .toString());
                        } else {
                            quickTradeMap.put("DOWNPRICE", "0");
                        }

                        if (fragment.upPriceCheck.isChecked()) {
                            quickTradeMap.put("UPPRICE", fragment.upPriceEdit.getText()
                                    .toString());
                        } else {
                            quickTradeMap.put("UPPRICE", "0");
                        }

                        // The quick map has no DIFPOINT key, and the open and close maps have no
                        // DOWNPRICE or UPPRICE.
                        fragment.tradeManager.placeQuickOrder(quickTradeMap);
                    } else if (fragment.tradeType == 1) {
                        // tradeType 1 selects a close order; its map has the same keys as the open
                        // order's.
                        Map paramMap = new HashMap();

                        TraderInfo traderInfo = fragment.tradeManager.getTraderInfo();
                        paramMap.put("TRADERID", traderInfo.traderId);
                        paramMap.put("TRADERNO", traderInfo.getTraderNo());
                        paramMap.put("TRADEPWD", traderInfo.getTradePwd());
                        paramMap.put("CUSTID", traderInfo.custId);
                        paramMap.put("SCUSTID", traderInfo.sCustId);

                        if (fragment.buyRadio.isChecked()) {
                            paramMap.put("BUYORSAL", "B");
                        } else {
                            paramMap.put("BUYORSAL", "S");
                        }

                        paramMap.put("WAREID", (String) fragment.currentWare
                                .get("WARENO"));

                        // the confirmed price: the box's, or defaultPrice when the box is disabled
                        paramMap.put("PRICE", fragment.orderPrice);

                        paramMap.put("NUM", fragment.orderNum);

                        // The DIFPOINT text is sent unparsed, for example "5" when checked, and
                        // "0" when unchecked.
                        if ((fragment.difPointCheck.isChecked())) {
                            paramMap.put("DIFPOINT", fragment.difPointEdit.getText()
                                    .toString());
                        } else {
                            paramMap.put("DIFPOINT", "0");
                        }

                        paramMap.put("TOKEN", fragment.token);

                        fragment.tradeManager.submitCloseOrder(paramMap);
                    } else {
                        // Any tradeType other than 1, such as 0, falls through to an open order.
                        Map paramMap = new HashMap();

                        TraderInfo traderInfo = fragment.tradeManager.getTraderInfo();
                        paramMap.put("TRADERID", traderInfo.traderId);
                        paramMap.put("TRADERNO", traderInfo.getTraderNo());
                        paramMap.put("TRADEPWD", traderInfo.getTradePwd());
                        paramMap.put("CUSTID", traderInfo.custId);
                        paramMap.put("SCUSTID", traderInfo.sCustId);

                        if (fragment.buyRadio.isChecked()) {
                            paramMap.put("BUYORSAL", "B");
                        } else {
                            paramMap.put("BUYORSAL", "S");
                        }

                        paramMap.put("WAREID", (String) fragment.currentWare
                                .get("WARENO"));

                        // the confirmed price: the box's, or defaultPrice when the box is disabled
                        paramMap.put("PRICE", fragment.orderPrice);

                        paramMap.put("NUM", fragment.orderNum);

                        if ((fragment.difPointCheck.isChecked())) {
                            paramMap.put("DIFPOINT", fragment.difPointEdit.getText()
                                    .toString());
                        } else {
                            paramMap.put("DIFPOINT", "0");
                        }

                        paramMap.put("TOKEN", fragment.token);

                        fragment.tradeManager.submitOpenOrder(paramMap);
                    }
                } else {
                    // 获取token时，发生错误
                    fragment.showMessage("获取TOKEN失败" + map);
                }
            } else {
                // A normal but unsuccessful response goes to the panel's error handler with the
                // host activity, rather than to showMessage.
                fragment.errorHandler.handleError(null, fragment.getActivity(), map, true);
            }
        } else {
            // A response that fails isNormal gets this message; because of the empty-map default,
            // a thrown getMt1009 call also ends up here if an empty map is not judged normal.
            fragment.showMessage("获取TOKEN发生异常" + map);
        }

        super.onPostExecute(result);
    }
}
