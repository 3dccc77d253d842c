/*
 * Finishes a header animation that PanelSwipeListener started. After a collapse it clears the
 * animation, marks the panel collapsed and hides the header. After either a collapse or an expand
 * it resets the content view to fill its parent, clears gestureBusy so new swipes are accepted,
 * and sets the list selection to -1.
 */
package com.quarilia.mit_atrade.trapattern.nfxg.trade;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;

/**
 * 动画结束回调函数
 *
 */
final class AnimationEndListener implements Animation.AnimationListener {
    final TradeFragment fragment;

    AnimationEndListener(TradeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {// 动画执行完毕回调

        if (fragment.collapsing) {// 如果是折叠动画
            // 动画执行完毕后，需要清除动画对象
            fragment.contentView.clearAnimation();
            fragment.collapsed = true;
            // 设置头部隐藏
            fragment.headerView.setVisibility(View.GONE);
        }
        FrameLayout.LayoutParams llparams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Replaces the temporary 2000-pixel height that PanelSwipeListener sets before animating.
        fragment.contentView.setLayoutParams(llparams);
        fragment.gestureBusy = false;

        // 让listview不选择任何行
        fragment.listView.setSelection(-1);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
