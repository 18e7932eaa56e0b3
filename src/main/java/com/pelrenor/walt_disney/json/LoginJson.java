/*
 * Wraps the login reply: Result, Message and one LoginData with the user's id, name, face, rank
 * and count.
 */
package com.pelrenor.walt_disney.json;

import com.pelrenor.walt_disney.json.data.LoginData;

/**
 * 登录的返回
 */
public class LoginJson {

	private int Result;
	private String Message;
	private LoginData data;

	public int getResult() {
		return Result;
	}

	public String getMessage() {
		return Message;
	}

	public LoginData getData() {
		return data;
	}
}
