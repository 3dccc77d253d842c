/*
 * Tests the chart helpers of ChartBuilder: the datasets and renderers it builds from rows of
 * minute data, the drawing of an XY chart on a counting canvas, and the touch handling of
 * MyGraphicalView and PanZoomHandler. Every test builds its input with minutes().
 * ATradeApp.tradeType is static, shared state that changes the dataset built for chart type "0",
 * so one test switches it and reset() puts it back after each test.
 */
package com.quarilia.mit_atrade.third.achartengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.third.achartengine.a.g;
import com.quarilia.mit_atrade.third.achartengine.c.b;
import com.quarilia.mit_atrade.third.achartengine.d.f;
import com.quarilia.mit_atrade.trapattern.TradeType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ChartTest {

	/**
	 * datasetsFollowTheChartTypeAndTheMarket leaves tradeType at OTC; without this reset the "0"
	 * dataset of a later test would have one series instead of two.
	 */
	@After
	public void reset() {
		ATradeApp.tradeType = TradeType.JQ;
	}

	/**
	 * Row i has NOWNUM 10·i and CONTNUM i, and its prices rise by one per row, so the expected
	 * values are easy to trace: row 4 gives a volume Y of 40 and row 3 gives a trend Y of 3.
	 * SETPRICE is fixed at 100, the value the time renderer's Y range and labels are checked
	 * against.
	 */
	private static ArrayList<Map<String, String>> minutes(int count) {
		ArrayList<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (int i = 0; i < count; i++) {
			Map<String, String> row = new HashMap<String, String>();
			row.put("NOWNUM", String.valueOf(10 * i));
			row.put("AVGPRICE", String.valueOf(100 + i));
			row.put("NEWPRICE", String.valueOf(101 + i));
			row.put("HIGHPRICE", String.valueOf(102 + i));
			row.put("LOWPRICE", String.valueOf(99 + i));
			row.put("SETPRICE", "100");
			row.put("CONTNUM", String.valueOf(i));
			rows.add(row);
		}
		return rows;
	}

	@Test
	public void datasetsFollowTheChartTypeAndTheMarket() {
		// Chart type "1" gives a single volume series fed by NOWNUM. Type "0" gives the 均价 and 现价
		// series, but under OTC it gives only one series.
		b volume = ChartBuilder.buildDataset(minutes(5), "1");
		assertEquals(1, volume.a());
		assertEquals("成交量", volume.getSeries(0).getTitle());
		assertEquals(40, volume.getSeries(0).getY(4), 0);
		b prices = ChartBuilder.buildDataset(minutes(5), "0");
		assertEquals("均价", prices.getSeries(0).getTitle());
		assertEquals("现价", prices.getSeries(1).getTitle());
		ATradeApp.tradeType = TradeType.OTC;
		assertEquals(1, ChartBuilder.buildDataset(minutes(5), "0").a());
		assertEquals(3, ChartBuilder.buildTrendDataset(minutes(4)).getSeries(0).getY(3), 0);
	}

	@Test
	public void renderersKeepTheRangesLabelsAndSeries() {
		// With 70 rows and type "3" the window is X 11 to 70, which is the last 60 points (70 − 60
		// + 1 = 11). With only 10 rows and type "0" the maximum stays at 60.
		f kline = ChartBuilder.buildRenderer(minutes(70), "3", true, 0);
		assertEquals(11, kline.getXMin(), 0);
		assertEquals(70, kline.getXMax(), 0);
		assertEquals(5, kline.N()[0]);
		assertTrue(kline.I() && kline.E());
		assertEquals(60, ChartBuilder.buildRenderer(minutes(10), "0", false, 0).getXMax(), 0);

		ArrayList<Map<String, String>> sections = new ArrayList<Map<String, String>>();
		Map<String, String> morning = new HashMap<String, String>();
		morning.put("BEGINTIME", "09:00");
		morning.put("ENDTIME", "11:30");
		Map<String, String> afternoon = new HashMap<String, String>();
		afternoon.put("BEGINTIME", "13:30");
		afternoon.put("ENDTIME", "15:00");
		sections.add(morning);
		sections.add(afternoon);
		// The sections 09:00–11:30 (150 minutes) and 13:30–15:00 (90 minutes) make an axis of 240.
		// The break at X 150 takes a joint label of the end time and the next begin time. With the
		// single section 11:00–12:30 the end label sits at X 90.
		f time = ChartBuilder.buildTimeRenderer(minutes(5), sections, "0");
		assertEquals("11:30/13:30", time.getXLabels().get(150.0));
		assertEquals(240, time.getXMax(), 0);
		assertEquals(2, time.c());
		assertTrue(time.getYMin() < 100 && time.getYMax() > 100);
		assertEquals("100", time.getYLabels().get(100.0));
		morning.put("BEGINTIME", "11:00");
		morning.put("ENDTIME", "12:30");
		sections.remove(afternoon);
		assertEquals("12:30", ChartBuilder.buildTimeRenderer(minutes(5), sections, "0").getXLabels().get(90.0));
		// The two-series price dataset matches the two-series renderer "time". The one-series
		// volume dataset must throw.
		ChartBuilder.checkArguments(ChartBuilder.buildDataset(minutes(5), "0"), time);
		try {
			ChartBuilder.checkArguments(ChartBuilder.buildDataset(minutes(5), "1"), time);
			fail();
		} catch (IllegalArgumentException e) {
			// one series against two renderers
		}
	}

	@Test
	public void aChartWithNoYRangeDrawsItsLines() {
		// A one-slot array, because the anonymous Canvas can only change state captured from an
		// effectively final variable.
		int[] lines = new int[1];
		new g(ChartBuilder.buildDataset(minutes(70), "0"), ChartBuilder.buildRenderer(minutes(70), "3", true, 0)).draw(new android.graphics.Canvas() {
			@Override
			public void drawLine(float startX, float startY, float stopX, float stopY, android.graphics.Paint paint) {
				lines[0]++;
			}
		}, 0, 0, 300, 200);
		// Two series of 70 points, each joined by 69 segments, give 138 drawLine calls.
		assertEquals(2 * 69, lines[0]);
	}

	@Test
	public void theViewZoomsPansAndReportsALongPress() {
		f renderer = ChartBuilder.buildRenderer(minutes(70), "3", true, 0);
		MyGraphicalView view = new MyGraphicalView(RuntimeEnvironment.getApplication(), new g(ChartBuilder.buildDataset(minutes(70), "0"), renderer));
		org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get().setContentView(view);
		View[] pressed = new View[1];
		view.F = v -> {
			pressed[0] = v;
			return true;
		};
		long now = SystemClock.uptimeMillis();
		// A DOWN in the middle zooms by 1.5, so the 59-wide range from 11 to 70 shrinks to 59 /
		// 1.5.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
		assertEquals(59 / 1.5, renderer.getXMax() - renderer.getXMin(), 0.001);
		// Running the main looper for one second lets the long press fire through the listener F,
		// and no repaint should be left pending afterwards.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertTrue(pressed[0] != null);
		assertTrue(!MyGraphicalView.isRepaintPending());
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 100, 0));
		// A DOWN at x 900 lands in the right third and restores XMin 11. The following MOVE 100
		// pixels to the left then pans the range forward.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 900, 300, 0));
		assertEquals("the right third resets the range", 11, renderer.getXMin(), 0);
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 800, 300, 0));
		assertTrue("a drag to the left pans forward", renderer.getXMin() > 11);
	}

	@Test
	public void touchesWithoutAPannerOrAnXYChartAreSafe() {
		f renderer = ChartBuilder.buildRenderer(minutes(70), "3", true, 0);
		// After renderer.a(false), the same down-and-drag that pans in the previous test leaves
		// XMin at 11.
		renderer.a(false);
		MyGraphicalView view = new MyGraphicalView(RuntimeEnvironment.getApplication(), new g(ChartBuilder.buildDataset(minutes(70), "0"), renderer));
		org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get().setContentView(view);
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 900, 300, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 800, 300, 0));
		assertEquals("panning off: a drag leaves the range", 11, renderer.getXMin(), 0);
		// The chart handed to the handler is a bare anonymous a.b, not a g, and a DOWN on it is
		// still reported as handled.
		PanZoomHandler other = new PanZoomHandler(view, new com.quarilia.mit_atrade.third.achartengine.a.b() {
			@Override
			public void draw(android.graphics.Canvas canvas, int x, int y, int width, int height) {
			}
		});
		assertTrue(other.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 900, 300, 0), true));
	}
}
