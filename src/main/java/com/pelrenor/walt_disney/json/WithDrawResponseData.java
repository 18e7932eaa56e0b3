/*
 * Serializable reply holder with just the public Result and Message strings.
 */
package com.pelrenor.walt_disney.json;

import java.io.Serializable;

public class WithDrawResponseData implements Serializable {
   
	
	/**
	 * 提现请求返回数据
	 */
	private static final long serialVersionUID = 7166470520061322806L;
	 public String Result;
     public String Message;
	
}
