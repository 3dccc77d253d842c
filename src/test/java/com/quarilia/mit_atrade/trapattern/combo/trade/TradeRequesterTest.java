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

import stubs.TradingServers;

/** The background NFXG queries post each answer to the requester's handler. */
@RunWith(RobolectricTestRunner.class)
public class TradeRequesterTest {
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
		TradingServers servers = TestSupport.servers();
		Map<String, String> order = new HashMap<String, String>();
		order.put("TRADERID", "800001");
		order.put("TRADEPWD", "111111");
		String token = (String) servers.adapters.get("MT1009").apply(order).get("TOKEN");
		order.put("TOKEN", token);
		order.put("WAREID", "CU02");
		order.put("NUM", "4");
		order.put("PRICE", "1");
		order.put("BUYORSAL", "B");
		String serialNo = (String) ((List<Map<String, Object>>) servers.adapters.get("MT1002").apply(order).get("DATAS"))
				.get(0).get("SERIALNO");

		requester.queryByToken(token);
		assertEquals(serialNo, datas(answer(10014)).get(0).get("SERIALNO"));
		Set<String> serials = new HashSet<String>();
		serials.add(serialNo);
		requester.querySerials(serials, token);
		assertEquals("未成交", datas(answer(10011)).get(0).get("STATUS"));
		requester.queryPage(1);
		assertEquals(serialNo, datas(answer(10009)).get(0).get("SERIALNO"));
		requester.queryFunds();
		assertTrue(Double.parseDouble((String) datas(answer(10016)).get(0).get("FROZEN")) >= 4);
		requester.queryCapital();
		answer(10017);
		requester.queryAccount(new HashMap());
		assertEquals("800001", datas(answer(10015)).get(0).get("TRADERID"));
		requester.queryHoldings();
		answer(10010);
		requester.queryDetail("");
		answer(10012);

		Map<String, String> revoke = new HashMap<String, String>();
		revoke.put("SERIALNO", serialNo);
		revoke.put("WAREID", "CU02");
		revoke.put("TOKEN", (String) servers.adapters.get("MT1009").apply(order).get("TOKEN"));
		requester.submitRevoke(revoke);
		assertTrue(answer(10013).get("MSG").toString().startsWith("撤单成功"));
	}
}
