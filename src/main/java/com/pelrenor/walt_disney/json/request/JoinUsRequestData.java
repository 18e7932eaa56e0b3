/*
 * Serializable request body: the username, mobile, typename and content strings, plus an int type.
 */
package com.pelrenor.walt_disney.json.request;

import java.io.Serializable;

/**
 * 我要加盟和我要合作
 * 姓名，手机号，身份，内容
 *
 */
public class JoinUsRequestData implements Serializable{


	public String username;
	public String mobile;
	public String typename;
	public String content;
	public int    type;
}
