/*
 * Tests how AdapterRequest picks the MODE field and parses DATAS, by replacing the TradingServers
 * handlers for MT2001, MT1007 and MT3001 with ones that echo the request. Each echo puts the MODE
 * it received into the answer's MSG and sends its SIGNATURE back as SIGNATURE, so the assertions
 * read what the request sent. The real MT1007 handler is saved before the swap and put back
 * afterwards, along with the JQ trade type.
 */
package com.quarilia.mit_atrade.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.TestSupport;
import com.quarilia.mit_atrade.commons.exception.ApiException;
import com.quarilia.mit_atrade.trapattern.TradeType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.TradingServers;

/** MODE rules and DATAS parsing, against handlers that echo what the request sent. */
@RunWith(RobolectricTestRunner.class)
public class AdapterRequestTest {
	private TradingServers servers;
	/**
	 * Holds the real MT1007 handler between echo and reset.
	 */
	private Function<Map<String, String>, Map<String, Object>> sections;

	@Before
	public void echo() throws Exception {
		servers = TestSupport.servers();
		sections = servers.adapters.get("MT1007");
		for (String code : new String[] { "MT2001", "MT1007", "MT3001" }) {
			servers.adapters.put(code, r -> {
				// The first row of the echoed DATAS names the columns. AG01 carries "--" as its
				// price and CU02 a number.
				Map<String, Object> answer = TradingServers.ok(r.get("MODE"), List.of(
						List.of("WAREID", "NEWPRICE"), List.of("AG01", "--"), List.of("CU02", "52000")));
				answer.put("SIGNATURE", r.get("SIGNATURE"));
				return answer;
			});
		}
	}

	@After
	public void reset() {
		servers.adapters.put("MT1007", sections);
		ATradeApp.tradeType = TradeType.JQ;
	}

	private static Map<String, String> adapter(String code) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("ADAPTER", code);
		return params;
	}

	@Test
	public void modeFollowsTheTradeType() throws Exception {
		// Under NFXG, MT2001 and MT1007 still send MODE JQ, while MT3001 sends NFXG.
		ATradeApp.tradeType = TradeType.NFXG;
		assertEquals("JQ", AdapterRequest.postWithRows("x.action?", adapter("MT2001"), false).get("MSG"));
		assertEquals("JQ", AdapterRequest.postWithRows("x.action?", adapter("MT1007"), false).get("MSG"));
		assertEquals("NFXG", AdapterRequest.postWithRows("x.action?", adapter("MT3001"), false).get("MSG"));
		ATradeApp.tradeType = TradeType.GXTW;
		// Under GXTW, plain post sends JQ, and postWithFlags sends the trade type only when its
		// first flag is true.
		assertEquals("JQ", AdapterRequest.post("x.action?", adapter("MT3001")).get("MSG"));
		assertEquals("GXTW", AdapterRequest.postWithFlags("x.action?", adapter("MT3001"), true, false).get("MSG"));
		// The signature the request sends comes back unchanged through the echo.
		assertEquals("E72-800001", AdapterRequest.post("x.action?", adapter("MT3001")).get("SIGNATURE"));
	}

	@Test
	public void rowsTakeTheirNamesFromTheFirstRow() throws Exception {
		// Without filtering, both data rows come back and AG01 keeps its "--". With postWithFlags'
		// second flag true, the "--" row is dropped and CU02 is left alone.
		List<Map<String, String>> all = (List<Map<String, String>>) AdapterRequest
				.postWithRows("x.action?", adapter("MT3001"), false).get("DATAS");
		assertEquals(2, all.size());
		assertEquals("--", all.get(0).get("NEWPRICE"));
		List<Map<String, String>> valid = (List<Map<String, String>>) AdapterRequest
				.postWithFlags("x.action?", adapter("MT3001"), false, true).get("DATAS");
		assertEquals(1, valid.size());
		assertEquals("CU02", valid.get(0).get("WAREID"));
	}

	@Test
	public void objectDatasAndBadAnswers() throws Exception {
		// A DATAS given as a list of maps is returned as maps. An answer holding only MSG makes
		// post throw ApiException with ERROR_CODE.
		servers.adapters.put("MT3002", r -> TradingServers.ok("", List.of(Map.of("WAREID", "AG01"))));
		servers.adapters.put("MT3003", r -> Map.of("MSG", "no state"));
		Map<String, Object> answer = AdapterRequest.post("x.action?", adapter("MT3002"));
		assertEquals("AG01", ((List<Map<String, Object>>) answer.get("DATAS")).get(0).get("WAREID"));
		try {
			AdapterRequest.post("x.action?", adapter("MT3003"));
			fail();
		} catch (ApiException e) {
			assertEquals(ApiException.ERROR_CODE, e.getCode());
		}
	}
}
