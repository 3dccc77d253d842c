/*
 * Runs the app's start-up path by hand under Robolectric: it can start the TradingServers, copies
 * three -D settings into the app's preferences, builds AtyWelcome and waits for its check to end,
 * then builds whatever activity that screen started and prints the text of every visible view on
 * it. The preference writes must come before the welcome activity is built, because they are the
 * addresses and trade type its check reads.
 */
package com.quarilia.mit_atrade;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarilia.mit_atrade.commons.util.prefs.PrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The host's part of the start command (not run by the test command): starts the stand-in
 * servers unless -Dservers=off, takes settings given as -Dtrade_type=NFXG (and server_addresses,
 * push_addresses), runs AtyWelcome under Robolectric, follows it to the trade
 * screen it opens and prints the text of that screen's visible views.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	@Test
	public void start() throws Exception {
		// Any value other than exactly "off", including no property at all, starts the servers.
		if (!"off".equals(System.getProperty("servers"))) {
			TestSupport.servers();
		}
		// Only properties that are set are written, so unset ones keep whatever the preferences
		// already hold.
		for (String setting : new String[] { "trade_type", "server_addresses", "push_addresses" }) {
			if (System.getProperty(setting) != null) {
				PrefsUtil.putString(ATradeApp.getInstance(), setting, System.getProperty(setting));
			}
		}
		AtyWelcome welcome = Robolectric.buildActivity(AtyWelcome.class).setup().get();
		try {
			// Done when the welcome screen finishes or its message moves off the checking text.
			// After 15 seconds waitFor throws, and the catch below lets the launcher print the
			// welcome screen as it stands.
			TestSupport.waitFor(() -> welcome.isFinishing() || !welcome.getString(
					com.quarilia.mit_atrade.E72.R.string.welcome_checking).equals(text(welcome)));
		} catch (AssertionError e) {
			// still checking: print what shows
		}
		// Registered before the next screen is built, so a bindService it makes during setup
		// receives the quote service's binder.
		TestSupport.provideQuoteService();
		Activity screen = welcome;
		// Null when the welcome screen started nothing; the welcome screen itself is then printed.
		Intent next = shadowOf(welcome).getNextStartedActivity();
		if (next != null) {
			screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
					.asSubclass(Activity.class), next).setup().get();
			// The sleep gives background work time to post its results. The always-true waitFor
			// then idles the main looper once, so those posts run before printing.
			Thread.sleep(1500);
			TestSupport.waitFor(() -> true);
		}
		StringBuilder out = new StringBuilder();
		print(screen.getWindow().getDecorView(), out);
		System.out.println("== " + screen.getClass().getSimpleName() + " ==\n" + out);
	}

	private static String text(Activity activity) {
		return ((TextView) activity.findViewById(com.quarilia.mit_atrade.E72.R.id.welcome_message)).getText().toString();
	}

	/**
	 * Walks the view tree depth-first, appending each TextView's non-empty text one per line;
	 * buttons and edit fields count, being TextView subclasses. A hidden view returns here, so its
	 * whole subtree is skipped.
	 */
	private static void print(View view, StringBuilder out) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
