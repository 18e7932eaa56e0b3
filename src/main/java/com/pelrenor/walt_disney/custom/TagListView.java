/*
 * Arranges one TagView per Tag in rows, wrapping to the next row when a tag no longer fits.
 * Measure and layout both run the same flow pass: the first only adds up the height, the second
 * positions the children. A click flips the Tag's checked state, updates the view's selection and
 * then notifies the listener.
 */
package com.pelrenor.walt_disney.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.pelrenor.walt_disney.custom.utils.Tag;
import com.pelrenor.walt_disney.custom.utils.TagView;

import java.util.List;

/**
 * 标签列表：每个Tag一个TagView，从左到右排列，放不下时换行；点击切换选中状态
 */
public class TagListView extends ViewGroup {
	private OnTagClickListener onTagClickListener;
	private int spacing;

	public interface OnTagClickListener {
		void onTagClick(TagView tagView, Tag tag);
	}

	public TagListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The 8dp gap is used both between tags in a row and between rows.
		spacing = (int) (8 * getResources().getDisplayMetrics().density);
	}

	public void setOnTagClickListener(OnTagClickListener listener) {
		this.onTagClickListener = listener;
	}

	/**
	 * The views are built at once, so the caller may clear and refill the list afterwards; the
	 * Tag objects themselves are kept and their checked state changes on clicks.
	 */
	public void setTags(List<Tag> tags) {
		removeAllViews();
		for (final Tag tag : tags) {
			final TagView tagView = new TagView(getContext());
			tagView.setText(tag.getTitle());
			tagView.setSelected(tag.isChecked());
			tagView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The model is toggled first, so both the view and the listener see the new
					// state.
					tag.setChecked(!tag.isChecked());
					tagView.setSelected(tag.isChecked());
					if (onTagClickListener != null)
						onTagClickListener.onTagClick(tagView, tag);
				}
			});
			addView(tagView);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Children get the parent's width constraint and an unconstrained height, so each tag
		// keeps its natural height.
		measureChildren(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// The width is taken as given, and the height is the height of all rows plus vertical
		// padding.
		int height = flow(width - getPaddingLeft() - getPaddingRight(), false) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		flow(r - l - getPaddingLeft() - getPaddingRight(), true);
	}

	/** Places the tags in rows no wider than maxWidth and returns the height of all rows. */
	private int flow(int maxWidth, boolean place) {
		int x = 0, y = 0, rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			// The x > 0 check means a tag wider than maxWidth still gets placed, alone on its own
			// row. With maxWidth 300, a gap of 24 and three 120-wide tags, the third starts at x
			// 288, so 288 + 120 exceeds 300 and it wraps.
			if (x > 0 && x + w > maxWidth) {
				x = 0;
				y += rowHeight + spacing;
				rowHeight = 0;
			}
			if (place) {
				child.layout(getPaddingLeft() + x, getPaddingTop() + y, getPaddingLeft() + x + w, getPaddingTop() + y + h);
			}
			// Spacing is added after each tag, so the next tag in the row starts one gap to the
			// right.
			x += w + spacing;
			rowHeight = Math.max(rowHeight, h);
		}
		// The gap after the last row is not counted, and with no tags the height is 0.
		return y + rowHeight;
	}
}
