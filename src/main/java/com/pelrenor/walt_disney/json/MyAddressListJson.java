/*
 * Wraps the address list reply: Result, Message and a list of MyAddressListData. Like
 * GoodsListJson, it also has setMessage for overwriting the message after parsing.
 */
package com.pelrenor.walt_disney.json;

import com.pelrenor.walt_disney.json.data.MyAddressListData;

import java.util.List;

/**
 * 我的地址列表的返回
 */
public class MyAddressListJson {

	private int Result;
	private String Message;
	private List<MyAddressListData> data;

	public int getResult() {
		return Result;
	}

	public String getMessage() {
		return Message;
	}

	public void setMessage(String message) {
		Message = message;
	}

	public List<MyAddressListData> getData() {
		return data;
	}
}
