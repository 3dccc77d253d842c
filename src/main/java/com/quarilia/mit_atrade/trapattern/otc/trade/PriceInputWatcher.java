/*
 * After each edit, passes the trimmed text to the panel's handlePriceChanged, but only when it is
 * numeric. Blank or non-numeric input never reaches the panel.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.text.Editable;
import android.text.TextWatcher;

import com.quarilia.mit_atrade.commons.util.number.NumberUtil;

final class PriceInputWatcher implements TextWatcher {							// 价格输入的监听器

	final DealPanel owner;

	PriceInputWatcher(DealPanel owner) {
		this.owner = owner;
	}

	public void afterTextChanged(Editable s) {
		if (NumberUtil.isNumber(s.toString().trim())) { // 参数1是否是浮点数
			owner.handlePriceChanged(s.toString().trim());
		}
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	public void onTextChanged(CharSequence s, int start, int before, int count) {}
}
