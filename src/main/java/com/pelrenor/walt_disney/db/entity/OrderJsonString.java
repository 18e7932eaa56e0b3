/*
 * One goods line of an order in the shape the order's json field expects: goods id, name,
 * quantity, unit and market price, and the chosen attribute text and ids. The fields are
 * snake_case, so getter-derived property names such as goods_id become the JSON keys as written.
 */
package com.pelrenor.walt_disney.db.entity;

/**
 * 下单时商品行, 由fastjson经getter序列化成订单的json字段
 */
public class OrderJsonString {

	private int goods_id;
	private String goods_name;
	private int goods_number;
	private float goods_price;
	private float market_price;
	/**
	 * goods_attr and goods_attr_id are Strings, the same types as ShoppingEntity.attr and attr_id,
	 * so those cart values can be copied over without conversion.
	 */
	private String goods_attr;
	private String goods_attr_id;

	public int getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(int goods_id) {
		this.goods_id = goods_id;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public int getGoods_number() {
		return goods_number;
	}

	public void setGoods_number(int goods_number) {
		this.goods_number = goods_number;
	}

	public float getGoods_price() {
		return goods_price;
	}

	public void setGoods_price(float goods_price) {
		this.goods_price = goods_price;
	}

	public float getMarket_price() {
		return market_price;
	}

	public void setMarket_price(float market_price) {
		this.market_price = market_price;
	}

	public String getGoods_attr() {
		return goods_attr;
	}

	public void setGoods_attr(String goods_attr) {
		this.goods_attr = goods_attr;
	}

	public String getGoods_attr_id() {
		return goods_attr_id;
	}

	public void setGoods_attr_id(String goods_attr_id) {
		this.goods_attr_id = goods_attr_id;
	}
}
