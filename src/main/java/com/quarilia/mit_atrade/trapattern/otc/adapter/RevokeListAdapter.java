/*
 * Shows one revocable order per row with a checkbox and reports each check change to the given
 * handler as message 0 carrying the row's key. The key joins side, ware id, date and serial number
 * with commas, in the same order the revoke transaction takes them, so the receiver can collect
 * keys for one batch revoke.
 */
package com.quarilia.mit_atrade.trapattern.otc.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.quarilia.mit_atrade.E72.R;
import com.quarilia.mit_atrade.commons.base.adapter.BaseListAdapter;

import java.util.ArrayList;
import java.util.Map;

/**
 * OTC可撤委托：勾选一行发消息0（arg1 0 加入，1 移出），obj为"买卖,品种,日期,委托号"
 */
public final class RevokeListAdapter extends BaseListAdapter {
	private final Handler handler;

	public RevokeListAdapter(Activity context, ArrayList list, Handler handler) {
		super(context, list);
		this.handler = handler;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.otc_revoke_item, parent, false);
		}
		Map row = (Map) dataList.get(position);
		// Built on every bind and captured by the listener below; string concatenation writes a
		// missing field as "null". Example: B, A1, F and 9 give "B,A1,F,9".
		final String key = row.get("BUYORSAL") + "," + row.get("WAREID") + "," + row.get("FDATE") + "," + row.get("SERIALNO");
		((TextView) convertView.findViewById(R.id.otc_revoke_item_ware)).setText((CharSequence) row.get("WARENAME"));
		((TextView) convertView.findViewById(R.id.otc_revoke_item_side)).setText("B".equals(row.get("BUYORSAL")) ? "买" : "卖");
		((TextView) convertView.findViewById(R.id.otc_revoke_item_price)).setText((CharSequence) row.get("ORDER_PRICE"));
		((TextView) convertView.findViewById(R.id.otc_revoke_item_num)).setText((CharSequence) row.get("ORDER_NUM"));
		CheckBox check = (CheckBox) convertView.findViewById(R.id.otc_revoke_item_check);
		// The old listener is removed first so that resetting a recycled row's box does not send a
		// message for the key of the row it showed before.
		check.setOnCheckedChangeListener(null);
		// Every bind starts the box unchecked, whatever state the row had earlier.
		check.setChecked(false);
		check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean checked) {
				handler.obtainMessage(0, checked ? 0 : 1, 0, key).sendToTarget();
			}
		});
		return convertView;
	}
}
