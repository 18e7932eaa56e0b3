/*
 * Read-only profile record: its fields are private and have getters but no setters or constructor,
 * so outside this class only reflection can fill them in. Sex and count are ints, while money and
 * commission are strings.
 */
package com.pelrenor.walt_disney.json.data;

/**
 * 个人信息(select_user的data)
 */
public class UserInfoData {

	private String nickname;
	private String birthday;
	private String user_name;
	private int sex;
	private String face;
	private String user_rank;
	private int count;
	private String user_money;
	private String commission;

	public String getNickname() {
		return nickname;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getUser_name() {
		return user_name;
	}

	public int getSex() {
		return sex;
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

	public String getUser_money() {
		return user_money;
	}

	public String getCommission() {
		return commission;
	}
}
