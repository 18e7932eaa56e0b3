/*
 * Converts request data objects into flat maps from parameter name to string value, with one
 * static builder per kind of request. Each builder allocates a new HashMap, copies selected fields
 * under fixed keys, and returns it. No state is shared, so the builders can be called in any
 * order. A field appended to an empty string becomes text, so a null there turns into the text
 * null. A field put in directly stays as it is and may become a null map value. The goods-list
 * builder is the only one that leaves parameters out.
 */
package com.pelrenor.walt_disney.web.protocal.utils;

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

import java.util.HashMap;
import java.util.Map;

/**
 * Has no fields, so each result depends only on the argument passed in.
 */
public class ProtocalConstrustor {

	/**
	 * Copies seven string fields without conversion, so a null field becomes a null map value. A
	 * null argument throws NullPointerException on the first field read.
	 */
	public static Map<String, String> stockBookRequest(
			StockBookRequestData backVer) {

		HashMap<String, String> hm = new HashMap<String, String>();
		hm.put("email", backVer.email);
		hm.put("user_id", backVer.user_id);
		hm.put("link_man", backVer.link_man);
		hm.put("tel", backVer.tel);
		hm.put("goods_id", backVer.goods_id);
		hm.put("goods_desc", backVer.goods_desc);
		hm.put("goods_number", backVer.goods_number);
		return hm;
	}

	/**
	 * money goes through untouched, so the amount is sent in whatever text form the caller stored
	 * in the field.
	 */
	public static Map<String, String> balanceRequest(BalanceRequestData backVer) {
		HashMap<String, String> hm = new HashMap<String, String>();
		hm.put("user_id", backVer.user_id);
		hm.put("money", backVer.money);
		hm.put("order_sn", backVer.order_sn);
		return hm;
	}

	// withdraw
	public static Map<String, String> withdrawRequest(
			WithDrawRequestData backVer) {
		HashMap<String, String> hm = new HashMap<String, String>();
		hm.put("alipay_id", backVer.alipay_id);
		hm.put("user_id", backVer.user_id);
		hm.put("money", backVer.money);
		return hm;
	}

	// del account
	public static Map<String, String> accountDelRequest(
			AccountDelRequestData backVer) {
		// Sends only alipay_id and adds no user_id key, unlike the withdraw map above.
		HashMap<String, String> hm = new HashMap<String, String>();
		hm.put("alipay_id", backVer.alipay_id);
		return hm;
	}

	public static Map<String, String> MyAllyRequest(MyAllyRequestData backVer) {
		HashMap<String, String> hm = new HashMap<String, String>();
		hm.put("user_id", backVer.user_id);
		return hm;
	}

	public static Map<String, String> ConfirmReceiveRequest(
			ConfirmReceiveRequestData backVer) {
		HashMap<String, String> hm = new HashMap<String, String>();
		hm.put("order_id", backVer.order_id);
		return hm;
	}

	public static Map<String, String> OrderCancelRequest(
			OrderCancelRequestData backVer) {
		HashMap<String, String> hm = new HashMap<String, String>();
		hm.put("order_id", backVer.order_id);
		return hm;
	}

	/**
	 * state and page are copied as given with no checks, so the caller supplies their text form.
	 */
	public static Map<String, String> MyOrdersRequestData(OrdersRequestData backVer) {

		HashMap<String, String> hm = new HashMap<String, String>();

		hm.put("user_id", backVer.user_id);
		hm.put("state", backVer.state);
		hm.put("page", backVer.page);
		return hm;
	}

	public static Map<String, String> JoinUsSubmitRequestData(JoinUsRequestData backVer) {
		HashMap<String, String> hm = new HashMap<String, String>();
		// type is appended to an empty string, which turns it into text whatever its declared
		// type. A value of 2, for example, is sent as 2.
		hm.put("type", backVer.type + "");
		hm.put("username", backVer.username);
		hm.put("mobile", backVer.mobile);
		hm.put("content", backVer.content);
		return hm;
	}

	public static Map<String, String> BackVerRequestData(
			BackVerificationRequestData backVer) {
		HashMap<String, String> hm = new HashMap<String, String>();
		hm.put("user_name", backVer.user_name);
		return hm;
	}

	public static Map<String, String> BackPassRequestData(
			RegisterRequestData backVer) {
		HashMap<String, String> hm = new HashMap<String, String>();
		// The phone field is sent under user_name, the same key the login and register maps use
		// for the account name.
		hm.put("user_name", backVer.mPhone);
		hm.put("code", backVer.mCode);
		hm.put("password", backVer.pass);
		return hm;
	}

	public static Map<String, String> LoginRequestData(LoginRequestData login) {
		HashMap<String, String> hm = new HashMap<String, String>();
		hm.put("user_name", login.user_name);
		hm.put("password", login.password);
		return hm;
	}

	/**
	 * Builds the same three keys from the same data type as BackPassRequestData. Only the put
	 * order differs, and a HashMap does not keep that order anyway.
	 */
	public static Map<String, String> RegisterRequestData(
			RegisterRequestData reg) {
		HashMap<String, String> hm = new HashMap<String, String>();
		hm.put("user_name", reg.mPhone);
		hm.put("password", reg.pass);
		hm.put("code", reg.mCode);
		return hm;
	}

	public static Map<String, String> GoodsListRequestData(GoodsListRequestData goods) {

		HashMap<String, String> hm = new HashMap<String, String>();

		// A zero id counts as no filter, so the key is omitted. For example, brand 0 with category
		// 5 yields only cat_id=5 plus page.
		if (goods.getBrand_id() != 0) {
			hm.put("brand_id", goods.getBrand_id() + "");
		}
		// Nullable filters are added only when set, so a request with zero ids and null filters
		// produces a map holding only page.
		if (goods.getSales() != null) {
			hm.put("sales", goods.getSales() + "");
		}
		if (goods.getCat_id() != 0) {
			hm.put("cat_id", goods.getCat_id() + "");
		}
		if (goods.getGoods_name() != null) {
			hm.put("goods_name", goods.getGoods_name() + "");
		}
		if (goods.getShop_price() != null) {
			hm.put("shop_price", goods.getShop_price() + "");
		}
		if (goods.getComprehensive() != null) {
			hm.put("comprehensive", goods.getComprehensive() + "");
		}
		// page is always sent, even when every filter above was skipped.
		hm.put("page", goods.getPage() + "");
		return hm;
	}

	/**
	 * Builds exactly the same single-key map as IndexUnmissableList. The map itself does not
	 * encode which list is meant.
	 */
	public static Map<String, String> IndexWonderfulList(BoutiqueRequestData boutique) {
		HashMap<String, String> hm = new HashMap<String, String>();
		hm.put("state",  boutique.state + "");
		return hm;
	}

	public static Map<String, String> IndexUnmissableList(BoutiqueRequestData boutique) {
		HashMap<String, String> hm = new HashMap<String, String>();
		hm.put("state",  boutique.state + "");
		return hm;
	}
	public static Map<String, String> PersonalInfo(UserInfoRequestData data) {
		HashMap<String, String> hm = new HashMap<String, String>();
		// Because of the empty-string append, a null user_id is sent as the text null rather than
		// left out.
		hm.put("user_id", data.user_id+ "");
		return hm;
	}
	/**
	 * Both ids are converted to text, so a missing value still produces a key.
	 */
	public static Map<String, String> GoodsCollectionAdd(CollectionRegisterData data) {
		HashMap<String, String> hm = new HashMap<String, String>();
		hm.put("user_id", data.user_id+ "");
		hm.put("goods_id", data.goods_id+ "");
		return hm;
	}
	public static Map<String, String> GoodsDetailsInfo(GoodsDetailsRequestData data) {
		HashMap<String, String> hm = new HashMap<String, String>();
		hm.put("goods_id", data.goods_id+ "");
		return hm;
	}

	/**
	 * Every field goes through the empty-string append, so an unset field is sent as the text
	 * null, not omitted.
	 */
	public static Map<String, String> AddressAdd(AddressSubmitRequestData data) {
		HashMap<String, String> hm = new HashMap<String, String>();
		hm.put("user_id", data.user_id+ "");
		hm.put("consignee", data.consignee+ "");
		hm.put("email", data.email+ "");
		hm.put("country", data.country+ "");
		hm.put("province", data.province+ "");
		hm.put("city", data.city+ "");
		hm.put("district", data.district+ "");
		hm.put("address", data.address+ "");
		hm.put("tel", data.tel+ "");
		hm.put("mobile", data.mobile+ "");
		return hm;
	}

	/**
	 * Uses the same keys as AddressAdd plus address_id, which picks the record to change.
	 */
	public static Map<String, String> AddressUpdate(AddressSubmitRequestData data) {
		HashMap<String, String> hm = new HashMap<String, String>();
		hm.put("address_id", data.address_id+ "");
		hm.put("user_id", data.user_id+ "");
		hm.put("consignee", data.consignee+ "");
		hm.put("email", data.email+ "");
		hm.put("country", data.country+ "");
		hm.put("province", data.province+ "");
		hm.put("city", data.city+ "");
		hm.put("district", data.district+ "");
		hm.put("address", data.address+ "");
		hm.put("tel", data.tel+ "");
		hm.put("mobile", data.mobile+ "");
		return hm;
	}


	/**
	 * Only address_id is needed to pick the address to remove.
	 */
	public static Map<String, String> AddressDelete(AddressSubmitRequestData data) {
		HashMap<String, String> hm = new HashMap<String, String>();
		hm.put("address_id", data.address_id+ "");
		return hm;
	}

	/**
	 * Sends both ids, so the chosen address and its owner travel together.
	 */
	public static Map<String, String> AddressUpdateDefault(AddressSubmitRequestData data) {
		HashMap<String, String> hm = new HashMap<String, String>();
		hm.put("address_id", data.address_id + "");
		hm.put("user_id", data.user_id + "");
		return hm;
	}

	//支付订单信息
	public static Map<String, String> PayOrderInfo(PayOrderRequestData payOrder) {

		HashMap<String, String> hm = new HashMap<String, String>();

		// Only user_id and pay_id are converted to text. The other values are strings taken as
		// given and may end up as null entries.
		hm.put("user_id",payOrder.getUser_id()+"");  //	用户id
		hm.put("postscript",payOrder.getPostscript());	//订单备注
		hm.put("shipping_id",payOrder.getShipping_id());
		hm.put("shipping_name",payOrder.getShipping_name());
		hm.put("pay_id",payOrder.getPay_id()+"");
		hm.put("pay_name",payOrder.getPay_name());
		hm.put("goods_amount",payOrder.getGoods_amount());
		hm.put("shipping_fee",payOrder.getShipping_fee());
		hm.put("order_amount",payOrder.getOrder_amount());
		// The json key carries a string already built inside the request object, passed on
		// unchanged.
		hm.put("json",payOrder.getJson());

		return hm;
	}

	/**
	 * One of two overloads with this name. Java picks it when the argument's static type is
	 * WeixinRequestData.
	 */
	public static Map<String, String> WinxinPayInfo(WeixinRequestData weixinData) {

		HashMap<String, String> hm = new HashMap<String, String>();
		hm.put("money",weixinData.getMoney());
		hm.put("describe",weixinData.getDescribe());
		hm.put("order_sn",weixinData.getOrder_sn());
		return hm;
	}
	/**
	 * This overload is chosen for withdrawalsRequestData arguments. It builds a different key set
	 * from its namesake, with user, name, mobile and alipay.
	 */
	public static Map<String, String> WinxinPayInfo(withdrawalsRequestData weixinData) {
		HashMap<String, String> hm = new HashMap<String, String>();
		hm.put("user_id",weixinData.user_id);
		hm.put("username",weixinData.username);
		hm.put("mobile",weixinData.mobile);
		hm.put("alipay",weixinData.alipay);
		return hm;
	}

	//账户列表
	public static Map<String, String> AccountList(UserInfoRequestData userData) {
		HashMap<String, String> hm = new HashMap<String, String>();
		hm.put("user_id",userData.user_id+"");
		return hm;
	}

	//Wallet recharge
	public static Map<String, String> WalletRecharge(WalletRechargeRequestData userData) {
		HashMap<String, String> hm = new HashMap<String, String>();
		hm.put("user_id",userData.user_id+"");
		// The amound field is sent under the key amount, and the user_note field under user_note.
		hm.put("amount",userData.amound+"");
		hm.put("user_note",userData.user_note+"");
		return hm;
	}

	//头像上传
	public static Map<String, String> UserIconUpdate(UserIconReqData reqData) {
		HashMap<String, String> hm = new HashMap<String, String>();
		// Face holds the value being uploaded. The next three builders reuse this request type and
		// send Face under nickname, sex and birthday instead.
		hm.put("user_id",reqData.User_id+"");
		hm.put("face",reqData.Face+"");
		return hm;
	}
	//用户名上传
	public static Map<String, String> UserNameUpdate(UserIconReqData reqData) {
		HashMap<String, String> hm = new HashMap<String, String>();
		hm.put("user_id",reqData.User_id+"");
		// Face carries the new nickname here.
		hm.put("nickname",reqData.Face+"");
		return hm;
	}
	//性别更改
	public static Map<String, String> UserSexUpdate(UserIconReqData reqData) {
		HashMap<String, String> hm = new HashMap<String, String>();
		hm.put("user_id",reqData.User_id+"");
		// Face carries the new sex value here.
		hm.put("sex",reqData.Face+"");
		return hm;
	}

	//生日更改
	public static Map<String, String> UserIdCardUpdate(UserIconReqData reqData) {
		HashMap<String, String> hm = new HashMap<String, String>();
		hm.put("user_id",reqData.User_id+"");
		// Face carries the new birthday here. Like the other builders, a null field is sent as the
		// text null.
		hm.put("birthday",reqData.Face+"");
		return hm;
	}
}
