/*
 * Serializable reply holder with just two public strings: Result and Message.
 */
package com.pelrenor.walt_disney.json;

import java.io.Serializable;

public class ConfirmReceiveResponseData implements Serializable{

	/**
	 * 确认收货数据返回
	 */
	private static final long serialVersionUID = 7166470520061322806L;
	 public String Result;
     public String Message;
	
}
