/*
 * Start screen that reads the configured server and push address lists and the trade type, then
 * starts one ServerCheckTask per address. Each task gets the address index and 0 for a server
 * address or 1 for a push address. onAddressesReady opens the screen for the current trade type
 * through DrawerMenuHelper and finishes this activity only if that screen opened. showMessage
 * writes status text into the welcome view.
 */
package com.quarilia.mit_atrade;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.quarilia.mit_atrade.E72.R;
import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.trapattern.DrawerMenuHelper;
import com.quarilia.mit_atrade.trapattern.TradeType;

/**
 * 欢迎界面：检查各服务器与推送地址，可用后打开所设交易类型的交易界面
 */
public class AtyWelcome extends Activity {
	static final String logTag = Logger.makeLogTag(AtyWelcome.class);

	String[] serverAddresses;
	String[] pushAddresses;
	String serverUrl = "";
	String pushAddress = "";
	boolean serverReady;
	boolean pushReady;
	int serverCheckCount;
	int pushCheckCount;
	private TextView messageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome);
		messageView = (TextView) findViewById(R.id.welcome_message);
		ATradeApp app = (ATradeApp) getApplication();
		serverAddresses = app.getSetting(R.string.server_addresses).split(",");
		pushAddresses = app.getSetting(R.string.push_addresses).split(",");
		// valueOf throws if the stored text does not exactly name a TradeType constant.
		ATradeApp.tradeType = TradeType.valueOf(app.getSetting(R.string.trade_type));
		for (int i = 0; i < serverAddresses.length; i++) {
			new ServerCheckTask(this, i, 0).execute();
		}
		for (int i = 0; i < pushAddresses.length; i++) {
			new ServerCheckTask(this, i, 1).execute();
		}
	}

	/**
	 * 服务器与推送地址均可用：打开交易界面
	 */
	void onAddressesReady() {
		// When openScreen returns false, the welcome screen stays open.
		if (new DrawerMenuHelper(this, ATradeApp.tradeType).openScreen(ATradeApp.tradeType)) {
			finish();
		}
	}

	void showMessage(String message) {
		messageView.setText(message);
	}
}
