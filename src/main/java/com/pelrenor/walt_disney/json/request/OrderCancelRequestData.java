/*
 * Request body carrying only the order_id string.
 */
package com.pelrenor.walt_disney.json.request;

public class OrderCancelRequestData {

	/**
	 * 取消定单
	 */
	   
	public String order_id;//取消订单ID
	
	
}
