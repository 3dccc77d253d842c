/*
 * Listener that a TradeFragment attaches to its panel animation and that updates the fragment's
 * panel state when the animation finishes. The end handler reads the fragment's slideUp flag and
 * writes back panelOpen, the content frame's layout and touchHandled. Start and repeat events do
 * nothing.
 */
package com.quarilia.mit_atrade.trapattern.jq.trade;

import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

final class AnimationEndListener implements Animation.AnimationListener {
	final TradeFragment owner;
	AnimationEndListener(TradeFragment fragment){
		owner = fragment;
	}
	
	/**
	 * 动画结束，恢复面板布局
	 */
	@Override
	public final void onAnimationEnd(Animation animation) {
		// This block runs only after a slide-up. It clears the animation from the content frame,
		// marks the panel open, and sets the top panel to GONE so that it takes no layout space.
		if (owner.slideUp){
			owner.contentFrame.clearAnimation();
			owner.panelOpen = true;
			owner.topPanel.setVisibility(View.GONE);
		}
		// Runs for every animation end: the panel fills its parent again and touchHandled is cleared.
		FrameLayout.LayoutParams params = 
			new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT);
		owner.contentFrame.setLayoutParams(params);
		owner.touchHandled = false;
		// Resets the hold list's selection position to -1 at the end of every animation.
		owner.holdListView.setSelection(-1);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
		//不做处理
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		//不做处理
	}
}
