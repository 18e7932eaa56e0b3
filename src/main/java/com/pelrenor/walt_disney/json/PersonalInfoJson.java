/*
 * Carries a reply's Result code, Message text and UserInfoData payload, each read through a
 * getter, with no setters.
 */
package com.pelrenor.walt_disney.json;

import com.pelrenor.walt_disney.json.data.UserInfoData;

public class PersonalInfoJson {

	private int Result;
	private String Message;
	private UserInfoData data;

	public int getResult() {
		return Result;
	}

	public String getMessage() {
		return Message;
	}

	public UserInfoData getData() {
		return data;
	}
}
