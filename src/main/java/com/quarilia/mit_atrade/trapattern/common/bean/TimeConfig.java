/*
 * Plain holder for a popup's field and name lists, filled through setters, with no getters.
 */
package com.quarilia.mit_atrade.trapattern.common.bean;

import java.util.List;

/**
 * 分时或K线弹出框的配置：字段（及颜色）与名称
 */
public class TimeConfig {
	private List<String> names;
	private List<String> attributes;

	public void setNames(List<String> names) {
		this.names = names;
	}

	public void setAttributes(List<String> attributes) {
		this.attributes = attributes;
	}
}
