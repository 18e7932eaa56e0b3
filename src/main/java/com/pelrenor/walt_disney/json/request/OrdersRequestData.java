/*
 * Request body with user_id, page and a state code, all held as strings.
 */
package com.pelrenor.walt_disney.json.request;

public class OrdersRequestData {

    public String user_id;
    
    public String page;
    
    public String state;//1:待付款2:待发货3:待收货4:待评论5:退换货
}
