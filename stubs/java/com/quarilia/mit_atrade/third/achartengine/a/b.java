/*
 * Stand-in for the obfuscated chart library (not served by any registry): the chart base: a dataset drawn with a renderer.
 */
package com.quarilia.mit_atrade.third.achartengine.a;

import android.graphics.Canvas;

public abstract class b {
	/** Draws the chart into the given area. */
	public abstract void draw(Canvas canvas, int x, int y, int width, int height);
}
