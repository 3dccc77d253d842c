package com.quarilia.mit_atrade.trapattern.tzp.trade;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.text.ParseException;
import java.util.Date;

/**
 * Handles the end-date picker's result by writing the picked date into the end-date view as
 * zero-padded yyyy/MM/dd. It then re-parses both date views with the fragment's dateFormat and
 * either warns with a toast or reloads the history. It shares year, month, day, needQuery and the
 * two date views with PassedOrderFragment and StartDateSetListener.
 */
final class EndDateSetListener implements DatePickerDialog.OnDateSetListener {

    final PassedOrderFragment owner;

    EndDateSetListener(PassedOrderFragment owner) {
        this.owner = owner;
    }



    @Override
    public final void onDateSet(DatePicker view, int year, int monthOfYear,
                          int dayOfMonth) {
        owner.year = year;
        // The picker's month is zero-based, so one is added before display; a pick of month index
        // 2 and day 5 is written as .../03/05.
        owner.month = monthOfYear + 1;
        owner.day = dayOfMonth;
        // Padding is added by hand so the text matches dateFormat's yyyy/MM/dd pattern and parses
        // back below.
        if (owner.month < 10) {
            if (dayOfMonth < 10) {
                owner.endDateView.setText(owner.year + "/0" + owner.month + "/0"
                        + owner.day);
            } else {
                owner.endDateView.setText(owner.year + "/0" + owner.month + "/"
                        + owner.day);
            }
        } else {
            if (dayOfMonth < 10) {
                owner.endDateView.setText(owner.year + "/" + owner.month + "/0"
                        + owner.day);
            } else {
                owner.endDateView.setText(owner.year + "/" + owner.month + "/"
                        + owner.day);
            }
        }
        try {
            Date startDate = owner.dateFormat.parse(owner.startDateView.getText()
                    .toString());
            Date endDate = owner.dateFormat.parse(owner.endDateView.getText()
                    .toString());
            // After either warning needQuery is still set, so a later valid pick still loads.
            if (startDate.after(endDate)) {
                owner.showToast("结束日期早于开始日期！！！");
            } else if (endDate.after(new Date())) {
                owner.showToast("结束日期还没发生！！！");
            } else {
                if (owner.needQuery) {
                    // needQuery is cleared before loading, so a second date-set callback after one
                    // click does not start another load.
                    owner.needQuery = false;
                    owner.loadHistory();
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
}
