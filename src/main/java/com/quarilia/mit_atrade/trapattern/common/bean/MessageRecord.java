/*
 * Wraps one pushed record in its own HashMap copy, taken at construction, so later edits to the
 * caller's map do not reach it; getData returns that copy itself, so edits made through it do.
 */
package com.quarilia.mit_atrade.trapattern.common.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 推送的一条行情记录
 */
public class MessageRecord implements Serializable {
	private static final long serialVersionUID = 1L;
	private final HashMap<String, Object> data;

	public MessageRecord(Map<String, Object> data) {
		this.data = new HashMap<String, Object>(data);
	}

	public Map<String, Object> getData() {
		return data;
	}
}
