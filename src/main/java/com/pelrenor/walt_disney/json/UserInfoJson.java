package com.pelrenor.walt_disney.json;

/**
 * Result is an int here, unlike the string Result in the reply classes.
 */
public class UserInfoJson {

	private int Result;
	private String Message;
}
