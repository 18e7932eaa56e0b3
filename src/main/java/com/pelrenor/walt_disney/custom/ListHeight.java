/*
 * Changes only the height constraint before ListView measures, so a list nested inside a scrolling
 * item takes up the height of all its rows.
 */
package com.pelrenor.walt_disney.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 嵌套在列表项里的ListView：按全部行的高度测量，不再自己滚动
 */
public class ListHeight extends ListView {

	public ListHeight(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can hold. With AT_MOST,
		// ListView measures every row and reports their combined height.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
