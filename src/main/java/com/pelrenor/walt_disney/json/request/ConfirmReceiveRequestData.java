/*
 * Request body carrying one order_id string.
 */
package com.pelrenor.walt_disney.json.request;

public class ConfirmReceiveRequestData {

	/**
	 * 确认收货请求体
	 */
	
public String order_id;//确认收货的订单号
	
	

}
