/*
 * Order entry page for one side: buy when buyOrSell is 0, sell otherwise. It reuses TradeBase's
 * holdings table and QueryBuilder but never sets up the paged order list. A ware is picked from
 * the spinner, from a holdings row, or from the code field, whose suggestions come from a
 * comma-joined history string in preferences. Picking a ware refreshes the ten price rows from the
 * ware map and subscribes the ware on the quote service. Submitting validates the inputs, confirms
 * in a dialog and hands off to SubmitOrderTask. Ware-list and submit replies are read in
 * handleFragmentMessage, and the quote service is attached in onResume and detached in onPause.
 */
package com.quarilia.mit_atrade.trapattern.jq.trade;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.quarilia.mit_atrade.E72.R;
import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.socket.service.QuoteService;
import com.quarilia.mit_atrade.commons.socket.service.RemoteService;
import com.quarilia.mit_atrade.commons.util.ResponseChecker;
import com.quarilia.mit_atrade.commons.util.prefs.PrefsUtil;
import com.quarilia.mit_atrade.commons.widget.dialog.ConfirmDialog;
import com.quarilia.mit_atrade.commons.widget.dialog.ProgressDialog;
import com.quarilia.mit_atrade.trapattern.jq.TradeApi;
import com.quarilia.mit_atrade.trapattern.jq.adapter.AutoCompleteAdapter;
import com.quarilia.mit_atrade.trapattern.jq.adapter.HoldListAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * JQ下单页：选择品种（下拉框、品种代码或持仓行），点价格填入，订立或转让，确认后提交；
 * 持仓列表上下滑动隐藏或显示上方面板；显示时绑定行情服务并接收行情
 */
public class TradeFragment extends TradeBase {
	static final String TAG = Logger.makeLogTag(TradeFragment.class);
	/**
	 * Preferences key of the history string, also handed to AutoCompleteAdapter. Being a constant,
	 * it is shared by the buy and sell instances of this page.
	 */
	static final String HISTORY_KEY = "jq_ware_history";
	/**
	 * Holding columns for this page's HoldListAdapter. This array hides TradeBase's private array
	 * of the same name.
	 */
	private static final String[] HOLD_COLUMNS = { "WARENAME", "BHOLDNUM", "SHOLDNUM", "HOLDLOSE" };

	boolean touchHandled;
	boolean animating;
	boolean slideUp;
	boolean slideDown;
	/** 上方面板已隐藏 */
	boolean panelOpen;
	float lastX;
	float lastY;
	int frameCount;
	int firstVisibleItem;
	View topPanel;
	View contentFrame;
	Animation.AnimationListener animationListener = new AnimationEndListener(this);
	ListView holdListView;
	Map selectedItem;
	/**
	 * Mirrors the limit checkbox. When false, the price field is disabled and confirmOrder neither
	 * requires a price nor shows one, using the market-price text instead.
	 */
	boolean priceFillEnabled = true;
	EditText priceInput;
	EditText numView;
	/**
	 * Set by the radio group: "A" when the open button is checked, "B" for any other checked
	 * button. confirmOrder words the dialog from it.
	 */
	String openFlat = "A";
	/** 0 买，1 卖 */
	int buyOrSell;
	TradeApi tradeHandler;
	ProgressDialog progressDialog;
	Button submitButton;
	RemoteService quoteService;
	SimpleAdapter wareAdapter;
	SimpleAdapter firstPriceAdapter;
	SimpleAdapter secondPriceAdapter;
	View selectedView;
	Spinner wareSpinner;
	ImageView buyHoldNumHeader;
	ImageView sellHoldNumHeader;
	ImageView holdLoseHeader;
	/**
	 * Backing list of wareAdapter. It is refilled in place and followed by notifyDataSetChanged;
	 * the field is final and never reassigned.
	 */
	private final List<Map<String, Object>> wares = new ArrayList<Map<String, Object>>();
	/**
	 * Ask levels 5 down to 1, rebuilt by onPriceChanged. secondPrices below holds bid levels 1 to
	 * 5.
	 */
	private final List<HashMap<String, String>> firstPrices = new ArrayList<HashMap<String, String>>();
	private final List<HashMap<String, String>> secondPrices = new ArrayList<HashMap<String, String>>();
	/**
	 * Suggestions for the code field, refilled in place by readHistory from the preferences
	 * string.
	 */
	private ArrayList<String> history;
	private AutoCompleteAdapter historyAdapter;
	private TextView newPriceView;
	private final Handler fragmentHandler = new FragmentHandler(this);
	/**
	 * The same receiver and connection instances go to QuoteService.attach in onResume and to
	 * detach in onPause.
	 */
	private final MessageReceiver receiver = new MessageReceiver(this);
	private final TradeServiceConnection connection = new TradeServiceConnection(this);

	static TradeFragment newInstance(int buyOrSell) {
		TradeFragment page = new TradeFragment();
		Bundle args = new Bundle();
		args.putInt("buyOrSell", buyOrSell);
		page.setArguments(args);
		return page;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.jq_trade, container, false);
		buyOrSell = getArguments().getInt("buyOrSell");
		sortContext = activity;
		// Only loadHoldings is used from this builder here. lazyLoad is overridden, so TradeBase
		// never requests a page and orderListView stays unset.
		queryBuilder = new QueryBuilder(this, 0);
		tradeHandler = new TradeApi(fragmentHandler);
		progressDialog = ProgressDialog.createDialog(activity);
		topPanel = view.findViewById(R.id.jq_trade_top_panel);
		topPanel.setOnClickListener(new HideKeyboardListener(this));
		contentFrame = view.findViewById(R.id.jq_trade_content);
		newPriceView = (TextView) view.findViewById(R.id.jq_trade_new_price);

		wareSpinner = (Spinner) view.findViewById(R.id.jq_trade_ware_spinner);
		wareAdapter = new SimpleAdapter(activity, wares, android.R.layout.simple_spinner_item,
				new String[] { "WARENAME" }, new int[] { android.R.id.text1 });
		wareAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		wareSpinner.setAdapter(wareAdapter);
		wareSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View item, int position, long id) {
				selectWare((Map) wareAdapter.getItem(position));
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		history = new ArrayList<String>();
		readHistory();
		historyAdapter = new AutoCompleteAdapter(activity, history, HISTORY_KEY);
		final AutoCompleteTextView wareCode = (AutoCompleteTextView) view.findViewById(R.id.jq_trade_ware_code);
		wareCode.setAdapter(historyAdapter);
		wareCode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
				// Compares the typed code with the WAREID of each loaded ware and selects the
				// match in the spinner, whose listener then runs selectWare. With no match nothing
				// changes; with several, the last one wins.
				for (int i = 0; i < wares.size(); i++) {
					if (wares.get(i).get("WAREID").equals(wareCode.getText().toString())) {
						wareSpinner.setSelection(i, true);
					}
				}
			}
		});

		ListView firstPriceList = (ListView) view.findViewById(R.id.jq_trade_first_price);
		firstPriceAdapter = priceAdapter(firstPrices);
		firstPriceList.setAdapter(firstPriceAdapter);
		firstPriceList.setOnItemClickListener(new PriceItemClickListener(this));
		ListView secondPriceList = (ListView) view.findViewById(R.id.jq_trade_second_price);
		secondPriceAdapter = priceAdapter(secondPrices);
		secondPriceList.setAdapter(secondPriceAdapter);
		secondPriceList.setOnItemClickListener(new SecondPriceItemClickListener(this));

		((RadioGroup) view.findViewById(R.id.jq_trade_openflat)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				openFlat = checkedId == R.id.jq_trade_open ? "A" : "B";
			}
		});
		priceInput = (EditText) view.findViewById(R.id.jq_trade_price);
		numView = (EditText) view.findViewById(R.id.jq_trade_num);
		((CheckBox) view.findViewById(R.id.jq_trade_limit)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean checked) {
				priceFillEnabled = checked;
				priceInput.setEnabled(checked);
			}
		});
		submitButton = (Button) view.findViewById(R.id.jq_trade_submit);
		submitButton.setText(buyOrSell == 0 ? "买入" : "卖出");
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmOrder();
			}
		});

		// Replaces the adapter TradeBase would build; its rows carry the four keys above.
		holdAdapter = new HoldListAdapter(activity, new ArrayList(), HOLD_COLUMNS);
		holdListView = (ListView) view.findViewById(R.id.jq_trade_hold_list);
		holdListView.setAdapter(holdAdapter);
		holdListView.setOnItemClickListener(new WareItemClickListener(this));
		// Touch and scroll on the holdings list go to PanelTouchListener and ListScrollListener,
		// both of which receive this fragment.
		holdListView.setOnTouchListener(new PanelTouchListener(this));
		holdListView.setOnScrollListener(new ListScrollListener(this));
		buyHoldNumHeader = sortHeader(view, R.id.jq_trade_bholdnum, R.id.jq_trade_bholdnum_icon, new BHoldNumClickListener(this));
		sellHoldNumHeader = sortHeader(view, R.id.jq_trade_sholdnum, R.id.jq_trade_sholdnum_icon, new SHoldNumClickListener(this));
		holdLoseHeader = sortHeader(view, R.id.jq_trade_holdlose, R.id.jq_trade_holdlose_icon, new HoldLoseClickListener(this));
		// holdSortView now holds these three icons instead of TradeBase's five.
		holdSortView = new View[] { buyHoldNumHeader, sellHoldNumHeader, holdLoseHeader };
		viewPrepared = true;
		lazyLoad();
		return view;
	}

	private SimpleAdapter priceAdapter(List<HashMap<String, String>> prices) {
		return new SimpleAdapter(activity, prices, android.R.layout.simple_list_item_1, new String[] { "TEXT" },
				new int[] { android.R.id.text1 });
	}

	@Override
	protected void lazyLoad() {
		if (visibleToUser && viewPrepared) {
			// History is reread on every visit, so codes saved by the other order page show up.
			readHistory();
			// Wares are requested only while the list is empty, so a failed load is retried on the
			// next visit. Holdings are reloaded every time.
			if (wares.isEmpty()) {
				tradeHandler.loadWares(MSG_WARES);
			}
			queryBuilder.loadHoldings();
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
		// Cleared so that selectWare skips subscribing while the page is paused.
		quoteService = null;
	}

	private void selectWare(Map ware) {
		selectedItem = ware;
		// The ware map itself supplies the quote fields and SETPRICE for the price rows and the
		// color.
		onPriceChanged(ware, (String) ware.get("SETPRICE"));
		// A subscribe failure is only logged; the selection still stands.
		try {
			if (quoteService != null) {
				quoteService.subscribe((String) ware.get("WAREID"));
			}
		} catch (Exception e) {
			Logger.error(TAG, "行情订阅品种异常：" + e.getMessage());
		}
	}

	private void confirmOrder() {
		// Checks run in the order ware, price (only in limit mode), quantity, and only the first
		// failure is shown. Input made only of spaces counts as empty.
		if (selectedItem == null) {
			showMessage("请选择品种");
		} else if (priceFillEnabled && priceInput.getText().toString().trim().length() == 0) {
			showMessage("请输入价格");
		} else if (numView.getText().toString().trim().length() == 0) {
			showMessage("请输入数量");
		} else {
			// Disabled before the dialog opens, so another tap cannot open a second one. The
			// dialog listeners receive this fragment.
			submitButton.setEnabled(false);
			String price = priceFillEnabled ? priceInput.getText().toString() : "市价";
			new ConfirmDialog(activity)
					.setMessage("确认" + ("A".equals(openFlat) ? "订立" : "转让") + (buyOrSell == 0 ? "买入 " : "卖出 ")
							+ selectedItem.get("WARENAME") + "，价格 " + price + "，数量 " + numView.getText() + "？")
					.setPositiveButton("确定", new DialogOkListener(this))
					.setNegativeButton("取消", new DialogCancelListener(this)).create(true).show();
		}
	}

	/**
	 * 以推送或查询到的行情更新价格列表与最新价（高于结算价为红，低于为绿）
	 */
	void onPriceChanged(Map quote, String setPrice) {
		// Both lists are cleared and rebuilt on every call, ten rows in all.
		firstPrices.clear();
		secondPrices.clear();
		// Ask levels are added from 5 down to 1, so ask level 1 is the last row of the first list,
		// while bid level 1 is the first row of the second.
		for (int level = 5; level >= 1; level--) {
			firstPrices.add(priceRow("卖" + level, quote.get("SALPRICE" + level), quote.get("SALNUM" + level)));
		}
		for (int level = 1; level <= 5; level++) {
			secondPrices.add(priceRow("买" + level, quote.get("BUYPRICE" + level), quote.get("BUYNUM" + level)));
		}
		firstPriceAdapter.notifyDataSetChanged();
		secondPriceAdapter.notifyDataSetChanged();
		String newPrice = String.valueOf(quote.get("NEWPRICE"));
		newPriceView.setText("最新 " + newPrice);
		// Example: NEWPRICE 12.5 against setPrice 12.0 gives compare 1 and the rise color; equal
		// prices give the flat color.
		int compare = Double.compare(Double.parseDouble(newPrice), Double.parseDouble(setPrice));
		newPriceView.setTextColor(compare > 0 ? ResponseChecker.riseColor : compare < 0 ? ResponseChecker.fallColor
				: ResponseChecker.flatColor);
	}

	/**
	 * PRICE keeps the bare price, or "--" when absent, apart from the display text. TEXT joins
	 * label, price and quantity with two spaces, so label L, price 12.5 and quantity 30 give "L
	 * 12.5  30".
	 */
	private static HashMap<String, String> priceRow(String label, Object price, Object num) {
		HashMap<String, String> row = new HashMap<String, String>();
		row.put("PRICE", price == null ? "--" : price.toString());
		row.put("TEXT", label + "  " + row.get("PRICE") + "  " + (num == null ? "--" : num));
		return row;
	}

	void showMessage(String message) {
		showToast(message);
	}

	/**
	 * old may be null on the first selection; only current is highlighted in light gray.
	 */
	static void switchSelectedView(View old, View current) {
		clearSelectedView(old);
		current.setBackgroundColor(Color.LTGRAY);
	}

	static void clearSelectedView(View view) {
		if (view != null) {
			view.setBackgroundColor(Color.TRANSPARENT);
		}
	}

	/** 选了另一品种：清空已填的价格与数量 */
	static void onWareSelected(TradeFragment owner) {
		owner.priceInput.setText("");
		owner.numView.setText("");
	}

	static void submitOrder(TradeFragment owner) {
		new SubmitOrderTask(owner).execute();
	}

	static void handleFragmentMessage(TradeFragment owner, Message msg) {
		Map<String, Object> result = (Map<String, Object>) msg.obj;
		// A failed ware load is ignored, which leaves the list empty so that lazyLoad asks again.
		if (msg.what == MSG_WARES && ResponseChecker.isSuccess(result)) {
			owner.wares.clear();
			owner.wares.addAll((List) result.get("DATAS"));
			owner.wareAdapter.notifyDataSetChanged();
		} else if (msg.what == TradeApi.MSG_SUBMIT) {
			// The server message, or the fixed network-error text, is shown whatever the outcome.
			owner.showMessage(result.get("MSG") == null ? "网络错误！" : result.get("MSG").toString());
			if (ResponseChecker.isSuccess(result)) {
				// On success the ware's code goes to the front of the history, the quantity is
				// cleared while the price stays, and holdings are reloaded. selectedItem is read
				// at the moment the reply arrives.
				owner.saveHistory((String) owner.selectedItem.get("WAREID"));
				owner.numView.setText("");
				owner.queryBuilder.loadHoldings();
			}
		}
	}

	/** 读入保存的输入历史（另一下单页可能已增删） */
	private void readHistory() {
		String saved = PrefsUtil.getString(activity, HISTORY_KEY);
		history.clear();
		// A null or empty saved string gives an empty history; otherwise the entries are split on
		// commas.
		if (saved != null && saved.length() > 0) {
			history.addAll(Arrays.asList(saved.split(",")));
		}
	}

	/** 品种代码放到输入历史的最前 */
	private void saveHistory(String wareId) {
		// Rereads first so entries added by the other page are kept, then removes any copy and
		// inserts at the front. Saved "x,y" plus y gives "y,x".
		readHistory();
		history.remove(wareId);
		history.add(0, wareId);
		// Items are joined with commas, with no separator before the first.
		StringBuilder joined = new StringBuilder();
		for (String item : history) {
			joined.append(joined.length() > 0 ? "," : "").append(item);
		}
		PrefsUtil.putString(activity, HISTORY_KEY, joined.toString());
	}
}
