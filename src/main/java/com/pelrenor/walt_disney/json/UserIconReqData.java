/*
 * Plain request holder: an integer User_id plus a Face string.
 */
package com.pelrenor.walt_disney.json;

public class UserIconReqData {

	/**
	 * 用户修改头像请求体
	 */
	public int User_id;
	public String Face;
}
