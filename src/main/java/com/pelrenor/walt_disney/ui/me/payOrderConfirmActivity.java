/*
 * Lets the user pick a payment method for an existing order and pay it. On init it requests the
 * list of methods from the server, reads the order from the intent, and wires the list so that a
 * tap records the chosen kind in payType. The confirm button dispatches on payType to Alipay, a
 * WeChat order request or a balance payment. Every server reply comes back through
 * OnProtocalFinished, which tells replies apart by their class. The method list fills the adapter,
 * WeChat data starts the WeChat payment, and a balance reply opens the result screen.
 */
package com.pelrenor.walt_disney.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.pelrenor.walt_disney.BaseActivity;
import com.pelrenor.walt_disney.R;
import com.pelrenor.walt_disney.adapter.PaymentTypeAdapter;
import com.pelrenor.walt_disney.adapter.entity.SelectStringEntity;
import com.pelrenor.walt_disney.json.BalanceResponseData;
import com.pelrenor.walt_disney.json.OrdersResponseData;
import com.pelrenor.walt_disney.json.PaymentJson;
import com.pelrenor.walt_disney.json.WeiXinOrderJson;
import com.pelrenor.walt_disney.json.data.PaymentData;
import com.pelrenor.walt_disney.json.request.BalanceRequestData;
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

public class payOrderConfirmActivity extends BaseActivity implements View.OnClickListener, ProtocalEngineObserver{

	private ListView listPayConfirm;
	private RelativeLayout rlbtn;
	
	private List<SelectStringEntity> strList;
	private PaymentTypeAdapter adapter;
	
	private PaymentJson paymentJson;
	private PaymentData payData;
	
	private OrdersResponseData.Data orData;

	/**
	 * 0 means nothing payable is selected, 1 Alipay, 2 WeChat and 3 balance. The confirm button
	 * does nothing while it stays 0.
	 */
	private int payType;
	
	private WeiXinOrderJson orderJson;
	@Override
	public void TitleClick() {
		headerFirst.setOnClickListener(this);
		headerTitle.setText("选择支付方式");
	}

	@Override
	public View getContentView() {
		return View.inflate(this,R.layout.pay_order_confirm, null);
	}

	@Override
	public void init() {
		initView();
		initData();
	}
	
	private void initView()
	{
		listPayConfirm = (ListView)findViewById(R.id.list_payConfirm);
		
		
		rlbtn = (RelativeLayout)findViewById(R.id.rl_selectConfirmBtn);
		rlbtn.setOnClickListener(this);
	}
	
	private void initData()
	{
		
		// This only starts the request; strList, the adapter and paymentJson exist once the reply
		// reaches OnProtocalFinished.
		shippingOrder();


		Bundle bunble = getIntent().getExtras();
		
		if(bunble != null)
		{
			orData = (OrdersResponseData.Data) bunble.getSerializable("bundleBean");
		}
		
		listPayConfirm.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Clears every row's flag, then toggles the tapped row back on, so exactly one row
				// shows as chosen. With three rows and a tap on row 1, rows 0 and 2 end false and
				// row 1 ends true, even if it was already selected.
				for(int i=0;i<strList.size();i++)
				{
					strList.get(i).setShow(false);
					// Each pass sets payData to the tapped row, so it always ends as that row.
					payData = paymentJson.getData().get(position);
					if(i == position)
					{
						// Alipay and balance are recognised by display name and WeChat by pay_id
						// 6; a row matching none of these sets payType 0.
						if(payData.getPay_name().equals("支付宝"))
						{
							payType = 1;
						}else if(payData.getPay_id() == 6)
						{
							payType = 2;
						}else if(payData.getPay_name().equals("余额支付"))
						{
							payType = 3;
						}else
						{
							payType = 0;
						}
						
						strList.get(position).setShow(!strList.get(position).isShow());
						payData = paymentJson.getData().get(position);
					}
				}
				adapter.list = strList;
				adapter.notifyDataSetChanged();
			}
			
		});
	}
	
	
	/**
	 * 支付方式
	 */
	private void shippingOrder()
	{
		ProtocalEngine engine = new ProtocalEngine(this);
		engine.setObserver(this);
		engine.startRequest(SystemContent.PAYMENT, null);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_selectConfirmBtn:
			switch (payType) {
			case 1:
				// The subject is fixed text and the body is the order's postscript. The amount is
				// goods_amount and the order number is order_sn.
				new AlipayUtils(this, "商品支付", orData.postscript, orData.goods_amount, orData.order_sn, getResources().getString(R.string.alipay_goodsReturn)).pay();
				break;
			case 2:
				getWeiXinData(orData.order_sn);
				break;
			case 3:
				
				
				requestBalancePay();
				break;
			default:
				break;
			}
			break;
		case R.id.header_first:
			finish();
			break;
		default:
			break;
		}
	}


	@Override
	public void OnProtocalFinished(Object finished) {
		// One entity is built per returned method, in server order, so list positions match the
		// indexes into paymentJson.getData() used by the item click handler.
		if (finished != null && finished instanceof PaymentJson) {
			paymentJson = (PaymentJson)finished;
			if(paymentJson.getResult() == 0)
			{
				strList = new ArrayList<SelectStringEntity>();
				for(int i=0;i<paymentJson.getData().size();i++)
				{
					SelectStringEntity entity = new SelectStringEntity();
					entity.setContent(paymentJson.getData().get(i).getPay_name());
					entity.setShow(false);
					strList.add(entity);
				}
				this.adapter = new PaymentTypeAdapter(this,strList);
				listPayConfirm.setAdapter(adapter);
			}
			else {
				ToastUtils.showToast(this, paymentJson.getMessage());
			}
			
		}else if(finished != null && finished instanceof WeiXinOrderJson)
		{
			orderJson = (WeiXinOrderJson)finished;
			if(orderJson.getResult() == 0)
			{
				weixinUtils wxUtil = new weixinUtils(this, orderJson.getData());
				if(wxUtil.isSupported())
				{
					wxUtil.pay();
				}
				else {
					ToastUtils.showToast(this, "微信版本错误");
				}
			}
			else {
				ToastUtils.showToast(this, orderJson.getMessage());
			}
		}
		
		// This check is separate from the chain above. A balance reply toasts its message and
		// replaces this screen with PayResultActivity, passing success only when Result is the
		// string "0".
		if(finished != null && finished instanceof BalanceResponseData)
		{
			
			BalanceResponseData respdata = (BalanceResponseData)finished;
			ToastUtils.showToast(this, respdata.Message.toString());
			Intent intent = new Intent(payOrderConfirmActivity.this, PayResultActivity.class);
			if( respdata.Result.equals("0") ){//成功
				intent.putExtra("intent_pay_result", SystemContent.ORDER_PAY_SUCCESS);
			}else{//失败
				intent.putExtra("intent_pay_result", SystemContent.ORDER_PAY_FAIL);
			}
			cancelPb();
			startActivity(intent);
			finish();
		}
	}

	
	
	private void getWeiXinData(String order_sn)
	{
		ProtocalEngine engine = new ProtocalEngine(this);
		engine.setObserver(this);
		WeixinRequestData raw = new WeixinRequestData();
		// The WeChat request uses the order's amount and takes its postscript as the description.
		// It goes to WINXIN_ORDER, not the join endpoint used by SelectPayTypeActivity.
		raw.setMoney(orData.goods_amount);
		raw.setDescribe(orData.postscript);
		raw.setOrder_sn(order_sn);
		engine.startRequest(SystemContent.WINXIN_ORDER, raw);
	}
	
	
	/**
	 * 余额支付
	 */
	public void requestBalancePay()
	{
		ProtocalEngine engine = new ProtocalEngine(this);
		engine.setObserver(this);
		BalanceRequestData raw = new BalanceRequestData();
		// user_id is sent as text, while the amount and the order number are copied straight from
		// the order.
		raw.user_id = orData.user_id + "";
		raw.money = orData.goods_amount;
		raw.order_sn = orData.order_sn;
		engine.startRequest(SystemContent.BALANCE, raw);
		
	}

}
