/*
 * Shared helpers for the Robolectric tests: one lazily started TradingServers instance per JVM,
 * placing orders directly through its adapter handlers, binding the quote service, and finding
 * pager pages and dialogs. waitFor is the common way to let background work finish. It idles the
 * main looper over and over, so results the app posts to the main thread run before each check of
 * the condition.
 */
package com.quarilia.mit_atrade;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.quarilia.mit_atrade.commons.socket.service.QuoteService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubs.TradingServers;

/** Starts the stand-in servers once and waits for the app's background work. */
public final class TestSupport {
	/**
	 * Created on the first servers() call and kept for the rest of the run, so every test shares
	 * the same server state.
	 */
	private static TradingServers servers;

	public static synchronized TradingServers servers() throws Exception {
		if (servers == null) {
			servers = new TradingServers();
			// prices move only as orders trade, so a price a test taps still stands when it submits
			servers.tickMillis = 600000;
			servers.start(TradingServers.HTTP_PORT, TradingServers.PUSH_PORT);
		}
		return servers;
	}

	/**
	 * Places an order at the stand-in as the configured trader with a fresh token (request code, then
	 * ware, side, quantity, price and any further key / value pairs) and returns the answer.
	 */
	public static Map<String, Object> placeOrder(String code, String wareId, String side, String num, String price,
			String... more) throws Exception {
		Map<String, String> order = new HashMap<String, String>();
		order.put("TRADERID", "800001");
		order.put("TRADEPWD", "111111");
		// The MT1009 handler gets the map as it stands, holding only the trader id and password,
		// and the TOKEN from its answer is added before the order fields.
		order.put("TOKEN", (String) servers().adapters.get("MT1009").apply(order).get("TOKEN"));
		order.put("WAREID", wareId);
		order.put("BUYORSAL", side);
		order.put("NUM", num);
		order.put("PRICE", price);
		// Extra arguments are read as key, value pairs. An odd count throws
		// ArrayIndexOutOfBoundsException on the last key, and a pair whose key is already set
		// replaces that field.
		for (int i = 0; i < more.length; i += 2) {
			order.put(more[i], more[i + 1]);
		}
		return servers().adapters.get(code).apply(order);
	}

	/** Starts the servers again, with the state they had, after a test stopped them. */
	public static synchronized void restart() throws Exception {
		// servers() must have run first; otherwise the field is null and this throws
		// NullPointerException.
		servers.start(TradingServers.HTTP_PORT, TradingServers.PUSH_PORT);
	}

	/** The host's part of binding: bindService hands out the quote service's binder. */
	public static void provideQuoteService() {
		QuoteService service = Robolectric.buildService(QuoteService.class).create().get();
		// The binder comes from calling onBind directly on a service that Robolectric built and
		// created. It is handed out for bindService calls naming this ComponentName.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(RuntimeEnvironment.getApplication(), QuoteService.class), service.onBind(null));
	}

	/** Shows page index of a trade screen's pager and returns the page that is now visible. */
	public static <T extends Fragment> T page(FragmentActivity screen, int index) {
		((ViewPager) screen.findViewById(com.quarilia.mit_atrade.E72.R.id.market_fragment_viewpager)).setCurrentItem(index);
		// The first fragment whose user-visible hint is set counts as the shown page. The cast is
		// unchecked, so a wrong T fails only where the caller uses the result.
		for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
			if (fragment.getUserVisibleHint()) {
				return (T) fragment;
			}
		}
		throw new AssertionError("no page " + index);
	}

	/** The newest dialog shown that is not a progress dialog. */
	public static Dialog messageDialog() {
		// Robolectric lists shown dialogs oldest first, so scanning from the end finds the newest
		// one; the result is null when nothing but progress dialogs has been shown.
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		for (int i = dialogs.size() - 1; i >= 0; i--) {
			if (!(dialogs.get(i) instanceof ProgressDialog)) {
				return dialogs.get(i);
			}
		}
		return null;
	}

	public static String message() {
		// Throws NullPointerException when messageDialog finds no dialog.
		return ((TextView) messageDialog().findViewById(android.R.id.message)).getText().toString();
	}

	/** Confirms the newest dialog and returns the message of the next message dialog shown. */
	public static String confirmAndReadResult() throws InterruptedException {
		AlertDialog confirm = (AlertDialog) messageDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Compares by identity, so this is done only once a newer non-progress dialog has been
		// shown after the confirmation.
		waitFor(() -> messageDialog() != confirm);
		return message();
	}

	/** Runs the main looper until the condition holds; fails after 15 seconds. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			// Because the looper is idled first, the condition is always checked at least once,
			// even if it already holds or the deadline has passed.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			// The pause lets threads off the main looper, such as request tasks, make progress
			// between checks.
			Thread.sleep(20);
		}
	}
}
