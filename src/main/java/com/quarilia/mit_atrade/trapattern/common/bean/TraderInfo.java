package com.quarilia.mit_atrade.trapattern.common.bean;

/**
 * 交易员信息
 */
public class TraderInfo {
	public String traderId;
	private String tradePwd;
	/** 子账号 */
	public String subNo;
	/** 持仓页交给买卖页的品种 */
	private String wareId;
	private String wareName;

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

	public void setWareId(String wareId) {
		this.wareId = wareId;
	}

	public void setWareName(String wareName) {
		this.wareName = wareName;
	}
}
