package com.pelrenor.walt_disney.json.request;

/**
 * 首页下面四个大明星
 *
 */
public class IndexStarPropleRequestData {
}
