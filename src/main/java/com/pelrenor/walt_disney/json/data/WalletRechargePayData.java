/*
 * Holder for a single add_time value, kept as a string, with a getter and a setter.
 */
package com.pelrenor.walt_disney.json.data;

public class WalletRechargePayData {

    /**
     * add_time : 1428039756
     */
    private String add_time;

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getAdd_time() {
        return add_time;
    }
}
