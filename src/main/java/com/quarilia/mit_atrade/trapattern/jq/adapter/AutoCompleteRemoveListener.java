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
	AutoCompleteRemoveListener(AutoCompleteAdapter autocompleteadapter, int i) {
		super();
		adapter = autocompleteadapter;
		position = i;
	}

	public final void onClick(View view) {
		// position is the index from bind time; removing it shifts every later item down by one.
		String s = (String) adapter.items.remove(position);
		adapter.history.remove(s);
		ArrayList arraylist = new ArrayList();
		AutoCompleteAdapter autocompleteadapter = adapter;
		// Every stored entry equal to s is dropped, so duplicates go too: "a,b,a" minus "a" is
		// stored as "b".
		String as[] = PrefsUtil.getString(autocompleteadapter.context, autocompleteadapter.prefKey).split(",");
		for (int i = 0; i < as.length; i++) {
			if (!as[i].equals(s)) {
				arraylist.add(as[i]);
			}
		}

		StringBuilder stringbuilder = new StringBuilder("");
		for (int k = 0; k < arraylist.size(); k++) {
			stringbuilder = stringbuilder.append((String) arraylist.get(k)).append(",");
		}

		String s1 = stringbuilder.toString();
		// drop the trailing comma, if any entry is left
		if (stringbuilder.length() > 0) {
			s1 = s1.substring(0, stringbuilder.length() - 1);
		}

		PrefsUtil.putString(autocompleteadapter.context, autocompleteadapter.prefKey, s1);
		adapter.notifyDataSetChanged();
	}

}
