/*
 * Reports through ConnectivityManager whether the active network is connected; with no network at
 * all the info is null, which yields false.
 */
package com.pelrenor.walt_disney.web;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtil {

	/** True when the active network is connected. */
	public static boolean checkNetType(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
