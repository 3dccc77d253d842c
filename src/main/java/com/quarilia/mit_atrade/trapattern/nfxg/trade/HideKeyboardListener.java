/*
 * Hides the soft keyboard when the attached view is clicked, using that view's window token.
 */
package com.quarilia.mit_atrade.trapattern.nfxg.trade;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 隐藏键盘事件
 *
 */
final class HideKeyboardListener implements View.OnClickListener {
    final TradeFragment fragment;

    HideKeyboardListener(TradeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View source) {
        // 隐藏键盘
        InputMethodManager imm = (InputMethodManager) fragment.getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 puts no restriction on the hide, so the keyboard closes whether it was opened
        // implicitly or explicitly.
        imm.hideSoftInputFromWindow(source.getWindowToken(), 0);
    }
}
