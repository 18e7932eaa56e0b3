/*
 * One goods item shared by the list and detail replies: id, name, two image addresses, shop and
 * market price, a shipping flag and goods_number, plus album, attribute groups and text lines in
 * details. It is Serializable, so a whole item can be put into an Intent or Bundle. That only
 * succeeds if the nested Album and GoodsAttrData objects in non-null lists are serializable too.
 */
package com.pelrenor.walt_disney.json.data;

import com.pelrenor.walt_disney.json.data.data.GoodsAttrData;

import java.io.Serializable;
import java.util.List;

/**
 * 商品, 列表和详情共用; album、attr和attrText只在详情里有
 */
public class GoodsListData implements Serializable {

	/**
	 * A fixed serialVersionUID keeps stored or passed items readable after fields are added.
	 */
	private static final long serialVersionUID = 1L;

	private int goods_id;
	private String goods_name;
	private String goods_img;
	private String original_img;
	private float shop_price;
	private float market_price;
	private int is_shipping;
	private int goods_number;
	/**
	 * album, attr and attrText stay null when the reply leaves them out, as list items do, so code
	 * that reads them from list data must check for null.
	 */
	private List<Album> album;
	private List<GoodsAttrData> attr;
	private List<String> attrText;

	public int getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(int goods_id) {
		this.goods_id = goods_id;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public String getGoods_img() {
		return goods_img;
	}

	public void setGoods_img(String goods_img) {
		this.goods_img = goods_img;
	}

	public String getOriginal_img() {
		return original_img;
	}

	public float getShop_price() {
		return shop_price;
	}

	public float getMarket_price() {
		return market_price;
	}

	public int getIs_shipping() {
		return is_shipping;
	}

	public int getGoods_number() {
		return goods_number;
	}

	public List<Album> getAlbum() {
		return album;
	}

	public List<GoodsAttrData> getAttr() {
		return attr;
	}

	public void setAttr(List<GoodsAttrData> attr) {
		this.attr = attr;
	}

	/**
	 * 商品规格的文字, 每项一行
	 */
	public List<String> getAttrText() {
		return attrText;
	}

	/**
	 * 相册的一张图
	 */
	public static class Album implements Serializable {

		/**
		 * Album is serialized along with its outer item, so it declares its own fixed
		 * serialVersionUID.
		 */
		private static final long serialVersionUID = 1L;

		private String img_url;

		public String getImg_url() {
			return img_url;
		}
	}
}
