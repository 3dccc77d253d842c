/*
 * Base list adapter over a raw ArrayList; subclasses supply getView, and each row's id is simply
 * its position.
 */
package com.quarilia.mit_atrade.commons.base.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * 列表Adapter基类，行数据为dataList
 */
public abstract class BaseListAdapter extends BaseAdapter {
	public Context context;
	public ArrayList dataList;

	public BaseListAdapter(Context context, ArrayList dataList) {
		this.context = context;
		this.dataList = dataList;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so getItem is reached only when the list exists.
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
