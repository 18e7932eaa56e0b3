// Stand-in written for this project: the WeChat SDK is not served and billing is not rebuilt.
package com.tencent.mm.opensdk.modelpay;

/** The fields of a WeChat app payment request. */
public class PayReq {
	public String appId;
	public String partnerId;
	public String prepayId;
	public String nonceStr;
	public String timeStamp;
	public String packageValue;
	public String sign;
}
