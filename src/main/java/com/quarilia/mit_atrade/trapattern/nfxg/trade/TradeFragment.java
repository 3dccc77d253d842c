/*
 * Order entry page for one side: buy when direction is 0, sell otherwise. One ware list backs both
 * the spinner and the ware ListView. Picking from the spinner sets selectedWare, refreshes the
 * five bid and five ask rows from the ware map, and subscribes the ware on the quote service. A
 * ware handed over by the host activity is selected once wares are loaded. Submitting validates
 * the inputs, confirms in a dialog and hands off to TokenRequestTask, and the quote service is
 * attached on resume and detached on pause.
 */
package com.quarilia.mit_atrade.trapattern.nfxg.trade;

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
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;

import com.quarilia.mit_atrade.E72.R;
import com.quarilia.mit_atrade.adapter.CommonAdapter;
import com.quarilia.mit_atrade.commons.base.activity.BaseFragment;
import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.socket.service.QuoteService;
import com.quarilia.mit_atrade.commons.socket.service.RemoteService;
import com.quarilia.mit_atrade.commons.util.ResponseChecker;
import com.quarilia.mit_atrade.commons.widget.dialog.ConfirmDialog;
import com.quarilia.mit_atrade.commons.widget.dialog.ProgressDialog;
import com.quarilia.mit_atrade.trapattern.combo.trade.TradeRequester;
import com.quarilia.mit_atrade.trapattern.combo.trade.XGAtyFragmentTransaction;
import com.quarilia.mit_atrade.trapattern.jq.TradeApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * NFXG下单页（direction 0 买入，1 卖出）：品种下拉框与品种列表，点买卖价填入价格，确认后以令牌提交；
 * 品种列表上下滑动折叠或展开上方面板；显示时绑定行情服务并接收行情
 */
public class TradeFragment extends BaseFragment {
	static final String TAG = Logger.makeLogTag(TradeFragment.class);
	/**
	 * What code passed to TradeApi.loadWares and checked in handleFragmentMessage.
	 */
	private static final int MSG_WARES = 1;

	Button submitButton;
	ProgressDialog loadingDialog;
	RemoteService remoteService;
	SimpleAdapter buyList;
	SimpleAdapter sellList;
	/**
	 * Mirrors the limit checkbox. When false, the price field is disabled, the price check is
	 * skipped, and the confirmation shows the market-price text.
	 */
	boolean autoFillPrice = true;
	EditText priceEdit;
	EditText numEdit;
	SimpleAdapter wareListAdapter;
	SimpleAdapter wareSpinnerAdapter;
	View selectedView;
	Spinner wareSpinner;
	boolean gestureBusy;
	boolean scrolling;
	boolean collapsing;
	boolean expanding;
	boolean collapsed;
	float lastX;
	float lastY;
	int scrollCounter;
	int firstVisibleItem;
	View headerView;
	View contentView;
	Animation.AnimationListener animationListener = new AnimationEndListener(this);
	ListView listView;
	Map selectedWare;
	/** 0 买入，1 卖出 */
	int direction;
	final CommonAdapter commonAdapter = new CommonAdapter();
	/**
	 * Shared by wareSpinnerAdapter and wareListAdapter, so both are notified after it is refilled.
	 */
	private final List<Map<String, Object>> wares = new ArrayList<Map<String, Object>>();
	/**
	 * Rows prebuilt by TradeRequester and updated in place by fill. applyQuote expects five rows
	 * in each list.
	 */
	private final ArrayList<HashMap<String, String>> buyQuotes = TradeRequester.buildBuyQuotes();
	private final ArrayList<HashMap<String, String>> sellQuotes = TradeRequester.buildSellQuotes();
	private final Handler handler = new MessageHandler(this);
	private final MessageReceiver receiver = new MessageReceiver(this);
	private final RemoteServiceConnection connection = new RemoteServiceConnection(this);

	public static TradeFragment newInstance(int direction) {
		TradeFragment page = new TradeFragment();
		Bundle args = new Bundle();
		args.putInt("direction", direction);
		page.setArguments(args);
		return page;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.xg_trade, container, false);
		direction = getArguments().getInt("direction");
		loadingDialog = ProgressDialog.createDialog(activity);
		headerView = view.findViewById(R.id.xg_trade_header);
		headerView.setOnClickListener(new HideKeyboardListener(this));
		contentView = view.findViewById(R.id.xg_trade_content);

		wareSpinner = (Spinner) view.findViewById(R.id.xg_trade_ware_spinner);
		wareSpinnerAdapter = new SimpleAdapter(activity, wares, android.R.layout.simple_spinner_item,
				new String[] { "WARENAME" }, new int[] { android.R.id.text1 });
		wareSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		wareSpinner.setAdapter(wareSpinnerAdapter);
		wareSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View item, int position, long id) {
				selectedWare = (Map) wareSpinnerAdapter.getItem(position);
				// The ware map's own fields fill the price rows, and its SETPRICE is the base for
				// the color.
				applyQuote(selectedWare, (String) selectedWare.get("SETPRICE"));
				try {
					// 订阅所选品种，推送随即送来其当前行情
					if (remoteService != null) {
						remoteService.subscribe((String) selectedWare.get("WAREID"));
					}
				} catch (Exception e) {
					Logger.error(TAG, "行情订阅品种异常：" + e.getMessage());
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		ListView sellQuoteList = (ListView) view.findViewById(R.id.xg_trade_sell_list);
		sellList = quoteAdapter(sellQuotes);
		sellQuoteList.setAdapter(sellList);
		sellQuoteList.setOnItemClickListener(new SellListItemClickListener(this));
		ListView buyQuoteList = (ListView) view.findViewById(R.id.xg_trade_buy_list);
		buyList = quoteAdapter(buyQuotes);
		buyQuoteList.setAdapter(buyList);
		buyQuoteList.setOnItemClickListener(new BuyListItemClickListener(this));

		priceEdit = (EditText) view.findViewById(R.id.xg_trade_price);
		numEdit = (EditText) view.findViewById(R.id.xg_trade_num);
		((CheckBox) view.findViewById(R.id.xg_trade_limit)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean checked) {
				autoFillPrice = checked;
				priceEdit.setEnabled(checked);
			}
		});
		submitButton = (Button) view.findViewById(R.id.xg_trade_submit);
		submitButton.setText(direction == 0 ? "买入" : "卖出");
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmOrder();
			}
		});

		listView = (ListView) view.findViewById(R.id.xg_trade_ware_list);
		// Shows WARENAME and NEWPRICE from the same maps the spinner uses.
		wareListAdapter = new SimpleAdapter(activity, wares, android.R.layout.simple_list_item_2,
				new String[] { "WARENAME", "NEWPRICE" }, new int[] { android.R.id.text1, android.R.id.text2 });
		listView.setAdapter(wareListAdapter);
		listView.setOnItemClickListener(new WareListItemClickListener(this));
		// Touch and scroll on the ware list go to PanelSwipeListener and ListScrollListener, both
		// of which receive this fragment.
		listView.setOnTouchListener(new PanelSwipeListener(this));
		listView.setOnScrollListener(new ListScrollListener(this));
		viewPrepared = true;
		lazyLoad();
		return view;
	}

	private SimpleAdapter quoteAdapter(List<HashMap<String, String>> quotes) {
		return new SimpleAdapter(activity, quotes, R.layout.xg_trade_quote_item, new String[] { "NAME", "PRICE", "QTY" },
				new int[] { R.id.xg_quote_name, R.id.xg_quote_price, R.id.xg_quote_qty });
	}

	@Override
	protected void lazyLoad() {
		if (visibleToUser && viewPrepared) {
			// Wares are requested only while the list is empty, so a failed load is retried on the
			// next visit. Once wares are present, a ware handed over by the host is applied
			// instead.
			if (wares.isEmpty()) {
				// A new TradeApi is built for each request, on this fragment's handler.
				new TradeApi(handler).loadWares(MSG_WARES);
			} else {
				selectHandedWare();
			}
		}
	}

	@Override
	public void onHostNewIntent() {
		lazyLoad();
	}

	/** 持仓页的买入、卖出按钮交来的品种 */
	private void selectHandedWare() {
		// The host activity must be an XGAtyFragmentTransaction. Its item is cleared before
		// matching, so it is applied at most once, even when no ware matches.
		Map item = ((XGAtyFragmentTransaction) activity).getSelectedItem();
		if (item == null) {
			return;
		}
		((XGAtyFragmentTransaction) activity).clearSelectedItem();
		for (int i = 0; i < wares.size(); i++) {
			// Matched by WAREID; with several matches the last wins, and the spinner listener then
			// applies it.
			if (wares.get(i).get("WAREID").equals(item.get("WAREID"))) {
				wareSpinner.setSelection(i, true);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		QuoteService.attach(activity, receiver, connection);
	}

	@Override
	public void onPause() {
		super.onPause();
		QuoteService.detach(activity, receiver, connection);
		// Cleared so that the spinner listener skips subscribing while the page is paused.
		remoteService = null;
	}

	private void confirmOrder() {
		// Checks run in the order ware, price (only in limit mode), quantity; only the first
		// failure is shown, and input made only of spaces counts as empty.
		if (selectedWare == null) {
			showToast("请选择品种");
		} else if (autoFillPrice && priceEdit.getText().toString().trim().length() == 0) {
			showToast("请输入价格");
		} else if (numEdit.getText().toString().trim().length() == 0) {
			showToast("请输入数量");
		} else {
			// Disabled before the dialog opens, so another tap cannot open a second one.
			submitButton.setEnabled(false);
			new ConfirmDialog(activity)
					.setMessage("确认" + (direction == 0 ? "买入 " : "卖出 ") + selectedWare.get("WARENAME") + "，价格 "
							+ (autoFillPrice ? priceEdit.getText().toString() : "市价") + "，数量 " + numEdit.getText() + "？")
					.setPositiveButton("确定", new ConfirmOrderListener(this))
					.setNegativeButton("取消", new CancelDialogListener(this)).create(true).show();
		}
	}

	/**
	 * 以行情更新买卖五档；最新价与结算价比较着色
	 */
	void applyQuote(Map quote, String setPrice) {
		// Each pass writes bid level n into row n-1 and ask level n into row 5-n, so ask 1 lands
		// in the last row and ask 5 in the first. Missing values show "--".
		for (int level = 1; level <= 5; level++) {
			fill(buyQuotes.get(level - 1), quote.get("BUYPRICE" + level), quote.get("BUYNUM" + level));
			fill(sellQuotes.get(5 - level), quote.get("SALPRICE" + level), quote.get("SALNUM" + level));
		}
		buyList.notifyDataSetChanged();
		sellList.notifyDataSetChanged();
		// NEWPRICE is compared with setPrice through ResponseChecker.compare, and the result
		// colors the submit button's text.
		int compare = ResponseChecker.compare(String.valueOf(quote.get("NEWPRICE")), setPrice);
		submitButton.setTextColor(compare == ResponseChecker.UP ? ResponseChecker.riseColor
				: compare == ResponseChecker.DOWN ? ResponseChecker.fallColor : ResponseChecker.flatColor);
	}

	/**
	 * Writes PRICE and QTY into an existing row and leaves its other keys as they are.
	 */
	private static void fill(HashMap<String, String> row, Object price, Object qty) {
		row.put("PRICE", price == null ? "--" : price.toString());
		row.put("QTY", qty == null ? "--" : qty.toString());
	}

	static void submitOrder(TradeFragment fragment) {
		new TokenRequestTask(fragment).execute();
	}

	/**
	 * old may be null on the first selection.
	 */
	static void switchSelectedView(View old, View current) {
		if (old != null) {
			old.setBackgroundColor(Color.TRANSPARENT);
		}
		current.setBackgroundColor(Color.LTGRAY);
	}

	/** 选了另一品种：清空已填的价格与数量 */
	static void onWareSelected(TradeFragment fragment) {
		fragment.priceEdit.setText("");
		fragment.numEdit.setText("");
	}

	static void handleFragmentMessage(TradeFragment fragment, Message msg) {
		Map<String, Object> result = (Map<String, Object>) msg.obj;
		// Only a successful ware reply is handled. After the refill, both adapters are notified
		// and a pending handed ware is selected, since lazyLoad could not select it while the list
		// was empty.
		if (msg.what == MSG_WARES && ResponseChecker.isSuccess(result)) {
			fragment.wares.clear();
			fragment.wares.addAll((List) result.get("DATAS"));
			fragment.wareSpinnerAdapter.notifyDataSetChanged();
			fragment.wareListAdapter.notifyDataSetChanged();
			fragment.selectHandedWare();
		}
	}
}
