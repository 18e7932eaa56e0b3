/*
 * Wraps the featured-star reply: Result, Message and a list of StarPeopleData, each tied to a
 * goods category through cat_id.
 */
package com.pelrenor.walt_disney.json;

import com.pelrenor.walt_disney.json.data.StarPeopleData;

import java.util.List;

/**
 * 首页明星推荐的返回
 */
public class StarPeopleJson {

	private int Result;
	private String Message;
	private List<StarPeopleData> data;

	public int getResult() {
		return Result;
	}

	public String getMessage() {
		return Message;
	}

	public List<StarPeopleData> getData() {
		return data;
	}
}
