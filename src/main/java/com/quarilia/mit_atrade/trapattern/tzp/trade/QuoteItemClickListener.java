/*
 * When a store row is clicked, finds the ware spinner entry with the same WAREID and moves the
 * highlight to the clicked row. It then resets the trade selection and selects that spinner entry
 * if it is not already selected.
 */
package com.quarilia.mit_atrade.trapattern.tzp.trade;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

final class QuoteItemClickListener implements AdapterView.OnItemClickListener {
	final TzpTradeFragment owner;
	
	QuoteItemClickListener(TzpTradeFragment frag) {
		this.owner = frag;
	}
	
    @Override
    public final void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        Map itemData = (Map) this.owner.storeAdapter.getItem(position);
        // The loop does not stop at a match, so duplicate IDs repeat the steps and the last match
        // stays selected. No match changes nothing. Every spinner item needs a WAREID for the
        // comparison.
        for(int i = 0; i < this.owner.wareSpinnerAdapter.getCount(); i++) {
            if(((String) ((Map)this.owner.wareSpinnerAdapter.getItem(i)).get("WAREID"))
            		.equals(itemData.get("WAREID"))) {
            	TzpTradeFragment.switchItemHighlight(this.owner.selectedItemView, view);
            	
            	this.owner.selectedItemView = view;
            	
            	// 初始化交易选择
            	this.owner.initTradeSelection();
                if (this.owner.wareSpinner.getSelectedItemPosition() != i) {
                	
                	this.owner.wareSpinner.setSelection(i, true);
                	
                }
            }
        }
    }
}
