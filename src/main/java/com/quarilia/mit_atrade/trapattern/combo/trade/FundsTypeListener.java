/*
 * Maps whichever of the three funds radio buttons becomes checked to a funds type on
 * TradeFundsFragment (pay 0, gain 1, detail 2), then asks that fragment to swap in the matching
 * child view.
 */
package com.quarilia.mit_atrade.trapattern.combo.trade;

import android.widget.CompoundButton;

import com.quarilia.mit_atrade.E72.R;

final class FundsTypeListener implements CompoundButton.OnCheckedChangeListener {
    final TradeFundsFragment fundsFragment;

    FundsTypeListener(TradeFundsFragment fragment) {
        this.fundsFragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        // Calls with checked false are ignored, so only a button becoming checked changes the
        // view.
        if (checked) {
            switch(button.getId()) {
                case R.id.xg_funds_bt_pay:
                    this.fundsFragment.fundsType = 0;
                    break;
                case R.id.xg_funds_bt_gain:
                    this.fundsFragment.fundsType = 1;
                    break;
                case R.id.xg_funds_bt_detail:
                    this.fundsFragment.fundsType = 2;
                    break;
            }

            // An unmatched id keeps the previous fundsType but still reloads the child view.
            this.fundsFragment.showFundsFragment();
        }
    }
}
