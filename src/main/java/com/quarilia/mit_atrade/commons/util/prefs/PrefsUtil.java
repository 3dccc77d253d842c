/*
 * Reads and writes strings in the app's default shared preferences. getString returns null for an
 * absent key, which is what lets getSetting fall back to resource defaults. Writes use commit,
 * which saves synchronously on the calling thread.
 */
package com.quarilia.mit_atrade.commons.util.prefs;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * 偏好设置工具
 */
public final class PrefsUtil {

	public static String getString(Context context, String key) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(key, null);
	}

	public static void putString(Context context, String key, String value) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).commit();
	}

	public static void remove(Context context, String key) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().remove(key).commit();
	}
}
