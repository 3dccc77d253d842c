/*
 * Finishes a DealPanel list animation. When the panel is set to show its header, it clears the
 * content animation, marks the header shown, hides the header view and turns on pull in both
 * directions. In every case it makes the content fill its frame again and clears the animating
 * flag.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase.Mode;

final class ListAnimationListener implements Animation.AnimationListener {
    final DealPanel owner;

    ListAnimationListener(DealPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        if (owner.showHeader) {
            owner.contentView.clearAnimation();
            owner.headerShown = true;
            owner.headerView.setVisibility(View.GONE);
            // BOTH allows both pull-down refresh and pull-up loading once the header is hidden.
            owner.refreshLayout.setMode(Mode.BOTH);
        }
        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        owner.contentView.setLayoutParams(layoutParams2);
        owner.animating = false;

        owner.refreshLayout.getRefreshableView().setSelection(-1);

    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
