/*
 * Part of the trading servers' stand-in (see TradingServers): the JQ trade requests (MT2xxx on
 * /MIS-Adapter/tradeAdapter.action): wares with quotes, holdings, orders, transfers, placing an
 * order. An order at or through the opposite best price (or at price 0, the market) trades at
 * that price; any other rests unfilled. Opening (OPENFLAT A) adds to the buy or sell holding;
 * transferring (B, E) closes the opposite holding and records the transfer with its gain.
 */
package stubs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class JqTrade {
	private final TradingServers servers;
	/** trader → ware → holding */
	private final Map<String, Map<String, Holding>> holdings = new HashMap<>();
	private final Map<String, List<Map<String, Object>>> orders = new HashMap<>();
	private final Map<String, List<Map<String, Object>>> transfers = new HashMap<>();
	private int serial = 100000;

	static class Holding {
		int buyNum;
		int sellNum;
		double buyAvg;
		double sellAvg;
	}

	JqTrade(TradingServers servers) {
		this.servers = servers;
		servers.adapters.put("MT2001", r -> {
			List<Map<String, Object>> list = new ArrayList<>();
			for (TradingServers.Ware ware : servers.wares.values()) {
				if ("JQ".equals(ware.mode)) {
					list.add(ware.quote());
				}
			}
			return TradingServers.ok("", list);
		});
		servers.adapters.put("MT2002", r -> {
			Map<String, Object> failed = servers.checkTrader(r);
			return failed != null ? failed : TradingServers.ok("", holdingRows(r.get("TRADERID")));
		});
		servers.adapters.put("MT2003", this::order);
		servers.adapters.put("MT2004", r -> page(r, orders));
		servers.adapters.put("MT2006", r -> page(r, transfers));
	}

	private List<Map<String, Object>> holdingRows(String trader) {
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map.Entry<String, Holding> entry : holdings.getOrDefault(trader, Map.of()).entrySet()) {
			Holding h = entry.getValue();
			if (h.buyNum == 0 && h.sellNum == 0) {
				continue;
			}
			TradingServers.Ware ware = servers.wares.get(entry.getKey());
			double lose = (ware.price - h.buyAvg) * h.buyNum + (h.sellAvg - ware.price) * h.sellNum;
			rows.add(TradingServers.row("WAREID", ware.id, "WARENAME", ware.name, "NEWPRICE", TradingServers.money(ware.price),
					"BHOLDNUM", String.valueOf(h.buyNum), "SHOLDNUM", String.valueOf(h.sellNum),
					"BAVGPRICE", TradingServers.money(h.buyAvg), "SAVGPRICE", TradingServers.money(h.sellAvg),
					"BCONTNUM", String.valueOf(h.buyNum), "SCONTNUM", String.valueOf(h.sellNum),
					"CONTNUM", String.valueOf(h.buyNum + h.sellNum), "HOLDLOSE", TradingServers.money(lose)));
		}
		return rows;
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
		String flat = r.get("OPENFLAT");
		if (ware == null || !"JQ".equals(ware.mode)) {
			return TradingServers.fail("品种不存在：" + r.get("WAREID"));
		}
		if (num <= 0 || price < 0 || !buy && !"S".equals(r.get("BUYORSAL")) || !List.of("A", "B", "E").contains(flat)) {
			return TradingServers.fail("委托数量或价格不正确");
		}
		String trader = r.get("TRADERID");
		Holding holding = holdings.computeIfAbsent(trader, t -> new LinkedHashMap<>()).computeIfAbsent(ware.id, w -> new Holding());
		if (!"A".equals(flat) && (buy ? holding.sellNum : holding.buyNum) < num) {
			return TradingServers.fail("可转让数量不足");
		}
		double market = buy ? ware.salePrice(1) : ware.buyPrice(1);
		boolean trades = price == 0 || (buy ? price >= market : price <= market);
		Map<String, Object> order = TradingServers.row("ORDERNO", String.valueOf(++serial), "TIME", TradingServers.now("HHmmss"),
				"WAREID", ware.id, "WARENAME", ware.name, "BUYORSAL", buy ? "B" : "S", "OPENFLAT", flat,
				"TRUSTPRICE", TradingServers.money(price), "TRUSTNUM", String.valueOf(num), "NUM", String.valueOf(num),
				"COMMMONEY", TradingServers.money((trades ? market : price) * num * 0.1), "STATUS", trades ? "已成交" : "未成交");
		orders.computeIfAbsent(trader, t -> new ArrayList<>()).add(0, order);
		if (!trades) {
			return TradingServers.ok("委托已提交，委托号 " + order.get("ORDERNO"), List.of(order));
		}
		if ("A".equals(flat)) {
			if (buy) {
				holding.buyAvg = (holding.buyAvg * holding.buyNum + market * num) / (holding.buyNum + num);
				holding.buyNum += num;
			} else {
				holding.sellAvg = (holding.sellAvg * holding.sellNum + market * num) / (holding.sellNum + num);
				holding.sellNum += num;
			}
		} else {
			double opened = buy ? holding.sellAvg : holding.buyAvg;
			if (buy) {
				holding.sellNum -= num;
			} else {
				holding.buyNum -= num;
			}
			double buyPrice = buy ? market : opened;
			double sellPrice = buy ? opened : market;
			transfers.computeIfAbsent(trader, t -> new ArrayList<>()).add(0, TradingServers.row("FLATNO", String.valueOf(++serial),
					"S_TIME", TradingServers.now("HHmmss"), "WAREID", ware.id, "FLAGBS", buy ? "B" : "S",
					"B_PRICE", TradingServers.money(buyPrice), "S_PRICE", TradingServers.money(sellPrice),
					"FLATNUM", String.valueOf(num), "FLATLOSE", TradingServers.money((sellPrice - buyPrice) * num)));
		}
		servers.move(ware, buy ? 1 : -1);
		return TradingServers.ok("委托成交，成交价 " + TradingServers.money(market), List.of(order));
	}

	/** One page (ROWS, PAGE from 1) of the trader's list, newest first, with TOTALPAGES. */
	private Map<String, Object> page(Map<String, String> r, Map<String, List<Map<String, Object>>> lists) {
		Map<String, Object> failed = servers.checkTrader(r);
		if (failed != null) {
			return failed;
		}
		return TradingServers.page(lists.getOrDefault(r.get("TRADERID"), List.of()), r);
	}
}
