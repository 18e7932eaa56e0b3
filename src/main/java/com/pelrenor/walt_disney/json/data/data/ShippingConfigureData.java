/*
 * One configure entry of a shipping method: a name string and a value string.
 */
package com.pelrenor.walt_disney.json.data.data;

public class ShippingConfigureData {

    /**
     * name : free_money
     * value : 0
     */
    public String name;
    public String value;
}
