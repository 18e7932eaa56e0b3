/*
 * Wraps the payment method reply: Result, Message and a list of PaymentData, each an id paired
 * with a display name.
 */
package com.pelrenor.walt_disney.json;

import com.pelrenor.walt_disney.json.data.PaymentData;

import java.util.List;

/**
 * 支付方式的返回
 */
public class PaymentJson {

	private int Result;
	private String Message;
	private List<PaymentData> data;

	public int getResult() {
		return Result;
	}

	public String getMessage() {
		return Message;
	}

	public List<PaymentData> getData() {
		return data;
	}
}
