/*
 * Keeps the server addresses the app calls as String constants. Most API endpoints are PROJECT_URL
 * plus a relative path. The agreement pages are built on BASE_URL, while the help page and the
 * image upload address are complete literals of their own. Each value is a compile-time constant,
 * so javac copies it into every class that reads it. A changed address takes effect only once
 * those classes are recompiled as well.
 */
package com.prilevo.security.net;

public class NetRequestUtil {
    private static final String PROJECT_URL = "https://app-server.example/ah-api/";

    /**
     * Has no trailing slash, so each path joined to it starts with "/", as in
     * "/protocol/index.html".
     */
    private final static String BASE_URL = "https://app-server.example";




    /**
     * 异常登录
     */
    public static final String LOGIN_URL = PROJECT_URL + "login";
    /**
     * URL paths are case-sensitive, so "autoLogin" must keep its capital L to reach the same
     * endpoint.
     */
    public static final String AUTO_LOGIN_URL = PROJECT_URL + "autoLogin";
    
    /** 验证码 */
    public static final String VCODEPHONE_URL = PROJECT_URL + "sms/send";
    
    public static final String USER_REGISTER_URL = PROJECT_URL + "register";
    
    /** 获取主页数据 */
    public static final String USER_INDEX_URL = PROJECT_URL + "user/index";
    
    /** 获取举报数据 */
    public static final String REPORT_RECORDS_URL = PROJECT_URL + "report/records";
    /**
     * Shares the "report/" folder with REPORT_RECORDS_URL; only the last segment differs.
     */
    public static final String REPORT_SUBMIT_URL = PROJECT_URL + "report/submit";
    
    
    /** 获取举报数据 */
    public static final String REPORT_HOME_URL = PROJECT_URL + "shield/index";
    /**
     * Unlike REPORT_HOME_URL above, which uses the "shield/" folder, this path stays under
     * "report/".
     */
    public static final String REPORT_SHIELD_URL = PROJECT_URL + "report/shield";
    
    /** 号码自查记录 */
    public static final String MOBILE_CHECK_RECORDS_URL = PROJECT_URL + "mobile-check/records";
    
    /** 号码自查未读 */
    public static final String MOBILE_CHECK_CHECK_URL = PROJECT_URL + "mobile-check/check";
    
    // 获取套餐信息
    public static final String SET_INFO_URL = PROJECT_URL + "set/info";
    //获取购买套餐的购买记录
    public static final String SET_BUY_RECORD_URL = PROJECT_URL + "set/buy-record";
    //获取套餐配置数据
    public static final String SET_BUY_SET_URL = PROJECT_URL + "set/buy-set";
    // 获取统计分析 - 统计分析- 截取号码哪里打过来的
    public static final String ST_CALL_NUM_CIRCLE_URL = PROJECT_URL + "st/call-num-circle";
    // 获取统计分析 - 截号(呼叫)统计 哪个时段打的电话
    public static final String ST_INTERCEPT_CIRCLE_URL = PROJECT_URL + "st/intercept-circle";
    // 获取统计分析 - 截号(呼叫)统计 号码通话排行
    public static final String ST_CALL_NUM_LINE_URL = PROJECT_URL + "st/call-num-line";
    // 获取统计分析 - 截号(呼叫)统计 哪个时段打的电话
    public static final String ST_CALL_DUR_LINE_URL = PROJECT_URL + "st/call-dur-line";
    // 获取统计分析 - 通讯录统计 通讯频率统计
    public static final String ST_CALL_FREQ_RANK_URL = PROJECT_URL + "st/call-freq-rank";
    // 获取统计分析 - 通讯录统计 通讯时长统计
    public static final String ST_CALL_DUR_RANK_URL = PROJECT_URL + "st/call-dur-rank";
    //客户跟进 - 跟进号码查看
    public static final String CUSTOMER_INFO_URL = PROJECT_URL + "customer-info";
    
    /** NEW客户跟进-跟进号码查看 */
    public static final String NEW_CUSTOMER_INFO_URL = PROJECT_URL + "customer-info/v2";
    
    //客户跟进 - 设置备注名
    public static final String CUSTOMER_INFO_UPD_NICKNAME_URL = PROJECT_URL + "customer-info/upd-nickname";
    //客户跟进 - 添加备注
    public static final String CUSTOMER_INFO_ADD_REMARK_URL = PROJECT_URL + "customer-info/add-remark";
    //客户跟进 - 获取备注记录
    public static final String CUSTOMER_INFO_SHOW_REMARKS_URL = PROJECT_URL + "customer-info/show-remarks";
    
    /** 客户跟进 - 获取短号和短号记录 */
    public static final String CUSTOMER_INFO_SHOW_SMALL_CONTACTS_URL = PROJECT_URL + "middle/records";
    
    /** NEW客户跟进 - 获取短号和短号记录 */
    public static final String CUSTOMER_INFO_SHOW_NEW_SMALL_CONTACTS_URL = PROJECT_URL + "middle/v2/records";
    //客户跟进 - 获取联系人
    public static final String CUSTOMER_INFO_SHOW_CONTACTS_URL = PROJECT_URL + "customer-info/show-contacts";
    //客户跟进 - 获取号码客户标签
    public static final String CUSTOMER_INFO_ADD_LABEL_URL = PROJECT_URL + "customer-info/upd-label";
    /** 保存跟进工单详情信息 */
    public static final String CUSTOMER_INFO_SAVE_CHECK_IN_URL = PROJECT_URL + "shield/save";
    /** 版本升级接悟 */
    public static final String CHECK_UPDATE_URL = PROJECT_URL + "version/check";
    /** NEW 支付宝 */
    public static final String GET_ALI_PAY_URL = PROJECT_URL + "alipay/order";
    /** NEW 支付宝 */
    public static final String SYNC_ALIPAY_RESUTL_URL = PROJECT_URL + "alipay/syncPayResult";
    /** 通话记录同步接待 */
    public static final String SYNC_CONTACTS_URL = PROJECT_URL + "sync/contacts";
    /**
     * The "v2" marker here comes after "mobile-check" rather than at the start, giving
     * "mobile-check/v2/customer/records".
     */
    public static final String CUSTOMER_INFO_SELECT_SHOW_CONTACTS_URL = PROJECT_URL + "mobile-check/v2/customer/records";
    /** 客户跟进修改接悟 */
    public static final String SYNC_SAVA_CUSTOMER_INFO_URL = PROJECT_URL + "customer-info/upd-customer";
    /** 意见反馈接悟 */
    public static final String SYNC_SUBMIT_FEEDBACK_URL = PROJECT_URL + "feedback/submitAndroid";
    /** 注销删除用户信息 */
    public static final String SYNC_DEL_CUSTOMER_INFO_URL = PROJECT_URL + "destory";
    /** 退出 */
    public static final String SYNC_LOGOUT_USER_URL = PROJECT_URL + "logout";
    /**
     * This address and the one below differ only by an inserted "v2/" segment: "middle/info"
     * against "middle/v2/info".
     */
    public static final String SET_SMALL_INFO_URL = PROJECT_URL + "middle/info";
    public static final String NEW_SET_SMALL_INFO_URL = PROJECT_URL + "middle/v2/info";
    /**
     * The camel-cased final segments "setMiddleCallNo" and "middleCheck" depart from the
     * hyphenated style used elsewhere and must be sent exactly as written.
     */
    public static final String SYNC_SAVE_SMALL_NUMBER_URL = PROJECT_URL + "middle/setMiddleCallNo";
    public static final String MOBILE_SMALL_NUMBER_CHECK_URL = PROJECT_URL + "middle/middleCheck";
    /** 获取重置信息 */
    public static final String CHECK_SET_EXPIRE_URL = PROJECT_URL + "user/checkSetExpire";
    /** 业务说明地址 */
    public static final String HEPL_CENTENT_URL = "https://help-site.example/wxh5/helpbj";
    /** V2客户跟进 - 跟进信息关联标签 */
    public static final String CUSTOMER_INFO_LINKMAN_TAG_URL = PROJECT_URL + "customer-info/v2/linkman/tag";
    /** V2客户跟进 - 跟进信息关联标签 新*/
    public static final String CUSTOMER_INFO_LINKMAN_ECORDS_URL = PROJECT_URL + "customer-info/v2/linkman/records";
    /** 路由接悟 */
    public static final String SYNC_SUBMIT_LOC_REPORT_URL = PROJECT_URL + "loc/report";
    /** 号码自查查詢 */
    public static final String NEW_MOBILE_CHECK_RECORDS_URL = PROJECT_URL + "mobile-check/v2/records";
    /** 号码自查删除 */
    public static final String NEW_MOBILE_CHECK_REMOVE_URL = PROJECT_URL + "mobile-check/v2/remove";
    /**
     * The notice endpoints share the "notice/" folder. "check_force" below is the only path in
     * this class with an underscore.
     */
    public static final String NOTICE_RECORDS_URL = PROJECT_URL + "notice/records";
    /** 检测是否有新公告 */
    public static final String NOTICE_CHECK_URL = PROJECT_URL + "notice/check";
    /** 公告详情 */
    public static final String NOTICE_CONTENT_URL = PROJECT_URL + "notice/content";
    /** 是否强制 ?*/
    public static final String NOTICE_CHECK_FORCE_URL = PROJECT_URL + "notice/check_force";
    /** 话单话查询接口 */
    public static final String PHONE_USER_WORK_URL = PROJECT_URL + "userReport/rt/check";
    /** 标外话数接口 */
    public static final String PHONE_WORK_ANALYSE_URL = PROJECT_URL + "userReport/line/check";
    /** 短号主叫中间电话本机录入 */
    public static final String SYNC_SAVE_MOBILE_NUMBER_URL = PROJECT_URL + "mobilePut/save";
    /** 短号主叫中间电话本机录入查询 */
    public static final String SYNC_QUERY_MOBILE_NUMBER_URL = PROJECT_URL + "mobilePut/doQuery";
    public static final String MOBILE_OMP_URL = PROJECT_URL + "customer-info/lead-in";
    /** 通讯证书获取配置 */
    public static final String USER_TXZS_CONFIG = PROJECT_URL + "txzs/config";
    /**
     * The txzs paths config, corp, query and delete all sit one level under "txzs/".
     */
    public static final String USER_TXZS_CORP = PROJECT_URL + "txzs/corp";
    /** 通讯证书列表 */
    public static final String USER_TXZS_GET_CONFIGLIST = PROJECT_URL + "txzs/query";
    /** 通讯证书删除 */
    public static final String USER_TXZS_DELETE_CONFIGLIST = PROJECT_URL + "txzs/delete";

    /** 用户隐私协议 */
    public static final String PRIVACY_AGREEMENT_URL = BASE_URL + "/protocol/index2.html";
    /** 用户协议 */
    public static final String USER_AGREEMENT_URL = BASE_URL + "/protocol/index.html";
    /** 关于我们 */
    public static final String ABOUT_US_URL = BASE_URL + "/protocol/index3.html";

    /** 身份证上传路径 */
    public static final String IMAGE_URL = "https://app-server.example/CertificationInterface";

    /** 意见反馈信息提交记录 */
    public static final String FEED_BACK_RECORD_URL = PROJECT_URL + "feedback/list";
    
 
}
