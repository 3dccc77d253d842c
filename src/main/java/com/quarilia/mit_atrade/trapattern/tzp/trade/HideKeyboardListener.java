/*
 * Hides the soft keyboard when its view is clicked, using the clicked view's window token and no
 * flags. The owner fragment must be attached, since getActivity supplies the input method service.
 */
package com.quarilia.mit_atrade.trapattern.tzp.trade;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class HideKeyboardListener implements View.OnClickListener {
	final TzpTradeFragment owner;
	
	HideKeyboardListener(TzpTradeFragment frag) {
		this.owner = frag;
	}
	
    @Override
    public final void onClick(View v) {
    	// 隐藏软键盘
		InputMethodManager imm = (InputMethodManager) this.owner.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }
}
