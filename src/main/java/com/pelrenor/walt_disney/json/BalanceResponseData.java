/*
 * Serializable reply holder carrying only a public Result string and a public Message string.
 */
package com.pelrenor.walt_disney.json;

import java.io.Serializable;

public class BalanceResponseData implements Serializable{
   
	
	/**
	 * 账户充值请求返回数据
	 */
	private static final long serialVersionUID = 7166470520061322806L;
	 public String Result;
     public String Message;
	
}
