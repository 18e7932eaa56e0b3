/*
 * Shows every adapter item side by side in one row and scrolls it horizontally. setAdapter
 * registers an observer, and fillViews rebuilds all children whenever the data changes. onMeasure
 * sums the children's widths, and onLayout places them left to right and records contentWidth. All
 * touches go to a GestureDetector, which scrolls within that width and turns taps into item
 * clicks.
 */
package com.pelrenor.walt_disney.custom;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * 横向列表：所有子项从左到右排开，手指拖动横向滚动，点击触发OnItemClickListener
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
	private ListAdapter adapter;
	/**
	 * Total width of the children from the last layout. It sets the scroll limit, so it is 0 until
	 * the first layout pass.
	 */
	private int contentWidth;
	private GestureDetector detector;
	private DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			fillViews();
		}

		@Override
		public void onInvalidated() {
			fillViews();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Claiming the down event is what makes the detector report the later scroll and
				// tap of the same gesture.
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// A mostly horizontal drag stops the parent from intercepting, so an enclosing
				// vertical scroller does not take over the gesture.
				if (Math.abs(distanceX) > Math.abs(distanceY)) {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				// With content 900 wide and a view 360 wide, max is 540, so scrollX 530 plus
				// distanceX 30 is clamped to 540. Content narrower than the view gives max 0 and
				// no movement.
				int max = Math.max(0, contentWidth - getWidth());
				scrollTo(Math.max(0, Math.min(max, getScrollX() + (int) distanceX)), 0);
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// Adds the scroll offset so the touch point is compared with children laid out in
				// content coordinates.
				int x = (int) e.getX() + getScrollX();
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					if (x >= child.getLeft() && x < child.getRight()) {
						// Child index i equals the adapter position, because fillViews adds
						// exactly one child per item in order.
						performItemClick(child, i, adapter.getItemId(i));
						break;
					}
				}
				return true;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		// From here on, every notifyDataSetChanged on the adapter rebuilds the whole row.
		adapter.registerDataSetObserver(observer);
		fillViews();
	}

	/** Rebuilds one child per adapter item. */
	private void fillViews() {
		removeAllViewsInLayout();
		for (int i = 0; i < adapter.getCount(); i++) {
			// A null convertView is always passed, so every item is inflated fresh on each rebuild
			// and no view is recycled.
			View child = adapter.getView(i, null, this);
			LayoutParams params = child.getLayoutParams();
			addViewInLayout(child, -1, params == null ? generateDefaultLayoutParams() : params, true);
		}
		// After a rebuild the scroll returns to the first item, because the old offset may exceed
		// the new content width.
		scrollTo(0, 0);
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = 0, height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// An UNSPECIFIED width lets each child take its natural width, while the height
			// follows the parent's constraint.
			measureChild(child, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), heightMeasureSpec);
			width += child.getMeasuredWidth();
			height = Math.max(height, child.getMeasuredHeight());
		}
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int left = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Children are aligned to the top, and each starts where the previous one ended, with
			// no spacing between them.
			child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
			left += child.getMeasuredWidth();
		}
		contentWidth = left;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Children get no touches: taps and drags are handled here for the whole strip.
		detector.onTouchEvent(ev);
		return true;
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}
}
