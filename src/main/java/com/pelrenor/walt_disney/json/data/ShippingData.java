/*
 * Holds one shipping method, laid out as in the sample in its field comment. Area, code, name and
 * description are strings, the id is an int, and configure is a list of name and value pairs.
 */
package com.pelrenor.walt_disney.json.data;

import com.pelrenor.walt_disney.json.data.data.ShippingConfigureData;

import java.util.List;

/**
 * 快递方式回应
 *
 */
public class ShippingData {
    /**
     * configure : [{"name":"free_money","value":"0"}]
     * shipping_area_id : 1
     * shipping_area_name : 顺丰包邮1个包
     * shipping_code : fee_flat
     * shipping_desc :
     * shipping_id : 2
     * shipping_name : 顺丰包邮
     */
    public List<ShippingConfigureData> configure;
    public String shipping_area_id;
    public String shipping_area_name;
    public String shipping_code;
    public String shipping_desc;
    public int shipping_id;
    public String shipping_name;
}
