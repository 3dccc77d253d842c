/*
 * Copies the PRICE of a clicked entry in the second price list into the fragment's price box,
 * following the same rules as the first price list.
 */
package com.quarilia.mit_atrade.trapattern.tzp.trade;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

final class SecondPriceItemClickListener implements AdapterView.OnItemClickListener {
	final TzpTradeFragment owner;
	
	SecondPriceItemClickListener(TzpTradeFragment frag) {
		this.owner = frag;
	}
	
    @Override
    public final void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
    	HashMap itemData = (HashMap) this.owner.secondPriceListAdapter.getItem(position);
        // Nothing is filled unless isLimitPrice is set. "--" entries are skipped, and PRICE must
        // not be null.
        if (this.owner.isLimitPrice) {
            // 填充价格框
            if (!itemData.get("PRICE").toString().trim().equals("--")) {
            	
            	// The untrimmed text is copied; trimming only decides whether the entry is the --
            	// placeholder.
            	this.owner.priceEdit.setText(itemData.get("PRICE").toString());
            	
            }
        }
    }
}
