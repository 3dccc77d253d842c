/*
 * Robolectric tests of the funds tab of the NFXG screen against the local servers. The @Before
 * method opens the tab, checks that a blank or wrong fund password is refused with the dialog kept
 * up, and then logs in. Once logged in, the tab shows the deposit, withdrawal and detail pages one
 * at a time in a child container, and shown() waits for the page type a test needs. The static
 * tradeType is reset to JQ after each test.
 */
package com.quarilia.mit_atrade.trapattern.combo.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.E72.R;
import com.quarilia.mit_atrade.TestSupport;
import com.quarilia.mit_atrade.fragment.FundsDetailFragment;
import com.quarilia.mit_atrade.funds.FundsPayFragment;
import com.quarilia.mit_atrade.funds.FundsTransferFragment;
import com.quarilia.mit_atrade.trapattern.TradeType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The funds tab of the NFXG screen: the password dialog, then deposit, withdrawal and detail. */
@RunWith(RobolectricTestRunner.class)
public class TradeFundsTest {
	private TradeFundsFragment funds;

	@Before
	public void login() throws Exception {
		TestSupport.servers();
		ATradeApp.tradeType = TradeType.NFXG;
		ATradeApp.tsServerBase = "127.0.0.1:18090";
		TestSupport.provideQuoteService();
		XGAtyFragmentTransaction screen = Robolectric.buildActivity(XGAtyFragmentTransaction.class).setup().get();
		((ViewPager) screen.findViewById(R.id.market_fragment_viewpager)).setCurrentItem(4);
		// If no TradeFundsFragment is among the fragments, funds stays null and the next line
		// fails with a NullPointerException.
		for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
			if (fragment instanceof TradeFundsFragment) {
				funds = (TradeFundsFragment) fragment;
			}
		}
		assertTrue(funds.loginDialog.isShowing());
		// a blank or wrong password leaves the dialog up for another try
		for (String[] refusal : new String[][] { { " ", "请输入资金密码" }, { "000000", "资金密码错误" } }) {
			TradeFundsFragment.pwdEdit.setText(refusal[0]);
			ShadowToast.reset();
			((AlertDialog) funds.loginDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
			assertEquals(refusal[1], ShadowToast.getTextOfLatestToast());
			assertTrue(funds.loginDialog.isShowing());
		}
		// "222222" is accepted. selectionIndex reaching 3 marks the end of the login, after which
		// the dialog must be closed.
		TradeFundsFragment.pwdEdit.setText("222222");
		((AlertDialog) funds.loginDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.waitFor(() -> funds.selectionIndex == 3);
		assertFalse(funds.loginDialog.isShowing());
	}

	@After
	public void reset() {
		ATradeApp.tradeType = TradeType.JQ;
	}

	/**
	 * Child fragment transactions commit asynchronously, so this waits until the container holds
	 * the wanted type before casting.
	 */
	private <T extends Fragment> T shown(Class<T> type) throws Exception {
		TestSupport.waitFor(() -> type.isInstance(funds.getChildFragmentManager().findFragmentById(R.id.xg_funds_fragment_container)));
		return (T) funds.getChildFragmentManager().findFragmentById(R.id.xg_funds_fragment_container);
	}


	@Test
	public void depositChecksItsInputsThenMovesMoneyFromTheBank() throws Exception {
		FundsPayFragment pay = shown(FundsPayFragment.class);
		View view = pay.getView();
		assertEquals("6222000011112222", ((TextView) view.findViewById(R.id.trade_funds_pay_edit_custbankacctno)).getText().toString());
		assertEquals(View.VISIBLE, view.findViewById(R.id.trade_funds_pay_layout_pwd).getVisibility());
		assertEquals("银行密码", ((TextView) view.findViewById(R.id.trade_funds_pay_tv_pwd)).getText().toString());
		EditText amount = (EditText) view.findViewById(R.id.trade_funds_pay_edit_changemoney);
		EditText pwd = (EditText) view.findViewById(R.id.trade_funds_pay_edit_pwd);
		// Each row is a password, an amount and the expected toast, checked in this order: empty
		// password, a password with a space, a negative amount, and more than two decimals. No
		// waitFor is used, so these checks must happen on the click itself, before any request is
		// sent.
		String[][] refusals = { { "", "100", "请输入密码信息" }, { "3 3", "100", "请不要在密码中包含空格" },
				{ "333333", "-5", "请输入正确金额" }, { "333333", "1.005", "资金格式不正确，最多有两位小数" } };
		for (String[] refusal : refusals) {
			pwd.setText(refusal[0]);
			amount.setText(refusal[1]);
			view.findViewById(R.id.trade_funds_pay_btn_submit).performClick();
			assertEquals(refusal[2], ShadowToast.getTextOfLatestToast());
		}
		pwd.setText("333333");
		amount.setText("100");
		view.findViewById(R.id.trade_funds_pay_btn_submit).performClick();
		assertTrue(TestSupport.confirmAndReadResult().startsWith("入金成功"));
		// A wrong bank password passes the local checks and the confirm step, and is refused in
		// the result dialog with 银行密码错误.
		pwd.setText("000000");
		amount.setText("100");
		view.findViewById(R.id.trade_funds_pay_btn_submit).performClick();
		assertEquals("银行密码错误", TestSupport.confirmAndReadResult());
	}

	@Test
	public void withdrawalShowsTheAvailableFundsAndMovesMoneyToTheBank() throws Exception {
		funds.getView().findViewById(R.id.xg_funds_bt_gain).performClick();
		FundsTransferFragment transfer = shown(FundsTransferFragment.class);
		View view = transfer.getView();
		TextView out = (TextView) view.findViewById(R.id.trade_funds_transfer_tv_outmoney);
		TestSupport.waitFor(() -> out.getText().length() > 0);
		// Requesting one more than the available funds must be refused locally with a toast.
		double before = Double.parseDouble(out.getText().toString());
		((EditText) view.findViewById(R.id.trade_funds_transfer_edit_pwd)).setText("222222");
		((EditText) view.findViewById(R.id.trade_funds_transfer_edit_changemoney)).setText(String.valueOf(before + 1));
		view.findViewById(R.id.trade_funds_transfer_btn_submit).performClick();
		assertEquals("转出金额超过可转出资金", ShadowToast.getTextOfLatestToast());
		((EditText) view.findViewById(R.id.trade_funds_transfer_edit_changemoney)).setText("50");
		view.findViewById(R.id.trade_funds_transfer_btn_submit).performClick();
		String result = TestSupport.confirmAndReadResult();
		assertTrue(result, result.startsWith("出金成功"));
		// After the withdrawal of 50 the page must refresh the available funds to exactly the old
		// value minus 50.
		TestSupport.waitFor(() -> Double.parseDouble(out.getText().toString()) == before - 50);

		funds.getView().findViewById(R.id.xg_funds_bt_detail).performClick();
		FundsDetailFragment detail = shown(FundsDetailFragment.class);
		ListView records = (ListView) detail.getView().findViewById(R.id.trade_funds_detail_list);
		TestSupport.waitFor(() -> records.getAdapter().getCount() > 0);
		// The newest record comes first, so row 0 is this withdrawal, with its amount shown to two
		// decimals.
		assertEquals("出金 50.00", ((java.util.Map) records.getAdapter().getItem(0)).get("TITLE"));
	}
}
