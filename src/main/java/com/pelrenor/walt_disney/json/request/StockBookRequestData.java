package com.pelrenor.walt_disney.json.request;

public class StockBookRequestData {
    /**
     * 到货登记请求体
     */
	public String user_id;//用户ID
	public String email;//邮件地址
	public String link_man;//联系人
	public String tel;//联系电话
	public String goods_id;//产品ID
	public String goods_desc;//描述
	/**
	 * Quantity is a string like every other field here.
	 */
	public String goods_number;//数量
	
}
