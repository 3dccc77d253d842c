/*
 * Thin TZP client: each method sends its parameter map under a fixed MT40xx function code through
 * the inherited requestWithOptions and returns the response map unchanged. Every call passes false
 * for both option flags, and all requests share the tzpAdapter.action endpoint given to the
 * superclass. The callers in this package run these methods on worker threads and read DATAS and
 * the success state from the result.
 */
package com.quarilia.mit_atrade.trapattern.tzp;

import com.quarilia.mit_atrade.adapter.ApiAdapter;

import java.util.Map;

/**
 * Adapter：TZP交易接口（MT40XX）
 */
public class TradeApi extends ApiAdapter {

	public TradeApi() {
		// All methods below use this one endpoint; only the function code differs between them.
		super("tzpAdapter.action?");
	}

	/** 【MT4001】日期区间内的委托（BDATE、EDATE） */
	public Map<String, Object> queryPassedOrders(Map<String, String> parameters) {
		return requestWithOptions(parameters, "MT4001", false, false);
	}

	/** 【MT4002】日期区间内的成交，分页 */
	public Map<String, Object> queryHistory(Map<String, String> parameters) {
		return requestWithOptions(parameters, "MT4002", false, false);
	}

	/** 【MT4003】持仓 */
	public Map<String, Object> queryHoldings(Map<String, String> parameters) {
		return requestWithOptions(parameters, "MT4003", false, false);
	}

	/** 【MT4004】品种行情 */
	public Map<String, Object> queryWares(Map<String, String> parameters) {
		return requestWithOptions(parameters, "MT4004", false, false);
	}

	/** 【MT4005】可撤委托 */
	public Map<String, Object> queryRevocableOrders(Map<String, String> parameters) {
		return requestWithOptions(parameters, "MT4005", false, false);
	}

	/** 【MT4006】撤单，ORDERNO、WAREID与ORDERDATE以逗号分隔 */
	public Map<String, Object> revokeOrders(Map<String, String> parameters) {
		return requestWithOptions(parameters, "MT4006", false, false);
	}

	/** 【MT4007】限价买入 */
	public Map<String, Object> submitBuy(Map<String, String> parameters) {
		return requestWithOptions(parameters, "MT4007", false, false);
	}

	/** 【MT4008】买入或卖出，PRICE为0时按市价 */
	public Map<String, Object> submitOrder(Map<String, String> parameters) {
		return requestWithOptions(parameters, "MT4008", false, false);
	}
}
