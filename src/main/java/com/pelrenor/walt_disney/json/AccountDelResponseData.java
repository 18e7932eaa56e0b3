/*
 * Serializable reply holder with two public strings, Result and Message, and nothing else.
 */
package com.pelrenor.walt_disney.json;

import java.io.Serializable;

public class AccountDelResponseData implements Serializable{
  
   
	private static final long serialVersionUID = 7166470520061322806L;
	 public String Result;
     public String Message;
	
}
