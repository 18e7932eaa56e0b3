/*
 * Serializable reply holder with only public Result and Message strings.
 */
package com.pelrenor.walt_disney.json;

import java.io.Serializable;

public class StockBookResponseData implements Serializable {

	/**
	 * 到货登记返回的数据
	 */
	private static final long serialVersionUID = 5508956189914684862L;
    public String Result;
    public String Message;
   
}
