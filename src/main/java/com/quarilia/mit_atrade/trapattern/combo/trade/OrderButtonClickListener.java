/*
 * Routes the stop-order panel's step buttons and its submit button. For the four price buttons it
 * picks a min and max bound from the panel's limitDown, newPrice and limitUp according to
 * positionType, then calls StopLossFragment.adjustPrice to lower or raise the stop-loss or
 * stop-profit field within that range. The quantity buttons call adjustNum with positionNum, and
 * submit calls submitStopOrder. All bounds and positionType are the values LoadPositionTask last
 * stored.
 */
package com.quarilia.mit_atrade.trapattern.combo.trade;

import android.view.View;

import com.quarilia.mit_atrade.E72.R;

final class OrderButtonClickListener implements View.OnClickListener {
    final StopLossFragment panel;

    OrderButtonClickListener(StopLossFragment panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View view) {
        // Both bounds start empty and stay empty if positionType is outside 0 to 2.
        String minLimit = "";
        String maxLimit = "";
        switch(view.getId()) {
            case R.id.xg_zszy_btn_price_loss_reduce:
                // Stop-loss range by position: 0 (unknown side) uses the full limitDown to limitUp
                // band, 1 (buy) limitDown to newPrice, 2 (sell) newPrice to limitUp; e.g. a buy at
                // market 100 with limit down 90 confines stop loss to 90 to 100.
                switch(this.panel.positionType) {
                    case 0:
                        minLimit = this.panel.limitDown;
                        maxLimit = this.panel.limitUp;
                        break;
                    case 1:
                        minLimit = this.panel.limitDown;
                        maxLimit = this.panel.newPrice;
                        break;
                    case 2:
                        minLimit = this.panel.newPrice;
                        maxLimit = this.panel.limitUp;
                        break;
                }
                // false steps the price down; the raise case below passes true with the same
                // bounds.
                StopLossFragment.adjustPrice(this.panel, minLimit, maxLimit, false, this.panel.stopLossEdit);
                break;
            case R.id.xg_zszy_btn_price_loss_raise:
                switch(this.panel.positionType) {
                    case 0:
                        minLimit = this.panel.limitDown;
                        maxLimit = this.panel.limitUp;
                        break;
                    case 1:
                        minLimit = this.panel.limitDown;
                        maxLimit = this.panel.newPrice;
                        break;
                    case 2:
                        minLimit = this.panel.newPrice;
                        maxLimit = this.panel.limitUp;
                        break;
                }
                // Same bounds as the reduce case, since only the step direction differs.
                StopLossFragment.adjustPrice(this.panel, minLimit, maxLimit, true, this.panel.stopLossEdit);
                break;
            case R.id.xg_zszy_btn_price_profit_reduce:
                // Stop-profit ranges mirror stop loss: buy uses newPrice to limitUp, sell
                // limitDown to newPrice, unknown the full band.
                switch(this.panel.positionType) {
                    case 0:
                        minLimit = this.panel.limitDown;
                        maxLimit = this.panel.limitUp;
                        break;
                    case 1:
                        minLimit = this.panel.newPrice;
                        maxLimit = this.panel.limitUp;
                        break;
                    case 2:
                        minLimit = this.panel.limitDown;
                        maxLimit = this.panel.newPrice;
                        break;
                }
                StopLossFragment.adjustPrice(this.panel, minLimit, maxLimit, false, this.panel.stopProfitEdit);
                break;
            case R.id.xg_zszy_btn_price_profit_raise:
                switch(this.panel.positionType) {
                    case 0:
                        minLimit = this.panel.limitDown;
                        maxLimit = this.panel.limitUp;
                        break;
                    case 1:
                        minLimit = this.panel.newPrice;
                        maxLimit = this.panel.limitUp;
                        break;
                    case 2:
                        minLimit = this.panel.limitDown;
                        maxLimit = this.panel.newPrice;
                        break;
                }
                StopLossFragment.adjustPrice(this.panel, minLimit, maxLimit, true, this.panel.stopProfitEdit);
                break;
            case R.id.xg_zszy_btn_num_reduce:
                // positionNum is passed with the field, and the boolean again selects raise (true)
                // or lower (false).
                StopLossFragment.adjustNum(this.panel, this.panel.positionNum, false, this.panel.numEdit);
                break;
            case R.id.xg_zszy_btn_num_raise:
                StopLossFragment.adjustNum(this.panel, this.panel.positionNum, true, this.panel.numEdit);
                break;
            case R.id.xg_zszy_btn_submit:
                StopLossFragment.submitStopOrder(this.panel);
                break;
        }
    }
}
