/*
 * Lists revocable orders with ware name, side, price and quantity, each row with a checkbox. The
 * selection set belongs to the page, and this adapter only reads it to restore check states. Check
 * changes are reported as handler messages, never written into the set here.
 */
package com.quarilia.mit_atrade.trapattern.nfxg.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.quarilia.mit_atrade.E72.R;
import com.quarilia.mit_atrade.commons.base.adapter.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 可撤委托列表：勾选一行发消息0（arg1 0 加入，1 移出，obj为该行）
 */
public final class RevokeOrderAdapter extends BaseListAdapter {
	private final Handler handler;
	/** 已选的行（页面的选择），行视图复用时按此勾选 */
	private final Set selected;

	public RevokeOrderAdapter(Context context, List list, Handler handler, Set selected) {
		// The list is cast to ArrayList for the base class, so callers must pass an ArrayList.
		super(context, (ArrayList) list);
		this.handler = handler;
		this.selected = selected;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.xg_trade_revoke_item, parent, false);
		}
		final Map row = (Map) dataList.get(position);
		((TextView) convertView.findViewById(R.id.xg_revoke_item_ware)).setText((CharSequence) row.get("SWARENAME"));
		((TextView) convertView.findViewById(R.id.xg_revoke_item_side)).setText("B".equals(row.get("BUYORSAL")) ? "买" : "卖");
		((TextView) convertView.findViewById(R.id.xg_revoke_item_price)).setText((CharSequence) row.get("PRICE"));
		((TextView) convertView.findViewById(R.id.xg_revoke_item_num)).setText((CharSequence) row.get("NUM"));
		CheckBox check = (CheckBox) convertView.findViewById(R.id.xg_revoke_item_check);
		// The old listener is removed first. Otherwise setChecked on a recycled row would fire the
		// listener of the row it showed before and send a false message for that row.
		check.setOnCheckedChangeListener(null);
		check.setChecked(selected.contains(row));
		check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean checked) {
				// arg1 is 0 when checked and 1 when unchecked, arg2 is always 0, and obj is this
				// row's map, the same object selected.contains tests.
				handler.obtainMessage(0, checked ? 0 : 1, 0, row).sendToTarget();
			}
		});
		return convertView;
	}
}
