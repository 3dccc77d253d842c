/*
 * Selects a ware from the quote list. It finds the spinner entry with the same WAREID, moves the
 * highlight from the previous selectedView to the tapped row, calls onWareSelected and sets
 * wareSpinner to that index.
 */
package com.quarilia.mit_atrade.trapattern.nfxg.trade;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

/**
 * 行情列表项点击事件
 *
 */
final class WareListItemClickListener implements AdapterView.OnItemClickListener {
	final TradeFragment fragment;

	WareListItemClickListener(TradeFragment fragment) {
		this.fragment = fragment;
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		Map ware = (Map) fragment.wareListAdapter.getItem(position);

		for (int i = 0; i < fragment.wareSpinnerAdapter.getCount(); i++) {
			Map wareItemSelect = (Map) fragment.wareSpinnerAdapter
					.getItem(i);

			if (((String) wareItemSelect.get("WAREID"))
					.equals(ware.get("WAREID"))) {
				// 修改被选择项背景
				TradeFragment.switchSelectedView(
						fragment.selectedView, view);

				fragment.selectedView = view;

				TradeFragment.onWareSelected(fragment);

				// setSelection is called only when the spinner shows a different index, for
				// example when the match is at index 3 while the spinner shows 1.
				if (fragment.wareSpinner.getSelectedItemPosition() != i) {
					fragment.wareSpinner.setSelection(i, true);
				}

			}
		}
	}
}
