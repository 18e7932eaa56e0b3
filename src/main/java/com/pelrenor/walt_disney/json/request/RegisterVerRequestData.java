/*
 * Keeps mPhone in a static field, so a single value is shared by every instance.
 */
package com.pelrenor.walt_disney.json.request;

/**
 * 注册验证
 *
 */
public class RegisterVerRequestData {

	   public static  String mPhone;
}
