package com.pelrenor.walt_disney.utils;

import android.app.ProgressDialog;
import android.content.Context;

public class ProgressDialogUtils {

	private Context ctx;
	private ProgressDialog progressDialog;

	public ProgressDialogUtils(Context context) {
		this.ctx = context;
	}

	/**
	 * Each call creates a new dialog; ProDismiss closes only the latest one.
	 */
	public void ProShow() {
		progressDialog = new ProgressDialog(ctx);
		progressDialog.setMessage("数据传输,请稍后");
		progressDialog.show();
	}

	/**
	 * Throws NullPointerException if ProShow was never called.
	 */
	public void ProDismiss() {
		progressDialog.dismiss();
	}

}
