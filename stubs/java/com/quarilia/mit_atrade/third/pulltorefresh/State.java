/*
 * Stand-in for the pull-to-refresh library's pull state (the library is not served by any
 * registry).
 */
package com.quarilia.mit_atrade.third.pulltorefresh;

public enum State {
	RESET, PULL_TO_REFRESH, REFRESHING
}
