package com.quarilia.mit_atrade.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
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

	private static Map<String, Object> first(Map<String, Object> answer) {
		return (Map<String, Object>) ((List<?>) answer.get("DATAS")).get(0);
	}

	private static Map<String, String> trader() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("TRADERID", ATradeApp.traderManager.getTraderInfo(ATradeApp.tradeType).getTraderId());
		params.put("TRADEPWD", ATradeApp.traderManager.getTraderInfo(ATradeApp.tradeType).getTradePwd());
		return params;
	}

	@Test
	public void deviceVersionAddressAndInfo() {
		Settings.Secure.putString(ATradeApp.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		assertEquals("设备信息已登记", adapter.reportDevice(new DeviceInfo(ATradeApp.getInstance())).get("MSG"));
		assertEquals("设备信息已更新", adapter.reportDevice(new DeviceInfo(ATradeApp.getInstance())).get("MSG"));
		assertEquals("0", adapter.getVersionInfo().get("STATE"));
		assertNotEquals(first(adapter.getAddressInfo()).get("ADDRESSID"), first(adapter.getAddressInfo()).get("ADDRESSID"));
		assertTrue(first(adapter.queryMt1008(null)).containsKey("SERVERTIME"));
	}

	@Test
	public void sectionsOfAWare() {
		List<Map<String, Object>> sections = adapter.getSectionsByWare("AG01");
		assertEquals(2, sections.size());
		assertEquals("09:00", sections.get(0).get("BEGINTIME"));
		assertEquals(0, adapter.getSectionsByWare("NONE").size());
	}

	@Test
	public void identityCheckAndAuthCodes() {
		assertEquals("0", adapter.queryMt1002(trader()).get("STATE"));
		Map<String, String> wrong = trader();
		wrong.put("TRADEPWD", "000000");
		assertEquals("交易密码错误", adapter.queryMt1002(wrong).get("MSG"));

		String code = (String) first(adapter.queryMt1003(trader())).get("AUTHCODE");
		Map<String, String> save = trader();
		save.put("AUTHCODE", code);
		assertEquals("0", adapter.queryMt1004(save).get("STATE"));
		assertEquals("1", adapter.queryMt1004(save).get("STATE"));
	}

	@Test
	public void tokenIsSingleUse() {
		Map<String, String> params = trader();
		params.put("TOKEN", (String) adapter.getMt1009().get("TOKEN"));
		assertEquals("0", adapter.queryMt1002(params).get("STATE"));
		params.put("TOKEN", params.get("TOKEN"));
		assertEquals("令牌无效或已使用，请重新提交", adapter.queryMt1002(params).get("MSG"));
	}

	@Test
	public void noServerGivesAnEmptyAnswer() throws Exception {
		TestSupport.servers().stop();
		try {
			assertTrue(adapter.getVersionInfo().isEmpty());
			assertNull(adapter.getSectionsByWare("AG01"));
		} finally {
			TestSupport.restart();
		}
	}
}
