package com.quarilia.mit_atrade.third.achartengine;

/**
 * Runnable that calls invalidate() on the held MyGraphicalView every time it runs.
 */
final class InvalidateTask implements Runnable {
    final MyGraphicalView view;

    InvalidateTask(MyGraphicalView klineChartView) {
        this.view = klineChartView;
    }

    @Override
    public final void run() {
        this.view.invalidate();
    }
}
