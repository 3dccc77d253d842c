/*
 * Copies the price of a tapped buy-side row into priceEdit when autoFillPrice is on.
 */
package com.quarilia.mit_atrade.trapattern.nfxg.trade;

import android.view.View;
import android.widget.AdapterView;

import com.quarilia.mit_atrade.commons.util.number.NumberUtil;

import java.util.HashMap;

/**
 * 买盘列表点击事件监听
 *
 */
final class BuyListItemClickListener implements AdapterView.OnItemClickListener {
	final TradeFragment fragment;

	BuyListItemClickListener(TradeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		HashMap item = (HashMap) fragment.buyList.getItem(position);

		// A row showing "--", or a price that parses to zero such as "0.00", leaves the price box
		// unchanged. Otherwise the untrimmed PRICE text is what gets copied.
		if (fragment.autoFillPrice
				&& !"--".equals(item.get("PRICE").toString().trim())
				&& !(NumberUtil.parse(item.get("PRICE").toString()
						.trim()).doubleValue() == 0)) {
			// 填充价格
			fragment.priceEdit.setText(
					item.get("PRICE").toString());
		}
	}
}
