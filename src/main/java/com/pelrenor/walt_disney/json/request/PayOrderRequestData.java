/*
 * Form submitted to pay for an order: the user, a remark, the chosen shipping and payment method,
 * three money amounts and a json string of goods lines. json is a plain String, so the
 * OrderJsonString rows must be serialized before setJson is called.
 */
package com.pelrenor.walt_disney.json.request;

import java.io.Serializable;

/**
 * 订单支付请求提交
 */
public class PayOrderRequestData implements Serializable {

	/**
	 * A fixed serialVersionUID lets the filled form be passed between screens as a Serializable
	 * extra.
	 */
	private static final long serialVersionUID = 1L;

	private int user_id;
	private String postscript;
	/**
	 * shipping_id is a String while pay_id is an int, so the two chosen ids are set in different
	 * forms.
	 */
	private String shipping_id;
	private String shipping_name;
	private int pay_id;
	private String pay_name;
	/**
	 * The three amounts are separate Strings and none is computed from another, so the caller
	 * supplies order_amount itself; for example, goods 100.00 plus shipping 10.00 gives 110.00.
	 */
	private String goods_amount;
	private String shipping_fee;
	private String order_amount;
	private String json;

	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public String getPostscript() {
		return postscript;
	}

	public void setPostscript(String postscript) {
		this.postscript = postscript;
	}

	public String getShipping_id() {
		return shipping_id;
	}

	public void setShipping_id(String shipping_id) {
		this.shipping_id = shipping_id;
	}

	public String getShipping_name() {
		return shipping_name;
	}

	public void setShipping_name(String shipping_name) {
		this.shipping_name = shipping_name;
	}

	public int getPay_id() {
		return pay_id;
	}

	public void setPay_id(int pay_id) {
		this.pay_id = pay_id;
	}

	public String getPay_name() {
		return pay_name;
	}

	public void setPay_name(String pay_name) {
		this.pay_name = pay_name;
	}

	public String getGoods_amount() {
		return goods_amount;
	}

	public void setGoods_amount(String goods_amount) {
		this.goods_amount = goods_amount;
	}

	public String getShipping_fee() {
		return shipping_fee;
	}

	public void setShipping_fee(String shipping_fee) {
		this.shipping_fee = shipping_fee;
	}

	public String getOrder_amount() {
		return order_amount;
	}

	public void setOrder_amount(String order_amount) {
		this.order_amount = order_amount;
	}

	public String getJson() {
		return json;
	}

	public void setJson(String json) {
		this.json = json;
	}
}
