/*
 * Part of the trading servers' stand-in (see TradingServers): TZP trading (MT40xx on
 * /MIS-Adapter/tzpAdapter.action) on the TZP wares. A buy at or above the best sale price, a
 * sell at or below the best buy price, or an order at price 0, fills at that price (STATUS C);
 * any other rests (A) until revoked (D). Holdings keep quantity and cost; the placed orders and
 * the deals are listed by date.
 */
package stubs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

class TzpTrade {
	private final TradingServers servers;
	/** trader → ware → {quantity, cost} */
	private final Map<String, Map<String, double[]>> holdings = new HashMap<>();
	/** trader → orders, newest first */
	private final Map<String, List<Map<String, Object>>> orders = new HashMap<>();
	private int serial = 700000;

	TzpTrade(TradingServers servers) {
		this.servers = servers;
		servers.adapters.put("MT4004", r -> {
			List<Map<String, Object>> list = new ArrayList<>();
			for (TradingServers.Ware ware : servers.wares.values()) {
				if ("TZP".equals(ware.mode)) {
					list.add(ware.quote());
				}
			}
			return TradingServers.ok("", list);
		});
		put("MT4003", r -> TradingServers.ok("", holdingRows(r.get("TRADERID"))));
		put("MT4005", r -> TradingServers.ok("", select(r, o -> "A".equals(o.get("STATUS")))));
		put("MT4006", this::revoke);
		put("MT4007", r -> "B".equals(r.get("BUYORSAL")) && r.getOrDefault("PRICE", "").matches("\\d+(\\.\\d+)?")
				&& Double.parseDouble(r.get("PRICE")) > 0 ? order(r) : TradingServers.fail("限价买入需要价格"));
		put("MT4008", this::order);
		// the date-range queries carry no password: the trader need only exist
		servers.adapters.put("MT4001", r -> servers.accounts.containsKey(r.get("TRADERID"))
				? TradingServers.ok("", select(r, o -> inRange(o, r))) : TradingServers.fail("交易员不存在"));
		servers.adapters.put("MT4002", r -> servers.accounts.containsKey(r.get("TRADERID"))
				? TradingServers.page(select(r, o -> "C".equals(o.get("STATUS")) && inRange(o, r)), r) : TradingServers.fail("交易员不存在"));
	}

	private void put(String code, Function<Map<String, String>, Map<String, Object>> handler) {
		servers.adapters.put(code, r -> {
			Map<String, Object> failed = servers.checkTrader(r);
			return failed != null ? failed : handler.apply(r);
		});
	}

	private static boolean inRange(Map<String, Object> order, Map<String, String> r) {
		String date = (String) order.get("ORDERDATE");
		return date.compareTo(r.getOrDefault("BDATE", "")) >= 0 && date.compareTo(r.getOrDefault("EDATE", "99999999")) <= 0;
	}

	private List<Map<String, Object>> select(Map<String, String> r, java.util.function.Predicate<Map<String, Object>> test) {
		List<Map<String, Object>> found = new ArrayList<>();
		for (Map<String, Object> order : orders.getOrDefault(r.get("TRADERID"), List.of())) {
			if (test.test(order)) {
				found.add(order);
			}
		}
		return found;
	}

	private List<Map<String, Object>> holdingRows(String trader) {
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map.Entry<String, double[]> entry : holdings.getOrDefault(trader, Map.of()).entrySet()) {
			double[] h = entry.getValue();
			if (h[0] <= 0) {
				continue;
			}
			TradingServers.Ware ware = servers.wares.get(entry.getKey());
			int resting = 0;
			for (Map<String, Object> order : orders.getOrDefault(trader, List.of())) {
				if ("A".equals(order.get("STATUS")) && "S".equals(order.get("BUYORSAL")) && ware.id.equals(order.get("WAREID"))) {
					resting += Integer.parseInt((String) order.get("NUM"));
				}
			}
			rows.add(TradingServers.row("WAREID", ware.id, "WARENAME", ware.name, "WAREREMAIN", String.valueOf((int) h[0]),
					"CANSNUM", String.valueOf((int) h[0] - resting), "COSTPRICE", TradingServers.money(h[1] / h[0]),
					"NEWPRICE", TradingServers.money(ware.price), "BSFLOAT", TradingServers.money(ware.price * h[0] - h[1]),
					"MARKETVAL", TradingServers.money(ware.price * h[0])));
		}
		return rows;
	}

	private Map<String, Object> order(Map<String, String> r) {
		Map<String, Object> failed = servers.useToken(r);
		if (failed != null) {
			return failed;
		}
		TradingServers.Ware ware = servers.wares.get(r.get("WAREID"));
		int num = TradingServers.parseInt(r.get("NUM"), 0);
		double price = TradingServers.parsePrice(r.get("PRICE"));
		boolean buy = "B".equals(r.get("BUYORSAL"));
		if (ware == null || !"TZP".equals(ware.mode)) {
			return TradingServers.fail("品种不存在：" + r.get("WAREID"));
		}
		if (num <= 0 || price < 0) {
			return TradingServers.fail("委托数量或价格不正确");
		}
		String trader = r.get("TRADERID");
		double[] held = holdings.computeIfAbsent(trader, t -> new LinkedHashMap<>()).computeIfAbsent(ware.id, w -> new double[2]);
		if (!buy) {
			for (Map<String, Object> row : holdingRows(trader)) {
				if (ware.id.equals(row.get("WAREID")) && Integer.parseInt((String) row.get("CANSNUM")) >= num) {
					held = null;
				}
			}
			if (held != null) {
				return TradingServers.fail("可卖数量不足");
			}
			held = holdings.get(trader).get(ware.id);
		}
		double market = buy ? ware.salePrice(1) : ware.buyPrice(1);
		boolean fills = price == 0 || (buy ? price >= market : price <= market);
		Map<String, Object> order = TradingServers.row("ORDERNO", String.valueOf(++serial), "ORDERDATE", TradingServers.now("yyyyMMdd"),
				"TIME", TradingServers.now("HHmmss"), "WAREID", ware.id, "WARENAME", ware.name, "BUYORSAL", buy ? "B" : "S",
				"PRICE", TradingServers.money(fills ? market : price), "NUM", String.valueOf(num), "STATUS", fills ? "C" : "A");
		orders.computeIfAbsent(trader, t -> new ArrayList<>()).add(0, order);
		if (!fills) {
			return TradingServers.ok("委托已提交，委托号 " + order.get("ORDERNO"), List.of(order));
		}
		double cost = held[0] == 0 ? 0 : held[1] / held[0];
		held[0] += buy ? num : -num;
		held[1] += buy ? market * num : -cost * num;
		servers.move(ware, buy ? 1 : -1);
		return TradingServers.ok("委托成交，成交价 " + TradingServers.money(market), List.of(order));
	}

	private Map<String, Object> revoke(Map<String, String> r) {
		String[] numbers = r.getOrDefault("ORDERNO", "").split(",");
		String[] wares = r.getOrDefault("WAREID", "").split(",");
		String[] dates = r.getOrDefault("ORDERDATE", "").split(",");
		int revoked = 0;
		for (int i = 0; i < numbers.length && i < wares.length && i < dates.length; i++) {
			for (Map<String, Object> order : orders.getOrDefault(r.get("TRADERID"), List.of())) {
				if (numbers[i].equals(order.get("ORDERNO")) && wares[i].equals(order.get("WAREID"))
						&& dates[i].equals(order.get("ORDERDATE")) && "A".equals(order.get("STATUS"))) {
					order.put("STATUS", "D");
					revoked++;
				}
			}
		}
		return revoked == 0 ? TradingServers.fail("没有可撤销的委托") : TradingServers.ok("撤单成功，共撤销" + revoked + "笔", null);
	}
}
