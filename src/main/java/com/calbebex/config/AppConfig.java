/*
 * Holds the app's shared constants in one place: a few fixed identifiers and page sizes at the top
 * level, then three nested groups (request codes, action strings and tag numbers 3001 to 3004).
 * Every field is static final, so each value is read by name and never changes at runtime.
 */
package com.calbebex.config;

/**
 * All members are static, so they are read as AppConfig.X or AppConfig.RequestCode.X without
 * creating an instance.
 */
public class AppConfig {

	public static final String APP_SP = "userinfo";

	public static final int PARTNER_ID = 39;

	public static final int APP_ID = 2;

	public static final int DEVICE_TYPE = 2;

	/**
	 * Both list page sizes are 8 but are separate constants, so either one can change without
	 * affecting the other.
	 */
	public static final int LIST_PAGE_SIZE = 8;

	public static final int LIST_PAGE_ORDER_SIZE = 8;

	/**
	 * RequestCode 为不同的请求动作
	 * */
	public static class RequestCode {
		/**
		 * Request codes run from 1001 to 1022 without gaps, with VOICE_RECORDE_CODE set apart at
		 * 2000. No two codes share a value, so a new code should take an unused number to stay
		 * distinguishable from the rest.
		 */
		public static final int GALLERY_CODE = 1001;
		public static final int CAMERA_CODE = 1002;
		public static final int CROP_RESULT_CODE = 1003;
		public static final int PICK_CATEGORY_CODE = 1004;
		public static final int PICK_ORIGIN_CODE = 1005;
		public static final int EDIT_PRODUCT_PARAM_CODE = 1006;
		public static final int PICK_ADDRESS_CODE = 1007;
		public static final int REFRESH_USER_INFO_CODE = 1008;
		public static final int REFRESH_SELLER_INFO_CODE = 1009;
		public static final int PICK_STORE_TYPE_CODE = 1010;
		/** 语音倒计时页面返回请求码 */
		public static final int VOICE_RECORDE_CODE = 2000;
		/**选择地址*/
		public static final int PICK_RECEIVER_ADDRESS = 1011;
		/**支付宝请求码*/
		public static final int ALI_PAY_REQUEST_CODE = 1012;
		/**选择运单号*/
		public static final int PICK_TRACKING_NUMBER = 1013;
		/**评价卖家*/
		public static final int EVALUTE_SELLER_CODE = 1014;
		/**代付运费支付*/
		public static final int SELLER_TO_PAY_DELIVERY = 1015;
		/**交易管理*/
		public static final int OPERATION_ORDER_ORDER_CODE = 1016;
		/**提现*/
		public static final int WITHDRAW_CASH = 1017;
		/** 审核拍手*/
		public static final int AUDIT_RUNNER = 1018;
		/**审核打款*/
		public static final int TO_PAY_MONEY = 1019;
		/**申请权限*/
		public static final int PERMISSIONS_REQUEST_CODE = 1020;
		/**注册*/
		public static final int REQUEST_CODE_REGISTER = 1021;
		/**分享产品*/
		public static final int REQUEST_CODE_SHARE_PRODUCT = 1022;

	}

	/** 操作类型 **/
	public static class Action {
		/** 刷新地址列表 */
		public static final String REFRESH_ADDRESS_MANAGE_LIST = "refresh_address_manage_list";
		/** 刷新用户信息 */
		public static final String REFRESH_USER_INFO = "refresh_user_info";
		/** 刷新卖家信息 */
		public static final String REFRESH_SELLER__INFO = "refresh_seller__info";
		/** 刷新买家订单信息 */
		public static final String REFRESH_BUYER_ORDER_DATA = "refresh_buyer_order_data";
		/** 刷新卖家订单信息 */
		public static final String REFRESH_SELLER_ORDER_DATA = "refresh_seller_order_data";

		/**
		 * Each Action value is its constant's name in lower case; for example, REFRESH_USER_INFO
		 * is "refresh_user_info".
		 */
		public static final String NOTIFICATION_REFRESH_FOLLOW_LIST = "notification_refresh_follow_list";

		 /**
		  *  点击直购  --加入到购物车信息通知
		  */
		 public static final String NOTIFICATION_JOIN_SHOPPING_CART = "notification_join_shopping_cart";

	}

	/** 功能区分 **/
	public static class UtilTag {

		/** 编辑收货地址 */
		public static final int EDIT_RECEIVER_ADDRESS = 3001;
		/** 编辑用户真实名称 */
		public static final int EDIT_USER_REAL_NAME = 3002;
		/** 编辑用户昵称 */
		public static final int EDIT_USER_NICK_NAME = 3003;
		/** 签名 */
		public static final int EDIT_USER_SIGN = 3004;


	}

}
