/*
 * Maps pager positions to order, query and funds-login pages; the page count and titles come from
 * the owner's pageTitles array.
 */
package com.quarilia.mit_atrade.trapattern.jq.trade;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.quarilia.mit_atrade.funds.FundsLoginFragment;

/**
 * JQ交易页：买入、卖出、委托、转让、资金登录
 */
final class TradePagerAdapter extends FragmentPagerAdapter {
	final AtyFragmentTransaction owner;

	TradePagerAdapter(AtyFragmentTransaction owner, FragmentManager manager) {
		super(manager);
		this.owner = owner;
	}

	@Override
	public Fragment getItem(int position) {
		if (position == 4) {
			return new FundsLoginFragment();
		}
		// Positions 0 and 1 give TradeFragment with buyOrSell 0 and 1. Positions 2 and 3 give
		// TradeBase with kind 0 and 1, after position 4 has already been taken by the funds login
		// page.
		return position < 2 ? TradeFragment.newInstance(position) : TradeBase.newInstance(position - 2);
	}

	@Override
	public int getCount() {
		return owner.pageTitles.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return owner.pageTitles[position];
	}
}
