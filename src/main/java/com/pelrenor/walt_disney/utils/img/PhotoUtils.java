/*
 * Keeps an Activity reference and does nothing beyond construction.
 */
package com.pelrenor.walt_disney.utils.img;

import android.app.Activity;

/**
 * 头像照片工具（调用方只创建它）
 */
public class PhotoUtils {
	private Activity activity;

	public PhotoUtils(Activity activity) {
		this.activity = activity;
	}
}
