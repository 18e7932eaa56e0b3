// Stand-in written for this project: the Alipay SDK is not served and billing is not rebuilt.
// It answers every payment as not paid.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	/** The raw reply of pay(): status 4000, order not paid. Only tests may replace it. */
	public static String reply = "resultStatus={4000};memo={订单支付失败};result={}";

	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo, boolean isShowPayLoading) {
		return reply;
	}
}
