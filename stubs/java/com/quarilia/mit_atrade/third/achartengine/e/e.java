/*
 * Stand-in for the obfuscated chart library (not served by any registry): the listener told when a pan has moved the chart.
 */
package com.quarilia.mit_atrade.third.achartengine.e;

public interface e {
	void a();
}
