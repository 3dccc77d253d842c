/*
 * Part of the trading servers' stand-in (see TradingServers): NFXG trading on the JQ wares.
 * An order comes as MT1002 carrying WAREID (with SUBNO, BUYORSAL, PRICE, NUM and a one-time
 * TOKEN); one at or through the opposite best price (or at price 0) fills, any other rests and
 * can be revoked. A filled buy adds a lot held long; a filled sell closes long lots first, oldest
 * first, and holds the rest short. The comboAdapter requests (MT30xx) list orders, lots,
 * holdings, the account and its funds; combo packages applied against the trader's quota; and
 * condition and stop-loss / take-profit orders, listed until cancelled.
 */
package stubs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

class NfxgTrade {
	private final TradingServers servers;
	/** trader → orders, newest first */
	final Map<String, List<Map<String, Object>>> orders = new HashMap<>();
	/** trader → open lots, oldest first: SERIALNO, WAREID, SIDE (B/S), NUM, PRICE */
	final Map<String, List<Map<String, Object>>> lots = new HashMap<>();
	/** trader → cash */
	final Map<String, Double> cash = new HashMap<>();
	private int serial = 500000;
	private final List<Map<String, Object>> packages = List.of(
			TradingServers.row("TAOCANID", "P1", "COMM", "基础套餐", "QUOTA", "10000", "MEMO", "手续费九折"),
			TradingServers.row("TAOCANID", "P2", "COMM", "进阶套餐", "QUOTA", "50000", "MEMO", "手续费八折"));
	/** trader → applied packages */
	final Map<String, List<Map<String, Object>>> applied = new HashMap<>();
	/** trader → condition and stop orders */
	final Map<String, List<Map<String, Object>>> conditionOrders = new HashMap<>();
	static final double TOTAL_QUOTA = 100000;

	NfxgTrade(TradingServers servers) {
		this.servers = servers;
		Function<Map<String, String>, Map<String, Object>> identity = servers.adapters.get("MT1002");
		servers.adapters.put("MT1002", r -> r.containsKey("WAREID") ? order(r) : identity.apply(r));
		put("MT3001", r -> TradingServers.page(orders(r), r));
		put("MT3002", r -> TradingServers.ok("", filter(orders(r), "STATUS", "未成交")));
		put("MT3003", this::revoke);
		put("MT3004", r -> {
			List<Map<String, Object>> found = new ArrayList<>();
			for (Map<String, Object> order : orders(r)) {
				if (List.of(r.getOrDefault("SERIALNO", "").split(",")).contains(order.get("SERIALNO"))) {
					found.add(order);
				}
			}
			return TradingServers.ok("", found);
		});
		put("MT3005", r -> TradingServers.ok("", holdings(r.get("TRADERID"))));
		put("MT3006", r -> {
			List<Map<String, Object>> rows = new ArrayList<>();
			for (Map<String, Object> lot : lots.getOrDefault(r.get("TRADERID"), List.of())) {
				if (r.getOrDefault("SERIALNO", "").isEmpty() || r.get("SERIALNO").equals(lot.get("SERIALNO"))) {
					rows.add(position(lot.get("WAREID").toString(), "B".equals(lot.get("SIDE")) ? (int) lot.get("NUM") : 0,
							"S".equals(lot.get("SIDE")) ? (int) lot.get("NUM") : 0, (double) lot.get("PRICE"), lot.get("SERIALNO")));
				}
			}
			return TradingServers.ok("", rows);
		});
		put("MT3007", r -> TradingServers.ok("", filter(orders(r), "TOKEN", r.get("TOKEN"))));
		put("MT3008", r -> TradingServers.ok("", List.of(TradingServers.row("TRADERID", r.get("TRADERID"),
				"TRADERNAME", "交易员" + r.get("TRADERID"), "SUBNO", r.get("TRADERID") + "01"))));
		put("MT3009", r -> {
			double value = marketValue(r.get("TRADERID"));
			double money = cash(r.get("TRADERID"));
			return TradingServers.ok("", List.of(TradingServers.row("BALANCE", TradingServers.money(money),
					"MARKETVALUE", TradingServers.money(value), "TOTAL", TradingServers.money(money + value))));
		});
		put("MT3011", r -> TradingServers.ok("", packages));
		put("MT3012", r -> TradingServers.ok("", List.of(TradingServers.row("VALID_DATE", "2027-12-31",
				"QUOTA", TradingServers.money(TOTAL_QUOTA), "USEABLE_QUOTA", TradingServers.money(TOTAL_QUOTA - used(r.get("TRADERID")))))));
		put("MT3013", r -> TradingServers.ok("", applied.getOrDefault(r.get("TRADERID"), List.of())));
		put("MT3014", this::apply);
		put("MT3015", r -> TradingServers.ok("", conditionOrders.getOrDefault(r.get("TRADERID"), List.of())));
		put("MT3016", r -> {
			Map<String, Object> failed = servers.useToken(r);
			if (failed != null) {
				return failed;
			}
			List<Map<String, Object>> list = conditionOrders.getOrDefault(r.get("TRADERID"), new ArrayList<>());
			return list.removeIf(o -> o.get("BILLNO").equals(r.get("SERIALNO")) && o.get("WAREID").equals(r.get("WAREID")))
					? TradingServers.ok("撤单成功", null) : TradingServers.fail("委托不存在");
		});
		put("MT3017", r -> {
			TradingServers.Ware ware = servers.wares.get(r.get("WAREID"));
			return ware == null ? TradingServers.fail("品种不存在：" + r.get("WAREID")) : TradingServers.ok("", List.of(position(r.get("TRADERID"), ware)));
		});
		put("MT3018", this::conditionOrder);
		put("MT3010", r -> TradingServers.ok("", List.of(TradingServers.row("BALANCE", TradingServers.money(cash(r.get("TRADERID"))),
				"FROZEN", TradingServers.money(frozen(r.get("TRADERID"))),
				"AVAILABLE", TradingServers.money(cash(r.get("TRADERID")) - frozen(r.get("TRADERID")))))));
	}

	/** Registers a request that needs the trader's password. */
	private void put(String code, Function<Map<String, String>, Map<String, Object>> handler) {
		servers.adapters.put(code, r -> {
			Map<String, Object> failed = servers.checkTrader(r);
			return failed != null ? failed : handler.apply(r);
		});
	}

	private List<Map<String, Object>> orders(Map<String, String> r) {
		return orders.getOrDefault(r.get("TRADERID"), List.of());
	}

	private static List<Map<String, Object>> filter(List<Map<String, Object>> rows, String key, Object value) {
		List<Map<String, Object>> found = new ArrayList<>();
		for (Map<String, Object> row : rows) {
			if (value != null && value.equals(row.get(key))) {
				found.add(row);
			}
		}
		return found;
	}

	double cash(String trader) {
		return cash.computeIfAbsent(trader, t -> 1000000.0);
	}

	private double frozen(String trader) {
		double frozen = 0;
		for (Map<String, Object> order : filter(orders.getOrDefault(trader, List.of()), "STATUS", "未成交")) {
			frozen += Double.parseDouble((String) order.get("PRICE")) * Integer.parseInt((String) order.get("NUM"));
		}
		return frozen;
	}

	private double marketValue(String trader) {
		double value = 0;
		for (Map<String, Object> lot : lots.getOrDefault(trader, List.of())) {
			double price = servers.wares.get(lot.get("WAREID")).price;
			value += ("B".equals(lot.get("SIDE")) ? price : -price) * (int) lot.get("NUM");
		}
		return value;
	}

	private Map<String, Object> order(Map<String, String> r) {
		Map<String, Object> failed = servers.authorize(r);
		if (failed != null) {
			return failed;
		}
		TradingServers.Ware ware = servers.wares.get(r.get("WAREID"));
		int num = TradingServers.parseInt(r.get("NUM"), 0);
		double price = TradingServers.parsePrice(r.get("PRICE"));
		boolean buy = "B".equals(r.get("BUYORSAL"));
		if (ware == null) {
			return TradingServers.fail("品种不存在：" + r.get("WAREID"));
		}
		if (num <= 0 || price < 0 || !buy && !"S".equals(r.get("BUYORSAL"))) {
			return TradingServers.fail("委托数量或价格不正确");
		}
		double market = buy ? ware.salePrice(1) : ware.buyPrice(1);
		boolean fills = price == 0 || (buy ? price >= market : price <= market);
		String trader = r.get("TRADERID");
		Map<String, Object> order = TradingServers.row("SERIALNO", String.valueOf(++serial), "TIME", TradingServers.now("HHmmss"),
				"WAREID", ware.id, "SWARENAME", ware.name, "SUBNO", r.get("SUBNO"), "BUYORSAL", buy ? "B" : "S",
				"PRICE", TradingServers.money(fills ? market : price), "NUM", String.valueOf(num),
				"STATUS", fills ? "已成交" : "未成交", "TOKEN", r.get("TOKEN"));
		orders.computeIfAbsent(trader, t -> new ArrayList<>()).add(0, order);
		if (fills) {
			fill(trader, ware, buy, num, market, (String) order.get("SERIALNO"));
			return TradingServers.ok("委托成交，成交价 " + TradingServers.money(market), List.of(order));
		}
		return TradingServers.ok("委托已提交，委托号 " + order.get("SERIALNO"), List.of(order));
	}

	private void fill(String trader, TradingServers.Ware ware, boolean buy, int num, double price, String serialNo) {
		cash.put(trader, cash(trader) + (buy ? -1 : 1) * price * num);
		List<Map<String, Object>> held = lots.computeIfAbsent(trader, t -> new ArrayList<>());
		String against = buy ? "S" : "B";
		for (Map<String, Object> lot : new ArrayList<>(held)) {
			if (num > 0 && ware.id.equals(lot.get("WAREID")) && against.equals(lot.get("SIDE"))) {
				int closed = Math.min(num, (int) lot.get("NUM"));
				lot.put("NUM", (int) lot.get("NUM") - closed);
				num -= closed;
				if ((int) lot.get("NUM") == 0) {
					held.remove(lot);
				}
			}
		}
		if (num > 0) {
			held.add(new LinkedHashMap<>(TradingServers.row("SERIALNO", serialNo, "WAREID", ware.id, "SIDE", buy ? "B" : "S",
					"NUM", num, "PRICE", price)));
		}
		servers.move(ware, buy ? 1 : -1);
	}

	private Map<String, Object> revoke(Map<String, String> r) {
		Map<String, Object> failed = servers.useToken(r);
		if (failed != null) {
			return failed;
		}
		int revoked = 0;
		for (String serialNo : r.getOrDefault("SERIALNO", "").split(",")) {
			for (Map<String, Object> order : orders(r)) {
				if (serialNo.equals(order.get("SERIALNO")) && "未成交".equals(order.get("STATUS"))) {
					order.put("STATUS", "已撤单");
					revoked++;
				}
			}
		}
		return revoked == 0 ? TradingServers.fail("没有可撤销的委托") : TradingServers.ok("撤单成功，共撤销" + revoked + "笔", null);
	}

	private double used(String trader) {
		double used = 0;
		for (Map<String, Object> row : applied.getOrDefault(trader, List.of())) {
			used += Double.parseDouble((String) row.get("QUOTA"));
		}
		return used;
	}

	private Map<String, Object> apply(Map<String, String> r) {
		Map<String, Object> failed = servers.useToken(r);
		if (failed != null) {
			return failed;
		}
		for (Map<String, Object> p : packages) {
			if (p.get("TAOCANID").equals(r.get("PACKAGEID"))) {
				if (used(r.get("TRADERID")) + Double.parseDouble((String) p.get("QUOTA")) > TOTAL_QUOTA) {
					return TradingServers.fail("可用额度不足");
				}
				Map<String, Object> row = new LinkedHashMap<>(p);
				row.put("APPLYDATE", TradingServers.now("yyyy-MM-dd"));
				applied.computeIfAbsent(r.get("TRADERID"), t -> new ArrayList<>()).add(row);
				return TradingServers.ok("申请" + p.get("COMM") + "成功", null);
			}
		}
		return TradingServers.fail("套餐不存在");
	}

	/** The net position in a ware with its price limits and the quantities that can be bought and sold. */
	private Map<String, Object> position(String trader, TradingServers.Ware ware) {
		int longNum = 0;
		int shortNum = 0;
		double cost = 0;
		for (Map<String, Object> lot : lots.getOrDefault(trader, List.of())) {
			if (ware.id.equals(lot.get("WAREID"))) {
				int num = (int) lot.get("NUM");
				longNum += "B".equals(lot.get("SIDE")) ? num : 0;
				shortNum += "S".equals(lot.get("SIDE")) ? num : 0;
				cost += num * (double) lot.get("PRICE");
			}
		}
		int held = longNum + shortNum;
		return TradingServers.row("WAREID", ware.id, "BUYORSAL", held == 0 ? "--" : longNum > 0 ? "B" : "S",
				"NUM", held == 0 ? "--" : String.valueOf(held), "AVGPRICE", held == 0 ? "--" : TradingServers.money(cost / held),
				"LIMITDOWN", TradingServers.money(ware.setPrice * 0.9), "NEWPRICE", TradingServers.money(ware.price),
				"LIMITUP", TradingServers.money(ware.setPrice * 1.1), "MINPRICE", TradingServers.money(ware.step),
				"MAXBQTY", String.valueOf((int) (cash(trader) / ware.salePrice(1))), "MAXSQTY", String.valueOf(longNum));
	}

	/** A condition order (TOUCHPRICE, CONDITION) or, with DOWNPRICE, a stop-loss / take-profit order on a held position. */
	private Map<String, Object> conditionOrder(Map<String, String> r) {
		Map<String, Object> failed = servers.useToken(r);
		if (failed != null) {
			return failed;
		}
		TradingServers.Ware ware = servers.wares.get(r.get("WAREID"));
		int num = TradingServers.parseInt(r.get("NUM"), 0);
		if (ware == null || num <= 0) {
			return TradingServers.fail("品种或数量不正确");
		}
		Map<String, Object> order = TradingServers.row("BILLNO", String.valueOf(++serial), "WAREID", ware.id,
				"WARENAME", ware.name, "NUM", String.valueOf(num));
		if (r.containsKey("DOWNPRICE")) {
			Map<String, Object> position = position(r.get("TRADERID"), ware);
			if ("--".equals(position.get("NUM")) || Integer.parseInt((String) position.get("NUM")) < num) {
				return TradingServers.fail("持仓数量不足");
			}
			order.put("KIND", "止盈止损");
			order.put("PRICES", "止损" + r.get("DOWNPRICE") + " 止盈" + r.get("UPPRICE"));
		} else {
			order.put("KIND", "条件单" + ("B".equals(r.get("BUYORSAL")) ? "买" : "卖"));
			order.put("PRICES", ("B".equals(r.get("CONDITION")) ? "≥" : "≤") + r.get("PRICE") + " 挂" + r.get("TOUCHPRICE"));
		}
		conditionOrders.computeIfAbsent(r.get("TRADERID"), t -> new ArrayList<>()).add(0, order);
		return TradingServers.ok("下单成功，委托号 " + order.get("BILLNO"), null);
	}

	/** Holdings by ware: long and short quantities, average cost, price, gain and market value. */
	private List<Map<String, Object>> holdings(String trader) {
		Map<String, double[]> byWare = new LinkedHashMap<>();
		for (Map<String, Object> lot : lots.getOrDefault(trader, List.of())) {
			double[] sums = byWare.computeIfAbsent((String) lot.get("WAREID"), w -> new double[4]);
			int side = "B".equals(lot.get("SIDE")) ? 0 : 2;
			sums[side] += (int) lot.get("NUM");
			sums[side + 1] += (int) lot.get("NUM") * (double) lot.get("PRICE");
		}
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map.Entry<String, double[]> entry : byWare.entrySet()) {
			double[] s = entry.getValue();
			int buyNum = (int) s[0];
			int sellNum = (int) s[2];
			rows.add(position(entry.getKey(), buyNum, sellNum, (s[1] + s[3]) / (buyNum + sellNum), null));
		}
		return rows;
	}

	private Map<String, Object> position(String wareId, int buyNum, int sellNum, double cost, Object serialNo) {
		TradingServers.Ware ware = servers.wares.get(wareId);
		double gain = (ware.price - cost) * buyNum + (cost - ware.price) * sellNum;
		Map<String, Object> row = TradingServers.row("WAREID", ware.id, "SWARENAME", ware.name,
				"GOODSNUM", String.valueOf(buyNum), "RHNUMBER", String.valueOf(sellNum),
				"CONSULTCOST", TradingServers.money(cost), "NEWPRICE", TradingServers.money(ware.price),
				"CONSULTFLAT", TradingServers.money(gain), "FLATSCALE", TradingServers.money(100 * gain / (cost * (buyNum + sellNum))),
				"CONSULTMARKVAL", TradingServers.money(ware.price * (buyNum + sellNum)));
		if (serialNo != null) {
			row.put("SERIALNO", serialNo);
		}
		return row;
	}
}
