/*
 * Robolectric tests of the combo, condition-order and stop-loss pages of the NFXG trading screen,
 * run against the local servers that TestSupport provides on port 18090. Each test gets a freshly
 * built screen from open() and takes its page by pager index through page(). It waits for
 * asynchronous loads with TestSupport.waitFor, drives the page by clicking its buttons, and
 * answers confirm dialogs with confirmAndReadResult. Positions are created by placing market
 * orders directly with placeOrder before or during a test. tradeType is static, so it is set to
 * NFXG before the activity exists and reset to JQ afterwards.
 */
package com.quarilia.mit_atrade.trapattern.combo.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.E72.R;
import com.quarilia.mit_atrade.TestSupport;
import com.quarilia.mit_atrade.trapattern.TradeType;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/** The combo, condition-order and stop-loss pages of the NFXG screen. */
@RunWith(RobolectricTestRunner.class)
public class ComboTest {
	/**
	 * Built anew for each test in open(), so no page state carries between tests.
	 */
	private XGAtyFragmentTransaction screen;

	@Before
	public void open() throws Exception {
		// The servers, the trade type and tsServerBase are all set before buildActivity, because
		// the screen starts its requests during setup() and reads the trade type there.
		TestSupport.servers();
		ATradeApp.tradeType = TradeType.NFXG;
		ATradeApp.tsServerBase = "127.0.0.1:18090";
		TestSupport.provideQuoteService();
		screen = Robolectric.buildActivity(XGAtyFragmentTransaction.class).setup().get();
	}

	@After
	public void reset() {
		ATradeApp.tradeType = TradeType.JQ;
	}

	/**
	 * The unchecked cast to T only fails at the caller's assignment, with a ClassCastException, if
	 * the index holds a different fragment type.
	 */
	private <T extends Fragment> T page(int index) {
		return TestSupport.page(screen, index);
	}

	/** Buys at the market through the stand-in so that the trader holds the ware long. */
	private static void holdLong(String wareId, int num) throws Exception {
		// Any STATE other than "0" fails the test at once, before a page relies on the position.
		assertEquals("0", TestSupport.placeOrder("MT1002", wareId, "B", String.valueOf(num), "0").get("STATE"));
	}



	/**
	 * Waits first for the asynchronously loaded ware list. Every matching index is selected, so
	 * with duplicate ids the last one wins. An id that is not in the list leaves the selection
	 * unchanged, and the caller's following waitFor then times out.
	 */
	private static void select(android.widget.Spinner spinner, List wares, String wareId) throws Exception {
		TestSupport.waitFor(() -> !wares.isEmpty());
		for (int i = 0; i < wares.size(); i++) {
			if (wareId.equals(((Map) wares.get(i)).get("WAREID"))) {
				spinner.setSelection(i);
			}
		}
	}

	@Test
	public void applyingForAComboUsesQuota() throws Exception {
		ComboOrderFragment combos = page(5);
		// The child page is swapped in asynchronously, so the test waits for both the type and an
		// inflated view before looking up the quota text.
		TestSupport.waitFor(() -> combos.currentFragment instanceof ComboMyFragment && combos.currentFragment.getView() != null);
		TextView usable = (TextView) combos.currentFragment.getView().findViewById(R.id.xg_combo_collect_tv_useable_quota);
		TestSupport.waitFor(() -> usable.getText().length() > 0);
		// Everything but digits and dots is stripped, so a text such as "12,345.00" parses as
		// 12345.00. A minus sign would be dropped as well.
		double before = Double.parseDouble(usable.getText().toString().replaceAll("[^0-9.]", ""));

		combos.getView().findViewById(R.id.xg_combo_bt_do).performClick();
		TestSupport.waitFor(() -> combos.currentFragment instanceof ComboDoFragment && combos.currentFragment.getView() != null);
		ListView list = ((com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView) combos.currentFragment.getView()
				.findViewById(R.id.xg_combo_do_lv)).getRefreshableView();
		TestSupport.waitFor(() -> list.getAdapter().getCount() > 0);
		// getView with a null convertView inflates a new row bound to item 0. Clicking its apply
		// button runs the listener that the adapter attached.
		list.getAdapter().getView(0, null, list).findViewById(R.id.xg_combo_item_apply).performClick();
		TestSupport.waitFor(() -> TestSupport.messageDialog() != null && TestSupport.messageDialog().isShowing());
		assertEquals("确定申请:基础套餐套餐吗?", TestSupport.message());
		assertEquals("申请基础套餐成功", TestSupport.confirmAndReadResult());

		combos.getView().findViewById(R.id.xg_combo_bt_my).performClick();
		TestSupport.waitFor(() -> combos.currentFragment instanceof ComboMyFragment && combos.currentFragment.getView() != null);
		TextView usableAfter = (TextView) combos.currentFragment.getView().findViewById(R.id.xg_combo_collect_tv_useable_quota);
		TestSupport.waitFor(() -> usableAfter.getText().length() > 0);
		// Applying for the basic combo must take exactly 10000 from the usable quota.
		assertEquals(before - 10000, Double.parseDouble(usableAfter.getText().toString().replaceAll("[^0-9.]", "")), 0.001);
	}

	@Test
	public void conditionOrderStepsWithinBoundsSubmitsAndCancels() throws Exception {
		// The CU02 position is placed before the page opens, so its position query already sees a
		// buy.
		holdLong("CU02", 3);
		ComboOrderFragment2 cond = page(6);
		android.widget.Spinner spinner = (android.widget.Spinner) cond.getView().findViewById(R.id.xg_cond_ware_spinner);
		// Selecting ZN03 first and then CU02 exercises a ware switch. The first raise after the
		// switch must step by the new ware's tick, 10.
		select(spinner, cond.wareList, "ZN03");
		TestSupport.waitFor(() -> cond.positionData != null && "ZN03".equals(cond.positionData.get("WAREID")));
		select(spinner, cond.wareList, "CU02");
		TestSupport.waitFor(() -> cond.positionData != null && "CU02".equals(cond.positionData.get("WAREID")));
		assertEquals("持仓: 买入", cond.positionView.getText().toString());
		cond.getView().findViewById(R.id.xg_cond_btn_price_raise).performClick();
		assertEquals("the first step after a switch is the new ware's tick", Double.parseDouble(cond.newPrice) + 10,
				Double.parseDouble(cond.priceEdit.getText().toString()), 0.001);
		// At the limit-up price a further raise leaves the price as it is.
		cond.priceEdit.setText(cond.limitUpPrice);
		cond.getView().findViewById(R.id.xg_cond_btn_price_raise).performClick();
		assertEquals(cond.limitUpPrice, cond.priceEdit.getText().toString());
		cond.getView().findViewById(R.id.xg_cond_btn_wprice_raise).performClick();
		assertEquals(Double.parseDouble(cond.newPrice) + cond.priceStep, Double.parseDouble(cond.touchPriceEdit.getText().toString()), 0.001);
		// Toggling to sell sets the hint to the sellable quantity. Pressing raise maxSellQty + 1
		// times must stop at maxSellQty.
		cond.getView().findViewById(R.id.xg_cond_toggle_trade).performClick();
		assertEquals("可卖" + cond.maxSellQty, cond.numEdit.getHint().toString());
		for (int i = 0; i <= cond.maxSellQty; i++) {
			cond.getView().findViewById(R.id.xg_cond_btn_trade_raise).performClick();
		}
		assertEquals(String.valueOf(cond.maxSellQty), cond.numEdit.getText().toString());

		cond.getView().findViewById(R.id.xg_cond_btn_submit).performClick();
		assertTrue(TestSupport.confirmAndReadResult().startsWith("下单成功"));
		TestSupport.waitFor(() -> cond.orderList.size() > 0);
		// The count is taken after the new order appears, and cancelling row 0 must shrink the
		// list by exactly one.
		int count = cond.orderList.size();
		ListView orders = cond.refreshListView.getRefreshableView();
		orders.getAdapter().getView(0, null, orders).findViewById(R.id.xg_order_item_cancel).performClick();
		TestSupport.waitFor(() -> "确认撤销该条件单？".equals(TestSupport.message()));
		assertEquals("撤单成功", TestSupport.confirmAndReadResult());
		TestSupport.waitFor(() -> cond.orderList.size() == count - 1);
	}

	@Test
	public void stopLossNeedsAPositionAndKeepsItsPricesWithinBounds() throws Exception {
		StopLossFragment stop = page(7);
		android.widget.Spinner spinner = (android.widget.Spinner) stop.getView().findViewById(R.id.xg_zszy_ware_spinner);
		// The ZN03 position is placed after the page opened. It is seen because selecting the ware
		// triggers a fresh position lookup.
		holdLong("ZN03", 2);
		select(spinner, stop.wareList, "ZN03");
		TestSupport.waitFor(() -> stop.positionInfo != null && "ZN03".equals(stop.positionInfo.get("WAREID")));
		assertTrue(stop.submitButton.isEnabled());
		assertEquals(1, stop.positionType);
		stop.getView().findViewById(R.id.xg_zszy_toggle_zs).performClick();
		assertEquals(View.VISIBLE, stop.stopLossLayout.getVisibility());
		// With the stop-loss set to the current price, a raise must not lift it above that price
		// for a buy position (positionType 1).
		stop.stopLossEdit.setText(stop.newPrice);
		stop.getView().findViewById(R.id.xg_zszy_btn_price_loss_raise).performClick();
		assertEquals("a buy position's stop-loss stays at or below the price", stop.newPrice, stop.stopLossEdit.getText().toString());
		// The stop-loss is moved one step down and the quantity one step up before submitting. The
		// resulting order is listed with KIND 止盈止损.
		stop.getView().findViewById(R.id.xg_zszy_btn_price_loss_reduce).performClick();
		stop.getView().findViewById(R.id.xg_zszy_btn_num_raise).performClick();
		stop.getView().findViewById(R.id.xg_zszy_btn_submit).performClick();
		assertTrue(TestSupport.confirmAndReadResult().startsWith("下单成功"));
		TestSupport.waitFor(() -> stop.orderList.size() > 0);
		assertEquals("止盈止损", ((Map) stop.orderList.get(0)).get("KIND"));
	}

	@Test
	public void stopLossWithoutAPositionIsRefused() throws Exception {
		StopLossFragment stop = page(7);
		// Nothing in this test places a PB04 order, so selecting it must disable submit and show
		// the no-position toast.
		select((android.widget.Spinner) stop.getView().findViewById(R.id.xg_zszy_ware_spinner), stop.wareList, "PB04");
		TestSupport.waitFor(() -> stop.positionInfo != null && "PB04".equals(stop.positionInfo.get("WAREID")));
		assertFalse(stop.submitButton.isEnabled());
		assertEquals("您当前没有该商品的持仓，不能进行止盈止损操作", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aPositionWithoutANumIsNoPosition() throws Exception {
		// The shared MT3017 adapter is wrapped so that the first DATAS row loses its NUM. The
		// finally block puts the original back, so later tests get normal answers even if an
		// assertion fails.
		java.util.function.Function<Map<String, String>, Map<String, Object>> positions = TestSupport.servers().adapters.get("MT3017");
		TestSupport.servers().adapters.put("MT3017", r -> {
			Map<String, Object> answer = positions.apply(r);
			((Map) ((List) answer.get("DATAS")).get(0)).remove("NUM");
			return answer;
		});
		try {
			StopLossFragment stop = page(7);
			select((android.widget.Spinner) stop.getView().findViewById(R.id.xg_zszy_ware_spinner), stop.wareList, "PB04");
			TestSupport.waitFor(() -> stop.positionInfo != null && "PB04".equals(stop.positionInfo.get("WAREID")));
			assertFalse(stop.submitButton.isEnabled());
			ComboOrderFragment2 cond = page(6);
			// Starting holdNum at -1 makes the wait for 0 prove a fresh update from the NUM-less
			// answer, not a leftover value.
			cond.holdNum = -1;
			select((android.widget.Spinner) cond.getView().findViewById(R.id.xg_cond_ware_spinner), cond.wareList, "PB04");
			TestSupport.waitFor(() -> cond.holdNum == 0);
		} finally {
			TestSupport.servers().adapters.put("MT3017", positions);
		}
	}
}
