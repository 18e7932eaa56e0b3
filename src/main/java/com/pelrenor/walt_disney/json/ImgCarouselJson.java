/*
 * Wraps the home carousel reply: Result, Message and a list of ImgCarouseData, each carrying one
 * image address in ad_code.
 */
package com.pelrenor.walt_disney.json;

import com.pelrenor.walt_disney.json.data.ImgCarouseData;

import java.util.List;

/**
 * 首页广告轮播图的返回
 */
public class ImgCarouselJson {

	private int Result;
	private String Message;
	private List<ImgCarouseData> data;

	public int getResult() {
		return Result;
	}

	public String getMessage() {
		return Message;
	}

	public List<ImgCarouseData> getData() {
		return data;
	}
}
