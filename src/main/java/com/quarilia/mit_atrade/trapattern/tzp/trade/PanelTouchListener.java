/*
 * Slides the trade fragment's content layout by the top panel's height when the user drags
 * vertically on the watched view. Touch points, flags and animation state are kept on
 * TzpTradeFragment. A move counts only when it travels more than 8 along Y and less than 8 along X
 * since the previous event. An upward drag slides the content up; a downward drag brings the panel
 * back only when the list's first visible row is 0. While isAnimating is set, every event is
 * ignored here.
 */
package com.quarilia.mit_atrade.trapattern.tzp.trade;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

/**
 * 交易面板滑动监听
 */

final class PanelTouchListener implements View.OnTouchListener {

    final TzpTradeFragment owner;

    PanelTouchListener(TzpTradeFragment owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (!owner.isAnimating) {
            //获取屏幕触点位置
            int action = event.getAction();
            float x = event.getX();
            float y = event.getY();
            switch (action) {
                //按下
                case MotionEvent.ACTION_DOWN:
                    owner.lastTouchY = y;
                    owner.lastTouchX = x;
                    break;
                //松开
                case MotionEvent.ACTION_UP:
                    // Lifting the finger ends the post-hide guard window and resets its counter.
                    owner.justPulledUp = false;
                    owner.moveCount = 0;
                    break;
                //滑动
                case MotionEvent.ACTION_MOVE:
                    //判断上拉下拉条件
                    float distanceY = Math.abs(y - owner.lastTouchY);
                    float distanceX = Math.abs(x - owner.lastTouchX);
                    // Screen Y grows downward, so this flag is true when the finger moved down.
                    boolean pullUpFlag = y > owner.lastTouchY;

                    // For a short window after a slide up, a move counts as downward only when it
                    // lies more than the panel height plus 20 below the last point. With a panel
                    // height of 120 and a last Y of 300, only Y above 440 counts. Small jitter
                    // right after hiding therefore cannot bring the panel straight back.
                    if (owner.justPulledUp) {
                        if ((y - owner.topPanel.getHeight() - 20 > owner.lastTouchY)) {//滑动时，通过手滑动控制，可以控制下滑，屏蔽当前点击操作上拉
                            pullUpFlag = true;
                        } else {
                            pullUpFlag = false;
                        }
                        owner.moveCount += 1;
                        // The guard window closes on the eleventh counted move.
                        if (owner.moveCount > 10) {
                            owner.moveCount = 0;
                            owner.justPulledUp = false;
                        }
                    }

                    // The last point is updated on every move, so distances are measured between
                    // consecutive move events, not from the down position.
                    owner.lastTouchY = y;
                    owner.lastTouchX = x;
                    //条件定义
                    owner.isPullUp = distanceX < 8 && distanceY > 8 && !owner.isPanelHidden && !pullUpFlag;
                    owner.isPullDown = distanceX < 8 && distanceY > 8 && owner.isPanelHidden && pullUpFlag;

                    if (owner.isPullUp) {//上拉操作
                        ViewGroup.LayoutParams params = owner.contentLayout.getLayoutParams();
                        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) params;
                        lp.height = 2000;

                        owner.contentLayout.setLayoutParams(lp);

                        // The slide-up runs from 0 to minus the panel height, and justPulledUp
                        // opens the guard window described above.
                        float[] actionY = {0, -owner.topPanel.getHeight()};
                        owner.justPulledUp = true;

                        Animation translateAnimation = new TranslateAnimation(0, 0,
                                actionY[0], actionY[1]);

                        translateAnimation.setInterpolator(new LinearInterpolator());
                        translateAnimation.setDuration(300);
                        translateAnimation.setAnimationListener(owner.animationListener);

                        owner.contentLayout.startAnimation(translateAnimation);
                    } else if (owner.isPullDown && owner.firstVisibleItem == 0) {//保证在第一项时，进行下滑操作
                        ViewGroup.LayoutParams params = owner.contentLayout.getLayoutParams();
                        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) params;
                        lp.height = 2000;

                        owner.contentLayout.setLayoutParams(lp);

                        // isPanelHidden is cleared and the panel made visible before it slides in
                        // from minus its height to 0.
                        owner.isPanelHidden = false;
                        float[] actionY = {-owner.topPanel.getHeight(), 0};
                        owner.topPanel.setVisibility(View.VISIBLE);
                        Animation translateAnimation = new TranslateAnimation(0, 0,
                                actionY[0], actionY[1]);
                        translateAnimation.setInterpolator(new LinearInterpolator());
                        translateAnimation.setDuration(300);
                        translateAnimation.setAnimationListener(owner.animationListener);

                        owner.contentLayout.startAnimation(translateAnimation);
                    } else {
                        // Moves that trigger neither slide leave isAnimating unset, so the next
                        // event is still handled.
                        break;
                    }
                    // Once set, this blocks every later touch event here while it stays set.
                    owner.isAnimating = true;
                    break;
            }
        }
        // Returning false lets the touched view still handle the event itself.
        return false;
    }
}
