/*
 * Stand-in for the obfuscated chart library (not served by any registry): an XY series: a title and its points.
 */
package com.quarilia.mit_atrade.third.achartengine.c;

import java.util.ArrayList;
import java.util.List;

public class c {
	private final String title;
	private final List<double[]> points = new ArrayList<double[]>();

	public c(String title) {
		this.title = title;
	}

	/** Adds the point (x, y). */
	public void a(double x, double y) {
		// Points keep insertion order here; the library's series keeps its points ordered by x.
		points.add(new double[] { x, y });
	}

	public String getTitle() {
		return title;
	}

	public int getItemCount() {
		return points.size();
	}

	public double getX(int index) {
		return points.get(index)[0];
	}

	public double getY(int index) {
		return points.get(index)[1];
	}
}
