/*
 * Robolectric tests of the JQ trade screen against the local servers. They cover its pager and
 * more menu, buying and selling through order(), live prices, the rules for filling the price
 * input from the price lists, the swipe that hides the top panel, the input history kept in
 * preferences under HISTORY_KEY, and the reload on a new intent. The activity controller is kept
 * so that newIntent can be delivered to the same screen.
 */
package com.quarilia.mit_atrade.trapattern.jq.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.E72.R;
import com.quarilia.mit_atrade.TestSupport;
import com.quarilia.mit_atrade.commons.util.prefs.PrefsUtil;
import com.quarilia.mit_atrade.trapattern.jq.adapter.AutoCompleteAdapter;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class JqTradeTest {
	private ActivityController<AtyFragmentTransaction> controller;
	private AtyFragmentTransaction screen;

	@Before
	public void open() throws Exception {
		TestSupport.servers();
		ATradeApp.tsServerBase = "127.0.0.1:18090";
		TestSupport.provideQuoteService();
		controller = Robolectric.buildActivity(AtyFragmentTransaction.class).setup();
		screen = controller.get();
	}

	private <T extends Fragment> T page(int index) {
		return TestSupport.page(screen, index);
	}

	/** Picks the ware, taps a price of the first list, enters the quantity and confirms. */
	private String order(TradeFragment trade, String wareId, int priceRow, String num, boolean transfer) throws Exception {
		// Steps of order(): wait for the ware list, select the ware, and wait for it to become
		// selectedItem. Then tap the given row of the first price list, choose open or transfer,
		// enter the quantity, submit, and confirm the latest dialog. The toast is reset first, so
		// the returned text belongs to this order.
		TestSupport.waitFor(() -> trade.wareAdapter.getCount() > 0);
		for (int i = 0; i < trade.wareAdapter.getCount(); i++) {
			if (wareId.equals(((Map) trade.wareAdapter.getItem(i)).get("WAREID"))) {
				trade.wareSpinner.setSelection(i);
			}
		}
		TestSupport.waitFor(() -> trade.selectedItem != null && wareId.equals(trade.selectedItem.get("WAREID")));
		ListView prices = (ListView) trade.getView().findViewById(R.id.jq_trade_first_price);
		prices.performItemClick(null, priceRow, priceRow);
		trade.getView().findViewById(transfer ? R.id.jq_trade_flat : R.id.jq_trade_open).performClick();
		trade.numView.setText(num);
		ShadowToast.reset();
		trade.submitButton.performClick();
		// This takes the latest dialog, so it must be the confirm dialog that submit just opened.
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void screenPagesAndMoreMenu() {
		ViewPager pager = (ViewPager) screen.findViewById(R.id.market_fragment_viewpager);
		assertEquals(5, pager.getAdapter().getCount());
		assertEquals("资金", pager.getAdapter().getPageTitle(4));
		screen.findViewById(R.id.more_ibt).performClick();
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("JQ交易", menu.getListView().getAdapter().getItem(0));
		assertEquals(0, menu.getListView().getCheckedItemPosition());
	}

	@Test
	public void buyOpenTradesAtTheTappedPriceAndShowsTheHolding() throws Exception {
		TradeFragment buy = page(0);
		// Row 4 of the price list fills at once. The hold list is checked with ≥ 3 because earlier
		// CU02 buys may add to the holding, and the ordered code must be first in the history.
		String message = order(buy, "CU02", 4, "3", false);
		assertTrue(message, message.startsWith("委托成交"));
		TestSupport.waitFor(() -> {
			for (Object row : buy.holdAdapter.dataList) {
				if ("CU02".equals(((Map) row).get("WAREID")) && Integer.parseInt((String) ((Map) row).get("BHOLDNUM")) >= 3) {
					return true;
				}
			}
			return false;
		});
		assertEquals("CU02", PrefsUtil.getString(screen, TradeFragment.HISTORY_KEY).split(",")[0]);
	}

	@Test
	public void anOrderBelowTheMarketRestsAndATransferNeedsAHolding() throws Exception {
		TradeFragment sell = page(1);
		// Row 0 of the sell page's price list leaves the order resting. A transfer of 100000
		// exceeds any holding and is refused.
		String rests = order(sell, "ZN03", 0, "1", false);
		assertTrue(rests, rests.startsWith("委托已提交"));
		assertEquals("可转让数量不足", order(sell, "ZN03", 0, "100000", true));
	}

	@Test
	public void livePricesReachTheSelectedWare() throws Exception {
		TradeFragment buy = page(0);
		// An order on the selected ware moves its price, and the live quote must then replace the
		// price text with a line beginning 最新.
		TestSupport.waitFor(() -> buy.quoteService != null && buy.selectedItem != null);
		TextView newPrice = (TextView) buy.getView().findViewById(R.id.jq_trade_new_price);
		String before = newPrice.getText().toString();
		order(buy, (String) buy.selectedItem.get("WAREID"), 4, "1", false);
		TestSupport.waitFor(() -> !before.equals(newPrice.getText().toString()));
		assertTrue(newPrice.getText().toString().startsWith("最新 "));
	}

	@Test
	public void priceListFillsOnlyWithLimitPriceAndNotFromDashes() throws Exception {
		// A tap on the second list fills the price input only while the limit toggle is in its
		// initial state. After the toggle it does not fill, and after toggling back a "--" price
		// does not fill either.
		TradeFragment buy = page(0);
		TestSupport.waitFor(() -> buy.selectedItem != null);
		ListView prices = (ListView) buy.getView().findViewById(R.id.jq_trade_second_price);
		prices.performItemClick(null, 0, 0);
		assertEquals(((Map) buy.secondPriceAdapter.getItem(0)).get("PRICE"), buy.priceInput.getText().toString());
		buy.getView().findViewById(R.id.jq_trade_limit).performClick();
		buy.priceInput.setText("");
		prices.performItemClick(null, 1, 1);
		assertEquals("", buy.priceInput.getText().toString());
		buy.getView().findViewById(R.id.jq_trade_limit).performClick();
		((Map) buy.secondPriceAdapter.getItem(1)).put("PRICE", "--");
		prices.performItemClick(null, 1, 1);
		assertEquals("", buy.priceInput.getText().toString());
	}

	/**
	 * A down, one move and an up. x shifts by only 2, so the gesture counts as vertical.
	 */
	private static void swipe(View view, float fromY, float toY) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 102, toY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 102, toY, 0));
	}

	@Test
	public void verticalSwipeHidesAndShowsThePanel() {
		TradeFragment buy = page(0);
		// An upward swipe hides the panel after its animation, which the 400 ms idle lets finish.
		// While the panel is hidden, panelOpen is true. A downward swipe shows it again.
		swipe(buy.holdListView, 300, 280);
		ShadowLooper.idleMainLooper(400, java.util.concurrent.TimeUnit.MILLISECONDS);
		assertEquals(View.GONE, buy.topPanel.getVisibility());
		assertTrue(buy.panelOpen);
		swipe(buy.holdListView, 280, 260);
		assertTrue("an upward swipe leaves a hidden panel hidden", buy.panelOpen);
		swipe(buy.holdListView, 260, 280);
		ShadowLooper.idleMainLooper(400, java.util.concurrent.TimeUnit.MILLISECONDS);
		assertEquals(View.VISIBLE, buy.topPanel.getVisibility());
		assertFalse(buy.panelOpen);
	}

	@Test
	public void inputHistorySuggestsAndDeletes() throws Exception {
		// The history must be stored before the new activity is built, because the page reads it
		// during setup. "Ag" matches AG01 and ag02 regardless of case. Deleting row 0 removes AG01
		// from both the preferences and the suggestions.
		PrefsUtil.putString(screen, TradeFragment.HISTORY_KEY, "AG01,CU02,ag02");
		screen = Robolectric.buildActivity(AtyFragmentTransaction.class).setup().get();
		TradeFragment buy = page(0);
		AutoCompleteTextView wareCode = (AutoCompleteTextView) buy.getView().findViewById(R.id.jq_trade_ware_code);
		AutoCompleteAdapter adapter = (AutoCompleteAdapter) wareCode.getAdapter();
		adapter.getFilter().filter("Ag");
		TestSupport.waitFor(() -> adapter.getCount() == 2);
		adapter.getView(0, null, null).findViewById(R.id.simple_item_1).performClick();
		assertEquals("CU02,ag02", PrefsUtil.getString(screen, TradeFragment.HISTORY_KEY));
		assertEquals(1, adapter.getCount());
		// codes ordered on either page all stay, and the deleted one stays deleted
		order(page(1), "PB04", 0, "1", false);
		order(page(0), "ZN03", 0, "1", false);
		assertEquals("ZN03,PB04,CU02,ag02", PrefsUtil.getString(screen, TradeFragment.HISTORY_KEY));
	}

	@Test
	public void aNewIntentReloadsTheQueryPages() throws Exception {
		TradeBase orders = page(2);
		TestSupport.waitFor(() -> !orders.loading);
		// A new intent must reset the paging to page 1.
		orders.currentPage = 5;
		controller.newIntent(new Intent());
		assertEquals(1, orders.currentPage);
		// a page taken out of the manager leaves an empty slot there, which a new intent passes over
		android.support.v4.app.FragmentManager manager = screen.getSupportFragmentManager();
		// Removing a fragment leaves a null slot in getFragments(). The second newIntent must pass
		// over it without throwing.
		manager.beginTransaction().remove(manager.getFragments().get(0)).commit();
		manager.executePendingTransactions();
		assertTrue(manager.getFragments().contains(null));
		controller.newIntent(new Intent());
	}
}
