/*
 * Request body with one field, alipay_id, held as a string.
 */
package com.pelrenor.walt_disney.json.request;

public class AccountDelRequestData {
    
	public String alipay_id;//支付宝的id
	
}
