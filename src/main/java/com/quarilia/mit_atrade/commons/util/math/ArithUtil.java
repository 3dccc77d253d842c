/*
 * Does arithmetic through BigDecimal.valueOf, which uses each double's shortest decimal text, so
 * add(0.1, 0.2) gives 0.3 rather than 0.30000000000000004; div(1, 0) throws ArithmeticException.
 */
package com.quarilia.mit_atrade.commons.util.math;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 小数运算（十进制，避免二进制误差）
 */
public final class ArithUtil {

	public static Double add(double a, double b) {
		return BigDecimal.valueOf(a).add(BigDecimal.valueOf(b)).doubleValue();
	}

	public static Double sub(double a, double b) {
		return BigDecimal.valueOf(a).subtract(BigDecimal.valueOf(b)).doubleValue();
	}

	/** 除法，保留10位小数 */
	public static Double div(double a, double b) {
		return BigDecimal.valueOf(a).divide(BigDecimal.valueOf(b), 10, RoundingMode.HALF_UP).doubleValue();
	}
}
