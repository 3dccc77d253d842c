/*
 * Maps page positions of the trade screen to fragments, taking both the count and the titles from
 * owner.pageTitles.
 */
package com.quarilia.mit_atrade.trapattern.combo.trade;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.quarilia.mit_atrade.trapattern.nfxg.trade.HoldingsFragment;
import com.quarilia.mit_atrade.trapattern.nfxg.trade.TradeFragment;

/**
 * NFXG交易页：买入、卖出、持仓、撤单、资金、套餐、条件单、止盈止损
 */
final class TransactionPagerAdapter extends FragmentPagerAdapter {
	final XGAtyFragmentTransaction owner;

	TransactionPagerAdapter(XGAtyFragmentTransaction owner, FragmentManager manager) {
		super(manager);
		this.owner = owner;
	}

	@Override
	public Fragment getItem(int position) {
		// Positions 0 and 1 both use TradeFragment.newInstance and differ only by the position
		// passed in; every position from 7 upward falls to StopLossFragment, so a titles array
		// longer than eight would repeat that page.
		switch (position) {
		case 0:
		case 1:
			return TradeFragment.newInstance(position);
		case 2:
			return new HoldingsFragment();
		case 3:
			return new RevokeOrderFragment();
		case 4:
			return new TradeFundsFragment();
		case 5:
			return new ComboOrderFragment();
		case 6:
			return new ComboOrderFragment2();
		default:
			return new StopLossFragment();
		}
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
