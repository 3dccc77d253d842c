/*
 * When the user picks a ware in the selector, records its WAREID and WARENAME from the panel's
 * wareList at the same position and reloads the position for it.
 */
package com.quarilia.mit_atrade.trapattern.combo.trade;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

final class WareSelectListener implements AdapterView.OnItemSelectedListener {
    final StopLossFragment panel;

    WareSelectListener(StopLossFragment panel) {
        this.panel = panel;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // position indexes wareList directly, so the adapter must list wares in the same order.
        this.panel.wareId = (String)((Map) this.panel.wareList.get(position)).get("WAREID");
        this.panel.wareName = (String)((Map) this.panel.wareList.get(position)).get("WARENAME");
        this.panel.loadPosition();
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
