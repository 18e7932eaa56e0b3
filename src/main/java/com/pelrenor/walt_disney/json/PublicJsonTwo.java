/*
 * Same shape as PublicJson: a Result code and a Message, nothing else.
 */
package com.pelrenor.walt_disney.json;

/**
 * 修改性别的返回
 */
public class PublicJsonTwo {

	private int Result;
	private String Message;

	public int getResult() {
		return Result;
	}

	public String getMessage() {
		return Message;
	}
}
