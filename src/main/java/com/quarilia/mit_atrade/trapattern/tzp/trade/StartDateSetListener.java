package com.quarilia.mit_atrade.trapattern.tzp.trade;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.text.ParseException;
import java.util.Date;

/**
 * Handles the start-date picker's result by writing the date into the start-date view as
 * zero-padded yyyy/MM/dd. It then re-parses both views with the fragment's dateFormat and either
 * warns with a toast or reloads the history. It follows EndDateSetListener's steps but also
 * rejects a start date later than now.
 */
final class StartDateSetListener implements DatePickerDialog.OnDateSetListener {
    final PassedOrderFragment owner;

    StartDateSetListener(PassedOrderFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int monthOfYear,
                          int dayOfMonth) {
        owner.year = year;
        // The picker's month is zero-based; month index 0 and day 9 are written as .../01/09.
        owner.month = monthOfYear + 1;
        owner.day = dayOfMonth;
        if (owner.month < 10) {
            if (dayOfMonth < 10) {
                owner.startDateView.setText(owner.year + "/0" + owner.month + "/0"
                        + owner.day);
            } else {
                owner.startDateView.setText(owner.year + "/0" + owner.month + "/"
                        + owner.day);
            }
        } else {
            if (dayOfMonth < 10) {
                owner.startDateView.setText(owner.year + "/" + owner.month + "/0"
                        + owner.day);
            } else {
                owner.startDateView.setText(owner.year + "/" + owner.month + "/"
                        + owner.day);
            }
        }
        try {
            Date startDate = owner.dateFormat.parse(owner.startDateView.getText()
                    .toString());
            Date endDate = owner.dateFormat.parse(owner.endDateView.getText()
                    .toString());
            // Checks run in order (start in the future, start after end, end in the future) and
            // only the first failure is shown. Parsed dates fall at midnight, so a pick of today
            // is never later than now and does load.
            if (startDate.after(new Date())) {
                owner.showToast("开始日期还没发生！！！");
            } else if (startDate.after(endDate)) {
                owner.showToast("结束日期早于开始日期！！！");
            } else if (endDate.after(new Date())) {
                owner.showToast("结束日期还没发生！！！");
            } else {
                if (owner.needQuery) {
                    // Clearing needQuery before loading means a repeat callback for one click does
                    // not load twice; a toast above leaves it set for the next pick.
                    owner.needQuery = false;
                    owner.loadHistory();
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
}
