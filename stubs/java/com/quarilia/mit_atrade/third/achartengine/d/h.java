/*
 * Stand-in for the obfuscated chart library (not served by any registry): a series renderer: colour, line width and whether points are filled.
 */
package com.quarilia.mit_atrade.third.achartengine.d;

public class h {
	private int color = 0xFF0000FF;
	private float lineWidth = 1;
	private boolean fillPoints;

	/** Sets the colour. */
	public void a(int color) {
		this.color = color;
	}

	/** Sets the line width. */
	public void a(float lineWidth) {
		this.lineWidth = lineWidth;
	}

	/** Fills the points. */
	public void k() {
		fillPoints = true;
	}

	public int getColor() {
		return color;
	}

	public float getLineWidth() {
		return lineWidth;
	}

	public boolean isFillPoints() {
		return fillPoints;
	}
}
