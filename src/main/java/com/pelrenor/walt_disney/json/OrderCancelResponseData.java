/*
 * Serializable reply holder with only the public Result and Message strings.
 */
package com.pelrenor.walt_disney.json;

import java.io.Serializable;

public class OrderCancelResponseData implements Serializable {
	/**
	 * 订单取消返回数据
	 */
	private static final long serialVersionUID = 7166470520061322806L;
	 public String Result;
     public String Message;
}
