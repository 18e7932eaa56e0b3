package com.pelrenor.walt_disney.json.request;

/**
 * 注册参数类
 *
 */
public class RegisterRequestData {
	
	/**
	 * Same four fields as BackPassRequestData, with identical names.
	 */
	public String ConPass;//确认密码
	public String mCode;//验证码
	public String mPhone;//电话号码
	public String pass;//密码
}
