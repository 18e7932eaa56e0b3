/*
 * Fades a view in over 500 ms the first time a given URI finishes loading; later loads of that
 * URI, through any listener instance, appear without animation.
 */
package com.pelrenor.walt_disney.utils.img;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * 图片第一次显示时淡入，之后再显示同一地址不再动画
 */
public class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
	// Shared by all listeners, so an address fades in only once per process.
	private static final Set<String> displayedImages = Collections.synchronizedSet(new HashSet<String>());

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// Set.add returns false for a URI already recorded, so the fade runs once; a load with no
		// bitmap records nothing.
		if (loadedImage != null && displayedImages.add(imageUri)) {
			FadeInBitmapDisplayer.animate(view, 500);
		}
	}
}
