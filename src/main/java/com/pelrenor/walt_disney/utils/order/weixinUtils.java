/*
 * Wraps the WeChat open SDK. The constructor makes an IWXAPI for the order's appid, isSupported
 * reports whether the installed app can take payments, and pay copies the server's prepay fields
 * into a PayReq and sends it.
 */
package com.pelrenor.walt_disney.utils.order;

import android.app.Activity;

import com.pelrenor.walt_disney.json.data.WeiXinOrderData;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Sends the server's WeChat prepay parameters to the WeChat app.
 */
public class weixinUtils {
	/** First WeChat API level that supports payment (Build.PAY_SUPPORTED_SDK_INT). */
	private static final int PAY_SUPPORTED_SDK_INT = 0x22000001;

	private IWXAPI api;
	private WeiXinOrderData data;

	public weixinUtils(Activity activity, WeiXinOrderData data) {
		this.data = data;
		api = WXAPIFactory.createWXAPI(activity, data.appid);
	}

	public boolean isSupported() {
		return api.isWXAppInstalled() && api.getWXAppSupportAPI() >= PAY_SUPPORTED_SDK_INT;
	}

	public void pay() {
		PayReq req = new PayReq();
		req.appId = data.appid;
		req.partnerId = data.partnerid;
		req.prepayId = data.prepayid;
		req.nonceStr = data.noncestr;
		req.timeStamp = data.timestamp;
		req.packageValue = data.packageValue;
		req.sign = data.sign;
		// Each call registers the order's appid right before sendReq.
		api.registerApp(data.appid);
		api.sendReq(req);
	}
}
