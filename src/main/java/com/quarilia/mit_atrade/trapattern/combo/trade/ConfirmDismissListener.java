/*
 * Dismisses the clicked dialog first, then calls StopLossFragment.onConfirmDismissed with the
 * stored panel; the button index is ignored, so every button behaves alike.
 */
package com.quarilia.mit_atrade.trapattern.combo.trade;

import android.content.DialogInterface;

final class ConfirmDismissListener implements DialogInterface.OnClickListener {
    final StopLossFragment panel;

    ConfirmDismissListener(StopLossFragment panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        StopLossFragment.onConfirmDismissed(this.panel);
    }
}
