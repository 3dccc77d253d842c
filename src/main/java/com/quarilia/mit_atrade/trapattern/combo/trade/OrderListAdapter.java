/*
 * List adapter for conditional and stop orders; each row shows the ware name, kind, prices and
 * count from its row map. A row's cancel button sends message 0, with that row map as obj, to the
 * handler given at construction, so the owning fragment decides what a cancel does.
 */
package com.quarilia.mit_atrade.trapattern.combo.trade;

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
 * 条件单与止盈止损单列表：每行的撤单按钮发消息0，obj为该行
 */
final class OrderListAdapter extends BaseListAdapter {
	private final Handler handler;

	OrderListAdapter(Activity context, ArrayList list, Handler handler) {
		super(context, list);
		this.handler = handler;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled row views are reused, and only a missing view is inflated.
		if (convertView == null) {
			convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.xg_trade_order_item, parent, false);
		}
		// The row is final so the click listener captures the row bound in this call.
		final Map row = (Map) dataList.get(position);
		((TextView) convertView.findViewById(R.id.xg_order_item_ware)).setText((CharSequence) row.get("WARENAME"));
		((TextView) convertView.findViewById(R.id.xg_order_item_kind)).setText((CharSequence) row.get("KIND"));
		((TextView) convertView.findViewById(R.id.xg_order_item_price)).setText((CharSequence) row.get("PRICES"));
		((TextView) convertView.findViewById(R.id.xg_order_item_num)).setText((CharSequence) row.get("NUM"));
		// The listener is replaced on every bind, so a recycled view always reports its current
		// row and not the row it showed before.
		convertView.findViewById(R.id.xg_order_item_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.obtainMessage(0, row).sendToTarget();
			}
		});
		return convertView;
	}
}
