/*
 * Drives the OTC order screen: it shows the chosen ware's prices, takes side, open or close, price
 * and quantity, asks for confirmation, then starts the order task; below it, a paged quote list
 * keeps at most three pages. The host activity calls selectWare, which fills the prices and starts
 * the limit and diff-point tasks. confirmOrder freezes price and quantity into orderPrice and
 * orderNum before the dialog opens, and getPriceButton runs after it is accepted. Page and order
 * results come from OtcTradeManager through handler into handleQuoteMessage. Quote pushes are
 * attached only between onResume and onPause.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.quarilia.mit_atrade.E72.R;
import com.quarilia.mit_atrade.commons.base.activity.BaseFragment;
import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.socket.service.QuoteService;
import com.quarilia.mit_atrade.commons.socket.service.RemoteService;
import com.quarilia.mit_atrade.commons.util.ResponseChecker;
import com.quarilia.mit_atrade.commons.widget.dialog.ConfirmDialog;
import com.quarilia.mit_atrade.commons.widget.dialog.ProgressDialog;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase.Mode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * OTC下单面板：所选品种的买卖价与点差，买卖方向，建仓或平仓（或带止损止盈的快速下单），价格与数量，
 * 确认后以令牌提交；下方为分页的行情列表，行情实时更新；列表上下滑动收起或展开上方信息
 */
public class DealPanel extends BaseFragment {
	static final String TAG = Logger.makeLogTag(DealPanel.class);
	static final int ROWS = 20;
	/**
	 * Static, so these limits are shared by every DealPanel instance in the process rather than
	 * kept per panel.
	 */
	static double buyMaxDiffPoint;
	static double buyMinDiffPoint;
	static double saleMaxDiffPoint;
	static double saleMinDiffPoint;
	static double minChangePrice = 1;
	static String buyHighPrice;
	static String buyLowPrice;
	static String saleHighPrice;
	static String saleLowPrice;

	RemoteService remoteService;
	OtcTradeManager tradeManager;
	/**
	 * The same object as tradeManager, assigned in onCreate; both names reach one manager.
	 */
	OtcTradeManager paramBuilder;
	final Handler handler = new MessageHandler(this);
	ProgressDialog progressDialog;
	Animation.AnimationListener animationListener = new ListAnimationListener(this);
	Map currentWare;
	String buyPrice;
	String salePrice;
	String buyPrice1;
	String sellPrice1;
	/**
	 * Stays "0" until a ware is chosen or handlePriceChanged replaces it.
	 */
	String defaultPrice = "0";
	String token;
	/** 确认框中的价格与数量 */
	String orderPrice;
	String orderNum;
	double maxDiffPoint;
	double buyProfitDc;
	double buyStopLossDc;
	double saleProfitDc;
	double saleStopLossDc;
	int scale = 2;
	int minTrade;
	int maxSellQty;
	int maxBuyQty;
	int onceNum;
	int sellTransNum;
	int buyTransNum;
	/** 0 建仓，1 平仓 */
	int tradeType;
	int firstVisibleItem;
	/**
	 * Page counter for the quote list; when a page request fails, it is moved back by
	 * pullDirection.
	 */
	int currentPage;
	int totalPages;
	/**
	 * 0 means a fresh first load and 1 means a page appended at the end; any other value is
	 * handled as a page inserted at the front.
	 */
	int pullDirection;
	int slideFrames;
	double minPrice;
	boolean isQuickTrade;
	boolean diffMode;
	boolean validating;
	boolean loading;
	boolean headerShown;
	boolean showHeader;
	boolean hideHeader;
	boolean animating;
	boolean slideInProgress;
	float lastTouchX;
	float lastTouchY;
	List watchList = new ArrayList();
	SimpleAdapter watchListAdapter;
	Button submitButton;
	EditText priceEdit;
	EditText numEdit;
	EditText difPointEdit;
	EditText downPriceEdit;
	EditText upPriceEdit;
	CompoundButton buyRadio;
	CompoundButton reverseCheckBox;
	CompoundButton difPointCheck;
	CompoundButton downPriceCheck;
	CompoundButton upPriceCheck;
	TextView numTipText;
	TextView buyPriceView;
	TextView buyPriceScaledView;
	TextView salePriceView;
	TextView salePriceScaledView;
	TextView defaultDiffPointView;
	TextView validRangeView;
	View contentView;
	View headerView;
	PullToRefreshListView refreshLayout;
	private final PriceUpdateReceiver receiver = new PriceUpdateReceiver(this);
	private final BackgroundServiceConnection connection = new BackgroundServiceConnection(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host must be an OtcAtyTransSpecialCP or this cast fails; the manager reports back to
		// this panel through handler.
		tradeManager = new OtcTradeManager((OtcAtyTransSpecialCP) activity, this, handler);
		paramBuilder = tradeManager;
		progressDialog = ProgressDialog.createDialog(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.otc_deal_panel, container, false);
		headerView = view.findViewById(R.id.otc_deal_header);
		contentView = view.findViewById(R.id.otc_deal_content);
		contentView.setOnClickListener(new HideKeyboardClickListener(this));
		buyPriceView = (TextView) view.findViewById(R.id.otc_deal_tv_buyprice);
		buyPriceScaledView = (TextView) view.findViewById(R.id.otc_deal_tv_buyprice_scaled);
		salePriceView = (TextView) view.findViewById(R.id.otc_deal_tv_saleprice);
		salePriceScaledView = (TextView) view.findViewById(R.id.otc_deal_tv_saleprice_scaled);
		defaultDiffPointView = (TextView) view.findViewById(R.id.otc_deal_tv_default_diff);
		validRangeView = (TextView) view.findViewById(R.id.otc_deal_tv_valid_range);
		buyRadio = (RadioButton) view.findViewById(R.id.otc_deal_rb_buy);
		((RadioGroup) view.findViewById(R.id.otc_deal_rg_type)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Only the close button gives 1; any other check, including open, gives 0. The
				// limits are reloaded because they depend on this choice.
				tradeType = checkedId == R.id.otc_deal_rb_close ? 1 : 0;
				loadWareLimits();
			}
		});
		// selling is the reverse direction: the sale price fills the box
		reverseCheckBox = (RadioButton) view.findViewById(R.id.otc_deal_rb_sell);
		((RadioGroup) view.findViewById(R.id.otc_deal_rg_side)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The price box is refilled with the chosen side's first price only when a ware is
				// selected and quick trade is off; in quick trade the box is left as typed.
				if (currentWare != null && !isQuickTrade) {
					priceEdit.setText(buyRadio.isChecked() ? buyPrice1 : sellPrice1);
				}
				loadWareLimits();
			}
		});
		((CheckBox) view.findViewById(R.id.otc_deal_cb_quick)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean checked) {
				isQuickTrade = checked;
			}
		});
		priceEdit = (EditText) view.findViewById(R.id.otc_deal_edit_price);
		priceEdit.addTextChangedListener(new PriceInputWatcher(this));
		numEdit = (EditText) view.findViewById(R.id.otc_deal_edit_num);
		numEdit.addTextChangedListener(new InputValidationWatcher(this));
		numTipText = (TextView) view.findViewById(R.id.otc_deal_tv_num_tip);
		difPointCheck = (CheckBox) view.findViewById(R.id.otc_deal_cb_difpoint);
		difPointCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean checked) {
				diffMode = checked;
			}
		});
		difPointEdit = (EditText) view.findViewById(R.id.otc_deal_edit_difpoint);
		downPriceCheck = (CheckBox) view.findViewById(R.id.otc_deal_cb_downprice);
		downPriceEdit = (EditText) view.findViewById(R.id.otc_deal_edit_downprice);
		upPriceCheck = (CheckBox) view.findViewById(R.id.otc_deal_cb_upprice);
		upPriceEdit = (EditText) view.findViewById(R.id.otc_deal_edit_upprice);
		submitButton = (Button) view.findViewById(R.id.otc_deal_btn_submit);
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmOrder();
			}
		});
		refreshLayout = (PullToRefreshListView) view.findViewById(R.id.otc_deal_listview);
		watchListAdapter = new SimpleAdapter(activity, watchList, R.layout.otc_quote_item,
				new String[] { "WARENAME", "BUYPRICE1", "SALPRICE1" },
				new int[] { R.id.otc_quote_item_name, R.id.otc_quote_item_buy, R.id.otc_quote_item_sale });
		ListView list = refreshLayout.getRefreshableView();
		list.setAdapter(watchListAdapter);
		list.setOnTouchListener(new SwipeTouchListener(this));
		list.setOnScrollListener(new ListScrollListener(this));
		// Lets a pull at either end of the list reach the refresh listener.
		refreshLayout.setMode(Mode.BOTH);
		refreshLayout.setOnRefreshListener(new PageScrollListener(this));
		refreshLayout.setOnPullEventListener(new PullStateListener(this));
		// Set before lazyLoad so loading can start now if the page is already visible; otherwise
		// it waits for a later lazyLoad call.
		viewPrepared = true;
		lazyLoad();
		return view;
	}

	@Override
	protected void lazyLoad() {
		// The empty-list check stops a return to this page from reloading quotes already shown. A
		// load starts at page 1 with direction 0, so its result replaces the whole list.
		if (visibleToUser && viewPrepared && watchList.isEmpty()) {
			currentPage = 1;
			pullDirection = 0;
			showLoading();
			paramBuilder.loadPage(1);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with detach in onPause, so pushes reach receiver only while the panel is resumed.
		QuoteService.attach(activity, receiver, connection);
	}

	@Override
	public void onPause() {
		super.onPause();
		QuoteService.detach(activity, receiver, connection);
	}

	/** 选中的品种：取交易限制与点差设置 */
	void selectWare(Map ware) {
		// Order matters: the prices are copied before updateOrderValues reads them, and
		// loadWareLimits needs currentWare to carry WARENO, which openDealPanel adds.
		currentWare = ware;
		sellPrice1 = (String) ware.get("SALPRICE1");
		buyPrice1 = (String) ware.get("BUYPRICE1");
		updateOrderValues();
		loadWareLimits();
		new DiffPointLoadTask(this).execute();
	}

	/** 所选品种的交易限制：数量提示与数量框随买卖、建仓平仓而定 */
	void loadWareLimits() {
		if (currentWare != null) {
			new WareLimitTask(this).execute(new String[] { (String) currentWare.get("WARENO") });
		}
	}

	/** 买价取买一价，卖价取卖一价 */
	void updateOrderValues() {
		buyPrice = buyPrice1;
		salePrice = sellPrice1;
		defaultPrice = buyRadio.isChecked() ? sellPrice1 : buyPrice1;
		buyPriceView.setText(buyPrice);
		salePriceView.setText(salePrice);
	}

	void handlePriceChanged(String price) {
		defaultPrice = price;
	}

	void showLoading() {
		loading = true;
	}

	void showMessage(String message) {
		new ConfirmDialog(activity).setMessage(message).setPositiveButton("确定", null).create(false).show();
	}

	private void confirmOrder() {
		// The checks run in order: first no ware, then an empty or blank quantity. The dialog
		// opens only when both pass.
		if (currentWare == null) {
			showToast("请选择商品");
		} else if (numEdit.getText().toString().trim().length() == 0) {
			showToast("请输入数量");
		} else {
			// Disabled here so repeated taps cannot stack dialogs; this method never enables it
			// again.
			submitButton.setEnabled(false);
			// the order sends what the dialog shows, whatever a push puts in the boxes meanwhile
			orderPrice = priceEdit.isEnabled() ? priceEdit.getText().toString() : defaultPrice;
			orderNum = numEdit.getText().toString();
			new ConfirmDialog(activity)
					.setMessage("确认" + (isQuickTrade ? "快速" : tradeType == 1 ? "平仓" : "建仓") + (buyRadio.isChecked() ? "买入 " : "卖出 ")
							+ currentWare.get("WARENAME") + "，价格 " + orderPrice + "，数量 " + orderNum + "？")
					.setPositiveButton("确定", new OrderConfirmListener(this)).setNegativeButton("取消", new CancelDialogListener(this))
					.create(true).show();
		}
	}

	/** 价格已确认：以令牌提交 */
	void getPriceButton() {
		// Called through the dialog's positive button, so orderPrice and orderNum have already
		// been fixed by confirmOrder.
		new PlaceOrderTask(this).execute();
	}

	/** 一页行情（列表至多3页，上拉接在后面，下拉插到前面），下单结果，20001结束刷新 */
	void handleQuoteMessage(Message msg) {
		Map<String, Object> result = (Map<String, Object>) msg.obj;
		if (msg.what == OtcTradeManager.MSG_PAGE) {
			loading = false;
			refreshLayout.onRefreshComplete();
			if (!ResponseChecker.isSuccess(result)) {
				// On failure the page counter steps back by pullDirection and the list is left
				// unchanged; for a first load pullDirection is 0, so the counter does not move.
				currentPage -= pullDirection;
				errorHandler.handleError(null, activity, result, true);
				return;
			}
			// String.valueOf lets TOTALPAGES arrive as either a number or a string before it is
			// parsed.
			totalPages = Integer.parseInt(String.valueOf(result.get("TOTALPAGES")));
			List rows = (List) result.get("DATAS");
			if (pullDirection == 0) {
				watchList.clear();
				watchList.addAll(rows);
			} else if (pullDirection == 1) {
				watchList.addAll(rows);
				// Keeps at most three pages. With pages 1 to 3 shown (60 rows), page 4 brings the
				// list to 80 and the first 20 are dropped, leaving pages 2 to 4.
				if (currentPage > 3) {
					watchList.subList(0, ROWS).clear();
				}
			} else {
				watchList.addAll(0, rows);
				// A page inserted in front of 60 rows makes 80, and everything from index 60 on is
				// cut, dropping the last page. Math.min keeps the index in range when the list is
				// shorter.
				watchList.subList(Math.min(3 * ROWS, watchList.size()), watchList.size()).clear();
			}
			watchListAdapter.notifyDataSetChanged();
		} else if (msg.what == OtcTradeManager.MSG_ORDER) {
			progressDialog.dismiss();
			showMessage(getResponseMessage(result, ResponseChecker.isSuccess(result) ? "下单成功" : "下单失败"));
			// A successful order clears the quantity and reloads the ware limits, so the quantity
			// tip is fetched again.
			if (ResponseChecker.isSuccess(result)) {
				numEdit.setText("");
				loadWareLimits();
			}
		} else if (msg.what == 20001) {
			refreshLayout.onRefreshComplete();
		}
	}
}
