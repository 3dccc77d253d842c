/*
 * Only logs the title of each selected page; the position indexes owner.pageTitles, so pages and
 * titles must line up.
 */
package com.quarilia.mit_atrade.trapattern.jq.trade;

import android.support.v4.view.ViewPager;

import com.quarilia.mit_atrade.commons.base.log.Logger;

/**
 * 翻页监听
 */
final class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
	final AtyFragmentTransaction owner;

	PageChangeListener(AtyFragmentTransaction owner) {
		this.owner = owner;
	}

	@Override
	public void onPageSelected(int position) {
		Logger.debug(AtyFragmentTransaction.TAG, "page " + owner.pageTitles[position]);
	}
}
