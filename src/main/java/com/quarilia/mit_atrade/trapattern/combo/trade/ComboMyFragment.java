/*
 * Shows the trader's package screen: three text fields for quota validity, quota and usable quota,
 * and a list of package details. onCreate reads the current account and builds ComboMyQueryTask
 * and ComboDetailTask. onCreateView binds the views and the adapter over items, and
 * onActivityCreated starts both tasks. The first task writes the three text fields and the second
 * refills items, and both read account from this fragment.
 */
package com.quarilia.mit_atrade.trapattern.combo.trade;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.E72.R;
import com.quarilia.mit_atrade.commons.base.adapter.BaseListAdapter;
import com.quarilia.mit_atrade.commons.base.activity.BaseFragment;
import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.util.ResponseChecker;
import com.quarilia.mit_atrade.commons.util.toast.ToastUtils;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;
import com.quarilia.mit_atrade.trapattern.common.bean.TraderInfo;
import com.quarilia.mit_atrade.trapattern.nfxg.adapter.ComboMyAdapter;

import java.util.ArrayList;

/**
 * 我的套餐Fragment，显示额度信息及套餐详情
 */
public class ComboMyFragment extends BaseFragment {
	
	/**
	 * 日志对象所用的TAG
	 */
	static final String TAG = Logger.makeLogTag(ComboMyFragment.class);
	
	/**
	 * 额度有效期
	 */
	TextView validDateView;
	/**
	 * 额度
	 */
	TextView quotaView;
	/**
	 * 可用额度
	 */
    TextView usableQuotaView;
    /**
     * 结果显示列表
     */
	private PullToRefreshListView listView;
	/**
	 * 结果显示的适配器
	 */
    BaseListAdapter adapter;
	/**
	 * 显示结果的集合
	 */
    ArrayList items = new ArrayList();
	/**
	 * 额度查询任务
	 */
	private ComboMyQueryTask orderTask;
	/**
	 * 套餐详情任务
	 */
	private ComboDetailTask detailTask;
	/**
	 * 交易账号管理对象
	 */
    TraderInfo account;

    /**
     * 默认的构造方法
     */
    public ComboMyFragment() {

    }

    @Override
    protected final void initData() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
		// Each task checks the network on its own, so when there is no network the error toast is
		// requested once for each task.
		if (ResponseChecker.isNetworkAvailable(activity)) {
			// A finished AsyncTask cannot run again, so it is replaced with a new one. A running
			// one is left alone so the same query is not sent twice.
			if (orderTask.getStatus() == AsyncTask.Status.PENDING) {
				orderTask.execute();
			} else if (orderTask.getStatus() == AsyncTask.Status.RUNNING) {
				Logger.debug(TAG, "startGetOwnDetail() is running");
			} else if (orderTask.getStatus() == AsyncTask.Status.FINISHED) {
				orderTask = new ComboMyQueryTask(this);
				orderTask.execute();
			}
		} else {
			ToastUtils.showNetworkError(getActivity());
		}
		
		// The detail list is requested whatever the outcome of the quota query.
		if (ResponseChecker.isNetworkAvailable(activity)) {
			if (detailTask.getStatus() == AsyncTask.Status.PENDING) {
				detailTask.execute();
			} else if (detailTask.getStatus() == AsyncTask.Status.RUNNING) {
				Logger.debug(TAG, "startGetOwnDetail() is running");
			} else if (detailTask.getStatus() == AsyncTask.Status.FINISHED) {
				detailTask = new ComboDetailTask(this);
				detailTask.execute();
			}
		} else {
			ToastUtils.showNetworkError(getActivity());
		}
    }

    /**
     * Both tasks are built here, before onActivityCreated reads their status.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		activity = getActivity();
        account = ATradeApp.traderManager.getCurrentTraderInfo();
		orderTask = new ComboMyQueryTask(this);
		detailTask = new ComboDetailTask(this);
    }

    /**
     * The text fields and the adapter must be set here, because the tasks' onPostExecute writes to
     * validDateView, quotaView, usableQuotaView and adapter.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.xg_trade_combo_my, container, false);
        validDateView = (TextView) view.findViewById(R.id.xg_combo_collect_tv_valid_date);
        quotaView = (TextView) view.findViewById(R.id.xg_combo_collect_tv_quota);
        usableQuotaView = (TextView) view.findViewById(R.id.xg_combo_collect_tv_useable_quota);
        listView = (PullToRefreshListView) view.findViewById(R.id.xg_combo_my_listview);
		adapter = new ComboMyAdapter(getActivity(), items);
		((ListView) listView.getRefreshableView()).setAdapter(adapter);
		// Pull-to-refresh is off, so data comes only from the queries started in
		// onActivityCreated.
		listView.setMode(PullToRefreshBase.Mode.DISABLED);

        return view;
    }

}
