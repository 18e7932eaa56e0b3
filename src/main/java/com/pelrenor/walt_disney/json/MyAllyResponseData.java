/*
 * Serializable reply holding Result and Message strings plus a list of Data records, one per
 * returned user. Every user field, numbers and money included, is kept as a string.
 */
package com.pelrenor.walt_disney.json;

import java.io.Serializable;
import java.util.List;

public class MyAllyResponseData implements Serializable{
    private static final long serialVersionUID = 5226858290970268125L;
public String Result;
    
    public String Message;
    public List<Data> data;
    
    /**
     * Inner, non-static class, so each Data instance is tied to an enclosing MyAllyResponseData
     * object.
     */
    public class Data implements Serializable {
		/**
		 * 我的盟友的返回数据
		 */
		private static final long serialVersionUID = -3147006744387395494L;
        public String user_id;
        public String email;
        public String user_name;
        public String nickname;
        public String sex;
        public String birthday;
        public String pay_points;
        public String user_money;
        public String address_id;
        public String frozen_money;
        public String rank_points;
        public String face;
        public String user_rank;
        public String count;
    }
}
