/*
 * Holds int codes that label network outcomes: request and connection errors, a parse failure and
 * many success codes named after individual server calls. The values 0 through 63 each appear
 * exactly once, and 2001 stands apart, so all 65 constants are distinct. JsonHelper copies
 * whatever int it gets into the "state" entry, so a new code needs an unused value, or two replies
 * could not be told apart.
 */
package com.prilevo.security.net;

public class MessageType {
	
	/** 请求失败 */ 
	public final static int REQUEST_ERROR = 1;
	
	/**
	 * 0 is also what an unassigned int holds, so a code that was never set reads the same as a
	 * connection error.
	 */
	public final static int CONNECT_ERROR = 0;
	
	/** 登录code更新  **/
	public final static int LOGOUT_CODE = 2001;
	
	/** 解析错误 */
	public final static int PROCESS_FAIL = 2;
	
	/** 当数据解析成功时 */
	public final static int PROCESS_SUCCEED_ONE = 3;
	
	/**
	 * PROCESS_SUCCEED_ONE and this code name no server call; their values 3 and 4 follow the error
	 * codes 0 to 2.
	 */
	public final static int PROCESS_SUCCEED_TWO = 4;
	
	public final static int PROCESS_SUCCEED_GET_LOGIN_DATA = 5;
	
	/**
	 * This constant is 28 and sits out of value order, so check the values, not their position,
	 * before picking a new code.
	 */
	public final static int PROCESS_SUCCEED_GET_AUTO_LOGIN_DATA = 28;
	
	public final static int PROCESS_SUCCEED_GET_VCODEPHONE_DATA = 6;
	
	/** 用户注册成功 */
	public final static int  PROCESS_SUCCEED_USER_REGISTER_DATA = 7;
	/** 获取主页数据成功 */
	public final static int  PROCESS_SUCCEED_USER_INDEX_DATA = 8;
	/** 获取体质举报信息成功 */
	public final static int  PROCESS_SUCCEED_REPORT_RECORDS_DATA = 9;
	public final static int  PROCESS_SUCCEED_RREPORT_SUBMIT_DATA = 10;
	public final static int  PROCESS_SUCCEED_REPORT_SHIELD_DATA = 11;
	/** 号码自查记录信息成功 */
	public final static int  PROCESS_SUCCEED_MOBILE_CHECK_RECORDS_DATA = 12;
	/** 号码自查查询信息成功 */
	public final static int  PROCESS_SUCCEED_MOBILE_CHECK_CHECK_DATA = 13;
	public final static int  PROCESS_SUCCEED_SET_INFO_DATA = 14;
	/** 设置购买套餐记录成功 */
	public final static int PROCESS_SUCCEED_SET_BUY_RECORD_DATA = 15;
	/** 设置购买套餐设置成功 */
	public final static int PROCESS_SUCCEED_SET_BUY_SET_DATA = 16;
	/** 统计分析成功*/
	public final static int PROCESS_SUCCEED_ST_CALL_NUM_CIRCLE_DATA = 17;
	/**
	 * The statistics codes run without gaps from 17 on the line above to 22.
	 */
	public final static int PROCESS_SUCCEED_ST_INTERCEPT_CIRCLE_DATA = 18;
	public final static int PROCESS_SUCCEED_ST_CALL_NUM_LINE_DATA = 19;
	public final static int PROCESS_SUCCEED_ST_CALL_DUR_LINE_DATA = 20;
	public final static int PROCESS_SUCCEED_ST_CALL_FREQ_RANK_DATA = 21;
	public final static int PROCESS_SUCCEED_ST_CALL_DUR_RANK_DATA = 22;
	/**
	 * The customer-info codes take 23 to 27, and the label code stands apart at 63.
	 */
	public final static int PROCESS_SUCCEED_CUSTOMER_INFO_DATA = 23;
	public final static int PROCESS_SUCCEED_CUSTOMER_INFO_UPD_NICKNAME_DATA = 24;
	public final static int PROCESS_SUCCEED_CUSTOMER_INFO_ADD_REMARK_DATA = 25;//添加备注
	public final static int PROCESS_SUCCEED_CUSTOMER_INFO_SHOW_REMARKS_DATA = 26;
	public final static int PROCESS_SUCCEED_CUSTOMER_INFO_SHOW_CONTACTS_DATA = 27;
	/**
	 * 63 is the largest value below 2001, so the next free value in the sequence is 64.
	 */
	public final static int PROCESS_SUCCEED_CUSTOMER_INFO_ADD_LABEL_DATA = 63;
	public final static int PROCESS_SUCCEED_REPORT_TYPES_DATA = 29; //获取标签类型
	public final static int PROCESS_SUCCEED_SAVE_CHECK_IN_DATA = 30;
	public final static int PROCESS_SUCCEED_CHECK_UPDATE_DATA = 31; //检查升级
	public final static int PROCESS_SUCCEED_GET_ALIPAY_DATA = 32;
	public final static int PROCESS_SUCCEED_SYNC_ALIPAY_DATA = 33;
	public final static int PROCESS_SUCCEED_SAVA_CUSTOMER_INFO_DATA = 34;
	public final static int PROCESS_SUCCEED_SAVA_CUSTOMER_REMARK_INFO_DATA = 35;
	public final static int PROCESS_SUCCEED_SUBMIT_FEEDBACK_DATA = 36;
	public final static int PROCESS_SUCCEED_DEL_USERINFO_DATA = 37;
	public final static int PROCESS_SUCCEED_LOGOUT_USER_DATA = 38;
	public final static int PROCESS_SUCCEED_SMALL_SET_INFO_DATA = 39;
	public final static int PROCESS_SUCCEED_SAVE_SMALL_INFO_DATA = 40;
	public final static int PROCESS_SUCCEED_CHECK_SMALL_NUMBER_DATA = 41;
	public final static int PROCESS_SUCCEED_CUSTOMER_INFO_SMALL_SHOW_CONTACTS_DATA = 42;// 客户跟进 - 获取短号和短号记录
	public final static int PROCESS_SUCCEED_CHECK_SET_EXPIRE_DATA = 43;//获取重试信息
	public final static int PROCESS_SUCCEED_CUSTOMER_INFO_SELECT_SHOW_CONTACTS_DATA = 44;//客户跟进- 获取客户记录
	public final static int PROCESS_SUCCEED_CUSTOMER_INFO_LINKMAN_TAG_DATA = 45;
	public final static int PROCESS_SUCCEED_CUSTOMER_INFO_LINKMAN_ECORDS_DATA = 46;
	public final static int PROCESS_SUCCEED_SYNC_SUBMIT_LOC_REPORT_DATA = 47;
	public final static int PROCESS_SUCCEED_NEW_MOBILE_CHECK_REMOVE_DATA = 48;
	public final static int PROCESS_SUCCEED_NOTICE_RECORDS_DATA = 49;
	public final static int PROCESS_SUCCEED_NOTICE_CHECK_DATA = 50;
	public final static int PROCESS_SUCCEED_NOTICE_CONTENT_DATA = 51;
	public final static int PROCESS_SUCCEED_NOTICE_CHECK_FORCE_DATA = 52;
	public final static int PROCESS_SUCCEED_USER_WORK = 53;  //话务查询
	public final static int PROCESS_SUCCEED_WORK_ANALYSE = 54; //标外话数分析
	/**
	 * Several names from here on drop the PROCESS_SUCCEED_ prefix, but the numbers continue
	 * unbroken from 55 to 58.
	 */
	public final static int GET_USER_TXZS_CONFIG = 55; //获取通信证书活动
	public final static int GET_USER_TXZS_CORP = 56; //获取单位列表
	public final static int GET_USER_TXZS_CONFIGLIST = 57; //获取通信证书列表
	public final static int DELETE_USER_TXZS_CONFIGLIST = 58; //删除通信证书
	public final static int PROCESS_SUCCEED_MOBILE_IMP_FORCE_DATA = 59; //骚扰电话导入
	public final static int PROCESS_SUCCEED_MOBILE_PUT_FORCE_DATA = 60; //骚扰电话提交
	public final static int PROCESS_SUCCEED_MOBILE_QUERY_FORCE_DATA = 61; //骚扰电话查询
	public final static int PROCESS_SUCCEED_FEED_BACK_RECORD_DATA = 62; //意见反馈记录

}
