/*
 * Shows the user's balance and commission, and runs a wallet recharge through either of two
 * payment paths. Both numbers come from a profile request, which is sent again after a recharge
 * goes out and after the Alipay SDK reports success. A recharge first places an order with the
 * server. The payChoice set by the popup's pay button then decides whether that order goes to
 * AlipayUtils (result back on pHandler) or to a second request, whose WeiXinOrderJson reply starts
 * weixinUtils. The popup's views are re-bound each time it opens and are read again when the
 * replies arrive.
 */
package com.pelrenor.walt_disney.ui.me.wallet;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrenor.walt_disney.BaseActivity;
import com.pelrenor.walt_disney.R;
import com.pelrenor.walt_disney.json.PersonalInfoJson;
import com.pelrenor.walt_disney.json.PublicJson;
import com.pelrenor.walt_disney.json.WalletRechargePayJson;
import com.pelrenor.walt_disney.json.WeiXinOrderJson;
import com.pelrenor.walt_disney.json.request.UserInfoRequestData;
import com.pelrenor.walt_disney.json.request.WalletRechargeRequestData;
import com.pelrenor.walt_disney.json.request.WeixinRequestData;
import com.pelrenor.walt_disney.ui.me.CommisionWithdrawActivity;
import com.pelrenor.walt_disney.utils.DialogUtils;
import com.pelrenor.walt_disney.utils.PayResult;
import com.pelrenor.walt_disney.utils.SystemContent;
import com.pelrenor.walt_disney.utils.ToastUtils;
import com.pelrenor.walt_disney.utils.order.AlipayUtils;
import com.pelrenor.walt_disney.utils.order.weixinUtils;
import com.pelrenor.walt_disney.utils.popupWindowUtils;
import com.pelrenor.walt_disney.web.protocal.ProtocalEngine;
import com.pelrenor.walt_disney.web.protocal.ProtocalEngineObserver;

public class MeWalletActivity extends BaseActivity implements View.OnClickListener, ProtocalEngineObserver {
	private TextView tvRemain, tvCommission;
	private RelativeLayout rlRecharge, rlWalletPopupMain, rlCommiss, rlAccount,rlAilpayWallet,rlWeixinWallet,rlConBtn;
	private LinearLayout llCommission;
	private View view,accountView;// 弹出
	private SharedPreferences sh;
	private int uid;
	private PersonalInfoJson personalJson;
	private PublicJson pubJson;
	private popupWindowUtils pupUtils;// 弹出
	private CheckBox cbAilpay,cbwinXin;
	private ImageView img_help,imgClose;
	private DialogUtils dialog;
	private Dialog diaHelp;
	private String uRank;
	private WalletRechargePayJson rechargeJson;
	private EditText etMoneyWithdraw;
	
	/**
	 * Given to DialogUtils for the help dialog; any message it gets dismisses that dialog.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
								diaHelp.dismiss();
		};
	};
	

	@Override
	public void TitleClick() {
		headerFirst.setOnClickListener(this);
		headerTitle.setText("我的钱包");
	}

	@Override
	public View getContentView() {
		return View.inflate(this, R.layout.me_wallet_main, null);
	}

	@Override
	public void init() {
		initView();
		initData();

	}

	private void initView() {
		tvRemain = (TextView) findViewById(R.id.tv_remain);
		tvCommission = (TextView) findViewById(R.id.tv_commission);

		rlRecharge = (RelativeLayout) findViewById(R.id.rl_recharge);
		rlRecharge.setOnClickListener(this);

		rlWalletPopupMain = (RelativeLayout) findViewById(R.id.rl_walletPopupMain);

		llCommission = (LinearLayout) findViewById(R.id.ll_commission);

		rlCommiss = (RelativeLayout) findViewById(R.id.rl_commission);
		rlCommiss.setOnClickListener(this);

		rlAccount = (RelativeLayout) findViewById(R.id.rl_account);
		rlAccount.setOnClickListener(this);
		img_help = (ImageView)findViewById(R.id.img_walletHelp);
	img_help.setOnClickListener(this);
	}

	private void initData() {

		sh = getSharedPreferences("SH", MODE_PRIVATE);
		uid = sh.getInt("uId", -1);
		uRank = sh.getString("user_rank", "");
		// Only the rank "0" hides these views; a missing rank reads as "" and so shows the help
		// icon and commission area.
		if (!uRank.equals("0")) {
			img_help.setVisibility(View.VISIBLE);
			llCommission.setVisibility(View.VISIBLE);

		}
		// Sent after the views are bound, because the reply writes straight into tvRemain and
		// tvCommission.
		getPersonalInfo();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_walletHelp:
			
			dialog = new DialogUtils(this, handler, 1089);
			diaHelp=	dialog.initDialog("代理商奖励政策", 
					"一、代理商充值奖励办法：\n 1、 充值1万  现金奖励1200元 \n 2、 充值2万  现金奖励2600元 \n 3、 充值10万 现金奖励15000元 \n 二、充值金额使用说明：" +
					" \n 1、代理商旗下会员购物可抵用充值金额的额度，本金随着会员购物逐步返还代理商; " +
					"\n 2、现金奖励+佣金可随时提现。 \n 三、代理商充值利润计算方法：\n 充值本金+现金奖励+佣金+连续一年平均每月分红 \n " +
					"例：战略伙伴充值1万可得：本金1万+现金奖励1200元+佣金（30%）+每月平均分红");

			diaHelp.show();
			break;

		case R.id.rl_recharge:
			// A new popup is inflated on each tap, and initPopupWin then repoints etMoneyWithdraw
			// and the checkboxes at it; later order replies read the amount from this latest
			// field.
			view = View.inflate(this, R.layout.wallet_pay_window, null);
			pupUtils = new popupWindowUtils(this, view, rlWalletPopupMain);
			pupUtils.sharedWindowBottom();
			initPopupWin();
		break;
		case R.id.rl_commission:
			Intent intent = new Intent(this, CommisionWithdrawActivity.class);
			// If the commission text does not parse, or no profile has arrived (not yet, or the
			// request failed), cash stays 0.0. For example, "12.50" gives 12.5.
			String amount = personalJson == null || personalJson.getData() == null ? null : personalJson.getData().getCommission();
			double cash = 0.0;
			try {
				cash = Double.parseDouble(amount);
			}catch (Exception ex){
				
			}
			intent.putExtra("cash",cash);
			startActivity(intent);
				
			break;
		case R.id.rl_account:
			// No "intent" extra is passed, so the account list opens in browse mode and returns
			// nothing.
			startActivity(new Intent(this, AccountListActivity.class));			
			break;
		case R.id.header_first:
			finish();
			break;
		case R.id.img_close:
			// This id belongs to the recharge popup, so the case is reached only while that popup
			// has been built.
			pupUtils.shared_popupWindow.dismiss();
			break;
		case R.id.rl_payWalletBtn:
			if (etMoneyWithdraw.getText().toString().trim().isEmpty()) {
				// payChoice holds either a payment method label or a prompt text. The order request
				// is sent in every case, even with an empty amount or no method chosen.
				payChoice="请输入提现额度";		
			} else if (cbAilpay.isChecked() || cbwinXin.isChecked()) {
				// If both boxes were somehow checked, the Alipay label wins; the row handlers
				// normally keep them exclusive.
				if (cbAilpay.isChecked()) {

					payChoice = "支付宝";

				} else{
					payChoice = "微信";

				}
			} else
				payChoice="请选择支付方式";
			// 提示信息在下单返回后显示
			getWalletOrderInfo();
	
			break;
		}

	}
	/**
	 * payChoice stays null until the pay button is first pressed, and it is reassigned before every
	 * 1073 request.
	 */
	private String payChoice;
	
	
	
	private void initPopupWin() {
		rlAilpayWallet = (RelativeLayout) view
				.findViewById(R.id.rl_ailpayWalletBtn);
		cbAilpay = (CheckBox) view.findViewById(R.id.cb_ailpay);
		cbwinXin= (CheckBox) view.findViewById(R.id.cb_weixin);
		imgClose= (ImageView) view.findViewById(R.id.img_close);
		imgClose.setOnClickListener(this);
		etMoneyWithdraw = (EditText) view.findViewById(R.id.et_moneyWithdraw);
		rlAilpayWallet.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checking one option clears the other; unchecking leaves both off, and a press of
				// pay then gives the "choose a method" prompt.
				cbAilpay.setChecked(!cbAilpay.isChecked());
				if (cbAilpay.isChecked())
					cbwinXin.setChecked(false);
			}
		});
		rlWeixinWallet = (RelativeLayout) view
				.findViewById(R.id.rl_weiXinWalletBtn);
		rlWeixinWallet.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cbwinXin.setChecked(!cbwinXin.isChecked());
				if (cbwinXin.isChecked())
				cbAilpay.setChecked(false);
			}
		});
		rlConBtn=(RelativeLayout) view.findViewById(R.id.rl_payWalletBtn);
		rlConBtn.setOnClickListener(this);
	}

	private void getPersonalInfo() {
		ProtocalEngine engine = new ProtocalEngine(this);
		engine.setObserver(this);
		UserInfoRequestData userData = new UserInfoRequestData();
		userData.user_id = uid;
		engine.startRequest(SystemContent.LOAD_PERSONAL_INFO, userData);

	}
	private void getWalletOrderInfo(){
		ProtocalEngine engine = new ProtocalEngine(this);
		engine.setObserver(this);
		WalletRechargeRequestData userData = new WalletRechargeRequestData();
		userData.user_id = uid+"";
		// The amount goes as raw trimmed text; the server parses or rejects it.
		userData.amound=etMoneyWithdraw.getText().toString().trim();
		userData.user_note=getResources().getString(R.string.app_name)+"充值";
		// The reply arrives as WalletRechargePayJson. Which payment path follows depends on
		// payChoice.
		engine.startRequest(SystemContent.RECHARGE_ORDER, userData);

	}

	@Override
	public void OnProtocalError(int errorCode) {

	}

	@Override
	public void OnProtocalFinished(Object obj) {
		// The else-if chain handles only the first matching reply class.
		if (obj != null && obj instanceof PersonalInfoJson) {
			personalJson = (PersonalInfoJson) obj;
			if (personalJson.getResult() == 0) {
				tvRemain.setText(personalJson.getData().getUser_money() + "元");
				tvCommission.setText(personalJson.getData().getCommission()
						+ "元");
			} else {
				ToastUtils.showToast(this, personalJson.getMessage());
			}
		} else if(obj != null && obj instanceof PublicJson){
			pubJson = (PublicJson) obj;
			if (pubJson.getResult() == 0) {
				pupUtils.shared_popupWindow.dismiss();
			} else {
				ToastUtils.showToast(this, pubJson.getMessage());
			}
			
		}else if(obj != null && obj instanceof WalletRechargePayJson){//充值下单返回
			rechargeJson=(WalletRechargePayJson) obj;
			if (rechargeJson.getResult() == 0) {
				// Compares against the exact labels assigned in onClick; any other value means a
				// prompt text.
				if (payChoice.equals("支付宝")) {
					String requestUrl=getResources().getString(R.string.tcp)+getResources().getString(R.string.Recharge);
					AlipayUtils autils=new AlipayUtils(pHandler);
					// The order reply's add_time serves as the order reference here, as it does
					// for getWeiXinData's order_sn; the amount is read again from the popup field.
					autils.initAlipayUtils(MeWalletActivity.this, "充值", "充值", etMoneyWithdraw.getText().toString().trim(), rechargeJson.getData().getAdd_time(), requestUrl);
					autils.pay();	
					// The popup closes and the balance reloads right after the SDK is launched,
					// before any payment result; pHandler reloads again on success.
					pupUtils.shared_popupWindow.dismiss();
					getPersonalInfo();
					
				}else if(payChoice.equals("微信")){
					getWeiXinData(rechargeJson.getData().getAdd_time());
				}else{
					// payChoice is a prompt here (empty amount or no method), so it is shown only
					// after the order reply.
					ToastUtils.showToast(this, payChoice);
				}
			
		} else {
			ToastUtils.showToast(this, rechargeJson.getMessage());
		}
		
	}else if(obj != null && obj instanceof WeiXinOrderJson){
		orderJson=(WeiXinOrderJson)obj;
		if (orderJson.getResult() == 0) {
		weixinUtils wxUtil=new weixinUtils(MeWalletActivity.this, orderJson.getData());
		// Payment starts only when weixinUtils reports the installed client as supported;
		// otherwise a version error is shown.
		if(wxUtil.isSupported()){
			wxUtil.pay();
			}
		else{
			ToastUtils.showToast(this, "微信版本错误");
		}
	}else {
		ToastUtils.showToast(this, orderJson.getMessage());
	}
	
}}
	/**
	 * Holds the latest WeChat order reply; it is replaced on each WeiXinOrderJson that arrives.
	 */
	private WeiXinOrderJson orderJson;

	/**
	 * Receives the Alipay SDK result posted by AlipayUtils; messages with any other what value are
	 * ignored.
	 */
	private Handler pHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SystemContent.SDK_PAY_FLAG:
				// msg.obj is taken to be the SDK's raw result string, which PayResult splits to
				// get the status.
				PayResult payResult = new PayResult((String) msg.obj);
				// 支付宝返回此次支付结果及加签
				payResult.getResult();

				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					ToastUtils.showToast(MeWalletActivity.this, "支付成功");
					// The balance is fetched again so the screen shows the recharged amount.
					getPersonalInfo();
				} else {
					// 判断resultStatus 为非9000则代表可能支付失败
					// “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
					if (TextUtils.equals(resultStatus, "8000")) {

					} else if (payResult.getResultStatus().equals("4000")) {
						
						ToastUtils.showToast(MeWalletActivity.this, "手机未安装支付宝app");
						//手机未安装支付宝
					} else {
						// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
						Toast.makeText(MeWalletActivity.this, "支付失败", Toast.LENGTH_SHORT)
								.show();

					}
				}
				break;

			default:
				break;
			}
		}
	};
	private void getWeiXinData(String order_sn) {
		ProtocalEngine engine = new ProtocalEngine(this);
		engine.setObserver(this);
		// 商品充值订单
		WeixinRequestData data = new WeixinRequestData();
		// The amount is read again from the popup field, so it must still hold the value the order
		// was placed with.
		data.setMoney(etMoneyWithdraw.getText().toString().trim());
		data.setDescribe(getResources().getString(R.string.app_name)+"充值");
		data.setOrder_sn(order_sn);
		engine.startRequest(SystemContent.WEIXIN_RECHARGE, data);
		}	
}
