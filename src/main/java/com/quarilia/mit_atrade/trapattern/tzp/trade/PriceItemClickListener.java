package com.quarilia.mit_atrade.trapattern.tzp.trade;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

/**
 * Copies a clicked price into the price box.
 */
final class PriceItemClickListener implements AdapterView.OnItemClickListener {
	final TzpTradeFragment owner;
	
	PriceItemClickListener(TzpTradeFragment frag) {
		this.owner = frag;
	}
	
    @Override
    public final void onItemClick(AdapterView<?> parent, View view,
            int position, long id) {
        HashMap itemData = (HashMap) this.owner.priceListAdapter.getItem(position);
        // Nothing is filled unless isLimitPrice is set. "--" entries are skipped, and PRICE must
        // not be null.
        if (this.owner.isLimitPrice) {
            // 填充价格框
            if(!itemData.get("PRICE").toString().trim().equals("--")) {
            	owner.priceEdit.setText(itemData.get("PRICE").toString());
            }
        }
    }
}
