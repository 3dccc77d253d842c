/*
 * Binds each transfer record, a Map of strings taken from dataList, to a row. The flat number and
 * ware id are shown as they are, and a direction label is chosen from FLAGBS. The time, both
 * prices, the quantity and the loss are formatted through ResponseChecker.setFormattedText. Row
 * views are looked up once and kept in a TransferViewHolder on the row tag.
 */
package com.quarilia.mit_atrade.trapattern.jq.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarilia.mit_atrade.E72.R;
import com.quarilia.mit_atrade.commons.base.adapter.BaseListAdapter;
import com.quarilia.mit_atrade.commons.util.ResponseChecker;

import java.util.ArrayList;
import java.util.Map;

public final class TransferQueryAdapter extends BaseListAdapter {

	private Activity mActivity;

	public TransferQueryAdapter(Activity activity, ArrayList data) {
		super(activity, data);
		this.mActivity = activity;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		TransferViewHolder holder = null;
		if (convertView == null) {
			holder = new TransferViewHolder();
			convertView = mActivity.getLayoutInflater().inflate(R.layout.jq_trade_query_transfer_item, null);

			holder.flatNoTv = (TextView) convertView.findViewById(R.id.trade_query_transfer_flatno_tv);
			holder.sTimeTv = (TextView) convertView.findViewById(R.id.trade_query_transfer_stime_tv);
			holder.wareIdTv = (TextView) convertView.findViewById(R.id.trade_query_transfer_wareid_tv);
			holder.flagBsTv = (TextView) convertView.findViewById(R.id.trade_query_transfer_flagbs_tv);
			holder.bPriceTv = (TextView) convertView.findViewById(R.id.trade_query_transfer_bprice_tv);
			holder.sPriceTv = (TextView) convertView.findViewById(R.id.trade_query_transfer_sprice_tv);
			holder.flatNumTv = (TextView) convertView.findViewById(R.id.trade_query_transfer_flatnum_tv);
			holder.flatLoseTv = (TextView) convertView.findViewById(R.id.trade_query_transfer_flatlose_tv);

			convertView.setTag(holder);
		} else {
			holder = (TransferViewHolder) convertView.getTag();
		}
		// Each dataList entry must be a Map, or this cast throws.
		Map record = (Map) dataList.get(position);

		holder.flatNoTv.setText((CharSequence) record.get("FLATNO"));
		holder.wareIdTv.setText((CharSequence) record.get("WAREID"));
		// FLAGBS "B" shows "卖订->买转" in green; any other value, including lower-case "b", shows
		// "买订->卖转" in red. FLAGBS must be present, since equals is called on it.
		holder.flagBsTv.setText((((String) record.get("FLAGBS")).equals("B") ? "卖订->买转" : "买订->卖转"));
		if (((String) record.get("FLAGBS")).equals("B")) {
			holder.flagBsTv.setTextColor(mActivity.getResources().getColor(R.color.green));
		} else {
			holder.flagBsTv.setTextColor(mActivity.getResources().getColor(R.color.red));
		}

		ResponseChecker.setFormattedText(holder.sTimeTv, ResponseChecker.TYPE_TIME, (String) record.get("S_TIME"),
				ResponseChecker.FORMAT_TIME);

		ResponseChecker.setFormattedText(holder.bPriceTv, ResponseChecker.TYPE_PRICE, (String) record.get("B_PRICE"),
				ResponseChecker.FORMAT_PRICE);
		ResponseChecker.setFormattedText(holder.sPriceTv, ResponseChecker.TYPE_PRICE, (String) record.get("S_PRICE"),
				ResponseChecker.FORMAT_PRICE);

		// The quantity uses TYPE_NUMBER with the same FORMAT_PRICE argument as the two prices
		// above.
		ResponseChecker.setFormattedText(holder.flatNumTv, ResponseChecker.TYPE_NUMBER, (String) record.get("FLATNUM"),
				ResponseChecker.FORMAT_PRICE);

		// The loss has its own TYPE_LOSS and is also formatted with FORMAT_PRICE.
		ResponseChecker.setFormattedText(holder.flatLoseTv, ResponseChecker.TYPE_LOSS, (String) record.get("FLATLOSE"),
				ResponseChecker.FORMAT_PRICE);
		return convertView;
	}
}
