/*
 * Shows per-ware holdings and per-order holding details in two lists, both filled from
 * TradeRequester replies on one handler. Once the page is visible and prepared, lazyLoad sends
 * both queries. Each reply replaces its list on success or goes to errorHandler on failure.
 */
package com.quarilia.mit_atrade.trapattern.nfxg.trade;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.quarilia.mit_atrade.E72.R;
import com.quarilia.mit_atrade.commons.base.activity.BaseFragment;
import com.quarilia.mit_atrade.commons.base.adapter.BaseListAdapter;
import com.quarilia.mit_atrade.commons.util.ResponseChecker;
import com.quarilia.mit_atrade.trapattern.combo.trade.TradeRequester;
import com.quarilia.mit_atrade.trapattern.nfxg.adapter.OrderDetailAdapter;
import com.quarilia.mit_atrade.trapattern.nfxg.adapter.OwnListAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * NFXG持仓页：按品种的持仓（行上的按钮转到买入或卖出页）与逐笔的持仓明细
 */
public class HoldingsFragment extends BaseFragment {
	BaseListAdapter ownAdapter;
	BaseListAdapter detailAdapter;
	private TradeRequester requester;

	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// what 10010 picks the holdings list; every other code fills the detail list.
			BaseListAdapter adapter = msg.what == 10010 ? ownAdapter : detailAdapter;
			Map<String, Object> result = (Map<String, Object>) msg.obj;
			if (ResponseChecker.isSuccess(result)) {
				adapter.dataList.clear();
				adapter.dataList.addAll((List) result.get("DATAS"));
				adapter.notifyDataSetChanged();
			} else {
				// On failure the rows already shown stay.
				errorHandler.handleError(null, activity, result, true);
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.xg_trade_holdings, container, false);
		requester = new TradeRequester(handler);
		ownAdapter = new OwnListAdapter(activity, new ArrayList());
		((ListView) view.findViewById(R.id.xg_holdings_own_list)).setAdapter(ownAdapter);
		detailAdapter = new OrderDetailAdapter(activity, new ArrayList());
		((ListView) view.findViewById(R.id.xg_holdings_detail_list)).setAdapter(detailAdapter);
		viewPrepared = true;
		lazyLoad();
		return view;
	}

	@Override
	protected void lazyLoad() {
		if (visibleToUser && viewPrepared) {
			requester.queryHoldings();
			// The detail query is sent with an empty serial number.
			requester.queryDetail("");
		}
	}

	@Override
	public void onHostNewIntent() {
		lazyLoad();
	}
}
