/*
 * Holds only order_sn, which has a getter and no setter.
 */
package com.pelrenor.walt_disney.json.data;

/**
 * 生成订单返回的订单号
 */
public class AlipayData {

	private String order_sn;

	public String getOrder_sn() {
		return order_sn;
	}
}
