/*
 * Wraps the order-creation reply: a Result code, a Message and one AlipayData carrying the new
 * order number.
 */
package com.pelrenor.walt_disney.json;

import com.pelrenor.walt_disney.json.data.AlipayData;

/**
 * 生成订单的返回
 */
public class AlipayJson {

	private int Result;
	private String Message;
	private AlipayData data;

	public int getResult() {
		return Result;
	}

	public String getMessage() {
		return Message;
	}

	public AlipayData getData() {
		return data;
	}
}
