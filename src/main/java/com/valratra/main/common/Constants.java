/*
 * Shared string keys, fixed values and server URLs used across the app, plus three mutable flags.
 * Every server URL is built from BASE_URL, either directly or through API_BASE_URL, when the class
 * is first loaded. Keys are plain strings matched by exact value, so two constants with the same
 * text are interchangeable, and keys that differ only in case are not. Apart from the flags,
 * nothing here changes at run time.
 */
package com.valratra.main.common;

public class Constants {

	/**
	 * Key names below are compared by exact text, so a sender and a receiver must use the same
	 * constant rather than retyping the string.
	 */
	public static final String PAY_METHOD_KEY = "pay_method";

	public static final String COURIER_ID_KEY = "courierId";
	public static final String COURIER_NAME_KEY = "courierName";

	public static final String NU_KEY = "nu";
	public static final String FLAG_KEY = "flag";
	public static final String STATE_KEY = "state";
	public static final String SUBSTATE_KEY = "substate";

	// 订单ID
	public static final String ORDER_ID_KEY = "orderid";

	public static final String COM_KEY = "com";
	public static final String REMARK_KEY = "remark";
	public static final String PHOTO_KEY = "photo";
	public static final String PHOTO_STR_KEY = "photostr";

	// 搜索关键字
	public static final String SEARCH_KEY = "searchkey";

	/**
	 * Numeric values are kept as strings, so compare them with equals, not with == and not against
	 * ints.
	 */
	public static final String ZERO_VALUE = "0";
	public static final String ONE_VALUE = "1";
	public static final String TWO_VALUE = "2";

	/**
	 * Has the same text as STATE_KEY, and STATE_KEY_LOWER below is the same again; any of the
	 * three matches the same entry.
	 */
	public static final String STATE_PARAM = "state";

	// APP版本号
	public static final String APP_VERSION_KEY = "appver";

	public static final String INS_TIME_KEY = "instime";

	/**
	 * An empty string, distinct from null: a lookup that returns null will not equal EMPTY.
	 */
	public static final String EMPTY = "";

	/**
	 * Single-letter flags Y and N; checks should compare against these constants with equals.
	 */
	public static final String YES_VALUE = "Y";
	public static final String NO_VALUE = "N";

	// 省份ID
	public static final String DEST_PROVINCE_KEY = "destProvince";
	public static final String ORI_PROVINCE_KEY = "oriProvince";
	public static final String ORI_CITY_KEY = "oriCity";
	public static final String PROVINCE_ID_KEY = "provinceId";

	/**
	 * Read once from the system property ekd.base.url when the class loads, otherwise the built-in
	 * default is used. It must end with a slash, because every path below is appended without one.
	 * Because its value comes from a method call it is not a compile-time constant, so setting the
	 * property after Constants is first used changes nothing.
	 */
	public static final String BASE_URL = System.getProperty("ekd.base.url", "http://203.0.113.10:8091/gis/");

	/**
	 * URLs ending in a question mark expect the query string to be appended directly, for example
	 * KDZT_URL followed by key=value pairs; those without one are used as plain endpoints.
	 */
	public static final String KDZT_URL = BASE_URL + "api/kdzt.do?";
	public static final String KDXQ_URL = BASE_URL + "api/kdxq.do?";
	public static final String KDSC_URL = BASE_URL + "api/kdsc.do?";
	public static final String KDITEMS_URL = BASE_URL + "api/kditems.do?";

	public static final String DELETE_COURIER_URL = BASE_URL + "api/deletecourier.do";
	public static final String SEARCH_COURIER_URL = BASE_URL + "api/searchcourier.do";

	public static final String BCKD_URL = BASE_URL + "api/bckd.do";
	public static final String KDXGBZ_URL = BASE_URL + "api/kdxgbz.do";
	public static final String KDXGZP_URL = BASE_URL + "api/kdxgzp.do";
	public static final String KDGJCX_URL = BASE_URL + "api/kdgjcx.do";

	// 积分
	public static final String USER_SCORE_URL = BASE_URL + "api/userscore.do";

	public static final String BC_FEEDBACK_URL = BASE_URL + "api/bcfeedback.do";

	// 查询反馈
	public static final String CX_FEEDBACK_URL = BASE_URL + "api/cxfeedback.do";

	public static final String KDSCHF_URL = BASE_URL + "api/kdschf.do";

	public static final String KDMHCX_URL = BASE_URL + "api/kdmhcx.do";

	public static final String APP_VERSION_URL = BASE_URL + "api/appversion.do";

	// 添加快递员
	public static final String ADD_COURIER_URL = BASE_URL + "api/addcourier.do";

	// 更新快递员信息
	public static final String UPDATE_COURIER_URL = BASE_URL + "api/updatecourier.do";

	// 查询绑定快递员
	public static final String SEARCH_BOUND_COURIER_URL = BASE_URL + "api/searchBoundCourier.do";

	// 查询绑定网点
	public static final String SEARCH_BOUND_BRANCH_URL = BASE_URL + "api/searchBoundBranch.do";

	// 运费比较
	public static final String FREIGHT_COMPARE_URL = BASE_URL + "api/freightcompare.do";

	// 获取省列表
	public static final String GET_PROVINCE_URL = BASE_URL + "api/getprovince.do";
	// 获取城市列表
	public static final String GET_CITY_URL = BASE_URL + "api/getcity.do";

	// 提交寄件信息
	public static final String SEND_ORDER_URL = BASE_URL + "api/sendOrder.do";

	// 获取我的寄件信息列表
	public static final String GET_USER_ORDERS_URL = BASE_URL + "api/getUserOrders.do";
	
	public static final String GET_CHECK_NUM_URL = BASE_URL + "api/getCheckNum.do";

	// 目的城市
	public static final String DEST_CITY_KEY = "destCity";
	/**
	 * Plural weights, distinct from WEIGHT_KEY further down; the two keys do not match each other.
	 */
	public static final String WEIGHTS_KEY = "weights";

	// 地址方向
	public static final String ADDR_DIRECT_KEY = "addrdirect";

	// 地址类型
	public static final String ADDR_TYPE_KEY = "addrtype";

	// 地址内容
	public static final String ADDR_CONTENT_KEY = "addrcontent";

	// 订单ID
	public static final String ORDER_ID_CAMEL_KEY = "orderId";

	// 运单号
	public static final String WAYBILL_NUM_KEY = "waybillNum";

	// 是否缓存填写的用户信息
	public static final String CACHE_USER_ORDER_KEY = "cacheUserOrder";

	// 地址id
	public static final String ADDR_ID_KEY = "addrId";

	/**
	 * Same text as STATE_KEY and SUBSTATE_KEY. In contrast, ORDER_ID_KEY and ORDER_ID_CAMEL_KEY
	 * differ only in case, orderid against orderId, and never match.
	 */
	public static final String STATE_KEY_LOWER = "state";
	// 子状态
	public static final String SUBSTATE_KEY_LOWER = "substate";

	/**
	 * Numeric strings; THREE_STR_ALT and ONE_STR_ALT below repeat THREE_STR and ONE_STR, and
	 * ZERO_VALUE, ONE_VALUE and TWO_VALUE above hold the same digits.
	 */
	public static final String ONE_STR = "1";

	public static final String TWO_STR = "2";

	public static final String THREE_STR = "3";

	public static final String FOUR_STR = "4";

	public static final String THREE_STR_ALT = "3";

	public static final String TEN_STR = "10";

	public static final String ELEVEN_STR = "11";

	public static final String ZERO_STR = "0";

	public static final String ONE_STR_ALT = "1";

	public static final String FIRST_ENTER_KEY = "first_enter";

	/**
	 * API_BASE_URL is BASE_URL plus api/, so VIEW_URL below resolves to BASE_URL followed by
	 * api/view.do?, in the same form as the earlier paths built straight from BASE_URL.
	 */
	public static final String API_BASE_URL = BASE_URL + "api/";

	public static final String VIEW_URL = API_BASE_URL + "view.do?";

	// 注册APPKEY
	public static final String REG_APP_KEY_URL = API_BASE_URL + "regappkey.do?";

	// 发送验证码
	public static final String SEND_YZM_URL = API_BASE_URL + "sendyzm.do?";

	// 用户注册
	public static final String USER_REG_URL = API_BASE_URL + "userreg.do?";

	/**
	 * A compile-time constant, so the compiler copies its value into every class that reads it;
	 * those classes must be rebuilt after it changes.
	 */
	public static final boolean ENABLE_DEBUG = false;

	public static final String ADD_IMAGE_URL = API_BASE_URL + "addImage.do";

	/**
	 * HELP_URL, APP_DOWNLOAD_URL and EXPRESS_DOWN_IMAGE_URL sit directly under BASE_URL, outside
	 * the api/ path.
	 */
	public static final String HELP_URL = BASE_URL + "dist/help.html";

	// 查找订单轨迹
	public static final String FIND_ORDERS_TRACK_URL = API_BASE_URL
			+ "findOrdersTrack.do";

	// 保存订单轨迹
	public static final String SAVE_ORDER_TRACK_URL = API_BASE_URL
			+ "saveOrderTrack.do";

	public static final String UPDATE_ORDER_URL = API_BASE_URL
			+ "updateOrder.do";

	public static final String UPDATE_ORDER_STATUS_URL = API_BASE_URL
			+ "updateOrderStatus.do";

	public static final String UPDATE_ORDER_INFO_URL = API_BASE_URL
			+ "updateOrderInfo.do";

	public static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";

	// 公司官网
	public static final String WEBSITE_URL = "http://www.parcel-company.example";

	public static final String SOUYUE_URL = "http://www.souyue.mobi/?from=jbp";

	public static final String WEIBO_URL = "http://weibo.com/u/1000000000";

	public static final String SERVICE_PHONE = "13000000000";

	public static final String APP_DOWNLOAD_URL = BASE_URL + "appdn.jsp";

	// 上报快递员信息
	public static final String ADD_REPORT_COURIER_URL = API_BASE_URL
			+ "addReportCourier.do";

	public static final String TIMELINE_URL = API_BASE_URL + "timelinr.do";

	// 下载图片
	public static final String EXPRESS_DOWN_IMAGE_URL = BASE_URL
			+ "express_down.jpg";

	// 查找订单轨迹信息
	public static final String FIND_ORDER_TRACK_INFO_URL = API_BASE_URL
			+ "findOrderTrackInfo.do";

	// 删除订单
	public static final String DELETE_ORDER_URL = API_BASE_URL
			+ "deleteOrder.do";

	// 开始获取验证码
	public static final String BEGIN_USER_SENDVER_CODE_URL = API_BASE_URL
			+ "beginUserSendverCode.do";
	// 发送验证码
	public static final String USER_SEND_VERCODE_URL = API_BASE_URL
			+ "userSendVercode.do";

	// 登录
	public static final String LOGIN_USER_TWO_URL = API_BASE_URL
			+ "loginUserTwo.do";

	public static final String UNLOCK_USER_TEL_URL = API_BASE_URL
			+ "unlockUserTel.do";

	// 增加常用地址
	public static final String ADD_FREQUENT_ADDR_URL = API_BASE_URL
			+ "addFrequentAddr.do";
	// 获取常用地址列表
	public static final String GET_FREQUENT_ADDR_URL = API_BASE_URL
			+ "getFrequentAddr.do";
	// 删除常用地址
	public static final String DEL_FREQUENT_ADDR_URL = API_BASE_URL
			+ "delFrequentAddr.do";
	// 获取快递员打分
	public static final String FIND_USER_ESTIMATE_URL = API_BASE_URL
			+ "findUserEstimateBycourierID.do";

	public static final String ADD_USER_ESTIMATE_URL = API_BASE_URL
			+ "addUserEstimate.do";

	// 快递员积分
	public static final String GET_COURIER_INTEGRAL_URL = API_BASE_URL
			+ "getCourierIntegral.do?";

	/**
	 * Action strings carry the package name as a prefix, which keeps them distinct from other
	 * apps' actions.
	 */
	public static final String ACTION_MAKE = "com.valratra.main.action.make";

	public static final String ACTION_ADD = "com.valratra.main.action.add";

	// 用户ID
	public static final String USER_ID_KEY = "userId";

	public static final String PACKAGE_NAME = "com.valratra.main";
	public static final String DRAWABLE_TYPE = "drawable";
	public static final String COMMON_NAME = "Common";

	public static final String APP_TAG = "EKD";

	// 存储手机号
	public static final String PHONE_NO_KEY = "PHONE_NO";

	// 无
	public static final String NONE_VALUE = "none";
	public static final String OPTION_KEY = "option";
	public static final String SCAN_KEY = "scan";

	public static final String COMPANY_KEY = "company";
	// 快递公司编码
	public static final String COURIER_COM_KEY = "courierCom";
	public static final String EXPRESS_TYPE_KEY = "expressType";

	public static final String WEIGHT_KEY = "weight";
	/**
	 * Two parallel groups, j_ and d_, each with address, tel and contact keys; swapping the prefix
	 * changes which group a value belongs to.
	 */
	public static final String J_ADDRESS_KEY = "j_address";
	public static final String J_TEL_KEY = "j_tel";
	public static final String J_CONTACT_KEY = "j_contact";
	public static final String D_ADDRESS_KEY = "d_address";
	public static final String D_TEL_KEY = "d_tel";
	public static final String D_CONTACT_KEY = "d_contact";

	/**
	 * The only non-final fields: any code can set or read them, and because they live only in
	 * memory they start as false again whenever the process restarts.
	 */
	public static boolean RELOAD_PENDING_ORDERS_FLAG = false;
	public static boolean RELOAD_SAVED_COURIERS_FLAG = false;
	public static boolean SHOW_FIRST_ORDER_TAB_FLAG = false;

}
