/*
 * Request body of four strings: phone, code, and two password fields.
 */
package com.pelrenor.walt_disney.json.request;

public class BackPassRequestData {

	/**
	 * 找回密码请求体
	 */
	  public String mPhone;
      public String mCode;
      public String pass;
      public String ConPass;
}
