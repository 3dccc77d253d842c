/*
 * Tab bar for a ViewPager. init must be called before setViewPager, which builds one equal-width
 * text tab per adapter page; clicking a tab switches to its page. It takes over the pager's
 * page-change listener to highlight the selected tab, and forwards only onPageSelected to a
 * listener set with setOnPageChangeListener.
 */
package com.quarilia.mit_atrade.commons.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarilia.mit_atrade.E72.R;

/**
 * ViewPager的标签条：标签为各页标题，点击标签切换到该页
 */
public class WidgetPagerSlidingTabStrip extends HorizontalScrollView {
	private LinearLayout tabs;
	private ViewPager pager;
	private ViewPager.OnPageChangeListener listener;

	public WidgetPagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Creates the row that holds the tabs; setViewPager fails if this has not run.
	 */
	public void init() {
		setFillViewport(true);
		tabs = new LinearLayout(getContext());
		addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setViewPager(ViewPager viewPager) {
		pager = viewPager;
		// Clearing first means a repeat call after the adapter changes does not duplicate tabs.
		tabs.removeAllViews();
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			final int page = i;
			TextView tab = new TextView(getContext());
			tab.setText(pager.getAdapter().getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			// Padding values are raw pixels.
			tab.setPadding(24, 16, 24, 16);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(page);
				}
			});
			// Width 0 with weight 1 gives each tab an equal share; e.g. four tabs take a quarter
			// each.
			tabs.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		// Replaces any listener already set on the pager, so other code must listen through
		// setOnPageChangeListener.
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				select(position);
				if (listener != null) {
					listener.onPageSelected(position);
				}
			}
		});
		// Highlights the starting page, for which no selection event fires.
		select(pager.getCurrentItem());
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	/**
	 * Tab index equals page index because the tabs were added in page order.
	 */
	private void select(int position) {
		for (int i = 0; i < tabs.getChildCount(); i++) {
			TextView tab = (TextView) tabs.getChildAt(i);
			tab.setTextColor(getResources().getColor(i == position ? R.color.tab_selected : R.color.tab_normal));
			tab.setSelected(i == position);
		}
	}
}
