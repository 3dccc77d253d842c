/*
 * Runs the stop-loss and take-profit page: a spinner of wares filled by a background TradeApi
 * request, price and quantity fields stepped by buttons, and a pull-to-refresh list of stop
 * orders. Submitting checks the fields and asks for confirmation, then starts StopLossTokenTask
 * with type 0. Cancelling a row goes through dispatchMessage with what 0 and a second
 * confirmation, then StopLossTokenTask with type 1. The token task shows the progress dialog and
 * the task that ends the chain hides it, so showProgress and hideProgress check isShowing first.
 * onCreate must run before the static helpers, since it builds that dialog and reads the trader.
 */
package com.quarilia.mit_atrade.trapattern.combo.trade;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.E72.R;
import com.quarilia.mit_atrade.commons.base.activity.BaseFragment;
import com.quarilia.mit_atrade.commons.base.adapter.BaseListAdapter;
import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.util.ResponseChecker;
import com.quarilia.mit_atrade.commons.util.number.NumberUtil;
import com.quarilia.mit_atrade.commons.widget.dialog.ConfirmDialog;
import com.quarilia.mit_atrade.commons.widget.dialog.ProgressDialog;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;
import com.quarilia.mit_atrade.trapattern.common.bean.TraderInfo;
import com.quarilia.mit_atrade.trapattern.jq.TradeApi;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 止盈止损：选择品种看持仓，止损价与止盈价（开关控制）及数量的加减，确认后以令牌提交；
 * 委托列表可下拉刷新，每行可撤
 */
public class StopLossFragment extends BaseFragment {
	static final String TAG = Logger.makeLogTag(StopLossFragment.class);

	TraderInfo traderInfo;
	String wareId;
	String wareName;
	/**
	 * The same list instance backs wareAdapter, and dispatchMessage refills it in place with clear
	 * and addAll; assigning a new list object here would leave the spinner showing the old one.
	 */
	List wareList = new ArrayList();
	Map<String, Object> positionInfo;
	/** 0 无方向，1 买入持仓，2 卖出持仓 */
	int positionType;
	/**
	 * Upper bound for both adjustNum and the quantity check in submitStopOrder; when it is 0,
	 * every quantity is rejected.
	 */
	int positionNum;
	String limitDown;
	String limitUp;
	/**
	 * Starting point for adjustPrice when the edited field is empty or not a number.
	 */
	String newPrice;
	/**
	 * Used as the price step by adjustPrice when it parses as a number; otherwise the step is 1.
	 */
	String minPrice;
	TextView positionLabel;
	TextView positionNumLabel;
	TextView avgPriceLabel;
	TextView limitDownLabel;
	TextView newPriceLabel;
	TextView limitUpLabel;
	Button submitButton;
	EditText stopLossEdit;
	EditText stopProfitEdit;
	EditText numEdit;
	View stopLossLayout;
	View stopProfitLayout;
	PullToRefreshListView refreshView;
	/**
	 * Order row chosen for cancelling, set by dispatchMessage before the cancel confirmation
	 * appears.
	 */
	Map orderInfo;
	ArrayList orderList = new ArrayList();
	BaseListAdapter orderAdapter;
	private ProgressDialog progressDialog;
	private SimpleAdapter wareAdapter;
	private final MessageHandler handler = new MessageHandler(this);

	static void showProgress(StopLossFragment panel) {
		if (!panel.progressDialog.isShowing()) {
			panel.progressDialog.show();
		}
	}

	static void hideProgress(StopLossFragment panel) {
		if (panel.progressDialog.isShowing()) {
			panel.progressDialog.dismiss();
		}
	}

	/** 持仓变化后清空输入 */
	static void refreshData(StopLossFragment panel) {
		panel.stopLossEdit.setText("");
		panel.stopProfitEdit.setText("");
		panel.numEdit.setText("");
	}

	/** 价格加减一个最小变动价，空时从市价开始，限在min与max之间 */
	static void adjustPrice(StopLossFragment panel, String min, String max, boolean raise, EditText edit) {
		String text = edit.getText().toString().trim();
		double step = NumberUtil.isNumber(panel.minPrice) ? NumberUtil.toDouble(panel.minPrice) : 1;
		// An empty or non-numeric field starts from newPrice, so the first press lands one step
		// away from the market price.
		double price = NumberUtil.isNumber(text) ? NumberUtil.toDouble(text) : NumberUtil.parse(panel.newPrice).doubleValue();
		price += raise ? step : -step;
		if (NumberUtil.isNumber(max)) {
			price = Math.min(price, NumberUtil.toDouble(max));
		}
		// min is applied after max, so when min exceeds max the result equals min.
		if (NumberUtil.isNumber(min)) {
			price = Math.max(price, NumberUtil.toDouble(min));
		}
		// Example: minPrice "0.01", empty field, newPrice "12.30", raise: 12.30 + 0.01 can come
		// out of String.valueOf as 12.310000000000002, so the sum goes through NumberUtil.format
		// with 2 places before display; a max of "12.30" would cap it back at 12.30.
		edit.setText(NumberUtil.format(String.valueOf(price), 2));
	}

	/** 数量加减一，限在0与持仓数量之间 */
	static void adjustNum(StopLossFragment panel, int max, boolean raise, EditText edit) {
		Integer num = NumberUtil.toInteger(edit.getText().toString());
		// Empty or non-numeric text counts as 0, so raise gives 1 and reduce gives -1 before the
		// clamp.
		int value = (num == null ? 0 : num.intValue()) + (raise ? 1 : -1);
		// Example: max 5 and text "5", raise: 6 is capped at 5; reducing from "0" gives -1, which
		// is raised back to 0.
		edit.setText(String.valueOf(Math.max(0, Math.min(max, value))));
	}

	static void submitStopOrder(StopLossFragment panel) {
		Integer num = NumberUtil.toInteger(panel.numEdit.getText().toString());
		// Whether each side is switched on is read from the visibility of its layout, not from the
		// toggle buttons.
		boolean stopLoss = panel.stopLossLayout.getVisibility() == View.VISIBLE;
		boolean stopProfit = panel.stopProfitLayout.getVisibility() == View.VISIBLE;
		if (!stopLoss && !stopProfit) {
			panel.showHint("请设置止损价或止盈价");
		} else if (stopLoss && !NumberUtil.isNumber(panel.stopLossEdit.getText().toString())
				|| stopProfit && !NumberUtil.isNumber(panel.stopProfitEdit.getText().toString())) {
			// Reached when a side that is on holds no number; && binds tighter than ||, so each
			// side's text is checked only when that side is on.
			panel.showHint("请输入价格");
		} else if (num == null || num.intValue() <= 0 || num.intValue() > panel.positionNum) {
			// Example: positionNum 3 accepts 1, 2 or 3; with positionNum 0 every value fails and
			// the hint reads 1~0.
			panel.showHint("数量应介于1~" + panel.positionNum);
		} else {
			// Nothing is sent at this point; the order goes out only after the positive button,
			// and onConfirmDismissed then starts the token fetch.
			new ConfirmDialog(panel.activity).setMessage("确认为" + panel.wareName + "下止盈止损单？")
					.setNegativeButton("取消", null).setPositiveButton("确定", new ConfirmDismissListener(panel))
					.create(true).show();
		}
	}

	/** 0：撤销该行的委托；1：品种列表已加载 */
	static void dispatchMessage(StopLossFragment panel, Message msg) {
		if (msg.what == 0) {
			// Stored on the fragment so the chosen row outlives this message until the
			// confirmation and the token fetch that follow.
			panel.orderInfo = (Map) msg.obj;
			new ConfirmDialog(panel.activity).setMessage("确认撤销该委托？").setNegativeButton("取消", null)
					.setPositiveButton("确定", new CancelDialogListener(panel)).create(true).show();
		} else if (msg.what == 1 && ResponseChecker.isSuccess((Map) msg.obj)) {
			// Only a successful response reaches here; a failed one leaves the current wares
			// untouched. The DATAS list replaces the whole ware list.
			panel.wareList.clear();
			panel.wareList.addAll((List) ((Map) msg.obj).get("DATAS"));
			panel.wareAdapter.notifyDataSetChanged();
		}
	}

	/** 撤单确认框确定：以令牌撤单 */
	static void onCancelDialogDismissed(StopLossFragment panel) {
		// Type 1 makes the token task hand its token to the cancel task.
		new StopLossTokenTask(panel, 1).execute();
	}

	/** 下单确认框确定：以令牌下单 */
	static void onConfirmDismissed(StopLossFragment panel) {
		// Type 0 makes the token task hand its token to StopLossSubmitTask.
		new StopLossTokenTask(panel, 0).execute();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read once per fragment creation, so a later trader switch is not seen until the fragment
		// is created again.
		traderInfo = ATradeApp.traderManager.getCurrentTraderInfo();
		// Built here, before any view exists, and shared by the token and submit tasks through
		// showProgress and hideProgress.
		progressDialog = ProgressDialog.createDialog(activity);
		progressDialog.setTitle("操作已经提交");
		progressDialog.setLoadingMessage("请稍候……");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.xg_trade_zszy, container, false);
		Spinner spinner = (Spinner) view.findViewById(R.id.xg_zszy_ware_spinner);
		// The WARENAME value of each ware map becomes the spinner text.
		wareAdapter = new SimpleAdapter(activity, wareList, android.R.layout.simple_spinner_item,
				new String[] { "WARENAME" }, new int[] { android.R.id.text1 });
		spinner.setAdapter(wareAdapter);
		spinner.setOnItemSelectedListener(new WareSelectListener(this));
		positionLabel = (TextView) view.findViewById(R.id.xg_zszy_tv_position);
		positionNumLabel = (TextView) view.findViewById(R.id.xg_zszy_tv_num);
		avgPriceLabel = (TextView) view.findViewById(R.id.xg_zszy_tv_avgprice);
		limitDownLabel = (TextView) view.findViewById(R.id.xg_zszy_tv_limitdown);
		newPriceLabel = (TextView) view.findViewById(R.id.xg_zszy_tv_newprice);
		limitUpLabel = (TextView) view.findViewById(R.id.xg_zszy_tv_limitup);
		stopLossLayout = view.findViewById(R.id.xg_zszy_layout_zs);
		stopProfitLayout = view.findViewById(R.id.xg_zszy_layout_zy);
		stopLossEdit = (EditText) view.findViewById(R.id.xg_zszy_edit_price_loss);
		stopProfitEdit = (EditText) view.findViewById(R.id.xg_zszy_edit_price_profit);
		numEdit = (EditText) view.findViewById(R.id.xg_zszy_edit_num);
		submitButton = (Button) view.findViewById(R.id.xg_zszy_btn_submit);
		View.OnClickListener clickListener = new OrderButtonClickListener(this);
		for (int id : new int[] { R.id.xg_zszy_btn_price_loss_reduce, R.id.xg_zszy_btn_price_loss_raise,
				R.id.xg_zszy_btn_price_profit_reduce, R.id.xg_zszy_btn_price_profit_raise, R.id.xg_zszy_btn_num_reduce,
				R.id.xg_zszy_btn_num_raise, R.id.xg_zszy_btn_submit }) {
			view.findViewById(id).setOnClickListener(clickListener);
		}
		StopToggleListener toggleListener = new StopToggleListener(this);
		((ToggleButton) view.findViewById(R.id.xg_zszy_toggle_zs)).setOnCheckedChangeListener(toggleListener);
		((ToggleButton) view.findViewById(R.id.xg_zszy_toggle_zy)).setOnCheckedChangeListener(toggleListener);
		refreshView = (PullToRefreshListView) view.findViewById(R.id.xg_zszy_listview);
		// The adapter receives the fragment's handler so that rows can post messages back to this
		// fragment.
		orderAdapter = new OrderListAdapter(activity, orderList, handler);
		refreshView.setAdapter(orderAdapter);
		refreshView.setOnRefreshListener(new RefreshListener(this));
		// Set before lazyLoad so the first call can load at once when the page is already visible.
		viewPrepared = true;
		lazyLoad();
		return view;
	}

	@Override
	protected void lazyLoad() {
		if (visibleToUser && viewPrepared) {
			// Wares are fetched only while the list is empty; the order list is reloaded on every
			// call.
			if (wareList.isEmpty()) {
				// what 1 matches the ware branch in dispatchMessage.
				new TradeApi(handler).loadWares(1);
			}
			loadOrderList();
		}
	}

	@Override
	public void onHostNewIntent() {
		// Re-runs lazyLoad, so a visible page reloads its orders.
		lazyLoad();
	}

	void loadPosition() {
		new LoadPositionTask(this).execute();
	}

	void loadOrderList() {
		new LoadOrderListTask(this).execute();
	}

	void showHint(String message) {
		showToast(message);
	}

	/**
	 * Unlike the toast from showHint, this dialog stays until the user presses its only button.
	 */
	void showMessage(String message) {
		new ConfirmDialog(activity).setMessage(message).setPositiveButton("确定", null).create(false).show();
	}
}
