package com.quarilia.mit_atrade.trapattern.combo.trade;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
    final StopLossFragment panel;

    CancelDialogListener(StopLossFragment panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Closes the dialog first, then lets the fragment react through onCancelDialogDismissed.
        dialogInterface.dismiss();
        StopLossFragment.onCancelDialogDismissed(this.panel);
    }
}
