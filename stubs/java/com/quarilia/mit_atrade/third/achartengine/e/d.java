/*
 * Stand-in for the obfuscated chart library (not served by any registry): the zoom tool: scales the renderer's x range about its centre.
 */
package com.quarilia.mit_atrade.third.achartengine.e;

import com.quarilia.mit_atrade.third.achartengine.a.g;
import com.quarilia.mit_atrade.third.achartengine.d.f;

public class d {
	private final f renderer;
	private final boolean zoomIn;
	private float rate;

	public d(com.quarilia.mit_atrade.third.achartengine.a.b chart, boolean zoomIn, float rate) {
		this.renderer = ((g) chart).d();
		this.zoomIn = zoomIn;
		this.rate = rate;
	}

	/** Sets the zoom rate. */
	public void a(float rate) {
		this.rate = rate;
	}

	/** Applies the zoom: zooming in by the rate narrows the x range. */
	public void a() {
		double centre = (renderer.getXMin() + renderer.getXMax()) / 2;
		// Scales only x and ignores zoom limits; the library's zoom also handles y and the limits.
		double half = (renderer.getXMax() - renderer.getXMin()) / 2 / (zoomIn ? rate : 1 / rate);
		renderer.a(centre - half);
		renderer.b(centre + half);
	}
}
