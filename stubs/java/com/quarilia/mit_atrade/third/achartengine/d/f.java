/*
 * Stand-in for the obfuscated chart library (not served by any registry): the XY renderer: series renderers, axis ranges and labels, margins, pan and zoom switches, colours; the options without arguments are recorded by name.
 */
package com.quarilia.mit_atrade.third.achartengine.d;

import android.graphics.Paint;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class f extends c {
	private final List<h> renderers = new ArrayList<h>();
	private final Map<Double, String> xLabels = new LinkedHashMap<Double, String>();
	private final Map<Double, String> yLabels = new LinkedHashMap<Double, String>();
	/**
	 * Only the colour stored under "b" is ever drawn, as the background, and margins and labels go
	 * unread by g; the library's renderer applies all of these.
	 */
	private final Map<String, Integer> colors = new LinkedHashMap<String, Integer>();
	/**
	 * Each option setter without arguments only adds its own name here and changes nothing drawn,
	 * whereas the library's setters change how the chart renders.
	 */
	private final Set<String> options = new LinkedHashSet<String>();
	/**
	 * These limits are stored and returned only, and the pan and zoom tools here never read them,
	 * while the library's tools keep the range within them.
	 */
	private double[] panLimits;
	private double[] zoomLimits;
	private int[] margins = { 20, 30, 10, 20 };
	private boolean zoomEnabled = true;
	private boolean clickEnabled;
	private Paint.Align xLabelsAlign;
	private Paint.Align yLabelsAlign;
	private float labelsTextSize;
	private double xMin;
	private double xMax;
	private double yMin;
	private double yMax;

	public void a(h renderer) {
		renderers.add(renderer);
	}

	/** The number of series renderers. */
	public int c() {
		return renderers.size();
	}

	public h getSeriesRenderer(int index) {
		return renderers.get(index);
	}

	/** Pan limits: x min, x max, y min, y max. */
	public void a(double[] limits) {
		panLimits = limits;
	}

	/** Zoom limits. */
	public void b(double[] limits) {
		zoomLimits = limits;
	}

	/** Margins: top, left, bottom, right. */
	public void a(int[] margins) {
		this.margins = margins;
	}

	public int[] N() {
		return margins;
	}

	/** Pan switch. */
	public void a(boolean enabled) {
		panEnabled = enabled;
	}

	/** Zoom switch. */
	public void b(boolean enabled) {
		zoomEnabled = enabled;
	}

	public boolean E() {
		return zoomEnabled;
	}

	/** Whether a touch is kept by the chart (click enabled). */
	public boolean K() {
		return clickEnabled;
	}

	public void a(Paint.Align align) {
		xLabelsAlign = align;
	}

	public void b(Paint.Align align) {
		yLabelsAlign = align;
	}

	public void a(float textSize) {
		labelsTextSize = textSize;
	}

	public void a(double min) {
		xMin = min;
	}

	public void b(double max) {
		xMax = max;
	}

	public void c(double min) {
		yMin = min;
	}

	public void d(double max) {
		yMax = max;
	}

	public void a(double x, String label) {
		xLabels.put(x, label);
	}

	public void b(double y, String label) {
		yLabels.put(y, label);
	}

	public double getXMin() {
		return xMin;
	}

	public double getXMax() {
		return xMax;
	}

	public double getYMin() {
		return yMin;
	}

	public double getYMax() {
		return yMax;
	}

	public double[] getPanLimits() {
		return panLimits;
	}

	public double[] getZoomLimits() {
		return zoomLimits;
	}

	public Map<Double, String> getXLabels() {
		return xLabels;
	}

	public Map<Double, String> getYLabels() {
		return yLabels;
	}

	public Paint.Align getXLabelsAlign() {
		return xLabelsAlign;
	}

	public Paint.Align getYLabelsAlign() {
		return yLabelsAlign;
	}

	public float getLabelsTextSize() {
		return labelsTextSize;
	}

	/** The colours set, by the name of the setter. */
	public Map<String, Integer> getColors() {
		return colors;
	}

	/** The options applied, by name. */
	public Set<String> getOptions() {
		return options;
	}

	public int getBackgroundColor() {
		Integer color = colors.get("b");
		return color == null ? 0xFF000000 : color;
	}

	public void b(int color) {
		colors.put("b", color);
	}

	public void c(int color) {
		colors.put("c", color);
	}

	public void d(int color) {
		colors.put("d", color);
	}

	public void o(int color) {
		colors.put("o", color);
	}

	public void q(int color) {
		colors.put("q", color);
	}

	public void u(int color) {
		colors.put("u", color);
	}

	public void v(int color) {
		colors.put("v", color);
	}

	public void Y() {
		options.add("Y");
	}

	public void J() {
		options.add("J");
	}

	public void r() {
		options.add("r");
	}

	public void f() {
		options.add("f");
	}

	public void v() {
		options.add("v");
	}

	public void x() {
		options.add("x");
	}

	public void ai() {
		options.add("ai");
	}

	public void ab() {
		options.add("ab");
	}

	public void n() {
		options.add("n");
	}

	public void u() {
		options.add("u");
	}

	public void q() {
		options.add("q");
	}

	public void ap() {
		options.add("ap");
	}
}
