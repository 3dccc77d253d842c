/*
 * Fills one row per ware with its name, first buy price and first sale price, read under WARENAME,
 * BUYPRICE1 and SALPRICE1 from each map in the data list.
 */
package com.quarilia.mit_atrade.trapattern.otc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarilia.mit_atrade.E72.R;
import com.quarilia.mit_atrade.commons.base.adapter.BaseListAdapter;

import java.util.ArrayList;
import java.util.Map;

/**
 * OTC行情：品种、买价、卖价
 */
public final class QuoteListAdapter extends BaseListAdapter {

	public QuoteListAdapter(Context context, ArrayList list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// LayoutInflater.from works with any Context, so unlike the adapters that cast to
			// Activity, this one accepts a plain Context.
			convertView = LayoutInflater.from(context).inflate(R.layout.otc_quote_item, parent, false);
		}
		// Values are cast to CharSequence, so each row must hold strings or nulls under these
		// keys.
		Map row = (Map) dataList.get(position);
		((TextView) convertView.findViewById(R.id.otc_quote_item_name)).setText((CharSequence) row.get("WARENAME"));
		((TextView) convertView.findViewById(R.id.otc_quote_item_buy)).setText((CharSequence) row.get("BUYPRICE1"));
		((TextView) convertView.findViewById(R.id.otc_quote_item_sale)).setText((CharSequence) row.get("SALPRICE1"));
		return convertView;
	}
}
