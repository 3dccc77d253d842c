/*
 * Drives the TZP order screen. A worker thread loads wares and holdings and posts them to
 * resultHandler as messages 1 and 2, and handleResult copies their DATAS lists into the shared
 * backing lists and notifies the adapters. Choosing a ware in the spinner sets wareMap and
 * rebuilds five sell and five buy price rows. confirmOrder checks the inputs, disables the confirm
 * button and asks for confirmation before submitOrder starts SubmitOrderTask. Order results arrive
 * under TradePresenter.MSG_ORDER, and a success clears the quantity and reloads both lists.
 */
package com.quarilia.mit_atrade.trapattern.tzp.trade;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.SimpleAdapter;
import android.widget.Spinner;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.E72.R;
import com.quarilia.mit_atrade.commons.base.activity.BaseFragment;
import com.quarilia.mit_atrade.commons.util.ResponseChecker;
import com.quarilia.mit_atrade.commons.widget.dialog.ConfirmDialog;
import com.quarilia.mit_atrade.commons.widget.dialog.ProgressDialog;
import com.quarilia.mit_atrade.trapattern.TradeType;
import com.quarilia.mit_atrade.trapattern.common.bean.TraderInfo;
import com.quarilia.mit_atrade.trapattern.tzp.TradeApi;
import com.quarilia.mit_atrade.trapattern.tzp.adapter.StoreListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * TZP下单页：持仓（按表头排序）与品种列表，选择品种，点价格填入，限价买入、买入或卖出，确认后以令牌提交；
 * 持仓列表上下滑动隐藏或显示上方面板
 */
public class TzpTradeFragment extends BaseFragment {
	private static final int MSG_WARES = 1;
	private static final int MSG_HOLDINGS = 2;
	/**
	 * Indexed by orderType, so the entries must stay in the order limit buy, buy, sell.
	 */
	private static final String[] ORDER_TYPES = { "限价买入", "买入", "卖出" };

	Button confirmButton;
	ProgressDialog progressDialog;
	/**
	 * Background loads and the trade presenter both post here, and handleResult tells the messages
	 * apart by what.
	 */
	final Handler resultHandler = new ResultHandler(this);
	boolean isAnimating;
	boolean justPulledUp;
	boolean isPullUp;
	boolean isPullDown;
	boolean isPanelHidden;
	float lastTouchX;
	float lastTouchY;
	int moveCount;
	int firstVisibleItem;
	View topPanel;
	View contentLayout;
	ListView overlayListView;
	Animation.AnimationListener animationListener = new ListExpandAnimListener(this);
	boolean isLimitPrice = true;
	EditText priceEdit;
	EditText numEdit;
	SimpleAdapter priceListAdapter;
	SimpleAdapter secondPriceListAdapter;
	StoreListAdapter storeAdapter;
	ArrayList storeList = new ArrayList();
	SimpleAdapter wareAdapter;
	SimpleAdapter wareSpinnerAdapter;
	Spinner wareSpinner;
	View selectedItemView;
	int sortOrder;
	final SortHelper sortHelper = new SortHelper();
	ImageView bsFloatHeader;
	ImageView cansNumHeader;
	ImageView newPriceHeader;
	/** 0 限价买入，1 买入，2 卖出 */
	int orderType;
	Map wareMap;
	/**
	 * Shares resultHandler, so order results come back on the same handler as the ware and holding
	 * lists.
	 */
	final TradePresenter tradePresenter = new TradePresenter(resultHandler);
	/**
	 * One list backs both the spinner adapter and the ware list adapter, so both adapters must be
	 * notified after every change.
	 */
	private final List<Map<String, Object>> wares = new ArrayList<Map<String, Object>>();
	/**
	 * The sell and buy lists are refilled in place by fillPrices; their adapters hold these exact
	 * instances.
	 */
	private final List<HashMap<String, String>> sellPrices = new ArrayList<HashMap<String, String>>();
	private final List<HashMap<String, String>> buyPrices = new ArrayList<HashMap<String, String>>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.tzp_trade, container, false);
		progressDialog = ProgressDialog.createDialog(activity);
		topPanel = view.findViewById(R.id.tzp_trade_top_panel);
		topPanel.setOnClickListener(new HideKeyboardListener(this));
		contentLayout = view.findViewById(R.id.tzp_trade_content);
		wareSpinner = (Spinner) view.findViewById(R.id.tzp_trade_ware_spinner);
		wareSpinnerAdapter = new SimpleAdapter(activity, wares, android.R.layout.simple_spinner_item,
				new String[] { "WARENAME" }, new int[] { android.R.id.text1 });
		wareSpinner.setAdapter(wareSpinnerAdapter);
		wareSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View item, int position, long id) {
				// The spinner's adapter items are the ware maps themselves, so wareMap is the
				// quote row for the chosen ware.
				wareMap = (Map) wareSpinnerAdapter.getItem(position);
				fillPrices(wareMap);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		ListView sellList = (ListView) view.findViewById(R.id.tzp_trade_price_list);
		priceListAdapter = priceAdapter(sellPrices);
		sellList.setAdapter(priceListAdapter);
		sellList.setOnItemClickListener(new PriceItemClickListener(this));
		ListView buyList = (ListView) view.findViewById(R.id.tzp_trade_second_price_list);
		secondPriceListAdapter = priceAdapter(buyPrices);
		buyList.setAdapter(secondPriceListAdapter);
		buyList.setOnItemClickListener(new SecondPriceItemClickListener(this));
		((RadioGroup) view.findViewById(R.id.tzp_trade_order_type)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any checked id other than the two named ones maps to 2, sell.
				orderType = checkedId == R.id.tzp_trade_type_limit_buy ? 0 : checkedId == R.id.tzp_trade_type_buy ? 1 : 2;
			}
		});
		priceEdit = (EditText) view.findViewById(R.id.tzp_trade_price);
		numEdit = (EditText) view.findViewById(R.id.tzp_trade_num);
		((CheckBox) view.findViewById(R.id.tzp_trade_limit)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean checked) {
				// Only matters for buy and sell; a limit buy always needs a price.
				isLimitPrice = checked;
			}
		});
		confirmButton = (Button) view.findViewById(R.id.tzp_trade_confirm);
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmOrder();
			}
		});
		storeAdapter = new StoreListAdapter(activity, storeList);
		overlayListView = (ListView) view.findViewById(R.id.tzp_trade_store_list);
		overlayListView.setAdapter(storeAdapter);
		overlayListView.setOnItemClickListener(new QuoteItemClickListener(this));
		overlayListView.setOnTouchListener(new PanelTouchListener(this));
		overlayListView.setOnScrollListener(new ListScrollListener(this));
		// Each header view gets its sort listener, and the returned icon is kept so the listeners
		// can show the sort direction.
		cansNumHeader = header(view, R.id.tzp_trade_header_cansnum, R.id.tzp_trade_header_cansnum_icon, new CansNumSortListener(this));
		newPriceHeader = header(view, R.id.tzp_trade_header_newprice, R.id.tzp_trade_header_newprice_icon, new NewPriceSortListener(this));
		bsFloatHeader = header(view, R.id.tzp_trade_header_bsfloat, R.id.tzp_trade_header_bsfloat_icon, new BsFloatSortListener(this));
		ListView wareList = (ListView) view.findViewById(R.id.tzp_trade_ware_list);
		// Shows the same wares as the spinner, two lines per ware: name and newest price.
		wareAdapter = new SimpleAdapter(activity, wares, android.R.layout.simple_list_item_2,
				new String[] { "WARENAME", "NEWPRICE" }, new int[] { android.R.id.text1, android.R.id.text2 });
		wareList.setAdapter(wareAdapter);
		wareList.setOnItemClickListener(new WareItemClickListener(this));
		// Set before lazyLoad so that the guard can pass on first creation.
		viewPrepared = true;
		lazyLoad();
		return view;
	}

	/**
	 * Sets the click listener on the header view and returns the separate icon view found by
	 * iconId.
	 */
	private static ImageView header(View view, int id, int iconId, View.OnClickListener listener) {
		view.findViewById(id).setOnClickListener(listener);
		return (ImageView) view.findViewById(iconId);
	}

	/**
	 * Each row shows only its TEXT entry; the PRICE entry stays in the map for click handlers.
	 */
	private SimpleAdapter priceAdapter(List<HashMap<String, String>> prices) {
		return new SimpleAdapter(activity, prices, android.R.layout.simple_list_item_1, new String[] { "TEXT" },
				new int[] { android.R.id.text1 });
	}

	@Override
	protected void lazyLoad() {
		if (visibleToUser && viewPrepared) {
			new Thread() {
				@Override
				public void run() {
					TraderInfo trader = ATradeApp.traderManager.getTraderInfo(TradeType.TZP);
					Map<String, String> params = new HashMap<String, String>();
					params.put("TRADERID", trader.getTraderId());
					params.put("TRADEPWD", trader.getTradePwd());
					// Both messages are posted from this one thread in sequence, so the wares
					// message is handled before the holdings message.
					resultHandler.obtainMessage(MSG_WARES, new TradeApi().queryWares(null)).sendToTarget();
					resultHandler.obtainMessage(MSG_HOLDINGS, new TradeApi().queryHoldings(params)).sendToTarget();
				}
			}.start();
		}
	}

	@Override
	public void onHostNewIntent() {
		lazyLoad();
	}

	private void fillPrices(Map quote) {
		sellPrices.clear();
		buyPrices.clear();
		// Sell rows run from level 5 down to 1 and buy rows from 1 up to 5, so the two lists meet
		// at level 1.
		for (int level = 5; level >= 1; level--) {
			sellPrices.add(priceRow("卖" + level, quote.get("SALPRICE" + level)));
		}
		for (int level = 1; level <= 5; level++) {
			buyPrices.add(priceRow("买" + level, quote.get("BUYPRICE" + level)));
		}
		priceListAdapter.notifyDataSetChanged();
		secondPriceListAdapter.notifyDataSetChanged();
	}

	private static HashMap<String, String> priceRow(String label, Object price) {
		HashMap<String, String> row = new HashMap<String, String>();
		// A missing level shows "--" in place of a price.
		row.put("PRICE", price == null ? "--" : price.toString());
		// For label "卖1" and price 12.5 the row text is "卖1  12.5", with two spaces.
		row.put("TEXT", label + "  " + row.get("PRICE"));
		return row;
	}

	private void confirmOrder() {
		// A limit buy is always priced. A buy or sell is priced only when the limit box is
		// checked; otherwise no price is required and the dialog says 市价.
		boolean priced = orderType == 0 || isLimitPrice;
		// The checks run in order, and only the first failing one shows a toast.
		if (wareMap == null) {
			showToast("请选择品种");
		} else if (priced && priceEdit.getText().toString().trim().length() == 0) {
			showToast("请输入价格");
		} else if (numEdit.getText().toString().trim().length() == 0) {
			showToast("请输入数量");
		} else {
			// Disabled while the dialog is open so that a second tap cannot open another
			// confirmation; cancelling enables it again.
			confirmButton.setEnabled(false);
			new ConfirmDialog(activity)
					.setMessage("确认" + ORDER_TYPES[orderType] + " " + wareMap.get("WARENAME") + "，价格 "
							+ (priced ? priceEdit.getText().toString() : "市价") + "，数量 " + numEdit.getText() + "？")
					.setPositiveButton("确定", new ConfirmDialogListener(this))
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							confirmButton.setEnabled(true);
						}
					}).create(true).show();
		}
	}

	void submitOrder() {
		new SubmitOrderTask(this).execute();
	}

	/** 选了另一品种：清空已填的价格与数量 */
	void initTradeSelection() {
		// Clears both inputs so that no price or quantity typed for another ware is carried over.
		priceEdit.setText("");
		numEdit.setText("");
	}

	/**
	 * Only one row stays highlighted: the old view is cleared, and a null old view is allowed.
	 */
	static void switchItemHighlight(View old, View current) {
		clearItemHighlight(old);
		current.setBackgroundColor(Color.LTGRAY);
	}

	static void clearItemHighlight(View view) {
		if (view != null) {
			view.setBackgroundColor(Color.TRANSPARENT);
		}
	}

	void handleResult(Message msg) {
		// A payload that is not a Map becomes null.
		Map<String, Object> result = msg.obj instanceof Map ? (Map<String, Object>) msg.obj : null;
		// Ware and holding results are applied only on success; a failed list query leaves the
		// screen unchanged.
		if (msg.what == MSG_WARES && ResponseChecker.isSuccess(result)) {
			wares.clear();
			wares.addAll((List) result.get("DATAS"));
			wareSpinnerAdapter.notifyDataSetChanged();
			wareAdapter.notifyDataSetChanged();
			// the selected ware's prices as now loaded
			if (wareMap != null) {
				// The spinner keeps its position while the list is replaced, so the map now at
				// that position is taken and the shown prices are the newly loaded ones.
				wareMap = (Map) wareSpinner.getSelectedItem();
				fillPrices(wareMap);
			}
		} else if (msg.what == MSG_HOLDINGS && ResponseChecker.isSuccess(result)) {
			storeList.clear();
			storeList.addAll((List) result.get("DATAS"));
			storeAdapter.notifyDataSetChanged();
		} else if (msg.what == TradePresenter.MSG_ORDER) {
			// Every order result is shown as a toast, whether it succeeded or failed.
			showToast(getResponseMessage(result, "网络错误！"));
			if (ResponseChecker.isSuccess(result)) {
				// Only the quantity is cleared, so the ware and price stay set for another order;
				// lazyLoad then reloads wares and holdings.
				numEdit.setText("");
				lazyLoad();
			}
		}
	}
}
