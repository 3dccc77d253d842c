/*
 * Receives quote broadcasts and merges the OTC ones into the host fragment's quote list. A record
 * is used only if its data map has MODE equal to OTC, a SALPRICE1 other than the string 0, and
 * non-null SALPRICE1 and BUYPRICE1. The host's quote list must also be non-empty and
 * ATradeApp.wareList must be set. Each update runs while holding the quote adapter's lock, so
 * updateQuotes and the adapter refresh happen as one step.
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
 * 
 * 功能：报价同步广播接收器
 */
final class OtcMessageReceiver extends BroadcastReceiver {
	/** 宿主Fragment */
	final OtcTradeFragment host;

	/** 构造方法 */
	OtcMessageReceiver(OtcTradeFragment host) {
		this.host = host;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// Only this action is processed; any other action is only logged.
		if (intent.getAction().equals("com.quarilia.message_ACTION")) {
			@SuppressWarnings("unchecked")
			List<MessageRecord> messageRecords = (List<MessageRecord>)intent.getSerializableExtra("message");
			if (!ListUtil.isListNull(messageRecords)) {
				for (int index = 0; index < messageRecords.size(); index++) {
					MessageRecord messageRecord = messageRecords.get(index);
					Map<String, Object> _result = messageRecord.getData();
					// A SALPRICE1 of "0" skips the record. A missing SALPRICE1 passes this test
					// but is dropped by the null checks below.
					if ("OTC".equals(_result.get("MODE")) && !"0".equals(_result.get("SALPRICE1"))) {
						if (_result.containsKey("SALPRICE1") && _result.get("SALPRICE1") != null && _result.containsKey("BUYPRICE1")
								&& _result.get("BUYPRICE1") != null && host.quoteList != null && host.quoteList.size() > 0 && ATradeApp.wareList != null) {
							synchronized (host.quoteAdapter) {
								OtcTradeFragment.updateQuotes(host.quoteList, ATradeApp.wareList, _result);
								host.quoteAdapter.notifyDataSetChanged();
							}
						}
					}
				}
			} else {
				Logger.info(OtcTradeFragment.TAG, "2、接受数据为空=====>" + intent);
			}
		} else {
			Logger.info(OtcTradeFragment.TAG, "2、接受非正式数据=====>" + intent);
		}
	}
}
