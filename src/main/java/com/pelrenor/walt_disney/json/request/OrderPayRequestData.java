package com.pelrenor.walt_disney.json.request;

/**
 * Declares no fields; an instance carries no state.
 */
public class OrderPayRequestData {
    
	/**
	 * 订单支付请求提交
	 */
}
