package com.quarilia.mit_atrade.third.achartengine;

import android.graphics.RectF;
import android.view.MotionEvent;

import com.quarilia.mit_atrade.third.achartengine.a.b;
import com.quarilia.mit_atrade.third.achartengine.a.g;
import com.quarilia.mit_atrade.third.achartengine.d.c;
import com.quarilia.mit_atrade.third.achartengine.e.e;

public final class PanOnlyHandler implements TouchHandler {
    private MyGraphicalView view;
    private RectF bounds = new RectF();

    private c renderer;

    private com.quarilia.mit_atrade.third.achartengine.e.c panner;

    /**
     * With a renderer that is not a g, this.renderer stays null and no panner is built. panner is
     * built only when I() is true, and setDrawer skips a null panner.
     */
    public PanOnlyHandler(MyGraphicalView gView, b gRenderer) {
        this.view = gView;
        this.bounds = this.view.d();

        if ((gRenderer instanceof g)) {
            this.renderer = ((g) gRenderer).d();
        }

        if (this.renderer != null && this.renderer.I())
            this.panner = new com.quarilia.mit_atrade.third.achartengine.e.c(gRenderer);
    }

    @Override
    public void setDrawer(e a_drawer) {
        if (panner != null)
            panner.a(a_drawer);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev, boolean isVerticalSlide) {
        // Every touch returns false, so panner is never driven from here.
        return false;
    }
}
