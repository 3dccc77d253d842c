/*
 * Closes the dialog whose button was pressed, then hands control to
 * StopLossFragment.onCancelDialogDismissed for the panel given at construction.
 */
package com.quarilia.mit_atrade.trapattern.combo.trade;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
    final StopLossFragment panel;

    CancelDialogListener(StopLossFragment panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        StopLossFragment.onCancelDialogDismissed(this.panel);
    }
}
