/*
 * The prepay fields from the server, kept as public Strings and read directly by name.
 */
package com.pelrenor.walt_disney.json.data;

import com.google.gson.annotations.SerializedName;

/**
 * 微信预支付参数, 交给weixinUtils发起支付
 */
public class WeiXinOrderData {

	public String appid;
	public String partnerid;
	public String prepayid;
	/**
	 * package is a Java keyword, so SerializedName maps that JSON key onto packageValue.
	 */
	@SerializedName("package")
	public String packageValue;
	public String noncestr;
	public String timestamp;
	public String sign;
}
