/*
 * Builds a tag-shaped TextView whose look follows its selected state. A StateListDrawable swaps
 * between two rounded backgrounds and a ColorStateList swaps the text colour, so calling
 * setSelected is enough to restyle it.
 */
package com.pelrenor.walt_disney.custom.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.view.ViewCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 单个标签：选中时红底白字，未选中时灰底深色字
 */
public class TagView extends TextView {

	public TagView(Context context) {
		super(context);
		// Padding and corner radius are given in dp and scaled by density; at density 2.0 the
		// padding comes to 24 px by 12 px and the corners to 8 px.
		float density = getResources().getDisplayMetrics().density;
		setPadding((int) (12 * density), (int) (6 * density), (int) (12 * density), (int) (6 * density));
		setGravity(Gravity.CENTER);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		StateListDrawable background = new StateListDrawable();
		background.addState(new int[] { android.R.attr.state_selected }, roundRect(0xFFE4393C, density));
		// The empty state set matches every state, and StateListDrawable uses the first entry that
		// matches, so this catch-all must be added after the selected entry.
		background.addState(new int[0], roundRect(0xFFEEEEEE, density));
		ViewCompat.setBackground(this, background);
		// The rows pair with the colours in order: the selected row gets white, and the empty
		// catch-all row gets dark grey.
		setTextColor(new ColorStateList(new int[][] { { android.R.attr.state_selected }, {} },
				new int[] { Color.WHITE, 0xFF333333 }));
	}

	/**
	 * Each call returns a new drawable, so the two states never share one instance.
	 */
	private static GradientDrawable roundRect(int color, float density) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(color);
		drawable.setCornerRadius(4 * density);
		return drawable;
	}
}
