/*
 * Shows the funds login form for the current trader and, after a successful login, swaps it for a
 * child funds fragment. submitLogin checks the password and the network, then runs FundsLoginTask.
 * That task stores bank and password-type data on the shared TraderInfo session and calls refresh,
 * either directly or once three PwdTypeQueryTask results are in. refresh restarts the host
 * activity's intent with a refresh flag, and onHostNewIntent then shows TradeFundsFragment when
 * the flag and a stored money password are present. onCreate creates the task, session and
 * progress dialog, so it must run before the static helpers.
 */
package com.quarilia.mit_atrade.funds;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.E72.R;
import com.quarilia.mit_atrade.adapter.FundsAdapter;
import com.quarilia.mit_atrade.commons.base.activity.BaseFragment;
import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.util.ResponseChecker;
import com.quarilia.mit_atrade.commons.util.text.TextUtil;
import com.quarilia.mit_atrade.commons.util.toast.ToastUtils;
import com.quarilia.mit_atrade.commons.widget.dialog.ProgressDialog;
import com.quarilia.mit_atrade.trapattern.combo.trade.TradeFundsFragment;
import com.quarilia.mit_atrade.trapattern.common.bean.TraderInfo;

/**
 * 资金登录fragment
 */
public class FundsLoginFragment extends BaseFragment {

    /**
     * Shared by FundsLoginTask and PwdTypeQueryTask for their debug logging.
     */
    final static String logTag = Logger.makeLogTag(FundsLoginFragment.class);
    /**
     * Swapped for a new task once finished, because an AsyncTask can be executed only once.
     */
    FundsLoginTask loginTask;
    /**
     * Shared session object; the login and password-type tasks write the money password, bank
     * details and password types into it.
     */
    TraderInfo session;
    FundsAdapter service;
    Context context;
    CheckBox showPasswordBox;
    EditText passwordEdit;
    ProgressDialog progressDialog;
    View.OnClickListener clickListener = new FundsLoginClickListener(this);
    /**
     * Counts successful password-type queries of the current login (FundsLoginTask sets it back to
     * 0). PwdTypeQueryTask refreshes the page when the count reaches 3.
     */
    int pwdTypeCount = 0;
    private EditText accountEdit;
    private Button submitButton;

    /**
     * 校验密码后提交资金登录
     */
    static void submitLogin(FundsLoginFragment fragment) {
        // Only the password is checked here; the account field comes from the session and is
        // disabled.
        if (TextUtil.isBlank(fragment.passwordEdit.getText().toString().trim())) {
            fragment.showToast("请输入资金密码");
        } else if (ResponseChecker.isNetworkAvailable(fragment.context)) {
            // A pending task is executed, a running one turns a second tap into a toast, and a
            // finished one is replaced by a new FundsLoginTask before executing.
            if (fragment.loginTask.getStatus() == AsyncTask.Status.PENDING) {
                fragment.loginTask.execute();
            } else if (fragment.loginTask.getStatus() == AsyncTask.Status.RUNNING) {
                fragment.showToast("请稍后，正在请求...");
            } else if (fragment.loginTask.getStatus() == AsyncTask.Status.FINISHED) {
                fragment.loginTask = new FundsLoginTask(fragment);
                fragment.loginTask.execute();
            }
        } else {
            ToastUtils.showNetworkError(fragment.getActivity());
        }
    }

    static void showProgress(FundsLoginFragment fragment) {
        if (!fragment.progressDialog.isShowing()) {
            fragment.progressDialog.show();
        }
    }

    /**
     * 带刷新标记重新打开当前页面
     */
    static void refresh(FundsLoginFragment fragment) {
        // putExtra writes into the activity's current intent object, the same one onHostNewIntent
        // reads the flag from.
        Intent refreshIntent = fragment.getActivity().getIntent();
        refreshIntent.putExtra("intent_key_refresh", true);
        fragment.startActivity(refreshIntent);
    }

    static void hideProgress(FundsLoginFragment fragment) {
        if (fragment.progressDialog.isShowing()) {
            fragment.progressDialog.dismiss();
        }
    }

    static void clearPassword(FundsLoginFragment fragment) {
        fragment.passwordEdit.setText("");
    }

    @Override
    protected final void initData() {
    }

    /**
     * 登录后带刷新标记重新打开：以登录所得会话显示入金、出金、明细页
     */
    @Override
    public void onHostNewIntent() {
        // All three must hold: the refresh flag, a money password stored by a successful login,
        // and an empty content container, so a repeated call does not add a second
        // TradeFundsFragment.
        if (getActivity().getIntent().getBooleanExtra("intent_key_refresh", false) && session.getMoneyPwd() != null
                && getChildFragmentManager().findFragmentById(R.id.trade_funds_login_content) == null) {
            // The login form is hidden, not removed; the funds fragment goes into a separate
            // container.
            getView().findViewById(R.id.trade_funds_login_form).setVisibility(View.GONE);
            TradeFundsFragment fundsFragment = new TradeFundsFragment();
            fundsFragment.setUserVisibleHint(true);
            getChildFragmentManager().beginTransaction().add(R.id.trade_funds_login_content, fundsFragment).commit();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        service = new FundsAdapter();
        context = getActivity();
        // Created up front so submitLogin can check its status on the first tap.
        loginTask = new FundsLoginTask(this);
        session = ATradeApp.traderManager.getCurrentTraderInfo();
        progressDialog = ProgressDialog.createDialog(context);
        progressDialog.setTitle("操作已经提交");
        progressDialog.setLoadingMessage("请稍候……");
        // Not cancelable, so the user cannot close it while a request is pending; it closes
        // through hideProgress.
        progressDialog.setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.trade_funds_login, container, false);
        accountEdit = (EditText) view.findViewById(R.id.trade_funds_login_edittext_account);
        // Filled from the session and disabled further down, so the account cannot be edited.
        accountEdit.setText(session.getCustTradeId());
        passwordEdit = (EditText) view.findViewById(R.id.trade_funds_login_edittext_password);
        showPasswordBox = (CheckBox) view.findViewById(R.id.trade_funds_login_checkbox_password);
        submitButton = (Button) view.findViewById(R.id.trade_funds_login_btn_submit);
        submitButton.setOnClickListener(clickListener);
        showPasswordBox.setOnClickListener(clickListener);
        accountEdit.setEnabled(false);
        return view;
    }
}
