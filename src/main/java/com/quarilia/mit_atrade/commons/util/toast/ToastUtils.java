/*
 * Shows short Android toasts; showNetworkError reads the network_except text from the given
 * context's resources and shows it through showToast.
 */
package com.quarilia.mit_atrade.commons.util.toast;

import android.content.Context;
import android.widget.Toast;

import com.quarilia.mit_atrade.E72.R;

public final class ToastUtils {
	
	/**
	 * 显示网络异常提示
	 * @param context
	 */
	public static void showNetworkError(Context context) {
		showToast(context, context.getResources().getText(
				R.string.network_except));
	}

	/**
	 * 显示Toast
	 * @param context
	 * @param message
	 */
	public static void showToast(Context context, CharSequence message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

}
