/*
 * Shows each row map as one horizontal line of text views, one per key in columns, all sharing the
 * width equally.
 */
package com.quarilia.mit_atrade.trapattern.jq.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarilia.mit_atrade.commons.base.adapter.BaseListAdapter;

import java.util.ArrayList;
import java.util.Map;

/**
 * 持仓列表：每行按给定字段依次显示
 */
public final class HoldListAdapter extends BaseListAdapter {
	private final String[] columns;

	public HoldListAdapter(Context context, ArrayList data, String[] columns) {
		super(context, data);
		this.columns = columns;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout row = (LinearLayout) convertView;
		// Text views are added only when a row is new; a recycled row is assumed to come from this
		// adapter with the same column count.
		if (row == null) {
			row = new LinearLayout(context);
			row.setPadding(0, 12, 0, 12);
			for (int i = 0; i < columns.length; i++) {
				row.addView(new TextView(context), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			}
		}
		Map record = (Map) dataList.get(position);
		for (int i = 0; i < columns.length; i++) {
			((TextView) row.getChildAt(i)).setText((CharSequence) record.get(columns[i]));
		}
		return row;
	}
}
