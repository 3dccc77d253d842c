/*
 * Turns MotionEvents on a MyGraphicalView into calls on zoomer, panner and the view. A press
 * inside bounds with E() true calls view.a(), b() or c(). Move events pass a clamped scale to
 * zoomer when two pointers are down, or pass positions to panner with one pointer, then ask
 * view.e(). touchX/touchY and startDistanceX/startDistanceY carry positions from one event to the
 * next, so a move uses the delta since the previous processed event. A pointer-up parks
 * touchX/touchY at -1 until the next down.
 */
package com.quarilia.mit_atrade.third.achartengine;

import android.graphics.RectF;
import android.view.MotionEvent;

import com.quarilia.mit_atrade.third.achartengine.a.b;
import com.quarilia.mit_atrade.third.achartengine.a.g;
import com.quarilia.mit_atrade.third.achartengine.d.f;
import com.quarilia.mit_atrade.third.achartengine.e.c;
import com.quarilia.mit_atrade.third.achartengine.e.d;
import com.quarilia.mit_atrade.third.achartengine.e.e;

/**
 * 图表触摸拖动缩放类
 */
public final class PanZoomHandler implements TouchHandler {

    private MyGraphicalView view;

    private RectF bounds = new RectF();

    private float startDistanceX;
    private float startDistanceY;
    private float touchX;
    private float touchY;

    private f renderer;
    public g xyRenderer;

    private c panner;
    private d zoomer;

    /**
     * With a renderer that is not a g, this.renderer stays null and neither panner nor zoomer is
     * made. panner exists only when I() is true, and zoomer only when E() is true.
     */
    public PanZoomHandler(MyGraphicalView gView, b renderer) {
        this.view = gView;
        this.bounds = this.view.d();
        if (renderer instanceof g) {
            xyRenderer = ((g) renderer);
            this.renderer = ((g) renderer).d();
        }
        if (this.renderer != null && this.renderer.I()) {
            panner = new c(renderer);
        }
        if (this.renderer != null && this.renderer.E()) {
            zoomer = new d(renderer, true, 1.0F);
        }
    }

    @Override
    public void setDrawer(e drawer) {
        if (panner != null) {
            panner.a(drawer);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event, boolean isVerticalSlide) {
        // Non-move events return true unless renderer.K() is true.
        boolean fixCrosslinePosition = true;

        int action = event.getAction();
        // With a null renderer, every event, moves included, is handled by this branch and never
        // reaches panner or zoomer.
        if ((renderer == null) || (action != MotionEvent.ACTION_MOVE)) {
            if (action == MotionEvent.ACTION_DOWN) {
                // 记录按下位置
                touchX = event.getX(0);
                touchY = event.getY(0);
                if (renderer != null) {
                    if ((renderer.E()) && (bounds.contains(touchX, touchY))) {
                        // Splits bounds into thirds: with left 0 and width 300, x<100 calls a(),
                        // x<200 calls b(), else c(). It returns true at once, without the K()
                        // check.
                        if (touchX < bounds.left + bounds.width() / 3.0F) {
                            view.a();
                        } else if (touchX < bounds.left + bounds.width() * 2.0F / 3.0F) {
                            view.b();
                        } else {
                            view.c();
                        }
                        return true;
                    }

                }
            } else if ((action == MotionEvent.ACTION_UP)
                    || (action == MotionEvent.ACTION_POINTER_UP)) {
                touchX = 0.0F;
                touchY = 0.0F;
                startDistanceX = 0.0F;
                startDistanceY = 0.0F;

                // The -1 values make the check below skip every move until the next ACTION_DOWN; a
                // full ACTION_UP leaves 0, which still passes.
                if ((action == MotionEvent.ACTION_POINTER_UP)) {
                    touchX = -1;
                    touchY = -1;
                }
            }

            if (renderer != null && renderer.K()) fixCrosslinePosition = false;

            return fixCrosslinePosition;
        }

        // 手指抬起后坐标被置为负值，不处理移动
        if (!(touchX >= 0.0F || touchY >= 0.0F)) {
            return !renderer.K();
        }

        // A single pointer left of index 1 of N() takes the first single-pointer branch, and one
        // at or right of it takes the last.
        int left = renderer.N()[1];

        float currentX = event.getX(0);
        float currentY = event.getY(0);
        if (event.getPointerCount() > 1 && (startDistanceX >= 0.0F || startDistanceY >= 0.0F) && renderer.E()) {

            // Use two fingers to control the picture zoom
            float x2 = event.getX(1);
            float y2 = event.getY(1);

            // 触摸位置间距
            float xDistance = Math.abs(currentX - x2);
            float yDistance = Math.abs(currentY - y2);
            // The baseline is the gap between the previous first- and second-pointer positions. On
            // the first two-pointer move after a down, startDistanceX/Y are still 0, so it is
            // measured from (0,0).
            float startXDistance = Math.abs(touchX - startDistanceX);
            float startYDistance = Math.abs(touchY - startDistanceY);

            // Each ratio is vertical over horizontal movement for one pointer. Both at most 0.25
            // use the horizontal gap ratio. Both at least 3.73, or the first pointer moving more
            // vertically than horizontally, use the vertical gap ratio. Everything else uses the
            // horizontal one.
            float angle1 = Math.abs(currentY - touchY) / Math.abs(currentX - touchX);
            float angle2 = Math.abs((y2 - startDistanceY)) / Math.abs(x2 - startDistanceX);

            float newZoomScale;
            if ((angle1 <= 0.25D && angle2 <= 0.25D)) {
                newZoomScale = xDistance / startXDistance;

            } else if ((angle1 >= 3.73D && angle2 >= 3.73D) || !(Math.abs(currentX - touchX) >= Math.abs(currentY - touchY))) {
                newZoomScale = yDistance / startYDistance;
            } else {
                newZoomScale = xDistance / startXDistance;
            }

            // 缩放限定
            newZoomScale = Math.min(Math.max(newZoomScale, 0.9F), 1.1F);
            zoomer.a(newZoomScale);
            zoomer.a();

            // The second pointer's position becomes the baseline for the next move.
            startDistanceX = x2;
            startDistanceY = y2;
        } else if (renderer.I() && event.getX() < left) {
            panner.a(touchY, touchY, currentY, touchY);
            startDistanceX = 0.0F;
            startDistanceY = 0.0F;
        } else if (event.getX() >= left) {
            // Right of it, panning runs only when isVerticalSlide is true and I() made a panner, with
            // touchY as both the second and the fourth argument.
            if (isVerticalSlide && panner != null) {
                panner.a(touchX, touchY, currentX, touchY);
            }
            startDistanceX = 0.0F;
            startDistanceY = 0.0F;
        }
        // Stored for the next move, so each call sees only the movement since the last processed
        // event.
        touchX = currentX;
        touchY = currentY;
        view.e();
        return true;
    }
}
