/*
 * Brings the header back when the user starts pulling down from the top. The content view gets a
 * fixed height, the header is made visible, the pull mode is limited to the start, and the content
 * slides down by the header's height over 300 ms.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase.Mode;
import com.quarilia.mit_atrade.third.pulltorefresh.OnPullEventListener;
import com.quarilia.mit_atrade.third.pulltorefresh.State;

final class PullStateListener implements OnPullEventListener {								// 上下拉动状态

	final DealPanel owner;

	PullStateListener(DealPanel owner) {
		this.owner = owner;
	}

	public void onPullEvent(State state, Mode mode) {
		Logger.debug("TAG", "state=" + state + " Mode=" + mode);
		// Acts only while headerShown is true, and clears it right away, so later pull events do
		// nothing until that flag is set again.
		if (owner.headerShown && state == State.PULL_TO_REFRESH	&& mode == Mode.PULL_FROM_START) {
			// 下拉时重新显示头部视图
			int contentViewHeight = 0;
			FrameLayout.LayoutParams params = (android.widget.FrameLayout.LayoutParams)  owner.contentView.getLayoutParams();
			contentViewHeight = 2000;
			params.height = contentViewHeight;
			owner.contentView.setLayoutParams(params);
			
			owner.headerShown = false;
			
			// The translation runs from one header height above to zero, so the content moves down
			// into place. The panel's animationListener is told when it ends.
			float[] heights = new float[] {-owner.headerView.getHeight(), 0};
			owner.headerView.setVisibility(View.VISIBLE);
			owner.refreshLayout.setMode(Mode.PULL_FROM_START);
			
			// 移动效果
			Animation anim = new TranslateAnimation(0, 0, heights[0], heights[1]);
			anim.setInterpolator(new LinearInterpolator());
			anim.setDuration(300);
			anim.setAnimationListener(owner.animationListener);
			owner.contentView.startAnimation(anim);
		}
	}
}
