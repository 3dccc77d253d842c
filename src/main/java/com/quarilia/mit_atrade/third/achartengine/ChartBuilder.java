package com.quarilia.mit_atrade.third.achartengine;

import android.graphics.Color;
import android.graphics.Paint;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.util.ResponseChecker;
import com.quarilia.mit_atrade.commons.util.display.DensityUtil;
import com.quarilia.mit_atrade.commons.util.number.NumberUtil;
import com.quarilia.mit_atrade.third.achartengine.c.b;
import com.quarilia.mit_atrade.third.achartengine.c.c;
import com.quarilia.mit_atrade.third.achartengine.d.f;
import com.quarilia.mit_atrade.third.achartengine.d.h;
import com.quarilia.mit_atrade.trapattern.TradeType;

import java.util.ArrayList;
import java.util.Map;

/**
 * 分时图图表构造类
 */
public final class ChartBuilder {

    /**
     * Pixels for 10 dp, computed once when the class loads. It is public and not final, so an
     * assignment elsewhere changes every later build.
     */
    public static int margin = (int) DensityUtil.dpToPx(10);

    /**
     * 构造分时线
     */
    public static b buildTrendDataset(ArrayList trendAvgPrice) {
        b dataset = new b();
        com.quarilia.mit_atrade.third.achartengine.d.b series = new com.quarilia.mit_atrade.third.achartengine.d.b("");

        // Each element must be a Map with a String under "CONTNUM"; any other element type throws
        // ClassCastException.
        for (int i = 0; i < trendAvgPrice.size(); i++)
            series.a(NumberUtil.toDouble((String) ((Map) trendAvgPrice.get(i)).get("CONTNUM")));
        dataset.a(series.c());
        return dataset;
    }

    /**
     * 构造数据源
     */
    public static b buildDataset(ArrayList klineRisefallCount, String risefall) {
        b dataset = new b();
        // risefall "1" yields one NOWNUM series. Any other value yields an AVGPRICE and a NEWPRICE
        // series, except that for OTC the AVGPRICE series is neither filled nor added, leaving one
        // series. A null risefall throws here.
        if (risefall.equals("1")) {
            c series = new c("成交量");
            // The labels are the strings "0", "1", … converted back to doubles, so each point's x
            // value is its list index.
            String arr[] = buildLabels(klineRisefallCount.size());
            for (int i = 0; i < klineRisefallCount.size(); i++)
                series.a(NumberUtil.toDouble(arr[i]), NumberUtil.toDouble((String) ((Map) klineRisefallCount.get(i)).get("NOWNUM")));
            dataset.a(series);
        } else {
            c series = new c("均价");
            c series2 = new c("现价");
            String arr[] = buildLabels(klineRisefallCount.size());
            for (int i = 0; i < klineRisefallCount.size(); i++) {
                if (!ATradeApp.tradeType.equals(TradeType.OTC)) {
                    series.a(NumberUtil.toDouble(arr[i]), NumberUtil.toDouble((String) ((Map) klineRisefallCount.get(i)).get("AVGPRICE")));
                }
                series2.a(NumberUtil.toDouble(arr[i]), NumberUtil.toDouble((String) ((Map) klineRisefallCount.get(i)).get("NEWPRICE")));
            }
            if (!ATradeApp.tradeType.equals(TradeType.OTC)) {
                dataset.a(series);
            }
            dataset.a(series2);
        }
        return dataset;
    }

    public static f buildRenderer(ArrayList klineRisefallCount, String type, boolean isNewer, int showStatus) {
        f f = new f();
        int clCount = klineRisefallCount.size();
        h htmp = new h();
        htmp.a(ResponseChecker.lineColor);
        htmp.a(2.6f);
        f.a(htmp);
        // The same {1, clCount, 0, 0} array is passed to f.a here and to f.b below.
        f.a(new double[]{1, clCount, 0, 0});
        int left = 35;
        // Left 35 dp and right 5 dp are converted to pixels. The first value of the int array
        // below (5 or 35) is passed unconverted.
        left = (int) DensityUtil.dpToPx(left);
        int right = 5;
        right = (int) DensityUtil.dpToPx(right);
        f.Y();
        f.J();
        int bottom = 0;
        // 18 dp for OTC and 2 dp otherwise, the same rule buildTimeRenderer uses.
        if (ATradeApp.tradeType.equals(TradeType.OTC)) {
            bottom = DensityUtil.dpToPxInt(18);
        } else {
            bottom = DensityUtil.dpToPxInt(2);
        }
        // Type "3" takes lineColor and a first value of 5; every other type takes marginsColor and
        // 35.
        if (type.equals("3")) {
            f.v(ResponseChecker.lineColor);
            f.a(new int[]{5, left, bottom, right});
        } else {
            f.v(ResponseChecker.marginsColor);
            f.a(new int[]{35, left, bottom, right});
        }
        f.b(new double[]{1, clCount, 0, 0});
        f.a(true);
        f.r();
        f.a(Paint.Align.CENTER);
        f.b(Paint.Align.RIGHT);
        f.f();
        f.b(Color.rgb(35, 37, 39));
        f.c(ResponseChecker.axisColor);
        f.d(ResponseChecker.axisColor);
        f.u(ResponseChecker.gridColor);
        f.a((float) margin);
        f.b(Paint.Align.RIGHT);
        f.o(Color.rgb(35, 37, 39));
        f.v();
        f.q(ResponseChecker.axisColor);
        f.x();
        f.ai();
        f.b(true);
        if (isNewer) {
            // With isNewer and at least 60 points, the last 60 points are selected: for clCount
            // 100, f.a gets 41 and f.b gets 100. Every other case passes 1 and 60, whatever
            // showStatus is.
            if (clCount >= 60) {
                f.a((double) (clCount - 60 + 1));
                f.b((double) clCount);
            } else if (clCount >= 60 || showStatus == 1) {
                f.a((double) 1);
                f.b((double) 60);
            } else {
                f.a((double) 1);
                f.b((double) 60);
            }
        } else {
            f.a((double) 1);
            f.b((double) 60);
        }
        f.ab();
        return f;
    }

    /**
     * 构造-横坐标或图例
     */
    public static f buildTimeRenderer(ArrayList klineRisefallCount, ArrayList timeList, String type) {
        f mRenderer = new f();
        String openTime = "";
        int endim = 0;
        int tempend = 0;
        int q = timeList.size();
        for (int i = 0; i < q; i++) {
            Map timeMap = (Map) timeList.get(i);
            // endim is the running sum of timeDiff over sessions 0..i, and tempend holds the sum
            // before session i. Example: two sessions with diffs 120 and 90 give labels at 0
            // (first BEGINTIME), at 120 ("end1/begin2", non-OTC only) and at 210 (second ENDTIME).
            endim = (int) (ResponseChecker.timeDiff((String) timeMap.get("BEGINTIME"), (String) timeMap.get("ENDTIME"), "HH:mm") + endim);
            // A single session gets only its BEGINTIME at 0 and its ENDTIME at endim.
            if (timeList.size() == 1) {
                mRenderer.a(0, (String) timeMap.get("BEGINTIME"));
                mRenderer.a(endim, (String) timeMap.get("ENDTIME"));
            } else if (timeList.size() == 2) {
                if (i == 0) {
                    mRenderer.a(0, (String) timeMap.get("BEGINTIME"));
                } else if (i == 1) {
                    if (!ATradeApp.tradeType.equals(TradeType.OTC)) {
                        mRenderer.a(tempend, openTime + "/" + (String) timeMap.get("BEGINTIME"));
                    }
                    mRenderer.a(endim, (String) timeMap.get("ENDTIME"));
                }
                // openTime keeps this session's ENDTIME for the joined label of the next session.
                openTime = (String) timeMap.get("ENDTIME");
            } else {
                // With three or more sessions, the first is labelled at 0. Each later session gets
                // the joined label at its start offset, and only the last also gets its ENDTIME at
                // endim.
                if (i == 0) {
                    mRenderer.a(0, (String) timeMap.get("BEGINTIME"));
                } else if (i == q - 1) {
                    if (!ATradeApp.tradeType.equals(TradeType.OTC)) {
                        mRenderer.a(tempend, openTime + "/" + (String) timeMap.get("BEGINTIME"));
                    }
                    mRenderer.a(endim, (String) timeMap.get("ENDTIME"));
                } else {
                    if (!ATradeApp.tradeType.equals(TradeType.OTC)) {
                        mRenderer.a(tempend, openTime + "/" + (String) timeMap.get("BEGINTIME"));
                    }
                }
                openTime = (String) timeMap.get("ENDTIME");
            }
            // Updated after the labels, so the next session's joined label sits at the total up to
            // the end of this session.
            tempend = endim;
        }
        // The x range spans 0 to the total of all session diffs.
        mRenderer.a(0.0);
        mRenderer.b((double) endim);
        mRenderer.n();

        h tempr = new h();
        if (!ATradeApp.tradeType.equals(TradeType.OTC)) {
            tempr.a(ResponseChecker.lineColor);
            tempr.a(1.4f);
            mRenderer.a(tempr);
        }
        // For OTC no new h is made, so the one unused tempr is set to avgLineColor and added once.
        // Non-OTC with type "0" ends up with two h objects.
        if (type.equals("0")) {
            if (!ATradeApp.tradeType.equals(TradeType.OTC)) {
                tempr = new h();
            }
            tempr.a(ResponseChecker.avgLineColor);
            tempr.a(1.4f);
            tempr.k();
            mRenderer.a(tempr);
        }
        int bottom = 0;
        if (ATradeApp.tradeType.equals(TradeType.OTC)) {
            bottom = DensityUtil.dpToPxInt(18);
        } else {
            bottom = DensityUtil.dpToPxInt(2);
        }

        mRenderer.a(new int[]{5, 8, bottom, 8});
        mRenderer.b(Color.rgb(35, 37, 39));
        mRenderer.o(Color.rgb(35, 37, 39));
        mRenderer.f();
        mRenderer.a(false);
        mRenderer.b(false);
        mRenderer.Y();
        mRenderer.ab();
        mRenderer.q(ResponseChecker.axisColor);
        mRenderer.v();
        mRenderer.u();
        int mcl = klineRisefallCount.size();
        // Reads element 0, so an empty klineRisefallCount throws IndexOutOfBoundsException. y0 is
        // the first element's SETPRICE.
        double y0 = NumberUtil.toDouble((String) ((Map) klineRisefallCount.get(0)).get("SETPRICE"));
        double ytop = -99999999.0D;
        double yleft = 99999999.0D;
        // The scan below leaves ytop as the highest HIGHPRICE, yleft as the lowest nonzero
        // LOWPRICE and ybottom as the highest NOWNUM.
        double ybottom = NumberUtil.toDouble((String) ((Map) klineRisefallCount.get(0)).get("NOWNUM"));
        for (int i = 0; i < mcl; i++) {
            if (ytop < NumberUtil.toDouble((String) ((Map) klineRisefallCount.get(i)).get("HIGHPRICE")))
                ytop = NumberUtil.toDouble((String) ((Map) klineRisefallCount.get(i)).get("HIGHPRICE"));
            // LOWPRICE values of 0 are skipped. If every one is 0, yleft stays 99999999.
            if (yleft > NumberUtil.toDouble((String) ((Map) klineRisefallCount.get(i)).get("LOWPRICE")) && NumberUtil.toDouble((String) ((Map) klineRisefallCount.get(i)).get("LOWPRICE")) != 0.0D)
                yleft = NumberUtil.toDouble((String) ((Map) klineRisefallCount.get(i)).get("LOWPRICE"));
            if (ybottom < NumberUtil.toDouble((String) ((Map) klineRisefallCount.get(i)).get("NOWNUM")))
                ybottom = NumberUtil.toDouble((String) ((Map) klineRisefallCount.get(i)).get("NOWNUM"));
        }
        double interval;
        if (type.equals("1")) {
            // For type "1" the axis runs from 0 to the highest NOWNUM, labelled at the top and at
            // half. A highest value of 0 is replaced by 1000.
            if (ybottom == 0.0D)
                ybottom = 1000.0D;
            mRenderer.c(0.0D);
            mRenderer.d(ybottom);
            mRenderer.b(ybottom, NumberUtil.format(ybottom + ""));
            mRenderer.b(ybottom / 2.0D, NumberUtil.format((ybottom / 2.0D) + ""));
        } else {
            // The range is symmetric around y0, using the larger distance to the high or the low.
            // Example: y0=10, high 11, low 9.5 gives 1, widened by 20% to 1.2, so the range is 8.8
            // to 11.2.
            interval = Math.abs(ytop - y0);
            double tempdis = Math.abs(y0 - yleft);
            if (interval > tempdis)
                tempdis = interval;
            if (tempdis <= 0.0D) {
                // Flat data uses 20% of y0: y0=10 gives 8 to 12.
                tempdis = y0 * 0.2D;
            } else {
                double maxDistance = tempdis;
                tempdis = tempdis * 0.2D + tempdis;
                // If widening would push the lower bound to 0 or below, the unwidened distance is
                // used instead.
                if (!(y0 - tempdis > 0.0D))
                    tempdis = maxDistance;
            }
            mRenderer.c(y0 - tempdis);
            mRenderer.d(y0 + tempdis);
            mRenderer.b(y0 - tempdis, NumberUtil.formatDecimal((y0 - tempdis) + "", 2));
            mRenderer.b(tempdis + y0, NumberUtil.formatDecimal((y0 + tempdis) + "", 2));
            mRenderer.b(y0, NumberUtil.formatDecimal(y0 + "", 2));
        }
        mRenderer.q();
        mRenderer.c(ResponseChecker.axisColor);
        mRenderer.d(ResponseChecker.axisColor);
        mRenderer.a((float) margin);
        mRenderer.b(Paint.Align.RIGHT);
        mRenderer.ap();
        mRenderer.x();
        return mRenderer;
    }

    public static void checkArguments(b dataset, f renderer) {
        // Throws IllegalArgumentException when either argument is null or dataset.a() differs from
        // renderer.c().
        if ((dataset == null) || (renderer == null) || (dataset.a() != renderer.c())) {
            throw new IllegalArgumentException(
                    "Dataset and renderer should be not null and should have the same number of series");
        }
    }

    /**
     * Returns the decimal index strings "0" to size-1.
     */
    private static String[] buildLabels(int size) {
        String[] labels = new String[size];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = i + "";
        }
        return labels;
    }
}
