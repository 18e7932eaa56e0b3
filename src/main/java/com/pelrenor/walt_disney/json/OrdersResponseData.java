/*
 * Serializable reply for an order query. It holds Result and Message strings and a list of Data
 * orders, and each order carries its own list of Goods lines. Every value is held as a string,
 * including amounts, ids and statuses, so callers must parse a value before doing arithmetic with
 * it.
 */
package com.pelrenor.walt_disney.json;

import java.io.Serializable;
import java.util.List;

public class OrdersResponseData implements Serializable {
	private static final long serialVersionUID = -7415347342218368719L;
	public String Result;

    public String Message;
    
    public List<Data> data;

    /**
     * Inner, non-static class, so each order belongs to an enclosing reply object. Its goods list
     * nests one level deeper in the same way.
     */
    public class Data implements Serializable{
    	/**
		 * 订单返回
		 */
		private static final long serialVersionUID = 6016488089522013142L;
        public String order_sn;
        public String order_id;
        public String pay_id;
        public String money_paid;
        public String user_id;
        public String add_time;
        public String shipping_id;
        public String goods_amount;
        public String shipping_status;
        public String postscript;
        public String pay_status;
        public String order_amount;
        public String order_status;
        /**
         * Goods lines of this order. Goods is again an inner class, so each line is bound to an
         * enclosing Data instance.
         */
        public List<Goods> goods;
        
        public class Goods implements Serializable{
			private static final long serialVersionUID = 1474838052509106195L;
            public String goods_attr_id;
            public String parent_id;
            public String is_gift;
            public String goods_id;
            public String goods_img;
            public String goods_name;
            public String goods_number;
            public String goods_sn;
            public String goods_price;
            public String order_id;
            public String send_number;
            public String rec_id;
            public String market_price;
            public String goods_attr;
            public String is_real;
            public String product_id;
            public String extension_code;
            public String original_img;
        }
    }
}
