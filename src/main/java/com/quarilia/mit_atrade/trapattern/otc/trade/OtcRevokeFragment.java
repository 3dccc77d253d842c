/*
 * Shows the user's pending OTC orders as a paged, pull-to-refresh list from which orders can be
 * picked and revoked together. onCreate builds the list task, the revoke task and the loading
 * dialog. onCreateView binds the widgets, wires the sort, refresh, submit and selection listeners,
 * and then calls lazyLoad. The listener, handler and task classes read and write this fragment's
 * package-private fields, such as pageNo, loadingMore, revokeList, selectedOrders and the sort
 * states, so they share its state rather than keeping their own.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.E72.R;
import com.quarilia.mit_atrade.commons.base.activity.BaseFragment;
import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.util.ResponseChecker;
import com.quarilia.mit_atrade.commons.util.toast.ToastUtils;
import com.quarilia.mit_atrade.commons.widget.dialog.ConfirmDialog;
import com.quarilia.mit_atrade.commons.widget.dialog.ProgressDialog;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase.Mode;
import com.quarilia.mit_atrade.third.slideexpandable.SlideExpandableListAdapter;
import com.quarilia.mit_atrade.trapattern.common.bean.TraderInfo;
import com.quarilia.mit_atrade.trapattern.common.task.RequestTask;
import com.quarilia.mit_atrade.trapattern.otc.adapter.RevokeListAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * OTC撤单Fragment.
 * 
 */
public class OtcRevokeFragment extends BaseFragment {
	/** 当前Fragment日志标签 */
	static final String TAG = Logger.makeLogTag(OtcRevokeFragment.class);

	/** 请求参数生成帮助类 */
	RevokeParamBuilder requestHelper;
	/** 客户账户信息 */
	TraderInfo account;
	/** 提交按钮 */
	Button submitButton;
	/** 委托价格按钮与升降序控制按钮 */
	private Button priceButton;
	/**
	 * Stored in sortViews[0] and passed to buildSortParams when sorting by price.
	 */
	ImageButton priceSortImage;
	/** 委托手数按钮与升降序控制按钮 */
	private Button numberButton;
	/**
	 * Stored in sortViews[1] and passed to buildSortParams when sorting by quantity.
	 */
	ImageButton numberSortImage;
	/** 排序控件容器 */
	View[] sortViews;
	/** 数据请求处理任务 */
	OtcRevokeListTask listTask;
	/** 委托单列表控件 */
	PullToRefreshListView listView;
	/** 委托单信息集合 */
	ArrayList revokeList;
	/** 委托单列表适配器 */
	RevokeListAdapter adapter;
	/** 选中的委托单记录集合 */
	Set selectedOrders = new HashSet();
	/** 加载中对话框 */
	ProgressDialog loadingDialog;
	/** 撤单提示对话框 */
	ConfirmDialog confirmDialog;
	/** 批量撤单结果对话框 */
	ConfirmDialog resultDialog;
	/** 撤单任务 */
	OtcRevokeTask revokeTask;
	/** 记录当前页码 */
	int pageNo = 1;
	/** 是否是加载更多 */
	boolean loadingMore = false;
	/** 委托价格排序状态 */
	int priceSortState;
	/** 委托手数排序状态 */
	int numberSortState;
	/** 确认撤单点击监听器 */
	View.OnClickListener submitClickListener = new OtcRevokeSubmitClickListener(this);
	/** 记录选中的委托单事件处理器 */
	Handler selectionHandler = new OtcRevokeSelectionHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
		// The account is read once here. The list and revoke tasks send its trader id, number and
		// password with every request.
		account = ATradeApp.traderManager.getCurrentTraderInfo();
		// 实例化数据加载任务
		listTask = new OtcRevokeListTask(this);
		// 实例化撤单处理任务
		revokeTask = new OtcRevokeTask(this);
		// 实例化请求参数创建帮助类
		requestHelper = new RevokeParamBuilder();
		// 数据加载进度对话框
		loadingDialog = ProgressDialog.createDialog(activity);
		loadingDialog.setTitle("操作已经提交");
		loadingDialog.setLoadingMessage("请稍候……");
		// Not cancelable, so the dialog stays up until OtcRevokeTask dismisses it once its
		// response arrives.
		loadingDialog.setCancelable(false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.otc_trade_revoke, container, false);
		// 绑定控件
		listView = (PullToRefreshListView)rootView.findViewById(R.id.otc_revoke_listview);
		submitButton = (Button)rootView.findViewById(R.id.otc_revoke_btn_submit);
		// 委托价格相关控件
		priceButton = (Button)rootView.findViewById(R.id.otc_own_revoke_title_bt_three);
		priceSortImage = (ImageButton)rootView.findViewById(R.id.otc_own_revoke_sort_ibt_three);
		// 委托手数相关控件
		numberButton = (Button)rootView.findViewById(R.id.otc_own_revoke_title_bt_four);
		numberSortImage = (ImageButton)rootView.findViewById(R.id.otc_own_revoke_sort_ibt_four);

		// 数据准备
		submitButton.setOnClickListener(submitClickListener);
		// Starts disabled; OtcRevokeSelectionHandler enables it once at least one order is
		// selected.
		submitButton.setEnabled(false);
		revokeList = new ArrayList();
		// The adapter is given selectionHandler, the handler that records selected orders and
		// updates the submit button.
		adapter = new RevokeListAdapter(activity, revokeList, selectionHandler);
		// 创建支持滑动菜单的委托单列表
		listView.getRefreshableView().setAdapter(new SlideExpandableListAdapter(adapter));
		// 设置支持上拉下拉操作模式
		listView.setMode(Mode.BOTH);
		// Pull-down resets to page 1 and pull-up moves to the next page; both paths go through
		// loadList.
		listView.setOnRefreshListener(new OtcRevokeRefreshListener(this));
		// 初始化委托价格和委托手数的排序状态
		priceSortState = 0;
		numberSortState = 0;
		// 记录排序按钮控件对象
		if (sortViews == null) {
			// Index 0 holds the price sort control and index 1 the quantity one. Both sort
			// listeners reset all of them before applying their own.
			sortViews = new View[2];
		}
		sortViews[0] = priceSortImage;
		sortViews[1] = numberSortImage;
		priceButton.setOnClickListener(new OtcRevokePriceSortListener(this));
		numberButton.setOnClickListener(new OtcRevokeNumberSortListener(this));
		// 将两个排序控制按钮置为默认状态
		RequestTask.prepare(sortViews);
		// viewPrepared must be set before lazyLoad, which loads only when the view exists and the
		// fragment is visible to the user.
		viewPrepared = true;
		lazyLoad();
		return rootView;
	}
	
	@Override
	protected final void lazyLoad() {
		// Loads only when both the view is built and the fragment is visible, then puts both sort
		// controls back to their default state.
		if (visibleToUser && viewPrepared) {
			loadList();
			if (sortViews != null) {
				RequestTask.prepare(sortViews);
			}
		}
	}

	/** 加载列表 */
	final void loadList() {
		// A pending task is run, a running task only produces a wait notice, and a finished one,
		// which AsyncTask cannot start again, is replaced. Callers must set pageNo and loadingMore
		// before calling this.
		if (ResponseChecker.isNetworkAvailable(activity)) {
			if (listTask.getStatus() == AsyncTask.Status.PENDING) {
				listTask.execute();
			} else if (listTask.getStatus() == AsyncTask.Status.RUNNING) {
				showToast("请稍后，正在请求...");
			} else if (listTask.getStatus() == AsyncTask.Status.FINISHED) {
				listTask = new OtcRevokeListTask(this);
				listTask.execute();
			}
		} else {
			ToastUtils.showNetworkError(getActivity());
		}
	}
}
