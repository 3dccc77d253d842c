/*
 * Swaps the child shown by a ComboOrderFragment when one of its two radio buttons becomes checked,
 * writing the choice into that fragment's selectedIndex and currentFragment fields.
 */
package com.quarilia.mit_atrade.trapattern.combo.trade;

import android.support.v4.app.FragmentTransaction;
import android.widget.CompoundButton;

import com.quarilia.mit_atrade.E72.R;

final class ComboCheckListener implements CompoundButton.OnCheckedChangeListener {
	final ComboOrderFragment fragment;

	ComboCheckListener(final ComboOrderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
		// Unchecking the other button fires this callback too, with false; ignoring that call
		// keeps one switch from replacing the child twice.
		if (isChecked) {
			switch (buttonView.getId()) {
			case R.id.xg_combo_bt_my:
				fragment.selectedIndex = 0;
				break;
			case R.id.xg_combo_bt_do:
				fragment.selectedIndex = 1;
				break;
			}

			FragmentTransaction ft = fragment.getChildFragmentManager()
					.beginTransaction();
			// A new child is built on every switch, so it keeps no state from earlier visits; an
			// unknown button id leaves selectedIndex unchanged, so the previous choice is rebuilt.
			switch (fragment.selectedIndex) {
			case 0:
				fragment.currentFragment = new ComboMyFragment();
				break;
			case 1:
				fragment.currentFragment = new ComboDoFragment();
				break;
			}
			ft.replace(R.id.xg_combo_fragment_container,
					fragment.currentFragment).commit();
		}
	}
}
