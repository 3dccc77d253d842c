package com.quarilia.mit_atrade.third.achartengine;

import android.view.MotionEvent;

import com.quarilia.mit_atrade.third.achartengine.e.e;

/**
 * Contract for PanZoomHandler and PanOnlyHandler: setDrawer hands over an e object, and
 * onTouchEvent takes each MotionEvent with a vertical-scroll flag.
 */
public abstract interface TouchHandler {
    /**
     * 接口-设置画板
     */
    public abstract void setDrawer(e a_drawer);

    /**
     * 接口-处理触摸事件
     */
    public abstract boolean onTouchEvent(MotionEvent a_event, boolean isVerticalScroll);
}
