/*
 * A plain holder for one selectable tag: a display title, a checked flag, and the goods attribute
 * name, id and price that the tag stands for. Every setter only assigns its field, so the checked
 * flag changes only when setChecked is called.
 */
package com.pelrenor.walt_disney.custom.utils;

/**
 * 标签数据：标题、选中状态及商品属性信息
 */
public class Tag {
	private int id;
	private String title;
	private boolean checked;
	private String attr_name;
	private String attr_id;
	/**
	 * attr_price is a float here, while ShoppingEntity keeps attr_price as a String, so copying it
	 * across needs a conversion.
	 */
	private float attr_price;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public String getAttr_name() {
		return attr_name;
	}

	public void setAttr_name(String attr_name) {
		this.attr_name = attr_name;
	}

	public String getAttr_id() {
		return attr_id;
	}

	public void setAttr_id(String attr_id) {
		this.attr_id = attr_id;
	}

	public float getAttr_price() {
		return attr_price;
	}

	public void setAttr_price(float attr_price) {
		this.attr_price = attr_price;
	}
}
