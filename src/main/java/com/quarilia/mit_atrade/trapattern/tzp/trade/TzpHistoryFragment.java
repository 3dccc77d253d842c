/*
 * Shows the TZP trade history for the last thirty days in a pull-to-refresh list backed by
 * PassedOrderAdapter. onCreateView sets up the date labels and the list, marks the view prepared
 * and calls lazyLoad, which loads only when the fragment is also visible. A reload resets to page
 * 1 and clears the load-more flag before TradeQueryTask runs. The task and the refresh callback
 * receive this fragment itself and work on its package-visible fields.
 */
package com.quarilia.mit_atrade.trapattern.tzp.trade;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.E72.R;
import com.quarilia.mit_atrade.commons.base.activity.BaseFragment;
import com.quarilia.mit_atrade.commons.base.adapter.BaseListAdapter;
import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;
import com.quarilia.mit_atrade.trapattern.TradeType;
import com.quarilia.mit_atrade.trapattern.common.bean.TraderInfo;
import com.quarilia.mit_atrade.trapattern.tzp.adapter.PassedOrderAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * TZP成交记录：最近30天，下拉刷新，上拉加载下一页
 */
public class TzpHistoryFragment extends BaseFragment {
	static final String TAG = Logger.makeLogTag(TzpHistoryFragment.class);
	TraderInfo traderInfo;
	TextView beginDateText;
	TextView endDateText;
	/**
	 * Current page, starting at 1; lazyLoad resets it so that a refresh always begins from the
	 * first page.
	 */
	int page = 1;
	boolean isLoadMore;
	PullToRefreshListView refreshListView;
	/**
	 * The adapter is given this same list instance, so it must be changed in place and never
	 * replaced.
	 */
	ArrayList dataList = new ArrayList();
	BaseListAdapter listAdapter;
	Activity hostActivity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.tzp_trade_history, container, false);
		hostActivity = activity;
		traderInfo = ATradeApp.traderManager.getTraderInfo(TradeType.TZP);
		SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);
		beginDateText = (TextView) view.findViewById(R.id.tzp_history_tv_begin);
		endDateText = (TextView) view.findViewById(R.id.tzp_history_tv_end);
		// 30L makes the product a long. 30·24·3600·1000 is 2,592,000,000 ms, which is above the
		// int maximum, so int arithmetic would wrap.
		beginDateText.setText(format.format(new Date(System.currentTimeMillis() - 30L * 24 * 3600 * 1000)));
		endDateText.setText(format.format(new Date()));
		listAdapter = new PassedOrderAdapter(activity, dataList);
		refreshListView = (PullToRefreshListView) view.findViewById(R.id.tzp_history_listview);
		refreshListView.setAdapter(listAdapter);
		refreshListView.setOnRefreshListener(new PullRefreshCallback(this));
		// Set before lazyLoad so that the guard in lazyLoad can pass on first creation.
		viewPrepared = true;
		lazyLoad();
		return view;
	}

	@Override
	protected void lazyLoad() {
		// Both conditions are required, so a hidden tab or a view not yet built loads nothing.
		if (visibleToUser && viewPrepared) {
			isLoadMore = false;
			page = 1;
			queryData();
		}
	}

	@Override
	public void onHostNewIntent() {
		lazyLoad();
	}

	void queryData() {
		new TradeQueryTask(this).execute();
	}
}
