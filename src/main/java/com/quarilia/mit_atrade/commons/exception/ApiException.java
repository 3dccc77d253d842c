/*
 * Checked exception that carries a server-style code along with its message; HttpUtil throws it
 * with ERROR_CODE and ERROR_MSG for any transport failure.
 */
package com.quarilia.mit_atrade.commons.exception;

/**
 * 接口请求异常
 */
public class ApiException extends Exception {
	private static final long serialVersionUID = 1L;
	public static final String ERROR_CODE = "-1";
	public static final String ERROR_MSG = "网络繁忙，请稍后重试！";

	private final String code;

	public ApiException(String code, String message) {
		super(message);
		this.code = code;
	}

	public String getCode() {
		return code;
	}
}
