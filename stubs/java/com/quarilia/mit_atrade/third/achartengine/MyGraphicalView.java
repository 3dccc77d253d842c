/*
 * Stand-in for the chart library's view (not served by any registry): draws its chart plainly,
 * routes touches to a PanZoomHandler (zoom enabled) or a PanOnlyHandler, long presses to its
 * listener F, and repaints through the library's tasks.
 */
package com.quarilia.mit_atrade.third.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.quarilia.mit_atrade.third.achartengine.a.b;
import com.quarilia.mit_atrade.third.achartengine.a.g;
import com.quarilia.mit_atrade.third.achartengine.d.f;

public class MyGraphicalView extends View {
	private static boolean repaintPending;
	private final b chart;
	private final TouchHandler handler;
	private final GestureDetector gestures;
	private final double[] initialRange;
	/** Told of a long press, with the root view. */
	public View.OnLongClickListener F;

	public MyGraphicalView(Context context, b chart) {
		super(context);
		this.chart = chart;
		f renderer = ((g) chart).d();
		initialRange = new double[] { renderer.getXMin(), renderer.getXMax() };
		handler = renderer.E() ? new PanZoomHandler(this, chart) : new PanOnlyHandler(this, chart);
		gestures = new GestureDetector(context, new LongPressListener(this));
	}

	/** The chart's drawing bounds. */
	public RectF d() {
		return new RectF(0, 0, Math.max(getWidth(), 1000), Math.max(getHeight(), 600));
	}

	/** Zooms in. */
	public void a() {
		zoom(true);
	}

	/** Zooms out. */
	public void b() {
		zoom(false);
	}

	private void zoom(boolean in) {
		new com.quarilia.mit_atrade.third.achartengine.e.d(chart, in, 1.5F).a();
		repaintPending = true;
		post(new ZoomRepaintTask(this));
	}

	/** Restores the initial x range. */
	public void c() {
		f renderer = ((g) chart).d();
		renderer.a(initialRange[0]);
		renderer.b(initialRange[1]);
		repaintPending = true;
		post(new RepaintTask(this));
	}

	/** Repaints later. */
	public void e() {
		post(new InvalidateTask(this));
	}

	/** Repaints now. */
	public void h() {
		invalidate();
	}

	static void access$2400() {
		repaintPending = false;
	}

	public static boolean isRepaintPending() {
		return repaintPending;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		gestures.onTouchEvent(event);
		return handler.onTouchEvent(event, true) || super.onTouchEvent(event);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		chart.draw(canvas, 0, 0, getWidth(), getHeight());
	}
}
