/*
 * Receives broadcast quote pushes and applies them to the trading panel. Each MessageRecord in the
 * intent's "message" list is handled on its own. An OTC quote that has both level-one prices and a
 * sell price other than "0" first refreshes the watch list under a lock on its adapter. If the
 * quote is for the panel's current ware, it also updates the stored prices, the price box, the
 * order values and, in diff mode, the price bounds.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.util.collection.ListUtil;
import com.quarilia.mit_atrade.trapattern.common.bean.MessageRecord;

import java.util.List;
import java.util.Map;

/**
 * 行情推送广播接收器
 */
final class PriceUpdateReceiver extends BroadcastReceiver {
    /**
     * The panel whose watch list, stored prices and price box this receiver updates.
     */
    final DealPanel fragment;

    PriceUpdateReceiver(DealPanel dealPanel) {
        this.fragment = dealPanel;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Only this action is processed; any other action is just logged.
        if (intent.getAction().equals("com.quarilia.message_ACTION")) {
            // The extra must be a serialized List whose elements are MessageRecord, because each
            // element is cast below.
            List messageList = (List) intent.getSerializableExtra("message");

            if (ListUtil.isListNull(messageList)) {
                Logger.debug(DealPanel.TAG, "2、接受数据为空=====>" + intent);
            } else {
                for (int i = 0; i < messageList.size(); i++) {
                    Map dataMap = ((MessageRecord) messageList.get(i)).getData();

                    // Tests run left to right: a missing SALPRICE1 passes the "0" test but then
                    // fails containsKey. A quote with SALPRICE1 "0" is skipped entirely, so
                    // neither the watch list nor the price box changes.
                    if ("OTC".equals(dataMap.get("MODE")) && (fragment.currentWare != null)
                        && (!"0".equals(dataMap.get("SALPRICE1")))
                        && (dataMap.containsKey("SALPRICE1")) && (dataMap.get("SALPRICE1") != null)
                        && (dataMap.containsKey("BUYPRICE1")) && (dataMap.get("BUYPRICE1") != null)
                    ) {
                        // The watch list is refreshed for every qualifying quote, including quotes
                        // for wares other than the current one.
                        if( (fragment.watchList != null)
                            && (fragment.watchList.size() > 0)
                            && (ATradeApp.wareList != null)) {
                            // 将更新同步到自选列表中去
                            synchronized (fragment.watchListAdapter) {
                                // Updating the list and notifying the adapter inside the same lock
                                // means code that also locks the adapter never sees the list
                                // part-way through an update.
                                OtcTradeFragment.updateQuotes(fragment.watchList, ATradeApp.wareList, dataMap);
                                // 刷新列表数据
                                fragment.watchListAdapter.notifyDataSetChanged();
                            }
                        }

                        // The push's WAREID is matched against the current ware's WARENO. When
                        // several pushes for the same ware arrive in one list, the last one wins.
                        if (((String) fragment.currentWare.get("WARENO")).equals(dataMap.get("WAREID"))) {
                            fragment.sellPrice1 = (String) dataMap.get("SALPRICE1");
                            fragment.buyPrice1 = (String) dataMap.get("BUYPRICE1");

                            // In quick mode the stored prices still change, but the price box
                            // keeps what it holds.
                            if (!fragment.isQuickTrade) {
                                // 类型不是快捷下单
                                if (fragment.buyRadio.isChecked()) {
                                    // 买状态
                                    fragment.priceEdit.setText(fragment.buyPrice1);
                                } else {
                                    // 卖状态
                                    fragment.priceEdit.setText(fragment.sellPrice1);
                                }
                            }

                            // This runs after the price box is set, so it sees the new price text.
                            fragment.updateOrderValues();
                            // 差价模式下按新价重算价格范围
                            if (fragment.diffMode) {
                                DiffPointLoadTask.applyPriceBounds(fragment);
                            }
                        }
                    }
                }
            }
        } else {
            Logger.debug(DealPanel.TAG, "2、接受非正式数据=====>" + intent);
        }
    }
}
