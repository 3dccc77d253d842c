/*
 * Watches touches on the panel content so that an upward swipe slides the content up by the
 * header's height. ACTION_DOWN records the start point, each ACTION_MOVE compares against the
 * previous point and may start the 300 ms slide, and ACTION_UP resets the slide counters. Every
 * path returns false, so the touched view still gets the event.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

final class SwipeTouchListener implements OnTouchListener {						// 控制头部视图滑出

	final DealPanel owner;

	SwipeTouchListener(DealPanel owner) {
		this.owner = owner;
	}

	public boolean onTouch(View v, MotionEvent event) {
		if (owner.animating) {
			return false;
		}
			
		int action = event.getAction();
		float y = event.getY();
		float x = event.getX();
				
		float[] heights;
		switch (action) {
		
		case MotionEvent.ACTION_DOWN:
			owner.lastTouchY = y;
			owner.lastTouchX = x;
			
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = Math.abs(y - owner.lastTouchY);
			float deltaX = Math.abs(x - owner.lastTouchX);
			boolean down = y > owner.lastTouchY;
			int contentViewHeight = 0;

			if (owner.slideInProgress) {// 每次在滑动都要记录
				// While a slide runs, down is true only if y exceeds the last point by more than
				// the header height plus 20. This stops after more than 10 move events.
				down = (y - owner.headerView.getHeight() - 20) > owner.lastTouchY;
				if (++owner.slideFrames > 10) {
					owner.slideFrames = 0;
					owner.slideInProgress = false;
				}
			}
			owner.lastTouchY = y;
			owner.lastTouchX = x;
			
			// A step counts as vertical only when it moves under 8 horizontally and over 8
			// vertically. For example, dx 3 and an upward dy of 12 with headerShown false set
			// showHeader.
			owner.showHeader = deltaX < 8 && deltaY > 8 && !owner.headerShown && !down;
			owner.hideHeader = deltaX < 8 && deltaY > 8 && owner.headerShown && down;
			
			if (owner.showHeader) {
				FrameLayout.LayoutParams params = (android.widget.FrameLayout.LayoutParams) owner.contentView.getLayoutParams();
				contentViewHeight = 2000;
				params.height = contentViewHeight;
				owner.contentView.setLayoutParams(params);
				
				heights = new float[] {0, -owner.headerView.getHeight()};
				// 移动效果
				owner.slideInProgress = true;
				Animation anim = new TranslateAnimation(0, 0, heights[0], heights[1]);
				anim.setInterpolator(new LinearInterpolator());
				anim.setDuration(300);
				anim.setAnimationListener(owner.animationListener);
				owner.contentView.startAnimation(anim);
				// Set after the slide starts, so touches return early until animating is cleared.
				owner.animating = true;
			}
			break;
		case MotionEvent.ACTION_UP:
			owner.slideInProgress = false;
			owner.slideFrames = 0;
			break;
		}

		return false;
	}
}
