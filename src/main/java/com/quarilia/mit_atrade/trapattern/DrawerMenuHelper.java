/*
 * Builds a single-choice dialog of trade screens from a fixed table that maps each TradeType to an
 * activity, and opens the chosen screen. showMenu lists the table's keys in insertion order and
 * marks the current tradeType. When a different type is picked and its screen opens, the host
 * activity is finished. openScreen writes the app-wide ATradeApp.tradeType before starting the new
 * activity.
 */
package com.quarilia.mit_atrade.trapattern;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.E72.R;
import com.quarilia.mit_atrade.trapattern.combo.trade.XGAtyFragmentTransaction;
import com.quarilia.mit_atrade.trapattern.jq.trade.AtyFragmentTransaction;
import com.quarilia.mit_atrade.trapattern.otc.trade.OtcAtyTransSpecialCP;
import com.quarilia.mit_atrade.trapattern.tzp.trade.TzpAtyFragmentTransaction;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 更多菜单：列出各交易类型的交易界面，打开所选的一个
 */
public class DrawerMenuHelper {
	/**
	 * LinkedHashMap keeps insertion order, so the rows read JQ, NFXG, OTC, TZP; GXTW has no entry,
	 * so it is never listed and openScreen returns false for it.
	 */
	private static final Map<TradeType, Class<? extends Activity>> SCREENS = new LinkedHashMap<TradeType, Class<? extends Activity>>();

	static {
		SCREENS.put(TradeType.JQ, AtyFragmentTransaction.class);
		SCREENS.put(TradeType.NFXG, XGAtyFragmentTransaction.class);
		SCREENS.put(TradeType.OTC, OtcAtyTransSpecialCP.class);
		SCREENS.put(TradeType.TZP, TzpAtyFragmentTransaction.class);
	}

	private final Activity activity;
	private final TradeType tradeType;

	public DrawerMenuHelper(Activity activity, TradeType tradeType) {
		this.activity = activity;
		this.tradeType = tradeType;
	}

	/**
	 * 显示菜单
	 */
	public void showMenu() {
		final List<TradeType> types = new ArrayList<TradeType>(SCREENS.keySet());
		String[] items = new String[types.size()];
		for (int i = 0; i < items.length; i++) {
			items[i] = activity.getString(R.string.menu_trade, types.get(i).toString());
		}
		// indexOf gives -1 when tradeType is not a key, for example GXTW, and then no row starts
		// checked.
		new AlertDialog.Builder(activity).setTitle(R.string.menu_title)
				.setSingleChoiceItems(items, types.indexOf(tradeType), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Picking the current type only closes the dialog; the host is finished
						// only after a new screen has actually been started.
						if (types.get(which) != tradeType && openScreen(types.get(which))) {
							activity.finish();
						}
					}
				}).show();
	}

	/**
	 * 打开交易类型的交易界面；没有该界面时返回false
	 */
	public boolean openScreen(TradeType type) {
		Class<? extends Activity> screen = SCREENS.get(type);
		if (screen == null) {
			return false;
		}
		ATradeApp.tradeType = type;
		activity.startActivity(new Intent(activity, screen));
		return true;
	}
}
