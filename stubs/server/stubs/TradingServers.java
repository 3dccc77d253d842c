/*
 * Stand-in for the trading servers the app talks to (they can't be had here): a small JDK-only
 * program serving, on loopback, the MIS-Adapter HTTP API (/MIS-Adapter/<adapter>.action), the
 * CSP article adapter (/app/CSP-Adapter/yshArticleAdapter) and the push (TCP) port. It keeps its
 * state in memory and computes each answer from the request and that state.
 * Run: java stubs.TradingServers [httpPort pushPort] (defaults 18080 18090, the app's settings).
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

public class TradingServers {
	public static final int HTTP_PORT = 18080;
	public static final int PUSH_PORT = 18090;

	/** Adapter code → handler: request fields in, answer out. */
	public final Map<String, Function<Map<String, String>, Map<String, Object>>> adapters = new HashMap<>();
	/** Accounts: trader id → trade password. */
	final Map<String, String> accounts = new HashMap<>();
	/** One-time tokens issued by MT1009 and not yet used. */
	final Set<String> tokens = new HashSet<>();
	/** Wares by id, with their prices and trading sessions. */
	public final Map<String, Ware> wares = new LinkedHashMap<>();
	final Map<String, Map<String, String>> devices = new HashMap<>();
	final Map<String, String> authCodes = new HashMap<>();
	final List<Map<String, Object>> notices = new ArrayList<>();
	final String version = "2.1.0";
	final List<Socket> pushClients = new CopyOnWriteArrayList<>();
	private final Random random = new Random();
	/** How often the timer moves a price. */
	public long tickMillis = 3000;
	private int connections;

	private HttpServer http;
	private ServerSocket push;

	public TradingServers() {
		accounts.put("800001", "111111");
		ware(new Ware("AG01", "白银", "JQ", 5000, 1, "09:00-11:30", "13:30-15:00", "19:00-21:00"));
		ware(new Ware("CU02", "电解铜", "JQ", 52000, 10, "09:00-10:15", "10:30-11:30", "13:30-15:00"));
		ware(new Ware("ZN03", "锌锭", "JQ", 21000, 5, "09:00-11:30", "13:30-15:00"));
		ware(new Ware("PB04", "铅锭", "JQ", 15000, 5, "09:00-11:30", "13:00-15:00"));
		ware(new Ware("TZ01", "和田玉", "TZP", 800, 1, "09:30-11:30", "13:00-16:00"));
		ware(new Ware("TZ02", "紫砂壶", "TZP", 1200, 2, "09:30-11:30", "13:00-15:30"));
		ware(new Ware("OT01", "现货白银", "OTC", 5000, 1, "08:00-23:00"));
		ware(new Ware("OT02", "现货铜", "OTC", 52000, 10, "09:00-12:00", "13:00-20:00"));
		notice("春节休市安排", "春节期间休市，节后第一个交易日照常开市。", "2026-12-01 09:00");
		notice("交易系统升级公告", "本周六进行交易系统升级，升级期间暂停服务。", "2026-12-10 18:00");
		commonAdapter();
		articleAdapter();
		new JqTrade(this);
		new NfxgTrade(this);
		new FundsServer(this);
		new TzpTrade(this);
		new OtcTrade(this);
	}

	private void ware(Ware ware) {
		wares.put(ware.id, ware);
	}

	/**
	 * A ware: its market (MODE), last and settlement price, price step, five price levels each side
	 * and its trading sessions ("begin-end").
	 */
	public static class Ware {
		final String id;
		final String name;
		final String mode;
		final double step;
		final double setPrice;
		final String[] sessions;
		double price;

		Ware(String id, String name, String mode, double price, double step, String... sessions) {
			this.id = id;
			this.sessions = sessions;
			this.name = name;
			this.mode = mode;
			this.price = price;
			this.setPrice = price;
			this.step = step;
		}

		double buyPrice(int level) {
			return price - level * step;
		}

		double salePrice(int level) {
			return price + level * step;
		}

		/**
		 * The quoted buy and sale prices of a level: an order book's bid below and ask above the
		 * price; for an OTC ware the dealer's prices, the customer's buy price above.
		 */
		double quoteBuy(int level) {
			return "OTC".equals(mode) ? salePrice(level) : buyPrice(level);
		}

		double quoteSale(int level) {
			return "OTC".equals(mode) ? buyPrice(level) : salePrice(level);
		}

		/** The quote record the push feed sends and the ware queries answer. */
		Map<String, Object> quote() {
			Map<String, Object> quote = row("MODE", mode, "WAREID", id, "WARENAME", name,
					"NEWPRICE", money(price), "SETPRICE", money(setPrice));
			for (int level = 1; level <= 5; level++) {
				quote.put("BUYPRICE" + level, money(quoteBuy(level)));
				quote.put("BUYNUM" + level, String.valueOf(10 * level));
				quote.put("SALPRICE" + level, money(quoteSale(level)));
				quote.put("SALNUM" + level, String.valueOf(10 * level));
			}
			return quote;
		}
	}

	static String money(double value) {
		return java.math.BigDecimal.valueOf(value).setScale(2, java.math.RoundingMode.HALF_UP).toPlainString();
	}

	/** Moves a ware's price by steps (a trade or the timer) and pushes its new quote. */
	void move(Ware ware, int steps) {
		ware.price = Math.max(ware.step, ware.price + steps * ware.step);
		pushQuotes(List.of(ware));
	}

	/** Sends the wares' quotes to every push client, one JSON array a line. */
	void pushQuotes(Collection<Ware> changed) {
		List<Map<String, Object>> records = new ArrayList<>();
		for (Ware ware : changed) {
			records.add(ware.quote());
		}
		byte[] line = (json(records) + "\n").getBytes(StandardCharsets.UTF_8);
		for (Socket client : pushClients) {
			try {
				client.getOutputStream().write(line);
				client.getOutputStream().flush();
			} catch (IOException e) {
				pushClients.remove(client);
			}
		}
	}

	private void notice(String title, String content, String time) {
		Map<String, Object> notice = new LinkedHashMap<>();
		notice.put("ID", String.valueOf(notices.size() + 1));
		notice.put("TITLE", title);
		notice.put("CONTENT", content);
		notice.put("TIME", time);
		notices.add(0, notice);
	}

	public static void main(String[] args) throws Exception {
		int httpPort = args.length > 0 ? Integer.parseInt(args[0]) : HTTP_PORT;
		int pushPort = args.length > 1 ? Integer.parseInt(args[1]) : PUSH_PORT;
		new TradingServers().start(httpPort, pushPort);
		System.out.println("trading servers on 127.0.0.1:" + httpPort + " (HTTP) and :" + pushPort + " (push)");
	}

	public TradingServers start(int httpPort, int pushPort) throws IOException {
		InetAddress loopback = InetAddress.getLoopbackAddress();
		http = HttpServer.create(new InetSocketAddress(loopback, httpPort), 50);
		http.createContext("/", this::serve);
		http.start();
		push = new ServerSocket();
		push.setReuseAddress(true);
		push.bind(new InetSocketAddress(loopback, pushPort));
		Thread acceptor = new Thread(this::acceptPush, "push-accept");
		acceptor.setDaemon(true);
		acceptor.start();
		Thread timer = new Thread(this::runTimer, "price-timer");
		timer.setDaemon(true);
		timer.start();
		return this;
	}

	public void stop() {
		http.stop(0);
		try {
			push.close();
			for (Socket client : pushClients) {
				client.close();
			}
		} catch (IOException e) {
			// closing anyway
		}
	}

	private void acceptPush() {
		while (!push.isClosed()) {
			try {
				Socket client = push.accept();
				Thread reader = new Thread(() -> readSubscriptions(client), "push-client");
				reader.setDaemon(true);
				reader.start();
			} catch (IOException e) {
				return;
			}
		}
	}

	/** A client's "SUB" line subscribes it to the feed and answers with every ware's quote. */
	private void readSubscriptions(Socket client) {
		try {
			java.io.BufferedReader in = new java.io.BufferedReader(
					new java.io.InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
			for (String line; (line = in.readLine()) != null;) {
				if (line.startsWith("SUB")) {
					synchronized (this) {
						pushClients.add(client);
						pushQuotes(wares.values());
					}
				}
			}
		} catch (IOException e) {
			// client gone
		}
		pushClients.remove(client);
	}

	/** Every few seconds one ware's price moves a step up or down. */
	private void runTimer() {
		while (!push.isClosed()) {
			try {
				Thread.sleep(tickMillis);
			} catch (InterruptedException e) {
				return;
			}
			synchronized (this) {
				List<Ware> all = new ArrayList<>(wares.values());
				move(all.get(random.nextInt(all.size())), random.nextBoolean() ? 1 : -1);
			}
		}
	}

	private void serve(HttpExchange exchange) throws IOException {
		Map<String, String> request = parseForm(exchange);
		Map<String, Object> answer;
		String path = exchange.getRequestURI().getPath();
		var handler = adapters.get(request.get("ADAPTER"));
		if (!path.startsWith("/MIS-Adapter/") && !path.startsWith("/app/CSP-Adapter/")) {
			answer = fail("未知的地址：" + path);
		} else if (handler == null) {
			answer = fail("未知的接口：" + request.get("ADAPTER"));
		} else {
			synchronized (this) {
				answer = handler.apply(request);
			}
		}
		byte[] body = json(answer).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static Map<String, String> parseForm(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<>();
		String body;
		try (InputStream in = exchange.getRequestBody()) {
			body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		String query = exchange.getRequestURI().getRawQuery();
		for (String text : new String[] { query, body }) {
			if (text == null || text.isEmpty()) {
				continue;
			}
			for (String pair : text.split("&")) {
				int eq = pair.indexOf('=');
				String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
				form.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return form;
	}

	// ---- answers ----

	public static Map<String, Object> ok(String message, Collection<?> datas) {
		Map<String, Object> answer = new LinkedHashMap<>();
		answer.put("STATE", "0");
		answer.put("MSG", message);
		answer.put("DATAS", datas == null ? new ArrayList<>() : datas);
		return answer;
	}

	static Map<String, Object> fail(String message) {
		Map<String, Object> answer = new LinkedHashMap<>();
		answer.put("STATE", "1");
		answer.put("MSG", message);
		answer.put("DATAS", new ArrayList<>());
		return answer;
	}

	static Map<String, Object> row(Object... keysAndValues) {
		Map<String, Object> row = new LinkedHashMap<>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			row.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return row;
	}

	/** The trader's password check; null when it passes, else the failing answer. */
	Map<String, Object> checkTrader(Map<String, String> request) {
		String password = accounts.get(request.get("TRADERID"));
		if (password == null) {
			return fail("交易员不存在");
		}
		return password.equals(request.get("TRADEPWD")) ? null : fail("交易密码错误");
	}

	/** The trader's password check, then the one-time token; null when both pass. */
	Map<String, Object> authorize(Map<String, String> request) {
		Map<String, Object> failed = checkTrader(request);
		return failed != null ? failed : useToken(request);
	}

	/** Consumes the request's one-time token; null when it was valid, else the failing answer. */
	Map<String, Object> useToken(Map<String, String> request) {
		return tokens.remove(request.get("TOKEN")) ? null : fail("令牌无效或已使用，请重新提交");
	}

	static String now(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}

	private void commonAdapter() {
		adapters.put("MT1001", r -> {
			if (r.get("UQID") == null || r.get("UQID").isEmpty()) {
				return fail("缺少设备标识");
			}
			boolean known = devices.containsKey(r.get("UQID"));
			devices.put(r.get("UQID"), new HashMap<>(r));
			return ok(known ? "设备信息已更新" : "设备信息已登记", List.of(row("DEVICES", String.valueOf(devices.size()))));
		});
		adapters.put("MT1002", r -> {
			Map<String, Object> failed = checkTrader(r);
			if (failed == null && r.containsKey("TOKEN")) {
				failed = useToken(r);
			}
			return failed != null ? failed : ok("身份验证通过", List.of(row("TRADERID", r.get("TRADERID"))));
		});
		adapters.put("MT1003", r -> {
			Map<String, Object> failed = checkTrader(r);
			if (failed != null) {
				return failed;
			}
			String code = String.format("%06d", random.nextInt(1000000));
			authCodes.put(r.get("TRADERID"), code);
			return ok("鉴权码已生成", List.of(row("AUTHCODE", code)));
		});
		adapters.put("MT1004", r -> {
			String code = authCodes.get(r.get("TRADERID"));
			if (code == null || !code.equals(r.get("AUTHCODE"))) {
				return fail("鉴权码错误");
			}
			authCodes.remove(r.get("TRADERID"));
			return ok("鉴权码已保存", null);
		});
		adapters.put("MT1005", r -> {
			Map<String, Object> answer = ok("", List.of(row("VERSION", version)));
			answer.put("VERSION", version);
			answer.put("MSG", version.equals(r.get("TVERSION")) ? "已是最新版本" : "最新版本 " + version);
			return answer;
		});
		adapters.put("MT1006", r -> ok("", List.of(row("ADDRESSID", String.valueOf(++connections)))));
		adapters.put("MT1007", r -> {
			Ware ware = wares.get(r.get("WAREID"));
			if (ware == null) {
				return fail("品种不存在：" + r.get("WAREID"));
			}
			List<Map<String, Object>> list = new ArrayList<>();
			for (String session : ware.sessions) {
				list.add(row("BEGINTIME", session.split("-")[0], "ENDTIME", session.split("-")[1]));
			}
			Map<String, Object> answer = ok("", null);
			answer.put("SECTIONS", list);
			return answer;
		});
		adapters.put("MT1008", r -> ok("", List.of(row("SERVERTIME", now("yyyy-MM-dd HH:mm:ss"),
				"WARECOUNT", String.valueOf(wares.size()), "TRADERCOUNT", String.valueOf(accounts.size())))));
		adapters.put("MT1009", r -> {
			String token = UUID.randomUUID().toString().replace("-", "");
			tokens.add(token);
			Map<String, Object> answer = ok("", null);
			answer.put("TOKEN", token);
			return answer;
		});
	}

	private void articleAdapter() {
		adapters.put("YSH4110", r -> {
			List<Map<String, Object>> list = new ArrayList<>();
			for (Map<String, Object> notice : notices) {
				Map<String, Object> item = new LinkedHashMap<>(notice);
				item.remove("CONTENT");
				list.add(item);
			}
			return page(list, r);
		});
		adapters.put("YSH4111", r -> {
			for (Map<String, Object> notice : notices) {
				if (notice.get("ID").equals(r.get("ID"))) {
					return ok("", List.of(notice));
				}
			}
			return fail("公告不存在");
		});
		adapters.put("YSH4105", r -> version.equals(r.get("VERSION")) ? ok("", null)
				: ok("", List.of(row("VERSION", version, "CONTENT", "新版本 " + version + " 已发布，请及时更新。"))));
	}

	/** One page (ROWS, PAGE from 1) of a list, with TOTAL and TOTALPAGES. */
	static Map<String, Object> page(List<Map<String, Object>> all, Map<String, String> request) {
		int rows = Math.max(1, parseInt(request.get("ROWS"), 20));
		int page = Math.max(1, parseInt(request.get("PAGE"), 1));
		List<Map<String, Object>> list = all.subList(Math.min(all.size(), (page - 1) * rows), Math.min(all.size(), page * rows));
		Map<String, Object> answer = ok("", new ArrayList<>(list));
		answer.put("TOTAL", String.valueOf(all.size()));
		answer.put("TOTALPAGES", String.valueOf((all.size() + rows - 1) / rows));
		return answer;
	}

	/** A price from a request: -1 when it is not a number. */
	static double parsePrice(String value) {
		try {
			return Double.parseDouble(value);
		} catch (Exception e) {
			return -1;
		}
	}

	static int parseInt(String value, int fallback) {
		try {
			return Integer.parseInt(value);
		} catch (Exception e) {
			return fallback;
		}
	}

	// ---- JSON ----

	static String json(Object value) {
		StringBuilder out = new StringBuilder();
		write(out, value);
		return out.toString();
	}

	private static void write(StringBuilder out, Object value) {
		if (value == null) {
			out.append("null");
		} else if (value instanceof Map) {
			out.append('{');
			boolean first = true;
			for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
				out.append(first ? "" : ",");
				first = false;
				write(out, String.valueOf(entry.getKey()));
				out.append(':');
				write(out, entry.getValue());
			}
			out.append('}');
		} else if (value instanceof Collection || value instanceof Object[]) {
			out.append('[');
			boolean first = true;
			for (Object item : value instanceof Collection ? (Collection<?>) value : List.of((Object[]) value)) {
				out.append(first ? "" : ",");
				first = false;
				write(out, item);
			}
			out.append(']');
		} else {
			out.append('"');
			for (char c : value.toString().toCharArray()) {
				if (c == '"' || c == '\\') {
					out.append('\\').append(c);
				} else if (c < 0x20) {
					out.append(String.format("\\u%04x", (int) c));
				} else {
					out.append(c);
				}
			}
			out.append('"');
		}
	}
}
