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
	 * The first call creates the dialog; later calls show that same one, so ProDismiss closes it.
	 */
	public void ProShow() {
		if (progressDialog == null)
			progressDialog = new ProgressDialog(ctx);
		progressDialog.setMessage("数据传输,请稍后");
		progressDialog.show();
	}

	/**
	 * Does nothing if ProShow was never called.
	 */
	public void ProDismiss() {
		if (progressDialog != null)
			progressDialog.dismiss();
	}

}
