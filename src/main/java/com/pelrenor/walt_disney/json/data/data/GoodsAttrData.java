/*
 * One goods attribute: a name plus a list of GoodsAttrSonData options, as in the samples in the
 * field comments. Both values are private and are reached through plain setters and getters. The
 * list is stored and returned exactly as given.
 */
package com.pelrenor.walt_disney.json.data.data;

import java.util.List;

/**
 * 票据和付款方式
 *
 */
public class GoodsAttrData {

    /**
     * attr_name : 你是疯子么
     * data : [{"attr_value":"1","attr_price":0,"data":"你是疯子哇"}]
     */
    private String attr_name;
    /**
     * attr_value : 1
     * attr_price : 0
     * data : 你是疯子哇
     */
    private List<GoodsAttrSonData> data;

    public void setAttr_name(String attr_name) {
        this.attr_name = attr_name;
    }
    public void setData(List<GoodsAttrSonData> data) {
        this.data = data;
    }

    public String getAttr_name() {
        return attr_name;
    }
    public List<GoodsAttrSonData> getData() {
        return data;
    }


}
