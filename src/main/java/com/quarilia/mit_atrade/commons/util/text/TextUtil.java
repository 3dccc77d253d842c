/*
 * Treats null, empty and whitespace-only text alike as blank.
 */
package com.quarilia.mit_atrade.commons.util.text;

/**
 * 字符串工具
 */
public final class TextUtil {

	public static boolean isBlank(String value) {
		return value == null || value.trim().length() == 0;
	}
}
