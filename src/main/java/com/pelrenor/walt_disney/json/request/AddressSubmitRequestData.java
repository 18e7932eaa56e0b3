/*
 * Address request body. Its text parts are strings, while the ids for address, user, country,
 * province, city and district are ints.
 */
package com.pelrenor.walt_disney.json.request;

/**
 * 地址提交
 *
 */
public class AddressSubmitRequestData {

    public String address;

    public int address_id;

    public int city;

    public String consignee;

    public int country;

    public int district;

    public String email;

    public String mobile;

    public int province;

    public String tel;

    public int user_id;

    public String zipcode;
}
