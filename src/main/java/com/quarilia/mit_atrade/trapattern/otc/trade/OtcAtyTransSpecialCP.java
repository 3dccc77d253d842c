/*
 * Hosts the four OTC pages in a swipeable pager with a tab strip and a drawer menu, and links the
 * quote page to the order page. A tap on a ware ends in selectWare, whose task fetches the ware's
 * limits. openDealPanel then finds the ware's row in the quote page's tradeList, hands a copy to
 * the DealPanel and switches to page 1.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.ImageButton;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.E72.R;
import com.quarilia.mit_atrade.commons.base.activity.BaseFragment;
import com.quarilia.mit_atrade.commons.base.activity.ErrorHandler;
import com.quarilia.mit_atrade.commons.widget.WidgetPagerSlidingTabStrip;
import com.quarilia.mit_atrade.trapattern.AtyFragmentBaseMenu;
import com.quarilia.mit_atrade.trapattern.DrawerMenuHelper;
import com.quarilia.mit_atrade.trapattern.TradeType;

import java.util.HashMap;
import java.util.Map;

/**
 * OTC交易界面：行情、下单、成交、撤单四页；选中品种先取其交易限制，再打开下单页
 */
public class OtcAtyTransSpecialCP extends AtyFragmentBaseMenu {
	final ErrorHandler errorHandler = new ErrorHandler();
	/**
	 * Built with no fragment and no handler, unlike the manager DealPanel builds for itself.
	 */
	final OtcTradeManager tradeManager = new OtcTradeManager(this, null, null);
	String[] pageTitles;
	Map wareInfo;
	int minTrade;
	double minPrice;
	int maxSellQty;
	int maxBuyQty;
	int onceNum;
	private ViewPager pager;
	private DrawerMenuHelper menu;

	@Override
	public int getLayoutId() {
		return R.layout.transaction;
	}

	@Override
	protected void initViews() {
		menu = new DrawerMenuHelper(this, TradeType.OTC);
		pageTitles = getResources().getStringArray(R.array.otc_trade_pages);
		((ImageButton) findViewById(R.id.more_ibt)).setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(android.view.View v) {
				menu.showMenu();
			}
		});
		pager = (ViewPager) findViewById(R.id.market_fragment_viewpager);
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				switch (position) {
				case 0:
					return new OtcTradeFragment();
				case 1:
					return new DealPanel();
				case 2:
					return new OtcDealFragment();
				default:
					// Position 3 and any position after it get the revoke page.
					return new OtcRevokeFragment();
				}
			}

			@Override
			public int getCount() {
				return pageTitles.length;
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return pageTitles[position];
			}
		});
		// A limit equal to the page count keeps every page's fragment alive. openDealPanel relies
		// on this to find both the quote page and the order page among the attached fragments.
		pager.setOffscreenPageLimit(pageTitles.length);
		WidgetPagerSlidingTabStrip tabStrip = (WidgetPagerSlidingTabStrip) findViewById(R.id.indicator);
		tabStrip.init();
		tabStrip.setViewPager(pager);
	}

	@Override
	protected void initData() {
		// Starts each screen with an empty shared ware map, which OtcTradeFragment.updateQuotes
		// fills from quote pushes.
		ATradeApp.wareList = new HashMap<String, Map<String, Object>>();
	}

	@Override
	public int getMenuIndex() {
		return 2;
	}

	@Override
	protected void onNewIntent(android.content.Intent intent) {
		super.onNewIntent(intent);
		// Every attached fragment is cast to BaseFragment and told about the new intent; the quote
		// page runs lazyLoad in response.
		for (Fragment fragment : getSupportFragmentManager().getFragments()) {
			((BaseFragment) fragment).onHostNewIntent();
		}
	}

	/** 选中品种：取交易限制，成功后打开下单页 */
	void selectWare(String wareId) {
		wareInfo = new HashMap();
		wareInfo.put("WARE_ID", wareId);
		new ScreenWareLimitTask(this).execute(wareId);
	}

	/** 打开下单页，交给它所选品种的行情 */
	void openDealPanel(String wareId) {
		Map<String, Object> ware = null;
		for (Fragment fragment : getSupportFragmentManager().getFragments()) {
			if (fragment instanceof OtcTradeFragment) {
				for (Object row : ((OtcTradeFragment) fragment).tradeList) {
					if (wareId.equals(((Map) row).get("WAREID"))) {
						// There is no break, so if several rows share the id the last one wins;
						// with no match, ware stays null.
						ware = (Map<String, Object>) row;
					}
				}
			}
		}
		for (Fragment fragment : getSupportFragmentManager().getFragments()) {
			// With no matching row, the order page keeps its old ware, but the pager still
			// switches to it.
			if (fragment instanceof DealPanel && ware != null) {
				// A copy, so adding WARENO here leaves the quote page's row untouched, and later
				// pushes to that row do not reach the panel's map.
				Map<String, Object> current = new HashMap<String, Object>(ware);
				current.put("WARENO", wareId);
				((DealPanel) fragment).selectWare(current);
			}
		}
		pager.setCurrentItem(1);
	}
}
