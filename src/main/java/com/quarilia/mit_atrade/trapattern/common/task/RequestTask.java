/*
 * Sorts a copy of an adapter's row maps by one field on a background thread. Back on the UI thread
 * it swaps the sorted rows into the adapter, sets the header icon and sends SORTED to a shared
 * handler. prepare resets a set of header icons to the unsorted image.
 */
package com.quarilia.mit_atrade.trapattern.common.task;

import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.quarilia.mit_atrade.E72.R;
import com.quarilia.mit_atrade.commons.util.number.NumberUtil;
import com.quarilia.mit_atrade.trapattern.common.bean.RequestParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * 列表排序：在后台按字段排序Adapter的行，完成后刷新列表并标出表头的顺序
 */
public class RequestTask extends AsyncTask<RequestParams, Void, List<Object>> {
	/** 排序完成后通知的Handler（消息SORTED） */
	public static final int SORTED = 10012;
	/**
	 * Static, so one handler serves every task, and a later setHandler call replaces it for all of
	 * them.
	 */
	private static Handler handler;
	private RequestParams params;

	public static void setHandler(Handler sortedHandler) {
		handler = sortedHandler;
	}

	/**
	 * 排序前把各表头图标恢复为未排序
	 */
	public static void prepare(View[] sortViews) {
		for (View view : sortViews) {
			((ImageView) view).setImageResource(R.drawable.sort_none);
		}
	}

	@Override
	protected List<Object> doInBackground(RequestParams... requestParams) {
		params = requestParams[0];
		final String field = params.field;
		// sortFlag 1 negates every comparison to give descending order; any other value sorts
		// ascending.
		final int order = params.sortFlag == 1 ? -1 : 1;
		// Sorting a copy leaves the adapter's list untouched off the UI thread until onPostExecute
		// swaps the rows in.
		List<Object> rows = new ArrayList<Object>(params.adapter.dataList);
		Collections.sort(rows, new Comparator<Object>() {
			@Override
			public int compare(Object left, Object right) {
				return order * compareValues(String.valueOf(((Map<?, ?>) left).get(field)),
						String.valueOf(((Map<?, ?>) right).get(field)));
			}
		});
		return rows;
	}

	/** 都是数字时按数值比较，否则按文字 */
	static int compareValues(String left, String right) {
		Double a = NumberUtil.toDouble(left);
		Double b = NumberUtil.toDouble(right);
		if (a != null && b != null) {
			return a.compareTo(b);
		}
		// A missing field arrives as the text "null". Example: "10" and "9" compare as numbers, so
		// 9 comes first, but "10" and "9a" compare as text, where "10" comes first.
		return left.compareTo(right);
	}

	@Override
	protected void onPostExecute(List<Object> rows) {
		params.adapter.dataList.clear();
		params.adapter.dataList.addAll(rows);
		params.adapter.notifyDataSetChanged();
		if (params.header != null) {
			params.header.setImageDrawable(params.context.getResources()
					.getDrawable(params.sortFlag == 1 ? R.drawable.sort_down : R.drawable.sort_up));
		}
		if (handler != null) {
			handler.obtainMessage(SORTED, params).sendToTarget();
		}
	}
}
