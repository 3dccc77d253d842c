/*
 * Starts background trade requests: each query method wraps this requester in a new runnable and
 * hands it to one shared pool. PageQueryRunnable and SerialQueryRunnable read handler and
 * tradeInfo from here and post their results to that handler, so callers receive answers as
 * messages on the handler's thread.
 */
package com.quarilia.mit_atrade.trapattern.combo.trade;

import android.os.Handler;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.trapattern.TradeType;
import com.quarilia.mit_atrade.trapattern.common.bean.TraderInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TradeRequester {

	/**
	 * Static, so all requesters share the same four threads; at most four requests run at once and
	 * the rest wait in the pool's queue.
	 */
	public static ExecutorService EXECUTOR = Executors.newFixedThreadPool(4);

	Handler handler;
	TraderInfo tradeInfo;

	public TradeRequester(final Handler handler) {
		this.handler = handler;
		// Trader info is fetched once, for the NFXG trade type, when the requester is built.
		tradeInfo = ATradeApp.traderManager.getTraderInfo(TradeType.NFXG);
	}

	public final TraderInfo getTradeInfo() {
		return tradeInfo;
	}

	public final void queryPage(final int page) {
		EXECUTOR.execute(new PageQueryRunnable(this, page));
	}

	public final void queryDetail(final String serialNo) {
		// Unlike the other methods, this one uses submit, so an exception thrown by the task is
		// held in the returned Future, which is discarded here, rather than reaching the worker
		// thread.
		EXECUTOR.submit(new DetailQueryRunnable(this, serialNo));
	}

	public final void submitRevoke(final Map revokes) {
		EXECUTOR.execute(new RevokeSubmitRunnable(this, revokes));
	}

	public final void querySerials(final Set serialNoSet, final String token) {
		EXECUTOR.execute(new SerialQueryRunnable(this, serialNoSet, token));
	}

	public final void queryHoldings() {
		EXECUTOR.execute(new HoldingsQueryRunnable(this));
	}

	public final void queryByToken(final String token) {
		EXECUTOR.execute(new TokenQueryRunnable(this, token));
	}

	public final void queryAccount(final Map params) {
		EXECUTOR.execute(new AccountQueryRunnable(this, params));
	}

	public final void queryFunds() {
		EXECUTOR.execute(new FundsQueryRunnable(this));
	}

	public final void queryCapital() {
		EXECUTOR.execute(new CapitalQueryRunnable(this));
	}

	public static ArrayList buildBuyQuotes() {
		ArrayList buyQuotes = new ArrayList();

		HashMap quote = null;
		for (int i = 1; i <= 5; i++) {
			quote = new HashMap();
			quote.put("NAME", "买" + i);
			quote.put("PRICE", "0");
			quote.put("QTY", "0");

			buyQuotes.add(quote);
		}

		return buyQuotes;
	}

	public static ArrayList buildSellQuotes() {
		ArrayList sellQuotes = new ArrayList();

		HashMap quote = null;
		// Counts down, so the list runs from level 5 to level 1, mirroring the buy list; every
		// price and quantity starts at "0".
		for (int i = 5; i > 0; i--) {
			quote = new HashMap();
			quote.put("NAME", "卖" + i);
			quote.put("PRICE", "0");
			quote.put("QTY", "0");

			sellQuotes.add(quote);
		}

		return sellQuotes;
	}
}
