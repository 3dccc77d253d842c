/*
 * Stand-in for the pull-to-refresh library's refresh listener (the library is not served by any
 * registry): called when the list is pulled down from its top or up from its end.
 */
package com.quarilia.mit_atrade.third.pulltorefresh;

public interface OnRefreshListener {
	void onRefresh();

	void onLoadMore();
}
