/*
 * Conditional-order screen. lazyLoad works only when visibleToUser and viewPrepared are both true.
 * It requests the ware list once through TradeApi and reloads the order list on every call.
 * loadWareData starts QueryPositionTask, and refreshViews resets the price step and the inputs
 * after a position change. The plus and minus buttons go to adjustPrice and adjustQuantity. submit
 * validates the inputs and asks for confirmation, and orders are sent through FetchTokenTask. The
 * one handler is given to TradeApi and to OrderListAdapter, and onHandlerMessage takes what 1 as
 * the ware-list reply and what 0 as a row cancel tap.
 */
package com.quarilia.mit_atrade.trapattern.combo.trade;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.quarilia.mit_atrade.third.pulltorefresh.OnRefreshListener;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;
import com.quarilia.mit_atrade.trapattern.common.bean.TraderInfo;
import com.quarilia.mit_atrade.trapattern.jq.TradeApi;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 条件单：选择品种看持仓，组合价格、挂单价格与数量的加减，价格条件与买卖方向，确认后以令牌提交；
 * 条件单列表可下拉刷新，每行可撤
 */
public class ComboOrderFragment2 extends BaseFragment {
	static final String TAG = Logger.makeLogTag(ComboOrderFragment2.class);

	TraderInfo account;
	String wareId;
	String wareName;
	/**
	 * Backs the ware spinner through wareAdapter. A what-1 reply refills it in place, so the
	 * adapter keeps the same list, and lazyLoad requests wares only while it is empty.
	 */
	List wareList = new ArrayList();
	Map positionData;
	int positionDirection;
	TextView positionView;
	TextView numView;
	TextView avgPriceView;
	TextView limitDownView;
	TextView newPriceView;
	TextView limitUpView;
	String limitDownPrice;
	String newPrice;
	String limitUpPrice;
	String minPrice;
	int holdNum;
	/**
	 * Quantity limits checked in submit, chosen by buyOrSell. Both start at 0, so every quantity
	 * is refused until they are set.
	 */
	int maxBuyQty;
	int maxSellQty;
	/** 挂单方向 B 买，S 卖 */
	String buyOrSell = "B";
	EditText numEdit;
	EditText priceEdit;
	EditText touchPriceEdit;
	/** 价格条件 A 小于等于，B 大于等于 */
	String condition = "A";
	PullToRefreshListView refreshListView;
	/**
	 * Step used by the price buttons; it starts at 1, and refreshViews replaces it with the
	 * position row's MINPRICE when that value is numeric.
	 */
	double priceStep = 1;
	int priceScale = 2;
	/**
	 * Set from a what-0 message just before the cancel confirm dialog opens.
	 */
	Map selectedOrder;
	ArrayList orderList = new ArrayList();
	BaseListAdapter orderAdapter;
	private ProgressDialog progressDialog;
	private SimpleAdapter wareAdapter;
	/**
	 * Created with the fragment, so it exists before onCreateView passes it to OrderListAdapter
	 * and lazyLoad passes it to TradeApi.
	 */
	private final Handler handler = new ConditionHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		account = ATradeApp.traderManager.getCurrentTraderInfo();
		progressDialog = ProgressDialog.createDialog(activity);
		progressDialog.setTitle("操作已经提交");
		progressDialog.setLoadingMessage("请稍候……");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.xg_trade_cond, container, false);
		Spinner spinner = (Spinner) view.findViewById(R.id.xg_cond_ware_spinner);
		wareAdapter = new SimpleAdapter(activity, wareList, android.R.layout.simple_spinner_item,
				new String[] { "WARENAME" }, new int[] { android.R.id.text1 });
		spinner.setAdapter(wareAdapter);
		spinner.setOnItemSelectedListener(new WareSelectedListener(this));
		positionView = (TextView) view.findViewById(R.id.xg_cond_tv_position);
		numView = (TextView) view.findViewById(R.id.xg_cond_tv_num);
		avgPriceView = (TextView) view.findViewById(R.id.xg_cond_tv_avgprice);
		limitDownView = (TextView) view.findViewById(R.id.xg_cond_tv_limitdown);
		newPriceView = (TextView) view.findViewById(R.id.xg_cond_tv_newprice);
		limitUpView = (TextView) view.findViewById(R.id.xg_cond_tv_limitup);
		priceEdit = (EditText) view.findViewById(R.id.xg_cond_edit_price);
		touchPriceEdit = (EditText) view.findViewById(R.id.xg_cond_edit_wprice);
		numEdit = (EditText) view.findViewById(R.id.xg_cond_edit_trade);
		View.OnClickListener clickListener = new ConditionClickListener(this);
		for (int id : new int[] { R.id.xg_cond_btn_price_reduce, R.id.xg_cond_btn_price_raise, R.id.xg_cond_btn_wprice_reduce,
				R.id.xg_cond_btn_wprice_raise, R.id.xg_cond_btn_trade_reduce, R.id.xg_cond_btn_trade_raise, R.id.xg_cond_btn_submit }) {
			view.findViewById(id).setOnClickListener(clickListener);
		}
		ConditionToggleListener toggleListener = new ConditionToggleListener(this);
		((ToggleButton) view.findViewById(R.id.xg_cond_toggle_price)).setOnCheckedChangeListener(toggleListener);
		((ToggleButton) view.findViewById(R.id.xg_cond_toggle_trade)).setOnCheckedChangeListener(toggleListener);
		refreshListView = (PullToRefreshListView) view.findViewById(R.id.xg_cond_listview);
		orderAdapter = new OrderListAdapter(activity, orderList, handler);
		refreshListView.setAdapter(orderAdapter);
		refreshListView.setOnRefreshListener(new ConditionRefreshListener(this));
		// Must be set before calling lazyLoad, which does nothing unless viewPrepared is true.
		viewPrepared = true;
		lazyLoad();
		return view;
	}

	@Override
	protected void lazyLoad() {
		if (visibleToUser && viewPrepared) {
			// The ware list is requested only while it is empty, but order data reloads on every
			// lazyLoad, including each call from onHostNewIntent.
			if (wareList.isEmpty()) {
				new TradeApi(handler).loadWares(1);
			}
			loadOrderData();
		}
	}

	@Override
	public void onHostNewIntent() {
		lazyLoad();
	}

	void showProgress() {
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	void hideProgress() {
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/** 持仓变化后：价格步长取该持仓行的最小变动价，清空输入 */
	void refreshViews() {
		// A null positionData or a non-numeric MINPRICE keeps the previous priceStep; example:
		// MINPRICE "0.5" makes each button press move the price by 0.5. The three inputs are
		// cleared either way, so values typed for the old position do not carry over.
		String tick = positionData == null ? null : (String) positionData.get("MINPRICE");
		if (NumberUtil.isNumber(tick)) {
			priceStep = NumberUtil.toDouble(tick);
		}
		priceEdit.setText("");
		touchPriceEdit.setText("");
		numEdit.setText("");
	}

	void loadWareData() {
		new QueryPositionTask(this).execute();
	}

	void loadOrderData() {
		new LoadListTask(this).execute();
	}

	/**
	 * Position data is requested first, then the order list; the two tasks run independently.
	 */
	void reloadData() {
		loadWareData();
		loadOrderData();
	}

	void showMessage(String message) {
		new ConfirmDialog(activity).setMessage(message).setPositiveButton("确定", null).create(false).show();
	}

	/** 价格加减一个步长，空时从市价开始，限在跌停与涨停之间 */
	void adjustPrice(double step, int scale, boolean raise, EditText edit) {
		String text = edit.getText().toString().trim();
		// An empty or non-numeric field starts from newPrice instead of the typed value.
		double price = NumberUtil.isNumber(text) ? NumberUtil.toDouble(text) : NumberUtil.parse(newPrice).doubleValue();
		// Example: field empty, newPrice 10.00, step 0.5, raise gives 10.5; with limitUpPrice 10.2
		// it becomes 10.2. A non-numeric limit skips that bound, and the lower bound is applied
		// last.
		price += raise ? step : -step;
		if (NumberUtil.isNumber(limitUpPrice)) {
			price = Math.min(price, NumberUtil.toDouble(limitUpPrice));
		}
		if (NumberUtil.isNumber(limitDownPrice)) {
			price = Math.max(price, NumberUtil.toDouble(limitDownPrice));
		}
		// The result is rounded to scale decimals through NumberUtil.format before it is shown.
		edit.setText(NumberUtil.format(String.valueOf(price), scale));
	}

	/** 数量加减一，限在0与max之间 */
	void adjustQuantity(int max, boolean raise, EditText edit) {
		Integer num = NumberUtil.toInteger(edit.getText().toString());
		// A blank or non-integer field counts as 0. Example: "3" raised with max 5 gives 4; a
		// blank field lowered gives -1, which is clamped to 0; with max 0 the result is always 0.
		int value = (num == null ? 0 : num.intValue()) + (raise ? 1 : -1);
		edit.setText(String.valueOf(Math.max(0, Math.min(max, value))));
	}

	void submit() {
		Integer num = NumberUtil.toInteger(numEdit.getText().toString());
		// The direction picks the limit: "B" uses maxBuyQty, and any other value uses maxSellQty.
		int max = "B".equals(buyOrSell) ? maxBuyQty : maxSellQty;
		// Checks run in order and only the first failure is toasted: ware chosen, numeric combo
		// price, numeric order price, positive quantity, quantity within the limit. Example:
		// buying 12 with maxBuyQty 10 shows a buy limit of 10.
		if (wareId == null) {
			showToast("请选择商品");
		} else if (!NumberUtil.isNumber(priceEdit.getText().toString())) {
			showToast("请输入组合价格");
		} else if (!NumberUtil.isNumber(touchPriceEdit.getText().toString())) {
			showToast("请输入挂单价格");
		} else if (num == null || num.intValue() <= 0) {
			showToast("请输入数量");
		} else if (num.intValue() > max) {
			showToast(("B".equals(buyOrSell) ? "可买" : "可卖") + "数量为" + max);
		} else {
			// In the message, condition "B" reads as greater-or-equal and any other value as
			// less-or-equal; only the positive button goes on, through ConditionDialogListener.
			new ConfirmDialog(activity)
					.setMessage("当价格" + ("B".equals(condition) ? "大于等于" : "小于等于") + priceEdit.getText() + "时，以"
							+ touchPriceEdit.getText() + ("B".equals(buyOrSell) ? "买入" : "卖出") + num + "，确认下单？")
					.setNegativeButton("取消", null).setPositiveButton("确定", new ConditionDialogListener(this)).create(true).show();
		}
	}

	/**
	 * doSubmit and onDialogConfirmed both start FetchTokenTask and differ only in the int they
	 * pass, 0 here and 1 there.
	 */
	void doSubmit() {
		new FetchTokenTask(this, 0).execute();
	}

	void onDialogConfirmed() {
		new FetchTokenTask(this, 1).execute();
	}

	/** 0：撤销该行的条件单；1：品种列表已加载 */
	void onHandlerMessage(Message msg) {
		// what 0 carries the row map from OrderListAdapter's cancel button. It is stored before
		// the dialog opens, and nothing is sent until the user presses the positive button.
		if (msg.what == 0) {
			selectedOrder = (Map) msg.obj;
			new ConfirmDialog(activity).setMessage("确认撤销该条件单？").setNegativeButton("取消", null)
					.setPositiveButton("确定", new ConfirmDialogListener(this)).create(true).show();
		} else if (msg.what == 1 && ResponseChecker.isSuccess((Map) msg.obj)) {
			// Only a successful what-1 reply replaces the list; a failed one leaves the previous
			// wares in the spinner.
			wareList.clear();
			wareList.addAll((List) ((Map) msg.obj).get("DATAS"));
			wareAdapter.notifyDataSetChanged();
		}
	}
}
