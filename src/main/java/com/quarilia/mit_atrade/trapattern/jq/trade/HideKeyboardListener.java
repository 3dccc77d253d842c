/*
 * Click listener that hides the soft keyboard for the window of the clicked view, using the input
 * method service of the fragment's activity.
 */
package com.quarilia.mit_atrade.trapattern.jq.trade;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class HideKeyboardListener implements View.OnClickListener {
	final TradeFragment owner;
	HideKeyboardListener(TradeFragment fragment){
		owner = fragment;
	}
	
	/**
	 * 隐藏键盘
	 */
	@Override
	public final void onClick(View v) {
		// getActivity() must return non-null, which means the fragment must be attached, for the
		// service lookup to succeed.
		InputMethodManager imm = (InputMethodManager)
				owner.getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Flag 0 hides the keyboard unconditionally. The token comes from the clicked view rather
		// than from the input field.
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}
}
