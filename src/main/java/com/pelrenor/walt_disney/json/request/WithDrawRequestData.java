/*
 * Request body holding user_id, money and alipay_id, all as strings.
 */
package com.pelrenor.walt_disney.json.request;

public class WithDrawRequestData {
          //账户提现请求提交
	public String user_id;
	public String money;
	public String alipay_id;
	
}
