package com.quarilia.mit_atrade.trapattern.jq.adapter;

import android.view.View;

import com.quarilia.mit_atrade.commons.util.prefs.PrefsUtil;

import java.util.ArrayList;

@SuppressWarnings({ "rawtypes", "unchecked" })
final class AutoCompleteRemoveListener implements android.view.View.OnClickListener {

	private final int position;
	final AutoCompleteAdapter adapter;

	// Removes one suggestion from the shown list, from history and from the comma-separated
	// preference.
	AutoCompleteRemoveListener(AutoCompleteAdapter adapter, int position) {
		super();
		this.adapter = adapter;
		this.position = position;
	}

	public final void onClick(View view) {
		// position is the index from bind time; removing it shifts every later item down by one.
		String removed = (String) adapter.items.remove(position);
		adapter.history.remove(removed);
		ArrayList kept = new ArrayList();
		// Every stored entry equal to the removed one is dropped, so duplicates go too: "a,b,a" minus "a" is
		// stored as "b".
		String stored[] = PrefsUtil.getString(adapter.context, adapter.prefKey).split(",");
		for (int i = 0; i < stored.length; i++) {
			if (!stored[i].equals(removed)) {
				kept.add(stored[i]);
			}
		}

		StringBuilder joined = new StringBuilder("");
		for (int k = 0; k < kept.size(); k++) {
			joined = joined.append((String) kept.get(k)).append(",");
		}

		String value = joined.toString();
		// drop the trailing comma, if any entry is left
		if (joined.length() > 0) {
			value = value.substring(0, joined.length() - 1);
		}

		PrefsUtil.putString(adapter.context, adapter.prefKey, value);
		adapter.notifyDataSetChanged();
	}

}
