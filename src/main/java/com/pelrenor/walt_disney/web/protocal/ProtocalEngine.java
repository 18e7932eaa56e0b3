/*
 * Turns a numeric schema code and a typed request object into an HTTP call to one of many server
 * endpoints, then hands the parsed reply or an error code to a single observer. startRequest
 * records the code in curSchema and picks a builder method; most builders join the tcp string
 * resource with an endpoint path into requestUrl, turn the request object into a form map through
 * ProtocalConstrustor and POST it, while the rest GET a fixed URL. The xUtils callbacks run
 * requestFinished, which switches on the same curSchema to choose a ProtocalParser method and
 * calls OnProtocalFinished; empty bodies, parse exceptions and network failures become ERROR_*
 * codes. Because curSchema and requestUrl are overwritten by every call, one engine should carry
 * one request at a time, and setObserver must come first for anything to be delivered. The
 * province list reply is parsed on a background thread and written to SQLite.
 */
package com.pelrenor.walt_disney.web.protocal;

import android.content.Context;

import com.pelrenor.walt_disney.R;
import com.pelrenor.walt_disney.db.dao.MySQLiteDAO;
import com.pelrenor.walt_disney.json.ProvinceJson;
import com.pelrenor.walt_disney.json.UserIconReqData;
import com.pelrenor.walt_disney.json.request.AccountDelRequestData;
import com.pelrenor.walt_disney.json.request.AddressSubmitRequestData;
import com.pelrenor.walt_disney.json.request.BackVerificationRequestData;
import com.pelrenor.walt_disney.json.request.BalanceRequestData;
import com.pelrenor.walt_disney.json.request.BoutiqueRequestData;
import com.pelrenor.walt_disney.json.request.CollectionRegisterData;
import com.pelrenor.walt_disney.json.request.ConfirmReceiveRequestData;
import com.pelrenor.walt_disney.json.request.GoodsDetailsRequestData;
import com.pelrenor.walt_disney.json.request.GoodsListRequestData;
import com.pelrenor.walt_disney.json.request.JoinUsRequestData;
import com.pelrenor.walt_disney.json.request.LoginRequestData;
import com.pelrenor.walt_disney.json.request.MyAllyRequestData;
import com.pelrenor.walt_disney.json.request.OrderCancelRequestData;
import com.pelrenor.walt_disney.json.request.OrdersRequestData;
import com.pelrenor.walt_disney.json.request.PayOrderRequestData;
import com.pelrenor.walt_disney.json.request.RegisterRequestData;
import com.pelrenor.walt_disney.json.request.StockBookRequestData;
import com.pelrenor.walt_disney.json.request.UserInfoRequestData;
import com.pelrenor.walt_disney.json.request.WalletRechargeRequestData;
import com.pelrenor.walt_disney.json.request.WeixinRequestData;
import com.pelrenor.walt_disney.json.request.WithDrawRequestData;
import com.pelrenor.walt_disney.json.request.withdrawalsRequestData;
import com.pelrenor.walt_disney.utils.SystemContent;
import com.pelrenor.walt_disney.web.protocal.utils.ProtocalConstrustor;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.Map;

//处理请求数据
public class ProtocalEngine {
	/**
	 * Used for every URL resource lookup and passed to each parser and to the database helper, so
	 * the engine holds this Context for as long as it exists.
	 */
	private Context context;

	/**
	 * Every GET and POST in this class goes through this one client from RequestManager.
	 */
	private HttpUtils mHttpUtils = null;
	/**
	 * Only receiver of results and errors; most delivery points check it for null, but the success
	 * calls inside requestFinished do not.
	 */
	private ProtocalEngineObserver observer = null;
	/**
	 * Written before sending and read only when the reply arrives; if startRequest is called again
	 * before the first reply returns, the first reply is parsed with the second schema's parser.
	 */
	private int curSchema;
	/**
	 * Holds the last form map built; each builder method stores its map here and passes the same
	 * map to startHttpRequestPost.
	 */
	private Map<String,String> sendDataMap = null;
	private Map<String,Object> sendStrAndFile = null;
	/**
	 * Both POST helpers read this field instead of taking a URL argument, so every builder must
	 * assign it before posting. Example: with tcp resolving to a base B and login_url to a path L,
	 * a login posts to B + L.
	 */
	private String requestUrl = "";
	/**
	 * Assigned only inside AddressThread.run, where a new DAO is made for each province reply.
	 */
	private MySQLiteDAO dao;

	public ProtocalEngine(Context context) {
		this.context = context;
		// In a new object the field is still null here, so the check always passes and the client
		// is fetched once per engine.
		if (mHttpUtils == null)
			mHttpUtils = RequestManager.getHttpUtils();
	}

	public void setObserver(ProtocalEngineObserver observer) {
		// Callbacks read this field when the reply arrives, not when the request is sent, so
		// replacing the observer mid-request sends the pending result to the new one.
		this.observer = observer;
	}

	//开始请求
	public void startRequest(int schema, Object requestObj) {
		// Stored before dispatch because requestFinished switches on this same value to choose a
		// parser. Each handler casts requestObj to its own request type, so a wrong type throws
		// ClassCastException straight back to the caller before anything is sent.
		curSchema = schema;
		// Codes not listed here fall to default and do nothing: no request goes out and the
		// observer hears nothing. Banner, star people, gifts, payment, shipping, the city list and
		// the VIP sum ignore requestObj, so null is accepted for those.
		switch (schema) {
		// This code and the next post to the same index_boutique_list endpoint; they differ only
		// in the form builder and in the parser chosen later.
		case SystemContent.INDEX_HORIZONTAL_WONDERFUL:
			requestWibderfulData(requestObj);//最新列表
			break;
		case SystemContent.INDEX_HORIZONTAL_UNMISSABLE:
			requestUnmissableData(requestObj);//首页必看列表
			break;

		case SystemContent.INDEX_BANNER:
			requestBannerData(requestObj);//首页广告轮播图
			break;
		case SystemContent.INDEX_STARPEOPLE:
			requestStarPeopleData(requestObj);//首页明星人物
			break;
		case SystemContent.RETURN_PASSWORD:
			requestBackPasswordData(requestObj);//密码重置
			break;
		case SystemContent.BACK_VERIFICATION:
			requestBackVerificationData(requestObj);//忘记密码
			break;
		case SystemContent.LOGIN:
			requestLoginData(requestObj);//登录
			break;
		case SystemContent.REISTER_VERIFICATION:
			requestVerRegusterData(requestObj);//注册请求验证码
			break;
		case SystemContent.REISTER_INFO:
			requestRegusterData(requestObj);//注册
			break;
		case SystemContent.INDEX_GIFTS:
			requestGiftsData();
			break;
		case SystemContent.GOODS_LIST:
			requestGoodsListData(requestObj);//首页主题展示列表
			break;
		case SystemContent.LOAD_PERSONAL_INFO:
			requestPersonalData(requestObj);//获取个人信息
			break;
		case SystemContent.GOOD_SET_COLLECTION:
			requestSetCollectionData(requestObj);//加入收藏
			break;
		case SystemContent.COLLECTION_LIST:
			requestCollectionData(requestObj);//收藏列表
			break;
		case SystemContent.GOODS_DETAILS_INFO:
			requestGoodsDetailsData(requestObj);//立即购买收藏关注的下单
			break;
		case SystemContent.USER_UP_NAME:
			requestNameData(requestObj);//修改nick_name
			break;
		case SystemContent.USER_UP_IPCARD:
			requestIpCardData(requestObj);//修改生日
			break;
		case SystemContent.USER_UP_SEX:
			requestSexData(requestObj);//修改性别
			break;
		case SystemContent.MY_ADDRESS_LIST:
			requestMyAddressData(requestObj);//我的地址列表
			break;
		case SystemContent.DISNEY_ADDRESS:
			requestMyAddressCityData(requestObj);//收货城市列表
			break;
		case SystemContent.ADDRESS_SUBMIT:
			requestAddressSubmitData(requestObj);//添加收货地址
			break;
		case SystemContent.ADDRESS_UPDATE:
			requestAddressUpdateData(requestObj);//编辑收货地址
			break;
		case SystemContent.ADDRESS_DELETE:
			requestAddressDeleteData(requestObj);//删除收货地址
			break;
		case SystemContent.ADDRESS_DEFAULT_UPDATE:
			requestAddressDefaultData(requestObj);//默认收货地址
			break;
		// Deleting a collection entry uses the same form builder as adding one; only the endpoint
		// differs.
		case SystemContent.DEL_COLLECTION:
			requestDelCollectionData(requestObj);//删除收藏
			break;
		case SystemContent.PAYMENT:
			requestPaymentData();//获取支付方式
			break;
		case SystemContent.SHIPPING:
			requestShippingData();//获取配送方式
			break;
		case SystemContent.JOIN_US_SUBMIT:
			requestJoinUsSubmitData(requestObj);//提交申请加盟资料
			break;
		case SystemContent.PAY_ORDER_INFO:
			requestOrderInfo(requestObj);//提交订单
			break;
		case SystemContent.MY_ORDERS:
			requestMyOrdersData(requestObj);//我的订单
			break;
		case SystemContent.CANCEL_ORDER:
			requestOrderCancelData(requestObj);//取消订单
			break;
		case SystemContent.CONFIRM_RECEIVE:
			requestConfirmReceiveData(requestObj);//确认收货
			break;
		case SystemContent.MY_ALLY:
			requestMyAllyData(requestObj);//我的盟友
			break;
		// This order, the join payment and WEIXIN_RECHARGE all use the WinxinPayInfo builder and
		// the ParseWinxinPayOrder parser; the URL alone tells them apart.
		case SystemContent.WINXIN_ORDER:
			requestWinXinPayData(requestObj);//微信支付订单
			break;
		case SystemContent.WALLET_MAIN:
			requestRechargeData(requestObj);//支付宝充值接口
			break;
		case SystemContent.ACCOUNT_LIST:
			requestAccountListData(requestObj);//会员提现账号列表显示
			break;
		case SystemContent.ACCOUNT_DEL:
			requestAccountDelData(requestObj);//删除提现账号
			break;
		case SystemContent.WITHDRAW:
			requestWithdrawData(requestObj);//提现请求
			break;
		case SystemContent.BALANCE:
			requestBalanceData(requestObj);//我的余额
			break;
		case SystemContent.STOCK_BOOKING:
			requestStockBookData(requestObj);//进货预约
			break;
		case SystemContent.WINXIN_JOIN:
			requestJoinWinXinPayData(requestObj);//加盟支付
			break;
		case SystemContent.RECHARGE_ORDER:
			requestRechargeOrderData(requestObj);//充值
			break;
		case SystemContent.WEIXIN_RECHARGE:
			requestWinXinData(requestObj);//立即支付
			break;
		case SystemContent.USER_ICON:
			requestIconData(requestObj);//上传头像
			break;
		case SystemContent.VIP_SUM:
			requestVIPSumData();//VIP购买总额
			break;
		// An unknown code leaves curSchema set to it, so a late reply from an earlier request
		// would also hit requestFinished's default and be dropped.
		default:
			break;
		}
	}


	/**
	 * 获取VIP初始购买金额
	 */
	private void requestVIPSumData() {
		// Plain GET with no body; the reply goes to ParseVIPSUMOrder.
		requestUrl = context.getResources().getString(R.string.tcp)
				+context.getResources().getString(R.string.VIP_sum);
		startHttpRequestGet(requestUrl);
		
	}


	/**
	 * 修改生日
	 * @param object
	 */
	private void requestIpCardData(Object object) {
		// Birthday, sex and nickname share the user_up path and differ only in the literal suffix
		// added here and in the builder used. Example: if user_up resolves to P, this request goes
		// to the tcp base plus P + "/birthday".
		requestUrl = context.getResources().getString(R.string.tcp)+ context.getResources().getString(R.string.user_up)+"/birthday";
		UserIconReqData detailsData = (UserIconReqData)object;
		Map<String, String> data = ProtocalConstrustor.UserIdCardUpdate(detailsData);
		// A null map means the builder refused the input; this is reported as ERROR_REQUEST and
		// nothing is sent. With no observer set the failure is silent.
		if (data != null) {
			sendDataMap = data;
			startHttpRequestPost(sendDataMap);
		} else {
			if (observer != null)
				observer.OnProtocalError(ProtocalEngineObserver.ERROR_REQUEST);
		}
	}


	/**
	 * 修改性别
	 * @param object
	 */
	private void requestSexData(Object object) {
		// Same user_up path as birthday, ending in "/sex", with UserSexUpdate building the form.
		requestUrl = context.getResources().getString(R.string.tcp)+ context.getResources().getString(R.string.user_up)+"/sex";
		UserIconReqData detailsData = (UserIconReqData)object;
		Map<String, String> data = ProtocalConstrustor.UserSexUpdate(detailsData);
		if (data != null) {
			sendDataMap = data;
			startHttpRequestPost(sendDataMap);
		} else {
			if (observer != null)
				observer.OnProtocalError(ProtocalEngineObserver.ERROR_REQUEST);
		}
	}


	/**
	 * 修改昵称
	 * @param object
	 */
	private void requestNameData(Object object) {
		// Same user_up path, ending in "/nickname"; reply parsed by ParseUserNameOrder.
		requestUrl = context.getResources().getString(R.string.tcp)+ context.getResources().getString(R.string.user_up)+"/nickname";
		UserIconReqData detailsData = (UserIconReqData)object;
		Map<String, String> data = ProtocalConstrustor.UserNameUpdate(detailsData);
		if (data != null) {
			sendDataMap = data;
			startHttpRequestPost(sendDataMap);
		} else {
			if (observer != null)
				observer.OnProtocalError(ProtocalEngineObserver.ERROR_REQUEST);
		}
	}
	//上传图像
	private void requestIconData(Object object) {
		// The icon goes out through the plain form POST, not the file-capable
		// startHttpRequestPost2, so every entry UserIconUpdate puts in the map is sent as a text
		// field.
		requestUrl = context.getResources().getString(R.string.tcp)+ context.getResources().getString(R.string.user_update_Icon);
		UserIconReqData detailsData = (UserIconReqData)object;
		Map<String, String> data = ProtocalConstrustor.UserIconUpdate(detailsData);
		if (data != null) {
			sendDataMap = data;
			startHttpRequestPost(sendDataMap);
		} else {
			if (observer != null)
				observer.OnProtocalError(ProtocalEngineObserver.ERROR_REQUEST);
		}
		
	}
	private void requestWinXinData(Object object) {
		// Posts to weixin_order_gold, and the reply is parsed by the same ParseWinxinPayOrder used
		// for the other two payment orders.
		requestUrl = context.getResources().getString(R.string.tcp)+ context.getResources().getString(R.string.weixin_order_gold);
		WeixinRequestData detailsData = (WeixinRequestData)object;
		Map<String, String> data = ProtocalConstrustor.WinxinPayInfo(detailsData);
		if (data != null) {
			sendDataMap = data;
			 startHttpRequestPost(sendDataMap);
		} else {
			if (observer != null)
				observer.OnProtocalError(ProtocalEngineObserver.ERROR_REQUEST);
		}
		
	}
	//充值
	private void requestRechargeOrderData(Object object) {
		// The recharge reply is the only one read with ParseRechargePayOrder.
		requestUrl = context.getResources().getString(R.string.tcp)+  context.getResources().getString(R.string.recharge_gold);
		WalletRechargeRequestData detailsData = (WalletRechargeRequestData)object;
		Map<String, String> data = ProtocalConstrustor.WalletRecharge(detailsData);
		if (data != null) {
			sendDataMap = data;
			startHttpRequestPost(sendDataMap);
		} else {
			if (observer != null)
				observer.OnProtocalError(ProtocalEngineObserver.ERROR_REQUEST);
		}
	}
	private void requestJoinWinXinPayData(Object object) {
		// Same builder and reply parser as requestWinXinPayData; only the joinWeixin endpoint
		// differs.
		requestUrl = context.getResources().getString(R.string.tcp)+ context.getResources().getString(R.string.joinWeixin);
		WeixinRequestData detailsData = (WeixinRequestData)object;
		Map<String, String> data = ProtocalConstrustor.WinxinPayInfo(detailsData);
		if (data != null) {
			sendDataMap = data;
			startHttpRequestPost(sendDataMap);
		} else {
			if (observer != null)
				observer.OnProtocalError(ProtocalEngineObserver.ERROR_REQUEST);
		}
	}
	//进货预约
	private void requestStockBookData(Object requestObj) {
		// Stock booking sends StockBookRequestData through stockBookRequest; a null map yields
		// ERROR_REQUEST as elsewhere.
		requestUrl = context.getResources().getString(R.string.tcp)+ context.getResources().getString(R.string.stock_booking);
		StockBookRequestData detailsData = (StockBookRequestData)requestObj;
		Map<String, String> data = ProtocalConstrustor.stockBookRequest(detailsData);
		if (data != null) {
			sendDataMap = data;
			startHttpRequestPost(sendDataMap);
		} else {
			if (observer != null)
				observer.OnProtocalError(ProtocalEngineObserver.ERROR_REQUEST);
		}
	}
	//我的余额
	private void requestBalanceData(Object requestObj) {
		// Balance lookup posts BalanceRequestData; the reply is parsed by
		// ParseBalanceResponseData.
		requestUrl = context.getResources().getString(R.string.tcp)+ context.getResources().getString(R.string.balance);
		BalanceRequestData detailsData = (BalanceRequestData)requestObj;
		Map<String, String> data = ProtocalConstrustor.balanceRequest(detailsData);
		if (data != null) {
			sendDataMap = data;
			startHttpRequestPost(sendDataMap);
		} else {
			if (observer != null)
				observer.OnProtocalError(ProtocalEngineObserver.ERROR_REQUEST);
		}
	}
	//提现请求
	private void requestWithdrawData(Object requestObj) {
		// Withdrawal request posts the form from withdrawRequest to the withdraw endpoint.
		requestUrl = context.getResources().getString(R.string.tcp)+ context.getResources().getString(R.string.withdraw);
		WithDrawRequestData detailsData = (WithDrawRequestData)requestObj;
		Map<String, String> data = ProtocalConstrustor.withdrawRequest(detailsData);
		if (data != null) {
			sendDataMap = data;
			startHttpRequestPost(sendDataMap);
		} else {
			if (observer != null)
				observer.OnProtocalError(ProtocalEngineObserver.ERROR_REQUEST);
		}
	}
	//删除提现账号
	private void requestAccountDelData(Object requestObj) {
		// Account deletion posts AccountDelRequestData; the reply is parsed by
		// ParseAccountDelResponseData.
		requestUrl = context.getResources().getString(R.string.tcp)+ context.getResources().getString(R.string.accountDel);
		AccountDelRequestData detailsData = (AccountDelRequestData)requestObj;
		Map<String, String> data = ProtocalConstrustor.accountDelRequest(detailsData);
		if (data != null) {
			sendDataMap = data;
			startHttpRequestPost(sendDataMap);
		} else {
			if (observer != null)
				observer.OnProtocalError(ProtocalEngineObserver.ERROR_REQUEST);
		}
	}
	
	//会员提现账号列表显示
	private void requestAccountListData(Object requestObj) {
		// The account list takes a UserInfoRequestData but builds its form with AccountList rather
		// than PersonalInfo.
		requestUrl = context.getResources().getString(R.string.tcp)+ context.getResources().getString(R.string.accountList);
		UserInfoRequestData detailsData = (UserInfoRequestData)requestObj;
		Map<String, String> data = ProtocalConstrustor.AccountList(detailsData);
		if (data != null) {
			sendDataMap = data;
			startHttpRequestPost(sendDataMap);
		} else {
			if (observer != null)
				observer.OnProtocalError(ProtocalEngineObserver.ERROR_REQUEST);
		}
	}
	//支付宝充值接口
	private void requestRechargeData(Object requestObj) {
		// WALLET_MAIN casts to withdrawalsRequestData, builds the form with WinxinPayInfo, posts
		// to the alipayAdd endpoint, and later parses with ParseWithdrawalsPayOrder.
		requestUrl = context.getResources().getString(R.string.tcp)+ context.getResources().getString(R.string.alipayAdd);
		withdrawalsRequestData detailsData = (withdrawalsRequestData)requestObj;
		Map<String, String> data = ProtocalConstrustor.WinxinPayInfo(detailsData);
		if (data != null) {
			sendDataMap = data;
			startHttpRequestPost(sendDataMap);
		} else {
			if (observer != null)
				observer.OnProtocalError(ProtocalEngineObserver.ERROR_REQUEST);
		}
	}
	//微信订单
	private void requestWinXinPayData(Object requestObj) {
		// Posts to weixin_order; this and the other two payment-order methods share one builder
		// and one parser.
		requestUrl = context.getResources().getString(R.string.tcp)+ context.getResources().getString(R.string.weixin_order);
		WeixinRequestData detailsData = (WeixinRequestData)requestObj;
		Map<String, String> data = ProtocalConstrustor.WinxinPayInfo(detailsData);
		if (data != null) {
			sendDataMap = data;
			startHttpRequestPost(sendDataMap);
		} else {
			if (observer != null)
				observer.OnProtocalError(ProtocalEngineObserver.ERROR_REQUEST);
		}
	}
	//我的盟友
	private void requestMyAllyData(Object requestObj) {
		// Ally listing posts MyAllyRequestData to the my_ally endpoint.
		requestUrl = context.getResources().getString(R.string.tcp)+ context.getResources().getString(R.string.my_ally);
		MyAllyRequestData detailsData = (MyAllyRequestData)requestObj;
		Map<String, String> data = ProtocalConstrustor.MyAllyRequest(detailsData);
		if (data != null) {
			sendDataMap = data;
			startHttpRequestPost(sendDataMap);
		} else {
			if (observer != null)
				observer.OnProtocalError(ProtocalEngineObserver.ERROR_REQUEST);
		}
	}
	//确认收货
	private void requestConfirmReceiveData(Object requestObj) {
		// Confirming receipt posts ConfirmReceiveRequestData through ConfirmReceiveRequest.
		requestUrl = context.getResources().getString(R.string.tcp)+ context.getResources().getString(R.string.confirm_receive);
		ConfirmReceiveRequestData detailsData = (ConfirmReceiveRequestData)requestObj;
		Map<String, String> data = ProtocalConstrustor.ConfirmReceiveRequest(detailsData);
		if (data != null) {
			sendDataMap = data;
			startHttpRequestPost(sendDataMap);
		} else {
			if (observer != null)
				observer.OnProtocalError(ProtocalEngineObserver.ERROR_REQUEST);
		}
	}
	//取消订单
	private void requestOrderCancelData(Object requestObj) {
		// Order cancellation posts OrderCancelRequestData; the reply goes to
		// ParseCancelOrderResponseData.
		requestUrl = context.getResources().getString(R.string.tcp)+ context.getResources().getString(R.string.cancel_order);
		OrderCancelRequestData detailsData = (OrderCancelRequestData)requestObj;
		Map<String, String> data = ProtocalConstrustor.OrderCancelRequest(detailsData);
		if (data != null) {
			sendDataMap = data;
			startHttpRequestPost(sendDataMap);
		} else {
			if (observer != null)
				observer.OnProtocalError(ProtocalEngineObserver.ERROR_REQUEST);
		}
	}
	//我的订单列表
	private void requestMyOrdersData(Object requestObj) {
		// The order list posts the map from MyOrdersRequestData to the my_orders endpoint.
		requestUrl = context.getResources().getString(R.string.tcp)+ context.getResources().getString(R.string.my_orders);
		OrdersRequestData detailsData = (OrdersRequestData)requestObj;
		Map<String, String> data = ProtocalConstrustor.MyOrdersRequestData(detailsData);
		if (data != null) {
			sendDataMap = data;
			startHttpRequestPost(sendDataMap);
		} else {
			if (observer != null)
				observer.OnProtocalError(ProtocalEngineObserver.ERROR_REQUEST);
		}
	}
	//提交申请加盟资料
	private void requestJoinUsSubmitData(Object requestObj) {
		// The join application posts JoinUsRequestData through JoinUsSubmitRequestData.
		requestUrl = context.getResources().getString(R.string.tcp)+ context.getResources().getString(R.string.join_us_submit);
		JoinUsRequestData detailsData = (JoinUsRequestData)requestObj;
		Map<String, String> data = ProtocalConstrustor.JoinUsSubmitRequestData(detailsData);
		if (data != null) {
			sendDataMap = data;
			startHttpRequestPost(sendDataMap);
		} else {
			if (observer != null)
				observer.OnProtocalError(ProtocalEngineObserver.ERROR_REQUEST);
		}
	}
	// 提交订单
	private void requestOrderInfo(Object requestObj) {
		// Order placement posts the PayOrderInfo map; the reply is parsed by ParsePayOrder.
		requestUrl = context.getResources().getString(R.string.tcp)+  context.getResources().getString(R.string.order_placeAnOrder);
		PayOrderRequestData payData = (PayOrderRequestData)requestObj;
		Map<String, String> data = ProtocalConstrustor.PayOrderInfo(payData);
		if (data != null) {
			sendDataMap = data;
			startHttpRequestPost(sendDataMap);
		} else {
			if (observer != null)
				observer.OnProtocalError(ProtocalEngineObserver.ERROR_REQUEST);
		}
	}
	//获取配送方式
	private void requestShippingData() {
		// Shipping methods come from a parameterless GET, so the cache-expiry settings in
		// startHttpRequestGet apply.
		requestUrl = context.getResources().getString(R.string.tcp)+ context.getResources().getString(R.string.order_Shipping);
		startHttpRequestGet(requestUrl);
	}
	//获取支付方式
	private void requestPaymentData() {
		// Payment methods are fetched the same way as shipping methods, with a parameterless GET.
		requestUrl = context.getResources().getString(R.string.tcp)+ context.getResources().getString(R.string.order_payment);
		startHttpRequestGet(requestUrl);
	}
	//删除收藏
	private void requestDelCollectionData(Object requestObj) {
		// Uses GoodsCollectionAdd to build the form even though this deletes; only the
		// goods_collection_del URL makes it a delete.
		requestUrl = context.getResources().getString(R.string.tcp)+ context.getResources().getString(R.string.goods_collection_del);
		CollectionRegisterData userData = (CollectionRegisterData)requestObj; 
		Map<String, String> data = ProtocalConstrustor.GoodsCollectionAdd(userData);
		if (data != null) {
			sendDataMap = data;
			startHttpRequestPost(sendDataMap);
		} else {
			if (observer != null)
				observer.OnProtocalError(ProtocalEngineObserver.ERROR_REQUEST);
		}
	}
	//默认收货地址
	private void requestAddressDefaultData(Object requestObj) {
		// Setting the default address reuses ParseRegisterResponseData for its reply, not
		// ParseCollection like the other address edits.
		requestUrl = context.getResources().getString(R.string.tcp)+ context.getResources().getString(R.string.address_choice);
		AddressSubmitRequestData detailsData = (AddressSubmitRequestData)requestObj;
		Map<String, String> data = ProtocalConstrustor.AddressUpdateDefault(detailsData);
		if (data != null) {
			sendDataMap = data;
			startHttpRequestPost(sendDataMap);
		} else {
			if (observer != null)
				observer.OnProtocalError(ProtocalEngineObserver.ERROR_REQUEST);
		}
	}
	//删除收货地址
	private void requestAddressDeleteData(Object requestObj) {
		// Deleting an address posts the AddressDelete map built from the same
		// AddressSubmitRequestData type as add and edit.
		requestUrl = context.getResources().getString(R.string.tcp)+ context.getResources().getString(R.string.address_Del);
		AddressSubmitRequestData detailsData = (AddressSubmitRequestData)requestObj;
		Map<String, String> data = ProtocalConstrustor.AddressDelete(detailsData);
		if (data != null) {
			sendDataMap = data;
			startHttpRequestPost(sendDataMap);
		} else {
			if (observer != null)
				observer.OnProtocalError(ProtocalEngineObserver.ERROR_REQUEST);
		}
	}
	//编辑收货地址
	private void requestAddressUpdateData(Object requestObj) {
		// Editing an address builds its map with AddressUpdate.
		requestUrl = context.getResources().getString(R.string.tcp)+ context.getResources().getString(R.string.address_Edit);
		AddressSubmitRequestData detailsData = (AddressSubmitRequestData)requestObj;
		Map<String, String> data = ProtocalConstrustor.AddressUpdate(detailsData);
		if (data != null) {
			sendDataMap = data;
			startHttpRequestPost(sendDataMap);
		} else {
			if (observer != null)
				observer.OnProtocalError(ProtocalEngineObserver.ERROR_REQUEST);
		}
	}
	//添加收货地址
	private void requestAddressSubmitData(Object requestObj) {
		// Adding an address builds its map with AddressAdd.
		requestUrl = context.getResources().getString(R.string.tcp)+ context.getResources().getString(R.string.address_add);
		AddressSubmitRequestData detailsData = (AddressSubmitRequestData)requestObj;
		Map<String, String> data = ProtocalConstrustor.AddressAdd(detailsData);
		if (data != null) {
			sendDataMap = data;
			startHttpRequestPost(sendDataMap);
		} else {
			if (observer != null)
				observer.OnProtocalError(ProtocalEngineObserver.ERROR_REQUEST);
		}
	}
	//收货城市列表
	private void requestMyAddressCityData(Object requestObj) {
		// requestObj is ignored. The reply does not reach the observer; requestFinished hands it
		// to AddressThread, which stores it in the database.
		requestUrl = context.getResources().getString(R.string.tcp)
				+context.getResources().getString(R.string.my_province);
		startHttpRequestGet(requestUrl);
		
	}
	//我的地址列表
	private void requestMyAddressData(Object requestObj) {
		// The address list, the collection list and personal info all build their form with
		// PersonalInfo from a UserInfoRequestData, so the three endpoints get the same parameters.
		requestUrl = context.getResources().getString(R.string.tcp)
				+context.getResources().getString(R.string.my_address_list);
		UserInfoRequestData detailsData = (UserInfoRequestData)requestObj;
		Map<String, String> data = ProtocalConstrustor.PersonalInfo(detailsData);
		if (data != null) {
			sendDataMap = data;
			startHttpRequestPost(sendDataMap);
		} else {
			if (observer != null)
				observer.OnProtocalError(ProtocalEngineObserver.ERROR_REQUEST);
		}
	}
	//立即购买
	private void requestGoodsDetailsData(Object requestObj) {
		// The goods detail request posts the GoodsDetailsInfo map built from
		// GoodsDetailsRequestData.
		requestUrl = context.getResources().getString(R.string.tcp)
				+context.getResources().getString(R.string.goods_details);
		GoodsDetailsRequestData detailsData = (GoodsDetailsRequestData)requestObj;
		Map<String, String> data = ProtocalConstrustor.GoodsDetailsInfo(detailsData);
		if (data != null) {
			sendDataMap = data;
			startHttpRequestPost(sendDataMap);
		} else {
			if (observer != null)
				observer.OnProtocalError(ProtocalEngineObserver.ERROR_REQUEST);
		}
	}
	//收藏列表
	private void requestCollectionData(Object requestObj) {
		// Posts the same PersonalInfo form as the personal info request, but to
		// goods_collection_list.
		requestUrl = context.getResources().getString(R.string.tcp)
				+context.getResources().getString(R.string.goods_collection_list);;
				UserInfoRequestData boutData = (UserInfoRequestData)requestObj;
				Map<String, String> data = ProtocalConstrustor.PersonalInfo(boutData);
				if (data != null) {
					sendDataMap = data;
					startHttpRequestPost(sendDataMap);
				} else {
					if (observer != null)
						observer.OnProtocalError(ProtocalEngineObserver.ERROR_REQUEST);
				}
	}
	//加入收藏
	private void requestSetCollectionData(Object requestObj) {
		// Adding to collections builds the form with GoodsCollectionAdd from
		// CollectionRegisterData.
		requestUrl = context.getResources().getString(R.string.tcp)
				+context.getResources().getString(R.string.goods_collection_add);
		CollectionRegisterData userData = (CollectionRegisterData)requestObj; 
		Map<String, String> data = ProtocalConstrustor.GoodsCollectionAdd(userData);
		if (data != null) {
			sendDataMap = data;
			startHttpRequestPost(sendDataMap);
		} else {
			if (observer != null)
				observer.OnProtocalError(ProtocalEngineObserver.ERROR_REQUEST);
		}
		
	}
	//获取个人信息
	private void requestPersonalData(Object requestObj) {
		// Personal info posts the PersonalInfo map to the select_user endpoint; the reply goes to
		// ParseUserInfo.
		requestUrl = context.getResources().getString(R.string.tcp)
				+context.getResources().getString(R.string.select_user);
		UserInfoRequestData boutData = (UserInfoRequestData)requestObj;
		Map<String, String> data = ProtocalConstrustor.PersonalInfo(boutData);
		if (data != null) {
			sendDataMap = data;
			startHttpRequestPost(sendDataMap);
		} else {
			if (observer != null)
				observer.OnProtocalError(ProtocalEngineObserver.ERROR_REQUEST);
		}
		
	}
	//首页主题展示列表
	private void requestGoodsListData(Object requestObj) {
		// The goods list posts the map from GoodsListRequestData.
		requestUrl = context.getResources().getString(R.string.tcp)
				+context.getResources().getString(R.string.goods_list);
		GoodsListRequestData goodList = (GoodsListRequestData)requestObj;
		Map<String, String> data = ProtocalConstrustor.GoodsListRequestData(goodList);
		if (data != null) {
			sendDataMap = data;
			startHttpRequestPost(sendDataMap);
		} else {
			if (observer != null)
				observer.OnProtocalError(ProtocalEngineObserver.ERROR_REQUEST);
		}
		
	}
	//获取礼品数据
	private void requestGiftsData() {
		// Gifts are fetched by a parameterless GET.
		requestUrl = context.getResources().getString(R.string.tcp)
				+context.getResources().getString(R.string.gifts);
		startHttpRequestGet(requestUrl);
		
	}
	//注册
	private void requestRegusterData(Object requestObj) {
		// Registration posts to the endpoint held in the string resource named request.
		requestUrl = context.getResources().getString(R.string.tcp)
				+context.getResources().getString(R.string.request);
		RegisterRequestData backVer = (RegisterRequestData)requestObj;
		Map<String, String> data = ProtocalConstrustor.RegisterRequestData(backVer);
		if (data != null) {
			sendDataMap = data;
			startHttpRequestPost(sendDataMap);
		} else {
			if (observer != null)
				observer.OnProtocalError(ProtocalEngineObserver.ERROR_REQUEST);
		}
		
	}
	//注册请求验证码
	private void requestVerRegusterData(Object requestObj) {
		// The registration code and the forgotten-password code both build their form with
		// BackVerRequestData; they differ in URL and in the parser used afterwards.
		requestUrl = context.getResources().getString(R.string.tcp)
				+context.getResources().getString(R.string.request_verification_code);
		BackVerificationRequestData backVer = (BackVerificationRequestData)requestObj;
		Map<String, String> data = ProtocalConstrustor.BackVerRequestData(backVer);
		if (data != null) {
			sendDataMap = data;
			startHttpRequestPost(sendDataMap);
		} else {
			if (observer != null)
				observer.OnProtocalError(ProtocalEngineObserver.ERROR_REQUEST);
		}
	}
	/**
	 * 登录请求
	 * @param requestObj
	 */
	private void requestLoginData(Object requestObj) {
		// Login posts the LoginRequestData map; the reply goes to ParseLoginResponseData.
		requestUrl = context.getResources().getString(R.string.tcp)
				+context.getResources().getString(R.string.login_url);
		LoginRequestData loginData = (LoginRequestData)requestObj;
		Map<String, String> data = ProtocalConstrustor.LoginRequestData(loginData);
		if (data != null) {
			sendDataMap = data;
			startHttpRequestPost(sendDataMap);
		} else {
			if (observer != null)
				observer.OnProtocalError(ProtocalEngineObserver.ERROR_REQUEST);
		}
		
	}
	
	/**
	 * 找回密码重置密码
	 */
	private void requestBackPasswordData(Object requestObj) {
		requestUrl = context.getResources().getString(R.string.tcp)
				+context.getResources().getString(R.string.back_password);
		// The password reset takes a RegisterRequestData but builds its form with
		// BackPassRequestData.
		RegisterRequestData backVer = (RegisterRequestData)requestObj;
		Map<String, String> data = ProtocalConstrustor.BackPassRequestData(backVer);
		if (data != null) {
			sendDataMap = data;
			startHttpRequestPost(sendDataMap);
		} else {
			if (observer != null)
				observer.OnProtocalError(ProtocalEngineObserver.ERROR_REQUEST);
		}
	}
	
	/**
	 * 找回密码请求验证码
	 * @param requestObj
	 */
	private void requestBackVerificationData(Object requestObj) {
		requestUrl = context.getResources().getString(R.string.tcp)
				+context.getResources().getString(R.string.back_verification_code);
		// Same builder as the registration code request; the reply goes to
		// ParseBackVerificationResponseData.
		BackVerificationRequestData backVer = (BackVerificationRequestData)requestObj;
		Map<String, String> data = ProtocalConstrustor.BackVerRequestData(backVer);
		if (data != null) {
			sendDataMap = data;
			startHttpRequestPost(sendDataMap);
		} else {
			if (observer != null)
				observer.OnProtocalError(ProtocalEngineObserver.ERROR_REQUEST);
		}
		
	}
	
	/**
	 * 首页明星和服务项目
	 * @param requestObj
	 */
	private void requestStarPeopleData(Object requestObj) {
		// requestObj is ignored; this is a parameterless GET.
		requestUrl = context.getResources().getString(R.string.tcp)
				+context.getResources().getString(R.string.index_starPeop);
		startHttpRequestGet(requestUrl);		
	}
	
	/**
	 * 首页广告轮播图
	 * @param requestObj
	 */
	private void requestBannerData(Object requestObj) {
		// requestObj is ignored; the banner list comes from a parameterless GET.
		requestUrl = context.getResources().getString(R.string.tcp)
				+context.getResources().getString(R.string.index_imgCarousel);
		startHttpRequestGet(requestUrl);
	}
	
	/**
	 * 首页必看列表
	 * @param requestObj
	 */
	private void requestUnmissableData(Object requestObj) {
		// Same endpoint as the newest list below, but the form comes from IndexUnmissableList.
		requestUrl = context.getResources().getString(R.string.tcp)
				+context.getResources().getString(R.string.index_boutique_list);
		BoutiqueRequestData boutData = (BoutiqueRequestData)requestObj;
		Map<String, String> data = ProtocalConstrustor.IndexUnmissableList(boutData);
		if (data != null) {
			sendDataMap = data;
			startHttpRequestPost(sendDataMap);
		} else {
			if (observer != null)
				observer.OnProtocalError(ProtocalEngineObserver.ERROR_REQUEST);
		}
	}
	
	/**
	 * 首页最新列表
	 * @param requestObj
	 */
	private void requestWibderfulData(Object requestObj) {
		// Same endpoint as the must-see list, but the form comes from IndexWonderfulList.
		requestUrl = context.getResources().getString(R.string.tcp)
				+context.getResources().getString(R.string.index_boutique_list);
		BoutiqueRequestData boutData = (BoutiqueRequestData)requestObj;
		Map<String, String> data = ProtocalConstrustor.IndexWonderfulList(boutData);
		if (data != null) {
			sendDataMap = data;
			startHttpRequestPost(sendDataMap);
		} else {
			if (observer != null)
				observer.OnProtocalError(ProtocalEngineObserver.ERROR_REQUEST);
		}
		
	}
	
	//处理后台
	void startHttpRequestPost(Map<String,String> sendDataMap) {
	
		// The UTF-8 argument sets the body encoding, so non-ASCII values such as Chinese names are
		// sent as UTF-8. Entries are added in the map's own iteration order. A null map would
		// throw here, which is why every caller checks for null first.
		RequestParams params = new RequestParams("UTF-8");
		for (Map.Entry<String, String> entry : sendDataMap.entrySet()) {
			params.addBodyParameter(entry.getKey(), entry.getValue());
		}
		// Both callbacks forward to requestFinished or requestFailed, which read curSchema when
		// the reply arrives, not when the request was sent.
		mHttpUtils.send(HttpRequest.HttpMethod.POST, requestUrl, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> info) {
						requestFinished(info.result);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// msg is forwarded, but requestFailed ignores its argument.
						requestFailed(msg);
					}
				});
	}
	//处理后台（可带文件）
	void startHttpRequestPost2(Map<String,Object> sendDataMap) {
		// No charset is given here, so the library's default encoding applies. Entries whose value
		// is neither a String nor a File, null values included, are skipped without notice.
		RequestParams params = new RequestParams();
		for (Map.Entry<String, Object> entry : sendDataMap.entrySet()) {
			if (entry.getValue() instanceof String) {
				params.addBodyParameter(entry.getKey(), (String)entry.getValue());
			}else if(entry.getValue() instanceof File){
				params.addBodyParameter(entry.getKey(),(File)entry.getValue());
			}
		}
		// Reads requestUrl as well, so the field must be set before this is called.
		mHttpUtils.send(HttpRequest.HttpMethod.POST, requestUrl, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> info) {
						requestFinished(info.result);
					}
					
					@Override
					public void onFailure(HttpException error, String msg) {
						requestFailed(msg);
					}
				});
	}
	
	void startHttpRequestGet(String url) {
		// Zero expiry for both the current and the default cache keeps xUtils from answering this
		// GET from its response cache, so repeated list fetches reach the server. The default
		// setting stays on this client for later GETs too.
		mHttpUtils.configCurrentHttpCacheExpiry(0L);
		mHttpUtils.configDefaultHttpCacheExpiry(0L);
		// Unlike the POST helpers, the URL comes from the parameter, although every caller passes
		// requestUrl.
		mHttpUtils.send(HttpRequest.HttpMethod.GET, url,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> info) {
						requestFinished(info.result);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// The GET path passes error.toString() while POST passes msg; either way
						// the observer only gets ERROR_NETWORK.
						requestFailed(error.toString());
					}
				});
		
	}
	//处理返回数据
	void requestFinished(String responseData) {
		// Error 8 marks a null or empty body; nothing is parsed then.
		if (responseData == null || responseData.length() == 0) {
			if (observer != null) {
				observer.OnProtocalError(ProtocalEngineObserver.ERROR_NO_DATA);
			}
			return;
		}

		// Any exception in this block is reported as ERROR_PARSE_DATA, including one thrown by the
		// observer's own OnProtocalFinished. With no observer set, the success call throws, the
		// catch finds observer null, and nothing is reported.
		try {
			// The cases here must match the cases in startRequest: a code sent there but missing
			// here falls to default, and its reply is dropped.
			switch (curSchema) {
			case SystemContent.INDEX_HORIZONTAL_WONDERFUL:
				observer.OnProtocalFinished(ProtocalParser.ParseWonderdul(context, responseData));
				break;
			case SystemContent.INDEX_HORIZONTAL_UNMISSABLE:
				observer.OnProtocalFinished(ProtocalParser.ParseUnmissable(context, responseData));
				break;
				
			case SystemContent.INDEX_BANNER:
				observer.OnProtocalFinished(ProtocalParser.ParseBannerResponseData(context, responseData));
				break;
			case SystemContent.INDEX_STARPEOPLE:
				observer.OnProtocalFinished(ProtocalParser.ParseStarPeopleResponseData(context, responseData));
				break;
			case SystemContent.RETURN_PASSWORD:
				observer.OnProtocalFinished(ProtocalParser.ParsePassConResponseData(context, responseData));
				break;
			case SystemContent.BACK_VERIFICATION:
				observer.OnProtocalFinished(ProtocalParser.ParseBackVerificationResponseData(context, responseData));
				break;
			case SystemContent.LOGIN:
				observer.OnProtocalFinished(ProtocalParser.ParseLoginResponseData(context, responseData));
				break;
			case SystemContent.REISTER_VERIFICATION:
				observer.OnProtocalFinished(ProtocalParser.ParseRegisterVerResponseData(context, responseData));
				break;
			case SystemContent.REISTER_INFO:
				observer.OnProtocalFinished(ProtocalParser.ParseRegisterResponseData(context, responseData));
				break;
			case SystemContent.INDEX_GIFTS:
				observer.OnProtocalFinished(ProtocalParser.ParseGiftsResponseData(context, responseData));
				break;
			case SystemContent.GOODS_LIST:
				observer.OnProtocalFinished(ProtocalParser.ParseGoodsListResponseData(context, responseData));
				break;
			case SystemContent.LOAD_PERSONAL_INFO:
				observer.OnProtocalFinished(ProtocalParser.ParseUserInfo(context, responseData));
				break;
			case SystemContent.GOOD_SET_COLLECTION:
				// ParseCollection is reused for adding and deleting collections and for adding,
				// editing and deleting addresses, so those replies share one result type.
				observer.OnProtocalFinished(ProtocalParser.ParseCollection(context, responseData));
				break;
			case SystemContent.COLLECTION_LIST:
				observer.OnProtocalFinished(ProtocalParser.ParseCollectionList(context, responseData));
				break;
			case SystemContent.GOODS_DETAILS_INFO:
				observer.OnProtocalFinished(ProtocalParser.ParseGoodsDetailsList(context, responseData));
				break;
			case SystemContent.USER_UP_NAME:
				observer.OnProtocalFinished(ProtocalParser.ParseUserNameOrder(context, responseData));
				break;
			case SystemContent.USER_UP_IPCARD:
				observer.OnProtocalFinished(ProtocalParser.ParseUserIdCridOrder(context, responseData));
				break;
			case SystemContent.USER_UP_SEX:
				observer.OnProtocalFinished(ProtocalParser.ParseUserSexOrder(context, responseData));
				break;
			case SystemContent.MY_ADDRESS_LIST:
				observer.OnProtocalFinished(ProtocalParser.ParseMyAddressList(context, responseData));
				break;
			case SystemContent.DISNEY_ADDRESS:
				// This is the only schema that does not call the observer on success. The data
				// goes to a background thread, and any failure there is only printed.
				new AddressThread(responseData).start();
				break;
			case SystemContent.ADDRESS_SUBMIT:
				observer.OnProtocalFinished(ProtocalParser.ParseCollection(context, responseData));
				break;
			case SystemContent.ADDRESS_UPDATE:
				observer.OnProtocalFinished(ProtocalParser.ParseCollection(context, responseData));
				break;
			case SystemContent.ADDRESS_DELETE:
				observer.OnProtocalFinished(ProtocalParser.ParseCollection(context, responseData));
				break;
			case SystemContent.ADDRESS_DEFAULT_UPDATE:
				// Reuses the registration reply parser for setting the default address.
				observer.OnProtocalFinished(ProtocalParser.ParseRegisterResponseData(context, responseData));
				break;
			case SystemContent.DEL_COLLECTION:
				observer.OnProtocalFinished(ProtocalParser.ParseCollection(context, responseData));
				break;
			case SystemContent.PAYMENT:
				observer.OnProtocalFinished(ProtocalParser.ParsePaymentList(context, responseData));
				break;
			case SystemContent.SHIPPING:
				observer.OnProtocalFinished(ProtocalParser.ParseShippingList(context, responseData));
				break;
			case SystemContent.JOIN_US_SUBMIT:
				observer.OnProtocalFinished(ProtocalParser.ParseJoinUsSubmitResponseData(context, responseData));
				break;
			case SystemContent.PAY_ORDER_INFO:
				observer.OnProtocalFinished(ProtocalParser.ParsePayOrder(context, responseData));
				break;
			case SystemContent.MY_ORDERS:
				observer.OnProtocalFinished(ProtocalParser.ParseMyOrdersResponseData(context, responseData));
				break;
			case SystemContent.CANCEL_ORDER:
				observer.OnProtocalFinished(ProtocalParser.ParseCancelOrderResponseData(context, responseData));
				break;
			case SystemContent.CONFIRM_RECEIVE:
				observer.OnProtocalFinished(ProtocalParser.ParseConfirmReceiveResponseData(context, responseData));
				break;
			case SystemContent.MY_ALLY:
				observer.OnProtocalFinished(ProtocalParser.ParseMyAllyResponseData(context, responseData));
				break;
			case SystemContent.WINXIN_ORDER:
				observer.OnProtocalFinished(ProtocalParser.ParseWinxinPayOrder(context, responseData));
				break;
			case SystemContent.WALLET_MAIN:
				observer.OnProtocalFinished(ProtocalParser.ParseWithdrawalsPayOrder(context, responseData));
				break;
			case SystemContent.ACCOUNT_LIST:
				observer.OnProtocalFinished(ProtocalParser.ParseAccountListOrder(context, responseData));
				break;
				
			case SystemContent.ACCOUNT_DEL:
				observer.OnProtocalFinished(ProtocalParser.ParseAccountDelResponseData(context, responseData));
				break;
			case SystemContent.WITHDRAW:
				observer.OnProtocalFinished(ProtocalParser.ParseWithdrawResponseData(context, responseData));
				break;
			case SystemContent.BALANCE:
				observer.OnProtocalFinished(ProtocalParser.ParseBalanceResponseData(context, responseData));
				break;
			case SystemContent.STOCK_BOOKING:
				observer.OnProtocalFinished(ProtocalParser.ParseStockBookResponseData(context, responseData));
				break;
			case SystemContent.WINXIN_JOIN:
				// The join payment reply uses the same parser as WINXIN_ORDER.
				observer.OnProtocalFinished(ProtocalParser.ParseWinxinPayOrder(context, responseData));
				break;
			case SystemContent.RECHARGE_ORDER:
				observer.OnProtocalFinished(ProtocalParser.ParseRechargePayOrder(context, responseData));
				break;
			case SystemContent.WEIXIN_RECHARGE:
				// The recharge payment reply also uses ParseWinxinPayOrder.
				observer.OnProtocalFinished(ProtocalParser.ParseWinxinPayOrder(context, responseData));
				break;
			case SystemContent.USER_ICON:
				observer.OnProtocalFinished(ProtocalParser.ParseUserIconOrder(context, responseData));
				break;
			case SystemContent.VIP_SUM:
				observer.OnProtocalFinished(ProtocalParser.ParseVIPSUMOrder(context, responseData));
				break;
				
			// The reply is dropped here with no callback.
			default:
				break;
			}
		} catch (Exception e) {
			if (observer != null) {
				observer.OnProtocalError(ProtocalEngineObserver.ERROR_PARSE_DATA);
			}
		}
	}
	
	//请求失败
	void requestFailed(String error) {
		// The message is not passed on; every network failure, GET or POST, reaches the observer
		// as the same ERROR_NETWORK code.
		if (observer != null) {
			observer.OnProtocalError(ProtocalEngineObserver.ERROR_NETWORK);
		}
	}
	
	//解析省市数据并存入数据库
	private class AddressThread extends Thread {
		/**
		 * The body is kept at construction, so the thread's work does not depend on later replies.
		 */
		String resData;
		public AddressThread(String responseData) {
			this.resData = responseData;
		}
		@Override
		public void run() {
			// A new DAO is made on each run and written to the engine's dao field.
			dao = new MySQLiteDAO(context);
			try {
				// A ClassCastException from this cast, or any parser error, is caught below and
				// only printed.
				ProvinceJson provinceJson = (ProvinceJson)ProtocalParser.ParseAddressProvinceList(context, resData);
				// Rows are inserted one at a time; if one insert throws, the rows before it stay
				// in the database and provinceList is not updated. A null data list throws here
				// too.
				for (int i = 0; i < provinceJson.getData().size(); i++) {
					dao.insertAddressData(provinceJson.getData().get(i));
				}
				// The shared list is replaced only after every row has been inserted.
				SystemContent.provinceList = provinceJson.getData();
			} catch (Exception e){
				// No observer callback follows a failure here, so the caller does not learn that
				// the province data was not stored.
				e.printStackTrace();
			}
		}
	}

}
