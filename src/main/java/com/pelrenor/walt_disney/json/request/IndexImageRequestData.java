package com.pelrenor.walt_disney.json.request;

/**
 * 首页轮播图
 *
 */
public class IndexImageRequestData {

    /**
     * 首页广告
     */
    public static int classid;
}
