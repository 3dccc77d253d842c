/*
 * Screen for moving money from the market account to the bank account. onCreate builds the funds
 * adapter, the current trader session and a progress dialog. onCreateView wires the views, decides
 * from the session whether a password row is shown and starts QueryAvailableFundsTask. The submit
 * button runs confirmTransfer, which checks the inputs against availableFunds and, once the user
 * confirms, starts FetchTokenTask. The static helpers let those tasks show and hide progress, show
 * messages, reset the balance display and query the available funds again after a withdrawal.
 */
package com.quarilia.mit_atrade.funds;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.E72.R;
import com.quarilia.mit_atrade.adapter.FundsAdapter;
import com.quarilia.mit_atrade.commons.base.activity.BaseFragment;
import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.util.number.NumberUtil;
import com.quarilia.mit_atrade.commons.widget.dialog.ConfirmDialog;
import com.quarilia.mit_atrade.commons.widget.dialog.ProgressDialog;
import com.quarilia.mit_atrade.trapattern.common.bean.TraderInfo;

/**
 * 出金（市场账户 → 银行账户）：可转出资金，金额与出金密码，确认后以令牌提交
 */
public class FundsTransferFragment extends BaseFragment {
	final static String logTag = Logger.makeLogTag(FundsTransferFragment.class);
	TraderInfo session;
	FundsAdapter service;
	EditText amountEdit;
	EditText pwdEdit;
	/**
	 * True when the session has an outgoing password type; pwdType then holds that type parsed,
	 * and stays -1 otherwise.
	 */
	boolean hasPwd;
	int pwdType = -1;
	View loadingView;
	TextView enableMoneyView;
	TextView outMoneyView;
	/**
	 * Upper bound that confirmTransfer checks amounts against; after resetAvailableFunds it is 0,
	 * so every positive amount is refused until the funds are queried again.
	 */
	double availableFunds;
	private ProgressDialog progressDialog;

	/**
	 * The isShowing checks make show and hide idempotent, so overlapping tasks neither stack the
	 * dialog nor dismiss it twice.
	 */
	static void showProgress(FundsTransferFragment fragment) {
		if (!fragment.progressDialog.isShowing()) {
			fragment.progressDialog.show();
		}
	}

	static void hideProgress(FundsTransferFragment fragment) {
		if (fragment.progressDialog.isShowing()) {
			fragment.progressDialog.dismiss();
		}
	}

	static void showMessage(FundsTransferFragment fragment, String message) {
		new ConfirmDialog(fragment.activity).setMessage(message).setPositiveButton("确定", null).create(false).show();
	}

	/** 出金之后：重新查询可转出资金 */
	static void finishTransfer(FundsTransferFragment fragment) {
		new QueryAvailableFundsTask(fragment).execute();
	}

	static void resetAvailableFunds(FundsTransferFragment fragment) {
		// Zeroing the value together with the "--" text keeps the display and the confirmTransfer
		// limit in agreement.
		fragment.availableFunds = 0;
		fragment.enableMoneyView.setText("--");
		fragment.outMoneyView.setText("--");
	}

	void clearInputs() {
		amountEdit.setText("");
		pwdEdit.setText("");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		service = new FundsAdapter();
		session = ATradeApp.traderManager.getCurrentTraderInfo();
		progressDialog = ProgressDialog.createDialog(activity);
		progressDialog.setTitle("操作已经提交");
		progressDialog.setLoadingMessage("请稍候……");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.trade_funds_transfer, container, false);
		amountEdit = (EditText) view.findViewById(R.id.trade_funds_transfer_edit_changemoney);
		pwdEdit = (EditText) view.findViewById(R.id.trade_funds_transfer_edit_pwd);
		loadingView = view.findViewById(R.id.trade_funds_transfer_loading);
		enableMoneyView = (TextView) view.findViewById(R.id.trade_funds_transfer_tv_enablemoney);
		outMoneyView = (TextView) view.findViewById(R.id.trade_funds_transfer_tv_outmoney);
		hasPwd = session.getOutPwdType() != null;
		view.findViewById(R.id.trade_funds_transfer_layout_pwd).setVisibility(hasPwd ? View.VISIBLE : View.GONE);
		if (hasPwd) {
			// Integer.parseInt throws NumberFormatException if the type is not an integer string;
			// type 0 labels the row as the funds password, and any other number labels it as the
			// bank password.
			pwdType = Integer.parseInt(session.getOutPwdType());
			((TextView) view.findViewById(R.id.trade_funds_transfer_tv_pwd)).setText(pwdType == 0 ? "资金密码" : "银行密码");
		}
		view.findViewById(R.id.trade_funds_transfer_btn_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmTransfer();
			}
		});
		// The available funds are queried every time the view is created, so availableFunds is
		// refreshed whenever the view is rebuilt.
		new QueryAvailableFundsTask(this).execute();
		return view;
	}

	private void confirmTransfer() {
		String amount = amountEdit.getText().toString().trim();
		// Checks run in order and only the first failure is shown: password present, positive
		// number, at most two decimals, within availableFunds. Example: "0" fails the positive
		// check, "12.345" fails the decimals check, and "100.5" with availableFunds 100 fails the
		// last check.
		if (hasPwd && pwdEdit.getText().toString().trim().length() == 0) {
			showToast("请输入密码信息");
		} else if (!NumberUtil.isNumber(amount) || NumberUtil.toDouble(amount) <= 0) {
			showToast("请输入正确金额");
		} else if (!NumberUtil.hasAtMostTwoDecimals(amount)) {
			showToast("资金格式不正确，最多有两位小数");
		} else if (NumberUtil.toDouble(amount) > availableFunds) {
			showToast("转出金额超过可转出资金");
		} else {
			new ConfirmDialog(activity).setMessage("从市场账户向您的银行账户转出" + amount + "元")
					.setNegativeButton("取消", null)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The token fetch starts only from the positive button; Cancel just
							// closes the dialog and sends no request.
							new FetchTokenTask(FundsTransferFragment.this).execute();
						}
					}).create(true).show();
		}
	}
}
