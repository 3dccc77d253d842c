/*
 * Shows two OTC quote lists. One is paged: pulling down refreshes it and loading more adds the
 * next page. The other holds all wares and can be sorted by buy or sale price. Both lists share
 * one click listener that asks the host activity to select the tapped ware. Quote pushes received
 * between onResume and onPause update rows in place. lazyLoad runs once the view is ready and
 * visible, and again on a new host intent; it reloads the paged list and starts the full-list
 * query.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.E72.R;
import com.quarilia.mit_atrade.commons.base.activity.BaseFragment;
import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.socket.service.QuoteService;
import com.quarilia.mit_atrade.third.pulltorefresh.OnRefreshListener;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;
import com.quarilia.mit_atrade.trapattern.common.bean.RequestParams;
import com.quarilia.mit_atrade.trapattern.common.bean.TraderInfo;
import com.quarilia.mit_atrade.trapattern.common.task.RequestTask;
import com.quarilia.mit_atrade.trapattern.otc.adapter.QuoteListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * OTC行情：分页的行情列表（下拉刷新，上拉加载下一页）与可按买价、卖价排序的全部品种；行情实时更新；
 * 点一个品种打开下单页
 */
public class OtcTradeFragment extends BaseFragment {
	static final String TAG = Logger.makeLogTag(OtcTradeFragment.class);
	private static final String[] SORT_FIELDS = { "BUYPRICE1", "SALPRICE1" };

	TraderInfo account;
	ArrayList quoteList = new ArrayList();
	ArrayList tradeList = new ArrayList();
	QuoteListAdapter quoteAdapter;
	QuoteListAdapter tradeAdapter;
	PullToRefreshListView quoteListView;
	PullToRefreshListView tradeListView;
	int pageNo = 1;
	boolean loadingMore;
	View[] sortViews;
	boolean sorted;
	String sortField;
	int sortState;
	final RevokeParamBuilder sortHelper = new RevokeParamBuilder();
	private final OtcMessageReceiver receiver = new OtcMessageReceiver(this);

	/** 以推送的行情更新列表中同一品种的行，并记入ATradeApp.wareList */
	static void updateQuotes(List rows, Map<String, Map<String, Object>> wares, Map<String, Object> quote) {
		for (Object row : rows) {
			// The name is saved before putAll and restored after it, so a push never replaces a
			// row's WARENAME. Example: row {WAREID A1, WARENAME X, BUYPRICE1 1} with push {WAREID
			// A1, BUYPRICE1 2} becomes {WAREID A1, WARENAME X, BUYPRICE1 2}.
			if (((Map) row).get("WAREID").equals(quote.get("WAREID"))) {
				String name = (String) ((Map) row).get("WARENAME");
				((Map) row).putAll(quote);
				((Map) row).put("WARENAME", name);
				// The row object itself goes into the shared map, so later changes to the row show
				// there too; every matching row is written, and the last one stays.
				wares.put((String) quote.get("WAREID"), (Map<String, Object>) row);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		account = ATradeApp.traderManager.getCurrentTraderInfo();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.otc_trade, container, false);
		quoteListView = (PullToRefreshListView) view.findViewById(R.id.otc_trade_quote_listview);
		quoteAdapter = new QuoteListAdapter(activity, quoteList);
		quoteListView.setAdapter(quoteAdapter);
		quoteListView.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Pull-down restarts at page 1 and clears loadingMore, while onLoadMore advances
				// pageNo first, so the page number is already set when the task starts.
				pageNo = 1;
				loadingMore = false;
				new OtcTradePageTask(OtcTradeFragment.this).execute();
			}

			@Override
			public void onLoadMore() {
				pageNo++;
				loadingMore = true;
				new OtcTradePageTask(OtcTradeFragment.this).execute();
			}
		});
		tradeListView = (PullToRefreshListView) view.findViewById(R.id.otc_trade_listview);
		tradeAdapter = new QuoteListAdapter(activity, tradeList);
		tradeListView.setAdapter(tradeAdapter);
		// One listener serves both lists; it reads the WAREID of the tapped row from whichever
		// adapter the clicked list holds.
		AdapterView.OnItemClickListener open = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
				((OtcAtyTransSpecialCP) activity).selectWare((String) ((Map) parent.getAdapter().getItem(position)).get("WAREID"));
			}
		};
		((ListView) quoteListView.getRefreshableView()).setOnItemClickListener(open);
		((ListView) tradeListView.getRefreshableView()).setOnItemClickListener(open);
		sortViews = new View[] { view.findViewById(R.id.otc_trade_sort_buy), view.findViewById(R.id.otc_trade_sort_sale) };
		for (int i = 0; i < sortViews.length; i++) {
			// Copied into a final local so each click listener keeps its own column. The listener
			// sits on the parent of each sort icon, so the whole header cell can be clicked.
			final int column = i;
			((View) sortViews[i].getParent()).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					RequestTask.prepare(sortViews);
					// Tapping the same column while the state is 0 gives 1; any other tap gives 0.
					// Example: buy, buy, buy, sale gives 0, 1, 0, 0.
					sortState = SORT_FIELDS[column].equals(sortField) && sortState == 0 ? 1 : 0;
					sortField = SORT_FIELDS[column];
					sorted = true;
					RequestParams params = new RequestParams();
					sortHelper.buildSortParams(params, (ImageView) sortViews[column], sortState, sortField, tradeAdapter);
					new RequestTask().execute(params);
				}
			});
		}
		viewPrepared = true;
		lazyLoad();
		return view;
	}

	@Override
	protected void lazyLoad() {
		// Unlike DealPanel, this reloads every time it runs, not only when the list is empty.
		if (visibleToUser && viewPrepared) {
			reload();
			new OtcTradeQueryTask(this).execute();
		}
	}

	@Override
	public void onHostNewIntent() {
		lazyLoad();
	}

	/** 重新加载分页的行情 */
	void reload() {
		pageNo = 1;
		loadingMore = false;
		new OtcTradePageTask(this).execute();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registered only while resumed and removed in onPause, so pushes stop updating the lists
		// while the page is paused.
		LocalBroadcastManager.getInstance(activity).registerReceiver(receiver, new IntentFilter(QuoteService.ACTION));
	}

	@Override
	public void onPause() {
		super.onPause();
		LocalBroadcastManager.getInstance(activity).unregisterReceiver(receiver);
	}
}
