/*
 * Finishes the content list's expand animation for TzpTradeFragment. When isPullUp is set, it
 * clears the animation, marks the panel hidden and sets the top panel to GONE. In every case it
 * then stretches contentLayout to fill its parent, clears isAnimating and resets the overlay
 * list's selection. Start and repeat do nothing.
 */
package com.quarilia.mit_atrade.trapattern.tzp.trade;

import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

final class ListExpandAnimListener implements Animation.AnimationListener {
	final TzpTradeFragment owner;
	
	ListExpandAnimListener(TzpTradeFragment frag) {
		this.owner = frag;
	}
	
	 @Override
     public void onAnimationEnd(Animation animation) {
     	if (this.owner.isPullUp) {
     		this.owner.contentLayout.clearAnimation();
     		this.owner.isPanelHidden = true;
     		this.owner.topPanel.setVisibility(View.GONE);
     	}
     	// 动画结束后将布局铺满父容器
     	FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
     			FrameLayout.LayoutParams.MATCH_PARENT, 
     			FrameLayout.LayoutParams.MATCH_PARENT);
     	this.owner.contentLayout.setLayoutParams(lp);
     	this.owner.isAnimating = false;
     	this.owner.overlayListView.setSelection(-1);
     }

     @Override
     public void onAnimationRepeat(Animation animation) {
     }

     @Override
     public void onAnimationStart(Animation animation) {    
     }   
}
