/*
 * Supplies the four TZP tab fragments to a ViewPager, taking both the page count and the titles
 * from the owner's tabTitles array.
 */
package com.quarilia.mit_atrade.trapattern.tzp.trade;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * TZP交易页：交易、撤单、委托、成交
 */
final class TradePagerAdapter extends FragmentPagerAdapter {
	final TzpAtyFragmentTransaction owner;

	TradePagerAdapter(TzpAtyFragmentTransaction owner, FragmentManager manager) {
		super(manager);
		this.owner = owner;
	}

	@Override
	public Fragment getItem(int position) {
		// Positions 0 to 2 have fixed fragments, and every later position gets a history fragment.
		// FragmentPagerAdapter calls getItem only when it has no fragment for that position yet.
		switch (position) {
		case 0:
			return new TzpTradeFragment();
		case 1:
			return new RevokeOrderFragment();
		case 2:
			return new PassedOrderFragment();
		default:
			return new TzpHistoryFragment();
		}
	}

	@Override
	public int getCount() {
		return owner.tabTitles.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return owner.tabTitles[position];
	}
}
