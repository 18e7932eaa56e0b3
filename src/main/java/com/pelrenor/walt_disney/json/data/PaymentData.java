/*
 * An id and display name for one payment method; PayOrderRequestData takes both with the same
 * types.
 */
package com.pelrenor.walt_disney.json.data;

/**
 * 支付方式
 */
public class PaymentData {

	private int pay_id;
	private String pay_name;

	public int getPay_id() {
		return pay_id;
	}

	public String getPay_name() {
		return pay_name;
	}
}
