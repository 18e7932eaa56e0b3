/*
 * Wraps the shipping method reply: Result, Message and a list of ShippingData, read through
 * getters only.
 */
package com.pelrenor.walt_disney.json;

import com.pelrenor.walt_disney.json.data.ShippingData;

import java.util.List;

/**
 * 配送方式的返回
 */
public class ShippingJson {

	private int Result;
	private String Message;
	private List<ShippingData> data;

	public int getResult() {
		return Result;
	}

	public String getMessage() {
		return Message;
	}

	public List<ShippingData> getData() {
		return data;
	}
}
