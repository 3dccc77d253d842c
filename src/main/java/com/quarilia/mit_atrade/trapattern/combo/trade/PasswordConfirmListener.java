package com.quarilia.mit_atrade.trapattern.combo.trade;

import android.content.DialogInterface;

import com.quarilia.mit_atrade.commons.util.text.TextUtil;

/**
 * 资金密码确认事件
 *
 */
final class PasswordConfirmListener implements DialogInterface.OnClickListener {
    final TradeFundsFragment fragment;

    PasswordConfirmListener(TradeFundsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // A password of only spaces is empty after trim, so it shows a toast and does not go on to
        // executeFundsTask.
        if (TextUtil.isBlank(TradeFundsFragment.pwdEdit.getText().toString()
                .trim())) {
            fragment.showToast("请输入资金密码");
        } else {
            TradeFundsFragment.executeFundsTask(fragment);
        }
    }
}
