package com.pelrenor.walt_disney.json.request;

/**
 * 卡通礼品请求, GET请求不带参数
 */
public class GiftsRequestData {
}
