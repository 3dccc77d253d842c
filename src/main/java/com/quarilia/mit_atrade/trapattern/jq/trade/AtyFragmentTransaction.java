/*
 * Hosts the JQ trading pages. initViews builds a DrawerMenuHelper for TradeType.JQ, loads the page
 * titles from a string array, and sets a TradePagerAdapter on the ViewPager, which the tab strip
 * then follows. The tab strip sends page changes to a PageChangeListener, and the more button
 * sends clicks to a MoreClickListener; both are given this activity. onDestroy and onNewIntent
 * pass the host event to every non-null fragment in the support fragment manager as a
 * BaseFragment.
 */
package com.quarilia.mit_atrade.trapattern.jq.trade;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;

import com.quarilia.mit_atrade.E72.R;
import com.quarilia.mit_atrade.commons.base.activity.BaseFragment;
import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.widget.WidgetPagerSlidingTabStrip;
import com.quarilia.mit_atrade.trapattern.AtyFragmentBaseMenu;
import com.quarilia.mit_atrade.trapattern.DrawerMenuHelper;
import com.quarilia.mit_atrade.trapattern.TradeType;

import java.util.List;

/**
 * 交易界面，以ViewPager分页显示各交易Fragment
 * 
 */
public class AtyFragmentTransaction extends AtyFragmentBaseMenu {
	static final String TAG = Logger.makeLogTag(AtyFragmentTransaction.class);

	/** 页标题 */
	public String[] pageTitles;
	private TradePagerAdapter pagerAdapter;
	DrawerMenuHelper pageManager;
	/** 自定义的Viewpager指示条 */
	private WidgetPagerSlidingTabStrip tabStrip;
	/** 显示页面内容 */
	private ViewPager viewPager;
	private ImageButton moreButton;

	ViewPager.OnPageChangeListener pageListener = new PageChangeListener(this);

	@Override
	public final int getLayoutId() {
		return R.layout.transaction;
	}

	@Override
	protected final void initViews() {
		pageManager = new DrawerMenuHelper(this, TradeType.JQ);
		pageTitles = getResources().getStringArray(R.array.jq_trade_pages);
		this.moreButton = (ImageButton) this.findViewById(R.id.more_ibt);
		moreButton.setOnClickListener(moreListener);

		tabStrip = (WidgetPagerSlidingTabStrip) findViewById(R.id.indicator);

		viewPager = (ViewPager) findViewById(R.id.market_fragment_viewpager);

		pagerAdapter = new TradePagerAdapter(this, getSupportFragmentManager());

		// An offscreen limit equal to the page count keeps every page's fragment alive while
		// swiping, so no page is torn down and rebuilt.
		viewPager.setOffscreenPageLimit(pagerAdapter.getCount());

		viewPager.setAdapter(pagerAdapter);
		// 显示第一个页面
		viewPager.setCurrentItem(0);
		// Converts 4 dp to pixels for the current screen density; at a density of 2.0 this gives 8
		// px.
		int pageMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
						.getDisplayMetrics());
		viewPager.setPageMargin(pageMargin);
		// init runs before setViewPager, and the page listener goes on the strip rather than
		// straight on viewPager.
		tabStrip.init();
		tabStrip.setViewPager(viewPager);
		// 设置滑页监听
		tabStrip.setOnPageChangeListener(pageListener);
	}

	@Override
	protected final void initData() {
	}

	@Override
	public final int getMenuIndex() {
		return 2;
	}

	@Override
	protected void onDestroy() {
		// super.onDestroy runs first, so the fragments are told after the activity's own teardown.
		super.onDestroy();
		@SuppressWarnings("unchecked")
		List<Fragment> fragmentsArray = getSupportFragmentManager()
				.getFragments();
		for (Fragment fragment : fragmentsArray) {
			// Null entries are skipped, but every non-null fragment must extend BaseFragment or
			// this cast throws.
			BaseFragment baseFragment = (BaseFragment) fragment;
			if (baseFragment != null) {
				baseFragment.onHostDestroy();
			}
		}

	}

	@Override
	protected void onNewIntent(Intent intent) {

		super.onNewIntent(intent);

		@SuppressWarnings("unchecked")
		List<Fragment> fragmentsArray = getSupportFragmentManager()
				.getFragments();

		// Forwards the new intent to every fragment the manager holds; null entries are skipped.
		for (Fragment fragment : fragmentsArray) {
			BaseFragment baseFragment = (BaseFragment) fragment;

			if (baseFragment != null) {
				baseFragment.onHostNewIntent();
			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * MORE按钮点击_操作
	 */
	View.OnClickListener moreListener = new MoreClickListener(this);
}
