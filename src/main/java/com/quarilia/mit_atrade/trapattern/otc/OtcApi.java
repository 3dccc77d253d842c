/*
 * Wraps the server's OTC trading transactions as one method per transaction code, all sent under
 * the base path given to the superclass. Each method passes the caller's parameter map to
 * requestWithOptions along with its fixed code and the same two false flags, and returns the
 * resulting map. Nothing is kept between calls, so the methods can be called in any order.
 */
package com.quarilia.mit_atrade.trapattern.otc;

import com.quarilia.mit_atrade.adapter.ApiAdapter;

import java.util.Map;

/**
 * Adapter：OTC交易接口（MT50XX）
 */
public class OtcApi extends ApiAdapter {

	public OtcApi() {
		// Base path of every request this adapter makes; the transaction code passed by each
		// method picks the operation.
		super("otcAdapter.action?");
	}

	/** 【MT5001】成交，分页 */
	public Map<String, Object> queryDeals(Map parameters) {
		return requestWithOptions(parameters, "MT5001", false, false);
	}

	/** 【MT5002】品种行情，全部 */
	public Map<String, Object> queryWareList(Map parameters) {
		return requestWithOptions(parameters, "MT5002", false, false);
	}

	/** 【MT5003】品种行情，分页 */
	public Map<String, Object> queryWarePage(Map parameters) {
		return requestWithOptions(parameters, "MT5003", false, false);
	}

	/** 【MT5004】可撤委托，分页 */
	public Map<String, Object> queryRevokeOrders(Map parameters) {
		return requestWithOptions(parameters, "MT5004", false, false);
	}

	/** 【MT5005】撤单，BUYORSAL、WAREID、FDATE、SERIALNO以逗号分隔 */
	public Map<String, Object> revokeOrders(Map parameters) {
		return requestWithOptions(parameters, "MT5005", false, false);
	}

	/** 【MT5006】品种交易限制 */
	public Map<String, Object> queryWareTradeInfo(Map parameters) {
		return requestWithOptions(parameters, "MT5006", false, false);
	}

	/** 【MT5007】建仓 */
	public Map<String, Object> openOrder(Map parameters) {
		return requestWithOptions(parameters, "MT5007", false, false);
	}

	/** 【MT5008】平仓 */
	public Map<String, Object> closeOrder(Map parameters) {
		return requestWithOptions(parameters, "MT5008", false, false);
	}

	/** 【MT5009】快速下单（带止损价、止盈价） */
	public Map<String, Object> quickOrder(Map parameters) {
		return requestWithOptions(parameters, "MT5009", false, false);
	}
}
