/*
 * Turns vertical swipes on the trade panel into header collapse and expand animations. ACTION_DOWN
 * records the touch point, and each ACTION_MOVE compares the new point with the last one and may
 * start a 300 ms slide of contentView by the header height. ACTION_UP resets the scrolling state.
 * gestureBusy makes touches be ignored until AnimationEndListener clears it. Returning false
 * leaves the event to other handlers.
 */
package com.quarilia.mit_atrade.trapattern.nfxg.trade;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

/**
 * 面板滑动事件监听对象
 *
 */
final class PanelSwipeListener implements View.OnTouchListener {
	final TradeFragment fragment;

	PanelSwipeListener(TradeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		if (!fragment.gestureBusy) {
			// 触摸事件的类型：
			// ACTION_DOWN按下
			// ACTION_UP抬起
			// ACTION_MOVE移动
			int action = event.getAction();
			float nowX = event.getX();
			float nowY = event.getY();
			boolean isToHide = false;

			switch (action) {
			case MotionEvent.ACTION_DOWN:
				fragment.lastY = nowY;
				fragment.lastX = nowX;
				break;
			case MotionEvent.ACTION_MOVE:
				float xMove = Math.abs(nowX - fragment.lastX);
				float yMove = Math.abs(nowY - fragment.lastY);

				// 判断滑动方向
				isToHide = (nowY > fragment.lastY) ? true : false;

				// Right after a collapse starts, scrolling is true, and a downward move counts
				// toward expanding only if it passes the last point by more than the header height
				// plus 20. For example, a header of 120 needs nowY above lastY + 140. After more
				// than 10 such moves this stricter test stops.
				if (fragment.scrolling) {
					if (nowY - fragment.headerView.getHeight() - 20 > fragment.lastY) {
						isToHide = true;
					} else {
						isToHide = false;
					}

					fragment.scrollCounter++;

					if (fragment.scrollCounter > 10) {
						fragment.scrollCounter = 0;
						fragment.scrolling = false;
					}
				}

				fragment.lastY = nowY;
				fragment.lastX = nowX;

				// 判断是否是收缩动作
				fragment.collapsing = xMove < 8 && yMove > 8
						&& !fragment.collapsed && !isToHide;
				// 判断是否是展开动作
				fragment.expanding = xMove < 8 && yMove > 8
						&& fragment.collapsed && isToHide;

				// A move counts only when it is nearly vertical: under 8 pixels sideways and over
				// 8 up or down. For example, dx 3 and dy 15 upward while expanded starts a
				// collapse.
				if (fragment.collapsing) {// 收缩动作
					FrameLayout.LayoutParams llparams = (FrameLayout.LayoutParams) fragment.contentView
							.getLayoutParams();
					// The view is temporarily 2000 pixels tall while it slides.
					llparams.height = 2000;
					fragment.contentView.setLayoutParams(llparams);

					// 动画的执动画前位置和动画后位置
					float[] animArray = new float[] { 0.0F,
							-fragment.headerView.getHeight() };

					fragment.scrolling = true;
					// 创建平移动画， 参数分别：动画起始x点，动画结束x点，动画起始y点，动画结束y点
					TranslateAnimation translate = new TranslateAnimation(0,
							0, animArray[0], animArray[1]);
					// 匀速模式
					translate.setInterpolator(new LinearInterpolator());
					// 动画时长
					translate.setDuration(300);
					// 设置事件回调函数
					translate
							.setAnimationListener(fragment.animationListener);
					// 开始动画
					fragment.contentView.startAnimation(translate);
				} else if (fragment.expanding && fragment.firstVisibleItem == 0) {// 展开动作，需要判断当前滚动到Listview的位置（当滚动到第一行才可以展开）
					FrameLayout.LayoutParams llparams = (FrameLayout.LayoutParams) fragment.contentView
							.getLayoutParams();
					llparams.height = 2000;
					fragment.contentView.setLayoutParams(llparams);

					// collapsed is cleared here at the start of an expand, whereas for a collapse
					// AnimationEndListener sets it only when the animation ends.
					fragment.collapsed = false;

					// 动画的执动画前位置和动画后位置
					float[] animArray = new float[] {
							-fragment.headerView.getHeight(), 0F };

					// 动画重新执行前，需要设置头部显示
					fragment.headerView.setVisibility(View.VISIBLE);

					// 创建平移动画， 参数分别：动画起始x点，动画结束x点，动画起始y点
					// ，动画结束y点
					TranslateAnimation translate = new TranslateAnimation(0,
							0, animArray[0], animArray[1]);
					translate.setInterpolator(new LinearInterpolator());
					translate.setDuration(300);
					translate
							.setAnimationListener(fragment.animationListener);
					// 开始动画
					fragment.contentView.startAnimation(translate);
				} else {
					// A move that starts no animation leaves gestureBusy false, so later moves are
					// still examined.
					break;
				}

				fragment.gestureBusy = true;
				break;
			case MotionEvent.ACTION_UP:
				// 滑动事件完毕后，恢复状态
				fragment.scrolling = false;
				fragment.scrollCounter = 0;
				break;
			}
		}

		return false;
	}
}
