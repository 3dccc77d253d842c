/*
 * Converts between dp, px and sp using the system display metrics; e.g. at density 2.0,
 * dpToPxInt(3) returns 6.
 */
package com.quarilia.mit_atrade.commons.util.display;

import android.content.res.Resources;

/**
 * 屏幕密度换算
 */
public final class DensityUtil {

	public static float dpToPx(int dp) {
		return dp * Resources.getSystem().getDisplayMetrics().density;
	}

	public static int dpToPxInt(int dp) {
		return Math.round(dpToPx(dp));
	}

	public static float pxToSp(float px) {
		return px / Resources.getSystem().getDisplayMetrics().scaledDensity;
	}
}
