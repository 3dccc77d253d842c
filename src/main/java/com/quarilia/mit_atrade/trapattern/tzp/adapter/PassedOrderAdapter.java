/*
 * Binds each row map of an order or trade list to one item view, inflating a view only when the
 * list does not pass a recycled one. The side comes from BUYORSAL ('B' is buy, anything else is
 * sell) and is styled through ResponseChecker, price is formatted the same way, and a one-letter
 * STATUS code becomes readable text.
 */
package com.quarilia.mit_atrade.trapattern.tzp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarilia.mit_atrade.E72.R;
import com.quarilia.mit_atrade.commons.base.adapter.BaseListAdapter;
import com.quarilia.mit_atrade.commons.util.ResponseChecker;

import java.util.ArrayList;
import java.util.Map;

/**
 * 委托或成交记录：日期、品种、买卖、价格、数量与状态
 */
public final class PassedOrderAdapter extends BaseListAdapter {
	/**
	 * Indexed by the status letter minus 'A', so these four entries must stay in the order of
	 * codes A to D.
	 */
	private static final String[] STATUS = { "未成交", "部分成交", "完全成交", "已撤单" };

	public PassedOrderAdapter(Context context, ArrayList list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every field is rebound below on each call, so a reused view never keeps the previous
		// row's text.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.tzp_trade_passed_item, parent, false);
		}
		Map row = (Map) dataList.get(position);
		((TextView) convertView.findViewById(R.id.tzp_passed_item_date)).setText((CharSequence) row.get("ORDERDATE"));
		((TextView) convertView.findViewById(R.id.tzp_passed_item_ware)).setText((CharSequence) row.get("WARENAME"));
		TextView side = (TextView) convertView.findViewById(R.id.tzp_passed_item_side);
		// Any BUYORSAL value other than "B", null included, is shown as a sell.
		ResponseChecker.setFormattedText(side, "B".equals(row.get("BUYORSAL")) ? ResponseChecker.TYPE_BUY : ResponseChecker.TYPE_SELL,
				"B".equals(row.get("BUYORSAL")) ? "买入" : "卖出", ResponseChecker.FORMAT_TEXT);
		ResponseChecker.setFormattedText((TextView) convertView.findViewById(R.id.tzp_passed_item_price), ResponseChecker.TYPE_PRICE,
				(String) row.get("PRICE"), ResponseChecker.FORMAT_PRICE);
		((TextView) convertView.findViewById(R.id.tzp_passed_item_num)).setText((CharSequence) row.get("NUM"));
		String status = (String) row.get("STATUS");
		// "A" gives index 0 and "C" gives 2 (完全成交). Null, values longer than one letter, and
		// letters past "D" leave the index out of range, so the raw STATUS text is shown.
		int index = status == null || status.length() != 1 ? -1 : status.charAt(0) - 'A';
		((TextView) convertView.findViewById(R.id.tzp_passed_item_status)).setText(index >= 0 && index < 4 ? STATUS[index] : status);
		return convertView;
	}
}
