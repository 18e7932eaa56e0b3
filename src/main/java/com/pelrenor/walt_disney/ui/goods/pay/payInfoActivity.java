/*
 * Checkout screen that totals the cart items passed in the "bundleBean" extra, shows the delivery
 * address, and lets the user pick a shipping method before building a PayOrderRequestData for
 * payShipping. The address comes either from the "SH" preferences in onResume or from a network
 * request answered in OnProtocalFinished. Shipping methods are fetched each time the bottom popup
 * opens, and the response fills the popup list, so the popup has to exist before that response
 * arrives. priceNum, shipPrice, shipData and aid are shared between the item click, the checkout
 * click and the response handler.
 */
package com.pelrenor.walt_disney.ui.goods.pay;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pelrenor.walt_disney.BaseActivity;
import com.pelrenor.walt_disney.R;
import com.pelrenor.walt_disney.adapter.OrderAdpater;
import com.pelrenor.walt_disney.adapter.PaymentTypeAdapter;
import com.pelrenor.walt_disney.adapter.entity.SelectStringEntity;
import com.pelrenor.walt_disney.db.dao.MySQLiteDAO;
import com.pelrenor.walt_disney.db.entity.OrderJsonString;
import com.pelrenor.walt_disney.db.entity.ShoppingEntity;
import com.pelrenor.walt_disney.json.MyAddressListJson;
import com.pelrenor.walt_disney.json.ShippingJson;
import com.pelrenor.walt_disney.json.data.MyAddressListData;
import com.pelrenor.walt_disney.json.data.ShippingData;
import com.pelrenor.walt_disney.json.request.PayOrderRequestData;
import com.pelrenor.walt_disney.json.request.UserInfoRequestData;
import com.pelrenor.walt_disney.ui.me.MeAddressActivity;
import com.pelrenor.walt_disney.utils.ActivityUtils;
import com.pelrenor.walt_disney.utils.SystemContent;
import com.pelrenor.walt_disney.utils.ToastUtils;
import com.pelrenor.walt_disney.utils.popupWindowUtils;
import com.pelrenor.walt_disney.web.protocal.ProtocalEngine;
import com.pelrenor.walt_disney.web.protocal.ProtocalEngineObserver;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class payInfoActivity extends BaseActivity implements View.OnClickListener,
		ProtocalEngineObserver {

	/**
	 * 支付插件状态 -1没有支付插件、0有支付插件、2需要升级
	 */
	public static final int PLUGIN_NOT_INSTALLED = -1;
	public static final int PLUGIN_VALID = 0;

	public static final int PLUGIN_NEED_UPGRADE = 2;

	private ListView setList;
	private TextView tvSetPrice;
	private LinearLayout llSetMain;
	private TextView tvAddress;
	private TextView tvName;
	private TextView tvPhone;
	private ListView list_shopping;
	private TextView tvPayShipping;
	private LinearLayout llPayShipping;
	private RelativeLayout rlSettlement;
	private View payView;
	private OrderAdpater adapter;
	private PaymentTypeAdapter payAdapter;
	private RelativeLayout rlPayMain;
	private popupWindowUtils utils;
	private double priceNum=0;
	private double orderPriceNum=0;
	private List<ShoppingEntity> dataList;
	private MySQLiteDAO dao;
	public ShippingJson shipJson;
	private ShippingData shipData;
	private SharedPreferences sh;
	/**
	 * User id read from preferences; -1 when none is stored, and it is sent as is in both the
	 * address request and the order.
	 */
	private int userid;
	/**
	 * Selected address id; -1 means no address, which blocks checkout, and it is refreshed in
	 * onResume and after the address response.
	 */
	private int aid;
	private GridView gridList;
	private PaymentTypeAdapter paymentAdapter;
	private MyAddressListJson addressJson;
	/**
	 * Shipping fee added to the shown total and to order_amount; set by the popup item click and 0
	 * until a chargeable method is picked.
	 */
	private double shipPrice=0;

	@Override
	public void TitleClick() {
		headerFirst.setOnClickListener(this);
		headerTitle.setText(getResources().getString(R.string.setlement));
	}

	@Override
	public View getContentView() {
		return View.inflate(this, R.layout.settlement_main, null);
	}

	@Override
	public void init() {
		initView();
		initData();
	}

	private void initView() {
		setList = (ListView) findViewById(R.id.list_settlement);
		tvSetPrice = (TextView) findViewById(R.id.tv_setPrice);
		llSetMain = (LinearLayout) findViewById(R.id.ll_setMain);
		llSetMain.setOnClickListener(this);

		tvAddress = (TextView) findViewById(R.id.tv_setAddress);
		tvName = (TextView) findViewById(R.id.tv_setAddName);
		tvPhone = (TextView) findViewById(R.id.tv_settlementPhone);

		rlSettlement = (RelativeLayout) findViewById(R.id.rl_settlement);
		rlSettlement.setOnClickListener(this);

		tvPayShipping = (TextView) findViewById(R.id.tv_payShipping);
		llPayShipping = (LinearLayout) findViewById(R.id.ll_payShipping);
		llPayShipping.setOnClickListener(this);

		rlPayMain = (RelativeLayout) findViewById(R.id.rl_payPopupMain);
	}

	private void initData() {
		sh = getSharedPreferences("SH", MODE_PRIVATE);
		// A missing key yields -1, the same sentinel that onResume and checkout test for.
		userid = sh.getInt("uId", -1);
		aid = sh.getInt("addId", -1);
		// The extra must hold a serialized List of ShoppingEntity under "bundleBean"; a missing
		// bundle or key fails here before any total is shown.
		dataList = (List<ShoppingEntity>) getIntent().getExtras()
				.getSerializable("bundleBean");
		dao = new MySQLiteDAO(this);
		// The region table is loaded once into a static list and reused by the address handler to
		// turn region ids into names.
		if (SystemContent.provinceList == null) {
			SystemContent.provinceList = dao.getAddressInfo();
		}
		// Price 10.5 × 2 plus 3 × 1 gives priceNum 24.0, shown as "￥24.0". orderPriceNum sums
		// market prices the same way. Sums are taken in decimals, so 19.9 × 3 gives 59.7.
		for (int i = 0; i < dataList.size(); i++) {
			priceNum = BigDecimal.valueOf(priceNum)
					.add(new BigDecimal(Float.toString(dataList.get(i).getPrice()))
					.multiply(BigDecimal.valueOf(dataList.get(i).getCount()))).doubleValue();
			orderPriceNum = BigDecimal.valueOf(orderPriceNum)
					.add(new BigDecimal(Float.toString(dataList.get(i).getMarketprice()))
					.multiply(BigDecimal.valueOf(dataList.get(i).getCount()))).doubleValue();
		}
		tvSetPrice.setText("￥" + priceNum);
		adapter = new OrderAdpater(this, dataList);
		setList.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_first:
			finish();
			break;
		case R.id.ll_setMain:
			// 地址选择
			ActivityUtils.startActivity(this, MeAddressActivity.class);
			break;
		case R.id.ll_payShipping:
			// 配送方式
			ShowPopupWindow();
			break;
		case R.id.rl_settlement:
			// 结算
			sh.getString("addName", "");
				// Checkout needs an address id and a chosen shipping method; each missing one
				// shows its own toast and nothing is sent.
				if (aid==-1) {
					ToastUtils.showToast(this, "请选择默认地址");
				} else if (shipData == null) {
					ToastUtils.showToast(this, "请选择配送方式");
				} else {
					List<OrderJsonString> list = new ArrayList<OrderJsonString>();
					// Each cart row becomes one OrderJsonString carrying id, name, count, prices
					// and attribute fields, in cart order.
					for (int i = 0; i < dataList.size(); i++) {
						OrderJsonString orderStr = new OrderJsonString();
						orderStr.setGoods_id(dataList.get(i).getGoods_id());
						orderStr.setGoods_attr(dataList.get(i)
								.getShopDescription());
						orderStr.setGoods_name(dataList.get(i).getTitle());
						orderStr.setGoods_number(dataList.get(i).getCount());
						orderStr.setGoods_price(dataList.get(i).getPrice());
						orderStr.setMarket_price(dataList.get(i)
								.getMarketprice());
						orderStr.setGoods_attr(dataList.get(i).getAttr());
						orderStr.setGoods_attr_id(dataList.get(i).getAttr_id());
						list.add(orderStr);
					}

					JSONObject jsonObj = new JSONObject();
					// The list is wrapped in a map only so fastjson serializes it; the wrapper is
					// cut off below.
					jsonObj.put(null, list);
					String jsonString = jsonObj.toString();
					// strip the {"null": wrapper and the closing brace, keeping only the array
					String jsonStr = jsonString.substring(6,
							jsonString.length() - 1);
					PayOrderRequestData payOrder = new PayOrderRequestData();
					payOrder.setUser_id(userid);
					payOrder.setShipping_id(shipData.shipping_id+"");
					payOrder.setShipping_name(shipData.shipping_name);
					payOrder.setGoods_amount(priceNum + "");
					// Total is subtotal plus the fee picked in the popup; 80.0 and 10.0 give the
					// string "90.0".
					payOrder.setOrder_amount(BigDecimal.valueOf(priceNum)
							.add(BigDecimal.valueOf(shipPrice))+"");
					payOrder.setPostscript("无");
					String fee="0";
					// configure index 0 holds the fee and index 1 the free-shipping threshold. The
					// fee is charged only when index 1 is named "free_money", has a value and the
					// subtotal is below it. Subtotal 120 with threshold 99 gives "0", and 80 gives
					// the index 0 value; any other case leaves "0".
					if (shipData.configure.get(1).name.equals("free_money")) {
						if (shipData.configure.get(1).value!=null) {
							double freeMoney=Double.parseDouble(shipData.configure.get(1).value);
							if (priceNum>=freeMoney) {
								fee="0";
							} else {
								fee=shipData.configure.get(0).value;
							}
						}
					}
					payOrder.setShipping_fee(fee);
					payOrder.setJson(jsonStr);

					Bundle bundle = new Bundle();
					bundle.putSerializable("bundleBean", payOrder);
					// The bundle reuses the "bundleBean" key, now holding the order request, and
					// this screen is finished once payShipping starts.
					ActivityUtils.startActivityAndFinishWithBean(this,
							payShipping.class, bundle);

				}
			break;
		default:
			break;
		}
	}


	/**
	 * @Title: ShowPopupWindow
	 * @Description: 打开PopupWindow
	 * @return void
	 */
	private void ShowPopupWindow() {
		// The overlay stays visible until an item click hides it and dismisses the popup.
		rlPayMain.setVisibility(View.VISIBLE);
		// Each opening inflates a fresh view and popup helper, so list_shopping is rebound and the
		// shipping list is fetched again.
		payView = View.inflate(this, R.layout.shipping_main, null);
		utils = new popupWindowUtils(this, payView, rlPayMain);
		utils.sharedWindowBottom();
		initPopupWin();
	}

	private void initPopupWin() {
		list_shopping = (ListView) payView.findViewById(R.id.list_shopping);
		// The request is asynchronous; its response sets the adapter on the list_shopping just
		// assigned.
		getShippingData();
		list_shopping.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Position indexes shipJson data directly, because the adapter rows were built
				// from that list in the same order.
				shipData = shipJson.getData().get(position);
				tvPayShipping.setText(shipData.shipping_name);
				tvPayShipping.setTextColor(getResources().getColor(
						R.color.pub_tltie));
				// A null or non-numeric fee at index 0 makes parseDouble throw here, while a null
				// threshold at index 1 is treated as no charge.
				double fee=Double.parseDouble(shipData.configure.get(0).value);
				String freeMoney=shipData.configure.get(1).value;
				// Shipping is charged only below the threshold, and not without one, as at checkout.
				// With fee 10, threshold 99 and subtotal 80, the label shows "￥90.0".
				if (freeMoney!=null && priceNum<Double.parseDouble(freeMoney)) {
					shipPrice=fee;
					tvSetPrice.setText("￥" + BigDecimal.valueOf(priceNum)
							.add(BigDecimal.valueOf(shipPrice)));
				} else {
					shipPrice=0;
					tvSetPrice.setText("￥" + priceNum);
				}
				rlPayMain.setVisibility(View.GONE);
				utils.shared_popupWindow.dismiss();
			}
		});

	}

	@Override
	protected void onResume() {
		sh = getSharedPreferences("SH", MODE_PRIVATE);
		// A stored address id fills the header from preferences without a request; this runs on
		// every return to the screen, so values saved under these keys while away are shown.
		if (sh.getInt("addId", -1) != -1) {
			tvAddress.setText("收货地址："+sh.getString("addAddress", null));
			aid=sh.getInt("addId", -1);
			tvName.setText(sh.getString("addName", null));
			tvPhone.setText(sh.getString("addPhone", null));
			tvName.setTextColor(getResources().getColor(R.color.black));
			tvAddress.setVisibility(View.VISIBLE);
			tvPhone.setVisibility(View.VISIBLE);
		} else {
			// With no stored address the default address is requested, and the response both fills
			// the header and saves it under the same keys.
			GetAddressInfo();
		}
		super.onResume();
	}

	/**
	 * @Title: GetAddressInfo
	 * @Description: 获取默认地址
	 * @return void
	 */
	private void GetAddressInfo() {
		// Posts the user id to the address list service; the reply arrives in OnProtocalFinished
		// as MyAddressListJson.
		ProtocalEngine engine = new ProtocalEngine(this);
		engine.setObserver(this);
		UserInfoRequestData userData = new UserInfoRequestData();
		userData.user_id = userid;
		engine.startRequest(SystemContent.MY_ADDRESS_LIST, userData);
	}

	/**
	 * @Title: getShippingData
	 * @Description: 获取配送方式
	 * @return void
	 */
	private void getShippingData() {
		ProtocalEngine engine = new ProtocalEngine(this);
		engine.setObserver(this);
		// The shipping list request carries no body; the reply arrives as ShippingJson.
		engine.startRequest(SystemContent.SHIPPING, null);
	}

	@Override
	public void OnProtocalProcess(Object obj) {

	}

	@Override
	public void OnProtocalFinished(Object obj) {
		// Responses are told apart by their type, and a result of 0 means success, anything else
		// shows the server message.
		if (obj != null && obj instanceof ShippingJson) {
			shipJson = (ShippingJson) obj;
			if (shipJson.getResult() == 0) {
				List<SelectStringEntity> strList=new ArrayList<SelectStringEntity>();
				for (int i = 0; i < shipJson.getData().size(); i++) {
					SelectStringEntity entity=new SelectStringEntity();
					entity.setContent(shipJson.getData().get(i).shipping_name);
					// Each row gets the method name and its free-shipping threshold (configure
					// index 1) for the adapter to show.
					entity.setMaxFreeShipping(shipJson.getData().get(i).configure.get(1).value);
					strList.add(entity);
				}
				payAdapter = new PaymentTypeAdapter(this, strList);
				list_shopping.setAdapter(payAdapter);
			} else {
				ToastUtils.showToast(this, shipJson.getMessage());
			}
		} else if (obj != null && obj instanceof MyAddressListJson) {
			addressJson = (MyAddressListJson) obj;
			if (addressJson.getResult() == 0) {
				String address = "";
				for (int z = 0; z < addressJson.getData().size(); z++) {
					// Only addresses flagged 1 are used; if several are flagged, each overwrites
					// the saved keys and views, so the last one wins.
					if (addressJson.getData().get(z).getDefaults() == 1) {
						// Province, city and district names are appended in that order with no
						// separator, then the street address; setting i to the size ends each loop
						// after its first match, and an id with no match adds nothing.
						for (int i = 0; i < SystemContent.provinceList.size(); i++) {
							if (addressJson.getData().get(z).getProvince() == SystemContent.provinceList
									.get(i).getRegion_id()) {
								address = address+SystemContent.provinceList
										.get(i).getRegion_name();
								i = SystemContent.provinceList.size();
							}
						}
						for (int i = 0; i < SystemContent.provinceList.size(); i++) {
							if (addressJson.getData().get(z).getCity() == SystemContent.provinceList
									.get(i).getRegion_id()) {
								address = address+SystemContent.provinceList
										.get(i).getRegion_name();
								i = SystemContent.provinceList.size();
							}
						}
						for (int i = 0; i < SystemContent.provinceList.size(); i++) {
							if (addressJson.getData().get(z).getDistrict() == SystemContent.provinceList
									.get(i).getRegion_id()) {
								address = address+SystemContent.provinceList
										.get(i).getRegion_name();
								i = SystemContent.provinceList.size();
							}
						}
						address = address+
								 addressJson.getData().get(z).getAddress();
						SharedPreferences.Editor edit=getSharedPreferences("SH", MODE_PRIVATE).edit();
						edit.putInt("addId", addressJson.getData().get(z).getAddress_id());
						edit.putString("addName", addressJson.getData().get(z).getConsignee());
						edit.putString("addPhone", addressJson.getData().get(z).getTel());
						edit.putString("addAddress", address);
						// commit writes synchronously, so the next onResume finds addId and takes
						// the preference branch instead of requesting again.
						edit.commit();
						aid=addressJson.getData().get(z).getAddress_id();
						tvAddress.setText("收货地址："+address);
						tvName.setText(addressJson.getData().get(z).getConsignee());
						tvPhone.setText(addressJson.getData().get(z).getTel());
						tvName.setTextColor(getResources().getColor(R.color.black));
						tvAddress.setVisibility(View.VISIBLE);
						tvPhone.setVisibility(View.VISIBLE);
					}
				}
			} else {
				// The generic failure message is replaced by a no-address notice before the toast.
				if (addressJson.getMessage().equals("失败")) {
					addressJson.setMessage("您没有地址信息");
				}
				ToastUtils.showToast(this, addressJson.getMessage());
			}
		}
	}

	@Override
	public void OnProtocalError(int errorCode) {

	}
	
	@Override
	protected void onDestroy() {
		Log.i("ww", "payInfoAct destroy");
		super.onDestroy();
	}

}
