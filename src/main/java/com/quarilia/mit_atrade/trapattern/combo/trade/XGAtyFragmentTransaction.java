/*
 * Runs the trading screen: its pages sit in a ViewPager bound to a sliding tab strip, alongside a
 * drawer menu helper and a more button. Position rows call openBuyTab or openSellTab. These write
 * the row's ware id and name to the current TraderInfo and keep the row in selectedItem, then
 * switch to page 0 or page 1. getSelectedItem exposes the kept row and clearSelectedItem drops it.
 * New intents are forwarded to every fragment held by the support fragment manager.
 */
package com.quarilia.mit_atrade.trapattern.combo.trade;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.E72.R;
import com.quarilia.mit_atrade.commons.base.activity.BaseFragment;
import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.widget.WidgetPagerSlidingTabStrip;
import com.quarilia.mit_atrade.trapattern.AtyFragmentBaseMenu;
import com.quarilia.mit_atrade.trapattern.DrawerMenuHelper;
import com.quarilia.mit_atrade.trapattern.nfxg.trade.MoreButtonListener;
import com.quarilia.mit_atrade.trapattern.TradeType;
import com.quarilia.mit_atrade.trapattern.common.bean.TraderInfo;

import java.util.List;
import java.util.Map;

public class XGAtyFragmentTransaction extends AtyFragmentBaseMenu {

    private WidgetPagerSlidingTabStrip tabStrip;
    private ViewPager pager;
    private TransactionPagerAdapter pagerAdapter;
    public String[] pageTitles;

    int defaultPage;
    public DrawerMenuHelper helper;

    private ImageButton moreButton;

    /**
     * Holds the row last passed to openBuyTab or openSellTab; it is null until then and after
     * clearSelectedItem.
     */
    private Map selectedItem;

    static final String TAG = Logger.makeLogTag(XGAtyFragmentTransaction.class);

    @Override
    public final int getLayoutId() {
        return R.layout.transaction;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        List fragments = getSupportFragmentManager().getFragments();
        // Every fragment held by the manager must be a BaseFragment, or the cast throws
        // ClassCastException.
        for (Fragment fragment : (List<Fragment>)fragments) {
            ((BaseFragment)fragment).onHostNewIntent();
        }
    }

    @Override
    protected final void initViews() {
        helper = new DrawerMenuHelper(XGAtyFragmentTransaction.this, TradeType.NFXG);
        pageTitles = getResources().getStringArray(R.array.nfxg_trade_pages);

        moreButton = (ImageButton) findViewById(R.id.more_ibt);
        moreButton.setOnClickListener(moreClickListener);

        tabStrip = (WidgetPagerSlidingTabStrip) findViewById(R.id.indicator);

        pager = (ViewPager) findViewById(R.id.market_fragment_viewpager);
        pagerAdapter = new TransactionPagerAdapter(this, getSupportFragmentManager());
        // The offscreen limit equals the page count, so every page stays created and keeps its
        // state while the user switches tabs.
        pager.setOffscreenPageLimit(pagerAdapter.getCount());
        pager.setAdapter(pagerAdapter);
        pager.setCurrentItem(0);
        // restoreDefaultPage returns the pager to this page.
        defaultPage = 0;

        // 设置ViewPager切换页间的间隔距离
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                4, getResources().getDisplayMetrics());
        // applyDimension converts 4 dp to pixels, and the int cast truncates the result; for
        // example, density 1.5 gives 6.0 and therefore a 6 px margin.
        pager.setPageMargin(pageMargin);

        // "绑定"ViewPager与TabStrip
        tabStrip.init();
        tabStrip.setViewPager(pager);
        tabStrip.setOnPageChangeListener(pageChangeListener);
    }

    @Override
    public final int getMenuIndex() {
        return 2;
    }

    @Override
    protected final void initData() {

    }

    public final void restoreDefaultPage() {
        pager.setCurrentItem(defaultPage);
    }

    /**
     * Every callback is empty, so switching pages triggers no work in this activity.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

        }
    };

    View.OnClickListener moreClickListener = new MoreButtonListener(this);

    public final Map getSelectedItem() {
        return selectedItem;
    }

    public final void clearSelectedItem() {
        selectedItem = null;
    }

    public final void openBuyTab(Map item) {
        TraderInfo traderInfo = ATradeApp.traderManager.getCurrentTraderInfo();

        // The ware is written to the current TraderInfo before the page switch, so code that runs
        // on the switch already sees the new ware id and name.
        traderInfo.setWareId((String) item.get("WAREID"));
        traderInfo.setWareName((String) item.get("SWARENAME"));

        selectedItem = item;

        // Page 0 is the buy page here and page 1 the sell page in openSellTab.
        pager.setCurrentItem(0);
    }

    public final void openSellTab(Map item) {
        TraderInfo traderInfo = ATradeApp.traderManager.getCurrentTraderInfo();

        traderInfo.setWareId((String) item.get("WAREID"));
        traderInfo.setWareName((String) item.get("SWARENAME"));

        selectedItem = item;

        pager.setCurrentItem(1);
    }

}
