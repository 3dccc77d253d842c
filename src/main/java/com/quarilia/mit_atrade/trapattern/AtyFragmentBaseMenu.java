/*
 * Base activity whose onCreate fixes the setup order: content view from getLayoutId, then
 * initViews, then initData, so the views already exist when initViews and initData run.
 */
package com.quarilia.mit_atrade.trapattern;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * 交易界面基类：布局、初始化视图、初始化数据
 */
public abstract class AtyFragmentBaseMenu extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());
		initViews();
		initData();
	}

	public abstract int getLayoutId();

	protected abstract void initViews();

	protected abstract void initData();

	/** 在基础菜单中的序号 */
	public abstract int getMenuIndex();
}
