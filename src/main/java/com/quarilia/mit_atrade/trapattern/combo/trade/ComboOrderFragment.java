/*
 * Hosts a two-tab screen whose content area shows one of two child fragments, chosen by a pair of
 * radio buttons. Both buttons share one ComboCheckListener, which reads and writes selectedIndex
 * and currentFragment here and runs the child transactions through this fragment's child fragment
 * manager.
 */
package com.quarilia.mit_atrade.trapattern.combo.trade;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.E72.R;
import com.quarilia.mit_atrade.commons.base.activity.BaseFragment;
import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.trapattern.common.bean.TraderInfo;

/**
 * 组合交易
 *
 */
public class ComboOrderFragment extends BaseFragment {

    private static final String LOG_TAG = Logger.makeLogTag(ComboOrderFragment.class);

    private TraderInfo tradeInfo;
    private RadioButton myRadio;
	private RadioButton doRadio;

	/**
	 * Package-visible so the listener can set it; 0 matches the first radio button and 1 the
	 * second.
	 */
	int selectedIndex = 0;
    Fragment currentFragment;

    CompoundButton.OnCheckedChangeListener checkListener = new ComboCheckListener(this);

	@Override
	protected final void lazyLoad() {
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
		tradeInfo = ATradeApp.traderManager.getCurrentTraderInfo();
	}
	
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.xg_trade_combo, container, false);
		myRadio = (RadioButton) root.findViewById(R.id.xg_combo_bt_my);
		doRadio = (RadioButton) root.findViewById(R.id.xg_combo_bt_do);
		myRadio.setOnCheckedChangeListener(checkListener);
		doRadio.setOnCheckedChangeListener(checkListener);
		
		// The listener is attached before this point because checking the button is what triggers
		// it to load the first child.
		selectedIndex = 0;
		myRadio.setChecked(true);
		
		return root;
	}
}
