/*
 * Item click listener for the hold list. It finds every ware entry whose WAREID matches the tapped
 * hold row, marks that row as selected, notifies the fragment through onWareSelected and moves the
 * ware spinner to the match.
 */
package com.quarilia.mit_atrade.trapattern.jq.trade;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

final class WareItemClickListener implements AdapterView.OnItemClickListener {
	final TradeFragment owner;
	WareItemClickListener(TradeFragment fragment){
		owner = fragment;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The hold row is read by the click position, and its WAREID is the key that links it to
		// wareAdapter.
		final Map<String, String> item = 
				(Map<String, String>) owner.holdAdapter.getItem(position);
		// The loop has no break, so if WAREID appears more than once in wareAdapter, each match
		// reselects the view and calls onWareSelected again.
		for(int i = 0; i < owner.wareAdapter.getCount(); i ++){
			if (((String)((Map<String, String>) 
					owner.wareAdapter.getItem(i)).get("WAREID")).equals(item.get("WAREID"))){
				// switchSelectedView gets the old selectedView before the field is replaced with
				// the tapped view.
				TradeFragment.switchSelectedView(owner.selectedView, view);
				owner.selectedView = view;
				TradeFragment.onWareSelected(owner);
				
				// The spinner moves only when its position differs, so selecting the ware already
				// shown does not call setSelection again.
				if (owner.wareSpinner.getSelectedItemPosition() != i){
					owner.wareSpinner.setSelection(i, true);
				}
			}
		}
	}
}
