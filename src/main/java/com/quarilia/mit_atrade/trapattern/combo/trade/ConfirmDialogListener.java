/*
 * Handles a dialog click by dismissing the dialog first and then calling the fragment's
 * onDialogConfirmed, so the confirmed action runs once the dialog is closed.
 */
package com.quarilia.mit_atrade.trapattern.combo.trade;

import android.content.DialogInterface;

final class ConfirmDialogListener
        implements DialogInterface.OnClickListener
{
    ConfirmDialogListener(ComboOrderFragment2 fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        fragment.onDialogConfirmed();
    }

    final ComboOrderFragment2 fragment;
}
