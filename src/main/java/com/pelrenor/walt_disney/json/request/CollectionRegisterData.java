/*
 * Request body pairing an int goods_id with an int user_id.
 */
package com.pelrenor.walt_disney.json.request;

/**
 * 收藏注册添加
 *
 */
public class CollectionRegisterData {

    public int goods_id;

    public int user_id;

}
