/*
 * Lists the user's combos in the shared combo item layout, with the apply button hidden and the
 * info line showing APPLYDATE in place of MEMO.
 */
package com.quarilia.mit_atrade.trapattern.nfxg.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarilia.mit_atrade.E72.R;
import com.quarilia.mit_atrade.commons.base.adapter.BaseListAdapter;

import java.util.ArrayList;
import java.util.Map;

/**
 * 我的套餐：套餐名称、额度与申请时间
 */
public final class ComboMyAdapter extends BaseListAdapter {

	public ComboMyAdapter(Activity context, ArrayList list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.xg_trade_combo_item, parent, false);
			// Hidden only when a row is first inflated. Recycled rows come from this adapter's own
			// list, so their button is already gone.
			convertView.findViewById(R.id.xg_combo_item_apply).setVisibility(View.GONE);
		}
		Map row = (Map) dataList.get(position);
		((TextView) convertView.findViewById(R.id.xg_combo_item_name)).setText((CharSequence) row.get("COMM"));
		((TextView) convertView.findViewById(R.id.xg_combo_item_quota)).setText((CharSequence) row.get("QUOTA"));
		((TextView) convertView.findViewById(R.id.xg_combo_item_info)).setText((CharSequence) row.get("APPLYDATE"));
		return convertView;
	}
}
