/*
 * Shows the pay-in form, filled from the shared TraderInfo session, and drives the pay-in flow.
 * FundsPayClickListener validates the input and calls showConfirmDialog. Confirming calls
 * submitTransfer, which runs FundsPayTask after a network check. Whether a password row appears,
 * and how it is labeled, depends on the session's in-password type set during login. Dialogs are
 * created on first use and reused. onCreate must run before the static helpers because it creates
 * the task, session and progress dialog.
 */
package com.quarilia.mit_atrade.funds;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.E72.R;
import com.quarilia.mit_atrade.adapter.FundsAdapter;
import com.quarilia.mit_atrade.commons.base.activity.BaseFragment;
import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.util.ResponseChecker;
import com.quarilia.mit_atrade.commons.util.toast.ToastUtils;
import com.quarilia.mit_atrade.commons.widget.dialog.ConfirmDialog;
import com.quarilia.mit_atrade.commons.widget.dialog.ProgressDialog;
import com.quarilia.mit_atrade.trapattern.common.bean.TraderInfo;

/**
 * 入金Framgent
 */
public class FundsPayFragment extends BaseFragment {
	final static String logTag = Logger.makeLogTag(FundsPayFragment.class);
	/**
	 * Set in onActivityCreated; true when the session has an in-password type, which makes the
	 * click listener require a password.
	 */
	boolean hasPwd = false;
	/**
	 * Stays -1 when no password is needed; 0 asks for the funds password and 1 for the bank
	 * password.
	 */
	int pwdType = -1;

	/**
	 * Replaced by a new task once it finishes, since an AsyncTask executes only once.
	 */
	FundsPayTask transferTask;
	TraderInfo session;
	FundsAdapter service;
	Context context;
	ConfirmDialog confirmDialog;
	ConfirmDialog infoDialog;
	ProgressDialog progressDialog;
	EditText pwdEdit;
	EditText amountEdit;
	View.OnClickListener clickListener = new FundsPayClickListener(this);
	private LinearLayout pwdLayout;
	private TextView pwdLabel;
	private EditText bankAccountEdit;
	private EditText tradeIdEdit;
	private Button submitButton;

	/**
	 * 弹出入金确认对话框
	 */
	static void showConfirmDialog(FundsPayFragment fragment, String changeMoney) {
		// The dialog is reused, but message and buttons are set again on each call so the current
		// amount is shown.
		if (fragment.confirmDialog == null) {
			fragment.confirmDialog = new ConfirmDialog(fragment.getActivity());
		}
		fragment.confirmDialog.setMessage("从您的银行账户向市场账户转入" + changeMoney + "元");
		fragment.confirmDialog.setNegativeButton("取消", new FundsPayCancelListener(fragment));
		fragment.confirmDialog.setPositiveButton("确定", new FundsPayDialogListener(fragment));
		fragment.confirmDialog.create(Boolean.valueOf(true)).show();
	}

	/**
	 * 弹出只有确定按钮的提示对话框
	 */
	static void showInfoDialog(FundsPayFragment fragment, String message) {
		if (fragment.infoDialog == null) {
			fragment.infoDialog = new ConfirmDialog(fragment.getActivity());
		}
		// Only a positive button is set, so the user can only acknowledge the message.
		fragment.infoDialog.setMessage(message).setPositiveButton("确定", new FundsPayInfoListener(fragment));
		fragment.infoDialog.create(Boolean.valueOf(false)).show();
	}

	static void showProgress(FundsPayFragment fragment) {
		if (!fragment.progressDialog.isShowing()) {
			fragment.progressDialog.show();
		}
	}

	static void hideProgress(FundsPayFragment fragment) {
		if (fragment.progressDialog.isShowing()) {
			fragment.progressDialog.dismiss();
		}
	}

	static void clearPassword(FundsPayFragment fragment) {
		fragment.pwdEdit.setText("");
	}

	/**
	 * 检查网络后提交入金请求
	 */
	static void submitTransfer(FundsPayFragment fragment) {
		if (ResponseChecker.isNetworkAvailable(fragment.context)) {
			// A pending task runs, a running one turns the tap into a toast, and a finished one is
			// replaced by a new FundsPayTask first.
			if (fragment.transferTask.getStatus() == AsyncTask.Status.PENDING) {
				fragment.transferTask.execute();
			} else if (fragment.transferTask.getStatus() == AsyncTask.Status.RUNNING) {
				fragment.showToast("请稍后，正在请求...");
			} else if (fragment.transferTask.getStatus() == AsyncTask.Status.FINISHED) {
				fragment.transferTask = new FundsPayTask(fragment);
				fragment.transferTask.execute();
			}
		} else {
			ToastUtils.showNetworkError(fragment.getActivity());
		}
	}

	@Override
	protected final void initData() {

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// A null in-password type means no password is needed, so the password row is hidden.
		hasPwd = session.getInPwdType() != null;
		pwdLayout.setVisibility(hasPwd ? View.VISIBLE : View.GONE);
		if (hasPwd) {
			// Values other than 0 and 1 keep the label and hint from the layout.
			pwdType = Integer.parseInt(session.getInPwdType());
			if (pwdType == 0) {
				pwdLabel.setText("资金密码");
				pwdEdit.setHint("请输入资金密码");
			} else if (pwdType == 1) {
				pwdLabel.setText("银行密码");
				pwdEdit.setHint("请输入银行密码");
			}
		}
		// Done here because the views exist after onCreateView and the session after onCreate.
		this.bankAccountEdit.setText(session.getCustBankAcctNo());
		this.tradeIdEdit.setText(session.getCustTradeId());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		service = new FundsAdapter();
		transferTask = new FundsPayTask(this);
		session = ATradeApp.traderManager.getCurrentTraderInfo();
		progressDialog = ProgressDialog.createDialog(context);
		progressDialog.setTitle("操作已经提交");
		progressDialog.setLoadingMessage("请稍候……");
		// Not cancelable, so it stays until hideProgress dismisses it.
		progressDialog.setCancelable(false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.trade_funds_pay, container, false);
		bankAccountEdit = (EditText) view.findViewById(R.id.trade_funds_pay_edit_custbankacctno);
		tradeIdEdit = (EditText) view.findViewById(R.id.trade_funds_pay_edit_custtradeid);
		amountEdit = (EditText) view.findViewById(R.id.trade_funds_pay_edit_changemoney);
		pwdEdit = (EditText) view.findViewById(R.id.trade_funds_pay_edit_pwd);
		pwdLayout = (LinearLayout) view.findViewById(R.id.trade_funds_pay_layout_pwd);
		pwdLabel = (TextView) view.findViewById(R.id.trade_funds_pay_tv_pwd);
		submitButton = (Button) view.findViewById(R.id.trade_funds_pay_btn_submit);
		submitButton.setOnClickListener(clickListener);
		return view;
	}

}
