/*
 * Stand-in for the pull-to-refresh library's obfuscated pull-event listener (the library is not
 * served by any registry): told the state and the direction of a pull as it starts.
 */
package com.quarilia.mit_atrade.third.pulltorefresh;

public interface m {
	void a(s state, k mode);
}
