/*
 * Wraps a goods detail reply with one GoodsListData instead of a list, so album and attributes
 * arrive on that object.
 */
package com.pelrenor.walt_disney.json;

import com.pelrenor.walt_disney.json.data.GoodsListData;

/**
 * 商品详情的返回
 */
public class GoodsDetailsJson {

	private int Result;
	private String Message;
	private GoodsListData data;

	public int getResult() {
		return Result;
	}

	public String getMessage() {
		return Message;
	}

	public GoodsListData getData() {
		return data;
	}
}
