/*
 * Receives pushed price messages for TradeFragment. For the expected action, it walks the
 * serialized MessageRecord list and calls onPriceChanged with each record's data and SETPRICE. It
 * does so only when the record's MODE is "JQ" and its WAREID equals the selected item's. Any other
 * action, or a list that ListUtil.isListNull flags, is only logged as a warning.
 */
package com.quarilia.mit_atrade.trapattern.jq.trade;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.util.collection.ListUtil;
import com.quarilia.mit_atrade.trapattern.common.bean.MessageRecord;

import java.util.List;
import java.util.Map;

final class MessageReceiver extends BroadcastReceiver {
	final TradeFragment owner;

	MessageReceiver(TradeFragment fragment) {
		super();
		owner = fragment;
	}

	@SuppressWarnings("unchecked")
	public final void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("com.quarilia.message_ACTION")) {
			@SuppressWarnings("rawtypes")
			List list = (List) intent.getSerializableExtra("message");
			if (ListUtil.isListNull(list)) {
				Logger.warn(TradeFragment.TAG, "2、接受数据为空=====>" + intent);
			} else {
				int i = 0;
				while (i < list.size()) {
					Map map = ((MessageRecord) list.get(i)).getData();
					// selectedItem is checked for null before its WAREID is read, so messages that
					// arrive before a selection are dropped.
					if ("JQ".equals(map.get("MODE"))
							&& owner.selectedItem != null && ((String) owner.selectedItem.get("WAREID")).equals(map.get("WAREID"))) {
						owner.onPriceChanged(map, (String) map.get("SETPRICE"));
					}
					i++;
				}
			}
		} else {
			Logger.warn(TradeFragment.TAG, "2、接受非正式数据=====>" + intent);
		}
	}
}
