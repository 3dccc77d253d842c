/*
 * Toggles the quantity sort between states 0 and 1 on each header click and sorts the list through
 * a RequestTask.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.view.View;

import com.quarilia.mit_atrade.trapattern.common.bean.RequestParams;
import com.quarilia.mit_atrade.trapattern.common.task.RequestTask;

/**
 * 委托手数按钮点击监听器.
 * 
 */
final class OtcRevokeNumberSortListener implements View.OnClickListener {
	/** 宿主Fragment */
	final OtcRevokeFragment fragment;

	/** 构造方法 */
	OtcRevokeNumberSortListener(OtcRevokeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		// 重置排序按钮状态
		RequestTask.prepare(fragment.sortViews);
		// 生成委托单排序参数
		RequestParams requestParams = new RequestParams();
		// 切换排序状态
		if (fragment.numberSortState == 1) {
			fragment.numberSortState = 0;
		} else {
			fragment.numberSortState = 1;
		}
		fragment.requestHelper.buildSortParams(requestParams, fragment.numberSortImage, fragment.numberSortState, "ORDER_NUM", fragment.adapter);
		RequestTask sortTask = new RequestTask();
		sortTask.execute(requestParams);
	}
}
