/*
 * Shows the MSG of a failed response as a toast, with a fixed network-error text when the result
 * is null or has no MSG; nothing is shown when showMessage is false.
 */
package com.quarilia.mit_atrade.commons.base.activity;

import android.content.Context;

import com.quarilia.mit_atrade.commons.util.toast.ToastUtils;

import java.util.Map;

/**
 * 接口失败的处理：提示结果中的MSG
 */
public class ErrorHandler {

	/**
	 * @param tag 请求标记，未使用时为null
	 * @param showMessage 是否提示
	 */
	public void handleError(Object tag, Context context, Map result, boolean showMessage) {
		if (showMessage) {
			ToastUtils.showToast(context, BaseFragment.getResponseMessage(result, "网络错误！"));
		}
	}
}
