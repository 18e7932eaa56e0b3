/*
 * Request body with a single int user_id.
 */
package com.pelrenor.walt_disney.json.request;

/**
 * 用户标示
 *
 */
public class UserInfoRequestData {

    public int user_id;
}
