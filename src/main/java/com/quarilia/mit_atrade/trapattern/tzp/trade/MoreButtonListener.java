/*
 * Opens the activity's drawer menu from the more button, first hiding the soft keyboard when some
 * view holds focus.
 */
package com.quarilia.mit_atrade.trapattern.tzp.trade;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.quarilia.mit_atrade.E72.R;

final class MoreButtonListener implements View.OnClickListener {
	final TzpAtyFragmentTransaction owner;

	MoreButtonListener(TzpAtyFragmentTransaction task) {
		this.owner = task;
	}
	
    @Override
    public final void onClick(View v) {
    	// Only the more_ibt id is handled, and clicks from other views fall to default and do
    	// nothing.
    	switch (v.getId()) {
		case R.id.more_ibt:
			// 隐藏软键盘
    		if(owner.getCurrentFocus() != null){
    			InputMethodManager imm = (InputMethodManager) owner.getSystemService(Context.INPUT_METHOD_SERVICE);
    			imm.hideSoftInputFromWindow(owner.getCurrentFocus().getWindowToken(), 0);
    		}
    		// The keyboard is hidden before the menu is shown.
    		owner.menu.showMenu();
			break;

		default:
			break;
		}
    }
}
