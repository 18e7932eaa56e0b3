/*
 * Builds the ImageLoader display options: cached in memory and on disk, rotated per EXIF data, and
 * decoded as RGB_565, which takes two bytes per pixel.
 */
package com.pelrenor.walt_disney.utils.img;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 网络图片显示配置
 */
public class ImageHttpLoad {

	/** 内存和磁盘都缓存的显示选项 */
	public static DisplayImageOptions ImageCreateInit() {
		return new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}
}
