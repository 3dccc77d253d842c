/*
 * Copies the price of a tapped sell-side row into priceEdit when autoFillPrice is on, by the same
 * rules as the buy list.
 */
package com.quarilia.mit_atrade.trapattern.nfxg.trade;

import android.view.View;
import android.widget.AdapterView;

import com.quarilia.mit_atrade.commons.util.number.NumberUtil;

import java.util.HashMap;

/**
 * 卖盘列表点击事件监听
 *
 */
final class SellListItemClickListener implements AdapterView.OnItemClickListener {
    final TradeFragment fragment;

    SellListItemClickListener(TradeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view,
            int position, long id) {
        HashMap item = (HashMap) fragment.sellList.getItem(position);

        // A row priced "--", or one that parses to zero such as "0", is ignored. Otherwise the
        // raw, untrimmed PRICE text is copied; for example, " 12.5" keeps its leading space.
        if (fragment.autoFillPrice
                && !"--".equals(item.get("PRICE").toString().trim())
                && !(NumberUtil.parse(item.get("PRICE").toString()
                        .trim()).doubleValue() == 0)) {
            // 填充价格
            fragment.priceEdit.setText(
                    item.get("PRICE").toString());
        }
    }
}
