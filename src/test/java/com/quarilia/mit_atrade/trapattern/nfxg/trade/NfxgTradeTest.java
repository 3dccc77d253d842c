/*
 * Drives the NFXG trading screen under Robolectric against the local trading servers started by
 * TestSupport.servers(). The pager pages are used as buy (0), sell (1), holdings (2) and revoke
 * (3). order and select carry the common path: pick a ware, tap a quote row, enter a quantity and
 * confirm. That way the checks on holdings, the revoke list and live prices all run after a real
 * order. ATradeApp.tradeType is static and shared by every test class, so open sets NFXG before
 * the activity is built and reset puts JQ back.
 */
package com.quarilia.mit_atrade.trapattern.nfxg.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.E72.R;
import com.quarilia.mit_atrade.TestSupport;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;
import com.quarilia.mit_atrade.trapattern.TradeType;
import com.quarilia.mit_atrade.trapattern.combo.trade.XGAtyFragmentTransaction;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NfxgTradeTest {
	/**
	 * Kept beside the activity so a test can deliver a new intent to the running screen, as the
	 * menu test does.
	 */
	private ActivityController<XGAtyFragmentTransaction> controller;
	private XGAtyFragmentTransaction screen;

	@Before
	public void open() throws Exception {
		// Servers, trade type, server base and quote service are all set before setup(), which
		// takes the activity through create, start and resume, so anything read while starting
		// sees the NFXG values.
		TestSupport.servers();
		ATradeApp.tradeType = TradeType.NFXG;
		ATradeApp.tsServerBase = "127.0.0.1:18090";
		TestSupport.provideQuoteService();
		controller = Robolectric.buildActivity(XGAtyFragmentTransaction.class).setup();
		screen = controller.get();
	}

	@After
	public void reset() {
		// tradeType is a static that outlives the test, so it goes back to JQ even when the test
		// failed.
		ATradeApp.tradeType = TradeType.JQ;
	}

	/**
	 * T is inferred from the assignment at the call site, so asking for the wrong page type fails
	 * there with a ClassCastException.
	 */
	private <T extends Fragment> T page(int index) {
		return TestSupport.page(screen, index);
	}

	/** Picks the ware, taps a price of the given quote list, enters the quantity and confirms. */
	private void order(TradeFragment trade, String wareId, int list, int row, String num) throws Exception {
		select(trade, wareId);
		ListView quotes = (ListView) trade.getView().findViewById(list);
		// The row index serves as both position and id, and no child view is passed, so only the
		// list's click listener sees the tap.
		quotes.performItemClick(null, row, row);
		// The price box is compared with the row's PRICE only when the fragment fills prices
		// automatically.
		if (trade.autoFillPrice) {
			assertEquals(((Map) quotes.getAdapter().getItem(row)).get("PRICE"), trade.priceEdit.getText().toString());
		}
		trade.numEdit.setText(num);
		trade.submitButton.performClick();
		// Submitting opens a confirmation dialog; the order is only sent from its positive button.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Returns once the loading dialog has closed, so the order's answer has arrived before the
		// caller looks at holdings or lists.
		TestSupport.waitFor(() -> !trade.loadingDialog.isShowing());
	}

	/** Picks the ware in the spinner and returns its row as the ware list loaded it. */
	private static Map select(TradeFragment trade, String wareId) throws Exception {
		// The spinner's adapter fills in the background; scanning before it has rows would find
		// nothing.
		TestSupport.waitFor(() -> trade.wareSpinnerAdapter.getCount() > 0);
		Map loaded = null;
		// There is no break, so with a duplicated WAREID the last match wins both the returned row
		// and the selection. With no match, loaded stays null and the wait below never sees the
		// ware.
		for (int i = 0; i < trade.wareSpinnerAdapter.getCount(); i++) {
			if (wareId.equals(((Map) trade.wareSpinnerAdapter.getItem(i)).get("WAREID"))) {
				loaded = (Map) trade.wareSpinnerAdapter.getItem(i);
				trade.wareSpinner.setSelection(i);
			}
		}
		// setSelection only asks for the change; selectedWare is set later by the fragment, so the
		// wait is on that field and not on the spinner.
		TestSupport.waitFor(() -> trade.selectedWare != null && wareId.equals(trade.selectedWare.get("WAREID")));
		return loaded;
	}

	/**
	 * Returns the first holding row with the WAREID, or null; the wait in the first test treats
	 * null as not loaded yet.
	 */
	private static Map row(HoldingsFragment holdings, String wareId) {
		for (Object row : holdings.ownAdapter.dataList) {
			if (wareId.equals(((Map) row).get("WAREID"))) {
				return (Map) row;
			}
		}
		return null;
	}

	@Test
	public void aBuyAtTheSellPriceShowsInHoldingsAndItsButtonOpensTheSellPage() throws Exception {
		TradeFragment buy = page(0);
		// Buys 2 of ZN03 at row 4 of the sell-side quote list.
		order(buy, "ZN03", R.id.xg_trade_sell_list, 4, "2");
		HoldingsFragment holdings = page(2);
		// Both lists load on their own, so the wait covers the held row and a non-empty detail
		// list.
		TestSupport.waitFor(() -> row(holdings, "ZN03") != null && holdings.detailAdapter.getCount() > 0);
		// Checked as at least 2 rather than exactly 2, so a ware already held before this order
		// still passes.
		assertTrue(Integer.parseInt((String) row(holdings, "ZN03").get("GOODSNUM")) >= 2);

		ListView own = (ListView) holdings.getView().findViewById(R.id.xg_holdings_own_list);
		// The row view is built straight from the adapter, so the check does not depend on the
		// ListView having laid out its children.
		int position = holdings.ownAdapter.dataList.indexOf(row(holdings, "ZN03"));
		View item = holdings.ownAdapter.getView(position, null, own);
		// A held buy row carries a sell button, and tapping it must move the pager to item 1 with
		// the same ware chosen there.
		assertEquals("卖出", ((Button) item.findViewById(R.id.xg_own_lv_item_operate)).getText().toString());
		item.findViewById(R.id.xg_own_lv_item_operate).performClick();
		assertEquals(1, ((ViewPager) screen.findViewById(R.id.market_fragment_viewpager)).getCurrentItem());
		TradeFragment sell = page(1);
		TestSupport.waitFor(() -> sell.selectedWare != null && "ZN03".equals(sell.selectedWare.get("WAREID")));
		// a row that is neither a held buy nor a held sell keeps no other row's button on a recycled view
		Map both = new java.util.HashMap(row(holdings, "ZN03"));
		both.put("RHNUMBER", both.get("GOODSNUM"));
		holdings.ownAdapter.dataList.add(both);
		// The earlier row view goes in as convertView, so the adapter has to clear the button's
		// listener when it reuses the view.
		assertFalse(holdings.ownAdapter.getView(holdings.ownAdapter.dataList.size() - 1, item, own)
				.findViewById(R.id.xg_own_lv_item_operate).hasOnClickListeners());
		// Takes the made-up row out of the shared list so the remaining rows are server data
		// again.
		holdings.ownAdapter.dataList.remove(both);
	}

	@Test
	public void aRestingOrderIsRevokedFromTheRevokePage() throws Exception {
		TradeFragment buy = page(0);
		buy.getView().findViewById(R.id.xg_trade_limit).performClick();
		buy.getView().findViewById(R.id.xg_trade_limit).performClick();
		// Buys 7 of AG01 at row 4 of the buy-side list; the revoke page is then expected to list
		// it.
		order(buy, "AG01", R.id.xg_trade_buy_list, 4, "7");
		Fragment revoke = page(3);
		// The pull-to-refresh wrapper holds the real ListView, and the adapter sits on that inner
		// view.
		ListView list = ((PullToRefreshListView) revoke.getView().findViewById(R.id.xg_revoke_listview)).getRefreshableView();
		Button submit = (Button) revoke.getView().findViewById(R.id.xg_revoke_btn_submit);
		TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		// Submit stays disabled until a row is ticked.
		assertFalse(submit.isEnabled());
		int count = list.getAdapter().getCount();
		((CheckBox) list.getAdapter().getView(0, null, list).findViewById(R.id.xg_revoke_item_check)).setChecked(true);
		TestSupport.waitFor(() -> submit.isEnabled());
		assertTrue("a rebound row keeps its tick", ((CheckBox) list.getAdapter().getView(0, null, list).findViewById(R.id.xg_revoke_item_check)).isChecked());
		// The button label carries the number of ticked rows, here 1.
		assertEquals("已选择1条，确认撤单", submit.getText().toString());
		submit.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The message view can be null before the result dialog is built, hence the null check
		// before reading its text.
		TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message) != null
				&& ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message)).getText().toString().startsWith("撤单成功"));
		// One revoked row leaves the list one shorter than the count taken before ticking.
		TestSupport.waitFor(() -> list.getAdapter().getCount() == count - 1);
		// Once the selection is gone, the label drops its count.
		assertEquals("确认撤单", submit.getText().toString());
	}

	@Test
	public void livePricesReachTheQuoteLists() throws Exception {
		TradeFragment buy = page(0);
		// Live prices need the bound quote service and a ware chosen by default.
		TestSupport.waitFor(() -> buy.remoteService != null && buy.selectedWare != null);
		String wareId = (String) buy.selectedWare.get("WAREID");
		// The top buy-side price before the order. The order at a sell price must move it, proving
		// pushed prices reach the list.
		String before = (String) ((Map) buy.buyList.getItem(0)).get("PRICE");
		order(buy, wareId, R.id.xg_trade_sell_list, 4, "1");
		TestSupport.waitFor(() -> !before.equals(((Map) buy.buyList.getItem(0)).get("PRICE")));
	}

	@Test
	public void selectingAWareShowsItsCurrentPrices() throws Exception {
		TradeFragment sell = page(1);
		// The sell page must be bound and loaded before the buy order, so it is already listening
		// when the market moves.
		TestSupport.waitFor(() -> sell.remoteService != null && sell.wareSpinnerAdapter.getCount() > 0);
		TradeFragment buy = page(0);
		order(buy, "ZN03", R.id.xg_trade_sell_list, 4, "1");
		page(1);
		// BUYPRICE1 is taken from the ware row as first loaded, before any push changed it.
		Object loadedBuy1 = select(sell, "ZN03").get("BUYPRICE1");
		// Passes only when the buy page's top price has moved off the loaded value and both pages
		// show the same top price.
		TestSupport.waitFor(() -> !loadedBuy1.equals(((Map) buy.buyList.getItem(0)).get("PRICE"))
				&& ((Map) buy.buyList.getItem(0)).get("PRICE").equals(((Map) sell.buyList.getItem(0)).get("PRICE")));
	}

	@Test
	public void aVerticalSwipeOfTheWareListCollapsesAndExpandsTheHeader() {
		TradeFragment buy = page(0);
		// Every event shares one timestamp, so only the coordinates decide the gesture.
		long now = android.os.SystemClock.uptimeMillis();
		// Down at y 300, then a move to y 280: 20 px up against 2 px sideways, a mostly vertical
		// upward swipe.
		buy.listView.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 100, 300, 0));
		buy.listView.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_MOVE, 102, 280, 0));
		// Lets 400 ms of posted main-looper work run so the collapse can finish before the checks.
		org.robolectric.shadows.ShadowLooper.idleMainLooper(400, java.util.concurrent.TimeUnit.MILLISECONDS);
		assertTrue(buy.collapsed);
		assertEquals(View.GONE, buy.headerView.getVisibility());
		buy.listView.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_UP, 102, 280, 0));
		// The reverse swipe, y 280 to 300, must show the header again.
		buy.listView.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 100, 280, 0));
		buy.listView.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_MOVE, 102, 300, 0));
		org.robolectric.shadows.ShadowLooper.idleMainLooper(400, java.util.concurrent.TimeUnit.MILLISECONDS);
		assertFalse(buy.collapsed);
		assertEquals(View.VISIBLE, buy.headerView.getVisibility());
	}

	@Test
	public void zeroAndDashPricesDoNotFill() {
		TradeFragment buy = page(0);
		ListView buyList = (ListView) buy.getView().findViewById(R.id.xg_trade_buy_list);
		((Map) buy.buyList.getItem(0)).put("PRICE", "0");
		((Map) buy.buyList.getItem(1)).put("PRICE", "--");
		buyList.performItemClick(null, 0, 0);
		buyList.performItemClick(null, 1, 1);
		// Neither tap fills the box, so it stays empty.
		assertEquals("", buy.priceEdit.getText().toString());
		// Cleared so the toast read below can only come from this submit.
		ShadowToast.reset();
		buy.submitButton.performClick();
		// Submitting with no price shows a prompt toast instead of the confirmation dialog.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("请"));
	}

	@Test
	public void moreMenuSwitchesToTheJqScreen() {
		controller.newIntent(new Intent());
		screen.findViewById(R.id.more_ibt).performClick();
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		// Menu item 1 is the NFXG entry; item 0, tapped next, starts the JQ screen, sets tradeType
		// to JQ and finishes this activity.
		assertEquals("NFXG交易", menu.getListView().getAdapter().getItem(1));
		menu.getListView().performItemClick(null, 0, 0);
		assertEquals("com.quarilia.mit_atrade.trapattern.jq.trade.AtyFragmentTransaction",
				org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertEquals(TradeType.JQ, ATradeApp.tradeType);
		assertTrue(screen.isFinishing());
	}
}
