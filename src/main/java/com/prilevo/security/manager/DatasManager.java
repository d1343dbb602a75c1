/*
 * Wraps each backend call the app makes in one public method that queues the work on
 * executorService and returns at once. On the worker thread, each task builds form pairs and posts
 * them through a NewMyHttpClient built with objectLabels or arrayLabels. The response stream goes
 * to JsonHelper.getCodeObejct with an entity class (or null) and a message code, and the resulting
 * map goes to sendNewMessage under that same code. BaseManager holds the BaseHandler given to the
 * constructor and supplies executorService, both label sets and sendNewMessage, so callers learn
 * of results only through those coded messages. Exceptions are printed, and apart from
 * logoutUserInfo no message follows them; phoneSyncData posts JSON with OkHttp and only logs the
 * reply.
 */
package com.prilevo.security.manager;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.prilevo.security.MainConfigution;
import com.prilevo.security.application.SecurityApplication;
import com.prilevo.security.entity.CustomerInfoEntity;
import com.prilevo.security.entity.CustomerInfoShowRemarksEntity;
import com.prilevo.security.entity.Page;
import com.prilevo.security.entity.ReportSubmitEntity;
import com.prilevo.security.entity.SetInfoEntity;
import com.prilevo.security.entity.StCallAnalyseLineEntity;
import com.prilevo.security.entity.StCallDurLineEntity;
import com.prilevo.security.entity.StCallDurRankTopEntity;
import com.prilevo.security.entity.StCallFreqRankTopEntity;
import com.prilevo.security.entity.StCallNumCircleEntity;
import com.prilevo.security.entity.StCallNumLineEntity;
import com.prilevo.security.entity.StInterceptCircleEntity;
import com.prilevo.security.entity.TokenEntity;
import com.prilevo.security.entity.TxzsConfigListEntity;
import com.prilevo.security.entity.UserIndex;
import com.prilevo.security.net.BaseHandler;
import com.prilevo.security.net.JsonHelper;
import com.prilevo.security.net.MessageType;
import com.prilevo.security.net.NewMyHttpClient;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.jetbrains.annotations.NotNull;

import top.zibin.luban.Luban;

/**
 * 数据管理类
 */
public class DatasManager extends BaseManager {
    /**
     * The handler goes up to BaseManager and this class keeps no fields of its own, so one
     * instance can take any number of calls and every reply is posted back through that same
     * handler as a coded message.
     */
    public DatasManager(BaseHandler baseHandler) {
        super(baseHandler);
    }

    /**
     * 检测套餐过期
     */
    public void checkSetExpire() {
        // The method returns as soon as the task is queued; the request, the parse and the message
        // all happen later on a worker thread. The pair list stays empty, so the post carries no
        // form fields of its own.
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
                    NewMyHttpClient client = new NewMyHttpClient(objectLabels);
                    InputStream is = client.posts(
                            "https://api.example/ah-api/user/checkSetExpire", params);
                    // The code 43 is a bare number rather than a MessageType constant. It goes
                    // both to the parser and to sendNewMessage, so a receiver has to match that
                    // same literal. No entity class is given, so whatever getCodeObejct builds
                    // without one is what arrives.
                    HashMap<String, Object> maps = JsonHelper.getCodeObejct(is, objectLabels, null, 43);
                    sendNewMessage(maps, 43);
                } catch (Exception e) {
                    // Any exception from the post or the parse ends up here, and no message is
                    // sent for this call, so a screen waiting on code 43 hears nothing back.
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * 登录
     */
    public void Login(final String mobile, final String code) {
        // mobile and code are final so the anonymous Runnable can still read them after Login has
        // returned; they are captured as they were at call time.
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("mobile", mobile));
                    params.add(new BasicNameValuePair("code", code));
                    // The flag pair is fixed at "4" for every call of this method, so a caller has
                    // no way to send another value through Login.
                    params.add(new BasicNameValuePair("flag", "4"));
                    NewMyHttpClient client = new NewMyHttpClient(objectLabels);
                    InputStream is = client.posts(
                            "https://api.example/ah-api/login", params);
                    // The reply is parsed into TokenEntity, and the same code goes to the parser
                    // and to sendNewMessage, so the map a receiver gets under this code was built
                    // for that class.
                    HashMap<String, Object> maps = JsonHelper.getCodeObejct(is, objectLabels, TokenEntity.class, MessageType.PROCESS_SUCCEED_GET_LOGIN_DATA);
                    sendNewMessage(maps, MessageType.PROCESS_SUCCEED_GET_LOGIN_DATA);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * 自动登录
     */
    public void AutoLogin(final String mobile, final String passwd) {
        // This posts mobile with passwd instead of an SMS code, and adds no flag pair, unlike
        // Login.
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("mobile", mobile));
                    params.add(new BasicNameValuePair("passwd", passwd));
                    NewMyHttpClient client = new NewMyHttpClient(objectLabels);
                    InputStream is = client.posts(
                            "https://api.example/ah-api/autoLogin", params);
                    // This is the same TokenEntity parsing as Login, but it sends its own code.
                    HashMap<String, Object> maps = JsonHelper.getCodeObejct(is, objectLabels, TokenEntity.class, MessageType.PROCESS_SUCCEED_GET_AUTO_LOGIN_DATA);
                    sendNewMessage(maps, MessageType.PROCESS_SUCCEED_GET_AUTO_LOGIN_DATA);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * 发送验证码
     */
    public void VCodePhone(final String mobile, final String type) {
        // Both mobile and type pass through unchanged; nothing here checks the number's format, so
        // any text the caller gives is posted as is.
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("mobile", mobile));
                    params.add(new BasicNameValuePair("type", type));
                    NewMyHttpClient client = new NewMyHttpClient(objectLabels);
                    InputStream is = client.posts(
                            "https://api.example/ah-api/sms/send", params);
                    // No entity class is given, so the receiver gets only what getCodeObejct
                    // builds from the raw reply under the verification-code message code.
                    HashMap<String, Object> maps = JsonHelper.getCodeObejct(is, objectLabels, null, MessageType.PROCESS_SUCCEED_GET_VCODEPHONE_DATA);
                    sendNewMessage(maps, MessageType.PROCESS_SUCCEED_GET_VCODEPHONE_DATA);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * 注册
     */
    public void Register(final String username, final String mobile, final String smsCode, final String channel) {
        // The four fields are added in a fixed order, and a null argument is still added as a pair
        // rather than skipped.
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("username", username));
                    params.add(new BasicNameValuePair("mobile", mobile));
                    params.add(new BasicNameValuePair("smsCode", smsCode));
                    params.add(new BasicNameValuePair("channel", channel));
                    NewMyHttpClient client = new NewMyHttpClient(objectLabels);
                    InputStream is = client.posts(
                            "https://api.example/ah-api/register", params);
                    // The reply is parsed into TokenEntity as in Login, but under its own code, so
                    // a receiver that handles registration must read the token from this message
                    // rather than wait for the login code.
                    HashMap<String, Object> maps = JsonHelper.getCodeObejct(is, objectLabels, TokenEntity.class, MessageType.PROCESS_SUCCEED_USER_REGISTER_DATA);
                    sendNewMessage(maps, MessageType.PROCESS_SUCCEED_USER_REGISTER_DATA);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取首页
     */
    public void UserIndex() {
        // No fields are sent; the home-page reply is parsed into UserIndex and comes back under
        // its own code.
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
                    NewMyHttpClient client = new NewMyHttpClient(objectLabels);
                    InputStream is = client.posts(
                            "https://api.example/ah-api/user/index", params);
                    HashMap<String, Object> maps = JsonHelper.getCodeObejct(is, objectLabels, UserIndex.class, MessageType.PROCESS_SUCCEED_USER_INDEX_DATA);
                    sendNewMessage(maps, MessageType.PROCESS_SUCCEED_USER_INDEX_DATA);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 公告检测
     */
    public void noticeCheck() {
        // No fields are sent and no entity class is given; the notice-check reply arrives under
        // its own code, separate from checkForce's code.
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
                    NewMyHttpClient client = new NewMyHttpClient(objectLabels);
                    InputStream is = client.posts(
                            "https://api.example/ah-api/notice/check", params);
                    HashMap<String, Object> maps = JsonHelper.getCodeObejct(is, objectLabels, null, MessageType.PROCESS_SUCCEED_NOTICE_CHECK_DATA);
                    sendNewMessage(maps, MessageType.PROCESS_SUCCEED_NOTICE_CHECK_DATA);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 查询举报记录
     */
    public void ReportRecords(final int pageNo, final int type) {
        // Both ints become text by concatenation, so pageNo 3 and type 1 go out as "3" and "1".
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("pageNo", pageNo + ""));
                    // The page size is fixed at ten here, so a caller that wants more rows must
                    // ask for further pages rather than a bigger one.
                    params.add(new BasicNameValuePair("pageSize", "10"));
                    params.add(new BasicNameValuePair("type", type + ""));
                    NewMyHttpClient client = new NewMyHttpClient(objectLabels);
                    InputStream is = client.posts(
                            "https://api.example/ah-api/report/records", params);
                    // The reply is parsed into Page, the same wrapper the other paged queries in
                    // this class use.
                    HashMap<String, Object> maps = JsonHelper.getCodeObejct(is, objectLabels, Page.class, MessageType.PROCESS_SUCCEED_REPORT_RECORDS_DATA);
                    sendNewMessage(maps, MessageType.PROCESS_SUCCEED_REPORT_RECORDS_DATA);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 提交举报
     */
    public void ReportSubmit(final String type, final String reportMobile, final String reportTypes, final String reportDesc, final String reportData, final String checkMobile, final String checkCode) {
        // All seven strings pass through unchanged and none is checked before sending; a null
        // argument is still added as a pair.
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("type", type));
                    params.add(new BasicNameValuePair("reportMobile", reportMobile));
                    params.add(new BasicNameValuePair("reportTypes", reportTypes));
                    params.add(new BasicNameValuePair("reportDesc", reportDesc));
                    params.add(new BasicNameValuePair("reportData", reportData));
                    params.add(new BasicNameValuePair("checkMobile", checkMobile));
                    params.add(new BasicNameValuePair("checkCode", checkCode));
                    NewMyHttpClient client = new NewMyHttpClient(objectLabels);
                    InputStream is = client.posts(
                            "https://api.example/ah-api/report/submit", params);
                    // The reply is parsed into ReportSubmitEntity under its own code, which is the
                    // only submit result here with an entity class.
                    HashMap<String, Object> maps = JsonHelper.getCodeObejct(is, objectLabels, ReportSubmitEntity.class, MessageType.PROCESS_SUCCEED_RREPORT_SUBMIT_DATA);
                    sendNewMessage(maps, MessageType.PROCESS_SUCCEED_RREPORT_SUBMIT_DATA);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 拦截举报的号码
     */
    public void ReportShield(final String shieldMobile, final String shiledTypes, final String isLoginMobile, final String checkMobile, final String checkCode) {
        // The five fields pass through unchanged, with isLoginMobile sent as the caller's string
        // rather than as a boolean.
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("shieldMobile", shieldMobile));
                    params.add(new BasicNameValuePair("shiledTypes", shiledTypes));
                    params.add(new BasicNameValuePair("isLoginMobile", isLoginMobile));
                    params.add(new BasicNameValuePair("checkMobile", checkMobile));
                    params.add(new BasicNameValuePair("checkCode", checkCode));
                    NewMyHttpClient client = new NewMyHttpClient(objectLabels);
                    InputStream is = client.posts(
                            "https://api.example/ah-api/report/shield", params);
                    // No entity class is given, so the receiver gets the unmapped result under its
                    // own code.
                    HashMap<String, Object> maps = JsonHelper.getCodeObejct(is, objectLabels, null, MessageType.PROCESS_SUCCEED_REPORT_SHIELD_DATA);
                    sendNewMessage(maps, MessageType.PROCESS_SUCCEED_REPORT_SHIELD_DATA);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 举报的种类
     */
    public void ReportTypes() {
        // No fields are sent. Although the method is named for report types, it posts to the
        // shield index path, and its reply has no entity class.
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
                    NewMyHttpClient client = new NewMyHttpClient(objectLabels);
                    InputStream is = client.posts(
                            "https://api.example/ah-api/shield/index", params);
                    HashMap<String, Object> maps = JsonHelper.getCodeObejct(is, objectLabels, null, MessageType.PROCESS_SUCCEED_REPORT_TYPES_DATA);
                    sendNewMessage(maps, MessageType.PROCESS_SUCCEED_REPORT_TYPES_DATA);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 号码查询记录
     */
    public void MobileCheckRecords(final int pageNo, final int time, final int forbid, final int isSave) {
        // This is the four-parameter overload; the five- and six-parameter ones below send
        // different keys for the same arguments.
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("pageNo", pageNo + ""));
                    params.add(new BasicNameValuePair("time", time + ""));
                    // -1 is the sentinel for leaving forbid out. Thus pageNo 1, time 7, forbid -1
                    // and isSave 0 send only pageNo, time and isSave, while any other value,
                    // including -2, goes out under the forbid key.
                    if (forbid != -1) {
                        params.add(new BasicNameValuePair("forbid", forbid + ""));
                    }
                    params.add(new BasicNameValuePair("isSave", isSave + ""));
                    NewMyHttpClient client = new NewMyHttpClient(objectLabels);
                    InputStream is = client.posts(
                            "https://api.example/ah-api/mobile-check/records", params);
                    HashMap<String, Object> maps = JsonHelper.getCodeObejct(is, objectLabels, Page.class, MessageType.PROCESS_SUCCEED_MOBILE_CHECK_RECORDS_DATA);
                    sendNewMessage(maps, MessageType.PROCESS_SUCCEED_MOBILE_CHECK_RECORDS_DATA);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 联系人电话查询记录
     */
    public void CustomerInfoLinkmanRecords(final String linkTel) {
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("linkTel", linkTel));
                    NewMyHttpClient client = new NewMyHttpClient(objectLabels);
                    InputStream is = client.posts(
                            "https://api.example/ah-api/customer-info/v2/linkman/records", params);
                    HashMap<String, Object> maps = JsonHelper.getCodeObejct(is, objectLabels, Page.class, MessageType.PROCESS_SUCCEED_CUSTOMER_INFO_LINKMAN_ECORDS_DATA);
                    sendNewMessage(maps, MessageType.PROCESS_SUCCEED_CUSTOMER_INFO_LINKMAN_ECORDS_DATA);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 查询公告记录
     */
    public void NoticRecords(final int pageNo) {
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("pageNo", pageNo + ""));
                    NewMyHttpClient client = new NewMyHttpClient(objectLabels);
                    InputStream is = client.posts(
                            "https://api.example/ah-api/notice/records", params);
                    HashMap<String, Object> maps = JsonHelper.getCodeObejct(is, objectLabels, Page.class, MessageType.PROCESS_SUCCEED_NOTICE_RECORDS_DATA);
                    sendNewMessage(maps, MessageType.PROCESS_SUCCEED_NOTICE_RECORDS_DATA);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 拉取公告内容
     */
    public void NoticContent(final int msgId) {
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("msgId", msgId + ""));
                    NewMyHttpClient client = new NewMyHttpClient(objectLabels);
                    InputStream is = client.posts(
                            "https://api.example/ah-api/notice/content", params);
                    HashMap<String, Object> maps = JsonHelper.getCodeObejct(is, objectLabels, null, MessageType.PROCESS_SUCCEED_NOTICE_CONTENT_DATA);
                    sendNewMessage(maps, MessageType.PROCESS_SUCCEED_NOTICE_CONTENT_DATA);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 号码查询记录
     */
    public void MobileCheckRecords(final int pageNo, final int time, final int forbid, final int isSave, final int label) {
        // The log line is written on the caller's thread before the task is queued, so it appears
        // even when the request later fails.
        Log.i("CrashHandler", "MobileCheckRecords: 号码查询");
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("pageNo", pageNo + ""));
                    params.add(new BasicNameValuePair("time", time + ""));
                    // Here forbid is always sent, under the callState key and with no -1 check, so
                    // -1 goes out as "-1" instead of being left out as in the four-parameter
                    // overload.
                    params.add(new BasicNameValuePair("callState", forbid + ""));
                    params.add(new BasicNameValuePair("isSave", isSave + ""));
                    // This overload adds label, and it still sends isSave, which the V3 methods
                    // leave out.
                    params.add(new BasicNameValuePair("label", label + ""));
                    NewMyHttpClient client = new NewMyHttpClient(objectLabels);
                    InputStream is = client.posts(
                            "https://api.example/ah-api/mobile-check/records", params);
                    // All record-query variants (the v1 and v2 paths and the V3 methods) send
                    // their result under one code, so one receiver branch takes them all.
                    HashMap<String, Object> maps = JsonHelper.getCodeObejct(is, objectLabels, Page.class, MessageType.PROCESS_SUCCEED_MOBILE_CHECK_RECORDS_DATA);
                    sendNewMessage(maps, MessageType.PROCESS_SUCCEED_MOBILE_CHECK_RECORDS_DATA);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 号码查询记录
     */
    public void MobileCheckRecords(final int pageNo, final int time, final int forbid, final int isSave, final int label, final String mobile) {
        // This matches the five-parameter overload and adds checkMobile; it is also logged on the
        // caller's thread before queueing.
        Log.i("CrashHandler", "MobileCheckRecords: 号码查询2");
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("pageNo", pageNo + ""));
                    params.add(new BasicNameValuePair("time", time + ""));
                    params.add(new BasicNameValuePair("callState", forbid + ""));
                    params.add(new BasicNameValuePair("isSave", isSave + ""));
                    params.add(new BasicNameValuePair("label", label + ""));
                    // Concatenating with "" turns a null mobile into the text "null", so the
                    // checkMobile pair is always present.
                    params.add(new BasicNameValuePair("checkMobile", mobile + ""));
                    NewMyHttpClient client = new NewMyHttpClient(objectLabels);
                    InputStream is = client.posts(
                            "https://api.example/ah-api/mobile-check/records", params);
                    HashMap<String, Object> maps = JsonHelper.getCodeObejct(is, objectLabels, Page.class, MessageType.PROCESS_SUCCEED_MOBILE_CHECK_RECORDS_DATA);
                    sendNewMessage(maps, MessageType.PROCESS_SUCCEED_MOBILE_CHECK_RECORDS_DATA);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 号码查询记录(新接口)
     */
    public void NewMobileCheckRecords(final int pageNo, final int time, final int forbid, final int isSave, final int label) {
        // This sends the same fields as the five-parameter MobileCheckRecords but posts to the v2
        // records path; it is logged on the caller's thread first.
        Log.i("CrashHandler", "MobileCheckRecords: 号码查询");
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("pageNo", pageNo + ""));
                    params.add(new BasicNameValuePair("time", time + ""));
                    // As in the older overload, forbid goes out under the callState key on every
                    // call, with no sentinel check.
                    params.add(new BasicNameValuePair("callState", forbid + ""));
                    params.add(new BasicNameValuePair("isSave", isSave + ""));
                    params.add(new BasicNameValuePair("label", label + ""));
                    NewMyHttpClient client = new NewMyHttpClient(objectLabels);
                    InputStream is = client.posts(
                            "https://api.example/ah-api/mobile-check/v2/records", params);
                    HashMap<String, Object> maps = JsonHelper.getCodeObejct(is, objectLabels, Page.class, MessageType.PROCESS_SUCCEED_MOBILE_CHECK_RECORDS_DATA);
                    sendNewMessage(maps, MessageType.PROCESS_SUCCEED_MOBILE_CHECK_RECORDS_DATA);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 号码查询记录(新接口)
     */
    public void NewMobileCheckRecords(final int pageNo, final int time, final int forbid, final int isSave, final int label, final String mobile) {
        // This sends the same fields as the six-parameter MobileCheckRecords but to the v2 records
        // path; the reply again comes back as Page under the shared records code.
        Log.i("CrashHandler", "MobileCheckRecords: 号码查询2");
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("pageNo", pageNo + ""));
                    params.add(new BasicNameValuePair("time", time + ""));
                    params.add(new BasicNameValuePair("callState", forbid + ""));
                    params.add(new BasicNameValuePair("isSave", isSave + ""));
                    params.add(new BasicNameValuePair("label", label + ""));
                    // A null mobile goes out as the text "null" here too, because of the
                    // concatenation.
                    params.add(new BasicNameValuePair("checkMobile", mobile + ""));
                    NewMyHttpClient client = new NewMyHttpClient(objectLabels);
                    InputStream is = client.posts(
                            "https://api.example/ah-api/mobile-check/v2/records", params);
                    HashMap<String, Object> maps = JsonHelper.getCodeObejct(is, objectLabels, Page.class, MessageType.PROCESS_SUCCEED_MOBILE_CHECK_RECORDS_DATA);
                    sendNewMessage(maps, MessageType.PROCESS_SUCCEED_MOBILE_CHECK_RECORDS_DATA);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * 号码查询记录(新接口)
     */
    public void NewMobileCheckRecordsV3(final int pageNo, final int timeType, final int callState, final int forbidType, final int label, final String mobile) {
        // This six-parameter V3 form adds checkMobile to the five-parameter V3 fields and leaves
        // isSave out entirely.
        Log.i("CrashHandler", "MobileCheckRecords: 号码查询2");
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("pageNo", pageNo + ""));
                    // timeType is sent under the key "time", the same key the older overloads use
                    // for their time argument.
                    params.add(new BasicNameValuePair("time", timeType + ""));
                    params.add(new BasicNameValuePair("callState", callState + ""));
                    // Any negative forbidType drops the pair, while the four-parameter
                    // MobileCheckRecords drops only -1; forbidType -2 is omitted here but would be
                    // sent there, and 0 is sent by both.
                    if (forbidType >= 0) {
                        params.add(new BasicNameValuePair("forbid", forbidType + ""));
                    }
                    params.add(new BasicNameValuePair("label", label + ""));
                    // A null mobile still produces checkMobile "null", because concatenating null
                    // with "" gives that text.
                    params.add(new BasicNameValuePair("checkMobile", mobile + ""));
                    NewMyHttpClient client = new NewMyHttpClient(objectLabels);
                    InputStream is = client.posts(
                            "https://api.example/ah-api/mobile-check/v2/records", params);
                    HashMap<String, Object> maps = JsonHelper.getCodeObejct(is, objectLabels, Page.class, MessageType.PROCESS_SUCCEED_MOBILE_CHECK_RECORDS_DATA);
                    sendNewMessage(maps, MessageType.PROCESS_SUCCEED_MOBILE_CHECK_RECORDS_DATA);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 删除号码查询记录
     */
    public void NewMobileCheckREMOVEV3(final int type, final String mobile) {
        // The log line is written on the caller's thread before queueing, the same way as in the
        // record-query methods.
        Log.i("CrashHandler", "MobileCheckRecords: 号码查询2");
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("type", type + ""));
                    // mobile is added only when type is 0; any other type sends the type pair
                    // alone, so type 1 posts just type=1 and the mobile argument is ignored.
                    if (type == 0) {
                        params.add(new BasicNameValuePair("mobile", mobile + ""));
                    }
                    NewMyHttpClient client = new NewMyHttpClient(objectLabels);
                    InputStream is = client.posts(
                            "https://api.example/ah-api/mobile-check/v2/remove", params);
                    // This result is also parsed as Page, under its own code.
                    HashMap<String, Object> maps = JsonHelper.getCodeObejct(is, objectLabels, Page.class, MessageType.PROCESS_SUCCEED_NEW_MOBILE_CHECK_REMOVE_DATA);
                    sendNewMessage(maps, MessageType.PROCESS_SUCCEED_NEW_MOBILE_CHECK_REMOVE_DATA);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 号码查询记录(新接口)
     */
    public void NewMobileCheckRecordsV3(final int pageNo, final int timeType, final int callState, final int forbidType, final int label) {
        // This five-parameter V3 form matches the six-parameter one except that no checkMobile
        // pair is sent, rather than a "null" one.
        Log.i("CrashHandler", "MobileCheckRecords: 号码查询2");
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("pageNo", pageNo + ""));
                    params.add(new BasicNameValuePair("time", timeType + ""));
                    params.add(new BasicNameValuePair("callState", callState + ""));
                    // A negative forbidType leaves out the forbid pair here too, so -1 and -5 both
                    // send no forbid key.
                    if (forbidType >= 0) {
                        params.add(new BasicNameValuePair("forbid", forbidType + ""));
                    }
                    params.add(new BasicNameValuePair("label", label + ""));
                    NewMyHttpClient client = new NewMyHttpClient(objectLabels);
                    InputStream is = client.posts(
                            "https://api.example/ah-api/mobile-check/v2/records", params);
                    HashMap<String, Object> maps = JsonHelper.getCodeObejct(is, objectLabels, Page.class, MessageType.PROCESS_SUCCEED_MOBILE_CHECK_RECORDS_DATA);
                    sendNewMessage(maps, MessageType.PROCESS_SUCCEED_MOBILE_CHECK_RECORDS_DATA);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 号码查询接口
     */
    public void MobileCheckCheck(final String mobiles) {
        // mobiles goes out as one string; several numbers, if any, arrive already joined by the
        // caller, and nothing here splits or checks them.
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("mobiles", mobiles));
                    NewMyHttpClient client = new NewMyHttpClient(objectLabels);
                    InputStream is = client.posts(
                            "https://api.example/ah-api/mobile-check/check", params);
                    // No entity class is given, so the check result arrives under its own code in
                    // whatever form getCodeObejct builds without one.
                    HashMap<String, Object> maps = JsonHelper.getCodeObejct(is, objectLabels, null, MessageType.PROCESS_SUCCEED_MOBILE_CHECK_CHECK_DATA);
                    sendNewMessage(maps, MessageType.PROCESS_SUCCEED_MOBILE_CHECK_CHECK_DATA);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取套餐
     */
    public void SetInfo() {
        // No fields are sent; the package list is parsed into SetInfoEntity under its own code.
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
                    // This method builds the client with arrayLabels instead of objectLabels, and
                    // getCodeObejct below gets arrayLabels too. The client and the parser must be given
                    // the same one.
                    NewMyHttpClient client = new NewMyHttpClient(arrayLabels);
                    InputStream is = client.posts(
                            "https://api.example/ah-api/set/info", params);
                    HashMap<String, Object> maps = JsonHelper.getCodeObejct(is, arrayLabels, SetInfoEntity.class, MessageType.PROCESS_SUCCEED_SET_INFO_DATA);
                    sendNewMessage(maps, MessageType.PROCESS_SUCCEED_SET_INFO_DATA);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 购买记录
     */
    public void SetBuyRecord(final String pageNo) {
        // pageNo arrives here as a String and is sent exactly as given, while several other paged
        // calls take an int and convert it.
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("pageNo", pageNo));
                    NewMyHttpClient client = new NewMyHttpClient(objectLabels);
                    InputStream is = client.posts(
                            "https://api.example/ah-api/set/buy-record", params);
                    // The purchase history is parsed into Page, like the other paged lists.
                    HashMap<String, Object> maps = JsonHelper.getCodeObejct(is, objectLabels, Page.class, MessageType.PROCESS_SUCCEED_SET_BUY_RECORD_DATA);
                    sendNewMessage(maps, MessageType.PROCESS_SUCCEED_SET_BUY_RECORD_DATA);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 购买套餐
     */
    public void SetBuySet(final String setId) {
        // setId passes through unchanged; getAliPayInfo sends its package id under the same setId
        // key.
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("setId", setId));
                    NewMyHttpClient client = new NewMyHttpClient(objectLabels);
                    InputStream is = client.posts(
                            "https://api.example/ah-api/set/buy-set", params);
                    // No entity class is given; the purchase result comes back under its own code.
                    HashMap<String, Object> maps = JsonHelper.getCodeObejct(is, objectLabels, null, MessageType.PROCESS_SUCCEED_SET_BUY_SET_DATA);
                    sendNewMessage(maps, MessageType.PROCESS_SUCCEED_SET_BUY_SET_DATA);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 话务统计接口
     */
    public void StCallNumCircle(final int type) {
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
                    // type becomes decimal text, so 2 goes out as "2"; the five statistics calls
                    // below send it the same way.
                    params.add(new BasicNameValuePair("type", type + ""));
                    NewMyHttpClient client = new NewMyHttpClient(objectLabels);
                    InputStream is = client.posts(
                            "https://api.example/ah-api/st/call-num-circle", params);
                    // Each statistics call sends the same single type field and parses into its
                    // own entity class with its own code.
                    HashMap<String, Object> maps = JsonHelper.getCodeObejct(is, objectLabels, StCallNumCircleEntity.class, MessageType.PROCESS_SUCCEED_ST_CALL_NUM_CIRCLE_DATA);
                    sendNewMessage(maps, MessageType.PROCESS_SUCCEED_ST_CALL_NUM_CIRCLE_DATA);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 来电拦截日志总览
     */
    public void StInterceptCircle(final int type) {
        // This sends the same single type field as StCallNumCircle, and the reply is parsed into
        // StInterceptCircleEntity.
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("type", type + ""));
                    NewMyHttpClient client = new NewMyHttpClient(objectLabels);
                    InputStream is = client.posts(
                            "https://api.example/ah-api/st/intercept-circle", params);
                    HashMap<String, Object> maps = JsonHelper.getCodeObejct(is, objectLabels, StInterceptCircleEntity.class, MessageType.PROCESS_SUCCEED_ST_INTERCEPT_CIRCLE_DATA);
                    sendNewMessage(maps, MessageType.PROCESS_SUCCEED_ST_INTERCEPT_CIRCLE_DATA);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 通话频次接口
     */
    public void StCallNumLine(final int type) {
        // The reply is parsed into StCallNumLineEntity; only the path, class and code differ from
        // the other statistics calls.
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("type", type + ""));
                    NewMyHttpClient client = new NewMyHttpClient(objectLabels);
                    InputStream is = client.posts(
                            "https://api.example/ah-api/st/call-num-line", params);
                    HashMap<String, Object> maps = JsonHelper.getCodeObejct(is, objectLabels, StCallNumLineEntity.class, MessageType.PROCESS_SUCCEED_ST_CALL_NUM_LINE_DATA);
                    sendNewMessage(maps, MessageType.PROCESS_SUCCEED_ST_CALL_NUM_LINE_DATA);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 通话时长接口
     */
    public void StCallDurLine(final int type) {
        // The reply is parsed into StCallDurLineEntity under its own code.
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("type", type + ""));
                    NewMyHttpClient client = new NewMyHttpClient(objectLabels);
                    InputStream is = client.posts(
                            "https://api.example/ah-api/st/call-dur-line", params);
                    HashMap<String, Object> maps = JsonHelper.getCodeObejct(is, objectLabels, StCallDurLineEntity.class, MessageType.PROCESS_SUCCEED_ST_CALL_DUR_LINE_DATA);
                    sendNewMessage(maps, MessageType.PROCESS_SUCCEED_ST_CALL_DUR_LINE_DATA);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 统计排行接口
     */
    public void StCallFreqRank(final int type) {
        // Despite the method name, the reply is parsed into StCallFreqRankTopEntity rather than a
        // class named for the method.
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("type", type + ""));
                    NewMyHttpClient client = new NewMyHttpClient(objectLabels);
                    InputStream is = client.posts(
                            "https://api.example/ah-api/st/call-freq-rank", params);
                    HashMap<String, Object> maps = JsonHelper.getCodeObejct(is, objectLabels, StCallFreqRankTopEntity.class, MessageType.PROCESS_SUCCEED_ST_CALL_FREQ_RANK_DATA);
                    sendNewMessage(maps, MessageType.PROCESS_SUCCEED_ST_CALL_FREQ_RANK_DATA);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 统计时长接口
     */
    public void StCallDurRank(final int type) {
        // The reply is parsed into StCallDurRankTopEntity, the duration counterpart of
        // StCallFreqRank.
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("type", type + ""));
                    NewMyHttpClient client = new NewMyHttpClient(objectLabels);
                    InputStream is = client.posts(
                            "https://api.example/ah-api/st/call-dur-rank", params);
                    HashMap<String, Object> maps = JsonHelper.getCodeObejct(is, objectLabels, StCallDurRankTopEntity.class, MessageType.PROCESS_SUCCEED_ST_CALL_DUR_RANK_DATA);
                    sendNewMessage(maps, MessageType.PROCESS_SUCCEED_ST_CALL_DUR_RANK_DATA);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 客户信息
     */
    public void CustomerInfo(final String cId) {
        // cId passes through unchanged, and the reply is parsed into CustomerInfoEntity.
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("cId", cId));
                    NewMyHttpClient client = new NewMyHttpClient(objectLabels);
                    InputStream is = client.posts(
                            "https://api.example/ah-api/customer-info", params);
                    HashMap<String, Object> maps = JsonHelper.getCodeObejct(is, objectLabels, CustomerInfoEntity.class, MessageType.PROCESS_SUCCEED_CUSTOMER_INFO_DATA);
                    sendNewMessage(maps, MessageType.PROCESS_SUCCEED_CUSTOMER_INFO_DATA);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 客户信息(新接口)
     */
    public void NewCustomerInfo(final String cId) {
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
                    // The request is identical to CustomerInfo, with cId as the only field; only
                    // the path differs.
                    params.add(new BasicNameValuePair("cId", cId));
                    NewMyHttpClient client = new NewMyHttpClient(objectLabels);
                    InputStream is = client.posts(
                            "https://api.example/ah-api/customer-info/v2", params);
                    // The v2 path shares its code and CustomerInfoEntity with CustomerInfo, so the
                    // receiver cannot tell from the code which one answered.
                    HashMap<String, Object> maps = JsonHelper.getCodeObejct(is, objectLabels, CustomerInfoEntity.class, MessageType.PROCESS_SUCCEED_CUSTOMER_INFO_DATA);
                    sendNewMessage(maps, MessageType.PROCESS_SUCCEED_CUSTOMER_INFO_DATA);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 修改备注名
     */
    public void CustomerInfoUpdNiceName(final String cId, final String nickName) {
        // Both cId and nickName pass through unchanged; an empty nickName is still sent, unlike
        // savaCustomerInfo, which leaves out an empty name.
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("cId", cId));
                    params.add(new BasicNameValuePair("nickName", nickName));
                    NewMyHttpClient client = new NewMyHttpClient(objectLabels);
                    InputStream is = client.posts(
                            "https://api.example/ah-api/customer-info/upd-nickname", params);
                    HashMap<String, Object> maps = JsonHelper.getCodeObejct(is, objectLabels, null, MessageType.PROCESS_SUCCEED_CUSTOMER_INFO_UPD_NICKNAME_DATA);
                    sendNewMessage(maps, MessageType.PROCESS_SUCCEED_CUSTOMER_INFO_UPD_NICKNAME_DATA);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 添加备注
     */
    public void CustomerInfoAddRemark(final String cId, final String remark) {
        // The remark is sent even when empty; savaCustomerInfo, by contrast, drops an empty remark
        // and picks another code.
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("cId", cId));
                    params.add(new BasicNameValuePair("remark", remark));
                    NewMyHttpClient client = new NewMyHttpClient(objectLabels);
                    InputStream is = client.posts(
                            "https://api.example/ah-api/customer-info/add-remark", params);
                    HashMap<String, Object> maps = JsonHelper.getCodeObejct(is, objectLabels, null, MessageType.PROCESS_SUCCEED_CUSTOMER_INFO_ADD_REMARK_DATA);
                    sendNewMessage(maps, MessageType.PROCESS_SUCCEED_CUSTOMER_INFO_ADD_REMARK_DATA);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 添加身份标签
     */
    public void CustomerInfoAddLabel(final String cId, final String label) {
        // Here label is a String passed through unchanged, while savaCustomerInfo takes it as an
        // int and converts it.
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("cId", cId));
                    params.add(new BasicNameValuePair("label", label));
                    NewMyHttpClient client = new NewMyHttpClient(objectLabels);
                    // The post goes to the upd-label path, and the reply comes back with no entity
                    // class under its own code.
                    InputStream is = client.posts(
                            "https://api.example/ah-api/customer-info/upd-label", params);
                    HashMap<String, Object> maps = JsonHelper.getCodeObejct(is, objectLabels, null, MessageType.PROCESS_SUCCEED_CUSTOMER_INFO_ADD_LABEL_DATA);
                    sendNewMessage(maps, MessageType.PROCESS_SUCCEED_CUSTOMER_INFO_ADD_LABEL_DATA);
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });
    }

    /**
     * 客户备注记录
     */
    public void CustomerInfoShowRemarks(final String cId, final String pageNo) {
        // cId and pageNo go out as given; pageNo is a String here as in SetBuyRecord.
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("cId", cId));
                    params.add(new BasicNameValuePair("pageNo", pageNo));
                    // This one also uses arrayLabels for both the client and the parser, as SetInfo
                    // does.
                    NewMyHttpClient client = new NewMyHttpClient(arrayLabels);
                    InputStream is = client.posts(
                            "https://api.example/ah-api/customer-info/show-remarks", params);
                    HashMap<String, Object> maps = JsonHelper.getCodeObejct(is, arrayLabels, CustomerInfoShowRemarksEntity.class, MessageType.PROCESS_SUCCEED_CUSTOMER_INFO_SHOW_REMARKS_DATA);
                    sendNewMessage(maps, MessageType.PROCESS_SUCCEED_CUSTOMER_INFO_SHOW_REMARKS_DATA);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 查询客户联系人记录(老)
     */
    public void CustomerInfoShowContacts(final String cusMobile, final String pageNo) {
        // cusMobile is sent under its own key cusMobile, unlike CustomerInfoSelectShowContacts
        // below.
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("cusMobile", cusMobile));
                    params.add(new BasicNameValuePair("pageNo", pageNo));
                    NewMyHttpClient client = new NewMyHttpClient(objectLabels);
                    InputStream is = client.posts(
                            "https://api.example/ah-api/customer-info/show-contacts", params);
                    // The contact list is parsed into Page under its own code.
                    HashMap<String, Object> maps = JsonHelper.getCodeObejct(is, objectLabels, Page.class, MessageType.PROCESS_SUCCEED_CUSTOMER_INFO_SHOW_CONTACTS_DATA);
                    sendNewMessage(maps, MessageType.PROCESS_SUCCEED_CUSTOMER_INFO_SHOW_CONTACTS_DATA);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * 查询客户联系人记录(新)
     */
    public void CustomerInfoSelectShowContacts(final String cusMobile, final String pageNo) {
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
                    // The cusMobile argument goes out under the key cId, so whatever the caller
                    // passes as cusMobile arrives as cId.
                    params.add(new BasicNameValuePair("cId", cusMobile));
                    params.add(new BasicNameValuePair("pageNo", pageNo));
                    NewMyHttpClient client = new NewMyHttpClient(objectLabels);
                    InputStream is = client.posts(
                            "https://api.example/ah-api/mobile-check/v2/customer/records", params);
                    // The reply is parsed into Page under a code of its own, separate from
                    // CustomerInfoShowContacts.
                    HashMap<String, Object> maps = JsonHelper.getCodeObejct(is, objectLabels, Page.class, MessageType.PROCESS_SUCCEED_CUSTOMER_INFO_SELECT_SHOW_CONTACTS_DATA);
                    sendNewMessage(maps, MessageType.PROCESS_SUCCEED_CUSTOMER_INFO_SELECT_SHOW_CONTACTS_DATA);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * 小号通话记录
     */
    public void CustomerInfoSmallShowContacts(final String cusMobile, final String pageNo) {
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
                    // cusMobile and pageNo are sent under their own names, to the middle records
                    // path.
                    params.add(new BasicNameValuePair("cusMobile", cusMobile));
                    params.add(new BasicNameValuePair("pageNo", pageNo));
                    NewMyHttpClient client = new NewMyHttpClient(objectLabels);
                    InputStream is = client.posts(
                            "https://api.example/ah-api/middle/records", params);
                    HashMap<String, Object> maps = JsonHelper.getCodeObejct(is, objectLabels, Page.class, MessageType.PROCESS_SUCCEED_CUSTOMER_INFO_SMALL_SHOW_CONTACTS_DATA);
                    sendNewMessage(maps, MessageType.PROCESS_SUCCEED_CUSTOMER_INFO_SMALL_SHOW_CONTACTS_DATA);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * 水平查询通话记录
     */
    public void CustomerInfonNewSmallShowContacts(final String cusMobile, final String pageNo) {
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
                    // The fields are the same as CustomerInfoSmallShowContacts; only the path
                    // differs.
                    params.add(new BasicNameValuePair("cusMobile", cusMobile));
                    params.add(new BasicNameValuePair("pageNo", pageNo));
                    NewMyHttpClient client = new NewMyHttpClient(objectLabels);
                    InputStream is = client.posts(
                            "https://api.example/ah-api/middle/v2/records", params);
                    // The v2 path sends the same code as CustomerInfoSmallShowContacts, and
                    // parses into Page.
                    HashMap<String, Object> maps = JsonHelper.getCodeObejct(is, objectLabels, Page.class, MessageType.PROCESS_SUCCEED_CUSTOMER_INFO_SMALL_SHOW_CONTACTS_DATA);
                    sendNewMessage(maps, MessageType.PROCESS_SUCCEED_CUSTOMER_INFO_SMALL_SHOW_CONTACTS_DATA);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * 垂直查询通话记录
     *
     * @param cId    联系人主键id
     * @param action 查询动作
     */
    public void CustomerInfoLinkmanTag(final String cId, final String action) {
        // cId and action pass through unchanged; nothing here limits action to any set of values.
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("cId", cId));
                    params.add(new BasicNameValuePair("action", action));
                    NewMyHttpClient client = new NewMyHttpClient(objectLabels);
                    InputStream is = client.posts(
                            "https://api.example/ah-api/customer-info/v2/linkman/tag", params);
                    // No entity class is given, so the receiver gets the raw result under the
                    // linkman-tag code.
                    HashMap<String, Object> maps = JsonHelper.getCodeObejct(is, objectLabels, null, MessageType.PROCESS_SUCCEED_CUSTOMER_INFO_LINKMAN_TAG_DATA);
                    sendNewMessage(maps, MessageType.PROCESS_SUCCEED_CUSTOMER_INFO_LINKMAN_TAG_DATA);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }


    /**
     * 保存来电拦截设置
     */
    public void saveCheckIn(final String par) {
        // The setting string is posted as one value; nothing here parses or splits it.
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
                    // par goes out under the key "shiledTypes", the same key ReportShield uses for
                    // its type string.
                    params.add(new BasicNameValuePair("shiledTypes", par));
                    NewMyHttpClient client = new NewMyHttpClient(objectLabels);
                    InputStream is = client.posts(
                            "https://api.example/ah-api/shield/save", params);
                    HashMap<String, Object> maps = JsonHelper.getCodeObejct(is, objectLabels, null, MessageType.PROCESS_SUCCEED_SAVE_CHECK_IN_DATA);
                    sendNewMessage(maps, MessageType.PROCESS_SUCCEED_SAVE_CHECK_IN_DATA);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * 全局检测
     */
    public void checkForce() {
        // No fields are sent; the reply comes back under its own force-check code, separate from
        // noticeCheck.
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

                    NewMyHttpClient client = new NewMyHttpClient(objectLabels);
                    InputStream is = client.posts(
                            "https://api.example/ah-api/notice/check_force", params);
                    HashMap<String, Object> maps = JsonHelper.getCodeObejct(is, objectLabels, null, MessageType.PROCESS_SUCCEED_NOTICE_CHECK_FORCE_DATA);
                    sendNewMessage(maps, MessageType.PROCESS_SUCCEED_NOTICE_CHECK_FORCE_DATA);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * APP版本检测
     */
    public void checkUpdate(final Integer verNo, final String version, final String brand, final String model, final String androidVer) {
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
                    // appType comes from MainConfigution.APPTYPE at run time rather than from a
                    // parameter, so every caller sends the same value.
                    params.add(new BasicNameValuePair("appType", MainConfigution.APPTYPE + ""));
                    // String.valueOf on a null Integer gives "null", so verNo is always present;
                    // the added "" changes nothing.
                    params.add(new BasicNameValuePair("verNo", String.valueOf(verNo) + ""));
                    // The version argument is sent under the key verName; brand, model and
                    // androidVer follow unchanged.
                    params.add(new BasicNameValuePair("verName", version));
                    params.add(new BasicNameValuePair("brand", brand));
                    params.add(new BasicNameValuePair("model", model));
                    params.add(new BasicNameValuePair("androidVer", androidVer));
                    NewMyHttpClient client = new NewMyHttpClient(objectLabels);
                    InputStream is = client.posts(
                            "https://api.example/ah-api/version/check", params);
                    HashMap<String, Object> maps = JsonHelper.getCodeObejct(is, objectLabels, null, MessageType.PROCESS_SUCCEED_CHECK_UPDATE_DATA);
                    sendNewMessage(maps, MessageType.PROCESS_SUCCEED_CHECK_UPDATE_DATA);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }


    /**
     * 发起支付宝下单
     *
     * @param cnId 套餐id
     */
    public void getAliPayInfo(final String cnId) {
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
                    // The cnId argument is sent under the key setId, the same key SetBuySet uses.
                    params.add(new BasicNameValuePair("setId", cnId));
                    NewMyHttpClient client = new NewMyHttpClient(objectLabels);
                    InputStream is = client.posts(
                            "https://api.example/ah-api/alipay/order", params);
                    // 32 is a bare literal rather than a MessageType constant, and it goes to both
                    // the parser and the message, so a receiver must match that number.
                    HashMap<String, Object> maps = JsonHelper.getCodeObejct(is, objectLabels, null, 32);
                    sendNewMessage(maps, 32);
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        });
    }

    /**
     * 同步支付宝支付结果
     */
    public void syncAlipayResult(final String s) {
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
                    // s passes through unchanged under the key payResult; nothing here parses or
                    // checks it.
                    params.add(new BasicNameValuePair("payResult", s));
                    // The client is built inline and dropped after the call, as in the other
                    // methods that keep it in a local.
                    InputStream is = new NewMyHttpClient(objectLabels).posts("https://api.example/ah-api/alipay/syncPayResult", params);
                    // 33 is another bare literal code, given to both the parser and sendNewMessage
                    // like 32 above.
                    HashMap<String, Object> maps = JsonHelper.getCodeObejct(is, objectLabels, null, 33);
                    sendNewMessage(maps, 33);
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        });
    }

    /**
     * 上报定位信息
     */
    public void submitLocReport(final String lng, final String lat) {
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
                    // lng and lat are strings passed through unchanged; nothing here checks their
                    // range or format.
                    params.add(new BasicNameValuePair("lng", lng));
                    params.add(new BasicNameValuePair("lat", lat));
                    NewMyHttpClient client = new NewMyHttpClient(objectLabels);
                    InputStream is = client.posts(
                            "https://api.example/ah-api/loc/report", params);
                    // No entity class is given; the location reply comes back under its own code.
                    HashMap<String, Object> maps = JsonHelper.getCodeObejct(is, objectLabels, null, MessageType.PROCESS_SUCCEED_SYNC_SUBMIT_LOC_REPORT_DATA);
                    sendNewMessage(maps, MessageType.PROCESS_SUCCEED_SYNC_SUBMIT_LOC_REPORT_DATA);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * @param cId    联系人id
     * @param clabel 设置标签
     * @param name   名称
     * @param remark 备注
     */
    public void savaCustomerInfo(final String cId, final int clabel, final String name, final String remark) {
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // This is worked out once and used three times: to decide whether remark is
                    // sent, and to choose the code for both parsing and the message.
                    boolean noRemark = TextUtils.isEmpty(remark);
                    ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
                    // cId is sent on every call; the other fields depend on the inputs.
                    params.add(new BasicNameValuePair("cId", cId));
                    // clabel is an int turned into text, so 3 goes out as "3" and label is always
                    // present.
                    params.add(new BasicNameValuePair("label", clabel + ""));
                    // TextUtils.isEmpty treats null and "" alike, so either one leaves out
                    // nickName.
                    if (!TextUtils.isEmpty(name)) {
                        params.add(new BasicNameValuePair("nickName", name));
                    }
                    if (!noRemark) {
                        params.add(new BasicNameValuePair("remark", remark));
                    }
                    NewMyHttpClient client = new NewMyHttpClient(objectLabels);
                    InputStream is = client.posts(
                            "https://api.example/ah-api/customer-info/upd-customer", params);
                    // For example, remark "" or null gives the plain customer-info code, while
                    // remark "call later" adds the remark pair and gives the remark code.
                    HashMap<String, Object> maps = JsonHelper.getCodeObejct(is, objectLabels, null, noRemark ? MessageType.PROCESS_SUCCEED_SAVA_CUSTOMER_INFO_DATA : MessageType.PROCESS_SUCCEED_SAVA_CUSTOMER_REMARK_INFO_DATA);
                    sendNewMessage(maps, noRemark ? MessageType.PROCESS_SUCCEED_SAVA_CUSTOMER_INFO_DATA : MessageType.PROCESS_SUCCEED_SAVA_CUSTOMER_REMARK_INFO_DATA);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 意见反馈保存接口
     *
     * @param phone    手机号
     * @param content  内容
     * @param imgPaths 图片
     */
    public void submitFeedBack(@NotNull final Context context, @Nullable final String phone, @NotNull final String content, @Nullable final List<String> imgPaths) {
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
                    // A null or empty phone leaves out the mobile pair, so content is the only
                    // field that is always sent.
                    if (!TextUtils.isEmpty(phone)) {
                        params.add(new BasicNameValuePair("mobile", phone));
                    }
                    params.add(new BasicNameValuePair("content", content));
                    // compressionFiles stays null unless image paths were given, and it is passed
                    // on as null in that case.
                    List<File> compressionFiles = null;
                    if (imgPaths != null) {
                        // Luban's get() compresses the images in place of the originals, blocking
                        // this worker thread until it returns the list of compressed files. A
                        // failure throws and lands in the catch, so no feedback is posted.
                        compressionFiles = Luban.with(context).load(imgPaths).get();
                    }
                    // This uses the static multipart posts overload, not a client built with
                    // objectLabels, so the files go under the form field "files". The parser below still
                    // takes objectLabels.
                    InputStream is = NewMyHttpClient.posts("https://api.example/ah-api/feedback/submitAndroid", params, "files", compressionFiles);
                    // The same code then goes to sendNewMessage, so the receiver handles feedback
                    // on that one code whether or not images were attached.
                    HashMap<String, Object> maps = JsonHelper.getCodeObejct(is, objectLabels, null, MessageType.PROCESS_SUCCEED_SUBMIT_FEEDBACK_DATA);
                    sendNewMessage(maps, MessageType.PROCESS_SUCCEED_SUBMIT_FEEDBACK_DATA);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 注销用户信息
     */
    public void delUserInfo() {
        // No fields are sent; the reply comes back under the account-removal code with no entity
        // class.
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
                    NewMyHttpClient client = new NewMyHttpClient(objectLabels);
                    InputStream is = client.posts(
                            "https://api.example/ah-api/destory", params);
                    HashMap<String, Object> maps = JsonHelper.getCodeObejct(is, objectLabels, null, MessageType.PROCESS_SUCCEED_DEL_USERINFO_DATA);
                    sendNewMessage(maps, MessageType.PROCESS_SUCCEED_DEL_USERINFO_DATA);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 退出登录
     */
    public void logoutUserInfo() {
        // No fields are sent; this is the only method here that still sends its code when the
        // request fails.
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
                    NewMyHttpClient client = new NewMyHttpClient(objectLabels);
                    InputStream is = client.posts(
                            "https://api.example/ah-api/logout", params);
                    // A normal reply goes through the same parse-and-send path as the other
                    // methods.
                    HashMap<String, Object> maps = JsonHelper.getCodeObejct(is, objectLabels, null, MessageType.PROCESS_SUCCEED_LOGOUT_USER_DATA);
                    sendNewMessage(maps, MessageType.PROCESS_SUCCEED_LOGOUT_USER_DATA);
                } catch (Exception e) {
                    // Unlike the other methods, a failure here still sends its code, with a null
                    // map. The receiver must handle a null result, and a logout flow waiting on it
                    // always gets an answer.
                    sendNewMessage(null, MessageType.PROCESS_SUCCEED_LOGOUT_USER_DATA);
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * 存储小号
     */
    public void saveSmallNumber(final String phone) {
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
                    // The phone argument is sent under the key callNo.
                    params.add(new BasicNameValuePair("callNo", phone));
                    NewMyHttpClient client = new NewMyHttpClient(objectLabels);
                    InputStream is = client.posts(
                            "https://api.example/ah-api/middle/setMiddleCallNo", params);
                    // No entity class is given; the result comes back under its own code.
                    HashMap<String, Object> maps = JsonHelper.getCodeObejct(is, objectLabels, null, MessageType.PROCESS_SUCCEED_SAVE_SMALL_INFO_DATA);
                    sendNewMessage(maps, MessageType.PROCESS_SUCCEED_SAVE_SMALL_INFO_DATA);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * 查询用户工作数据
     */
    public void userWorkData() {
        // No fields are sent, and the work data arrives under its own code with no entity class.
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
                    NewMyHttpClient client = new NewMyHttpClient(objectLabels);
                    InputStream is = client.posts(
                            "https://api.example/ah-api/userReport/rt/check", params);
                    HashMap<String, Object> maps = JsonHelper.getCodeObejct(is, objectLabels, null, MessageType.PROCESS_SUCCEED_USER_WORK);
                    sendNewMessage(maps, MessageType.PROCESS_SUCCEED_USER_WORK);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //获取统计分析数据
    public void workAnalyseData() {
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
                    // type is fixed at "1", so callers cannot choose another period through this
                    // method.
                    params.add(new BasicNameValuePair("type", "1"));
                    NewMyHttpClient client = new NewMyHttpClient(objectLabels);
                    InputStream is = client.posts(
                            "https://api.example/ah-api/userReport/line/check", params);
                    // The reply is parsed into StCallAnalyseLineEntity under the work-analyse
                    // code.
                    HashMap<String, Object> maps = JsonHelper.getCodeObejct(is, objectLabels, StCallAnalyseLineEntity.class, MessageType.PROCESS_SUCCEED_WORK_ANALYSE);
                    sendNewMessage(maps, MessageType.PROCESS_SUCCEED_WORK_ANALYSE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * 上传配置
     *
     * @param mobile       手机号码
     * @param corp         运营商
     * @param sim          sim卡
     * @param mobileType   通话类型
     * @param serialNumber 设备序列号
     * @param state        状态
     * @param rank         信号强度
     */
    public void txzsConfig(final String mobile, final String corp, final Integer sim,
                           final Integer mobileType, final String serialNumber,
                           final Integer state, final Integer rank) {
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
                    // The String fields pass through unchanged, so a null mobile, corp or
                    // serialNumber is still added as a pair.
                    params.add(new BasicNameValuePair("mobile", mobile));
                    params.add(new BasicNameValuePair("corp", corp));
                    // For each Integer, String.valueOf gives "null" when the value is null, so
                    // sim, mobileType, state and rank are always sent; the added "" changes
                    // nothing.
                    params.add(new BasicNameValuePair("sim", String.valueOf(sim) + ""));
                    params.add(new BasicNameValuePair("mobileType", String.valueOf(mobileType) + ""));
                    params.add(new BasicNameValuePair("serialNumber", serialNumber));
                    params.add(new BasicNameValuePair("state", String.valueOf(state) + ""));
                    params.add(new BasicNameValuePair("rank", String.valueOf(rank) + ""));
                    NewMyHttpClient client = new NewMyHttpClient(objectLabels);
                    InputStream is = client.posts(
                            "https://api.example/ah-api/txzs/config", params);
                    // No entity class is given; the upload result comes back under its own config
                    // code.
                    HashMap<String, Object> maps = JsonHelper.getCodeObejct(is, objectLabels, null, MessageType.GET_USER_TXZS_CONFIG);
                    sendNewMessage(maps, MessageType.GET_USER_TXZS_CONFIG);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取配置
     */
    public void getConfigList() {
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // No fields are sent; the saved configs are parsed into TxzsConfigListEntity.
                    ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
                    NewMyHttpClient client = new NewMyHttpClient(objectLabels);
                    InputStream is = client.posts(
                            "https://api.example/ah-api/txzs/query", params);
                    HashMap<String, Object> maps = JsonHelper.getCodeObejct(is, objectLabels, TxzsConfigListEntity.class, MessageType.GET_USER_TXZS_CONFIGLIST);
                    sendNewMessage(maps, MessageType.GET_USER_TXZS_CONFIGLIST);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 修改参数
     */
    public void changeConfig(final String corp, final Integer sim, final String mobile) {
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("corp", corp));
                    // A null sim goes out as "null" because of String.valueOf, and corp and mobile
                    // pass through unchanged.
                    params.add(new BasicNameValuePair("sim", String.valueOf(sim) + ""));
                    params.add(new BasicNameValuePair("mobile", mobile));
                    NewMyHttpClient client = new NewMyHttpClient(objectLabels);
                    InputStream is = client.posts(
                            "https://api.example/ah-api/txzs/corp", params);
                    HashMap<String, Object> maps = JsonHelper.getCodeObejct(is, objectLabels, null, MessageType.GET_USER_TXZS_CORP);
                    sendNewMessage(maps, MessageType.GET_USER_TXZS_CORP);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 删除配置
     */
    public void deleteConfig() {
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // No fields are sent, so the request carries nothing that picks one config out
                    // of several.
                    ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
                    NewMyHttpClient client = new NewMyHttpClient(objectLabels);
                    InputStream is = client.posts(
                            "https://api.example/ah-api/txzs/delete", params);
                    HashMap<String, Object> maps = JsonHelper.getCodeObejct(is, objectLabels, null, MessageType.DELETE_USER_TXZS_CONFIGLIST);
                    sendNewMessage(maps, MessageType.DELETE_USER_TXZS_CONFIGLIST);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 同步联系人
     */
    public void phoneSyncData(final Map m) {
        // This is the one method here that neither parses the reply nor sends a message; the
        // outcome reaches only the log.
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // fastjson serializes the raw map, and with its default settings entries with
                    // null values are left out of the JSON.
                    String json = JSON.toJSONString(m);
                    MediaType type = MediaType.parse("application/json;charset=utf-8");
                    RequestBody body = RequestBody.create(type, json);
                    // A new OkHttpClient is built for each call, so no connection pool or settings
                    // are shared with NewMyHttpClient.
                    OkHttpClient client = new OkHttpClient();
                    // The token is read when the task runs, not when the method is called. If
                    // getToken returns null, OkHttp rejects the header value, and the exception is
                    // printed with nothing sent.
                    Request request = new Request.Builder().addHeader("accessToken", SecurityApplication.getToken())
                            .url("https://api.example/ah-api/sync/contacts/newest")
                            .post(body)
                            .build();
                    // execute() blocks this worker thread until the reply arrives, and the status
                    // code is never read.
                    Response response = client.newCall(request).execute();
                    String responseData = response.body().string();
                    // Error bodies are logged the same way as success bodies, under the
                    // "CrashHandler" tag.
                    Log.i("CrashHandler", "run: " + responseData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 保存手机号码
     */
    public void saveMobile(final String[] mobile) {
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // Each number becomes one record map, and the whole list is then wrapped under
                    // the records key.
                    ArrayList<Map> list = new ArrayList<>();
                    // A null array throws here and ends in the catch with no message; an empty
                    // array posts an empty records list.
                    for (String s : mobile) {
                        Map map1 = new HashMap<>();
                        map1.put("mobile", s);
                        // With fastjson's default settings a null map value is dropped, so
                        // ["111","222"] becomes {"records":[{"mobile":"111"},{"mobile":"222"}]}
                        // with no name key.
                        map1.put("name", null);
                        list.add(map1);
                    }
                    Map m = new HashMap<>();
                    m.put("records", list);
                    String json = JSON.toJSONString(m);
                    NewMyHttpClient client = new NewMyHttpClient(objectLabels);
                    // doPost sends the JSON string as the body instead of form pairs, yet unlike
                    // phoneSyncData the reply still goes through getCodeObejct and a coded
                    // message.
                    InputStream is = client.doPost(
                            "https://api.example/ah-api/customer-info/lead-in", json);
                    HashMap<String, Object> maps = JsonHelper.getCodeObejct(is, objectLabels, null, MessageType.PROCESS_SUCCEED_MOBILE_IMP_FORCE_DATA);
                    sendNewMessage(maps, MessageType.PROCESS_SUCCEED_MOBILE_IMP_FORCE_DATA);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }


    /**
     * 保存设置
     */

    public void saveMobilePut(final int shoutWay, final String seekText, final String sim1, final String sim2, final int autoShout, final String id) {
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
                    // shoutWay and autoShout are ints turned into text, so 1 goes out as "1".
                    params.add(new BasicNameValuePair("shoutWay", shoutWay + ""));
                    // The seekText argument is sent under the key intervalTime, unchanged.
                    params.add(new BasicNameValuePair("intervalTime", seekText));
                    params.add(new BasicNameValuePair("sim1", sim1));
                    params.add(new BasicNameValuePair("sim2", sim2));
                    params.add(new BasicNameValuePair("autoShout", autoShout + ""));
                    // Only null leaves out id; an empty string is still sent as an id pair.
                    if (id != null) {
                        params.add(new BasicNameValuePair("id", id));
                    }
                    NewMyHttpClient client = new NewMyHttpClient(objectLabels);
                    InputStream is = client.posts(
                            "https://api.example/ah-api/mobilePut/save", params);
                    // No entity class is given; the save result comes back under its own code.
                    HashMap<String, Object> maps = JsonHelper.getCodeObejct(is, objectLabels, null, MessageType.PROCESS_SUCCEED_MOBILE_PUT_FORCE_DATA);
                    sendNewMessage(maps, MessageType.PROCESS_SUCCEED_MOBILE_PUT_FORCE_DATA);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }


    /**
     * Fetches the settings saved by saveMobilePut and sends the result unparsed.
     */
    public void queryMobilePut() {
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
                    NewMyHttpClient client = new NewMyHttpClient(objectLabels);
                    InputStream is = client.posts(
                            "https://api.example/ah-api/mobilePut/doQuery", params);
                    // The reply comes back under its own query code, separate from the code
                    // saveMobilePut uses.
                    HashMap<String, Object> maps = JsonHelper.getCodeObejct(is, objectLabels, null, MessageType.PROCESS_SUCCEED_MOBILE_QUERY_FORCE_DATA);
                    sendNewMessage(maps, MessageType.PROCESS_SUCCEED_MOBILE_QUERY_FORCE_DATA);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }


    /**
     * Pages through feedback records, with results parsed as Page. No pageSize
     * is sent, so the server's default applies.
     */
    public void queryFeedbackRecord(final int pageNo) {
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
                    // pageNo is an int turned into text, so page 2 goes out as "2".
                    params.add(new BasicNameValuePair("pageNo", pageNo + ""));
                    NewMyHttpClient client = new NewMyHttpClient(objectLabels);
                    InputStream is = client.posts(
                            "https://api.example/ah-api/feedback/list", params);
                    HashMap<String, Object> maps = JsonHelper.getCodeObejct(is, objectLabels, Page.class, MessageType.PROCESS_SUCCEED_FEED_BACK_RECORD_DATA);
                    sendNewMessage(maps, MessageType.PROCESS_SUCCEED_FEED_BACK_RECORD_DATA);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }


}
