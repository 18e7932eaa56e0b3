/*
 * Builds a tab strip for a ViewPager. setViewPager needs the pager's adapter to be set already,
 * then creates one equal-width TextView per page titled by getPageTitle, and clicking a tab
 * selects its page. A listener registered on the pager stores the scroll position and offset that
 * onDraw uses to slide the indicator, highlights the selected tab, and passes every event on to
 * pageListener.
 */
package com.pelrenor.walt_disney.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewPager的标签栏：每页一个等宽标签，当前页文字高亮，下方指示条随翻页移动
 */
public class PagerSlidingTab extends LinearLayout {
	private static final int COLOR_SELECTED = 0xFFE4393C;
	private static final int COLOR_NORMAL = 0xFF333333;
	private OnPageChangeListener pageListener;
	private int currentPosition;
	private float currentOffset;
	private Paint indicatorPaint = new Paint();
	private int indicatorHeight;

	public PagerSlidingTab(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		// LinearLayout skips onDraw by default, so drawing must be enabled for the indicator to
		// appear.
		setWillNotDraw(false);
		indicatorPaint.setColor(COLOR_SELECTED);
		// The indicator is 2dp tall in pixels, for example 6 px at density 3.
		indicatorHeight = (int) (2 * getResources().getDisplayMetrics().density);
	}

	public void setViewPager(final ViewPager pager) {
		removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(position);
				}
			});
			// Width 0 with weight 1 gives every tab the same share of the strip.
			addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		pager.addOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// During a swipe, position is the left page of the pair and positionOffset runs
				// from 0 to 1 toward the next page.
				currentPosition = position;
				currentOffset = positionOffset;
				invalidate();
				if (pageListener != null) {
					pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
				}
			}

			@Override
			public void onPageSelected(int position) {
				selectTab(position);
				if (pageListener != null) {
					pageListener.onPageSelected(position);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if (pageListener != null) {
					pageListener.onPageScrollStateChanged(state);
				}
			}
		});
		// Starts with the pager's current page, so the highlight and the bar are correct before
		// any scroll happens.
		currentPosition = pager.getCurrentItem();
		selectTab(currentPosition);
	}

	/** The pager's events reach this listener through the strip. */
	public void setOnPageChangeListener(OnPageChangeListener listener) {
		this.pageListener = listener;
	}

	private void selectTab(int position) {
		for (int i = 0; i < getChildCount(); i++) {
			TextView tab = (TextView) getChildAt(i);
			// setSelected lets state-based backgrounds follow the selection. The text colour is
			// also set directly.
			tab.setSelected(i == position);
			tab.setTextColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (getChildCount() == 0) {
			return;
		}
		View tab = getChildAt(currentPosition);
		float left = tab.getLeft();
		float right = tab.getRight();
		// While swiping, the bar slides toward the next tab by the swiped fraction.
		if (currentOffset > 0 && currentPosition + 1 < getChildCount()) {
			View next = getChildAt(currentPosition + 1);
			// With a tab from 0 to 120, the next from 120 to 240 and an offset of 0.25, the bar
			// spans 30 to 150.
			left += (next.getLeft() - left) * currentOffset;
			right += (next.getRight() - right) * currentOffset;
		}
		// The bar is drawn along the bottom edge, indicatorHeight pixels tall.
		canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicatorPaint);
	}
}
