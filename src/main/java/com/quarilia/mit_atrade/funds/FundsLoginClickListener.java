/*
 * Routes clicks on the funds login form: submit starts the login through
 * FundsLoginFragment.submitLogin, and the show-password checkbox switches the password field
 * between masked and visible text.
 */
package com.quarilia.mit_atrade.funds;

import android.text.InputType;
import android.view.View;

import com.quarilia.mit_atrade.E72.R;

/**
 * 资金登录点击事件监听
 */
final class FundsLoginClickListener implements View.OnClickListener {
	final FundsLoginFragment fragment;

	FundsLoginClickListener(FundsLoginFragment loginFragment) {
		fragment = loginFragment;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
			// 提交按钮
			case R.id.trade_funds_login_btn_submit:
				FundsLoginFragment.submitLogin(fragment);
				break;
			// 显示密码切换
			case R.id.trade_funds_login_checkbox_password:
				// The checkbox has already toggled when onClick runs, so checked means the
				// password is shown as plain text.
				if (fragment.showPasswordBox.isChecked()) {
					fragment.passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				} else {
					fragment.passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}
				break;
		}
	}

}
