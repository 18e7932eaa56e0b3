/*
 * Prepares app-wide services when the process starts. RequestManager is initialised first, then
 * the shared ImageLoader gets a default configuration, which every later displayImage call in the
 * list adapters needs.
 */
package com.pelrenor.walt_disney;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.pelrenor.walt_disney.web.protocal.RequestManager;

public class DisneyApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		RequestManager.init();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}
}
