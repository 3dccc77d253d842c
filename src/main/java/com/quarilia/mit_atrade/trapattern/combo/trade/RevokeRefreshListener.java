package com.quarilia.mit_atrade.trapattern.combo.trade;

import com.quarilia.mit_atrade.third.pulltorefresh.o;

final class RevokeRefreshListener implements o {
	final RevokeOrderFragment fragment;

	RevokeRefreshListener(final RevokeOrderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void a() {
		fragment.loadOrders();
	}

	@Override
	public final void b() {
	}
}
