/*
 * Lets the user pay a join order with Alipay or WeChat Pay. The order, the filled-in join form and
 * the price arrive as intent extras. Two rows toggle the selected icon and record the choice, and
 * the pay button checks the extras before paying. Alipay is handed straight to AlipayUtils. WeChat
 * first asks the server for order data through ProtocalEngine, and this activity, as the observer,
 * passes a successful reply on to weixinUtils.
 */
package com.pelrenor.walt_disney.ui.me;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelrenor.walt_disney.BaseActivity;
import com.pelrenor.walt_disney.R;
import com.pelrenor.walt_disney.json.WeiXinOrderJson;
import com.pelrenor.walt_disney.json.data.JoinUsSubmitData;
import com.pelrenor.walt_disney.json.request.JoinUsRequestData;
import com.pelrenor.walt_disney.json.request.WeixinRequestData;
import com.pelrenor.walt_disney.utils.SystemContent;
import com.pelrenor.walt_disney.utils.ToastUtils;
import com.pelrenor.walt_disney.utils.order.AlipayUtils;
import com.pelrenor.walt_disney.utils.order.weixinUtils;
import com.pelrenor.walt_disney.web.protocal.ProtocalEngine;
import com.pelrenor.walt_disney.web.protocal.ProtocalEngineObserver;

public class SelectPayTypeActivity extends BaseActivity implements View.OnClickListener,ProtocalEngineObserver{

	
	private RelativeLayout rlAilpay;
	private RelativeLayout rlWeixin;
	private RelativeLayout rlBtn;
	
	private ImageView imgAilpay,imgWeixin;
	
	
	/**
	 * 0 means Alipay and 1 means WeChat. As an int field it starts at 0, so pressing pay without
	 * choosing a row takes the Alipay path even though no icon is shown as selected.
	 */
	private int iType;


	private JoinUsSubmitData subData;
	private JoinUsRequestData joinData;

	private String price;
	
	private WeiXinOrderJson weixinJson;
	@Override
	public void TitleClick() {
		headerFirst.setOnClickListener(this);
		headerTitle.setText("选择支付");
	}

	@Override
	public View getContentView() {
		return View.inflate(this,R.layout.select_pay_type_item, null);
	}

	@Override
	public void init() {
		initView();
		initData();
	}
	
	private void initView()
	{
		rlAilpay = (RelativeLayout)findViewById(R.id.rl_alipaySelect);
		rlWeixin = (RelativeLayout)findViewById(R.id.rl_weixinSelect);
		rlBtn = (RelativeLayout)findViewById(R.id.rl_selectPayBtn);
		
		rlAilpay.setOnClickListener(this);
		rlWeixin.setOnClickListener(this);
		rlBtn.setOnClickListener(this);
		
		imgAilpay = (ImageView)findViewById(R.id.img_AliImage);
		imgWeixin = (ImageView)findViewById(R.id.img_weixinPayImage);
	}
	
	private void initData()
	{
		Bundle bundle = getIntent().getExtras();
		// With no extras, all three fields stay null and the pay button only shows the price error
		// toast.
		if(bundle != null)
		{
			joinData = (JoinUsRequestData)bundle.getSerializable("joinList");
			subData = (JoinUsSubmitData)bundle.getSerializable("orderid");
			price = bundle.getString("price");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_first:
			finish();
			break;
		case R.id.rl_alipaySelect:
			iType = 0;
			imgAilpay.setSelected(true);
			imgWeixin.setSelected(false);
			break;
		case R.id.rl_weixinSelect:
			iType = 1;
			imgAilpay.setSelected(false);
			imgWeixin.setSelected(true);
			break;
		case R.id.rl_selectPayBtn:
			// Checks run in the order price, order, form, and each stops at the first missing
			// value with its own toast.
			if(price == null)
			{
				ToastUtils.showToast(this, "金额不能为空");
				break;
			}
			else if(subData == null)
			{
				ToastUtils.showToast(this, "订单获取失败");
				break;
			}else if(joinData == null)
			{
				ToastUtils.showToast(this, "填写获取失败");
				break;
			}
			
			if(iType == 0)
			{
				// The join type name is passed as both the first and second text argument, and the
				// return address is taken from a string resource.
				new AlipayUtils(this,joinData.typename,joinData.typename,price,subData.ordernum, getResources().getString(R.string.alipay_joinReturn)).pay();	
			}
			else {
				getWeiXinData(subData.ordernum);
			}
			
			break;

		default:
			break;
		}
	}

	private void getWeiXinData(String ordernum)
	{
		ProtocalEngine engine = new ProtocalEngine(this);
		engine.setObserver(this);
		WeixinRequestData raw = new WeixinRequestData();
		raw.setMoney(price);
		raw.setDescribe("加盟");
		raw.setOrder_sn(ordernum);
		// The reply arrives later in OnProtocalFinished or OnProtocalError, not as a return value.
		engine.startRequest(SystemContent.WINXIN_JOIN, raw);
	}


	@Override
	public void OnProtocalProcess(Object process) {
		
	}

	@Override
	public void OnProtocalFinished(Object finished) {
				// Only WeChat order replies are handled here. Result 0 means the server produced
				// pay data; any other result shows the server's message.
				if (finished != null && finished instanceof WeiXinOrderJson) 
				{
					weixinJson = (WeiXinOrderJson) finished;
					if(weixinJson.getResult() == 0)
					{
						weixinUtils wxUtil = new weixinUtils(this, weixinJson.getData());
						// If the installed WeChat can't pay, a version error toast is shown
						// instead.
						if(wxUtil.isSupported())
						{
							wxUtil.pay();
						}
						else {
							ToastUtils.showToast(this, "微信版本错误");
						}
					}
					else {
						ToastUtils.showToast(this, weixinJson.getMessage());
					}
				}
	}

	@Override
	public void OnProtocalError(int error) {
		// Every error code ends in the same generic payment failure toast.
		ToastUtils.showToast(this, "支付失败");
	}

}
