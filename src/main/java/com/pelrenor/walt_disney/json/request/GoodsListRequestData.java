/*
 * Query for one page of goods: a page number, optional brand and category ids, a name search and
 * three sort-related strings. The class stores only what its setters receive; it sends and filters
 * nothing itself.
 */
package com.pelrenor.walt_disney.json.request;

/**
 * 商品列表请求: brand_id、cat_id为0和文字条件为null时不发送
 */
public class GoodsListRequestData {

	private int page;
	/**
	 * Unset int fields default to 0, which is also the "not set" value for brand_id and cat_id, so
	 * an unset filter and an explicit 0 cannot be told apart.
	 */
	private int brand_id;
	private int cat_id;
	private String goods_name;
	/**
	 * sales, shop_price and comprehensive are Strings, so their values are sent exactly as set.
	 */
	private String sales;
	private String shop_price;
	private String comprehensive;

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getBrand_id() {
		return brand_id;
	}

	public void setBrand_id(int brand_id) {
		this.brand_id = brand_id;
	}

	public int getCat_id() {
		return cat_id;
	}

	public void setCat_id(int cat_id) {
		this.cat_id = cat_id;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String getSales() {
		return sales;
	}

	public void setSales(String sales) {
		this.sales = sales;
	}

	public String getShop_price() {
		return shop_price;
	}

	public void setShop_price(String shop_price) {
		this.shop_price = shop_price;
	}

	public String getComprehensive() {
		return comprehensive;
	}

	public void setComprehensive(String comprehensive) {
		this.comprehensive = comprehensive;
	}
}
