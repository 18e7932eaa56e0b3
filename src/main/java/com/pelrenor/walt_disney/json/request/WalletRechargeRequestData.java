/*
 * Request body holding user_id, amound and user_note, all as strings.
 */
package com.pelrenor.walt_disney.json.request;

public class WalletRechargeRequestData {
              //账户充值请求体
	public String user_id;
	public String amound;
	public String user_note;
}
