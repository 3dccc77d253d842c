/*
 * Item click listener for the first price list. When the fragment's priceFillEnabled is set, it
 * copies the tapped row's PRICE value into priceInput.
 */
package com.quarilia.mit_atrade.trapattern.jq.trade;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

/**
 * 价格列表点击监听，点击后将该行价格填入价格输入框
 */
final class PriceItemClickListener implements AdapterView.OnItemClickListener {
	final TradeFragment owner;
	PriceItemClickListener(TradeFragment fragment){
		owner = fragment;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row is read from firstPriceAdapter by the click position, and the cast assumes that
		// the adapter holds string maps.
		final HashMap<String, String> price = 
				(HashMap<String, String>) owner.firstPriceAdapter.getItem(position);
		if (owner.priceFillEnabled){
			// Rows whose trimmed PRICE equals "--" leave the input unchanged. The untrimmed value
			// is what gets written.
			if (!price.get("PRICE").toString().trim().equals("--")){
				owner.priceInput.setText(price.get("PRICE").toString());
			}
		}
	}
}
