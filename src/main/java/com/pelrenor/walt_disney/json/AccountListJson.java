/*
 * Wraps the withdrawal account reply: a Result code, a Message and a list of AccountListData. With
 * no setters, only a field-writing parser can fill them.
 */
package com.pelrenor.walt_disney.json;

import com.pelrenor.walt_disney.json.data.AccountListData;

import java.util.List;

/**
 * 提现账号列表的返回
 */
public class AccountListJson {

	private int Result;
	private String Message;
	private List<AccountListData> data;

	public int getResult() {
		return Result;
	}

	public String getMessage() {
		return Message;
	}

	public List<AccountListData> getData() {
		return data;
	}
}
