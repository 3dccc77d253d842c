/*
 * Renders one row per detail record: the side, the ware name followed by its id, the quantity, and
 * four consult figures formatted to two decimals, coloured by sign. Rows are cached per position
 * in a SparseArray instead of reusing the recycled convertView. Each position therefore inflates
 * its layout once and gets that same view back afterwards. Every field is written only when its
 * key has a value. Numeric strings are parsed with Double.valueOf before they are compared.
 */
package com.quarilia.mit_atrade.trapattern.nfxg.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarilia.mit_atrade.E72.R;
import com.quarilia.mit_atrade.commons.base.adapter.BaseListAdapter;
import com.quarilia.mit_atrade.commons.util.ResponseChecker;
import com.quarilia.mit_atrade.commons.util.map.DataMapHelper;
import com.quarilia.mit_atrade.commons.util.display.DensityUtil;
import com.quarilia.mit_atrade.commons.util.number.NumberUtil;

import java.util.ArrayList;
import java.util.Map;

public final class OrderDetailAdapter extends BaseListAdapter {
    /**
     * Maps a list position to the row view inflated for it; entries are only added here, never
     * removed.
     */
    private SparseArray viewCache;

    public OrderDetailAdapter(Context context, ArrayList list) {
        super(context, list);
        viewCache = new SparseArray();
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        OrderDetailHolder holder = null;
        // The convertView passed in is ignored, and the cache alone decides whether a row is
        // inflated or reused.
        if (viewCache.get(position) == null) {
            holder = new OrderDetailHolder();
            convertView = ((Activity) context).getLayoutInflater().inflate(
                    R.layout.xg_trade_order_detail_list_item, null);
            holder.typeView = (TextView) convertView.findViewById(R.id.tv_buy_or_sale);
            holder.wareNameView = (TextView) convertView.findViewById(R.id.tv_ware_name);
            holder.numView = (TextView) convertView.findViewById(R.id.tv_num);
            holder.consultFlatView = (TextView) convertView.findViewById(R.id.tv_consult_flat);
            holder.flatScaleView = (TextView) convertView.findViewById(R.id.tv_flat_scale);
            holder.consultCostView = (TextView) convertView.findViewById(R.id.tv_consulat_cost);
            holder.consultMarkValView = (TextView) convertView.findViewById(R.id.tv_consulat_mark_val);

            convertView.setTag(holder);
            // The holder is attached as the tag before caching, so the reuse branch can read it
            // back with getTag.
            viewCache.put(position, convertView);
        } else {
            convertView = (View) viewCache.get(position);
            holder = (OrderDetailHolder) convertView.getTag();
        }

        Map item = (Map)getItem(position);
        if (item != null) {

            if (DataMapHelper.hasValue(item, "GOODSNUM") && DataMapHelper.hasValue(item, "RHNUMBER")) {
                // A positive GOODSNUM marks a buy; otherwise a positive RHNUMBER marks a sell. For
                // example, GOODSNUM "0" with RHNUMBER "300" takes the sell branch. When neither is
                // positive, the side and quantity keep whatever this position's cached row last
                // showed.
                if (Double.valueOf((String)item.get("GOODSNUM")) > 0) {
                    holder.typeView.setTextColor(ResponseChecker.riseColor);
                    holder.typeView.setText("买");
                    holder.numView.setText(NumberUtil.format((String) item.get("GOODSNUM"), 2));
                } else if (Double.valueOf((String)item.get("RHNUMBER")) > 0) {
                    holder.typeView.setTextColor(ResponseChecker.fallColor);
                    holder.typeView.setText("卖");
                    holder.numView.setText(NumberUtil.format((String)item.get("RHNUMBER"), 2));
                }
            }

            if (DataMapHelper.hasValue(item, "WAREID") && DataMapHelper.hasValue(item, "SWARENAME")) {
                // Names are shrunk when name plus id exceed 4 characters. For example, "AB" with
                // id "123" gives 5 characters and uses little_font_size, while "AB" with "12"
                // keeps normal_font_size.
                if (((String) item.get("SWARENAME") + (String) item.get("WAREID")).length() > 4) {
                    holder.wareNameView.setTextSize(DensityUtil.pxToSp(context.getResources()
                            .getDimension(R.dimen.little_font_size)));
                } else {
                    holder.wareNameView.setTextSize(DensityUtil.pxToSp(context.getResources()
                            .getDimension(R.dimen.normal_font_size)));
                }
                holder.wareNameView.setText((String) item.get("SWARENAME") + (String) item.get("WAREID"));
            }

            if (DataMapHelper.hasValue(item, "CONSULTFLAT")) {
                // The colour follows the sign: below zero uses fallColor, exactly zero flatColor,
                // and above zero riseColor. For example, "-1.5" shows in fallColor.
                if (Double.valueOf((String)item.get("CONSULTFLAT")) < 0) {
                    holder.consultFlatView.setTextColor(ResponseChecker.fallColor);
                } else if (Double.valueOf((String)item.get("CONSULTFLAT")) == 0) {
                    holder.consultFlatView.setTextColor(ResponseChecker.flatColor);
                } else {
                    holder.consultFlatView.setTextColor(ResponseChecker.riseColor);
                }
                holder.consultFlatView.setText(NumberUtil.format((String) item.get("CONSULTFLAT"), 2));
            }

            if (DataMapHelper.hasValue(item, "FLATSCALE")) {
                if (Double.valueOf((String)item.get("FLATSCALE")) < 0) {
                    holder.flatScaleView.setTextColor(ResponseChecker.fallColor);
                } else if (Double.valueOf((String)item.get("FLATSCALE")) == 0) {
                    holder.flatScaleView.setTextColor(ResponseChecker.flatColor);
                } else {
                    holder.flatScaleView.setTextColor(ResponseChecker.riseColor);
                }
                holder.flatScaleView.setText(NumberUtil.format((String) item.get("FLATSCALE"), 2));
                // The percent sign is appended to the already formatted text, so the two calls
                // must stay in this order.
                holder.flatScaleView.setText(holder.flatScaleView.getText() + "%");
            }

            if (DataMapHelper.hasValue(item, "CONSULTCOST")) {
                // Cost and market value are formatted without any colouring.
                holder.consultCostView.setText(NumberUtil.format((String) item.get("CONSULTCOST"), 2));
            }

            if (DataMapHelper.hasValue(item, "CONSULTMARKVAL")) {
                holder.consultMarkValView.setText(NumberUtil.format((String) item.get("CONSULTMARKVAL"), 2));
            }

        }
        return convertView;
    }
}
