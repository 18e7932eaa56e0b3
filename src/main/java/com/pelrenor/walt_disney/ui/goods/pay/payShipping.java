/*
 * Lets the user pick a payment method for an order passed in as a PayOrderRequestData, then runs
 * the chosen payment through a chain of server requests. On start it shows the order amount and
 * asks for the method list. That reply builds the list and sends a user-info request, whose reply
 * fills in the balance and commission figures. A tap stores the method and a payType, and the
 * confirm button writes the method into the order and sends it. The AlipayJson reply carries the
 * order_sn each branch uses: it starts AlipayUtils, requests a WeiXin order, or requests a balance
 * payment whose reply opens the result screen.
 */
package com.pelrenor.walt_disney.ui.goods.pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrenor.walt_disney.BaseActivity;
import com.pelrenor.walt_disney.R;
import com.pelrenor.walt_disney.adapter.PaymentTypeAdapter;
import com.pelrenor.walt_disney.adapter.entity.SelectStringEntity;
import com.pelrenor.walt_disney.json.AlipayJson;
import com.pelrenor.walt_disney.json.BalanceResponseData;
import com.pelrenor.walt_disney.json.PaymentJson;
import com.pelrenor.walt_disney.json.PersonalInfoJson;
import com.pelrenor.walt_disney.json.WeiXinOrderJson;
import com.pelrenor.walt_disney.json.data.PaymentData;
import com.pelrenor.walt_disney.json.request.BalanceRequestData;
import com.pelrenor.walt_disney.json.request.PayOrderRequestData;
import com.pelrenor.walt_disney.json.request.UserInfoRequestData;
import com.pelrenor.walt_disney.json.request.WeixinRequestData;
import com.pelrenor.walt_disney.utils.SystemContent;
import com.pelrenor.walt_disney.utils.ToastUtils;
import com.pelrenor.walt_disney.utils.order.AlipayUtils;
import com.pelrenor.walt_disney.utils.order.PayResultActivity;
import com.pelrenor.walt_disney.utils.order.weixinUtils;
import com.pelrenor.walt_disney.web.protocal.ProtocalEngine;
import com.pelrenor.walt_disney.web.protocal.ProtocalEngineObserver;

import java.util.ArrayList;
import java.util.List;

public class payShipping extends BaseActivity implements OnClickListener,
		ProtocalEngineObserver {

	private RelativeLayout rlSelectOrderBtn;
	private ListView listOrder;
	private PaymentTypeAdapter adapter;
	private List<SelectStringEntity> strList;
	private TextView tvPrice;
	/**
	 * Method list from the server; its data indexes line up with strList and the list rows, which
	 * both the tap handler and the user-info handler rely on.
	 */
	private PaymentJson paymentJson;
	/**
	 * Kept after the order reply so requestBalancePay can read its order_sn.
	 */
	private AlipayJson alipayJson;
	private WeiXinOrderJson orderJson;
	/**
	 * Order from the launching intent; pay_id and pay_name are filled in on confirm, before it is
	 * sent.
	 */
	private PayOrderRequestData payOrderData;
	/**
	 * Method of the last tapped row; null until the first tap, which is what blocks confirm.
	 */
	private PaymentData payData;
	/**
	 * 1, 2 or 3 picks the branch taken when the order reply arrives; 0 before any tap, or when the
	 * last tapped item matches none of the three rules.
	 */
	private int payType;
	private PersonalInfoJson personalJson;

	@Override
	public void TitleClick() {
		headerTitle.setText(getResources().getString(R.string.select_order));
		headerFirst.setOnClickListener(this);
	}

	@Override
	public View getContentView() {
		return View.inflate(this, R.layout.pay_select_order_type, null);
	}

	@Override
	public void init() {
		initView();
		initData();
	}

	private void initView() {
		tvPrice = (TextView) findViewById(R.id.tv_selectOrderPrice);
		rlSelectOrderBtn = (RelativeLayout) findViewById(R.id.rl_selectOrderBtn);
		rlSelectOrderBtn.setOnClickListener(this);
		listOrder = (ListView) findViewById(R.id.list_selectOrder);
	}

	private void initData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// The order arrives under the key "bundleBean"; its amount is shown as given before
			// the method list is requested.
			payOrderData = (PayOrderRequestData) bundle.getSerializable("bundleBean");
			tvPrice.setText(payOrderData.getOrder_amount());
			shippingOrder();
		}

		listOrder.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Clears every row's mark and, at the tapped row, flips the mark it just cleared,
				// so the tapped row always ends marked and is the only one; e.g. tapping row 2
				// after row 0 leaves only row 2 marked.
				for (int i = 0; i < strList.size(); i++) {
					strList.get(i).setShow(false);
					payData = paymentJson.getData().get(position);
					if (i == position) {
						// Matched by display name except the second case, which is matched by
						// pay_id 6; the first rule that fits wins. A method matching none of them
						// sets payType 0.
						if (payData.getPay_name().equals("支付宝")) {
							payType = 1;
						} else if (payData.getPay_id() == 6) {
							payType = 2;
						} else if (payData.getPay_name().equals("余额支付")) {
							payType = 3;
						} else {
							payType = 0;
						}
						strList.get(position).setShow(
								!strList.get(position).isShow());
						payData = paymentJson.getData().get(position);
					}
				}
				adapter.list = strList;
				adapter.notifyDataSetChanged();
			}
		});
	}

	private void getPersonalInfo() {
		ProtocalEngine mProEng = new ProtocalEngine(this);
		mProEng.setObserver(this);
		UserInfoRequestData userData = new UserInfoRequestData();
		userData.user_id = payOrderData.getUser_id();
		mProEng.startRequest(SystemContent.LOAD_PERSONAL_INFO, userData);
	}

	private void shippingOrder() {
		ProtocalEngine mProEng = new ProtocalEngine(this);
		mProEng.setObserver(this);
		mProEng.startRequest(SystemContent.PAYMENT, null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_selectOrderBtn:
			// payData stays null until a row is tapped, so confirm first asks for a method.
			if (payData == null) {
				ToastUtils.showToast(this, "请选择支付方式");
			} else {
				initPb("");
				showPb();
				// The chosen method goes into the order before it is sent, and
				// payOrderData.getPay_name() is later passed to AlipayUtils.
				payOrderData.setPay_id(payData.getPay_id());
				payOrderData.setPay_name(payData.getPay_name());
				getOrderData();
			}

			break;
		case R.id.header_first:

			finish();
			break;
		}
	}

	private void getOrderData() {
		ProtocalEngine mProEng = new ProtocalEngine(this);
		mProEng.setObserver(this);
		mProEng.startRequest(SystemContent.PAY_ORDER_INFO, payOrderData);
	}

	private void getWeiXinData(String order_sn) {
		ProtocalEngine mProEng = new ProtocalEngine(this);
		mProEng.setObserver(this);
		WeixinRequestData weixin = new WeixinRequestData();
		// Builds the request from the order amount, a description made of the app name plus a
		// fixed suffix, and the order_sn taken from the order reply.
		weixin.setMoney(payOrderData.getOrder_amount());
		weixin.setDescribe(getResources().getString(R.string.app_name) + "商品支付");
		weixin.setOrder_sn(order_sn);
		mProEng.startRequest(SystemContent.WINXIN_ORDER, weixin);
	}

	@Override
	public void OnProtocalProcess(Object msg) {

	}

	@Override
	public void OnProtocalFinished(Object msg) {
		// One observer serves every request on this screen, so replies are told apart by their
		// class; a null msg matches no branch.
		if (msg != null && msg instanceof PaymentJson) {
			paymentJson = (PaymentJson) msg;
			if (paymentJson.getResult() == 0) {
				strList = new ArrayList<SelectStringEntity>();
				for (int i = 0; i < paymentJson.getData().size(); i++) {
					SelectStringEntity entity = new SelectStringEntity();
					entity.setContent(paymentJson.getData().get(i).getPay_name());
					entity.setShow(false);
					strList.add(entity);
				}
				adapter = new PaymentTypeAdapter(this, strList);
				listOrder.setAdapter(adapter);
				// The user-info request goes out only after strList and the adapter exist, because
				// its reply writes prices into them.
				getPersonalInfo();
			} else {
				ToastUtils.showToast(this, paymentJson.getMessage());
			}
		} else if (msg != null && msg instanceof AlipayJson) {
			alipayJson = (AlipayJson) msg;
			if (alipayJson.getResult() == 0) {
				// payType from the last tap picks the next step; 0 matches no case.
				switch (payType) {
				case 1:
					AlipayUtils alipayUtil = new AlipayUtils(this,
							payOrderData.getPay_name(),
							payOrderData.getPostscript(),
							payOrderData.getOrder_amount(),
							alipayJson.getData().getOrder_sn(),
							getResources().getString(R.string.alipay_goodsReturn));
					alipayUtil.pay();
					break;
				case 2:
					getWeiXinData(alipayJson.getData().getOrder_sn());
					break;
				case 3:
					requestBalancePay();
					break;
				}
			} else {
				cancelPb();
				ToastUtils.showToast(this, alipayJson.getMessage());
			}
		} else if (msg != null && msg instanceof WeiXinOrderJson) {
			orderJson = (WeiXinOrderJson) msg;
			if (orderJson.getResult() == 0) {
				weixinUtils weixinUtil = new weixinUtils(this, orderJson.getData());
				if (weixinUtil.isSupported()) {
					weixinUtil.pay();
				} else {
					cancelPb();
					ToastUtils.showToast(this, "微信版本错误");
				}
			} else {
				cancelPb();
				ToastUtils.showToast(this, orderJson.getMessage());
			}
		}

		// Balance result: the server message is toasted and the result screen always opens, with
		// success only when Result is the string "0". This screen then closes.
		if (msg != null && msg instanceof BalanceResponseData) {
			BalanceResponseData respdata = (BalanceResponseData) msg;
			ToastUtils.showToast(this, respdata.Message.toString());
			Intent intent = new Intent(this, PayResultActivity.class);
			if(respdata.Result.equals("0")){
				intent.putExtra("intent_pay_result", SystemContent.ORDER_PAY_SUCCESS);
			}else{
				intent.putExtra("intent_pay_result", SystemContent.ORDER_PAY_FAIL);
			}
			
			cancelPb();
			startActivity(intent);
			finish();
		}else if(msg != null && msg instanceof PersonalInfoJson){
			personalJson = (PersonalInfoJson) msg;
			if(personalJson.getResult() == 0){
				// Index i addresses both strList and the paymentJson data, which were built in the
				// same order; rows named for balance or commission get the user's money or
				// commission as their price, and other rows are left unchanged.
				for(int i = 0; i< strList.size(); i ++){
					if(paymentJson.getData().get(i).getPay_name().equals("余额支付")){
						strList.get(i).setPrice(personalJson.getData().getUser_money());
					}
					if(paymentJson.getData().get(i).getPay_name().equals("佣金支付")){
						strList.get(i).setPrice(personalJson.getData().getCommission());
					}
					adapter.list = strList;
					adapter.notifyDataSetChanged();
				}
			}else{
				ToastUtils.showToast(this, personalJson.getMessage());
			}
		}
	}

	/**
	 * Needs alipayJson from the order reply for its order_sn, so it is called from that reply's
	 * branch.
	 */
	public void requestBalancePay(){
		ProtocalEngine mProEng = new ProtocalEngine(this);
		mProEng.setObserver(this);
		BalanceRequestData balance = new BalanceRequestData();
		balance.user_id = payOrderData.getUser_id() + "";
		balance.money = payOrderData.getOrder_amount();
		balance.order_sn = alipayJson.getData().getOrder_sn();
		mProEng.startRequest(SystemContent.BALANCE, balance);
	}
	
	@Override
	public void OnProtocalError(int errorCode) {
		// A failed request of any kind on this screen (list, user info, order or payment) lands
		// here, hides the progress and shows one generic failure toast.
		cancelPb();
		ToastUtils.showToast(this, "支付失败");
	}
}
