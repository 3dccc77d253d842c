/*
 * Routes the buttons of a conditional order form in ComboOrderFragment2. The price buttons step
 * either the combined price or the pending order price, and the quantity buttons step the order
 * quantity within the limit for the current direction. The submit button calls submit. priceStep,
 * priceScale, buyOrSell and the limits are read from the fragment at click time, so a change made
 * by ConditionToggleListener applies on the next click.
 */
package com.quarilia.mit_atrade.trapattern.combo.trade;

import android.view.View;

import com.quarilia.mit_atrade.E72.R;

final class ConditionClickListener implements View.OnClickListener {
	
	final ComboOrderFragment2 fragment;
	
	ConditionClickListener(ComboOrderFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.xg_cond_btn_price_reduce:	// 组合价格，减少
			// Both price fields share priceStep and priceScale. The boolean picks raise (true) or
			// reduce (false), and the last argument is the field that changes.
			fragment.adjustPrice(fragment.priceStep, fragment.priceScale, false, fragment.priceEdit);
			break;

		case R.id.xg_cond_btn_price_raise: // 组合价格，增加
			fragment.adjustPrice(fragment.priceStep, fragment.priceScale, true, fragment.priceEdit);
			break;

		case R.id.xg_cond_btn_wprice_reduce: // 挂单价格，减少
			fragment.adjustPrice(fragment.priceStep, fragment.priceScale, false, fragment.touchPriceEdit);
			break;

		case R.id.xg_cond_btn_wprice_raise: // 挂单价格，增加
			fragment.adjustPrice(fragment.priceStep, fragment.priceScale, true, fragment.touchPriceEdit);
			break;

		case R.id.xg_cond_btn_trade_reduce: // 挂单数量，减少
			// The quantity limit follows the current direction: maxBuyQty for "B" and maxSellQty
			// for "S". Any other value leaves the quantity untouched.
			if (fragment.buyOrSell.equals("B")) {
                fragment.adjustQuantity(fragment.maxBuyQty, false, fragment.numEdit);
            } else if (fragment.buyOrSell.equals("S")) {
                fragment.adjustQuantity(fragment.maxSellQty, false, fragment.numEdit);
            }
			break;

		// Follows the same direction rule as the reduce button, with true to raise.
		case R.id.xg_cond_btn_trade_raise: // 挂单数量，增加
			if (fragment.buyOrSell.equals("B")) {
                fragment.adjustQuantity(fragment.maxBuyQty, true, fragment.numEdit);
            } else if (fragment.buyOrSell.equals("S")) {
                fragment.adjustQuantity(fragment.maxSellQty, true, fragment.numEdit);
            }
			break;

		case R.id.xg_cond_btn_submit: // 提交
			fragment.submit();
			break;
		}
	}

}
