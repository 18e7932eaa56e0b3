/*
 * Request body with a single int state field.
 */
package com.pelrenor.walt_disney.json.request;

/**
 * 首页显示
 *
 */
public class BoutiqueRequestData {

    public int state;
}
