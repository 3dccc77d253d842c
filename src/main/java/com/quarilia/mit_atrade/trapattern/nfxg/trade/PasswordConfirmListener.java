package com.quarilia.mit_atrade.trapattern.nfxg.trade;

import android.content.DialogInterface;

import com.quarilia.mit_atrade.commons.util.text.StringUtil;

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
    public final void onClick(final DialogInterface arg0, final int arg1) {
        // A password of only spaces is empty after trim, so it shows a toast and does not go on to
        // access$3600.
        if (StringUtil.isEmpty(TradeFundsFragment.pwdEdit.getText().toString()
                .trim())) {
            fragment.showToast("请输入资金密码");
        } else {
            TradeFundsFragment.access$3600(fragment);
        }
    }
}
