package com.quarilia.mit_atrade.third.achartengine;

/**
 * Runnable with the same body as RepaintTask: it calls MyGraphicalView.access$2400() and then h()
 * on the held view.
 */
final class ZoomRepaintTask implements Runnable {
    final MyGraphicalView view;

    ZoomRepaintTask(MyGraphicalView klineChartView) {
        this.view = klineChartView;
    }

    @Override
    public final void run() {
        MyGraphicalView.access$2400();
        this.view.h();
    }
}
