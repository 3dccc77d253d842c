/*
 * Stand-in for the obfuscated chart library (not served by any registry): the base renderer: whether the chart pans.
 */
package com.quarilia.mit_atrade.third.achartengine.d;

public class c {
	boolean panEnabled = true;

	/** Whether panning is enabled. */
	public boolean I() {
		return panEnabled;
	}
}
