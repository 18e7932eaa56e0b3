/*
 * Request body with a single user_name string.
 */
package com.pelrenor.walt_disney.json.request;

/**
 * 找回密码重新验证
 *
 */
public class BackVerificationRequestData {

    public String user_name;
}
