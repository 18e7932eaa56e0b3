/*
 * Here data is a bare int count rather than an object, alongside Result and Message.
 */
package com.pelrenor.walt_disney.json;

/**
 * VIP人数的返回
 */
public class VipSumJson {

	private int Result;
	private String Message;
	private int data;

	public int getResult() {
		return Result;
	}

	public String getMessage() {
		return Message;
	}

	public int getData() {
		return data;
	}
}
