package com.quarilia.mit_atrade.trapattern.tzp.trade;

import android.os.AsyncTask;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.adapter.CommonAdapter;
import com.quarilia.mit_atrade.trapattern.TradeType;
import com.quarilia.mit_atrade.trapattern.common.bean.TraderInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Places a trade order in two steps. First a background call fetches a token map through
 * CommonAdapter.getMt1009. Then, on the main thread, the order parameters are built from
 * TzpTradeFragment's fields and inputs and passed to its tradePresenter. orderType 0 sends a buy
 * at the entered price through submitBuy, 1 a buy and any other value a sell through submitOrder.
 */
final class SubmitOrderTask extends AsyncTask {
    final TzpTradeFragment owner;
    SubmitOrderTask(TzpTradeFragment owner) {
        this.owner = owner;
    }

    /**
     * 获取令牌
     *
     * @return 令牌Map集合
     */
    private static Map fetchTokenMap() {
        Map resultMap = new HashMap();
        // If the call throws, the empty map is returned, so onPostExecute shows the network-error
        // toast instead of failing.
        try {
            resultMap = new CommonAdapter().getMt1009();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultMap;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return fetchTokenMap();
    }

    @Override
    protected final void onPostExecute(Object o) {
        Map<String, String> resultMap = (Map<String, String>) o;
        // A null result, an empty map or one without TOKEN all end in the network-error toast.
        if (resultMap != null && resultMap.size() > 0
                && resultMap.containsKey("TOKEN")) {
            // The TZP trader's id and password fill TRADERID and TRADEPWD in all three branches.
            TraderInfo info = ATradeApp.traderManager.getTraderInfo(TradeType.TZP);
            Map<String, String> params = new HashMap<>();
            params.put("TOKEN", resultMap.get("TOKEN").toString());
            //限价买入
            if (owner.orderType == 0) {
                params.put("TRADERID", info.getTraderId());
                params.put("TRADEPWD", info.getTradePwd());
                params.put("WAREID", (String) owner.wareMap.get("WAREID"));
                params.put("PRICE", owner.priceEdit.getText().toString());
                params.put("NUM", owner.numEdit.getText().toString());
                params.put("BUYORSAL", "B");
                owner.tradePresenter.submitBuy(params);
                //买入
            } else if (owner.orderType == 1) {
                params.put("BUYORSAL", "B");
                params.put("TRADERID", info.getTraderId());
                params.put("TRADEPWD", info.getTradePwd());
                params.put("WAREID", (String) owner.wareMap.get("WAREID"));
                if (owner.isLimitPrice) {
                    params.put("PRICE", owner.priceEdit.getText().toString());
                } else {
                    //市价
                    params.put("PRICE", "0");
                }
                params.put("NUM", owner.numEdit.getText().toString());
                owner.tradePresenter.submitOrder(params);
                //卖出
            } else {
                params.put("BUYORSAL", "S");

                params.put("TRADERID", info.getTraderId());
                params.put("TRADEPWD", info.getTradePwd());
                params.put("WAREID", (String) owner.wareMap.get("WAREID"));
                // When isLimitPrice is false, PRICE is sent as 0; a sell of 100 then goes out with
                // BUYORSAL S, PRICE 0 and NUM 100.
                if (owner.isLimitPrice) {
                    params.put("PRICE", owner.priceEdit.getText().toString());
                } else {
                    //市价
                    params.put("PRICE", "0");
                }
                params.put("NUM", owner.numEdit.getText().toString());
                owner.tradePresenter.submitOrder(params);
            }
        } else {
            owner.showToast("网络错误！");
        }
        // Dismissal comes after the branch, so the dialog closes on both the submit path and the
        // network-error path.
        owner.progressDialog.dismiss();
        super.onPostExecute(o);
    }
}
