/*
 * Validates the pay-in form when submit is tapped and, if every check passes, opens the
 * confirmation dialog with the typed amount.
 */
package com.quarilia.mit_atrade.funds;

import android.view.View;

import com.quarilia.mit_atrade.E72.R;
import com.quarilia.mit_atrade.commons.util.number.NumberUtil;

/**
 * 入金点击事件监听
 */
final class FundsPayClickListener implements View.OnClickListener {
	final FundsPayFragment fragment;

	FundsPayClickListener(FundsPayFragment payFragment) {
		fragment = payFragment;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
			// 提交
			case R.id.trade_funds_pay_btn_submit:
				String password = fragment.pwdEdit.getText().toString();
				String changeMoney = fragment.amountEdit.getText().toString();
				// 需要密码时判断是否已填写
				if (fragment.hasPwd && "".equals(password)) {
					fragment.showToast("请输入密码信息");
					return;
				}
				// 密码是否含有空格
				boolean pswh = (password.indexOf(" ") == -1 ? false : true);
				if (pswh) {
					fragment.showToast("请不要在密码中包含空格");
					return;
				}
				// Blank, non-numeric, zero or negative amounts are rejected; for example "0" fails
				// the <= 0 test.
				if ("".equals(changeMoney) || !NumberUtil.isNumber(changeMoney) || Double.valueOf(changeMoney) <= 0) {
					fragment.showToast("请输入正确金额");
					return;
				}
				if (!NumberUtil.hasAtMostTwoDecimals(changeMoney)) {// 判断小数点后最多两位，否则提示用户
					fragment.showToast("资金格式不正确，最多有两位小数");
					return;
				}

				FundsPayFragment.showConfirmDialog(fragment, changeMoney);
				break;
		}
	}

}
