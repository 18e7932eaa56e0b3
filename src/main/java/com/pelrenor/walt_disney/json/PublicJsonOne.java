/*
 * Same shape as PublicJson: a Result code and a Message, nothing else.
 */
package com.pelrenor.walt_disney.json;

/**
 * 修改昵称的返回
 */
public class PublicJsonOne {

	private int Result;
	private String Message;

	public int getResult() {
		return Result;
	}

	public String getMessage() {
		return Message;
	}
}
