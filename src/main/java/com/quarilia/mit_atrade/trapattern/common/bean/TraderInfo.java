/*
 * Holds one trader's login identity plus the details gained after a funds login. The constructor
 * sets trader id, trade password, funds account and trader number. The bank, rate, money type,
 * query flag and password-type fields arrive later through setters, and clearSession wipes them
 * together. traderId is both public and returned by getTraderId, so both paths read the same
 * value.
 */
package com.quarilia.mit_atrade.trapattern.common.bean;

/**
 * 交易员信息
 */
public class TraderInfo {
	public String traderId;
	private String tradePwd;
	/** 子账号 */
	public String subNo;
	/** 客户号、子客户号（OTC） */
	public String custId;
	public String sCustId;
	/** 资金账户（资金登录后填入）；密码类型为null时不需要密码 */
	private String custTradeId;
	private String moneyPwd;
	private String bankId;
	private String bankName;
	private String bankType;
	private String custBankAcctNo;
	private String ifRate;
	private String moneyType;
	private String traderNo;
	private String isQuery;
	private String inPwdType;
	private String outPwdType;
	private String queryPwdType;
	/** 持仓页交给买卖页的品种 */
	private String wareId;
	private String wareName;

	public TraderInfo(String traderId, String tradePwd, String custTradeId, String traderNo) {
		this.traderId = traderId;
		this.tradePwd = tradePwd;
		this.custTradeId = custTradeId;
		this.traderNo = traderNo;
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

	public String getCustTradeId() {
		return custTradeId;
	}

	public String getMoneyPwd() {
		return moneyPwd;
	}

	public void setMoneyPwd(String moneyPwd) {
		this.moneyPwd = moneyPwd;
	}

	public String getBankId() {
		return bankId;
	}

	public void setBankId(String bankId) {
		this.bankId = bankId;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public void setBankType(String bankType) {
		this.bankType = bankType;
	}

	public String getCustBankAcctNo() {
		return custBankAcctNo;
	}

	public void setCustBankAcctNo(String custBankAcctNo) {
		this.custBankAcctNo = custBankAcctNo;
	}

	public void setIfRate(String ifRate) {
		this.ifRate = ifRate;
	}

	public void setMoneyType(String moneyType) {
		this.moneyType = moneyType;
	}

	public String getTraderNo() {
		return traderNo;
	}

	public void setTraderNo(String traderNo) {
		this.traderNo = traderNo;
	}

	public void setIsQuery(String isQuery) {
		this.isQuery = isQuery;
	}

	public String getInPwdType() {
		return inPwdType;
	}

	public void setInPwdType(String inPwdType) {
		this.inPwdType = inPwdType;
	}

	public String getOutPwdType() {
		return outPwdType;
	}

	public void setOutPwdType(String outPwdType) {
		this.outPwdType = outPwdType;
	}

	public String getQueryPwdType() {
		return queryPwdType;
	}

	public void setQueryPwdType(String queryPwdType) {
		this.queryPwdType = queryPwdType;
	}

	/** 资金登出：清除资金登录所得的信息 */
	public void clearSession() {
		moneyPwd = null;
		bankId = null;
		bankName = null;
		bankType = null;
		custBankAcctNo = null;
		ifRate = null;
		moneyType = null;
		isQuery = null;
		inPwdType = null;
		outPwdType = null;
		queryPwdType = null;
	}
}
