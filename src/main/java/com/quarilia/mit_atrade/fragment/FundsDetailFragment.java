/*
 * Screen showing fund balances and deposit and withdrawal records. onCreateView sets up a two-line
 * list over records and starts an AsyncTask that queries funds for the current trader in the
 * background. On success the balance line is filled, and each record in DATAS gains a TITLE before
 * being appended to the list. On failure the result goes to the shared errorHandler, which shows
 * its message.
 */
package com.quarilia.mit_atrade.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.E72.R;
import com.quarilia.mit_atrade.adapter.FundsAdapter;
import com.quarilia.mit_atrade.commons.base.activity.BaseFragment;
import com.quarilia.mit_atrade.commons.util.ResponseChecker;
import com.quarilia.mit_atrade.trapattern.common.bean.TraderInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 资金明细（MTZJ9002）：市场资金、银行资金与出入金记录
 */
public class FundsDetailFragment extends BaseFragment {
	/**
	 * Backing list shared with the SimpleAdapter, so rows appear by adding here and then
	 * notifying; each row shows TITLE over TIME.
	 */
	private final List<Map<String, Object>> records = new ArrayList<Map<String, Object>>();
	private SimpleAdapter adapter;
	private TextView balanceView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.trade_funds_detail, container, false);
		balanceView = (TextView) view.findViewById(R.id.trade_funds_detail_tv_balance);
		adapter = new SimpleAdapter(activity, records, android.R.layout.simple_list_item_2,
				new String[] { "TITLE", "TIME" }, new int[] { android.R.id.text1, android.R.id.text2 });
		((ListView) view.findViewById(R.id.trade_funds_detail_list)).setAdapter(adapter);
		new AsyncTask<Object, Object, Map<String, Object>>() {
			@Override
			protected Map<String, Object> doInBackground(Object... params) {
				// Runs on a worker thread and sends the current trader's customer trade id, money
				// password and trader number.
				TraderInfo session = ATradeApp.traderManager.getCurrentTraderInfo();
				Map<String, String> map = new HashMap<String, String>();
				map.put("CUSTTRADEID", session.getCustTradeId());
				map.put("CUSTMONEYPWD", session.getMoneyPwd());
				map.put("TRADERNO", session.getTraderNo());
				return new FundsAdapter().queryFunds9002(map);
			}

			@Override
			protected void onPostExecute(Map<String, Object> result) {
				// A null result, or one whose STATE is not 0, stops here before any field is read.
				if (!ResponseChecker.isSuccess(result)) {
					errorHandler.handleError(null, activity, result, true);
					return;
				}
				balanceView.setText("市场资金 " + result.get("BALANCE") + "　银行资金 " + result.get("BANKBALANCE"));
				for (Map<String, Object> record : (List<Map<String, Object>>) result.get("DATAS")) {
					// BUSINTYPE "1" gets the deposit label and any other value gets the withdrawal
					// label, followed by the amount; e.g. BUSINTYPE "1" with CHANGEMONEY 500 gives
					// the deposit label and then 500.
					record.put("TITLE", ("1".equals(record.get("BUSINTYPE")) ? "入金 " : "出金 ") + record.get("CHANGEMONEY"));
					records.add(record);
				}
				adapter.notifyDataSetChanged();
			}
		}.execute();
		return view;
	}
}
