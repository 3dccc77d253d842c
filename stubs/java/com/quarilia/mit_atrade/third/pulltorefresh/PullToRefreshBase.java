/*
 * Stand-in for the pull-to-refresh library's base view (the library is not served by any
 * registry): a vertical layout with a status line above the list it wraps; a drag of more than
 * PULL_DISTANCE pixels down from the list's top, or up from its end, starts a refresh that lasts
 * until onRefreshComplete().
 */
package com.quarilia.mit_atrade.third.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends AbsListView> extends LinearLayout {
	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
	}

	static final int PULL_DISTANCE = 80;

	private final TextView status;
	final T refreshableView;
	private Mode mode = Mode.BOTH;
	private OnRefreshListener listener;
	private OnPullEventListener pullListener;
	private float downY;
	private boolean refreshing;

	PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		status = new TextView(context);
		status.setVisibility(View.GONE);
		addView(status, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		refreshableView = createRefreshableView(context);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	abstract T createRefreshableView(Context context);

	public T getRefreshableView() {
		return refreshableView;
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	/** Sets the listener told of each pull as it starts. */
	public void setOnPullEventListener(OnPullEventListener listener) {
		pullListener = listener;
	}

	public boolean isRefreshing() {
		return refreshing;
	}

	public void onRefreshComplete() {
		refreshing = false;
		status.setVisibility(View.GONE);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downY = event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_UP && !refreshing && listener != null) {
			// The pull is measured only between press and release, with nothing following the
			// finger; the library scrolls an indicator along with the drag.
			float distance = event.getY() - downY;
			if (distance > PULL_DISTANCE && atStart() && (mode == Mode.PULL_FROM_START || mode == Mode.BOTH)) {
				// Only a pull from the start reports an event, once, as PULL_TO_REFRESH; the
				// library reports each state change in either direction.
				if (pullListener != null) {
					pullListener.onPullEvent(State.PULL_TO_REFRESH, Mode.PULL_FROM_START);
				}
				start("正在刷新…");
				listener.onRefresh();
			} else if (-distance > PULL_DISTANCE && atEnd() && (mode == Mode.PULL_FROM_END || mode == Mode.BOTH)) {
				start("正在加载…");
				listener.onLoadMore();
			}
		}
		return super.dispatchTouchEvent(event);
	}

	private void start(String text) {
		refreshing = true;
		status.setText(text);
		status.setVisibility(View.VISIBLE);
	}

	private boolean atStart() {
		return refreshableView.getChildCount() == 0 || (refreshableView.getFirstVisiblePosition() == 0
				&& refreshableView.getChildAt(0).getTop() >= 0);
	}

	private boolean atEnd() {
		int count = refreshableView.getCount();
		return count == 0 || refreshableView.getLastVisiblePosition() >= count - 1;
	}
}
