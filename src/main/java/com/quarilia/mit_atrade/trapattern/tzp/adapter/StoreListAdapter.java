/*
 * Renders holding rows (WAREID, WARENAME, WAREREMAIN, CANSNUM, COSTPRICE, NEWPRICE, BSFLOAT,
 * MARKETVAL) into store list items, recycling views through convertView with a StoreViewHolder
 * tag. Every field is written through ResponseChecker.setFormattedText with a type and format
 * pair, so display rules for text, numbers and profit or loss are decided there rather than here.
 */
package com.quarilia.mit_atrade.trapattern.tzp.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarilia.mit_atrade.E72.R;
import com.quarilia.mit_atrade.commons.base.adapter.BaseListAdapter;
import com.quarilia.mit_atrade.commons.util.ResponseChecker;

import java.util.ArrayList;
import java.util.Map;

public final class StoreListAdapter extends BaseListAdapter
{
  /**
   * Takes an Activity because getView casts context to Activity to reach its layout inflater.
   */
  public StoreListAdapter(Activity activity, ArrayList dataList)
  {
    super(activity, dataList);
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    StoreViewHolder holder;
    // Only a fresh view is inflated and searched; a recycled one already carries its holder as
    // tag, so findViewById runs once per view.
    if (convertView == null)
    {
      holder = new StoreViewHolder();
      convertView = ((Activity)context).getLayoutInflater().inflate(R.layout.tzp_trade_store_item, null);
      holder.codeText = ((TextView)convertView.findViewById(R.id.txtCode));
      holder.nameText = ((TextView)convertView.findViewById(R.id.txtName));
      holder.quotientText = ((TextView)convertView.findViewById(R.id.txtQuotient));
      holder.sellNumText = ((TextView)convertView.findViewById(R.id.txtSellNum));
      holder.costText = ((TextView)convertView.findViewById(R.id.txtCost));
      holder.priceText = ((TextView)convertView.findViewById(R.id.txtPrice));
      holder.profitText = ((TextView)convertView.findViewById(R.id.txtProfit));
      holder.marketValueText = ((TextView)convertView.findViewById(R.id.txtMarketValue));
      convertView.setTag(holder);
    }
    else
    {
      holder = (StoreViewHolder)convertView.getTag();
    }
    // Reads dataList directly by position, and a null entry leaves the recycled view showing its
    // previous row.
    Map item = (Map)dataList.get(position);
    if (item != null)
    {
      ResponseChecker.setFormattedText(holder.codeText, ResponseChecker.TYPE_TEXT, (String)item.get("WAREID"), ResponseChecker.FORMAT_TEXT);
      ResponseChecker.setFormattedText(holder.nameText, ResponseChecker.TYPE_TEXT, (String)item.get("WARENAME"), ResponseChecker.FORMAT_TEXT);
      ResponseChecker.setFormattedText(holder.quotientText, ResponseChecker.TYPE_NUMBER, (String)item.get("WAREREMAIN"), ResponseChecker.FORMAT_NUMBER);
      ResponseChecker.setFormattedText(holder.sellNumText, ResponseChecker.TYPE_NUMBER, (String)item.get("CANSNUM"), ResponseChecker.FORMAT_NUMBER);
      // Cost, new price and market value pass TYPE_TEXT with a number format, while remaining and
      // sellable counts use TYPE_NUMBER.
      ResponseChecker.setFormattedText(holder.costText, ResponseChecker.TYPE_TEXT, (String)item.get("COSTPRICE"), ResponseChecker.FORMAT_NUMBER);
      ResponseChecker.setFormattedText(holder.priceText, ResponseChecker.TYPE_TEXT, (String)item.get("NEWPRICE"), ResponseChecker.FORMAT_NUMBER);
      // Only the floating profit uses TYPE_LOSS.
      ResponseChecker.setFormattedText(holder.profitText, ResponseChecker.TYPE_LOSS, (String)item.get("BSFLOAT"), ResponseChecker.FORMAT_NUMBER);
      ResponseChecker.setFormattedText(holder.marketValueText, ResponseChecker.TYPE_TEXT, (String)item.get("MARKETVAL"), ResponseChecker.FORMAT_NUMBER);
    }
    return convertView;
  }
}
