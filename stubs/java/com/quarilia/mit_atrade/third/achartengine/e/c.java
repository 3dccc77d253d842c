/*
 * Stand-in for the obfuscated chart library (not served by any registry): the pan tool: moves the renderer's x range by a drag, in chart units, and tells its listeners.
 */
package com.quarilia.mit_atrade.third.achartengine.e;

import com.quarilia.mit_atrade.third.achartengine.a.g;
import com.quarilia.mit_atrade.third.achartengine.d.f;

import java.util.ArrayList;
import java.util.List;

public class c {
	private final f renderer;
	private final List<e> listeners = new ArrayList<e>();

	public c(com.quarilia.mit_atrade.third.achartengine.a.b chart) {
		renderer = ((g) chart).d();
	}

	public void a(e listener) {
		listeners.add(listener);
	}

	/** Pans by the drag from (oldX, oldY) to (newX, newY), in pixels of a 1000 px wide chart. */
	public void a(float oldX, float oldY, float newX, float newY) {
		// Uses a fixed 1000 px scale and moves only x; the library's pan uses the chart's
		// coordinates and limits.
		double shift = (oldX - newX) / 1000.0 * (renderer.getXMax() - renderer.getXMin());
		renderer.a(renderer.getXMin() + shift);
		renderer.b(renderer.getXMax() + shift);
		for (e listener : listeners) {
			listener.a();
		}
	}
}
