/*
 * One choosable attribute value: its id, display text and extra price, all read through getters;
 * attr_price is a float.
 */
package com.pelrenor.walt_disney.json.data.data;

/**
 * 商品属性的一个值
 */
public class GoodsAttrSonData {

	private String attr_id;
	private String attr_value;
	private float attr_price;

	public String getAttr_id() {
		return attr_id;
	}

	public String getAttr_value() {
		return attr_value;
	}

	public float getAttr_price() {
		return attr_price;
	}
}
