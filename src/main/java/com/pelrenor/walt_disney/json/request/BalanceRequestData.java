/*
 * Request body holding user_id, order_sn and money, all as strings.
 */
package com.pelrenor.walt_disney.json.request;

public class BalanceRequestData {
    
	/**
	 * 账户充值消费请求提交
	 */
	public String user_id;
	public String order_sn;
	public String money;
    
}
