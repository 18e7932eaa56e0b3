/*
 * The logged-in user as returned by login: a numeric user_id, user_name, face, a user_rank string
 * and an int count, all read through getters.
 */
package com.pelrenor.walt_disney.json.data;

/**
 * 登录返回的用户
 */
public class LoginData {

	private int user_id;
	private String user_name;
	private String face;
	private String user_rank;
	private int count;

	public int getUser_id() {
		return user_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public String getFace() {
		return face;
	}

	public String getUser_rank() {
		return user_rank;
	}

	public int getCount() {
		return count;
	}
}
