/*
 * Shows a holdings table with sortable column headers above a paged order list, which holds
 * revocable orders for kind 0 and transfers for any other kind. onCreateView builds both adapters
 * and hands pull-to-refresh events to PageLoadListener. Once the page is both visible and
 * prepared, lazyLoad requests holdings and page 1 through QueryBuilder. Replies arrive as Message
 * objects, and their what code selects the branch in handleTradeMessage. showPage merges a page
 * into the order adapter using loadDirection and currentPage; lazyLoad sets both before loadPage,
 * so they must hold still until the reply is handled.
 */
package com.quarilia.mit_atrade.trapattern.jq.trade;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.quarilia.mit_atrade.E72.R;
import com.quarilia.mit_atrade.commons.base.activity.BaseFragment;
import com.quarilia.mit_atrade.commons.base.adapter.BaseListAdapter;
import com.quarilia.mit_atrade.commons.util.ResponseChecker;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;
import com.quarilia.mit_atrade.trapattern.jq.adapter.HoldListAdapter;
import com.quarilia.mit_atrade.trapattern.jq.adapter.RevokeQueryAdapter;
import com.quarilia.mit_atrade.trapattern.jq.adapter.TransferQueryAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 交易基类：持仓（可按表头排序）与分页的委托（kind 0）或转让（kind 1）列表；
 * 列表至多保留3页，上拉加载下一页，下拉加载之前的一页
 */
public class TradeBase extends BaseFragment {
	/**
	 * Rows per page. showPage trims the list in blocks of this size, so the three-page window is 3
	 * * ROWS = 60 rows.
	 */
	static final int ROWS = 20;
	/**
	 * What codes read by handleTradeMessage. MSG_WARES has no branch there; the subclass uses it
	 * for its ware list.
	 */
	static final int MSG_PAGE = 10001;
	static final int MSG_HOLDINGS = 10003;
	static final int MSG_WARES = 10004;
	/** 无可加载数据，结束刷新 */
	static final int MSG_END_REFRESH = 20001;
	/**
	 * Row keys given to HoldListAdapter for the holdings table. The subclass hides this with its
	 * own four-key array.
	 */
	private static final String[] HOLD_COLUMNS = { "WAREID", "BAVGPRICE", "BCONTNUM", "CONTNUM", "SAVGPRICE", "SCONTNUM" };

	/**
	 * Sort icons of the holdings headers, in the order set in onCreateView. The subclass replaces
	 * the array with its own three icons.
	 */
	View[] holdSortView;
	View[] orderSortView;
	int holdSortFlag;
	int orderSortFlag;
	Context sortContext;
	BaseListAdapter holdAdapter;
	BaseListAdapter orderAdapter;
	ImageView buyAvgPriceHeader;
	ImageView buyContNumHeader;
	ImageView contNumHeader;
	ImageView sellAvgPriceHeader;
	ImageView sellContNumHeader;
	ImageView orderNumHeader;
	ImageView orderMoneyHeader;
	boolean loading;
	/**
	 * currentPage is the last page requested. totalPages is refreshed from TOTALPAGES on every
	 * successful page.
	 */
	int currentPage;
	int totalPages;
	/** 1 上拉，-1 下拉，0 重新加载 */
	int loadDirection;
	final Handler handler = new TradeHandler(this);
	QueryBuilder queryBuilder;
	PullToRefreshListView orderListView;

	static TradeBase newInstance(int kind) {
		TradeBase page = new TradeBase();
		Bundle args = new Bundle();
		args.putInt("kind", kind);
		page.setArguments(args);
		return page;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.jq_trade_query, container, false);
		int kind = getArguments().getInt("kind");
		sortContext = activity;
		queryBuilder = new QueryBuilder(this, kind);
		holdAdapter = new HoldListAdapter(activity, new ArrayList(), HOLD_COLUMNS);
		((ListView) view.findViewById(R.id.jq_hold_list)).setAdapter(holdAdapter);
		buyAvgPriceHeader = sortHeader(view, R.id.jq_hold_bavgprice, R.id.jq_hold_bavgprice_icon, new BAvgPriceClickListener(this));
		buyContNumHeader = sortHeader(view, R.id.jq_hold_bcontnum, R.id.jq_hold_bcontnum_icon, new BContNumClickListener(this));
		contNumHeader = sortHeader(view, R.id.jq_hold_contnum, R.id.jq_hold_contnum_icon, new ContNumClickListener(this));
		sellAvgPriceHeader = sortHeader(view, R.id.jq_hold_savgprice, R.id.jq_hold_savgprice_icon, new SAvgPriceClickListener(this));
		sellContNumHeader = sortHeader(view, R.id.jq_hold_scontnum, R.id.jq_hold_scontnum_icon, new SContNumClickListener(this));
		holdSortView = new View[] { buyAvgPriceHeader, buyContNumHeader, contNumHeader, sellAvgPriceHeader, sellContNumHeader };
		orderNumHeader = sortHeader(view, R.id.jq_order_num, R.id.jq_order_num_icon, new OrderNumClickListener(this));
		orderMoneyHeader = sortHeader(view, R.id.jq_order_money, R.id.jq_order_money_icon, new CommoneyClickListener(this));
		orderSortView = new View[] { orderNumHeader, orderMoneyHeader };
		// Kind 0 gets revocable orders with the order header shown. Any other kind gets transfers
		// with the header gone.
		orderAdapter = kind == 0 ? new RevokeQueryAdapter(activity, new ArrayList())
				: new TransferQueryAdapter(activity, new ArrayList());
		view.findViewById(R.id.jq_order_header).setVisibility(kind == 0 ? View.VISIBLE : View.GONE);
		orderListView = (PullToRefreshListView) view.findViewById(R.id.jq_order_list);
		orderListView.setAdapter(orderAdapter);
		orderListView.setOnRefreshListener(new PageLoadListener(this));
		// Must be set before lazyLoad, whose guard also needs it. If the page is already visible,
		// the first load starts here; otherwise a later lazyLoad call does it.
		viewPrepared = true;
		lazyLoad();
		return view;
	}

	/** 表头的点击监听设在表头上，返回它的排序图标 */
	static ImageView sortHeader(View view, int id, int iconId, View.OnClickListener listener) {
		// The click goes on the header cell found by id. The icon found by iconId is returned for
		// holdSortView or orderSortView, so both ids must exist in the inflated view.
		view.findViewById(id).setOnClickListener(listener);
		return (ImageView) view.findViewById(iconId);
	}

	@Override
	protected void lazyLoad() {
		// Both flags are required, so nothing is loaded before the views exist or while the page
		// is hidden.
		if (visibleToUser && viewPrepared) {
			queryBuilder.loadHoldings();
			// Resetting to page 1 with direction 0 makes showPage replace the whole list instead
			// of appending to it.
			currentPage = 1;
			loadDirection = 0;
			// Marked as loading before the request goes out; the MSG_PAGE branch clears it.
			beginPageLoad(this);
			queryBuilder.loadPage(currentPage);
		}
	}

	@Override
	public void onHostNewIntent() {
		// Reloads holdings and page 1, subject to the same visibility guard.
		lazyLoad();
	}

	static void beginPageLoad(TradeBase owner) {
		owner.loading = true;
	}

	static void handleTradeMessage(TradeBase owner, Message msg) {
		// MSG_PAGE clears loading and stops the refresh spinner on success and failure alike,
		// because showPage returns normally either way. MSG_END_REFRESH only stops the spinner.
		// Any other code, MSG_WARES included, is ignored.
		switch (msg.what) {
		case MSG_HOLDINGS:
			replaceRows(owner.holdAdapter, (Map<String, Object>) msg.obj);
			break;
		case MSG_PAGE:
			showPage(owner, (Map<String, Object>) msg.obj);
			owner.loading = false;
			owner.orderListView.onRefreshComplete();
			break;
		case MSG_END_REFRESH:
			owner.orderListView.onRefreshComplete();
			break;
		default:
			break;
		}
	}

	static void replaceRows(BaseListAdapter adapter, Map<String, Object> result) {
		// On a failed result the current rows stay. On success DATAS replaces them fully, so an
		// empty DATAS empties the table.
		if (ResponseChecker.isSuccess(result)) {
			adapter.dataList.clear();
			adapter.dataList.addAll((List) result.get("DATAS"));
			adapter.notifyDataSetChanged();
		}
	}

	/** 按加载方向放入一页：上拉追加（超过3页时去掉最前一页），下拉插到前面（去掉最后一页） */
	private static void showPage(TradeBase owner, Map<String, Object> result) {
		// On failure, currentPage steps back by loadDirection. A failed pull-up from page 4
		// returns to 3, a failed pull-down at page 1 returns to 2, and a reload leaves it
		// unchanged.
		if (!ResponseChecker.isSuccess(result)) {
			owner.currentPage -= owner.loadDirection;
			owner.showToast(result.get("MSG") == null ? "网络错误！" : result.get("MSG").toString());
			return;
		}
		owner.totalPages = Integer.parseInt(result.get("TOTALPAGES").toString());
		List rows = (List) result.get("DATAS");
		List data = owner.orderAdapter.dataList;
		if (owner.loadDirection == 0) {
			data.clear();
			data.addAll(rows);
		} else if (owner.loadDirection == 1) {
			data.addAll(rows);
			if (owner.currentPage > 3) {
				data.subList(0, ROWS).clear();
			}
		} else {
			// Pull-down example: the list holds pages 2 to 4 and page 1 is inserted at the front
			// (80 rows). Everything from index 60 on is cut, leaving pages 1 to 3; Math.min keeps
			// the cut valid when fewer than 60 rows are held.
			data.addAll(0, rows);
			data.subList(Math.min(3 * ROWS, data.size()), data.size()).clear();
		}
		owner.orderAdapter.notifyDataSetChanged();
	}
}
