/*
 * Suggests entries from the history list passed in. The filter keeps the entries that begin with
 * the typed text, ignoring case, and publishes them into items, which getCount, getItem and
 * getView read. Each row's delete icon gets a listener that holds this adapter and the row
 * position, so a delete works on this adapter's items, history and prefKey.
 */
package com.quarilia.mit_atrade.trapattern.jq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarilia.mit_atrade.E72.R;

import java.util.ArrayList;
import java.util.List;

public final class AutoCompleteAdapter extends BaseAdapter implements Filterable {
	/**
	 * Stored as the row's tag, so a recycled row skips the findViewById lookups.
	 */
	private static class ViewHolder {
		TextView itemText;
		ImageView deleteButton;
	}

	private final class AutoCompleteFilter extends Filter {
		@Override
		public final CharSequence convertResultToString(Object resultValue) {
			return (CharSequence) resultValue;
		}

		@Override
		protected final FilterResults performFiltering(CharSequence constraint) {
			// A null constraint returns empty FilterResults with null values and a count of 0, so
			// publishResults keeps the old items and invalidates the list.
			if (constraint != null) {
				// The matches are built in a new list here, on the filter's thread; publishResults
				// puts it in items on the UI thread, where getCount and getItem read it.
				List matches = new ArrayList();
				for (int i = 0; i < history.size(); i++) {
					String s = (String) history.get(i);
					// The length check comes first so substring cannot run past the end: "Gold"
					// matches the constraint "go", but "Go" does not match "gold".
					if (s.length() >= constraint.length()
							&& s.substring(0, constraint.length()).equalsIgnoreCase(constraint.toString())) {
						matches.add(s);
					}
				}

				FilterResults results = new FilterResults();
				results.values = matches;
				results.count = matches.size();
				return results;
			} else {
				return new FilterResults();
			}
		}

		@Override
		protected final void publishResults(CharSequence constraint, FilterResults results) {
			if (results != null && results.values != null) {
				// An empty match list still replaces items; its count of 0 then takes the
				// invalidate branch below.
				items = (List) results.values;
			}
			if (results != null && results.count > 0) {
				notifyDataSetChanged();
				return;
			} else {
				notifyDataSetInvalidated();
				return;
			}
		}
	}

	List items;
	final Object lock = new Object();
	private AutoCompleteFilter filter;
	ArrayList history;
	Context context;
	/**
	 * AutoCompleteRemoveListener rewrites the comma-joined history stored under this key after
	 * each delete.
	 */
	String prefKey;
	int maxSize = 10;

	public AutoCompleteAdapter(Context context, ArrayList history, String prefKey) {
		this.context = context;
		this.history = history;
		this.prefKey = prefKey;
	}

	public final int getCount() {
		return items.size();
	}

	public final Filter getFilter() {
		if (filter == null) {
			filter = new AutoCompleteFilter();
		}
		return filter;
	}

	public final Object getItem(int i) {
		return items.get(i);
	}

	public final long getItemId(int i) {
		return (long) i;
	}

	public final View getView(int i, View view, ViewGroup viewgroup) {
		ViewHolder viewholder = null;
		if (view == null) {
			viewholder = new ViewHolder();
			view = ((LayoutInflater) context.getSystemService("layout_inflater"))
					.inflate(R.layout.autocomplete, null);
			viewholder.itemText = (TextView) view.findViewById(R.id.simple_item_0);
			viewholder.deleteButton = (ImageView) view.findViewById(R.id.simple_item_1);
			view.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) view.getTag();
		}
		viewholder.itemText.setText((CharSequence) items.get(i));
		// A new listener is made on every bind, so a recycled row deletes the position it now
		// shows, not the one it showed before.
		viewholder.deleteButton.setOnClickListener(new AutoCompleteRemoveListener(this, i));
		return view;
	}

}
