/*
 * Shows the list of packages a trader can apply for and drives the application flow. onCreate
 * builds the query task, the token task, the message handler and the progress dialog, and
 * onCreateView gives the handler and items to ComboDoAdapter. onActivityCreated then starts
 * ComboDoQueryTask to fill items. A row message reaches ComboDoHandler, which stores the row in
 * params and opens confirmDialog. Confirming runs TokenTask and then ComboCancelTask, which read
 * account, params and progressDialog from this fragment and report through errorDialog.
 */
package com.quarilia.mit_atrade.trapattern.combo.trade;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.E72.R;
import com.quarilia.mit_atrade.commons.base.activity.BaseFragment;
import com.quarilia.mit_atrade.commons.base.adapter.BaseListAdapter;
import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.util.ResponseChecker;
import com.quarilia.mit_atrade.commons.util.toast.ToastUtils;
import com.quarilia.mit_atrade.commons.widget.dialog.ConfirmDialog;
import com.quarilia.mit_atrade.commons.widget.dialog.ProgressDialog;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;
import com.quarilia.mit_atrade.trapattern.common.bean.TraderInfo;
import com.quarilia.mit_atrade.trapattern.nfxg.adapter.ComboDoAdapter;

import java.util.ArrayList;
import java.util.Map;

/**
 * 用于申请套餐的Fragment
 */
public class ComboDoFragment extends BaseFragment {

    /**
     * The query, token and apply tasks log under this tag too.
     */
    static final String TAG = Logger.makeLogTag(ComboDoFragment.class);
	/**
	 * 套餐列表查询任务
	 */
	private ComboDoQueryTask queryTask;
	/**
	 * 获取Token的任务
	 */
    TokenTask tokenTask;
	/**
	 * 进度条
	 */
    ProgressDialog progressDialog;
	/**
	 * 适配器
	 */
    BaseListAdapter adapter;
	/**
	 * 显示套餐列表的数据
	 */
    ArrayList items = new ArrayList();
	/**
	 * 交易账号管理对象
	 */
    TraderInfo account;
	/**
	 * 显示结果的列表
	 */
    PullToRefreshListView listView;
    /**
     * Created in onCreate as a ComboDoHandler, before onCreateView passes it to ComboDoAdapter.
     */
    private Handler handler;
	/**
	 * 确认对话框管理对象
	 */
    ConfirmDialog confirmDialog;
	/**
	 * 结果对话框管理对象
	 */
    ConfirmDialog errorDialog;
	/**
	 * 封装申请套餐时用的参数，如COMM等
	 */
    Map params;

    /**
	 * 默认的构造方法
	 */
	public ComboDoFragment() {
	}
	
	@Override
	protected final void initData() {
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (ResponseChecker.isNetworkAvailable(activity)) {
			// An AsyncTask runs at most once, so a pending task is started and a finished one is
			// replaced by a new one. A running one is left alone so the list is not queried twice.
			if (queryTask.getStatus() == AsyncTask.Status.PENDING) {
				queryTask.execute();
			} else if (queryTask.getStatus() == AsyncTask.Status.RUNNING) {
				Logger.debug(TAG, "startGetOwnDetail() is running");
			} else if (queryTask.getStatus() == AsyncTask.Status.FINISHED) {
				queryTask = new ComboDoQueryTask(this);
				queryTask.execute();
			}
		} else {
			ToastUtils.showNetworkError(getActivity());
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
        // The account is read once here, and the query, token and apply tasks all take the trader
        // id and trade password from it.
        account = ATradeApp.traderManager.getCurrentTraderInfo();
		queryTask = new ComboDoQueryTask(this);
		tokenTask = new TokenTask(this);
		handler = new ComboDoHandler(this);

        // One dialog instance is shared across the apply flow: TokenTask shows it, and either
        // ComboCancelTask or a failed TokenTask closes it.
        progressDialog = ProgressDialog.createDialog(activity);
        progressDialog.setTitle("操作已经提交");
        progressDialog.setLoadingMessage("请稍候……");
        progressDialog.setCancelable(false);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.xg_trade_combo_do, container, false);
		
		listView = (PullToRefreshListView) view.findViewById(R.id.xg_combo_do_lv);
		adapter = new ComboDoAdapter(getActivity(), items, handler);
		((ListView) listView.getRefreshableView()).setAdapter(adapter);
		// Pull-to-refresh is turned off, so the list is filled only by the query started in
		// onActivityCreated.
		listView.setMode(PullToRefreshBase.Mode.DISABLED);
		
		return view;
	}
}
