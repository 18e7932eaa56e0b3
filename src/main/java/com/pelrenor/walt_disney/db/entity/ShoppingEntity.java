/*
 * One cart row, also passed to checkout as a Serializable item for buy-now. It carries the goods
 * id and owner uId, display title and image, unit and market price, a count, a shipping flag, the
 * chosen attribute text, ids, name and price, a shop description, and a choosed flag for selection
 * in the cart. getDateIns reads no field; it only formats the clock.
 */
package com.pelrenor.walt_disney.db.entity;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 购物车的一行, 也是立即购买时传给结算页的商品
 */
public class ShoppingEntity implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized rows readable after fields are added.
	 */
	private static final long serialVersionUID = 1L;

	private int id;
	private int goods_id;
	private int uId;
	private String title;
	private String img;
	private float price;
	private float marketprice;
	private int count;
	private int is_shipping;
	private String attr;
	private String attr_id;
	private String attr_name;
	/**
	 * attr_price is a String here, while Tag and GoodsAttrSonData hold it as a float, so moving it
	 * between them needs a conversion.
	 */
	private String attr_price;
	private String shopDescription;
	/**
	 * choosed defaults to false, so a newly built row starts unselected.
	 */
	private boolean choosed;

	public void setId(int id) {
		this.id = id;
	}

	public int getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(int goods_id) {
		this.goods_id = goods_id;
	}

	public int getuId() {
		return uId;
	}

	public void setuId(int uId) {
		this.uId = uId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public float getMarketprice() {
		return marketprice;
	}

	public void setMarketprice(float marketprice) {
		this.marketprice = marketprice;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getIs_shipping() {
		return is_shipping;
	}

	public void setIs_shipping(int is_shipping) {
		this.is_shipping = is_shipping;
	}

	public String getAttr() {
		return attr;
	}

	public void setAttr(String attr) {
		this.attr = attr;
	}

	public String getAttr_id() {
		return attr_id;
	}

	public void setAttr_id(String attr_id) {
		this.attr_id = attr_id;
	}

	public String getAttr_name() {
		return attr_name;
	}

	public void setAttr_name(String attr_name) {
		this.attr_name = attr_name;
	}

	public String getAttr_price() {
		return attr_price;
	}

	public void setAttr_price(String attr_price) {
		this.attr_price = attr_price;
	}

	public String getShopDescription() {
		return shopDescription;
	}

	public void setShopDescription(String shopDescription) {
		this.shopDescription = shopDescription;
	}

	public boolean isChoosed() {
		return choosed;
	}

	public void setChoosed(boolean choosed) {
		this.choosed = choosed;
	}

	/**
	 * 加入购物车的时间, 即调用时的当前时间
	 */
	public String getDateIns() {
		// A fresh SimpleDateFormat is built on each call, so no non-thread-safe formatter is
		// shared. Nothing is stored, so two calls on the same row return different times. The
		// result uses the device's default time zone and has the form 2000-01-02 03:04:05.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
	}
}
