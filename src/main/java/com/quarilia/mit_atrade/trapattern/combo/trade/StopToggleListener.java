/*
 * Shows or hides the stop-loss and stop-profit input sections as their toggles change, keeping
 * each field empty while its section is hidden.
 */
package com.quarilia.mit_atrade.trapattern.combo.trade;

import android.view.View;
import android.widget.CompoundButton;

import com.quarilia.mit_atrade.E72.R;

final class StopToggleListener implements CompoundButton.OnCheckedChangeListener {
    final StopLossFragment panel;

    StopToggleListener(StopLossFragment panel) {
        this.panel = panel;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch(compoundButton.getId()) {
            case R.id.xg_zszy_toggle_zs:
                // Visibility follows the checked state directly, so turning the toggle back on
                // restores the section but not the cleared price.
                this.panel.stopLossLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                // Clearing the hidden field makes StopLossSubmitTask send "0" for that price, since
                // it maps an empty field to "0".
                if (!isChecked) {
                    this.panel.stopLossEdit.setText("");
                }
                break;
            case R.id.xg_zszy_toggle_zy:
                this.panel.stopProfitLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                // Same rule for stop profit: an unchecked toggle both hides the section and clears
                // its price.
                if (!isChecked) {
                    this.panel.stopProfitEdit.setText("");
                }
                break;
        }
    }
}
