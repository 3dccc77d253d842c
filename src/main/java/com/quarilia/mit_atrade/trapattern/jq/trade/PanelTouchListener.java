package com.quarilia.mit_atrade.trapattern.jq.trade;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

/**
 * Hides the top panel on an upward swipe and brings it back on a downward swipe.
 */
final class PanelTouchListener implements View.OnTouchListener {
	
	final TradeFragment owner;
	
	PanelTouchListener(TradeFragment tradefragment) {
		super();
		owner = tradefragment;
	}
	
    public final boolean onTouch(View view, MotionEvent motionevent) {
        // Once touchHandled is set, every event is ignored; nothing in this listener clears it.
        if(!owner.touchHandled) {
            switch(motionevent.getAction()) {
            // Action 0 is ACTION_DOWN, 2 is ACTION_MOVE and 1 is ACTION_UP.
            case 0:
                owner.lastY = motionevent.getY();
                owner.lastX = motionevent.getX();
                break;

            case 2:
            	// Distances are measured from the previous event, not from the down point, because
            	// lastX and lastY move with every event.
            	float dy = Math.abs(motionevent.getY() - owner.lastY);
                float dx = Math.abs(motionevent.getX() - owner.lastX);
                boolean isDown;
                if(motionevent.getY() > owner.lastY) {
                    isDown = true;
                } else {
                    isDown = false;
                }
                // While the panel is animating, the direction test shifts lastY by the panel
                // height plus 20 px. This mode ends after 11 move events.
                if(owner.animating) {
                    if((motionevent.getY() - (float)owner.topPanel.getHeight()) - 20F > owner.lastY) {
                        isDown = true;
                    } else {
                        isDown = false;
                    }
                    owner.frameCount++;
                    if(owner.frameCount > 10) {
                        owner.frameCount = 0;
                        owner.animating = false;
                    }
                }
                owner.lastY = motionevent.getY();
                owner.lastX = motionevent.getX();
                // A slide needs more than 8 px vertical and under 8 px horizontal travel in one
                // move; dy 12 with dx 3 qualifies.
                owner.slideUp = dx < 8F && dy > 8F && !owner.panelOpen && !isDown;
                owner.slideDown = dx < 8F && dy > 8F && owner.panelOpen && isDown;
                if(owner.slideUp) {
                    FrameLayout.LayoutParams layoutparams2 = (FrameLayout.LayoutParams)owner.contentFrame.getLayoutParams();
                    layoutparams2.height = 2000;
                    owner.contentFrame.setLayoutParams(layoutparams2);
                    float af1[] = {
                        0.0F, -owner.topPanel.getHeight()
                    };
                    owner.animating = true;
                    TranslateAnimation translateanimation = new TranslateAnimation(0.0F, 0.0F, af1[0], af1[1]);
                    translateanimation.setInterpolator(new LinearInterpolator());
                    translateanimation.setDuration(300L);
                    translateanimation.setAnimationListener(owner.animationListener);
                    owner.contentFrame.startAnimation(translateanimation);
                } else
                if(owner.slideDown && owner.firstVisibleItem == 0) {
                    FrameLayout.LayoutParams layoutparams = (FrameLayout.LayoutParams)owner.contentFrame.getLayoutParams();
                    layoutparams.height = 2000;
                    owner.contentFrame.setLayoutParams(layoutparams);
                    owner.panelOpen = false;
                    float af[] = {
                        -owner.topPanel.getHeight(), 0.0F
                    };
                    // 0 is View.VISIBLE.
                    owner.topPanel.setVisibility(0);
                    TranslateAnimation translateanimation1 = new TranslateAnimation(0.0F, 0.0F, af[0], af[1]);
                    translateanimation1.setInterpolator(new LinearInterpolator());
                    translateanimation1.setDuration(300L);
                    translateanimation1.setAnimationListener(owner.animationListener);
                    owner.contentFrame.startAnimation(translateanimation1);
                } else {
                    break;
                }
                // Only a move that starts a slide sets touchHandled.
                owner.touchHandled = true;
                break;

            // Lifting the finger ends the animating mode and resets the frame count.
            case 1:
                owner.animating = false;
                owner.frameCount = 0;
                break;
            default:
				break;
            }
        }
        // Always returns false, so the touched view still gets every event.
        return false;
    }
    
}
