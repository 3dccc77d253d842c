/*
 * Shows the trader's revocable orders in a pull-to-refresh list and lets the user select several
 * and revoke them together. Package helpers work on its fields: QueryOrdersTask fills orders,
 * RevokeHandler tracks selectedItems and the submit button, and SubmitRevokeTask sends the revoke
 * and then calls loadOrders again. The orders list and selection set are created once and passed
 * to the adapter and handler, so they are cleared and refilled rather than replaced.
 */
package com.quarilia.mit_atrade.trapattern.combo.trade;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.E72.R;
import com.quarilia.mit_atrade.commons.base.activity.BaseFragment;
import com.quarilia.mit_atrade.commons.base.adapter.BaseListAdapter;
import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.util.ResponseChecker;
import com.quarilia.mit_atrade.commons.util.toast.ToastUtils;
import com.quarilia.mit_atrade.commons.widget.dialog.ConfirmDialog;
import com.quarilia.mit_atrade.commons.widget.dialog.ProgressDialog;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase.Mode;
import com.quarilia.mit_atrade.trapattern.common.bean.TraderInfo;
import com.quarilia.mit_atrade.trapattern.nfxg.adapter.RevokeOrderAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * 撤单
 */
public class RevokeOrderFragment extends BaseFragment {

	static final String LOG_TAG = Logger.makeLogTag(RevokeOrderFragment.class);

	Button submitButton;
	PullToRefreshListView listView;

	BaseListAdapter adapter;

	TraderInfo tradeInfo;

	ArrayList orders = new ArrayList();
	Set selectedItems = new HashSet();

	ConfirmDialog confirmDialog;
	ConfirmDialog cancelDialog;
	
	ProgressDialog progressDialog;

	private QueryOrdersTask queryTask;
	RevokeTokenTask tokenTask;

	View.OnClickListener clickListener = new RevokeClickListener(this);
	Handler handler = new RevokeHandler(this);

	@Override
	protected final void lazyLoad() {
		// Both flags must hold, since loading works on listView, which exists only after
		// onCreateView.
		if (visibleToUser && viewPrepared) {
			loadOrders();
		}
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
		tradeInfo = ATradeApp.traderManager.getCurrentTraderInfo();

		// Both tasks exist from the start so loadOrders and the confirm listener can check their
		// status before the first run.
		queryTask = new QueryOrdersTask(this);
		tokenTask = new RevokeTokenTask(this);

		// Non-cancelable, so the user cannot dismiss it while a revoke is in progress;
		// SubmitRevokeTask shows and dismisses it.
		progressDialog = ProgressDialog.createDialog(activity);
		progressDialog.setTitle("操作已经提交");
		progressDialog.setLoadingMessage("请稍候……");
		progressDialog.setCancelable(false);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.xg_trade_revoke, container, false);

		listView = (PullToRefreshListView) root.findViewById(R.id.xg_revoke_listview);
		submitButton = (Button) root.findViewById(R.id.xg_revoke_btn_submit);

		// Starts disabled because nothing is selected yet; RevokeHandler enables it once the
		// selection is non-empty.
		submitButton.setEnabled(false);
		submitButton.setOnClickListener(clickListener);

		adapter = new RevokeOrderAdapter(getActivity(), orders, handler, selectedItems);
		listView.getRefreshableView().setAdapter(adapter);
		listView.setMode(Mode.PULL_FROM_START);
		listView.setOnRefreshListener(new RevokeRefreshListener(this));

		// Marking the view ready and then calling lazyLoad covers the case where the fragment was
		// already visible.
		viewPrepared = true;
		lazyLoad();

		return root;
	}

	final void loadOrders() {
		if (ResponseChecker.isNetworkAvailable(activity)) {
			// An AsyncTask can run only once, so a finished task is replaced by a new one, while a
			// running one is left alone and a toast is shown instead of starting a second query.
			if (queryTask.getStatus() == AsyncTask.Status.PENDING) {
				queryTask.execute(new Void[0]);
			} else if (queryTask.getStatus() == AsyncTask.Status.RUNNING) {
				showToast("请稍后，正在请求...");
			} else if (queryTask.getStatus() == AsyncTask.Status.FINISHED) {
				queryTask = new QueryOrdersTask(this);
				queryTask.execute(new Void[0]);
			}
		} else {
			ToastUtils.showNetworkError(getActivity());
		}
	}

	
}
