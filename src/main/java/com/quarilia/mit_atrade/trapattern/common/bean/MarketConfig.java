/*
 * Holds market column settings that are filled through setters and read back through the spot and
 * forward getters. The getters return the very lists that were set, so callers share them, and
 * each returns null until its setter has run. The kind, time and title lists have setters only.
 */
package com.quarilia.mit_atrade.trapattern.common.bean;

import java.util.List;

/**
 * 市场配置（assets中的[市场代码].xml）：现货（jq）与远期（otc）行情列，每列的属性为
 * 字段、小数位数、显示类型三项
 */
public class MarketConfig {
	private List<String> jqAttributes;
	private List<String> jqNames;
	private List<String> otcAttributes;
	private List<String> otcNames;
	private List<String> kindAttributes;
	private List<String> kindNames;
	private List<TimeConfig> timeConfigs;
	private List<String> titles;

	public void setJqAttributes(List<String> jqAttributes) {
		this.jqAttributes = jqAttributes;
	}

	public void setJqNames(List<String> jqNames) {
		this.jqNames = jqNames;
	}

	public void setOtcAttributes(List<String> otcAttributes) {
		this.otcAttributes = otcAttributes;
	}

	public void setOtcNames(List<String> otcNames) {
		this.otcNames = otcNames;
	}

	public void setKindAttributes(List<String> kindAttributes) {
		this.kindAttributes = kindAttributes;
	}

	public void setKindNames(List<String> kindNames) {
		this.kindNames = kindNames;
	}

	public void setTimeConfigs(List<TimeConfig> timeConfigs) {
		this.timeConfigs = timeConfigs;
	}

	public void setTitles(List<String> titles) {
		this.titles = titles;
	}

	/** 现货行情列名 */
	public List<String> getSpotColumns() {
		return jqNames;
	}

	/** 现货行情列属性，每列三项 */
	public List<String> getSpotColumnMeta() {
		// With three entries per column, column i's entries start at index 3*i; two columns give a
		// list of six items.
		return jqAttributes;
	}

	/** 远期（OTC）行情列名 */
	public List<String> getForwardColumns() {
		return otcNames;
	}

	/** 远期（OTC）行情列属性，每列三项 */
	public List<String> getForwardColumnMeta() {
		return otcAttributes;
	}
}
