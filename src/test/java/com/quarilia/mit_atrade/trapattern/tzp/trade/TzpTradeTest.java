/*
 * Drives the TZP screen under Robolectric: the order form with holdings at pager item 0, revoke at
 * 1, passed orders by date range at 2 and history at 3. Orders reach the servers either through
 * the form (submit) or straight away (place, with MT4008). Straight orders let revoke, date-range
 * and history tests start with known rows. The servers from TestSupport.servers() are shared
 * state; one test swaps the MT4005 handler and puts it back in a finally block. The static trade
 * type is TZP during a test and JQ after it.
 */
package com.quarilia.mit_atrade.trapattern.tzp.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.E72.R;
import com.quarilia.mit_atrade.TestSupport;
import com.quarilia.mit_atrade.trapattern.TradeType;

import java.util.HashMap;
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
public class TzpTradeTest {
	/**
	 * Kept so tests can deliver a new intent to the running screen; the tests then expect the
	 * holdings and the history to load again.
	 */
	private ActivityController<TzpAtyFragmentTransaction> controller;
	private TzpAtyFragmentTransaction screen;

	@Before
	public void open() throws Exception {
		TestSupport.servers();
		ATradeApp.tradeType = TradeType.TZP;
		controller = Robolectric.buildActivity(TzpAtyFragmentTransaction.class).setup();
		screen = controller.get();
	}

	@After
	public void reset() {
		ATradeApp.tradeType = TradeType.JQ;
	}

	private <T extends Fragment> T page(int index) {
		return TestSupport.page(screen, index);
	}

	/** Places an order for the trader directly at the stand-in. */
	static String place(String wareId, String side, String price, int num) throws Exception {
		// The whole answer is the assertion message, so a refused order shows what came back.
		// STATE "0" is the success the tests expect.
		Map<String, Object> answer = TestSupport.placeOrder("MT4008", wareId, side, String.valueOf(num), price);
		assertEquals(answer.toString(), "0", answer.get("STATE"));
		// The order number comes from the first entry of DATAS.
		return (String) ((Map) ((java.util.List) answer.get("DATAS")).get(0)).get("ORDERNO");
	}

	/**
	 * type picks the order-type button from the array below: 0 limit buy, 1 buy, 2 sell.
	 */
	private String submit(TzpTradeFragment trade, String wareId, int type, int priceRow, String num) throws Exception {
		TestSupport.waitFor(() -> trade.wareSpinnerAdapter.getCount() > 0);
		for (int i = 0; i < trade.wareSpinnerAdapter.getCount(); i++) {
			if (wareId.equals(((Map) trade.wareSpinnerAdapter.getItem(i)).get("WAREID"))) {
				trade.wareSpinner.setSelection(i);
			}
		}
		// The fragment sets wareMap once the spinner change is handled; the order type and price
		// rows depend on it.
		TestSupport.waitFor(() -> trade.wareMap != null && wareId.equals(trade.wareMap.get("WAREID")));
		trade.getView().findViewById(new int[] { R.id.tzp_trade_type_limit_buy, R.id.tzp_trade_type_buy, R.id.tzp_trade_type_sell }[type]).performClick();
		ListView prices = (ListView) trade.getView().findViewById(R.id.tzp_trade_price_list);
		prices.performItemClick(null, priceRow, priceRow);
		// Tapping a price row copies its PRICE into the price box.
		assertEquals(((Map) prices.getAdapter().getItem(priceRow)).get("PRICE"), trade.priceEdit.getText().toString());
		trade.numEdit.setText(num);
		// Cleared so the wait below sees the answer toast and not an earlier one.
		ShadowToast.reset();
		trade.confirmButton.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void limitBuyFillsAndShowsTheHoldingThenAnOversizedSellIsRefused() throws Exception {
		TzpTradeFragment trade = page(0);
		// Limit-buys 3 of TZ02 at price row 4.
		String filled = submit(trade, "TZ02", 0, 4, "3");
		assertTrue(filled, filled.startsWith("委托成交"));
		TestSupport.waitFor(() -> {
			for (Object row : trade.storeList) {
				if ("TZ02".equals(((Map) row).get("WAREID"))) {
					return true;
				}
			}
			return false;
		});
		// the price rows follow the fill, and the holdings keep their decimals
		TestSupport.waitFor(() -> !trade.priceEdit.getText().toString().equals(((Map) trade.priceListAdapter.getItem(4)).get("PRICE")));
		// A copy with COSTPRICE 801.6 replaces the first holding, and the row view must show 801.6
		// as it stands, without rounding it.
		Map cost = new HashMap((Map) trade.storeList.get(0));
		cost.put("COSTPRICE", "801.6");
		trade.storeList.set(0, cost);
		assertEquals("801.6", ((TextView) trade.storeAdapter.getView(0, null, trade.overlayListView).findViewById(R.id.txtCost)).getText().toString());
		// A sell of 100000 is refused with the not-enough-to-sell text.
		assertEquals("可卖数量不足", submit(trade, "TZ02", 2, 4, "100000"));
	}

	@Test
	public void holdingsSortByHeaderAndTheMenuListsTheScreens() throws Exception {
		// Two holdings of different sizes, 2 and 5, so the CANSNUM sort has an order to show.
		place("TZ01", "B", "0", 2);
		place("TZ02", "B", "0", 5);
		TzpTradeFragment trade = page(0);
		controller.newIntent(new Intent());
		TestSupport.waitFor(() -> trade.storeList.size() >= 2);
		// The CANSNUM header toggles: the first tap puts the largest first, the second the
		// smallest.
		trade.getView().findViewById(R.id.tzp_trade_header_cansnum).performClick();
		TestSupport.waitFor(() -> Integer.parseInt((String) ((Map) trade.storeList.get(0)).get("CANSNUM"))
				>= Integer.parseInt((String) ((Map) trade.storeList.get(trade.storeList.size() - 1)).get("CANSNUM")));
		trade.getView().findViewById(R.id.tzp_trade_header_cansnum).performClick();
		TestSupport.waitFor(() -> Integer.parseInt((String) ((Map) trade.storeList.get(0)).get("CANSNUM"))
				<= Integer.parseInt((String) ((Map) trade.storeList.get(trade.storeList.size() - 1)).get("CANSNUM")));

		long now = SystemClock.uptimeMillis();
		// An upward drag of 20 px on the holdings list must hide the order panel after 400 ms of
		// main-looper work.
		trade.overlayListView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 300, 0));
		trade.overlayListView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 102, 280, 0));
		org.robolectric.shadows.ShadowLooper.idleMainLooper(400, java.util.concurrent.TimeUnit.MILLISECONDS);
		assertTrue(trade.isPanelHidden);

		screen.findViewById(R.id.more_ibt).performClick();
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		// The menu lists four screens, and the checked one is the TZP entry.
		assertEquals(4, menu.getListView().getAdapter().getCount());
		assertEquals("TZP交易", menu.getListView().getAdapter().getItem(menu.getListView().getCheckedItemPosition()));
	}

	@Test
	public void aSelectedRestingOrderIsRevokedAndFilledRowsCannotBeSelected() throws Exception {
		// A buy of 4 at price 1, expected to rest so the revoke page lists it.
		place("TZ01", "B", "1", 4);
		RevokeOrderFragment revoke = page(1);
		// Waits for the progress bar to go too, so the list is not reloaded under the ticks that
		// follow.
		TestSupport.waitFor(() -> revoke.orders.size() > 0 && revoke.progressBar.getVisibility() != android.view.View.VISIBLE);
		int count = revoke.orders.size();
		ListView list = revoke.refreshListView.getRefreshableView();
		((CheckBox) revoke.adapter.getView(0, null, list).findViewById(R.id.cb_selected)).setChecked(true);
		TestSupport.waitFor(() -> revoke.selectedOrderKeys.size() == 1);
		assertEquals("已选择1条，确认撤单", revoke.revokeButton.getText().toString());
		// a sort moves the orders, so no tick stays behind on a row
		revoke.getView().findViewById(R.id.tzp_trade_btn_trust_price_num).performClick();
		// Sorting clears both the key set and the row checkboxes.
		assertTrue(revoke.selectedOrderKeys.isEmpty());
		assertFalse(((CheckBox) revoke.adapter.getView(0, null, list).findViewById(R.id.cb_selected)).isChecked());
		TestSupport.waitFor(() -> price(revoke, 0) <= price(revoke, revoke.orders.size() - 1));
		((CheckBox) revoke.adapter.getView(0, null, list).findViewById(R.id.cb_selected)).setChecked(true);
		TestSupport.waitFor(() -> revoke.selectedOrderKeys.size() == 1);

		// A copy of row 0 with STATUS "C" is appended. Ticking it must leave the selection at the
		// single earlier key.
		Map filled = new HashMap((Map) revoke.orders.get(0));
		filled.put("STATUS", "C");
		revoke.orders.add(filled);
		((CheckBox) revoke.adapter.getView(revoke.orders.size() - 1, null, list).findViewById(R.id.cb_selected)).setChecked(true);
		// Lets queued work run before the count is read, since there is no changed state to wait
		// for.
		shadowLoop();
		assertEquals(1, revoke.selectedOrderKeys.size());
		// Removes the made-up row so only server rows remain before the revoke.
		revoke.orders.remove(filled);

		ShadowToast.reset();
		revoke.revokeButton.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("撤单成功"));
		// The revoked order leaves the list one shorter than before.
		TestSupport.waitFor(() -> revoke.orders.size() == count - 1);
		assertEquals("确认撤单", revoke.revokeButton.getText().toString());
		// the orders gone elsewhere, a refresh that finds none shows none
		java.util.function.Function<Map<String, String>, Map<String, Object>> revocable = TestSupport.servers().adapters.get("MT4005");
		// While swapped, MT4005 answers success with no data, so the refresh that follows must
		// empty the list.
		TestSupport.servers().adapters.put("MT4005", r -> stubs.TradingServers.ok("", null));
		try {
			new RevokeRefreshListener(revoke).onRefresh();
			TestSupport.waitFor(() -> revoke.orders.isEmpty());
		} finally {
			TestSupport.servers().adapters.put("MT4005", revocable);
		}
	}

	private static double price(RevokeOrderFragment revoke, int row) {
		// Reads an order's PRICE as a number; it throws if the value is missing or not numeric.
		return Double.parseDouble((String) ((Map) revoke.orders.get(row)).get("PRICE"));
	}

	private static void shadowLoop() throws Exception {
		// A wait on a condition that is already true, used only to let pending work run.
		TestSupport.waitFor(() -> true);
	}

	@Test
	public void placedOrdersForADateRangeAndTheDateChecks() throws Exception {
		// A buy at price 2; the date-range query must return its order number.
		String orderNo = place("TZ01", "B", "2", 1);
		PassedOrderFragment passed = page(2);
		// Calendar.MONTH is zero-based, so the fields pass straight to onDateSet. A start date a
		// week back takes in today's order.
		java.util.Calendar week = java.util.Calendar.getInstance();
		week.add(java.util.Calendar.DATE, -7);
		new StartDateSetListener(passed).onDateSet(null, week.get(java.util.Calendar.YEAR), week.get(java.util.Calendar.MONTH),
				week.get(java.util.Calendar.DAY_OF_MONTH));
		TestSupport.waitFor(() -> {
			for (Object row : passed.orders) {
				if (orderNo.equals(((Map) row).get("ORDERNO"))) {
					return true;
				}
			}
			return false;
		});
		// A start two days ahead is refused with the start-date-not-reached toast.
		java.util.Calendar next = java.util.Calendar.getInstance();
		next.add(java.util.Calendar.DATE, 2);
		new StartDateSetListener(passed).onDateSet(null, next.get(java.util.Calendar.YEAR), next.get(java.util.Calendar.MONTH),
				next.get(java.util.Calendar.DAY_OF_MONTH));
		assertEquals("开始日期还没发生！！！", ShadowToast.getTextOfLatestToast());
		// Month 0 is January: a start of 1 Jan 2020 with an end of 1 Jan 2019 gives the
		// end-before-start toast.
		new StartDateSetListener(passed).onDateSet(null, 2020, 0, 1);
		new EndDateSetListener(passed).onDateSet(null, 2019, 0, 1);
		assertEquals("结束日期早于开始日期！！！", ShadowToast.getTextOfLatestToast());
		passed.endDateView.performClick();
		// A range inside January 2020 finds no orders, so the list empties.
		new EndDateSetListener(passed).onDateSet(null, 2020, 0, 31);
		TestSupport.waitFor(() -> passed.orders.isEmpty());
	}

	@Test
	public void historyPagesAndRollsBackAnEmptyPage() throws Exception {
		// 22 orders fill more than one page of 20 rows.
		for (int i = 0; i < 22; i++) {
			place("TZ02", "B", "0", 1);
		}
		TzpHistoryFragment history = page(3);
		TestSupport.waitFor(() -> history.dataList.size() == 20);
		// Marks the list as loading more, so each onLoadMore asks for the next page.
		history.isLoadMore = true;
		int pages = 1;
		// Keeps loading while every page has come back full; it stops once a load adds no rows.
		while (history.dataList.size() == 20 * pages) {
			int before = history.dataList.size();
			new PullRefreshCallback(history).onLoadMore();
			pages++;
			// page must stay at or below 50 on every round, so a load-more that keeps climbing
			// fails the wait.
			TestSupport.waitFor(() -> !history.refreshListView.isRefreshing() && history.page <= 50);
			// Gives the background load time to answer, then lets the main looper deliver the
			// result.
			Thread.sleep(300);
			TestSupport.waitFor(() -> true);
			if (history.dataList.size() == before) {
				break;
			}
		}
		int page = history.page;
		// One more load past the last page; with nothing new, page must roll back to where it was.
		new PullRefreshCallback(history).onLoadMore();
		Thread.sleep(500);
		TestSupport.waitFor(() -> history.page == page);
		// A new intent makes the history start again from page 1 with 20 rows.
		controller.newIntent(new Intent());
		TestSupport.waitFor(() -> history.page == 1 && history.dataList.size() == 20);
	}
}
