/*
 * Exposes one method per MT30XX operation on a single endpoint path held by ApiAdapter. Each
 * method hands its parameter map and operation code to requestWithOptions, with both option flags
 * false, and returns whatever map that call returns. The methods check nothing themselves; which
 * fields a request carries is up to the caller.
 */
package com.quarilia.mit_atrade.trapattern.nfxg;

import com.quarilia.mit_atrade.adapter.ApiAdapter;

import java.util.Map;

/**
 * Adapter：NFXG交易接口（MT30XX）：委托、持仓、套餐、条件单与止盈止损单
 */
public class ComboTradeApi extends ApiAdapter {

	/**
	 * Every call made through this class goes to this one path; operations differ only by code.
	 */
	public ComboTradeApi() {
		super("comboAdapter.action?");
	}

	/** 【MT3001】委托，分页 */
	public Map<String, Object> queryOrdersByPage(Map<String, String> parameters) {
		// All eighteen methods differ only in the code string. A new operation needs just a new
		// method with its code and the same two false flags.
		return requestWithOptions(parameters, "MT3001", false, false);
	}

	/** 【MT3002】可撤委托 */
	public Map<String, Object> queryRevocableOrders(Map<String, String> parameters) {
		return requestWithOptions(parameters, "MT3002", false, false);
	}

	/** 【MT3003】撤单，SERIALNO与WAREID以逗号分隔 */
	public Map<String, Object> revokeOrders(Map<String, String> parameters) {
		return requestWithOptions(parameters, "MT3003", false, false);
	}

	/** 【MT3004】按委托号查询委托 */
	public Map<String, Object> requestBySerials(Map<String, String> parameters) {
		return requestWithOptions(parameters, "MT3004", false, false);
	}

	/** 【MT3005】持仓 */
	public Map<String, Object> queryHoldings(Map<String, String> parameters) {
		return requestWithOptions(parameters, "MT3005", false, false);
	}

	/** 【MT3006】持仓明细，SERIALNO为空时为全部 */
	public Map<String, Object> queryDetail(Map<String, String> parameters) {
		return requestWithOptions(parameters, "MT3006", false, false);
	}

	/** 【MT3007】以令牌提交的委托 */
	public Map<String, Object> queryByToken(Map<String, String> parameters) {
		return requestWithOptions(parameters, "MT3007", false, false);
	}

	/** 【MT3008】交易员信息 */
	public Map<String, Object> queryAccount(Map<String, String> parameters) {
		return requestWithOptions(parameters, "MT3008", false, false);
	}

	/** 【MT3009】资产 */
	public Map<String, Object> queryCapital(Map<String, String> parameters) {
		return requestWithOptions(parameters, "MT3009", false, false);
	}

	/** 【MT3010】资金 */
	public Map<String, Object> queryFunds(Map<String, String> parameters) {
		return requestWithOptions(parameters, "MT3010", false, false);
	}

	/** 【MT3011】套餐列表 */
	public Map<String, Object> queryComboList(Map<String, String> parameters) {
		return requestWithOptions(parameters, "MT3011", false, false);
	}

	/** 【MT3012】我的套餐额度 */
	public Map<String, Object> queryComboQuota(Map<String, String> parameters) {
		return requestWithOptions(parameters, "MT3012", false, false);
	}

	/** 【MT3013】我的套餐明细 */
	public Map<String, Object> queryComboDetail(Map<String, String> parameters) {
		return requestWithOptions(parameters, "MT3013", false, false);
	}

	/** 【MT3014】申请套餐 */
	public Map<String, Object> applyCombo(Map<String, String> parameters) {
		return requestWithOptions(parameters, "MT3014", false, false);
	}

	/** 【MT3015】条件单与止盈止损单 */
	public Map<String, Object> queryOrderList(Map<String, String> parameters) {
		return requestWithOptions(parameters, "MT3015", false, false);
	}

	/** 【MT3016】撤销条件单或止盈止损单 */
	public Map<String, Object> cancelOrder(Map<String, String> parameters) {
		return requestWithOptions(parameters, "MT3016", false, false);
	}

	/** 【MT3017】品种的持仓与可买可卖数量 */
	public Map<String, Object> queryPosition(Map<String, String> parameters) {
		return requestWithOptions(parameters, "MT3017", false, false);
	}

	/** 【MT3018】下条件单（TOUCHPRICE、CONDITION）或止盈止损单（DOWNPRICE、UPPRICE） */
	public Map<String, Object> submitOrder(Map<String, String> parameters) {
		// The map is passed on unchecked, so whether it forms a conditional order or a stop order
		// depends only on the fields the caller sets.
		return requestWithOptions(parameters, "MT3018", false, false);
	}
}
