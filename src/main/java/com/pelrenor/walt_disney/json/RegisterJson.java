/*
 * Carries only Result and Message, the same two fields as PublicJson.
 */
package com.pelrenor.walt_disney.json;

/**
 * 注册、重置密码、默认地址和修改生日的返回
 */
public class RegisterJson {

	private int Result;
	private String Message;

	public int getResult() {
		return Result;
	}

	public String getMessage() {
		return Message;
	}
}
