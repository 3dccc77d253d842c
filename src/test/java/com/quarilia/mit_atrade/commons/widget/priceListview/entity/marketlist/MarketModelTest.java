/*
 * Tests three things: the market column config loaded into ATradeApp, the spot and forward quote
 * lists built from rows of quote maps, and SelectionStore's saved ware lists. Every row made by
 * quote has SETPRICE 100 and SALPRICE1 101. Spot states are judged against that 100, while forward
 * states are judged against the row's previous value after an update.
 */
package com.quarilia.mit_atrade.commons.widget.priceListview.entity.marketlist;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.util.ResponseChecker;
import com.quarilia.mit_atrade.commons.widget.priceListview.entity.EntyMarket;
import com.quarilia.mit_atrade.market.store.SelectionStore;
import com.quarilia.mit_atrade.trapattern.TradeType;
import com.quarilia.mit_atrade.trapattern.common.bean.MessageRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The market config from the asset, the quote-list model built on it, and the saved selections. */
@RunWith(RobolectricTestRunner.class)
public class MarketModelTest {

	private static Map<String, Object> quote(String ware, String newPrice, String buyPrice) {
		Map<String, Object> quote = new HashMap<String, Object>();
		quote.put("WAREID", ware);
		quote.put("WARENAME", ware + "名");
		quote.put("NEWPRICE", newPrice);
		quote.put("SETPRICE", "100");
		quote.put("BUYPRICE1", buyPrice);
		quote.put("SALPRICE1", "101");
		return quote;
	}

	private static List<Map<String, Object>> rows() {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		rows.add(quote("A1", "102", "99"));
		rows.add(quote("B2", "98", "97"));
		rows.add(quote("C3", "100", "100"));
		return rows;
	}

	@Test
	public void marketConfigGivesTheColumns() {
		assertEquals("最新价", ATradeApp.columnConfig.getSpotColumns().get(0));
		// The spot meta list holds three entries for each spot column.
		assertEquals(3 * ATradeApp.columnConfig.getSpotColumns().size(), ATradeApp.columnConfig.getSpotColumnMeta().size());
		assertEquals("BUYPRICE1", ATradeApp.columnConfig.getForwardColumnMeta().get(0));
	}

	@Test
	public void spotRowsJudgeAgainstTheSettlementPrice() {
		// A1 has NEWPRICE 102 and BUYPRICE1 99 against SETPRICE 100, giving UP and DOWN; the
		// settlement price itself is FIXED.
		SpotMarketList list = new SpotMarketList(rows());
		EntyMarket first = (EntyMarket) list.getMarkets().get(0);
		assertEquals(ResponseChecker.UP, first.getPriceStates().get("NEWPRICE"));
		assertEquals(ResponseChecker.DOWN, first.getPriceStates().get("BUYPRICE1"));
		assertEquals(ResponseChecker.FIXED, first.getPriceStates().get("SETPRICE"));

		List<MessageRecord> records = new ArrayList<MessageRecord>();
		records.add(new MessageRecord(quote("B2", "103", "97")));
		records.add(new MessageRecord(quote("ZZ", "1", "1")));
		// B2 moves from NEWPRICE 98 to 103, so its change state is UP, while BUYPRICE1 stays at 97
		// and gets no change entry. ZZ is in no row, so its update is held as pending.
		list.updateMarkets(records);
		EntyMarket second = (EntyMarket) list.getMarkets().get(1);
		assertEquals("B2名", second.getData().get("WARENAME"));
		assertEquals(ResponseChecker.UP, second.getChangeStates().get("NEWPRICE"));
		assertFalse(second.getChangeStates().containsKey("BUYPRICE1"));
		assertTrue(list.getPendingUpdates().containsKey("ZZ"));

		// Removing B2 resets its change states to NONE and drops any pending update for it. ZZ
		// exists only as a pending update, so removing it reports false.
		assertTrue(list.removeMarket("B2"));
		assertEquals(ResponseChecker.NONE, second.getChangeStates().get("NEWPRICE"));
		assertFalse(list.getPendingUpdates().containsKey("B2"));
		assertFalse(list.removeMarket("ZZ"));

		// The order B2, A1, C3 matches NEWPRICE 103, 102, 100 from highest to lowest.
		list.sortMarkets(0, true);
		assertEquals("B2", list.getWareIds().get(0));
		assertEquals("C3", list.getWareIds().get(2));
	}

	@Test
	public void forwardRowsJudgeAgainstThePreviousValue() {
		ForwardMarketList list = new ForwardMarketList(rows());
		List<MessageRecord> records = new ArrayList<MessageRecord>();
		// A1 goes from 102 to 101 and from 99 to 98, so both are DOWN against the previous values;
		// judged against SETPRICE 100, NEWPRICE 101 would have been UP.
		records.add(new MessageRecord(quote("A1", "101", "98")));
		list.updateMarkets(records);
		EntyMarket first = (EntyMarket) list.getMarkets().get(0);
		assertEquals(ResponseChecker.DOWN, first.getPriceStates().get("BUYPRICE1"));
		assertEquals(ResponseChecker.DOWN, first.getPriceStates().get("NEWPRICE"));
		// An empty row list leaves the markets null rather than empty.
		assertNull(new ForwardMarketList(new ArrayList()).getMarkets());
	}

	@Test
	public void savedSelectionsKeepNewestFirst() {
		SelectionStore store = new SelectionStore(ATradeApp.getInstance(), TradeType.JQ);
		// Each add goes to the front, so B2, added last, comes first.
		store.add("A1");
		store.add("B2");
		assertArrayEquals(new String[] { "B2", "A1" }, store.getAll());
		assertTrue(store.contains("A1"));
		assertTrue(store.matches(new String[] { "B2", "A1" }));
		store.remove("A1");
		assertArrayEquals(new String[] { "B2" }, store.getAll());
		store.setAll(new String[] { "C3", "D4" });
		// load returns the saved string: the wares joined by commas in the order given.
		assertEquals("C3,D4", store.load());
		store.remove("C3");
		store.remove("D4");
		// Removing the last ware leaves getAll null, and a trade type with nothing saved loads
		// null.
		assertNull(store.getAll());
		assertNull(new SelectionStore(ATradeApp.getInstance(), TradeType.OTC).load());
	}
}
