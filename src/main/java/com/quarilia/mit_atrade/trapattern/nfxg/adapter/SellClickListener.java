/*
 * Handles the sell button of a position row by opening the sell page of the hosting activity for
 * that row's map. The adapter's context must be an XGAtyFragmentTransaction, because it is cast to
 * that type.
 */
package com.quarilia.mit_atrade.trapattern.nfxg.adapter;

import android.view.View;

import com.quarilia.mit_atrade.trapattern.combo.trade.XGAtyFragmentTransaction;

import java.util.Map;

final class SellClickListener
        implements View.OnClickListener
{
    SellClickListener(OwnListAdapter ownListAdapter, Map map)
    {
        this.ownListAdapter = ownListAdapter;
        this.map = map;
    }

    @Override
    public final void onClick(View view)
    {
        ((XGAtyFragmentTransaction)ownListAdapter.context).openSellTab(map);
    }

    final OwnListAdapter ownListAdapter;
    /**
     * The row's data map is fixed when the listener is built, so a recycled row needs a new
     * listener to act on different data.
     */
    private final Map map;
}
