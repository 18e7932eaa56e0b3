/*
 * Builds three kinds of dialog (a title-and-message prompt, a text-input prompt and a two-option
 * payment picker) and reports button taps to the caller's Handler. This one object is the click
 * listener for every confirm and cancel row, so onClick tells them apart by view id and sends what
 * 1 for confirm and 2 for cancel. On a confirm, obj carries the id, the trimmed text or the
 * payment choice. The edit and pay builders replace the dialog field and show it themselves;
 * initDialog reuses the constructor's dialog and leaves showing to the caller. onClick never
 * dismisses anything, so the Handler or caller has to.
 */
package com.pelrenor.walt_disney.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrenor.walt_disney.R;

/**
 * 弹出框工具类
 */
public class DialogUtils implements View.OnClickListener {
	private Dialog dialog;
	private Context ctx;
	private EditText edContent;
	private Handler handler;
	/**
	 * id is sent back as obj when the simple dialog is confirmed, and the value 1089 hides that
	 * dialog's cancel row.
	 */
	private int id;
	private CheckBox cbAilpay, cbwinXin;
	private RelativeLayout rlAilpayWallet, rlWeixinWallet, rlConBtn;

	public DialogUtils(Context ctx, Handler handler, int id) {
		this.dialog = new Dialog(ctx, R.style.customDialog);
		this.ctx = ctx;
		this.handler = handler;
		this.id = id;
	}

	/**
	 * 简单提示对话框
	 * 
	 * @return
	 */
	public Dialog initDialog(String title, String msg) {
		View dialogView = View.inflate(ctx, R.layout.dialog_mian, null);
		dialog.setContentView(dialogView);
		TextView tvTitle = (TextView) dialogView.findViewById(R.id.tv_diglogTitle);
		TextView tvContent = (TextView) dialogView.findViewById(R.id.tv_dialogEdit);
		RelativeLayout rlConfirm = (RelativeLayout) dialogView.findViewById(R.id.rl_dialogConfirm);
		RelativeLayout rlCannel = (RelativeLayout) dialogView.findViewById(R.id.rl_dialogCannel);
		rlCannel.setOnClickListener(this);
		if (id == 1089) {
			rlCannel.setVisibility(View.GONE);
		}
		rlConfirm.setOnClickListener(this);
		tvTitle.setText(title);
		tvContent.setText(msg);
		return dialog;
	}

	/**
	 * 输入框提示对话框
	 * 
	 * @return
	 */
	public Dialog initEditDialog(String titleName, String hintContent) {
		// Replaces the dialog made in the constructor, so a dialog returned earlier by initDialog
		// is no longer the one this object refers to.
		dialog = new Dialog(ctx, R.style.customDialog);

		View dialogView = View.inflate(ctx, R.layout.edittext_dialog_mian, null);
		dialog.setContentView(dialogView);
		TextView title = (TextView) dialogView.findViewById(R.id.tv_editTitle);
		edContent = (EditText) dialogView.findViewById(R.id.et_editEdit);
		edContent.setHint(hintContent);
		RelativeLayout rlConfirm = (RelativeLayout) dialogView.findViewById(R.id.rl_editConfirm);
		RelativeLayout rlCannel = (RelativeLayout) dialogView.findViewById(R.id.rl_editCannel);
		rlConfirm.setOnClickListener(this);
		rlCannel.setOnClickListener(this);
		title.setText(titleName);
		dialog.show();
		return dialog;
	}

	/**
	 * 支付方式选择
	 * 
	 * @return
	 */
	public Dialog initSelectPayTypeDialog() {
		dialog = new Dialog(ctx);
		View dialogView = View.inflate(ctx, R.layout.wallet_pay_window, null);
		dialog.setContentView(dialogView);
		rlAilpayWallet = (RelativeLayout) dialogView.findViewById(R.id.rl_ailpayWalletBtn);
		cbAilpay = (CheckBox) dialogView.findViewById(R.id.cb_ailpay);
		cbwinXin = (CheckBox) dialogView.findViewById(R.id.cb_weixin);
		rlAilpayWallet.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping a row toggles its box and, when that checks it, clears the other box, so
				// row taps leave at most one method selected.
				cbAilpay.setChecked(cbAilpay.isChecked() ? false : true);
				if (cbAilpay.isChecked()) {
					cbwinXin.setChecked(false);
				}

			}
		});
		rlWeixinWallet = (RelativeLayout) dialogView.findViewById(R.id.rl_weiXinWalletBtn);
		rlWeixinWallet.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cbwinXin.setChecked(cbwinXin.isChecked() ? false : true);
				if (cbwinXin.isChecked()) {
					cbAilpay.setChecked(false);
				}
			}
		});

		rlConBtn = (RelativeLayout) dialogView.findViewById(R.id.rl_payWalletBtn);
		rlConBtn.setOnClickListener(this);
		// Not cancelable: the back key and taps outside do not close it, so the Handler must
		// dismiss it after the pay button is pressed.
		dialog.setCancelable(false);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		dialog.getWindow().setAttributes(lp);
		dialog.show();
		return dialog;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_dialogConfirm:
			Message msg1 = new Message();
			msg1.what = 1;
			msg1.obj = id;
			// handleMessage is called directly, so the Handler runs synchronously on the click's
			// thread instead of going through its message queue.
			handler.handleMessage(msg1);
			break;
		case R.id.rl_dialogCannel:
			Message msg2 = new Message();
			msg2.what = 2;
			handler.handleMessage(msg2);
			break;
		case R.id.rl_editConfirm:
			Message msg3 = new Message();
			msg3.what = 1;
			msg3.obj = edContent.getText().toString().trim();
			handler.handleMessage(msg3);
			break;
		case R.id.rl_editCannel:
			Message msg4 = new Message();
			msg4.what = 2;
			handler.handleMessage(msg4);
			break;
		case R.id.rl_payWalletBtn:
			Message msg5 = new Message();
			msg5.what = 1;
			// With nothing chosen, obj is a prompt string but what is still 1; if both boxes are
			// checked, the 支付宝 string wins.
			if (!cbAilpay.isChecked() && !cbwinXin.isChecked()) {
				msg5.obj = "请选择支付方式";
			} else {
				if (cbAilpay.isChecked()) {
					msg5.obj = "支付宝";
				} else {
					msg5.obj = "微信";
				}
			}
			handler.handleMessage(msg5);
			break;
		default:
			break;
		}
	}

}
