/*
 * Part of the trading servers' stand-in (see TradingServers): the funds requests
 * (/MIS-Adapter/fundsAdapter.action, MTZJxxxx) over in-memory funds accounts: login with the
 * money password, password types per direction, available funds, deposit and withdrawal between
 * the bank and the market account (with a one-time token and the direction's password), and the
 * transfer records.
 */
package stubs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class FundsServer {
	private final TradingServers servers;
	private final Map<String, Account> accounts = new HashMap<>();

	static class Account {
		final String bankId;
		final String bankName;
		final String bankType;
		final String bankAccountNo;
		String moneyPwd = "222222";
		String bankPwd = "333333";
		double market = 100000;
		double bank = 50000;
		/** password type per IOTYPE (0 out, 1 in, 2 query); null = none needed */
		String[] pwdTypes = { "0", "1", null };
		final List<Map<String, Object>> records = new ArrayList<>();

		Account(String bankId, String bankName, String bankType, String bankAccountNo) {
			this.bankId = bankId;
			this.bankName = bankName;
			this.bankType = bankType;
			this.bankAccountNo = bankAccountNo;
		}
	}

	FundsServer(TradingServers servers) {
		this.servers = servers;
		accounts.put("C800001", new Account("B01", "工商银行", "1", "6222000011112222"));
		servers.adapters.put("MTZJ9001", r -> login(r, a -> {
			Map<String, Object> answer = TradingServers.ok("登录成功", null);
			answer.putAll(TradingServers.row("BANKID", a.bankId, "BANKNAME", a.bankName, "BANKTYPE", a.bankType,
					"CUSTBANKACCTNO", a.bankAccountNo, "IFRATE", "0", "MONEYTYPE", "0", "TRADERNO", "T800001",
					"ISQUERY", "1", "VERSION", "0"));
			return answer;
		}));
		servers.adapters.put("MTZJ90012", r -> {
			Account account = accounts.get(r.get("CUSTTRADEID"));
			int ioType = TradingServers.parseInt(r.get("IOTYPE"), -1);
			if (account == null || ioType < 0 || ioType > 2) {
				return TradingServers.fail("资金账号或类型不正确");
			}
			Map<String, Object> answer = TradingServers.ok("", null);
			answer.put("NEEDFLAG", account.pwdTypes[ioType] == null ? "N" : "Y");
			if (account.pwdTypes[ioType] != null) {
				answer.put("PASSTYPE", account.pwdTypes[ioType]);
			}
			return answer;
		});
		servers.adapters.put("MTZJ90011", r -> login(r, a -> {
			Map<String, Object> answer = TradingServers.ok("", null);
			answer.put("COMPENABLEMONEY", TradingServers.money(a.market));
			answer.put("COMPOUTMONEY", TradingServers.money(a.market));
			return answer;
		}));
		servers.adapters.put("MTZJ9005", this::transfer);
		servers.adapters.put("MTZJ9002", r -> login(r, a -> {
			Map<String, Object> answer = TradingServers.ok("", a.records);
			answer.put("BALANCE", TradingServers.money(a.market));
			answer.put("BANKBALANCE", TradingServers.money(a.bank));
			return answer;
		}));
	}

	/** Runs the request for the account whose money password CUSTMONEYPWD matches. */
	private Map<String, Object> login(Map<String, String> r, java.util.function.Function<Account, Map<String, Object>> then) {
		Account account = accounts.get(r.get("CUSTTRADEID"));
		if (account == null) {
			return TradingServers.fail("资金账号不存在");
		}
		return account.moneyPwd.equals(r.get("CUSTMONEYPWD")) ? then.apply(account) : TradingServers.fail("资金密码错误");
	}

	/** BUSINTYPE 0 moves CHANGEMONEY from the market account to the bank, 1 from the bank to the market. */
	private Map<String, Object> transfer(Map<String, String> r) {
		Map<String, Object> failed = servers.useToken(r);
		if (failed != null) {
			return failed;
		}
		return login(r, a -> {
			boolean in = "1".equals(r.get("BUSINTYPE"));
			String pwdType = a.pwdTypes[in ? 1 : 0];
			if ("1".equals(pwdType) && !a.bankPwd.equals(r.get("CUSTBANKPASS"))) {
				return TradingServers.fail("银行密码错误");
			}
			double amount = TradingServers.parsePrice(r.get("CHANGEMONEY"));
			if (amount <= 0) {
				return TradingServers.fail("金额不正确");
			}
			if (amount > (in ? a.bank : a.market)) {
				return TradingServers.fail(in ? "银行余额不足" : "可转出资金不足");
			}
			a.bank += in ? -amount : amount;
			a.market += in ? amount : -amount;
			a.records.add(0, TradingServers.row("TIME", TradingServers.now("yyyy-MM-dd HH:mm:ss"), "BUSINTYPE", in ? "1" : "0",
					"CHANGEMONEY", TradingServers.money(amount), "MEMO", r.get("MEMO")));
			return TradingServers.ok((in ? "入金" : "出金") + "成功，市场资金余额 " + TradingServers.money(a.market), null);
		});
	}
}
