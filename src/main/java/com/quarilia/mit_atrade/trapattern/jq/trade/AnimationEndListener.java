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
		// Only when hiding are the panel's animation cleared, the panel flagged hidden and the
		// cover removed.
		if (owner.hideOnAnimationEnd){
			owner.slidingPanel.clearAnimation();
			owner.panelHidden = true;
			owner.coverView.setVisibility(View.GONE);
		}
		// Runs for every animation end: the panel fills its parent again and animating is cleared.
		FrameLayout.LayoutParams params = 
			new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT);
		owner.slidingPanel.setLayoutParams(params);
		owner.animating = false;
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
