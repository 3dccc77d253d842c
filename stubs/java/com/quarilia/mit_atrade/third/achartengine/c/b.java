/*
 * Stand-in for the obfuscated chart library (not served by any registry): a dataset of XY series.
 */
package com.quarilia.mit_atrade.third.achartengine.c;

import java.util.ArrayList;
import java.util.List;

public class b {
	private final List<c> series = new ArrayList<c>();

	/** Adds a series. */
	public void a(c s) {
		series.add(s);
	}

	/** The number of series. */
	public int a() {
		return series.size();
	}

	public c getSeries(int index) {
		return series.get(index);
	}
}
