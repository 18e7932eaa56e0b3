/*
 * Request for a WeChat prepay order: the amount as a String, a description, and an order_sn like
 * the one AlipayData returns, each with a getter and a setter.
 */
package com.pelrenor.walt_disney.json.request;

/**
 * 微信支付下单请求
 */
public class WeixinRequestData {

	private String money;
	private String describe;
	private String order_sn;

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public String getOrder_sn() {
		return order_sn;
	}

	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}
}
