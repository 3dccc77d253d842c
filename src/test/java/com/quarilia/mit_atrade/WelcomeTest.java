/*
 * Checks AtyWelcome's address probing. With the addresses it starts with, which reach the running
 * TradingServers, it sets both server bases and moves on to AtyFragmentTransaction. With
 * unreachable addresses in the preferences it tries each one and shows the busy message.
 */
package com.quarilia.mit_atrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.quarilia.mit_atrade.E72.R;
import com.quarilia.mit_atrade.commons.util.prefs.PrefsUtil;
import com.quarilia.mit_atrade.trapattern.jq.trade.AtyFragmentTransaction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {

	@Test
	public void reachableAddressesSetTheServerBases() throws Exception {
		TestSupport.servers();
		// Cleared so the assertions below pass only if this run of the welcome check set them.
		ATradeApp.serverBase = null;
		ATradeApp.tsServerBase = null;
		AtyWelcome welcome = Robolectric.buildActivity(AtyWelcome.class).setup().get();
		// Waits for exactly one check of each kind before reading the bases.
		TestSupport.waitFor(() -> welcome.serverCheckCount == 1 && welcome.pushCheckCount == 1);
		assertEquals("http://127.0.0.1:18080", ATradeApp.serverBase);
		assertEquals("127.0.0.1:18090", ATradeApp.tsServerBase);
		assertEquals(AtyFragmentTransaction.class.getName(),
				shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
		assertTrue(welcome.isFinishing());
	}

	@Test
	public void unreachableAddressesShowBusy() throws Exception {
		TestSupport.servers();
		// Two unreachable server addresses and one push address are given, so the server check
		// count reaches 2 and the push count 1 before the message is read.
		PrefsUtil.putString(ATradeApp.getInstance(), "server_addresses", "127.0.0.1:1,127.0.0.1:3");
		PrefsUtil.putString(ATradeApp.getInstance(), "push_addresses", "127.0.0.1:2");
		AtyWelcome welcome = Robolectric.buildActivity(AtyWelcome.class).setup().get();
		TestSupport.waitFor(() -> welcome.serverCheckCount == 2 && welcome.pushCheckCount == 1);
		assertEquals("网络繁忙，请稍后重试！",
				((TextView) welcome.findViewById(R.id.welcome_message)).getText().toString());
	}
}
