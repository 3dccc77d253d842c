/*
 * Hides the soft keyboard on click. It gets the input method service through the panel's activity
 * and passes it the clicked view's window token.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;

final class HideKeyboardClickListener implements OnClickListener { // 点击时隐藏软键盘

	final DealPanel owner;

	HideKeyboardClickListener(DealPanel owner) {
		this.owner = owner;
	}

	public void onClick(View v) {

		InputMethodManager inputManager = (InputMethodManager) owner.getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}
}
