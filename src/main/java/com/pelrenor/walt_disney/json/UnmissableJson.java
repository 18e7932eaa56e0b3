/*
 * Wraps the home unmissable section reply: Result, Message and a list of GoodsListData, the goods
 * item type shared by several replies.
 */
package com.pelrenor.walt_disney.json;

import com.pelrenor.walt_disney.json.data.GoodsListData;

import java.util.List;

/**
 * 首页不可不知的返回
 */
public class UnmissableJson {

	private int Result;
	private String Message;
	private List<GoodsListData> data;

	public int getResult() {
		return Result;
	}

	public String getMessage() {
		return Message;
	}

	public List<GoodsListData> getData() {
		return data;
	}
}
