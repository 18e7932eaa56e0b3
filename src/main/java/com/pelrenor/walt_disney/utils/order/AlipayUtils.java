package com.pelrenor.walt_disney.utils.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.pelrenor.walt_disney.utils.PayResult;
import com.pelrenor.walt_disney.utils.SystemContent;

/**
 * Starts an Alipay payment. The raw result goes to the Handler given to the constructor (what
 * SDK_PAY_FLAG, obj the result String); without one, PayResultActivity shows the outcome.
 */
public class AlipayUtils {
	// 商户PID和收款账号: no merchant keys exist for this build, so the order goes out unsigned.
	private static final String PARTNER = "";
	private static final String SELLER = "";

	private Handler handler;
	private Activity activity;
	private String subject, body, price, outTradeNo, notifyUrl;

	public AlipayUtils(Handler handler) {
		this.handler = handler;
	}

	public AlipayUtils(Activity activity, String subject, String body, String price, String outTradeNo,
			String notifyUrl) {
		initAlipayUtils(activity, subject, body, price, outTradeNo, notifyUrl);
	}

	public void initAlipayUtils(Activity activity, String subject, String body, String price,
			String outTradeNo, String notifyUrl) {
		this.activity = activity;
		this.subject = subject;
		this.body = body;
		this.price = price;
		this.outTradeNo = outTradeNo;
		this.notifyUrl = notifyUrl;
	}

	/** The SDK call blocks, so it runs on its own thread. */
	public void pay() {
		final String orderInfo = getOrderInfo();
		new Thread() {
			@Override
			public void run() {
				final String result = new PayTask(activity).pay(orderInfo, true);
				if (handler != null) {
					handler.sendMessage(Message.obtain(handler, SystemContent.SDK_PAY_FLAG, result));
					return;
				}
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Intent intent = new Intent(activity, PayResultActivity.class);
						intent.putExtra(SystemContent.INTENT_PAY_RESULT,
								"9000".equals(new PayResult(result).getResultStatus())
										? SystemContent.ORDER_PAY_SUCCESS : SystemContent.ORDER_PAY_FAIL);
						activity.startActivity(intent);
					}
				});
			}
		}.start();
	}

	private String getOrderInfo() {
		return "partner=\"" + PARTNER + "\"&seller_id=\"" + SELLER + "\"&out_trade_no=\"" + outTradeNo
				+ "\"&subject=\"" + subject + "\"&body=\"" + body + "\"&total_fee=\"" + price
				+ "\"&notify_url=\"" + notifyUrl + "\"&service=\"mobile.securitypay.pay\""
				+ "&payment_type=\"1\"&_input_charset=\"utf-8\"";
	}
}
