/*
 * Request body of four strings: user_id, username, alipay and mobile.
 */
package com.pelrenor.walt_disney.json.request;

public class withdrawalsRequestData {

	/**
	 * 申请提现体
	 */

	public String user_id;
	public String username;
	public String alipay;
	public String mobile;
}
