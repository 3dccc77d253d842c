/*
 * Runs each CommonAdapter request against the TradingServers and checks one field of the parsed
 * answer, then stops the servers to see what the adapter returns when no server answers. Some
 * requests feed the next: MT1009 gives the token for MT1002, and MT1003 gives the auth code for
 * MT1004.
 */
package com.quarilia.mit_atrade.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.TestSupport;
import com.quarilia.mit_atrade.trapattern.common.device.DeviceInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommonAdapterTest {
	private final CommonAdapter adapter = new CommonAdapter();

	@Before
	public void startServers() throws Exception {
		TestSupport.servers();
	}

	/**
	 * Takes the first DATAS row; throws if DATAS is absent or empty.
	 */
	private static Map<String, Object> first(Map<String, Object> answer) {
		return (Map<String, Object>) ((List<?>) answer.get("DATAS")).get(0);
	}

	/**
	 * Reads the id and password for the current trade type, so it follows whatever
	 * ATradeApp.tradeType holds.
	 */
	private static Map<String, String> trader() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("TRADERID", ATradeApp.traderManager.getTraderInfo(ATradeApp.tradeType).getTraderId());
		params.put("TRADEPWD", ATradeApp.traderManager.getTraderInfo(ATradeApp.tradeType).getTradePwd());
		return params;
	}

	/** Each request sends the trader or the ware asked for, and its answer is parsed. */
	@Test
	public void commonRequests() {
		// Gives the device a fixed Android id before DeviceInfo is built.
		Settings.Secure.putString(ATradeApp.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		assertEquals("0", adapter.reportDevice(new DeviceInfo(ATradeApp.getInstance())).get("STATE"));
		assertEquals("0", adapter.getVersionInfo().get("STATE"));
		assertTrue(first(adapter.getAddressInfo()).containsKey("ADDRESSID"));
		assertTrue(first(adapter.queryMt1008(null)).containsKey("SERVERTIME"));
		List<Map<String, Object>> sections = adapter.getSectionsByWare("AG01");
		// AG01 has at least three sections, the third starting at 19:00. ZN03 has two, and an
		// unknown ware gives an empty list, unlike the null below when no server answers.
		assertEquals("19:00", sections.get(2).get("BEGINTIME"));
		assertEquals(2, adapter.getSectionsByWare("ZN03").size());
		assertEquals(0, adapter.getSectionsByWare("NONE").size());

		Map<String, String> params = trader();
		params.put("TOKEN", (String) adapter.getMt1009().get("TOKEN"));
		assertEquals("0", adapter.queryMt1002(params).get("STATE"));
		Map<String, String> save = trader();
		save.put("AUTHCODE", (String) first(adapter.queryMt1003(trader())).get("AUTHCODE"));
		assertEquals("0", adapter.queryMt1004(save).get("STATE"));
	}

	@Test
	public void noServerGivesAnEmptyAnswer() throws Exception {
		TestSupport.servers().stop();
		try {
			assertTrue(adapter.getVersionInfo().isEmpty());
			assertNull(adapter.getSectionsByWare("AG01"));
		} finally {
			// Restarting in finally keeps the shared servers running for later tests, even when an
			// assertion fails.
			TestSupport.restart();
		}
	}
}
