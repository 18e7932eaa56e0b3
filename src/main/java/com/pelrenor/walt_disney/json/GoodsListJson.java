/*
 * Wraps the goods list and favourites replies: Result, Message and a list of GoodsListData. Unlike
 * most wrappers, it also has setMessage, so the message can be overwritten after parsing.
 */
package com.pelrenor.walt_disney.json;

import com.pelrenor.walt_disney.json.data.GoodsListData;

import java.util.List;

/**
 * 商品列表和收藏列表的返回
 */
public class GoodsListJson {

	private int Result;
	private String Message;
	private List<GoodsListData> data;

	public int getResult() {
		return Result;
	}

	public String getMessage() {
		return Message;
	}

	public void setMessage(String message) {
		Message = message;
	}

	public List<GoodsListData> getData() {
		return data;
	}
}
