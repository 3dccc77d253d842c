/*
 * Builder wrapper for an alert that cannot be cancelled, titled by default with a fixed prompt
 * text. The negative button is held back and added only when create is called with withCancel
 * true, so the same setup can produce a dialog with or without a cancel button.
 */
package com.quarilia.mit_atrade.commons.widget.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * 确认对话框
 */
public class ConfirmDialog {
	private final AlertDialog.Builder builder;
	private String negativeText;
	private DialogInterface.OnClickListener negativeListener;

	public ConfirmDialog(Context context) {
		builder = new AlertDialog.Builder(context).setTitle("提示");
	}

	public ConfirmDialog setMessage(String message) {
		builder.setMessage(message);
		return this;
	}

	public ConfirmDialog setTitle(String title) {
		builder.setTitle(title);
		return this;
	}

	public ConfirmDialog setView(View view) {
		builder.setView(view);
		return this;
	}

	public ConfirmDialog setPositiveButton(String text, DialogInterface.OnClickListener listener) {
		builder.setPositiveButton(text, listener);
		return this;
	}

	public ConfirmDialog setNegativeButton(String text, DialogInterface.OnClickListener listener) {
		// Stored instead of passed to the builder, so create can leave the button out.
		negativeText = text;
		negativeListener = listener;
		return this;
	}

	/**
	 * @param withCancel 是否带取消按钮
	 */
	public Dialog create(boolean withCancel) {
		if (withCancel) {
			// Uses the text and listener given to setNegativeButton, both null if it was never
			// called.
			builder.setNegativeButton(negativeText, negativeListener);
		}
		// With setCancelable(false), the back key and outside touches cannot close the dialog, so
		// one of its buttons must be used.
		return builder.setCancelable(false).create();
	}
}
