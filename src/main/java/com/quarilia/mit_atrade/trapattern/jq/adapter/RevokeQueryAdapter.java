/*
 * Binds each order record, a Map of string fields taken from dataList, to a revoke-query row. The
 * row shows the order number, the ware id, a direction label built from BUYORSAL and OPENFLAT, the
 * price ("市价" when it formats to "0"), and the quantity. The record's TIME value goes into two
 * views through ResponseChecker. Row views are cached in a RevokeViewHolder kept as the row tag.
 * The label is coloured red for "B" and green for any other side.
 */
package com.quarilia.mit_atrade.trapattern.jq.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarilia.mit_atrade.E72.R;
import com.quarilia.mit_atrade.commons.base.adapter.BaseListAdapter;
import com.quarilia.mit_atrade.commons.util.ResponseChecker;
import com.quarilia.mit_atrade.commons.util.number.NumberUtil;

import java.util.ArrayList;
import java.util.Map;

public final class RevokeQueryAdapter extends BaseListAdapter {

	private Activity mActivity;

	public RevokeQueryAdapter(Activity activity, ArrayList data) {
		super(activity, data);
		this.mActivity = activity;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		RevokeViewHolder holder = null;
		if (convertView == null) {
			holder = new RevokeViewHolder();
			convertView = mActivity.getLayoutInflater().inflate(R.layout.jq_trade_query_revoke_item, null);
			holder.orderNoTv = (TextView) convertView.findViewById(R.id.trade_query_revoke_orderno_tv);
			holder.timeTv = (TextView) convertView.findViewById(R.id.trade_query_revoke_time_tv);
			holder.wareIdTv = (TextView) convertView.findViewById(R.id.trade_query_revoke_wareid_tv);
			holder.buySalTv = (TextView) convertView.findViewById(R.id.trade_query_revoke_buyorsal_tv);
			holder.trustPriceTv = (TextView) convertView.findViewById(R.id.trade_query_revoke_trustprice_tv);
			holder.trustNumTv = (TextView) convertView.findViewById(R.id.trade_query_revoke_trustnum_tv);
			holder.timeTwoTv = (TextView) convertView.findViewById(R.id.trade_query_revoke_time_two_tv);
			convertView.setTag(holder);
		} else {
			holder = (RevokeViewHolder) convertView.getTag();
		}
		// BUYORSAL and OPENFLAT must be present, since equals is called on them directly below.
		Map record = (Map) dataList.get(position);
		holder.orderNoTv.setText((CharSequence) record.get("ORDERNO"));
		
		holder.wareIdTv.setText((CharSequence) record.get("WAREID"));
		// BUYORSAL "B" picks the buy labels and any other value the sell labels. OPENFLAT "A", "B"
		// or "E" then picks the suffix, and any other value leaves the bare side. For example, B
		// with E gives "买转今", and S with X gives "卖".
		String flat = ((String) record.get("BUYORSAL")).equals("B") ? ((((String) record.get("OPENFLAT")).equals("A")) ? "买订" : (((String) record.get("OPENFLAT")).equals("B") ? "买转" : (((String) record.get("OPENFLAT"))
				.equals("E") ? "买转今" : "买"))) : (((String) record.get("OPENFLAT")).equals("A") ? "卖订" : (((String) record.get("OPENFLAT")).equals("B") ? "卖转" : (((String) record.get("OPENFLAT"))
				.equals("E") ? "卖转今" : "卖")));
		holder.buySalTv.setText(flat);
		String temTrustPrice = (String) record.get("TRUSTPRICE");
		// The price is formatted to two places; only a result of exactly "0" is replaced by "市价".
		holder.trustPriceTv.setText(("0".equals(NumberUtil.formatDecimal(temTrustPrice, 2)) ? "市价" : NumberUtil.formatDecimal(temTrustPrice, 2)));
		holder.trustNumTv.setText((CharSequence) record.get("TRUSTNUM"));
		// Both time views get the same TIME value: the first with TYPE_TIME, the second with
		// TYPE_PRICE, both with FORMAT_TIME.
		bindTime(holder.timeTv, record, ResponseChecker.TYPE_TIME);
		bindTime(holder.timeTwoTv, record, ResponseChecker.TYPE_PRICE);
		if (((String) record.get("BUYORSAL")).equals("B")) {
			holder.buySalTv.setTextColor(mActivity.getResources().getColor(R.color.red));
		} else {
			holder.buySalTv.setTextColor(mActivity.getResources().getColor(R.color.green));
		}

		return convertView;
	}

	/**
	 * Both time views share this helper, so they always show the same source field under different
	 * types.
	 */
	private static void bindTime(TextView view, Map record, int type) {
		String s_time = (String) record.get("TIME");
		ResponseChecker.setFormattedText(view, type, s_time, ResponseChecker.FORMAT_TIME);
	}
}
