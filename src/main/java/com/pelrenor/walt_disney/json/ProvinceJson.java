/*
 * Wraps the region reply: Result, Message and one flat list of ProvinceData, whose parent_id links
 * rebuild the hierarchy.
 */
package com.pelrenor.walt_disney.json;

import com.pelrenor.walt_disney.json.data.ProvinceData;

import java.util.List;

/**
 * 省市区列表的返回
 */
public class ProvinceJson {

	private int Result;
	private String Message;
	private List<ProvinceData> data;

	public int getResult() {
		return Result;
	}

	public String getMessage() {
		return Message;
	}

	public List<ProvinceData> getData() {
		return data;
	}
}
