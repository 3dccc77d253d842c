/*
 * Wraps the platform progress dialog behind a factory method and simple setters; it starts
 * non-cancelable until setCancelable(true) is called.
 */
package com.quarilia.mit_atrade.commons.widget.dialog;

import android.content.Context;

/**
 * 等待对话框
 */
public class ProgressDialog {
	private final android.app.ProgressDialog dialog;

	private ProgressDialog(Context context) {
		dialog = new android.app.ProgressDialog(context);
		dialog.setCancelable(false);
	}

	/**
	 * Factory method that replaces the private constructor.
	 */
	public static ProgressDialog createDialog(Context context) {
		return new ProgressDialog(context);
	}

	public void setTitle(String title) {
		dialog.setTitle(title);
	}

	public void setLoadingMessage(String message) {
		dialog.setMessage(message);
	}

	public void setCancelable(boolean cancelable) {
		dialog.setCancelable(cancelable);
	}

	public boolean isShowing() {
		return dialog.isShowing();
	}

	public void show() {
		dialog.show();
	}

	public void dismiss() {
		dialog.dismiss();
	}
}
