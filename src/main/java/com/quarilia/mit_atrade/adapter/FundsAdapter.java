/*
 * Exposes the funds adapter codes on the fundsAdapter.action endpoint. Every query goes through
 * sendFunds, which uses requestWithOptions without row parsing, so the call ends in send and post.
 * DATAS comes back as a list of maps, and an ApiException yields an empty map.
 */
package com.quarilia.mit_atrade.adapter;

import java.util.Map;

/**
 * Adapter：资金接口（MTZJXXXX）定义
 */
public final class FundsAdapter extends ApiAdapter {
	public FundsAdapter() {
		super("fundsAdapter.action?");
	}
	
	private Map<String, Object> sendFunds(
			Map<String, String> parameters, String adapterId) {
		// With both flags false there is no table parsing and withTime is unused. Unlike request,
		// this path refreshes the last-active time through post.
		return this.requestWithOptions(parameters, adapterId, false, false);
	}

	/**
	 * 【MTZJ9001】资金账户登录请求
	 */
	public Map<String, Object> queryFunds9001(Map<String, String> parameters) {
		return sendFunds(parameters, "MTZJ9001");
	}
	
	/**
	 * 【MTZJ9002】资金信息查询
	 */
	public Map<String, Object> queryFunds9002(Map<String, String> parameters) {
		return sendFunds(parameters, "MTZJ9002");
	}
	
	/**
	 * 【MTZJ9004】已持仓品种查询
	 */
	public Map<String, Object> queryFunds9004(Map<String, String> parameters) {
		return sendFunds(parameters, "MTZJ9004");
	}

	/**
	 * 【MTZJ9005】按品种查询持仓明细
	 */
	public Map<String, Object> queryFunds9005(Map<String, String> parameters) {
		return sendFunds(parameters, "MTZJ9005");
	}

	/**
	 * 【MTZJ90011】资金基础信息查询
	 */
	public Map<String, Object> queryFunds90011(Map<String, String> parameters) {
		return sendFunds(parameters, "MTZJ90011");
	}

	/**
	 * 【MTZJ90012】出入金查询
	 */
	public Map<String, Object> queryFunds90012(Map<String, String> parameters) {
		return sendFunds(parameters, "MTZJ90012");
	}
	
	/**
	 * 【MTZJ9006】盈亏查询
	 */
	public Map<String, Object> queryFunds9006(Map<String, String> parameters) {
		return sendFunds(parameters, "MTZJ9006");
	}
}
