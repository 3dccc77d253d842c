/*
 * Collects device facts for the MT1001 report. Screen size, resolution, density, ANDROID_ID and
 * the app version name are computed once in the constructor. Brand, model, OS version and SDK
 * level are read from Build on each call.
 */
package com.quarilia.mit_atrade.trapattern.common.device;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

/**
 * 设备信息（MT1001上报）
 */
public class DeviceInfo {
	private final String screen;
	private final String resolution;
	private final String density;
	private final String uniqueId;
	private final String terminalVersion;

	public DeviceInfo(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// Gives the diagonal in inches from pixel count over dpi on each axis; for example,
		// 1080x1920 at 400 dpi gives 2.7 and 4.8, and a hypotenuse of about 5.51, shown as 5.5.
		double inches = Math.hypot(metrics.widthPixels / metrics.xdpi, metrics.heightPixels / metrics.ydpi);
		screen = String.format("%.1f", inches);
		resolution = metrics.widthPixels + "*" + metrics.heightPixels;
		density = String.valueOf(metrics.densityDpi);
		uniqueId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		String version;
		try {
			version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			version = null;
		}
		terminalVersion = version;
	}

	public String getBrand() {
		return Build.BRAND;
	}

	public String getModel() {
		return Build.MODEL;
	}

	public String getOs() {
		return "Android";
	}

	public String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	public String getScreen() {
		return screen;
	}

	public String getResolution() {
		return resolution;
	}

	public String getDensity() {
		return density;
	}

	public String getUniqueId() {
		return uniqueId;
	}

	public String getOsId() {
		return String.valueOf(Build.VERSION.SDK_INT);
	}

	public String getTerminalVersion() {
		return terminalVersion;
	}

	public String getType() {
		return "ANDROID";
	}
}
