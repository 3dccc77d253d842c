/*
 * Stand-in for the pull-to-refresh library's obfuscated refresh listener (the library is not
 * served by any registry): a() on a pull down from the top, b() on a pull up from the end.
 */
package com.quarilia.mit_atrade.third.pulltorefresh;

public interface o {
	void a();

	void b();
}
