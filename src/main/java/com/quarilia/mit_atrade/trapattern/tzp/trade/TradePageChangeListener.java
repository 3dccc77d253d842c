/*
 * Logs the title of each newly selected tab. position indexes the owner's tabTitles, which also
 * sets the pager's page count.
 */
package com.quarilia.mit_atrade.trapattern.tzp.trade;

import android.support.v4.view.ViewPager;

import com.quarilia.mit_atrade.commons.base.log.Logger;

/**
 * 翻页监听
 */
final class TradePageChangeListener extends ViewPager.SimpleOnPageChangeListener {
	final TzpAtyFragmentTransaction owner;

	TradePageChangeListener(TzpAtyFragmentTransaction owner) {
		this.owner = owner;
	}

	@Override
	public void onPageSelected(int position) {
		Logger.debug("TzpAtyFragmentTransaction", "page " + owner.tabTitles[position]);
	}
}
