/*
 * Converts JSON object text into maps for message parsing, and pretty-prints JSON for logs.
 */
package com.quarilia.mit_atrade.commons.util.json;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * JSON转换工具
 */
public final class JsonFormatter {

	/**
	 * JSON对象字符串转换为Map，嵌套的数组与对象保持JSON形式；无法解析时返回null
	 */
	public static Map<String, Object> toMap(String json) {
		// Null or blank input returns null without attempting to parse.
		if (json == null || json.trim().length() == 0) {
			return null;
		}
		try {
			JSONObject object = new JSONObject(json);
			Map<String, Object> map = new HashMap<String, Object>();
			for (Iterator<String> keys = object.keys(); keys.hasNext();) {
				String key = keys.next();
				Object value = object.get(key);
				// JSONObject.NULL becomes a real null so callers can test values with == null;
				// nested values stay JSONObject or JSONArray.
				map.put(key, value == JSONObject.NULL ? null : value);
			}
			return map;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * JSON缩进显示（用于日志）；不是JSON对象时原样返回
	 */
	public static String format(String json, String indent) {
		try {
			// toString(int) takes an indent width, so only the length of indent matters; e.g. "  "
			// indents by two spaces.
			return new JSONObject(json).toString(indent.length());
		} catch (Exception e) {
			return json;
		}
	}
}
