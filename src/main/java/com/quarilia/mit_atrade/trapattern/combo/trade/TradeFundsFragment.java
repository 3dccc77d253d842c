/*
 * Hosts the client's deposit and withdrawal screen: three radio buttons choose a funds type, and
 * showFundsFragment swaps the matching child fragment (pay, transfer or detail) into a container.
 * When the fragment is visible with its view ready, lazyLoad resets to the pay view, rebuilds a
 * password dialog and shows it if no money password is held; PasswordConfirmListener and
 * CancelLoginListener handle its buttons. VerifyFundsPasswordTask runs through executeFundsTask,
 * which checks the task's state first. Hiding the fragment detaches the child view and clears the
 * trader session.
 */
package com.quarilia.mit_atrade.trapattern.combo.trade;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.E72.R;
import com.quarilia.mit_atrade.adapter.FundsAdapter;
import com.quarilia.mit_atrade.commons.base.activity.BaseFragment;
import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.util.ResponseChecker;
import com.quarilia.mit_atrade.commons.util.toast.ToastUtils;
import com.quarilia.mit_atrade.commons.widget.dialog.ConfirmDialog;
import com.quarilia.mit_atrade.commons.widget.dialog.ProgressDialog;
import com.quarilia.mit_atrade.fragment.FundsDetailFragment;
import com.quarilia.mit_atrade.funds.FundsTransferFragment;
import com.quarilia.mit_atrade.funds.FundsPayFragment;
import com.quarilia.mit_atrade.trapattern.common.bean.TraderInfo;

/**
 * 客户出入注页面
 *
 */
public class TradeFundsFragment extends BaseFragment {

    static final String TAG = Logger.makeLogTag(TradeFundsFragment.class);
    ProgressDialog progressDialog;
    VerifyFundsPasswordTask fundsTask;
    FundsAdapter fundsModel;
    /**
     * Trader info for the current trader, read once in onCreate; its money password decides
     * whether the login dialog appears.
     */
    TraderInfo sessionManager;
    /**
     * Static, so this holds the password field of the most recently built dialog across all
     * instances; each buildLoginDialog call overwrites it.
     */
    static EditText pwdEdit;
    /**
     * 0 pay, 1 transfer, 2 detail; set by FundsTypeListener and read by showFundsFragment.
     */
    int fundsType = 0;
    private Fragment currentFragment;
    private RadioButton payRadio;
    private RadioButton gainRadio;
    private RadioButton detailRadio;
    int selectionIndex = 0;
    Dialog loginDialog;

    static void showProgress(TradeFundsFragment fragment) {
        // The isShowing checks mean repeated show or hide calls have no further effect.
        if (!fragment.progressDialog.isShowing()) {
            fragment.progressDialog.show();
        }
    }

    static void hideProgress(TradeFundsFragment fragment) {
        if (fragment.progressDialog.isShowing()) {
            fragment.progressDialog.dismiss();
        }
    }

    static void dismissLoginDialog(TradeFundsFragment fragment) {
        if (fragment.loginDialog.isShowing()) {
            fragment.loginDialog.dismiss();
        }
    }

    static void executeFundsTask(TradeFundsFragment fragment) {
        // Without a network, only a toast is shown and no task starts.
        if (ResponseChecker.isNetworkAvailable(fragment.context)) {
            // PENDING runs the existing task; RUNNING only asks the user to wait, so a second tap
            // never starts a parallel verification.
            if (fragment.fundsTask.getStatus() == AsyncTask.Status.PENDING) {
                fragment.fundsTask.execute(new Void[0]);
            } else if (fragment.fundsTask.getStatus() == AsyncTask.Status.RUNNING) {
                fragment.showToast("请稍后，正在请求...");
            } else if (fragment.fundsTask.getStatus() == AsyncTask.Status.FINISHED) {
                // an AsyncTask runs only once, so a finished one is replaced
                fragment.fundsTask = new VerifyFundsPasswordTask(fragment);
                fragment.fundsTask.execute(new Void[0]);
            }
        } else {
            ToastUtils.showNetworkError(fragment.getActivity());
        }
    }

    final void showFundsFragment() {
        // Hides the soft keyboard from the focused view before switching; with nothing focused
        // there is no window token to use.
        if (getActivity().getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService("input_method");
            inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        }

        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        // A fundsType outside 0 to 2 reuses whatever currentFragment already holds.
        switch (fundsType) {
            case 0:
                currentFragment = new FundsPayFragment();
                break;
            case 1:
                currentFragment = new FundsTransferFragment();
                break;
            case 2:
                currentFragment = new FundsDetailFragment();
                break;
            default:
                break;
        }
        // replace removes any child previously in the container, so one funds view shows at a
        // time.
        fragmentTransaction.replace(R.id.xg_funds_fragment_container, currentFragment).commit();
    }

    private void buildLoginDialog() {
        ConfirmDialog builder = new ConfirmDialog(getActivity());
        View view = LayoutInflater.from(context).inflate(
                R.layout.xg_trade_funds_login_dialog, null);
        pwdEdit = (EditText) view.findViewById(R.id.xg_funds_dialog_edit_pwd);
        builder.setView(view);
        builder.setNegativeButton("取消", new CancelLoginListener(this));
        builder.setPositiveButton("确定", null);
        loginDialog = builder.create(true);
        // The dialog stays up after a blank or wrong password; the success paths close it.
        final PasswordConfirmListener confirmListener = new PasswordConfirmListener(this);
        // create() must run before getButton, which returns null until the dialog's views exist;
        // the View listener then takes the place of the default click that would auto-dismiss.
        loginDialog.create();
        ((AlertDialog) loginDialog).getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View button) {
                // The click is forwarded as a positive dialog button press, so
                // PasswordConfirmListener keeps its DialogInterface signature.
                confirmListener.onClick(loginDialog, DialogInterface.BUTTON_POSITIVE);
            }
        });
    }

    @Override
    protected final void lazyLoad() {
        // Acts only when the fragment is visible and its view exists. onCreateView sets
        // viewPrepared just before calling this.
        if (visibleToUser && viewPrepared) {
            fundsType = 0;
            // Each visible pass resets to the pay view and asks for the password again through a
            // newly built login dialog, unless a funds login (FundsLoginFragment) already holds it.
            payRadio.setChecked(true);
            buildLoginDialog();
            if (sessionManager.getMoneyPwd() == null) {
                loginDialog.show();
            }
            showFundsFragment();
        }
    }

    @Override
    public final void onFragmentHidden() {
        super.onFragmentHidden();
        // Detaching tears down the child's view while keeping it in the manager; the next lazyLoad
        // replaces it anyway.
        if (currentFragment != null) {
            this.getChildFragmentManager().beginTransaction().detach(currentFragment).commit();
        }

        // The trader session is cleared every time the fragment is hidden.
        if (sessionManager != null) {
            sessionManager.clearSession();
        }

        selectionIndex = 0;
    }

    /**
     * A field initializer runs before onCreate, so this listener exists by onCreateView; one
     * instance serves all three radios.
     */
    CompoundButton.OnCheckedChangeListener checkedListener = new FundsTypeListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context is set before the dialogs are built, since both need it.
        context = getActivity();
        sessionManager = ATradeApp.traderManager.getCurrentTraderInfo();

        fundsTask = new VerifyFundsPasswordTask(this);
        fundsModel = new FundsAdapter();
        progressDialog = ProgressDialog.createDialog(context);
        progressDialog.setTitle("操作已经提交");
        progressDialog.setLoadingMessage("请稍候……");
        progressDialog.setCancelable(false);
        buildLoginDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.xg_trade_funds, container, false);

        payRadio = (RadioButton) view.findViewById(R.id.xg_funds_bt_pay);
        gainRadio = (RadioButton) view.findViewById(R.id.xg_funds_bt_gain);
        detailRadio = (RadioButton) view.findViewById(R.id.xg_funds_bt_detail);
        payRadio.setOnCheckedChangeListener(checkedListener);
        gainRadio.setOnCheckedChangeListener(checkedListener);
        detailRadio.setOnCheckedChangeListener(checkedListener);

        viewPrepared = true;
        // Covers the case where the fragment was already visible before its view existed.
        lazyLoad();

        return view;
    }

}
