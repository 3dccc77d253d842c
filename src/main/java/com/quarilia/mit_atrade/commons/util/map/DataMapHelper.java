/*
 * Map checks that accept null; a key mapped to null counts as absent, and hasValue also rejects
 * values whose text is blank.
 */
package com.quarilia.mit_atrade.commons.util.map;

import java.util.Map;

/**
 * Map工具
 */
public final class DataMapHelper {

	public static boolean isEmpty(Map<?, ?> map) {
		return map == null || map.isEmpty();
	}

	public static boolean hasKey(Map<?, ?> map, String key) {
		return map != null && map.get(key) != null;
	}

	/** 键对应的值非空白 */
	public static boolean hasValue(Map<?, ?> map, String key) {
		return hasKey(map, key) && map.get(key).toString().trim().length() > 0;
	}
}
