/*
 * Opening the end-date picker also arms needQuery, so the next valid date chosen in
 * EndDateSetListener reloads the passed-order list.
 */
package com.quarilia.mit_atrade.trapattern.tzp.trade;

import android.view.View;

final class EndDateClickListener implements View.OnClickListener {
    final PassedOrderFragment owner;

    EndDateClickListener(PassedOrderFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.needQuery = true;
        owner.endDatePicker.show();
    }

}
