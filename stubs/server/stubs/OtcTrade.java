/*
 * Part of the trading servers' stand-in (see TradingServers): OTC trading (MT50xx on
 * /MIS-Adapter/otcAdapter.action, and the price-difference settings MT6001 on
 * marketAdapter.action) on the OTC wares. An open (MT5007, or MT5009 with stop prices) or close
 * (MT5008) order at price 0, or within DIFPOINT of the quoted price of its side (the customer
 * buys at BUYPRICE1, above the price, and sells at SALPRICE1), fills there; any
 * other rests until revoked. A quantity past the ware's limits (MT5006) is refused. Opening adds
 * to the side's position; closing reduces the opposite one and records the gain as FLAT_DIFF.
 * Limits and price differences (MT6001) are kept per ware.
 */
package stubs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

class OtcTrade {
	private final TradingServers servers;
	/** trader → ware → {buy quantity, buy cost, sell quantity, sell cost} */
	private final Map<String, Map<String, double[]>> positions = new HashMap<>();
	private final Map<String, List<Map<String, Object>>> deals = new HashMap<>();
	private final Map<String, List<Map<String, Object>>> resting = new HashMap<>();
	/** ware → {MINTRADE, MAXBQTY, MAXSQTY, ONCENUM} */
	private final Map<String, int[]> limits = Map.of("OT01", new int[] { 1, 100, 100, 100 }, "OT02", new int[] { 1, 20, 20, 10 });
	/** ware → {BUYMAXDIFPOINT, BUYMINDIFPOINT, SALEMAXDIFPOINT, SALEMINDIFPOINT, MAXDIFPOINT, DEFAULTDIFPOINT, the stop points} */
	private final Map<String, int[]> diffPoints = Map.of("OT01", new int[] { 5, 5, 5, 5, 10, 3, 20 },
			"OT02", new int[] { 30, 20, 30, 20, 50, 10, 100 });
	private int serial = 900000;

	OtcTrade(TradingServers servers) {
		this.servers = servers;
		put("MT5002", r -> TradingServers.ok("", wares()));
		put("MT5003", r -> TradingServers.page(wares(), r));
		put("MT5001", r -> TradingServers.page(deals.getOrDefault(r.get("TRADERID"), List.of()), r));
		put("MT5004", r -> TradingServers.page(resting.getOrDefault(r.get("TRADERID"), List.of()), r));
		put("MT5005", this::revoke);
		put("MT5006", r -> {
			TradingServers.Ware ware = servers.wares.get(r.get("WAREID"));
			if (ware == null) {
				return TradingServers.fail("品种不存在：" + r.get("WAREID"));
			}
			double[] p = position(r.get("TRADERID"), ware.id);
			int[] limit = limits.get(ware.id);
			// a buy closes the sell position (BTRANSNUM), a sell the buy position (STRANSNUM)
			return TradingServers.ok("", List.of(TradingServers.row("MINTRADE", String.valueOf(limit[0]), "MINPRICE", TradingServers.money(ware.step),
					"MAXBQTY", String.valueOf(limit[1]), "MAXSQTY", String.valueOf(limit[2]), "ONCENUM", String.valueOf(limit[3]),
					"BTRANSNUM", String.valueOf((int) p[2]), "STRANSNUM", String.valueOf((int) p[0]))));
		});
		put("MT5007", r -> order(r, false));
		put("MT5009", r -> order(r, false));
		put("MT5008", r -> order(r, true));
		servers.adapters.put("MT6001", r -> {
			TradingServers.Ware ware = servers.wares.get(r.get("WAREID"));
			int[] d = diffPoints.get(r.get("WAREID"));
			return d == null ? TradingServers.fail("品种不存在：" + r.get("WAREID"))
					: TradingServers.ok("", List.of(TradingServers.row("BUYMAXDIFPOINT", "" + d[0], "BUYMINDIFPOINT", "" + d[1],
							"SALEMAXDIFPOINT", "" + d[2], "SALEMINDIFPOINT", "" + d[3], "MAXDIFPOINT", d[4] + ".0", "DEFAULTDIFPOINT", "" + d[5],
							"MINCHANGEPRICE", TradingServers.money(ware.step), "BUYZHIYINGDC", "" + d[6], "BUYZHISUNDC", "" + d[6],
							"SALEZHIYINGDC", "" + d[6], "SALEZHISUNDC", "" + d[6])));
		});
	}

	private void put(String code, Function<Map<String, String>, Map<String, Object>> handler) {
		servers.adapters.put(code, r -> {
			Map<String, Object> failed = servers.checkTrader(r);
			return failed != null ? failed : handler.apply(r);
		});
	}

	private List<Map<String, Object>> wares() {
		List<Map<String, Object>> list = new ArrayList<>();
		for (TradingServers.Ware ware : servers.wares.values()) {
			if ("OTC".equals(ware.mode)) {
				Map<String, Object> quote = ware.quote();
				quote.put("WARENO", ware.id);
				list.add(quote);
			}
		}
		return list;
	}

	private double[] position(String trader, String wareId) {
		return positions.computeIfAbsent(trader, t -> new LinkedHashMap<>()).computeIfAbsent(wareId, w -> new double[4]);
	}

	private Map<String, Object> order(Map<String, String> r, boolean close) {
		Map<String, Object> failed = servers.useToken(r);
		if (failed != null) {
			return failed;
		}
		TradingServers.Ware ware = servers.wares.get(r.get("WAREID"));
		int num = TradingServers.parseInt(r.get("NUM"), 0);
		double price = TradingServers.parsePrice(r.get("PRICE"));
		double difPoint = Math.max(0, TradingServers.parsePrice(r.getOrDefault("DIFPOINT", "0")));
		boolean buy = "B".equals(r.get("BUYORSAL"));
		if (ware == null || !"OTC".equals(ware.mode)) {
			return TradingServers.fail("品种不存在：" + r.get("WAREID"));
		}
		if (num <= 0 || price < 0) {
			return TradingServers.fail("委托数量或价格不正确");
		}
		String trader = r.get("TRADERID");
		double[] p = position(trader, ware.id);
		if (close && (buy ? p[2] : p[0]) < num) {
			return TradingServers.fail("可平仓数量不足");
		}
		int[] limit = limits.get(ware.id);
		if (num < limit[0] || num > limit[3] || !close && num > limit[buy ? 1 : 2]) {
			return TradingServers.fail("委托数量超出限制：最小" + limit[0] + "，单笔最大" + limit[3] + "，可" + (buy ? "买" : "卖") + limit[buy ? 1 : 2]);
		}
		double market = buy ? ware.quoteBuy(1) : ware.quoteSale(1);
		if (price != 0 && Math.abs(price - market) > difPoint + 1e-9) {
			Map<String, Object> order = TradingServers.row("SERIALNO", String.valueOf(++serial), "FDATE", TradingServers.now("yyyyMMdd"),
					"WAREID", ware.id, "WARENAME", ware.name, "BUYORSAL", buy ? "B" : "S", "ORDER_PRICE", TradingServers.money(price),
					"ORDER_NUM", String.valueOf(num));
			resting.computeIfAbsent(trader, t -> new ArrayList<>()).add(0, order);
			return TradingServers.ok("委托已提交，委托号 " + order.get("SERIALNO"), null);
		}
		double gain = 0;
		if (close) {
			int side = buy ? 2 : 0;
			double cost = p[side + 1] / p[side];
			gain = (buy ? cost - market : market - cost) * num;
			p[side + 1] -= cost * num;
			p[side] -= num;
		} else {
			int side = buy ? 0 : 2;
			p[side] += num;
			p[side + 1] += market * num;
		}
		deals.computeIfAbsent(trader, t -> new ArrayList<>()).add(0, TradingServers.row("DEALNO", String.valueOf(++serial),
				"WAREID", ware.id, "WARENAME", ware.name, "BUYORSAL", buy ? "B" : "S", "DEAL_PRICE", TradingServers.money(market),
				"DEAL_NUM", String.valueOf(num), "FLAT_DIFF", TradingServers.money(gain)));
		servers.move(ware, buy ? 1 : -1);
		return TradingServers.ok((close ? "平仓" : "建仓") + "成交，成交价 " + TradingServers.money(market), null);
	}

	private Map<String, Object> revoke(Map<String, String> r) {
		String[] serials = r.getOrDefault("SERIALNO", "").split(",");
		String[] wares = r.getOrDefault("WAREID", "").split(",");
		List<Map<String, Object>> list = resting.getOrDefault(r.get("TRADERID"), new ArrayList<>());
		int revoked = 0;
		for (int i = 0; i < serials.length && i < wares.length; i++) {
			final int index = i;
			if (list.removeIf(o -> o.get("SERIALNO").equals(serials[index]) && o.get("WAREID").equals(wares[index]))) {
				revoked++;
			}
		}
		return revoked == 0 ? TradingServers.fail("没有可撤销的委托") : TradingServers.ok("撤单成功，共撤销" + revoked + "笔", null);
	}
}
