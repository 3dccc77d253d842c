/*
 * Mutable holder for one quote row: the raw data map, ware id and name, and two maps of per-column
 * states. All fields start null, and the raw Map types leave key and value types to callers.
 */
package com.quarilia.mit_atrade.commons.widget.priceListview.entity;

import java.util.Map;

/**
 * 行情列表的一行：行情数据，各列的价格状态与变化状态
 */
public class EntyMarket {
	private Map data;
	private String wareId;
	private String wareName;
	private Map priceStates;
	private Map changeStates;

	public Map getData() {
		return data;
	}

	public void setData(Map data) {
		this.data = data;
	}

	public String getWareId() {
		return wareId;
	}

	public void setWareId(String wareId) {
		this.wareId = wareId;
	}

	public String getWareName() {
		return wareName;
	}

	public void setWareName(String wareName) {
		this.wareName = wareName;
	}

	public Map getPriceStates() {
		return priceStates;
	}

	public void setPriceStates(Map priceStates) {
		this.priceStates = priceStates;
	}

	public Map getChangeStates() {
		return changeStates;
	}

	public void setChangeStates(Map changeStates) {
		this.changeStates = changeStates;
	}
}
