/*
 * Holds a single ad_code string, read through a getter only.
 */
package com.pelrenor.walt_disney.json.data;

/**
 * 首页轮播图, ad_code是图片地址
 */
public class ImgCarouseData {

	private String ad_code;

	public String getAd_code() {
		return ad_code;
	}
}
