/*
 * Carries only a Result code and a Message; there is no data field.
 */
package com.pelrenor.walt_disney.json;

/**
 * 验证码、收藏、地址、提现账号和头像修改的返回, 只有Result和Message
 */
public class PublicJson {

	private int Result;
	private String Message;

	public int getResult() {
		return Result;
	}

	public String getMessage() {
		return Message;
	}
}
