/*
 * Request body with a password string and a user_name string.
 */
package com.pelrenor.walt_disney.json.request;

/**
 * 登录的请求体
 *
 */
public class LoginRequestData {

    public String password;
    public String user_name;
}
