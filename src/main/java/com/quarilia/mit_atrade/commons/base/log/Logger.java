/*
 * Thin wrappers over android.util.Log that use a class's simple name as the tag.
 */
package com.quarilia.mit_atrade.commons.base.log;

import android.util.Log;

/**
 * 日志工具
 */
public final class Logger {

	public static String makeLogTag(Class<?> cls) {
		return cls.getSimpleName();
	}

	public static void debug(String tag, String message) {
		// String.valueOf turns a null message into the text "null" instead of passing null on.
		Log.d(tag, String.valueOf(message));
	}

	public static void info(String tag, String message) {
		Log.i(tag, String.valueOf(message));
	}

	public static void warn(String tag, String message) {
		Log.w(tag, String.valueOf(message));
	}

	public static void error(String tag, String message) {
		Log.e(tag, String.valueOf(message));
	}
}
