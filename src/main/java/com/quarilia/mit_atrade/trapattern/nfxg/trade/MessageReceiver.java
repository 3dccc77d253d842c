/*
 * Feeds pushed quote updates into the trade fragment. Each broadcast carries a serializable list
 * of MessageRecord objects under the extra "message". For a matching record,
 * TradeFragment.applyQuote receives the record's whole data map plus its SETPRICE value.
 */
package com.quarilia.mit_atrade.trapattern.nfxg.trade;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.util.collection.ListUtil;
import com.quarilia.mit_atrade.trapattern.common.bean.MessageRecord;

import java.util.List;
import java.util.Map;

/**
 * 消息接收器
 *
 */
final class MessageReceiver extends BroadcastReceiver {
    final TradeFragment fragment;

    MessageReceiver(TradeFragment fragment) {
        super();
        this.fragment = fragment;
    }

    /**
     * Only the action "com.quarilia.message_ACTION" is handled; other intents are logged. Each
     * MessageRecord whose WAREID equals the selected ware's is applied with its SETPRICE, in list
     * order. With no selected ware every record is skipped.
     */
    @Override
    public final void onReceive(final Context context, final Intent intent) {
        List list;

        // 判断消息来源是否为正式消息
        if (intent.getAction().equals(
                "com.quarilia.message_ACTION")) {
            // 获得推送消息
            list = (List) intent
                    .getSerializableExtra("message");
            Logger.info(TradeFragment.TAG,
                    "推送数据抵达：" + list.toString());

            // When ListUtil.isListNull reports the list as empty, only an error is logged and no
            // quote is applied.
            if (!ListUtil.isListNull(list)) {
                // The match casts the selected ware's WAREID to String and calls equals with the
                // record's value, so a record whose WAREID is not an equal String never matches.
                for (int i = 0; i < list.size(); i++) {
                    // 获得推送记录
                    MessageRecord record = (MessageRecord) list
                            .get(i);

                    // 获得推送代码
                    Map mapRecord = record.getData();

                    // 判断所选品种是否与返回数据品种代码相同
                    if (fragment.selectedWare != null && ((String) fragment.selectedWare.get("WAREID"))
                            .equals(mapRecord
                                    .get("WAREID"))) {
                        // 应用行情数据
                        fragment.applyQuote(mapRecord, (String) mapRecord
                                .get("SETPRICE"));
                    }
                }
            } else {
                Logger.error(
                        TradeFragment.TAG, "2、接受数据为空=====>" + intent);
            }
        } else {
            Logger.error(TradeFragment.TAG, "2、接受非正式数据=====>"
                    + intent);
        }

    }
}
