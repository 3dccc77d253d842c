/*
 * Fills one list row per OTC deal from a map in the shared data list: ware name, side, deal price,
 * quantity and closing profit or loss. Rows are recycled, so every field is set on every call and
 * no value from an earlier row survives.
 */
package com.quarilia.mit_atrade.trapattern.otc.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarilia.mit_atrade.E72.R;
import com.quarilia.mit_atrade.commons.base.adapter.BaseListAdapter;
import com.quarilia.mit_atrade.commons.util.ResponseChecker;

import java.util.ArrayList;
import java.util.Map;

/**
 * OTC成交：品种、买卖、成交价、数量与平仓盈亏
 */
public final class DealListAdapter extends BaseListAdapter {

	public DealListAdapter(Activity context, ArrayList list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The context is cast to Activity for its inflater, so this adapter only works with an
			// Activity, as its constructor requires.
			convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.otc_deal_item, parent, false);
		}
		Map row = (Map) dataList.get(position);
		((TextView) convertView.findViewById(R.id.otc_deal_item_ware)).setText((CharSequence) row.get("WARENAME"));
		// Only the exact value "B" counts as a buy; any other value, null included, is shown as a
		// sell.
		boolean buy = "B".equals(row.get("BUYORSAL"));
		ResponseChecker.setFormattedText((TextView) convertView.findViewById(R.id.otc_deal_item_side),
				buy ? ResponseChecker.TYPE_BUY : ResponseChecker.TYPE_SELL, buy ? "买" : "卖", ResponseChecker.FORMAT_TEXT);
		((TextView) convertView.findViewById(R.id.otc_deal_item_price)).setText((CharSequence) row.get("DEAL_PRICE"));
		((TextView) convertView.findViewById(R.id.otc_deal_item_num)).setText((CharSequence) row.get("DEAL_NUM"));
		// FLAT_DIFF is cast to String and formatted as a price under the loss type, so the row
		// must hold a string or null under that key.
		ResponseChecker.setFormattedText((TextView) convertView.findViewById(R.id.otc_deal_item_diff), ResponseChecker.TYPE_LOSS,
				(String) row.get("FLAT_DIFF"), ResponseChecker.FORMAT_PRICE);
		return convertView;
	}
}
