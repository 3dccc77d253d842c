/*
 * Toggles the fourth column's sort order on each click and requests a re-sort. It resets the sort
 * buttons, then builds request params for the FLAT_DIFF field through the fragment's sorter,
 * passing the fourth sort button, the new order and the adapter. Finally it runs a new RequestTask
 * with those params.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.view.View;

import com.quarilia.mit_atrade.trapattern.common.bean.RequestParams;
import com.quarilia.mit_atrade.trapattern.common.task.RequestTask;

final class SortClickListener implements View.OnClickListener {
    final OtcDealFragment fragment;

    SortClickListener(OtcDealFragment owner) {
        this.fragment = owner;
    }

    @Override
    public final void onClick(View v) {
        RequestTask.prepare(fragment.sortButtons);
        RequestParams param = new RequestParams();
        // The order alternates: 0 becomes 1 and 1 becomes 0, so repeated clicks go 1, 0, 1.
        if (fragment.sortOrder == 1) {
            fragment.sortOrder = 0;
        } else {
            fragment.sortOrder = 1;
        }
        fragment.sorter.buildSortParams(param, fragment.sortButtonFour, fragment.sortOrder,
                "FLAT_DIFF", fragment.adapter);
        new RequestTask().execute(param);
    }
}
