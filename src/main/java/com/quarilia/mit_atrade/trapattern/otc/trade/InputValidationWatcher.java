/*
 * Watches an input's text and returns early from its callbacks whenever the panel's validating
 * flag is set. Because the flag lives on the panel, any code that holds it set also silences this
 * watcher.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.text.Editable;
import android.text.TextWatcher;

import com.quarilia.mit_atrade.commons.util.number.NumberUtil;

final class InputValidationWatcher implements TextWatcher {						// 输入框输入的监听器

	final DealPanel owner;

	InputValidationWatcher(DealPanel owner) {
		this.owner = owner;
	}

	public void afterTextChanged(Editable s) {
		if (owner.validating) {
			return;
		}
		if (!NumberUtil.isNumber(s.toString().trim())) { // 参数1是否是浮点数
			owner.validating = true;
			
			owner.validating = false;
		}
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		if (owner.validating) {
			return;
		}
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {}
}
