/*
 * Stand-in for the obfuscated chart library (not served by any registry): a category series: values that become an XY series at x = 0, 1, 2 …
 */
package com.quarilia.mit_atrade.third.achartengine.d;

import java.util.ArrayList;
import java.util.List;

public class b {
	private final String title;
	private final List<Double> values = new ArrayList<Double>();

	public b(String title) {
		this.title = title;
	}

	/** Adds a value. */
	public void a(double value) {
		values.add(value);
	}

	/** The values as an XY series. */
	public com.quarilia.mit_atrade.third.achartengine.c.c c() {
		com.quarilia.mit_atrade.third.achartengine.c.c series = new com.quarilia.mit_atrade.third.achartengine.c.c(title);
		for (int i = 0; i < values.size(); i++) {
			series.a(i, values.get(i));
		}
		return series;
	}
}
