/*
 * Lists combos that can be applied for, showing COMM, QUOTA and MEMO on each row. A row's apply
 * button posts message 0 with that row's map to the handler the page supplies, and the page
 * decides what follows.
 */
package com.quarilia.mit_atrade.trapattern.nfxg.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarilia.mit_atrade.E72.R;
import com.quarilia.mit_atrade.commons.base.adapter.BaseListAdapter;

import java.util.ArrayList;
import java.util.Map;

/**
 * 可申请的套餐：每行的申请按钮发消息0，obj为该行
 */
public final class ComboDoAdapter extends BaseListAdapter {
	private final Handler handler;

	public ComboDoAdapter(Activity context, ArrayList list, Handler handler) {
		super(context, list);
		this.handler = handler;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled, so the click listener below is set again on every bind and posts the
		// row now shown, not the one first inflated.
		if (convertView == null) {
			convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.xg_trade_combo_item, parent, false);
		}
		// COMM, QUOTA and MEMO are cast to CharSequence, so each must hold text.
		final Map row = (Map) dataList.get(position);
		((TextView) convertView.findViewById(R.id.xg_combo_item_name)).setText((CharSequence) row.get("COMM"));
		((TextView) convertView.findViewById(R.id.xg_combo_item_quota)).setText((CharSequence) row.get("QUOTA"));
		((TextView) convertView.findViewById(R.id.xg_combo_item_info)).setText((CharSequence) row.get("MEMO"));
		convertView.findViewById(R.id.xg_combo_item_apply).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.obtainMessage(0, row).sendToTarget();
			}
		});
		return convertView;
	}
}
