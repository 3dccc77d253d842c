/*
 * Drives the funds login page of AtyFragmentTransaction against the TradingServers. open builds
 * the screen, moves its pager to page 4 and keeps the FundsLoginFragment; submit types a password,
 * taps submit and waits for the outcome. A successful login stores the bank account and password
 * types in the current trader's session and starts a refresh intent. Delivering that intent back
 * to the screen swaps the login form for the funds pages, while refusals are read from the toast.
 */
package com.quarilia.mit_atrade.funds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.E72.R;
import com.quarilia.mit_atrade.TestSupport;
import com.quarilia.mit_atrade.trapattern.combo.trade.TradeFundsFragment;
import com.quarilia.mit_atrade.trapattern.common.bean.TraderInfo;
import com.quarilia.mit_atrade.trapattern.jq.trade.AtyFragmentTransaction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The funds login page on the JQ screen. */
@RunWith(RobolectricTestRunner.class)
public class FundsLoginTest {
	private ActivityController<AtyFragmentTransaction> controller;
	private AtyFragmentTransaction screen;
	private FundsLoginFragment login;

	@Before
	public void open() throws Exception {
		TestSupport.servers();
		// Set to the push address AtyWelcome would find, because the welcome screen is skipped
		// here.
		ATradeApp.tsServerBase = "127.0.0.1:18090";
		// Must come before setup so the screen's bindService receives the quote service's binder.
		TestSupport.provideQuoteService();
		controller = Robolectric.buildActivity(AtyFragmentTransaction.class).setup();
		screen = controller.get();
		((ViewPager) screen.findViewById(R.id.market_fragment_viewpager)).setCurrentItem(4);
		// Scans every fragment in the manager. If several are FundsLoginFragment the last one
		// wins, and login stays null if none was created.
		for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
			if (fragment instanceof FundsLoginFragment) {
				login = (FundsLoginFragment) fragment;
			}
		}
		// Clearing the session makes each test start with no funds login, whatever an earlier test
		// left in the static trader manager.
		ATradeApp.traderManager.getCurrentTraderInfo().clearSession();
	}

	private String submit(String password) throws Exception {
		login.passwordEdit.setText(password);
		// Reset so a toast from an earlier submit is not read as this submit's result.
		ShadowToast.reset();
		login.getView().findViewById(R.id.trade_funds_login_btn_submit).performClick();
		// && binds tighter than ||, so this is done on any toast, or once the progress dialog is
		// closed and the login task has finished. A null return means it ended with no toast,
		// which marks success.
		TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null || !login.progressDialog.isShowing()
				&& login.loginTask.getStatus() == android.os.AsyncTask.Status.FINISHED);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void loginFillsTheSessionAndRefreshesThePage() throws Exception {
		// The account field is already filled with C800001 before any login.
		assertEquals("C800001", ((android.widget.EditText) login.getView().findViewById(R.id.trade_funds_login_edittext_account)).getText().toString());
		assertNull(submit("222222"));
		TestSupport.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
		Intent refresh = shadowOf(screen).getNextStartedActivity();
		// Success shows as a started activity rather than a toast, so the test waits for one and
		// checks its refresh flag.
		assertTrue(refresh.getBooleanExtra("intent_key_refresh", false));
		TraderInfo session = ATradeApp.traderManager.getCurrentTraderInfo();
		// The session now holds the bank account and the password just typed; the in-password type
		// is 1, the out-password type is 0 and the query type is unset.
		assertEquals("6222000011112222", session.getCustBankAcctNo());
		assertEquals("222222", session.getMoneyPwd());
		assertEquals("1", session.getInPwdType());
		assertEquals("0", session.getOutPwdType());
		assertNull(session.getQueryPwdType());
		// a second login refreshes again; the refresh shows the funds pages of the session
		assertNull(submit("222222"));
		TestSupport.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
		// newIntent delivers the refresh to the same activity instance, so the same login fragment
		// goes on to show the funds pages.
		controller.newIntent(shadowOf(screen).getNextStartedActivity());
		TestSupport.waitFor(() -> login.getChildFragmentManager().findFragmentById(R.id.trade_funds_login_content) != null);
		TradeFundsFragment funds = (TradeFundsFragment) login.getChildFragmentManager().findFragmentById(R.id.trade_funds_login_content);
		// The stored session lets the funds pages open without asking for the password again.
		assertNull("no password asked again", TestSupport.messageDialog());
		// The pay page fills its bank account field from the session.
		TestSupport.waitFor(() -> funds.getChildFragmentManager().findFragmentById(R.id.xg_funds_fragment_container) instanceof FundsPayFragment);
		View pay = funds.getChildFragmentManager().findFragmentById(R.id.xg_funds_fragment_container).getView();
		assertEquals("6222000011112222", ((TextView) pay.findViewById(R.id.trade_funds_pay_edit_custbankacctno)).getText().toString());
		assertEquals(View.GONE, login.getView().findViewById(R.id.trade_funds_login_form).getVisibility());
	}

	@Test
	public void emptyOrWrongPasswordAndNoNetworkAreRefused() throws Exception {
		// A password of only spaces counts as empty.
		assertEquals("请输入资金密码", submit("  "));
		assertEquals("资金密码错误", submit("000000"));
		// A refused password clears the field.
		assertEquals("", login.passwordEdit.getText().toString());
		// With no active network the login is refused with the network_except text, even with the
		// right password.
		shadowOf((ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertEquals(screen.getString(R.string.network_except), submit("222222"));
	}
}
