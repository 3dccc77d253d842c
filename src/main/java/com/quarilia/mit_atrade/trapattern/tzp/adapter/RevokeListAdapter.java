/*
 * Binds order maps (ORDERNO, TIME, WAREID, WARENAME, BUYORSAL, PRICE, NUM, STATUS) into revoke
 * list items and keeps one inflated view per position. Each row's checkbox gets a
 * RevokeCheckListener that reports selection through the shared handler. The checkbox tag carries
 * the order number, ware ID and order date, and the listener forwards that tag. clearCache has to
 * be called when positions stop matching the same data, because cached views are keyed by position
 * only.
 */
package com.quarilia.mit_atrade.trapattern.tzp.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.quarilia.mit_atrade.E72.R;
import com.quarilia.mit_atrade.commons.base.adapter.BaseListAdapter;
import com.quarilia.mit_atrade.commons.util.ResponseChecker;
import com.quarilia.mit_atrade.commons.util.map.DataMapHelper;
import com.quarilia.mit_atrade.commons.util.number.NumberUtil;

import java.util.ArrayList;
import java.util.Map;

public final class RevokeListAdapter extends BaseListAdapter {
	/**
	 * 消息句柄
	 */
	Handler handler;
	public RevokeListAdapter(Context context, ArrayList dataList, Handler handler) {
		super(context, dataList);
		this.handler = handler;
	}
	/**
	 * 按位置缓存的view对象
	 */
	private SparseArray viewCache = new SparseArray();

	public void clearCache() {
		viewCache.clear();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RevokeViewHolder holder = null;
		// The passed convertView is ignored, and views come only from viewCache.
		View view = (View) viewCache.get(position);
		if (view == null) {
			holder = new RevokeViewHolder();
			view = ((Activity) context).getLayoutInflater().inflate(R.layout.tzp_trade_revoke_list_item,
					null);
			holder.orderNoText = (TextView) view.findViewById(R.id.tv_order_no);// 委托单号
			holder.timeText = (TextView) view.findViewById(R.id.tv_time);// 委托时间
			holder.wareIdText = (TextView) view.findViewById(R.id.tv_ware_id);// 商品ID
			holder.wareNameText = (TextView) view.findViewById(R.id.tv_ware_name);// 商品名称
			holder.trustPriceText = (TextView) view.findViewById(R.id.tv_trust_price);// 委托价格
			holder.trustNumText = (TextView) view.findViewById(R.id.tv_trust_num);// 委托数量
			holder.statusText = (TextView) view.findViewById(R.id.tv_status);// 状态
			holder.buyOrSellText = (TextView) view.findViewById(R.id.tv_buy_or_sal);// 买入或卖出
			holder.selectedCheck = (CheckBox) view.findViewById(R.id.cb_selected);
			view.setTag(holder);
			viewCache.put(position, view);
		} else {
			holder = (RevokeViewHolder) view.getTag();
		}
		// 获得item map数据对象
		Map itemData = (Map) getItem(position);
		// Each field is written only when hasValue is true, so a field missing from a row keeps
		// the text bound earlier to the cached view at that position.
		if (itemData != null) {
			if (DataMapHelper.hasValue(itemData, "ORDERNO"))
				holder.orderNoText.setText((CharSequence) (itemData.get("ORDERNO")));
			if (DataMapHelper.hasValue(itemData, "TIME"))
				ResponseChecker.setFormattedText(holder.timeText, ResponseChecker.TYPE_TEXT, (String) itemData.get("TIME"), ResponseChecker.FORMAT_TIME);
			if (DataMapHelper.hasValue(itemData, "WAREID"))
				holder.wareIdText.setText((CharSequence) (itemData.get("WAREID")));
			if (DataMapHelper.hasValue(itemData, "WARENAME"))
				holder.wareNameText.setText((CharSequence) (itemData.get("WARENAME")));
			if (DataMapHelper.hasValue(itemData, "BUYORSAL")) {
				// Color uses B for red and any other value for green, but text is set only for B
				// or S, so other codes keep the previous label.
				if ("B".equals(itemData.get("BUYORSAL"))) {
					holder.buyOrSellText.setTextColor(context.getResources().getColor(R.color.red));
				} else {
					holder.buyOrSellText.setTextColor(context.getResources().getColor(R.color.green));
				}
				if ("B".equals(itemData.get("BUYORSAL"))) {
					holder.buyOrSellText.setText("买入");
				} else if ("S".equals(itemData.get("BUYORSAL"))) {
					holder.buyOrSellText.setText("卖出");
				}
			}
			if (DataMapHelper.hasValue(itemData, "PRICE")) {
				// A PRICE whose parsed value is 0 shows 市价 (market price), and any other value is
				// formatted by NumberUtil to 2 places.
				if (NumberUtil
						.parse((String) (itemData.get("PRICE")))
						.doubleValue() == 0) {
					holder.trustPriceText.setText("市价");
				} else {
					holder.trustPriceText.setText(NumberUtil.format((String) (itemData
							.get("PRICE")), 2));
				}
			}
			if (DataMapHelper.hasValue(itemData, "NUM"))
				holder.trustNumText.setText(NumberUtil.format((String) (itemData.get("NUM")),
						2));
			if (DataMapHelper.hasValue(itemData, "STATUS")) {
				// Status codes A to D map to four labels, and any other code leaves the status
				// text unchanged.
				if ("A".equals(itemData.get("STATUS"))) {
					holder.statusText.setText("未成交");
				} else if ("B".equals(itemData.get("STATUS"))) {
					holder.statusText.setText("部分成交");
				} else if ("C".equals(itemData.get("STATUS"))) {
					holder.statusText.setText("完全成交");
				} else if ("D".equals(itemData.get("STATUS"))) {
					holder.statusText.setText("已撤单");
				}
			}
			
			// Tag format is ORDERNO,WAREID,ORDERDATE joined by commas, so order 88, ware W1 and
			// date d give "88,W1,d". A missing key puts the text null in its slot.
			holder.selectedCheck.setTag((String)itemData.get("ORDERNO") + "," + (String)itemData.get("WAREID") + "," + (String)itemData.get("ORDERDATE"));
			// A new listener is set on every bind, so the listener in place holds the itemData of
			// the latest getView for this row.
			holder.selectedCheck.setOnCheckedChangeListener(new RevokeCheckListener(this, itemData));
		}

		return view;
	}
}
