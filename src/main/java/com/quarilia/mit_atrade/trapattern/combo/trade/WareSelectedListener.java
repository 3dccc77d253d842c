/*
 * Applies a spinner selection in ComboOrderFragment2 by copying WAREID and WARENAME of the chosen
 * wareList entry into the fragment and then calling loadWareData. position must be a valid index
 * into wareList, and selecting nothing changes nothing.
 */
package com.quarilia.mit_atrade.trapattern.combo.trade;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

final class WareSelectedListener implements AdapterView.OnItemSelectedListener {
	
	final ComboOrderFragment2 fragment;
	
	WareSelectedListener(ComboOrderFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		fragment.wareId = (String) ((Map) fragment.wareList.get(position))
				.get("WAREID");
		fragment.wareName = (String) ((Map) fragment.wareList.get(position))
				.get("WARENAME");
		fragment.loadWareData();
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
