/*
 * Request body carrying a single int goods_id.
 */
package com.pelrenor.walt_disney.json.request;

/**
 * 商品编号注册请求
 *
 */
public class GoodsDetailsRequestData {

    public int goods_id;
}
