/*
 * A mutable value object with no logic. Each field starts as null or false until its setter runs,
 * and both amounts are kept as strings rather than numbers, so any arithmetic on them needs
 * parsing first.
 */
package com.pelrenor.walt_disney.adapter.entity;

/**
 * 支付方式或配送方式列表的一项: 名称、包邮门槛、余额和是否选中
 */
public class SelectStringEntity {

	private String content;
	private boolean show;
	private String maxFreeShipping;
	private String price;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public boolean isShow() {
		return show;
	}

	public void setShow(boolean show) {
		this.show = show;
	}

	public String getMaxFreeShipping() {
		return maxFreeShipping;
	}

	public void setMaxFreeShipping(String maxFreeShipping) {
		this.maxFreeShipping = maxFreeShipping;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}
}
