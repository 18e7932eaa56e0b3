/*
 * A home featured entry: a category id cat_id, a display name and an image. It is Serializable, so
 * it can be put into a Bundle.
 */
package com.pelrenor.walt_disney.json.data;

import java.io.Serializable;

/**
 * 首页明星推荐, 每项对应一个商品分类
 */
public class StarPeopleData implements Serializable {

	private static final long serialVersionUID = 1L;

	private int cat_id;
	private String name;
	private String image;

	public int getCat_id() {
		return cat_id;
	}

	public String getName() {
		return name;
	}

	public String getImage() {
		return image;
	}
}
