/*
 * Parses and formats numeric strings, returning null or the input unchanged instead of throwing on
 * non-numbers.
 */
package com.quarilia.mit_atrade.commons.util.number;

/**
 * 数字转换工具
 */
public final class NumberUtil {

	public static boolean isNumber(String value) {
		return toDouble(value) != null;
	}

	/** 转换为整数，无法转换时返回null */
	public static Integer toInteger(String value) {
		try {
			return Integer.valueOf(value.trim());
		} catch (Exception e) {
			// Falls back to the double parse, so "12.7" gives 12, truncating toward zero.
			Double number = toDouble(value);
			return number == null ? null : Integer.valueOf(number.intValue());
		}
	}

	/** 转换为小数，无法转换时返回null */
	public static Double toDouble(String value) {
		try {
			// Surrounding spaces are trimmed; a null argument throws inside and yields null.
			return Double.valueOf(value.trim());
		} catch (Exception e) {
			return null;
		}
	}

	/** 四舍五入到至多scale位小数，去掉末尾的0（0.00为"0"）；不是数字时原样返回 */
	public static String formatDecimal(String value, int scale) {
		Double number = toDouble(value);
		if (number == null) {
			return value;
		}
		// Rounds the trimmed text, not the double; e.g. "1.500" with scale 2 gives "1.5", and
		// "2.675" gives "2.68".
		return new java.math.BigDecimal(value.trim()).setScale(scale, java.math.RoundingMode.HALF_UP).stripTrailingZeros()
				.toPlainString();
	}

	/** 固定scale位小数；不是数字时原样返回 */
	public static String format(String value, int scale) {
		Double number = toDouble(value);
		return number == null ? value : new java.math.BigDecimal(value.trim())
				.setScale(scale, java.math.RoundingMode.HALF_UP).toPlainString();
	}

	/** 转换为数字，不是数字时为0 */
	public static Number parse(String value) {
		Double number = toDouble(value);
		return number == null ? Double.valueOf(0) : number;
	}

	/** 是数字，且小数点后至多两位 */
	public static boolean hasAtMostTwoDecimals(String value) {
		// The pattern allows a sign and an empty integer part, so ".5" and "-3." pass while
		// "1.234" fails.
		return isNumber(value) && value.trim().matches("[-+]?\\d*(\\.\\d{0,2})?");
	}

	/** 数字显示，至多两位小数 */
	public static String format(String value) {
		return formatDecimal(value, 2);
	}
}
