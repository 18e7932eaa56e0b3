/*
 * Wraps the wallet top-up order reply: Result, Message and one WalletRechargePayData object, read
 * through getters only.
 */
package com.pelrenor.walt_disney.json;

import com.pelrenor.walt_disney.json.data.WalletRechargePayData;

/**
 * 充值下单的返回
 */
public class WalletRechargePayJson {

	private int Result;
	private String Message;
	private WalletRechargePayData data;

	public int getResult() {
		return Result;
	}

	public String getMessage() {
		return Message;
	}

	public WalletRechargePayData getData() {
		return data;
	}
}
