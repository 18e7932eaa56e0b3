/*
 * Result, Message and data each have a getter and a setter. Unlike the other wrappers, data is a
 * plain String rather than an object or a list.
 */
package com.pelrenor.walt_disney.json;

/**
 * 头像上传的返回, 用fastjson解析(经setter赋值), data是保存后的图片地址
 */
public class ImgUpJson {

	private int Result;
	private String Message;
	private String data;

	public int getResult() {
		return Result;
	}

	public void setResult(int result) {
		Result = result;
	}

	public String getMessage() {
		return Message;
	}

	public void setMessage(String message) {
		Message = message;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
