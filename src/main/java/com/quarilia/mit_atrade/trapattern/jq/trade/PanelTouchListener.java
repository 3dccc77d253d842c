/*
 * Turns a mostly vertical drag into a slide of contentFrame that hides or reveals topPanel. Its
 * state lives in TradeFragment: lastX and lastY, animating and frameCount, panelOpen, slideUp and
 * slideDown, and touchHandled. Once a slide starts, touchHandled becomes true and this listener
 * ignores all events while it stays true; nothing here clears it. onTouch returns false in every
 * case, so the view's own touch handling still runs.
 */
package com.quarilia.mit_atrade.trapattern.jq.trade;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

final class PanelTouchListener implements View.OnTouchListener {
	
	final TradeFragment owner;
	
	PanelTouchListener(TradeFragment fragment) {
		super();
		owner = fragment;
	}
	
    public final boolean onTouch(View view, MotionEvent event) {
        if(!owner.touchHandled) {
            switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                owner.lastY = event.getY();
                owner.lastX = event.getX();
                break;

            case MotionEvent.ACTION_MOVE:
            	// Distances are measured since the previous event, not since ACTION_DOWN. A slide
            	// needs more than 8 px vertically and less than 8 px horizontally: dy 12 with dx 3
            	// qualifies, and dx 9 does not.
            	float dy = Math.abs(event.getY() - owner.lastY);
                float dx = Math.abs(event.getX() - owner.lastX);
                boolean isDown;
                if(event.getY() > owner.lastY) {
                    isDown = true;
                } else {
                    isDown = false;
                }
                if(owner.animating) {
                    // While animating, direction is judged from the finger position minus the
                    // panel height and a 20 px margin. With a 150 px panel, y 400 against lastY
                    // 200 gives 400-150-20 = 230 > 200, so the move counts as down.
                    if((event.getY() - owner.topPanel.getHeight()) - 20F > owner.lastY) {
                        isDown = true;
                    } else {
                        isDown = false;
                    }
                    owner.frameCount++;
                    // After more than 10 moves, the animating adjustment stops; ACTION_UP ends it
                    // too.
                    if(owner.frameCount > 10) {
                        owner.frameCount = 0;
                        owner.animating = false;
                    }
                }
                owner.lastY = event.getY();
                owner.lastX = event.getX();
                // An up-slide needs the panel closed and the finger moving up. A down-slide needs
                // it open and the finger moving down.
                owner.slideUp = dx < 8F && dy > 8F && !owner.panelOpen && !isDown;
                owner.slideDown = dx < 8F && dy > 8F && owner.panelOpen && isDown;
                if(owner.slideUp) {
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)owner.contentFrame.getLayoutParams();
                    // The frame gets a fixed 2000 px height before it moves up by topPanel's
                    // height.
                    layoutParams.height = 2000;
                    owner.contentFrame.setLayoutParams(layoutParams);
                    owner.animating = true;
                    // The frame moves up by the panel height over 300 ms at constant speed, and
                    // owner.animationListener receives the animation callbacks.
                    TranslateAnimation animation = new TranslateAnimation(0.0F, 0.0F, 0.0F, -owner.topPanel.getHeight());
                    animation.setInterpolator(new LinearInterpolator());
                    animation.setDuration(300L);
                    animation.setAnimationListener(owner.animationListener);
                    owner.contentFrame.startAnimation(animation);
                } else
                if(owner.slideDown && owner.firstVisibleItem == 0) {
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)owner.contentFrame.getLayoutParams();
                    layoutParams.height = 2000;
                    owner.contentFrame.setLayoutParams(layoutParams);
                    // panelOpen is cleared and topPanel is shown before the frame slides back from
                    // minus the panel height to 0.
                    owner.panelOpen = false;
                    owner.topPanel.setVisibility(View.VISIBLE);
                    TranslateAnimation animation = new TranslateAnimation(0.0F, 0.0F, -owner.topPanel.getHeight(), 0.0F);
                    animation.setInterpolator(new LinearInterpolator());
                    animation.setDuration(300L);
                    animation.setAnimationListener(owner.animationListener);
                    owner.contentFrame.startAnimation(animation);
                } else {
                    // With no slide, touchHandled stays false, so the next move is checked again.
                    break;
                }
                owner.touchHandled = true;
                break;

            case MotionEvent.ACTION_UP:
                // Lifting the finger resets the animating adjustment and its move counter.
                owner.animating = false;
                owner.frameCount = 0;
                break;
            default:
				break;
            }
        }
        return false;
    }
    
}
