/*
 * Treats a null list like an empty one, so callers need only one check.
 */
package com.quarilia.mit_atrade.commons.util.collection;

import java.util.List;

/**
 * List工具
 */
public final class ListUtil {

	/** 为null或没有元素 */
	public static boolean isListNull(List<?> list) {
		return list == null || list.isEmpty();
	}
}
