/*
 * Maps the two toggles of the conditional order form onto the fragment's condition and direction
 * fields.
 */
package com.quarilia.mit_atrade.trapattern.combo.trade;

import android.widget.CompoundButton;

import com.quarilia.mit_atrade.E72.R;

final class ConditionToggleListener implements CompoundButton.OnCheckedChangeListener {

	final ComboOrderFragment2 fragment;

	ConditionToggleListener(ComboOrderFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onCheckedChanged(CompoundButton cb, boolean checked) {
		switch (cb.getId()) {

		case R.id.xg_cond_toggle_price: // 挂单价格
			if (checked) {
				fragment.condition = "B";
			} else {
				fragment.condition = "A";
			}
			break;

		case R.id.xg_cond_toggle_trade: // 挂单方向
			// The quantity is cleared on every direction switch because the limit changes with the
			// direction. The hint then shows maxSellQty or maxBuyQty, the same limits that
			// ConditionClickListener steps against.
			fragment.numEdit.setText("");
			if (checked) {
				fragment.buyOrSell = "S";
				fragment.numEdit.setHint("可卖"
						+ fragment.maxSellQty);
			} else {
				fragment.buyOrSell = "B";
				fragment.numEdit.setHint("可买"
						+ fragment.maxBuyQty);
			}
			break;

		}
	}
}
