/*
 * Fills recycled rows for held positions with side, quantity, ware name, cost, latest price and
 * profit figures, and wires each row's button to the opposite trade. A buy holding gets a 卖出
 * button backed by SellClickListener, and a sell holding gets a 买入 button backed by
 * BuyClickListener. Each listener keeps its row's map and calls back into the hosting activity
 * through this adapter's context. That activity must therefore be an XGAtyFragmentTransaction for
 * the buttons to work.
 */
package com.quarilia.mit_atrade.trapattern.nfxg.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.quarilia.mit_atrade.E72.R;
import com.quarilia.mit_atrade.commons.base.adapter.BaseListAdapter;
import com.quarilia.mit_atrade.commons.util.ResponseChecker;

import java.util.ArrayList;
import java.util.Map;

public final class OwnListAdapter extends BaseListAdapter {
    public OwnListAdapter(Activity context, ArrayList list) {
        super(context, list);
        // The click listeners read this context to reach the hosting activity.
        this.context = context;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        OwnListHolder holder = null;
        // The layout is inflated only when no recycled view is offered, and the holder stored as
        // its tag saves the lookups on later binds.
        if (convertView == null) {
            holder = new OwnListHolder();
            convertView = ((Activity) context).getLayoutInflater().inflate(
                    R.layout.xg_trade_own_list_item, null);
            holder.typeView = (TextView) convertView.findViewById(R.id.xg_own_lv_item_type);
            holder.wareNameView = (TextView) convertView.findViewById(R.id.xg_own_lv_item_warename);
            holder.numView = (TextView) convertView.findViewById(R.id.xg_own_lv_item_num);
            holder.consultFlatView = (TextView) convertView.findViewById(R.id.xg_own_lv_item_consultflat);
            holder.flatScaleView = (TextView) convertView.findViewById(R.id.xg_own_lv_item_flatscale);
            holder.consultCostView = (TextView) convertView.findViewById(R.id.xg_own_lv_item_consultcost);
            holder.newPriceView = (TextView) convertView.findViewById(R.id.xg_own_lv_item_newprice);
            holder.operateButton = (Button) convertView.findViewById(R.id.xg_own_lv_item_operate);

            convertView.setTag(holder);
        }else {
            holder = (OwnListHolder) convertView.getTag();
        }

        // GOODSNUM and RHNUMBER are read as strings and compared without a null check, so every
        // row must carry both keys.
        Map map = (Map) dataList.get(position);

        // Quantities are compared as the literal text "0". A held buy has GOODSNUM non-zero and
        // RHNUMBER "0"; a held sell is the reverse. When both or neither are "0", type and count
        // keep the values left on the recycled view, and the button opens no tab.
        if (!((String) map.get("GOODSNUM")).equals("0") && ((String) map.get("RHNUMBER")).equals("0")) {
            ResponseChecker.setFormattedText(
                    holder.typeView, ResponseChecker.TYPE_BUY, "买", ResponseChecker.FORMAT_TEXT);
            holder.operateButton.setText("卖出");
            holder.numView.setText((String) map.get("GOODSNUM"));
            // A new listener is built on every bind, so a recycled button acts on this position's
            // map rather than one from an earlier row.
            holder.operateButton.setOnClickListener(new SellClickListener(this, map));
        } else if (((String) map.get("GOODSNUM")).equals("0") && !((String) map.get("RHNUMBER")).equals("0")) {
            ResponseChecker.setFormattedText(
                    holder.typeView, ResponseChecker.TYPE_SELL, "卖", ResponseChecker.FORMAT_TEXT);
            holder.operateButton.setText("买入");
            holder.numView.setText((String) map.get("RHNUMBER"));
            holder.operateButton.setOnClickListener(new BuyClickListener(this, map));
        } else {
            holder.operateButton.setOnClickListener(null);
        }
        holder.wareNameView.setText((String) map.get("SWARENAME"));
        // Cost and latest price are shown exactly as received, with no formatting or colouring.
        holder.consultCostView.setText((CharSequence) map.get("CONSULTCOST"));
        holder.newPriceView.setText((CharSequence) map.get("NEWPRICE"));

        ResponseChecker.setFormattedText(
                holder.consultFlatView, ResponseChecker.TYPE_LOSS, (String)map.get("CONSULTFLAT"), ResponseChecker.FORMAT_PRICE);
        ResponseChecker.setFormattedText(
                holder.flatScaleView, ResponseChecker.TYPE_LOSS, (String)map.get("FLATSCALE"), ResponseChecker.FORMAT_PRICE);
        // The percent sign is added after setFormattedText has written the value, so the two calls
        // must stay in this order.
        holder.flatScaleView.setText(holder.flatScaleView.getText() + "%");
        return convertView;
    }

}
