/*
 * Shows short toasts through one static Toast, cancelling the previous one first so a new message
 * replaces it instead of queuing behind it.
 */
package com.pelrenor.walt_disney.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast工具类
 */
public class ToastUtils {
	protected static Toast toast = null;
	private static String oldMsg;

	/**
	 * 显示提示信息
	 * 
	 * @param ctx
	 * @param msg
	 */
	public static void showToast(Context ctx, String msg){
		if (toast != null) {
            toast.cancel();  
        }  
        toast = Toast.makeText(ctx, msg, Toast.LENGTH_SHORT);
		toast.show();
	}
	
}
