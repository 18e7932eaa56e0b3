/*
 * Holds app-wide constants: integer codes that tag Handler messages and server requests, string
 * keys for bundles, intents and stored user and address fields, and flag values for true/false and
 * order states. Two fields are mutable statics rather than constants, FRAGMENT_TYPE and
 * provinceList, so every screen that reads them sees whatever was last assigned. Codes are grouped
 * mostly by numeric range: 1xxx requests, 2xxx hierarchy levels, 3xxx handler actions, 4xxx order
 * filters and 5xxx request/result pairs.
 */
package com.pelrenor.walt_disney.utils;

import com.pelrenor.walt_disney.json.data.ProvinceData;

import java.util.List;

public class SystemContent {
	/**
	 * FALSE/TRUE and IS_FALSE/IS_TRUE map false to 0 and true to 1, but YES and NO below run the
	 * other way, with YES 0 and NO 1; check which pair a field uses before comparing.
	 */
	public final static int FALSE = 0;
	public final static int TRUE = 1;
	public final static String ERROR = "";
	public final static String IS_TRUE = "1";
	public final static String IS_FALSE = "0";
	public final static int INT_ERROR = -1;
	public final static int YES = 0;
	public final static int NO = 1;
	public final static String RESPONSE_SUCCESS = "请求成功";
	public final static String RESPONSE_FAILURE = "请求失败";

	public static final String pak = "com.hswykj.forklift.";

	public static final String GUIDE_SHARED = "guide";
	
	/*********************** handler key ********************/
	public final static int SDK_PAY_FLAG = 2;// 支付结果反馈通知
	public final static String INTENT_PAY_RESULT = "intent_pay_result";
	public static  final int HANDLER_JOIN_US = 3001 ;
	public static  final int HANDLER_CONFIRM_RECEIVE = 3002 ;
	public static  final int HANDLER_CANCEL_ORDER = 3003 ;
	public static  final int HANDLER_CONFIRM_PAY = 3004 ;
	/*********************** 首页handler key *****************/
	public final static int INDEX_BANNER = 1001; // banner
	/**
	 * INDEX_STARPEOPLE (1002) and INDEX_BANNER above (1001) share their values with
	 * FRAGMENT_SHOPPING and FRAGMENT_HOME, so these codes cannot sit in one switch, because
	 * duplicate case labels fail to compile.
	 */
	public final static int INDEX_STARPEOPLE = 1002; // 明星人物
	public final static int INDEX_GIFTS = 1008; // 礼物
	/**
	 * These two are 1 and 2, outside the 1xxx range of the other home codes. They equal the
	 * confirm and cancel what values DialogUtils sends, and SDK_PAY_FLAG is also 2, so a Handler
	 * receiving several of these cannot tell them apart by what alone.
	 */
	public final static int INDEX_HORIZONTAL_WONDERFUL = 1; // 横排精彩介绍
	public final static int INDEX_HORIZONTAL_UNMISSABLE = 2; // 横排不容错过
	/********************** 服务请求code ************************/
	public final static int FRAGMENT_HOME = 1001;// 首页
	public final static int FRAGMENT_SHOPPING = 1002;// 购物
	public final static int FRAGMENT_CATEGORY = 1003;// 分类
	/**
	 * FRAGMENT_MY and BACK_VERIFICATION are both 1004, and FRAGMENT_CATEGORY equals
	 * RETURN_PASSWORD at 1003, so code receiving 1003 or 1004 has to know from context which is
	 * meant.
	 */
	public final static int FRAGMENT_MY = 1004;// 我的
	public final static int BACK_VERIFICATION = 1004;// 验证后退
	public final static int REISTER_VERIFICATION = 1006;// 注册验证
	public final static int REISTER_INFO = 1007;// 注册提交
	/**
	 * The request codes are not in numeric order: LOGIN 1005 and RETURN_PASSWORD 1003 sit between
	 * 1007 and 1009, and 1008 is INDEX_GIFTS, so choose a new code by checking the whole class,
	 * not just the last value.
	 */
	public final static int LOGIN = 1005;// 登录
	public final static int RETURN_PASSWORD = 1003;// 找回密码
	public final static int GOODS_LIST = 1009;// 商品列表
	public final static int LOAD_PERSONAL_INFO = 1010;// 加载个人详细信息
	public final static int GOOD_SET_COLLECTION = 1011;// 收藏
	public final static int COLLECTION_LIST = 1012;// 收藏列表
	public final static int GOODS_DETAILS_INFO = 1013;// 商品详情
	public final static int PUBLIC_UPDATE_IMG = 1014;// 公用更新图片
	public final static int UPDATE_USER_FRCE = 1015;// 提交更新用户头像
	public final static int USER_UP_NAME = 1016;//修改姓名
	public final static int USER_UP_IPCARD = 1017;//修改身份证
	public final static int USER_UP_SEX = 1018;//修改性别
	public final static int MY_ADDRESS_LIST = 1019;
	public final static int DISNEY_ADDRESS = 1020;
	public final static int ADDRESS_SUBMIT = 1021;
	public final static int ADDRESS_UPDATE = 1022;
	public final static int ADDRESS_DELETE = 1023;
	public final static int ADDRESS_DEFAULT_UPDATE = 1024;
	public final static int DEL_COLLECTION = 1025;
	public final static int PAYMENT = 1026;
	public final static int SHIPPING = 1027;
	public final static int PRESENT_ZONE = 1028;
	public final static int JOIN_US_SUBMIT = 1029;
	public final static int PAY_ORDER_INFO = 1030;
	/********************** 订单 ****************************/
	public final static int MY_ORDERS = 1060;
	/**
	 * Order codes 1060–1065 and wallet codes 1066–1076 continue the request range after a gap that
	 * follows 1030.
	 */
	public final static int CANCEL_ORDER = 1061;// 取消订单
	public final static int CONFIRM_RECEIVE = 1062;// 确认收货
	public final static int MY_ALLY = 1063; // 我的联盟
	public final static int QR_CODE = 1064; // 二维码信息
	public final static int WINXIN_ORDER= 1065;// 微信支付
	/********************** 钱包 ****************************/
	public final static int WALLET_MAIN = 1066;// 钱包首页
	public final static int ACCOUNT_LIST = 1067;// 账目列表
	public final static int ACCOUNT_DEL = 1068;// 账目删除
	public final static int WITHDRAW = 1069; // 提现
	public final static int BALANCE = 1070; // 账号余额
	public final static int STOCK_BOOKING = 1071;// 股票预约
	public final static int WINXIN_JOIN = 1072;// 微信加入
	public final static int RECHARGE_ORDER = 1073;// 充值订单
	public final static int WEIXIN_RECHARGE = 1074;// 微信充值
	public final static int USER_ICON = 1075;// 用户头像
	public final static int VIP_SUM = 1076;// vip 人数
	/************************** 地址请求标记 *****************************/
	public static final int REQCODE_ACCOUNT_LIST = 5001;// 账目列表
	/**
	 * Request and result codes come in pairs, an odd request value followed by the next even value
	 * for its result.
	 */
	public static final int RESCODE_ACCOUNT_LIST = 5002;// 账目列表
	public static final int REQCODE_MY_ADDRESS = 5003;// 我的地址列表
	public static final int RESCODE_MY_ADDRESS = 5004;// 我的地址列表


	/**
	 * The string keys from here on name fields of an address or user record; province, city and
	 * district each get a name key, a region id key and a parent id key.
	 */
	public static final String ADD_ID = "addId";// bianhao
	public static final String ADD_NAME = "addName";
	public static final String PROVINCE_REGION_NAME = "province_region_name";
	public static final String PROVINCE_PARENT_ID = "province_parent_id";
	public static final String PROVINCE_REGION_ID = "province_region_id";
	public static final String CITY_REGION_NAME = "city_region_name";
	public static final String CITY_REGION_ID = "city_region_id";
	public static final String CITY_PARENT_ID = "city_parent_id";
	public static final String DISTRICT_REGION_NAME = "district_region_name";
	public static final String DISTRICT_REGION_ID = "district_region_id";
	public static final String DISTRICT_PARENT_ID = "district_parent_id";
	public static final String ADD_PHONE = "addPhone";
	public static final String ADD_POSTAL = "addPostal";
	public static final String ADD_ADDRESS_INFO = "addAddress";
	public static final String USER_ID = "uId";
	public static final String USER_NAME = "uName";
	public static final String USER_SEX = "uSex";
	public static final String USER_IMGURL = "uImgUrl";
	public static final String USER_INTEGRAL = "integral";
	public static final String USER_RANK = "user_rank";
	public static final String USER_NUM = "user_num";
	/********************** bundle key ****************************/
	public static final String BUNDLE_STRING = "bundleString"; // 传字符串
	public static final String BUNDLE_BEAN = "bundleBean"; // 传实体
	public static final String BUNDLE_LIST = "bundleList" ; // 传递js类
	public static final String BUNDLE_IMAGES = "bundleImage"; //传递图片路径
	public static final String INTENT_INTEGER = "intentInteger";
	public static final String URL = "url"; // url KEY
	public static final String ADDRESS_DEFAULT = "";
	public static final String SET_LIST = "setList";
	/********************** 主fragment ****************************/
	public static int FRAGMENT_TYPE;// 主fragment flag
	/**
	 * provinceList stays null until some code assigns it, and FRAGMENT_TYPE above starts at 0,
	 * which matches none of the FRAGMENT_ codes; readers of either must handle the unset state.
	 */
	public static List<ProvinceData> provinceList = null;// 省列表
	/********************** 用户常量 ****************************/
	public static final String SH = "SH";
	
	/***************************用户分层级常量********************************/
	public final static int ATTR = 2000;// 请求上层
	/**
	 * ATTR and ATTR_SON choose the upper or lower level of the user hierarchy in a request.
	 */
	public final static int ATTR_SON = 2001;// 请求下层
	
	/**
	 * ORDER_ALL through ORDER_PAY_FAIL run from 4001 to 4006, clear of every other range in this
	 * class.
	 */
	public final static int ORDER_ALL = 4001;// 订单全部
	public final static int ORDER_UNPAYED = 4002;// 未支付
	public final static int ORDER_UNRECEIVE = 4003;// 未收货
	public final static int ORDER_COMPLETE = 4004;// 已完成
	public final static int ORDER_PAY_SUCCESS = 4005;// 支付成功
	public final static int ORDER_PAY_FAIL = 4006;// 支付失败
}
