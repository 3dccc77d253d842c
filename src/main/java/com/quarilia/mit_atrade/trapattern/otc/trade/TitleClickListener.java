/*
 * Handles a tap on the deal list's volume header. It resets the fragment's sort buttons through
 * RequestTask.prepare, flips the fragment's sort order between 0 and 1, and runs a RequestTask
 * that sorts the adapter's rows by DEAL_NUM, with the third sort icon showing the direction.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.view.View;

import com.quarilia.mit_atrade.trapattern.common.bean.RequestParams;
import com.quarilia.mit_atrade.trapattern.common.task.RequestTask;

/**
 * 成交列表按成交量排序，每次点击切换顺序
 */
final class TitleClickListener implements View.OnClickListener {
	final OtcDealFragment fragment;

	TitleClickListener(OtcDealFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		RequestTask.prepare(fragment.sortButtons);
		// sortOrder is stored on the fragment, so repeated taps alternate 0, 1, 0 even if the
		// listener is rebuilt.
		fragment.sortOrder = fragment.sortOrder == 0 ? 1 : 0;
		RequestParams param = new RequestParams();
		fragment.sorter.buildSortParams(param, fragment.sortButtonThree, fragment.sortOrder, "DEAL_NUM", fragment.adapter);
		new RequestTask().execute(param);
	}
}
