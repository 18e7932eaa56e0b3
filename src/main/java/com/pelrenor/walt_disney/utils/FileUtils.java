package com.pelrenor.walt_disney.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

	/**
	 * Saves the bitmap as a JPEG in the temp directory (the app's cache on Android) and returns
	 * its path. Each call overwrites the previous file.
	 */
	public static String getBitmapPath(Bitmap bitmap) {
		File file = new File(System.getProperty("java.io.tmpdir"), "icon.jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return file.getPath();
	}
}
