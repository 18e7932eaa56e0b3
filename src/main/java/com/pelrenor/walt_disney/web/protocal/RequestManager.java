/*
 * Holds one static xUtils HttpUtils with a 10-second timeout and HTTP caching turned off; init
 * must run first, or getHttpUtils throws IllegalStateException.
 */
package com.pelrenor.walt_disney.web.protocal;

import com.lidroid.xutils.HttpUtils;

public class RequestManager {

	private RequestManager() {
	}

	private static HttpUtils mHttpUtils;

	//连接超时10秒
	private final static int CONNECT_TIMEOUT = 10000;

	public static void init() {
		mHttpUtils = new HttpUtils(CONNECT_TIMEOUT);

		//忽略缓存直接重新请求
		mHttpUtils.configCurrentHttpCacheExpiry(0);
		mHttpUtils.configDefaultHttpCacheExpiry(0);
	}

	public static HttpUtils getHttpUtils() {
		if (mHttpUtils == null) {

			throw new IllegalStateException("mHttpRequest not initialized");
		}

		return mHttpUtils;
	}
}
