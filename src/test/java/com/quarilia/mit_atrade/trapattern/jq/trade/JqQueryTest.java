/*
 * Robolectric tests of the query pages of the JQ trade screen. They cover pull-to-refresh paging
 * in a window of three pages, header sorting, and the labels of order and transfer rows. Before
 * the first test, 67 orders are placed once at the local server on port 18090. Each test builds a
 * new screen, and page() switches the pager and waits for the visible page to finish loading.
 * pull() scrolls the list to one end and drags past it to load the page before or after.
 */
package com.quarilia.mit_atrade.trapattern.jq.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.E72.R;
import com.quarilia.mit_atrade.TestSupport;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class JqQueryTest {
	/**
	 * Static so the orders are placed only once, even though JUnit creates a new instance for each
	 * test.
	 */
	private static boolean ordered;
	private AtyFragmentTransaction screen;

	/** 65 orders (resting buys of quantity 1 to 65 and one sell at the market) and one transfer, placed at the stand-in. */
	@Before
	public void open() throws Exception {
		// For i from 1 to 65, a buy of quantity i at price "1" with OPENFLAT A. For i = 66, a sell
		// of 66 at price "0" with A. For i = 67, a buy of 66 at price "0" with OPENFLAT B.
		if (!ordered) {
			ordered = true;
			for (int i = 1; i <= 67; i++) {
				assertEquals("0", TestSupport.placeOrder("MT2003", "AG01", i <= 65 || i == 67 ? "B" : "S", String.valueOf(i == 67 ? 66 : i),
						i <= 65 ? "1" : "0", "OPENFLAT", i <= 66 ? "A" : "B").get("STATE"));
			}
		}
		ATradeApp.tsServerBase = "127.0.0.1:18090";
		TestSupport.provideQuoteService();
		screen = Robolectric.buildActivity(AtyFragmentTransaction.class).setup().get();
	}

	/**
	 * The visible page is the one whose user visible hint is true. If no fragment is visible, an
	 * AssertionError is thrown.
	 */
	private TradeBase page(int index) throws Exception {
		((ViewPager) screen.findViewById(R.id.market_fragment_viewpager)).setCurrentItem(index);
		for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
			if (fragment.getUserVisibleHint()) {
				TradeBase page = (TradeBase) fragment;
				TestSupport.waitFor(() -> !page.loading && page.orderAdapter.getCount() > 0);
				return page;
			}
		}
		throw new AssertionError();
	}

	/**
	 * A pull down selects the first row and drags from y 10 to 300 to load the page before. A pull
	 * up selects the last row and drags from 300 to 10 to load the next page. Idling the looper
	 * applies the selection before the touches.
	 */
	private static void pull(PullToRefreshListView list, boolean down) throws Exception {
		list.getRefreshableView().setSelection(down ? 0 : list.getRefreshableView().getCount() - 1);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		long now = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, down ? 10 : 300, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 50, down ? 300 : 10, 0));
		TestSupport.waitFor(() -> !list.isRefreshing());
	}

	private static String orderNo(TradeBase page, int row) {
		return (String) ((Map) page.orderAdapter.getItem(row)).get("ORDERNO");
	}

	@Test
	public void pullingPagesAWindowOfThreePages() throws Exception {
		// Pages hold 20 rows. Three pages fill the window to 60 rows, and a fourth drops page 1:
		// with 67 orders, page 4 holds 7, so pages 2 to 4 give 47 rows. currentPage is the last
		// page in the window, so pulling down to restore page 1 brings it to 3. A further pull
		// down stops there.
		TradeBase orders = page(2);
		assertEquals(20, orders.orderAdapter.getCount());
		String first = orderNo(orders, 0);
		pull(orders.orderListView, true);
		assertEquals("no page before page 1", 1, orders.currentPage);
		pull(orders.orderListView, false);
		pull(orders.orderListView, false);
		assertEquals(60, orders.orderAdapter.getCount());
		pull(orders.orderListView, false);
		assertEquals(4, orders.currentPage);
		assertTrue("page 1 dropped", orders.orderAdapter.getCount() <= 60 && orders.orderAdapter.getCount() > 40);
		assertTrue(!first.equals(orderNo(orders, 0)));
		pull(orders.orderListView, true);
		assertEquals(3, orders.currentPage);
		assertEquals("page 1 back in front", first, orderNo(orders, 0));
		assertEquals(60, orders.orderAdapter.getCount());
		pull(orders.orderListView, true);
		assertEquals(3, orders.currentPage);
	}

	@Test
	public void headersSortTheOrdersBothWays() throws Exception {
		TradeBase orders = page(2);
		View numHeader = orders.getView().findViewById(R.id.jq_order_num);
		// The first click sorts NUM descending and shows sort_down. The second sorts ascending.
		// Sorting by the money header resets the NUM icon to sort_none.
		numHeader.performClick();
		TestSupport.waitFor(() -> icon(orders.orderNumHeader) == R.drawable.sort_down);
		assertTrue(num(orders, 0) > num(orders, 19));
		numHeader.performClick();
		TestSupport.waitFor(() -> icon(orders.orderNumHeader) == R.drawable.sort_up);
		assertTrue(num(orders, 0) < num(orders, 19));
		orders.getView().findViewById(R.id.jq_order_money).performClick();
		assertEquals(R.drawable.sort_none, icon(orders.orderNumHeader));
	}

	/**
	 * The drawable is identified by the resource id it was created from.
	 */
	private static int icon(ImageView header) {
		return shadowOf(header.getDrawable()).getCreatedFromResId();
	}

	private static int num(TradeBase page, int row) {
		return Integer.parseInt((String) ((Map) page.orderAdapter.getItem(row)).get("NUM"));
	}

	@Test
	public void queryRowsNameTheSideAndTheMarketPrice() throws Exception {
		TradeBase orders = page(2);
		// A copy is edited, so the adapter's own row map stays unchanged while each BUYORSAL and
		// OPENFLAT pair is rendered. A TRUSTPRICE of 0.00 must show as 市价.
		Map<String, Object> row = new HashMap<String, Object>((Map) orders.orderAdapter.getItem(0));
		String[][] sides = { { "B", "A", "买订" }, { "B", "E", "买转今" }, { "S", "B", "卖转" }, { "S", "X", "卖" } };
		for (String[] side : sides) {
			row.put("BUYORSAL", side[0]);
			row.put("OPENFLAT", side[1]);
			row.put("TRUSTPRICE", "0.00");
			orders.orderAdapter.dataList.set(0, row);
			View view = orders.orderAdapter.getView(0, null, null);
			assertEquals(side[2], ((TextView) view.findViewById(R.id.trade_query_revoke_buyorsal_tv)).getText().toString());
			assertEquals("市价", ((TextView) view.findViewById(R.id.trade_query_revoke_trustprice_tv)).getText().toString());
		}
		TradeBase transfers = page(3);
		View view = transfers.orderAdapter.getView(0, null, null);
		assertEquals("卖订->买转", ((TextView) view.findViewById(R.id.trade_query_transfer_flagbs_tv)).getText().toString());
	}
}
