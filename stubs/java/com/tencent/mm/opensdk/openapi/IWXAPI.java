// Stand-in written for this project: the WeChat SDK is not served and billing is not rebuilt.
// It reports WeChat as not installed and sends nothing, so no payment is ever made.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelpay.PayReq;

public class IWXAPI {
	public boolean isWXAppInstalled() {
		return false;
	}

	public int getWXAppSupportAPI() {
		return 0;
	}

	public boolean registerApp(String appId) {
		return false;
	}

	public boolean sendReq(PayReq req) {
		return false;
	}
}
