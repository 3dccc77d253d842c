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

/**
 * Adapter for the holdings list, using normal convertView recycling with a view holder.
 */
public final class StoreListAdapter extends BaseListAdapter
{
  public StoreListAdapter(Activity paramActivity, ArrayList paramArrayList)
  {
    super(paramActivity, paramArrayList);
  }

  @Override
  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    StoreViewHolder localStoreViewHolder;
    // Rows are recycled, so every field must be written on each bind or it shows data from another
    // row.
    if (paramView == null)
    {
      localStoreViewHolder = new StoreViewHolder((byte)0);
      // The cast to Activity holds because the constructor only accepts an Activity.
      paramView = ((Activity)context).getLayoutInflater().inflate(R.layout.tzp_trade_store_item, null);
      localStoreViewHolder.codeText = ((TextView)paramView.findViewById(R.id.txtCode));
      localStoreViewHolder.nameText = ((TextView)paramView.findViewById(R.id.txtName));
      localStoreViewHolder.quotientText = ((TextView)paramView.findViewById(R.id.txtQuotient));
      localStoreViewHolder.sellNumText = ((TextView)paramView.findViewById(R.id.txtSellNum));
      localStoreViewHolder.costText = ((TextView)paramView.findViewById(R.id.txtCost));
      localStoreViewHolder.priceText = ((TextView)paramView.findViewById(R.id.txtPrice));
      localStoreViewHolder.profitText = ((TextView)paramView.findViewById(R.id.txtProfit));
      localStoreViewHolder.marketValueText = ((TextView)paramView.findViewById(R.id.txtMarketValue));
      paramView.setTag(localStoreViewHolder);
    }
    else
    {
      localStoreViewHolder = (StoreViewHolder)paramView.getTag();
    }
    // Reads dataList directly, so the position must be within its size.
    Map localMap = (Map)dataList.get(paramInt);
    if (localMap != null)
    {
      // Every value is cast to String, so map values must be Strings or null. Quantities use the
      // quantity style, BSFLOAT uses the rise/fall style, and the rest use the normal style.
      ResponseChecker.setFormattedText(localStoreViewHolder.codeText, ResponseChecker.TYPE_TEXT, (String)localMap.get("WAREID"), ResponseChecker.FORMAT_TEXT);
      ResponseChecker.setFormattedText(localStoreViewHolder.nameText, ResponseChecker.TYPE_TEXT, (String)localMap.get("WARENAME"), ResponseChecker.FORMAT_TEXT);
      ResponseChecker.setFormattedText(localStoreViewHolder.quotientText, ResponseChecker.TYPE_NUMBER, (String)localMap.get("WAREREMAIN"), ResponseChecker.FORMAT_NUMBER);
      ResponseChecker.setFormattedText(localStoreViewHolder.sellNumText, ResponseChecker.TYPE_NUMBER, (String)localMap.get("CANSNUM"), ResponseChecker.FORMAT_NUMBER);
      ResponseChecker.setFormattedText(localStoreViewHolder.costText, ResponseChecker.TYPE_TEXT, (String)localMap.get("COSTPRICE"), ResponseChecker.FORMAT_NUMBER);
      ResponseChecker.setFormattedText(localStoreViewHolder.priceText, ResponseChecker.TYPE_TEXT, (String)localMap.get("NEWPRICE"), ResponseChecker.FORMAT_NUMBER);
      ResponseChecker.setFormattedText(localStoreViewHolder.profitText, ResponseChecker.TYPE_LOSS, (String)localMap.get("BSFLOAT"), ResponseChecker.FORMAT_NUMBER);
      ResponseChecker.setFormattedText(localStoreViewHolder.marketValueText, ResponseChecker.TYPE_TEXT, (String)localMap.get("MARKETVAL"), ResponseChecker.FORMAT_NUMBER);
    }
    return paramView;
  }
}
