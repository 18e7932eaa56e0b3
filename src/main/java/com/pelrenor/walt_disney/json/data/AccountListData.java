/*
 * Public fields with no accessors; a parser fills them directly by name.
 */
package com.pelrenor.walt_disney.json.data;

/**
 * 提现账号(支付宝), alipay_id是字符串
 */
public class AccountListData {

	public String alipay_id;
	public String alipay;
	public String username;
	public String mobile;
}
