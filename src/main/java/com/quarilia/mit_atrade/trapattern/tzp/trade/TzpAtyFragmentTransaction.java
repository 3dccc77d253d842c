/*
 * Hosts the trade pages for this trade type in a ViewPager with a sliding tab strip, a more button
 * and a drawer menu. initViews builds the menu, reads the tab titles, wires the pager to a
 * TradePagerAdapter, and hands the pager and the page change listener to the tab strip.
 * onNewIntent passes the event to each attached fragment through onHostNewIntent.
 */
package com.quarilia.mit_atrade.trapattern.tzp.trade;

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

public class TzpAtyFragmentTransaction extends
		AtyFragmentBaseMenu {
	
	static final String TAG = Logger.makeLogTag(TzpAtyFragmentTransaction.class);
	
	private ImageButton moreButton;
	
	private WidgetPagerSlidingTabStrip tabStrip;
	private ViewPager viewPager;
	private TradePagerAdapter pagerAdapter;
	
	/**
	 * Filled from the tzp_trade_pages array in initViews.
	 */
	public String[] tabTitles;
	
	DrawerMenuHelper menu ;
	
	/**
	 * Created at field initialization with this activity and attached to the more button in
	 * initViews.
	 */
	View.OnClickListener moreClickListener = new MoreButtonListener(this);
	
	/**
	 * ViewPager页面变化监听
	 */
	ViewPager.OnPageChangeListener pageChangeListener = new TradePageChangeListener(
			this);

	@Override
	public final int getLayoutId() {
		return R.layout.transaction;
	}

	@Override
	protected final void initViews() {
		// The menu must exist before the more button can be clicked, because its listener shows
		// it.
		menu  = new DrawerMenuHelper(this,TradeType.TZP);
		tabTitles = getResources().getStringArray(R.array.tzp_trade_pages);
		// 初始化导航按钮
	
		moreButton = (ImageButton) findViewById(R.id.more_ibt);
		moreButton.setOnClickListener(moreClickListener);
		tabStrip = (WidgetPagerSlidingTabStrip) findViewById(R.id.indicator);
		// 对ViewPager进行绑定
		viewPager = (ViewPager) findViewById(R.id.market_fragment_viewpager);
		pagerAdapter = new TradePagerAdapter(this, getSupportFragmentManager());
		//设置ViewPager页面的缓存大小，提升性能
		viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
		
		// 绑定界面的PagerAdapter
		viewPager.setAdapter(pagerAdapter);

		viewPager.setCurrentItem(0);
		
		// 4 dp converted to pixels for this display, so a density of 2.0 gives 8 px.
		int pageMargin = (int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
								.getDisplayMetrics());
		viewPager.setPageMargin(pageMargin);
		// 配置PagerSlidingTabStrip
		tabStrip.init();
		tabStrip.setViewPager(viewPager);
		tabStrip.setOnPageChangeListener(pageChangeListener);

	}

	@Override
	protected final void initData() {

	}

	@Override
	public final int getMenuIndex() {
		return 2;
	}
	/**
	 * 方法：onNewIntent
	 * 说明：重写该方法实现刷新界面
	 *
	 * @param intent
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
		// Each attached fragment must be a BaseFragment, or the cast fails.
		for (Fragment f : fragmentList) {
			BaseFragment fb = (BaseFragment) f;
			fb.onHostNewIntent();
		}
	}
}
