/*
 * Stand-in for the slide-expandable list library's adapter wrapper (not served by any
 * registry): shows the wrapped adapter's rows as they are.
 */
package com.quarilia.mit_atrade.third.slideexpandable;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

public class SlideExpandableListAdapter extends BaseAdapter {
	private final ListAdapter wrapped;

	public SlideExpandableListAdapter(ListAdapter wrapped) {
		this.wrapped = wrapped;
		wrapped.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				notifyDataSetChanged();
			}
		});
	}

	@Override
	public int getCount() {
		return wrapped.getCount();
	}

	@Override
	public Object getItem(int position) {
		return wrapped.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return wrapped.getItemId(position);
	}

	/**
	 * Returns the row unchanged; the library adds a toggle that slides each row's expandable part
	 * open.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return wrapped.getView(position, convertView, parent);
	}
}
