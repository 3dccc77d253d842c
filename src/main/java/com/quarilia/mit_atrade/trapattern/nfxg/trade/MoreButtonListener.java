/*
 * Handles the more button in XGAtyFragmentTransaction. When the clicked view has id more_ibt, it
 * hides the soft keyboard if some view holds focus and then asks the activity's helper to show the
 * popup menu. Clicks on any other view id do nothing.
 */
package com.quarilia.mit_atrade.trapattern.nfxg.trade;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.quarilia.mit_atrade.E72.R;
import com.quarilia.mit_atrade.trapattern.combo.trade.XGAtyFragmentTransaction;

/**
 * 更多按钮事件监听
 *
 */
public final class MoreButtonListener implements View.OnClickListener {
    final XGAtyFragmentTransaction transaction;

    public MoreButtonListener(XGAtyFragmentTransaction transaction) {
        this.transaction = transaction;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.more_ibt:
                // 隐藏键盘
                if (transaction.getCurrentFocus() != null) {
                    InputMethodManager imm = (InputMethodManager) transaction
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(transaction.getCurrentFocus()
                            .getWindowToken(), 0);
                }

                // 显示弹出菜单
                transaction.helper.showMenu();
                break;
            default:
                break;
        }
    }
}
