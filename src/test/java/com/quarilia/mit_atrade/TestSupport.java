package com.quarilia.mit_atrade;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.os.Looper;

import com.quarilia.mit_atrade.commons.socket.service.QuoteService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import stubs.TradingServers;

/** Starts the stand-in servers once and waits for the app's background work. */
public final class TestSupport {
	private static TradingServers servers;

	public static synchronized TradingServers servers() throws Exception {
		if (servers == null) {
			servers = new TradingServers().start(TradingServers.HTTP_PORT, TradingServers.PUSH_PORT);
		}
		return servers;
	}

	/** Starts the servers again, with the state they had, after a test stopped them. */
	public static synchronized void restart() throws Exception {
		servers.start(TradingServers.HTTP_PORT, TradingServers.PUSH_PORT);
	}

	/** The host's part of binding: bindService hands out the quote service's binder. */
	public static void provideQuoteService() {
		QuoteService service = Robolectric.buildService(QuoteService.class).create().get();
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(RuntimeEnvironment.getApplication(), QuoteService.class), service.onBind(null));
	}

	/** Runs the main looper until the condition holds; fails after 15 seconds. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			Thread.sleep(20);
		}
	}
}
