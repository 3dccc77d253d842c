/*
 * Drives the OTC screen OtcAtyTransSpecialCP under Robolectric, with the quote list, DealPanel,
 * deals and revoke pages at pager items 0 to 3. order walks the user path: tap the ware in the
 * full list, wait for the panel to fill, choose buy or sell and open or close, then submit. It
 * returns the answer text through TestSupport.confirmAndReadResult. Some tests set paging fields
 * such as pageNo, page and loadingMore by hand and start listeners and tasks directly. This checks
 * that an empty next page rolls back and that a load-more during a running load keeps the page.
 * The static trade type is OTC while a test runs and JQ afterwards.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.CheckBox;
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


@RunWith(RobolectricTestRunner.class)
public class OtcTradeTest {
	/**
	 * Only the activity is kept; no test here sends a new intent.
	 */
	private OtcAtyTransSpecialCP screen;

	@Before
	public void open() throws Exception {
		TestSupport.servers();
		ATradeApp.tradeType = TradeType.OTC;
		ATradeApp.tsServerBase = "127.0.0.1:18090";
		TestSupport.provideQuoteService();
		screen = Robolectric.buildActivity(OtcAtyTransSpecialCP.class).setup().get();
	}

	@After
	public void reset() {
		ATradeApp.tradeType = TradeType.JQ;
	}

	private <T extends Fragment> T page(int index) {
		return TestSupport.page(screen, index);
	}




	/** Opens the order panel from the full ware list, then places an order of num. */
	private String order(String wareId, boolean buy, boolean close, String num) throws Exception {
		OtcTradeFragment quotes = page(0);
		// The full ware list loads in the background, and rows can only be clicked once it has
		// them.
		TestSupport.waitFor(() -> quotes.tradeList.size() > 0);
		ListView list = quotes.tradeListView.getRefreshableView();
		// Every row with the WAREID is clicked; with one match this is a single tap.
		for (int i = 0; i < quotes.tradeList.size(); i++) {
			if (wareId.equals(((Map) quotes.tradeList.get(i)).get("WAREID"))) {
				list.performItemClick(null, i, i);
			}
		}
		// Tapping a ware switches the pager to the order panel at item 1.
		TestSupport.waitFor(() -> ((ViewPager) screen.findViewById(R.id.market_fragment_viewpager)).getCurrentItem() == 1);
		DealPanel panel = page(1);
		// The panel is ready only when both the quantity tip and the price box are filled, as both
		// arrive in the background.
		TestSupport.waitFor(() -> panel.numTipText.getText().length() > 0 && panel.priceEdit.getText().length() > 0);
		// Side first, then open or close; each radio click sets one of the two choices the order
		// is sent with.
		panel.getView().findViewById(buy ? R.id.otc_deal_rb_buy : R.id.otc_deal_rb_sell).performClick();
		panel.getView().findViewById(close ? R.id.otc_deal_rb_close : R.id.otc_deal_rb_open).performClick();
		panel.numEdit.setText(num);
		panel.submitButton.performClick();
		return TestSupport.confirmAndReadResult();
	}

	@Test
	public void openAndCloseFromTheOrderPanelAndSeeTheDeals() throws Exception {
		String opened = order("OT01", true, false, "2");
		assertTrue(opened, opened.startsWith("建仓成交"));
		DealPanel panel = page(1);
		// After opening 2, the tip shows the can-buy label followed by 100.00.
		assertEquals(screen.getString(R.string.otc_can_buy_num) + "100.00", panel.numTipText.getText().toString());
		String closed = order("OT01", false, true, "2");
		assertTrue(closed, closed.startsWith("平仓成交"));
		// A close far beyond the holding is refused with the exact not-enough-to-close text.
		assertEquals("可平仓数量不足", order("OT01", false, true, "100000"));

		OtcDealFragment deals = page(2);
		// At least the opening and the closing deal must be listed.
		TestSupport.waitFor(() -> deals.items.size() >= 2);
		// The newest deal, the closing sell, comes first with BUYORSAL "S".
		assertEquals("S", ((Map) deals.items.get(0)).get("BUYORSAL"));
		// The fourth title button sorts by FLAT_DIFF, checked here as largest first by comparing
		// the first and last rows.
		deals.getView().findViewById(R.id.otc_own_deal_title_bt_four).performClick();
		TestSupport.waitFor(() -> Double.parseDouble((String) ((Map) deals.items.get(0)).get("FLAT_DIFF"))
				>= Double.parseDouble((String) ((Map) deals.items.get(deals.items.size() - 1)).get("FLAT_DIFF")));
		int rows = deals.items.size();
		// Asks for the next page; with no rows there, page must fall back to 1 and the list keep
		// its rows.
		new DealRefreshListener(deals).onLoadMore();
		TestSupport.waitFor(() -> deals.page == 1 && !deals.listView.isRefreshing());
		assertEquals("an empty next page keeps the deals", rows, deals.items.size());
		// onRefresh starts a load, so the onLoadMore right after it runs while a load is busy and
		// must leave page at 1.
		new DealRefreshListener(deals).onRefresh();
		new DealRefreshListener(deals).onLoadMore();
		assertEquals("a pull for more while a load runs keeps the page", 1, deals.page);
		// Waits for the running task to finish so it cannot change state after the test ends.
		TestSupport.waitFor(() -> deals.loadTask.getStatus() == android.os.AsyncTask.Status.FINISHED);
	}

	@Test
	public void thePanelFollowsItsButtonsTheLimitsAndTheMarket() throws Exception {
		assertTrue(order("OT01", true, false, "2").startsWith("建仓成交"));
		DealPanel panel = page(1);
		panel.getView().findViewById(R.id.otc_deal_rb_sell).performClick();
		// Sell plus close shows the buy holding. substring(5) drops the five-character label,
		// leaving the number, at least the 2 just opened.
		panel.getView().findViewById(R.id.otc_deal_rb_close).performClick();
		TestSupport.waitFor(() -> panel.numTipText.getText().toString().startsWith("买持仓量："));
		assertTrue(Double.parseDouble(panel.numTipText.getText().toString().substring(5)) >= 2);
		panel.getView().findViewById(R.id.otc_deal_rb_buy).performClick();
		// Buy plus close shows a sell holding of 0.00, and the quantity box is disabled while
		// nothing can be closed.
		TestSupport.waitFor(() -> panel.numTipText.getText().toString().equals("卖持仓量：0.00") && !panel.numEdit.isEnabled());
		panel.getView().findViewById(R.id.otc_deal_rb_open).performClick();
		TestSupport.waitFor(() -> panel.numEdit.isEnabled());
		// 150 exceeds the order limit and is refused with the limit text.
		assertTrue(order("OT01", true, false, "150").startsWith("委托数量超出限制"));

		// the order sends the price confirmed, whatever a push puts in the box meanwhile
		panel.priceEdit.setText("4000");
		panel.numEdit.setText("1");
		panel.submitButton.performClick();
		AlertDialog confirm = (AlertDialog) TestSupport.messageDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		panel.priceEdit.setText(panel.buyPrice1);
		// The result comes in a new dialog, so the wait is for a dialog other than the
		// confirmation.
		TestSupport.waitFor(() -> TestSupport.messageDialog() != confirm);
		assertTrue(TestSupport.message(), TestSupport.message().startsWith("委托已提交"));

		// 点差: a push recomputes the price bounds
		panel.difPointCheck.setChecked(true);
		// An order placed straight at the server under MT5007 brings a push for OT01.
		TestSupport.placeOrder("MT5007", "OT01", "B", "1", "0");
		// With the spread box ticked, the pushed buy bound shown must equal buyPrice minus 5.
		TestSupport.waitFor(() -> Double.parseDouble(panel.buyPriceView.getText().toString()) == Double.parseDouble(panel.buyPrice) - 5);
	}

	@Test
	public void quotesPageAndMoveWithTheMarket() throws Exception {
		OtcTradeFragment quotes = page(0);
		// Both the quote list and the trade list hold two wares.
		TestSupport.waitFor(() -> quotes.quoteList.size() == 2 && quotes.tradeList.size() == 2);
		String before = (String) ((Map) quotes.quoteList.get(0)).get("SALPRICE1");
		DealPanel panel = page(1);
		TestSupport.waitFor(() -> panel.remoteService != null);
		order((String) ((Map) quotes.quoteList.get(0)).get("WAREID"), true, false, "1");
		TestSupport.waitFor(() -> !before.equals(((Map) quotes.quoteList.get(0)).get("SALPRICE1")));
		// Fakes a load-more at page 2; the task finds no rows, so pageNo must return to 1 with the
		// two rows kept.
		quotes.loadingMore = true;
		quotes.pageNo = 2;
		new OtcTradePageTask(quotes).execute();
		TestSupport.waitFor(() -> quotes.pageNo == 1);
		assertEquals("an empty next page keeps the rows", 2, quotes.quoteList.size());

		screen.findViewById(R.id.more_ibt).performClick();
		android.widget.ListView menu = ((AlertDialog) TestSupport.messageDialog()).getListView();
		// The menu's checked item is the OTC entry, marking the current screen.
		assertEquals("OTC交易", menu.getAdapter().getItem(menu.getCheckedItemPosition()));
	}

	private static double price(OtcRevokeFragment revoke, int row) {
		// Reads ORDER_PRICE of a revoke row as a number; the sort checks compare these.
		return Double.parseDouble((String) ((Map) revoke.revokeList.get(row)).get("ORDER_PRICE"));
	}

	@Test
	public void aRestingOrderIsRevokedAndTheListStartsAgainFromPageOne() throws Exception {
		// Two resting buys at prices 1 and 2, placed straight at the server, so the revoke list
		// has rows with different prices to sort.
		for (String price : new String[] { "1", "2" }) {
			assertTrue(TestSupport.placeOrder("MT5007", "OT02", "B", "1", price).get("MSG").toString().startsWith("委托已提交"));
		}

		OtcRevokeFragment revoke = page(3);
		TestSupport.waitFor(() -> revoke.revokeList.size() > 1);
		// The third title button toggles the price sort: the first tap puts the highest price
		// first, the second the lowest.
		revoke.getView().findViewById(R.id.otc_own_revoke_title_bt_three).performClick();
		TestSupport.waitFor(() -> price(revoke, 0) > price(revoke, revoke.revokeList.size() - 1));
		revoke.getView().findViewById(R.id.otc_own_revoke_title_bt_three).performClick();
		TestSupport.waitFor(() -> price(revoke, 0) < price(revoke, revoke.revokeList.size() - 1));
		int count = revoke.revokeList.size();
		// Leaves the list as if paged to 5 with a load-more running; after the revoke and refresh,
		// pageNo must read 1 again.
		revoke.loadingMore = true;
		revoke.pageNo = 5;
		ListView list = revoke.listView.getRefreshableView();
		((CheckBox) revoke.adapter.getView(0, null, list).findViewById(R.id.otc_revoke_item_check)).setChecked(true);
		TestSupport.waitFor(() -> revoke.submitButton.isEnabled());
		assertEquals("已选择1条，确认撤单", revoke.submitButton.getText().toString());
		revoke.submitButton.performClick();
		String result = TestSupport.confirmAndReadResult();
		assertTrue(result, result.startsWith("撤单成功"));
		TestSupport.waitFor(() -> revoke.revokeList.size() == count - 1);
		// With the ticked row revoked, nothing is selected, so submit is disabled again.
		assertFalse(revoke.submitButton.isEnabled());
		new OtcRevokeRefreshListener(revoke).onRefresh();
		new OtcRevokeRefreshListener(revoke).onLoadMore();
		// onRefresh starts a load, so the onLoadMore right after it must not move pageNo off 1.
		assertEquals("a pull for more while a load runs keeps the page", 1, revoke.pageNo);
		TestSupport.waitFor(() -> revoke.listTask.getStatus() == android.os.AsyncTask.Status.FINISHED);
	}
}
