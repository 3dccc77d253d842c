/*
 * Stand-in for the pull-to-refresh library's pull-event listener (the library is not served by
 * any registry): told the state and the direction of a pull as it starts.
 */
package com.quarilia.mit_atrade.third.pulltorefresh;

public interface OnPullEventListener {
	void onPullEvent(State state, PullToRefreshBase.Mode mode);
}
