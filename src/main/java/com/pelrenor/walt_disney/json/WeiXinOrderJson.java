/*
 * Wraps the WeChat pay order reply: Result, Message and one WeiXinOrderData holding the prepay
 * parameters.
 */
package com.pelrenor.walt_disney.json;

import com.pelrenor.walt_disney.json.data.WeiXinOrderData;

/**
 * 微信支付下单的返回
 */
public class WeiXinOrderJson {

	private int Result;
	private String Message;
	private WeiXinOrderData data;

	public int getResult() {
		return Result;
	}

	public String getMessage() {
		return Message;
	}

	public WeiXinOrderData getData() {
		return data;
	}
}
