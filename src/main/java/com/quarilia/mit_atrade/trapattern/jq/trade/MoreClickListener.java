/*
 * Handles the more button: hides the soft keyboard when a view has focus, then asks the owner's
 * pageManager to show its menu.
 */
package com.quarilia.mit_atrade.trapattern.jq.trade;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 更多按钮：隐藏键盘，显示菜单
 */
final class MoreClickListener implements View.OnClickListener {
	final AtyFragmentTransaction owner;

	MoreClickListener(AtyFragmentTransaction owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// With no focused view there is no window token to hide the keyboard from, so that step is
		// skipped.
		if (owner.getCurrentFocus() != null) {
			InputMethodManager imm = (InputMethodManager) owner.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(owner.getCurrentFocus().getWindowToken(), 0);
		}
		owner.pageManager.showMenu();
	}
}
