package com.quarilia.mit_atrade.trapattern.common.bean;

/**
 * 交易员信息
 */
public class TraderInfo {
	public String traderId;
	private String tradePwd;

	public TraderInfo(String traderId, String tradePwd) {
		this.traderId = traderId;
		this.tradePwd = tradePwd;
	}

	public String getTraderId() {
		return traderId;
	}

	public String getTradePwd() {
		return tradePwd;
	}
}
