/*
 * A GestureDetector listener that, on each long press, calls onLongClick on the view's F field
 * with the view's root view. It does nothing while F is null.
 */
package com.quarilia.mit_atrade.third.achartengine;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 長按事件註冊監聽類
 */

final class LongPressListener extends GestureDetector.SimpleOnGestureListener {
    final MyGraphicalView view;

    LongPressListener(MyGraphicalView view) {
        this.view = view;
    }

    @Override
    public final void onLongPress(MotionEvent motionEvent) {
        if (this.view.F != null) {
            this.view.F.onLongClick(this.view.getRootView());
        }
    }
}
