/*
 * Base for the app's fragments. It keeps the host activity as both activity and context from
 * onAttach, and turns ViewPager visibility hints into lazyLoad or onFragmentHidden calls.
 * Subclasses override the empty hooks, and initData runs after the host activity's onCreate has
 * finished. It also supplies a shared error handler, a toast helper and the MSG lookup that
 * ErrorHandler uses.
 */
package com.quarilia.mit_atrade.commons.base.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.quarilia.mit_atrade.commons.util.toast.ToastUtils;

import java.util.Map;

/**
 * Fragment基类：页面对用户可见且视图已建立时懒加载；宿主的新Intent与销毁转给页面
 */
public abstract class BaseFragment extends Fragment {
	public Activity activity;
	public Context context;
	protected boolean visibleToUser;
	protected boolean viewPrepared;
	public final ErrorHandler errorHandler = new ErrorHandler();

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		this.context = activity;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		visibleToUser = isVisibleToUser;
		// Every visible hint triggers lazyLoad, so it can run again each time the user pages back
		// to this fragment.
		if (isVisibleToUser) {
			lazyLoad();
		} else {
			onFragmentHidden();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData();
	}

	/** 视图建立后初始化数据，由子类实现 */
	protected void initData() {
	}

	/** 页面不再对用户可见 */
	public void onFragmentHidden() {
	}

	/** 可见且视图已建立时加载数据，由子类实现 */
	protected void lazyLoad() {
	}

	/** 宿主收到新的Intent */
	public void onHostNewIntent() {
	}

	/** 宿主销毁 */
	public void onHostDestroy() {
	}

	public void showToast(String message) {
		ToastUtils.showToast(activity, message);
	}

	/** 结果中的MSG，没有时为defaultMessage */
	public static String getResponseMessage(Map result, String defaultMessage) {
		// A null result, or a blank MSG such as "  ", falls back to defaultMessage; otherwise the
		// untrimmed MSG text is returned.
		Object message = result == null ? null : result.get("MSG");
		return message == null || message.toString().trim().length() == 0 ? defaultMessage : message.toString();
	}
}
