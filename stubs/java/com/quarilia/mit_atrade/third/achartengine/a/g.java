/*
 * Stand-in for the obfuscated chart library (not served by any registry): an XY chart: each series drawn as a line over the renderer's x and y range
 * (with no y range set, the range of the series' values).
 */
package com.quarilia.mit_atrade.third.achartengine.a;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.quarilia.mit_atrade.third.achartengine.c.c;
import com.quarilia.mit_atrade.third.achartengine.d.f;

public class g extends b {
	private final com.quarilia.mit_atrade.third.achartengine.c.b dataset;
	private final f renderer;

	public g(com.quarilia.mit_atrade.third.achartengine.c.b dataset, f renderer) {
		this.dataset = dataset;
		this.renderer = renderer;
	}

	public com.quarilia.mit_atrade.third.achartengine.c.b getDataset() {
		return dataset;
	}

	/** The XY renderer. */
	public f d() {
		return renderer;
	}

	/**
	 * Only joins each series' points with straight lines across the whole area; the library's XY
	 * chart also draws axes, grid, labels and legend inside the renderer's margins.
	 */
	@Override
	public void draw(Canvas canvas, int x, int y, int width, int height) {
		canvas.drawColor(renderer.getBackgroundColor());
		double xSpan = renderer.getXMax() - renderer.getXMin();
		double yMin = renderer.getYMin();
		double yMax = renderer.getYMax();
		if (yMax <= yMin) {
			yMin = Double.MAX_VALUE;
			yMax = -Double.MAX_VALUE;
			for (int s = 0; s < dataset.a(); s++) {
				for (int i = 0; i < dataset.getSeries(s).getItemCount(); i++) {
					yMin = Math.min(yMin, dataset.getSeries(s).getY(i));
					yMax = Math.max(yMax, dataset.getSeries(s).getY(i));
				}
			}
		}
		double ySpan = yMax - yMin;
		if (xSpan <= 0 || ySpan <= 0) {
			return;
		}
		Paint paint = new Paint();
		for (int s = 0; s < dataset.a(); s++) {
			c series = dataset.getSeries(s);
			paint.setColor(s < renderer.c() ? renderer.getSeriesRenderer(s).getColor() : 0xFF888888);
			paint.setStrokeWidth(s < renderer.c() ? renderer.getSeriesRenderer(s).getLineWidth() : 1);
			for (int i = 1; i < series.getItemCount(); i++) {
				canvas.drawLine((float) (x + (series.getX(i - 1) - renderer.getXMin()) / xSpan * width),
						(float) (y + height - (series.getY(i - 1) - yMin) / ySpan * height),
						(float) (x + (series.getX(i) - renderer.getXMin()) / xSpan * width),
						(float) (y + height - (series.getY(i) - yMin) / ySpan * height), paint);
			}
		}
	}
}
