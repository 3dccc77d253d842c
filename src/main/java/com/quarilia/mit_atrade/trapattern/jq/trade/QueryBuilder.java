/*
 * Starts background queries for one JQ trade page and posts the results to the owner's handler:
 * MSG_PAGE for paged orders or transfers, MSG_HOLDINGS for holdings. kind is fixed at construction
 * and picks orders (0) or transfers (any other value). Each load opens a new thread and reads the
 * JQ trader afresh. buildSortParams only copies its arguments into a RequestParams for sorting.
 */
package com.quarilia.mit_atrade.trapattern.jq.trade;

import android.content.Context;
import android.widget.ImageView;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.adapter.BaseListAdapter;
import com.quarilia.mit_atrade.trapattern.TradeType;
import com.quarilia.mit_atrade.trapattern.common.bean.RequestParams;
import com.quarilia.mit_atrade.trapattern.common.bean.TraderInfo;
import com.quarilia.mit_atrade.trapattern.jq.TradeApi;

import java.util.HashMap;
import java.util.Map;

/**
 * 查询：排序参数，以及在后台查询持仓、品种与分页列表，结果发给页面的Handler
 */
final class QueryBuilder {
	final TradeBase owner;
	private final int kind;
	private final TradeApi api;

	QueryBuilder(TradeBase owner, int kind) {
		this.owner = owner;
		this.kind = kind;
		this.api = new TradeApi(owner.handler);
	}

	static void buildSortParams(RequestParams param, ImageView header, int flag, Context sortContext,
			String field, BaseListAdapter adapter) {
		param.header = header;
		param.sortFlag = flag;
		param.context = sortContext;
		param.field = field;
		param.adapter = adapter;
	}

	/**
	 * Builds a new map on every call, so loadPage can add ROWS and PAGE without touching another
	 * request.
	 */
	private static Map<String, String> trader() {
		TraderInfo trader = ATradeApp.traderManager.getTraderInfo(TradeType.JQ);
		Map<String, String> params = new HashMap<String, String>();
		params.put("TRADERID", trader.getTraderId());
		params.put("TRADEPWD", trader.getTradePwd());
		return params;
	}

	/** 查询第page页委托（kind 0）或转让（kind 1） */
	void loadPage(final int page) {
		new Thread() {
			@Override
			public void run() {
				Map<String, String> params = trader();
				// Page size is the fixed TradeBase.ROWS, and the page number is sent as given.
				params.put("ROWS", String.valueOf(TradeBase.ROWS));
				params.put("PAGE", String.valueOf(page));
				Map<String, Object> result = kind == 0 ? api.queryOrders(params) : api.queryTransfers(params);
				owner.handler.obtainMessage(TradeBase.MSG_PAGE, result).sendToTarget();
			}
		}.start();
	}

	void loadHoldings() {
		new Thread() {
			@Override
			public void run() {
				owner.handler.obtainMessage(TradeBase.MSG_HOLDINGS, api.queryHoldings(trader())).sendToTarget();
			}
		}.start();
	}
}
