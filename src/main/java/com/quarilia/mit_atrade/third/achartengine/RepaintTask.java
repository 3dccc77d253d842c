package com.quarilia.mit_atrade.third.achartengine;

/**
 * Runnable that calls MyGraphicalView.access$2400() and then h() on the held view each time it
 * runs.
 */
final class RepaintTask implements Runnable {
    final MyGraphicalView view;

    RepaintTask(MyGraphicalView klineChartView) {
        this.view = klineChartView;
    }

    @Override
    public final void run() {
        MyGraphicalView.access$2400();
        this.view.h();
    }
}
