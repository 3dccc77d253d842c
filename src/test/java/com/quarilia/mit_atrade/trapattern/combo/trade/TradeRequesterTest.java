/*
 * Tests TradeRequester, which runs NFXG queries in the background and posts each answer to its
 * Handler as a Message. The Message's what identifies the query and its obj is the answer map. The
 * test's handler files each answer in answers by what, and answer() waits for that code and checks
 * that STATE is "0". One test walks through every query and a revoke of one placed order. The
 * other checks that funds and capital follow a sell and a buy back.
 */
package com.quarilia.mit_atrade.trapattern.combo.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Message;

import com.quarilia.mit_atrade.TestSupport;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/** The background NFXG queries post each answer to the requester's handler. */
@RunWith(RobolectricTestRunner.class)
public class TradeRequesterTest {
	/**
	 * Keyed by what, so a repeated query overwrites the earlier answer. This is why figure()
	 * removes the key before asking again.
	 */
	private final Map<Integer, Map<String, Object>> answers = new HashMap<Integer, Map<String, Object>>();
	private final TradeRequester requester = new TradeRequester(new Handler() {
		@Override
		public void handleMessage(Message msg) {
			answers.put(msg.what, (Map<String, Object>) msg.obj);
		}
	});

	private Map<String, Object> answer(int what) throws Exception {
		TestSupport.waitFor(() -> answers.containsKey(what));
		assertEquals("0", answers.get(what).get("STATE"));
		return answers.get(what);
	}

	private static List<Map<String, Object>> datas(Map<String, Object> answer) {
		return (List<Map<String, Object>>) answer.get("DATAS");
	}

	@Test
	public void queriesAndRevokePostTheirAnswers() throws Exception {
		// The order is 4 units of CU02 at price "1". Its SERIALNO and TOKEN drive the token,
		// serial and page queries that follow.
		Map<String, Object> order = datas(TestSupport.placeOrder("MT1002", "CU02", "B", "4", "1")).get(0);
		String serialNo = (String) order.get("SERIALNO");
		String token = (String) order.get("TOKEN");

		requester.queryByToken(token);
		assertEquals(serialNo, datas(answer(10014)).get(0).get("SERIALNO"));
		Set<String> serials = new HashSet<String>();
		serials.add(serialNo);
		requester.querySerials(serials, token);
		assertEquals("未成交", datas(answer(10011)).get(0).get("STATUS"));
		requester.queryPage(1);
		assertEquals(serialNo, datas(answer(10009)).get(0).get("SERIALNO"));
		requester.queryFunds();
		// 4 units at price 1 freeze at least 4.
		assertTrue(Double.parseDouble((String) datas(answer(10016)).get(0).get("FROZEN")) >= 4);
		requester.queryCapital();
		answer(10017);
		requester.queryAccount(new HashMap());
		assertEquals("800001", datas(answer(10015)).get(0).get("TRADERID"));
		requester.queryHoldings();
		answer(10010);
		requester.queryDetail("");
		answer(10012);

		Map<String, String> trader = new HashMap<String, String>();
		trader.put("TRADERID", "800001");
		trader.put("TRADEPWD", "111111");
		Map<String, String> revoke = new HashMap<String, String>();
		revoke.put("SERIALNO", serialNo);
		revoke.put("WAREID", "CU02");
		// The revoke needs a fresh token, taken by calling the MT1009 adapter directly with the
		// trader's id and password.
		revoke.put("TOKEN", (String) TestSupport.servers().adapters.get("MT1009").apply(trader).get("TOKEN"));
		requester.submitRevoke(revoke);
		assertTrue(answer(10013).get("MSG").toString().startsWith("撤单成功"));
	}

	/**
	 * Removing the stale answer first makes the wait end only on the new reply. Code 10016 asks
	 * for funds, and any other code asks for capital (10017).
	 */
	private double figure(int what, String key) throws Exception {
		answers.remove(what);
		if (what == 10016) {
			requester.queryFunds();
		} else {
			requester.queryCapital();
		}
		return Double.parseDouble((String) datas(answer(what)).get(0).get(key));
	}

	/**
	 * Strips the fill message's prefix, leaving the fill price.
	 */
	private static double fillPrice(Map<String, Object> answer) {
		return Double.parseDouble(answer.get("MSG").toString().replace("委托成交，成交价 ", ""));
	}

	/** Cash follows every fill, a closing one too, and a short position counts against equity. */
	@Test
	public void fundsAndCapitalFollowTheFills() throws Exception {
		// Selling 3 at sold and buying 3 back at bought must change the balance by 3·(sold −
		// bought); for example, selling at 100 and buying at 98 adds 6. Market value drops while
		// the position is short, and returns to its old value once the position is closed.
		double balance = figure(10016, "BALANCE");
		double marketValue = figure(10017, "MARKETVALUE");
		double sold = fillPrice(TestSupport.placeOrder("MT1002", "PB04", "S", "3", "0"));
		assertTrue(figure(10017, "MARKETVALUE") < marketValue);
		double bought = fillPrice(TestSupport.placeOrder("MT1002", "PB04", "B", "3", "0"));
		assertEquals(balance + 3 * (sold - bought), figure(10016, "BALANCE"), 0.001);
		assertEquals(marketValue, figure(10017, "MARKETVALUE"), 0.001);
	}
}
