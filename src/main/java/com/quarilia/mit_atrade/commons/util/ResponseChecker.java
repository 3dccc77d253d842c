/*
 * Shared helpers for reading server results and styling quote text. Results are maps whose STATE
 * and MSG keys decide success and message. compare classifies a price against a base, and
 * setFormattedText turns a raw value into display text plus a colour chosen by its type. The NONE
 * to DOWN codes describe a quote column's state, and compare returns three of them.
 */
package com.quarilia.mit_atrade.commons.util;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.quarilia.mit_atrade.commons.util.number.NumberUtil;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;

/**
 * 接口结果判断与显示格式
 */
public final class ResponseChecker {
	/** 显示类型：决定文字颜色 */
	public static final int TYPE_TEXT = 0;
	public static final int TYPE_TIME = 1;
	public static final int TYPE_PRICE = 2;
	public static final int TYPE_NUMBER = 3;
	/** 盈亏：正数红色，负数绿色 */
	public static final int TYPE_LOSS = 4;
	/** 买：红色；卖：绿色 */
	public static final int TYPE_BUY = 5;
	public static final int TYPE_SELL = 6;
	/** 格式：决定文字内容 */
	public static final int FORMAT_TEXT = 0;
	public static final int FORMAT_TIME = 1;
	public static final int FORMAT_PRICE = 2;
	public static final int FORMAT_NUMBER = 3;

	/** 行情列的显示状态 */
	public static final int NONE = 0;
	public static final int NORMAL = 1;
	public static final int FIXED = 2;
	public static final int FLAT = 3;
	public static final int UP = 4;
	public static final int DOWN = 5;

	public static final int riseColor = Color.RED;
	public static final int fallColor = Color.rgb(0, 153, 0);
	public static final int flatColor = Color.BLACK;
	/** 图表颜色：现价线、均价线、边距、坐标轴与网格 */
	public static final int lineColor = Color.WHITE;
	public static final int avgLineColor = Color.YELLOW;
	public static final int marginsColor = Color.rgb(35, 37, 39);
	public static final int axisColor = Color.GRAY;
	public static final int gridColor = Color.DKGRAY;

	/**
	 * 比较价格与基准：UP、DOWN或FLAT；不是数字（null、"--"）时为FLAT
	 */
	public static int compare(String value, String base) {
		Double price = NumberUtil.toDouble(value);
		Double basePrice = NumberUtil.toDouble(base);
		if (price == null || basePrice == null || price.doubleValue() == basePrice.doubleValue()) {
			return FLAT;
		}
		return price.doubleValue() > basePrice.doubleValue() ? UP : DOWN;
	}

	/** 两个时间之间的分钟数 */
	public static double timeDiff(String begin, String end, String pattern) {
		try {
			SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
			// Milliseconds divided by 60000; e.g. "0930" to "1015" with pattern "HHmm" gives 45.0,
			// an earlier end gives a negative result, and any parse failure, null included, gives
			// 0.
			return (format.parse(end).getTime() - format.parse(begin).getTime()) / 60000.0;
		} catch (Exception e) {
			return 0;
		}
	}

	/** 接口返回成功（STATE为"0"） */
	public static boolean isSuccess(Map<String, Object> result) {
		// String.valueOf lets both a numeric 0 and the string "0" count as success; a missing
		// STATE becomes "null" and fails.
		return result != null && "0".equals(String.valueOf(result.get("STATE")));
	}

	/** 结果是按约定的应答（带有STATE），不论成功与否 */
	public static boolean isNormal(Map<String, Object> result) {
		// A STATE key that is present counts, whatever its value, even null.
		return result != null && result.containsKey("STATE");
	}

	/** 结果带有非空的MSG */
	public static boolean hasMessage(Map<String, Object> result) {
		return result != null && result.get("MSG") != null && result.get("MSG").toString().trim().length() > 0;
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when no network is active, hence both null checks.
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 按格式写入文字，按类型设置颜色
	 */
	public static void setFormattedText(TextView view, int type, String value, int format) {
		// Null is shown as "--"; that text is not a number, so the price and number formats leave
		// it unchanged.
		String text = value == null ? "--" : value;
		if (format == FORMAT_TIME) {
			text = formatTime(text);
		} else if (format == FORMAT_PRICE && NumberUtil.isNumber(text)) {
			// Locale.US keeps a dot as the decimal separator; e.g. "12.3" shows as "12.30".
			text = String.format(Locale.US, "%.2f", NumberUtil.toDouble(text));
		} else if (format == FORMAT_NUMBER && NumberUtil.isNumber(text)) {
			// NumberUtil.format keeps at most two decimals and drops trailing zeros; e.g. "12.50"
			// shows as "12.5".
			text = NumberUtil.format(text);
		}
		view.setText(text);
		if (type == TYPE_BUY || type == TYPE_SELL) {
			view.setTextColor(type == TYPE_BUY ? riseColor : fallColor);
		} else if (type == TYPE_LOSS && NumberUtil.isNumber(value)) {
			double number = NumberUtil.toDouble(value);
			view.setTextColor(number > 0 ? riseColor : number < 0 ? fallColor : flatColor);
		} else {
			view.setTextColor(flatColor);
		}
	}

	/** "093005" 或 "20261216093005" 显示为 "09:30:05"，其它原样 */
	private static String formatTime(String time) {
		// Only all-digit strings of 6 or 14 characters are reformatted, and their last six digits
		// are read as hhmmss.
		if (time.matches("\\d{6}|\\d{14}")) {
			String hms = time.substring(time.length() - 6);
			return hms.substring(0, 2) + ":" + hms.substring(2, 4) + ":" + hms.substring(4);
		}
		return time;
	}
}
