/*
 * A saved shipping address: contact fields as strings, the region as three int ids, and a defaults
 * flag. defaults is the only field with a setter, so code can change which entry is marked as
 * default in memory.
 */
package com.pelrenor.walt_disney.json.data;

import java.io.Serializable;

/**
 * 收货地址, defaults为1的是默认地址
 */
public class MyAddressListData implements Serializable {

	/**
	 * Serializable with a fixed id, so an address can be put into a Bundle and passed to another
	 * screen.
	 */
	private static final long serialVersionUID = 1L;

	private int address_id;
	private String consignee;
	private String email;
	/**
	 * province, city and district are int ids of the same type as ProvinceData.region_id.
	 */
	private int province;
	private int city;
	private int district;
	private String address;
	private String tel;
	private String mobile;
	private int defaults;

	public int getAddress_id() {
		return address_id;
	}

	public String getConsignee() {
		return consignee;
	}

	public String getEmail() {
		return email;
	}

	public int getProvince() {
		return province;
	}

	public int getCity() {
		return city;
	}

	public int getDistrict() {
		return district;
	}

	public String getAddress() {
		return address;
	}

	public String getTel() {
		return tel;
	}

	public String getMobile() {
		return mobile;
	}

	public int getDefaults() {
		return defaults;
	}

	public void setDefaults(int defaults) {
		this.defaults = defaults;
	}
}
