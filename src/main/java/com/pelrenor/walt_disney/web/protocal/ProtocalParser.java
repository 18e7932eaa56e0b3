/*
 * Turns a response body string into a typed response object with Gson, with one static method per
 * request kind. Each method builds a fresh Gson, maps the whole string onto one json class and
 * returns it as Object, so the caller must cast it back to the class that method uses. The Context
 * argument is accepted but never read. Several methods share a target class, so a field change in
 * that class affects every response parsed into it.
 */
package com.pelrenor.walt_disney.web.protocal;

import android.content.Context;

import com.google.gson.Gson;
import com.pelrenor.walt_disney.json.AccountDelResponseData;
import com.pelrenor.walt_disney.json.AccountListJson;
import com.pelrenor.walt_disney.json.AlipayJson;
import com.pelrenor.walt_disney.json.BalanceResponseData;
import com.pelrenor.walt_disney.json.ConfirmReceiveResponseData;
import com.pelrenor.walt_disney.json.GiftsJson;
import com.pelrenor.walt_disney.json.GoodsDetailsJson;
import com.pelrenor.walt_disney.json.GoodsListJson;
import com.pelrenor.walt_disney.json.ImgCarouselJson;
import com.pelrenor.walt_disney.json.JoinUsSubmitResponseData;
import com.pelrenor.walt_disney.json.LoginJson;
import com.pelrenor.walt_disney.json.MyAddressListJson;
import com.pelrenor.walt_disney.json.MyAllyResponseData;
import com.pelrenor.walt_disney.json.OrderCancelResponseData;
import com.pelrenor.walt_disney.json.OrdersResponseData;
import com.pelrenor.walt_disney.json.PaymentJson;
import com.pelrenor.walt_disney.json.PersonalInfoJson;
import com.pelrenor.walt_disney.json.ProvinceJson;
import com.pelrenor.walt_disney.json.PublicJson;
import com.pelrenor.walt_disney.json.PublicJsonOne;
import com.pelrenor.walt_disney.json.PublicJsonTwo;
import com.pelrenor.walt_disney.json.RegisterJson;
import com.pelrenor.walt_disney.json.ShippingJson;
import com.pelrenor.walt_disney.json.StarPeopleJson;
import com.pelrenor.walt_disney.json.StockBookResponseData;
import com.pelrenor.walt_disney.json.UnmissableJson;
import com.pelrenor.walt_disney.json.VipSumJson;
import com.pelrenor.walt_disney.json.WalletRechargePayJson;
import com.pelrenor.walt_disney.json.WeiXinOrderJson;
import com.pelrenor.walt_disney.json.WithDrawResponseData;
import com.pelrenor.walt_disney.json.WonderdulJson;

/**
 * 协议的解析类, 将字符串解析成相应的对象...
 * */
public class ProtocalParser {

	static String TAG = ProtocalParser.class.getSimpleName();

	/** 商品购买-预约 */
	public static Object ParseStockBookResponseData(Context context, String resData) throws Exception {
		// A new Gson per call means no state is shared between parses; a null resData makes Gson
		// return null, and malformed JSON throws Gson's unchecked JsonSyntaxException.
		StockBookResponseData repdata = new Gson().fromJson(resData, StockBookResponseData.class);
		return repdata;
	}

	/** 余额查询 */
	public static Object ParseBalanceResponseData(Context context, String resData) throws Exception {
		// Gson fills fields whose names match the JSON keys; keys with no matching field are
		// ignored and absent keys leave the field at its Java default.
		BalanceResponseData repdata = new Gson().fromJson(resData, BalanceResponseData.class);
		return repdata;
	}

	/** 提现 */
	public static Object ParseWithdrawResponseData(Context context, String resData) throws Exception {
		// The caller receives a plain Object and must cast it to WithDrawResponseData to read its
		// fields.
		WithDrawResponseData repdata = new Gson().fromJson(resData, WithDrawResponseData.class);
		return repdata;
	}

	/** 账户删除 */
	public static Object ParseAccountDelResponseData(Context context, String resData) throws Exception {
		AccountDelResponseData repdata = new Gson().fromJson(resData, AccountDelResponseData.class);
		return repdata;
	}

	/** 我的盟友 */
	public static Object ParseMyAllyResponseData(Context context, String resData) throws Exception {
		MyAllyResponseData repdata = new Gson().fromJson(resData, MyAllyResponseData.class);
		return repdata;
	}

	public static Object ParseConfirmReceiveResponseData(Context context, String resData) throws Exception {
		// The whole response is mapped onto ConfirmReceiveResponseData in one step, with no status
		// check before parsing.
		ConfirmReceiveResponseData repdata = new Gson().fromJson(resData, ConfirmReceiveResponseData.class);
		return repdata;
	}

	public static Object ParseCancelOrderResponseData(Context context, String resData) throws Exception {
		// Nothing in the body is checked here; success or failure has to be read by the caller
		// from the returned OrderCancelResponseData.
		OrderCancelResponseData repdata = new Gson().fromJson(resData, OrderCancelResponseData.class);
		return repdata;
	}

	/**
	 * 我的订单
	 */
	public static Object ParseMyOrdersResponseData(Context context, String resData) throws Exception {

		OrdersResponseData repdata = new Gson().fromJson(resData, OrdersResponseData.class);
		return repdata;
	}

	public static Object ParseJoinUsSubmitResponseData(Context context, String resData) throws Exception {

		// The parsed object is returned as is; a top-level JSON null literal also yields null.
		JoinUsSubmitResponseData repdata = new Gson().fromJson(resData, JoinUsSubmitResponseData.class);
		return repdata;
	}

	// 获取banner
	public static Object ParseBannerResponseData(Context context, String resData) throws Exception {

		ImgCarouselJson repdata = new Gson().fromJson(resData, ImgCarouselJson.class);
		return repdata;
	}

	// 获取明星推荐
	public static Object ParseStarPeopleResponseData(Context context, String resData) throws Exception {
		StarPeopleJson repdata = new Gson().fromJson(resData, StarPeopleJson.class);
		return repdata;
	}

	public static Object ParseBackVerificationResponseData(Context context, String resData) throws Exception {

		// Same PublicJson target as ParseRegisterVerResponseData, ParseCollection,
		// ParseWithdrawalsPayOrder and ParseUserIconOrder, so these responses must share one
		// shape.
		PublicJson repdata = new Gson().fromJson(resData, PublicJson.class);
		return repdata;
	}

	public static Object ParseLoginResponseData(Context context, String resData) throws Exception {

		// LoginJson is used only by this method here, so its fields can change without affecting
		// the other parsers.
		LoginJson repdata = new Gson().fromJson(resData, LoginJson.class);
		return repdata;
	}

	public static Object ParseRegisterVerResponseData(Context context, String resData) throws Exception {
		PublicJson repdata = new Gson().fromJson(resData, PublicJson.class);
		return repdata;
	}

	public static Object ParsePassConResponseData(Context context, String resData) throws Exception {
		// ParsePassConResponseData, ParseRegisterResponseData and ParseUserIdCridOrder all map
		// into RegisterJson, so that class must fit all three responses.
		RegisterJson repdata = new Gson().fromJson(resData, RegisterJson.class);
		return repdata;
	}

	public static Object ParseRegisterResponseData(Context context, String resData) throws Exception {
		RegisterJson repdata = new Gson().fromJson(resData, RegisterJson.class);
		return repdata;
	}

	public static Object ParseGiftsResponseData(Context context, String resData) throws Exception {
		GiftsJson gifts = new Gson().fromJson(resData, GiftsJson.class);
		return gifts;
	}

	public static Object ParseGoodsListResponseData(Context context, String resData) throws Exception {
		// GoodsListJson is shared with ParseCollectionList, so the goods list and the collection
		// list must keep the same JSON layout.
		GoodsListJson goodsListJson = new Gson().fromJson(resData, GoodsListJson.class);
		return goodsListJson;
	}

	public static Object ParseWonderdul(Context context, String resData) throws Exception {
		WonderdulJson wonderdul = new Gson().fromJson(resData, WonderdulJson.class);
		return wonderdul;
	}

	// 不可不知
	public static Object ParseUnmissable(Context context, String resData) throws Exception {
		UnmissableJson unmissableJson = new Gson().fromJson(resData, UnmissableJson.class);
		return unmissableJson;
	}
	
	// 用户信息
	public static Object ParseUserInfo(Context context, String resData) throws Exception {
		PersonalInfoJson personalInfo = new Gson().fromJson(resData, PersonalInfoJson.class);
		return personalInfo;
	}
	
	
	// 收藏
	public static Object ParseCollection(Context context, String resData) throws Exception {
		// The collect action reuses the generic PublicJson shape rather than a class of its own.
		PublicJson publicJson = new Gson().fromJson(resData, PublicJson.class);
		return publicJson;
	}
	
	// 收藏列表
	public static Object ParseCollectionList(Context context, String resData) throws Exception {
		GoodsListJson goodsListJson = new Gson().fromJson(resData, GoodsListJson.class);
		return goodsListJson;
	}
	
	/** 商品详情 */
	public static Object ParseGoodsDetailsList(Context context, String resData) throws Exception {
		GoodsDetailsJson goodsDetailsJson= new Gson().fromJson(resData, GoodsDetailsJson.class);
		return goodsDetailsJson;
	}

	/** 我的地址列表 */
	public static Object ParseMyAddressList(Context context, String resData) throws Exception {
		MyAddressListJson myAddressListJson= new Gson().fromJson(resData, MyAddressListJson.class);
		return myAddressListJson;
	}
	
	/** 获取省市区的集合  */
	public static Object ParseAddressProvinceList(Context context, String resData) throws Exception {
		ProvinceJson provinceJson= new Gson().fromJson(resData, ProvinceJson.class);
		return provinceJson;
	}
	
	/** 获取支付方式集合  */
	public static Object ParsePaymentList(Context ctx, String resData) {
		// Unlike the methods above, this one and those after it declare no checked exception;
		// Gson's parse errors are unchecked, so callers still receive them.
		PaymentJson paymentJson= new Gson().fromJson(resData, PaymentJson.class);
		return paymentJson;
	}
	/** 获取配送方式集合  */
	public static Object ParseShippingList(Context ctx,
			String resData) {
		ShippingJson shippingJson= new Gson().fromJson(resData, ShippingJson.class);
		return shippingJson;
	}
	/** 生成订单  */
	public static Object ParsePayOrder(Context ctx,
			String resData) {
		// The order response is parsed into AlipayJson, so its fields must match that class.
		AlipayJson addOrderJson= new Gson().fromJson(resData, AlipayJson.class);
		return addOrderJson;
	}
	/** 生成微信订单信息  */
	public static Object ParseWinxinPayOrder(Context ctx,
			String resData) {
		// WeChat order data has its own WeiXinOrderJson class, separate from the AlipayJson that
		// ParsePayOrder uses.
		WeiXinOrderJson addOrderJson= new Gson().fromJson(resData, WeiXinOrderJson.class);
		return addOrderJson;
	}
	/** 提现申请 */
	public static Object ParseWithdrawalsPayOrder(Context ctx,
			String resData) {
		// Withdrawal applications use PublicJson, while ParseWithdrawResponseData uses
		// WithDrawResponseData; the two are not interchangeable.
		PublicJson publicJson = new Gson().fromJson(resData, PublicJson.class);
		return publicJson;
	}
	/** 账户余额明细 */
	public static Object ParseAccountListOrder(Context ctx,
			String resData) {
		AccountListJson accountListJsons = new Gson().fromJson(resData, AccountListJson.class);
		return accountListJsons;
	}
	/** 充值付款 */
	public static Object ParseRechargePayOrder(Context ctx,
			String resData) {
		// WalletRechargePayJson belongs to recharge payment only and is not shared with
		// ParsePayOrder's AlipayJson.
		WalletRechargePayJson walletRechargePayJsons = new Gson().fromJson(resData, WalletRechargePayJson.class);
		return walletRechargePayJsons;
	}
	/** 个人信息修改用户头像 */
	public static Object ParseUserIconOrder(Context ctx,
			String resData) {
		// The avatar update shares PublicJson, unlike the nickname and gender updates below, which
		// each use their own class.
		PublicJson publicJson = new Gson().fromJson(resData, PublicJson.class);
		return publicJson;
	}
	/** 个人信息修改用户昵称 */
	public static Object ParseUserNameOrder(Context ctx,
			String resData) {
		// PublicJsonOne is used only here, for the nickname update.
		PublicJsonOne publicJson = new Gson().fromJson(resData, PublicJsonOne.class);
		return publicJson;
	}
	/** 个人信息修改用户性别 */
	public static Object ParseUserSexOrder(Context ctx,
			String resData) {
		// PublicJsonTwo is used only here, for the gender update.
		PublicJsonTwo publicJson = new Gson().fromJson(resData, PublicJsonTwo.class);
		return publicJson;
	}
	/** 个人信息修改用户身份证 */
	public static Object ParseUserIdCridOrder(Context ctx,
			String resData) {
		RegisterJson registerJson = new Gson().fromJson(resData, RegisterJson.class);
		return registerJson;
	}
	/** VIP汇总 */
	public static Object ParseVIPSUMOrder(Context ctx,
			String resData) {
		// VipSumJson has a single parser here, so changes to it affect only this response.
		VipSumJson vipSumJson = new Gson().fromJson(resData, VipSumJson.class);
		return vipSumJson;
	}
}
