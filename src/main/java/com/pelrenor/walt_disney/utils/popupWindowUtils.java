package com.pelrenor.walt_disney.utils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

/**
 * 底部弹出框：显示时露出半透明遮罩，关闭时隐藏遮罩
 */
public class popupWindowUtils {
	public PopupWindow shared_popupWindow;
	private Activity activity;
	private RelativeLayout dimBackdrop;

	public popupWindowUtils(Activity activity, View content, RelativeLayout dimBackdrop) {
		this.activity = activity;
		this.dimBackdrop = dimBackdrop;
		// Focusable so that input fields inside the popup get the keyboard and back closes it.
		shared_popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A background lets a touch outside the popup dismiss it.
		shared_popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		shared_popupWindow.setOutsideTouchable(true);
		shared_popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				popupWindowUtils.this.dimBackdrop.setVisibility(View.GONE);
			}
		});
	}

	/** 从窗口底部弹出 */
	public void sharedWindowBottom() {
		dimBackdrop.setVisibility(View.VISIBLE);
		shared_popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}
}
