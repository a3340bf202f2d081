/*
 * A horizontally scrolling tab bar for a ViewPager. populateTabs builds one TextView per page from
 * the pager's adapter, separated by thin divider views, inside a LinearLayout strip. Tapping a tab
 * sets the pager's current item. A page-change listener calls selectTab, which recolours the tabs
 * and smooth-scrolls the selected one to the middle. Tabs are built from the adapter present when
 * setViewPager or setDividerColors runs, so the pager needs its adapter first.
 */
package com.talbeza.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager的标签栏: 每页一个标签(取自getPageTitle), 点击切页, 当前页标签高亮并滚动到可见处
 */
public class SlidingTabLayout extends HorizontalScrollView {

	private LinearLayout tabStrip;
	private ViewPager viewPager;
	/**
	 * Divider colours, cycled by divider index.
	 */
	private int[] dividerColors = { Color.rgb(200, 200, 200) };
	/** [0]选中 [1]未选中 */
	private int[] textColors = { Color.rgb(17, 134, 204), Color.rgb(160, 160, 160) };

	public SlidingTabLayout(Context context) {
		this(context, null);
	}

	public SlidingTabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		// Fill-viewport lets the weighted tabs stretch across the full width when together they
		// are narrower than the view.
		setFillViewport(true);
		tabStrip = new LinearLayout(context);
		tabStrip.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * 标签间分隔线的颜色, 多个时依次轮换
	 */
	public void setDividerColors(int... colors) {
		if (colors != null && colors.length > 0) {
			dividerColors = colors;
			// The whole strip is rebuilt to apply the new colours.
			populateTabs();
		}
	}

	/**
	 * @param colors [0]选中标签文字颜色 [1]未选中标签文字颜色
	 */
	public void setTextColrs(int[] colors) {
		// An array shorter than two is ignored, and the current colours stay.
		if (colors != null && colors.length >= 2) {
			textColors = colors;
			if (viewPager != null) {
				selectTab(viewPager.getCurrentItem());
			}
		}
	}

	public void setViewPager(ViewPager pager) {
		viewPager = pager;
		if (pager != null) {
			// Each call adds a new listener to the pager it is given.
			pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					selectTab(position);
				}
			});
		}
		populateTabs();
	}

	private void populateTabs() {
		tabStrip.removeAllViews();
		if (viewPager == null || viewPager.getAdapter() == null) {
			return;
		}
		PagerAdapter adapter = viewPager.getAdapter();
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
		// A divider width of one pixel per density unit, at least 1 px.
		int line = Math.max(1, (int) getResources().getDisplayMetrics().density);
		for (int i = 0; i < adapter.getCount(); i++) {
			if (i > 0) {
				View divider = new View(getContext());
				// Divider i-1 sits between tabs i-1 and i, so colours {A, B} give dividers A, B, A
				// and so on.
				divider.setBackgroundColor(dividerColors[(i - 1) % dividerColors.length]);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(line, LinearLayout.LayoutParams.MATCH_PARENT);
				lp.topMargin = pad / 2;
				lp.bottomMargin = pad / 2;
				tabStrip.addView(divider, lp);
			}
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			tab.setPadding(pad, pad, pad, pad);
			final int position = i;
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(position);
				}
			});
			// Weight 1 shares any spare width equally among the tabs.
			tabStrip.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT, 1f));
		}
		selectTab(viewPager.getCurrentItem());
	}

	private void selectTab(int position) {
		// Counts only TextViews and skips dividers, so index matches page position; the tab for
		// page k is child 2k.
		int index = 0;
		for (int i = 0; i < tabStrip.getChildCount(); i++) {
			View child = tabStrip.getChildAt(i);
			if (!(child instanceof TextView)) {
				continue;
			}
			boolean selected = index == position;
			((TextView) child).setTextColor(selected ? textColors[0] : textColors[1]);
			child.setSelected(selected);
			if (selected) {
				final View target = child;
				// Posted so the scroll uses positions from after the tabs have been laid out.
				post(new Runnable() {
					@Override
					public void run() {
						// Centres the tab: a 400 px view with a 100 px tab at left 500 scrolls to
						// 350, and smoothScrollTo clamps this to the scroll range.
						smoothScrollTo(target.getLeft() - (getWidth() - target.getWidth()) / 2, 0);
					}
				});
			}
			index++;
		}
	}
}
