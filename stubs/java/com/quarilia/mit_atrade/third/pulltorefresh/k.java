/*
 * Stand-in for the pull-to-refresh library's obfuscated mode type (the library is not served by
 * any registry): which pulls the list answers.
 */
package com.quarilia.mit_atrade.third.pulltorefresh;

public enum k {
	DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
}
