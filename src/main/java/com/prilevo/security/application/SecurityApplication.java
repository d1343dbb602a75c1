/*
 * Application subclass that holds process-wide state: static flags, activity lists and record
 * lists that other code reads and writes directly, plus the login token and mobile number loaded
 * lazily from a SPUtils store. On startup it installs MultiDex in attachBaseContext. Then onCreate
 * records the instance in mApplication, moves any login entity from an older SharedPreferences
 * file into the SPUtils store, and initialises Umeng analytics with a channel read from manifest
 * meta-data. Two static helpers keep record lists keyed by cid, turning each BHRecordsEntity into
 * a JSONObject by a fastjson serialize-and-reparse round trip.
 */
package com.prilevo.security.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Vibrator;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.GeofenceClient;
import com.baidu.location.LocationClient;
import com.blankj.utilcode.util.SPUtils;
import com.prilevo.security.entity.BHRecordsEntity;
import com.prilevo.security.entity.TokenEntity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SecurityApplication extends Application {
    public static boolean isSelectDetailRefresh = false;
    public static boolean isSelectRefresh = false;
    public static boolean isLxrRefresh = false;
    public static ArrayList<Activity> activitys = new ArrayList<>();
    public static ArrayList<Activity> as = new ArrayList<>();
    public static ArrayList<Activity> jyas = new ArrayList<>();
    public static ArrayList<Activity> tgas = new ArrayList<>();
    public static ArrayList<Activity> sgas = new ArrayList<>();
    private static final String TAG = SecurityApplication.class.getSimpleName();
    public static final String SPNAME = "SecuritySpName";
    /**
     * Key under which the serialized TokenEntity JSON is stored, both in the SPUtils store named
     * SPNAME and in the older SharedPreferences file that readLocalToken migrates.
     */
    public static final String LOGINKEY = "TokenEntity";
    public static final String SETEXPIREKEY = "setExpireTime";
    // 安装包下载地址
    public static String APKLOADURL;
    //User_Agent
    public static String USER_AGENT;
    // 时间格式化
    public static final String TIMEFORMAT = "yyyy-MM-dd";
    /**
     * Set at the start of onCreate, before initUmeng passes it to UMConfigure; it is null until
     * then.
     */
    public static Application mApplication;
    /**
     * These three are written by MyLocationListener as text forms of the last accepted fix and
     * stay null until one arrives.
     */
    public String Latitude;
    public String Longitude;
    public String AddrStr;
    public static List<Map<String, String>> phoneDataList = new ArrayList<>();
    public static List<Map<String, String>> msgDataList = new ArrayList<>();
    public static List<JSONObject> allMobileList = new ArrayList<>();
    public static Map<String, String> putMap = new HashMap<>();
    public static List<JSONObject> feedBackRecordList = new ArrayList<>();
    public static Map<String, Object> phoneSyncData = new HashMap<>();
    /**
     * Kept newest-first by updateNewMobileCheckRecordsEntities.
     */
    public static List<JSONObject> allNewMobileCheckRecordsEntities = new ArrayList<>();
    public static String userMobile = "";
    public static String smallMobile = "";
    /**
     * Kept grouped by label by updateLxrRecordsEntities.
     */
    public static List<JSONObject> allLxrRecordsEntities = new ArrayList<>();
    /**
     * 登录token
     */
    private static String token;
    /**
     * 用户手机号
     */
    private static String mobile;

    /**
     * Returns the cached token. When the cache is null or empty, it parses the stored TokenEntity
     * JSON and caches that entity's token. Any exception while reading or parsing is printed, and
     * the current cached value, possibly null, is returned.
     */
    public static String getToken() {
        try {
            if (TextUtils.isEmpty(token)) {
                String entityStr = SPUtils.getInstance(SPNAME).getString(LOGINKEY);
                TokenEntity entity = JSON.parseObject(entityStr, TokenEntity.class);
                token = entity.getToken();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return token;
    }

    /**
     * Changes only the in-memory cache and leaves the stored entity alone, so setting null or
     * empty makes the next getToken reload from storage.
     */
    public static void setToken(String token) {
        SecurityApplication.token = token;
    }

    /**
     * Same lazy load as getToken, but it caches the entity's mobile; the two getters parse the
     * stored JSON independently.
     */
    public static String getMobile() {
        try {
            if (TextUtils.isEmpty(mobile)) {
                String entityStr = SPUtils.getInstance(SPNAME).getString(LOGINKEY);
                TokenEntity entity = JSON.parseObject(entityStr, TokenEntity.class);
                mobile = entity.getMobile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mobile;
    }

    public static void setMobile(String mobile) {
        SecurityApplication.mobile = mobile;
    }

    public boolean logout;
    // 定位功能客户端
    public LocationClient mLocationClient;
    public GeofenceClient mGeofenceClient;
    public MyLocationListener mMyLocationListener;
    public Vibrator mVibrator;

    /**
     * Adds a record to allNewMobileCheckRecordsEntities, or replaces the one with the same cid.
     * Every stored item is a fresh JSONObject built from the entity's JSON.
     */
    public static void updateNewMobileCheckRecordsEntities(BHRecordsEntity bhRecordsEntity) {
        /**
         * 先判断该数组是否为空
         * 把第一个数据存进 空的数组中
         * 再进行bean类型以及内容判断
         */
        if (allNewMobileCheckRecordsEntities.size() == 0) {
            // An empty list skips the cid scan, so the size-multiple-of-10 branch below never sees
            // size 0.
            allNewMobileCheckRecordsEntities.add((JSONObject.parseObject(JSON.toJSONString(bhRecordsEntity))));
        } else {
            boolean isHave = false;
            int index = -1;
            // The scan does not stop at a match, so when several entries share the cid, the last
            // one is replaced.
            for (int i = 0; i < allNewMobileCheckRecordsEntities.size(); i++) {
                if (allNewMobileCheckRecordsEntities.get(i).get("cid").toString().equals(bhRecordsEntity.getCid().toString())) {
                    index = i;
                    isHave = true;
                }
            }
            // A known cid is replaced at the same position, so the list order does not change.
            if (index >= 0) {
                allNewMobileCheckRecordsEntities.remove(index);
                allNewMobileCheckRecordsEntities.add(index, (JSONObject.parseObject(JSON.toJSONString(bhRecordsEntity))));
            }
            if (!isHave) {
                /**
                 * 判断这个数组的个数
                 *   10的倍数  添加头部  删除最后一个
                 */
                if (allNewMobileCheckRecordsEntities.size() % 10 == 0) {
                    allNewMobileCheckRecordsEntities.add(0, JSONObject.parseObject(JSON.toJSONString(bhRecordsEntity)));
                    allNewMobileCheckRecordsEntities.remove(allNewMobileCheckRecordsEntities.size() - 1);
                } else {
                    allNewMobileCheckRecordsEntities.add(0, JSONObject.parseObject(JSON.toJSONString(bhRecordsEntity)));
                }
            }
        }
    }

    /**
     * cztype : 0表示添加并按label重新分组排序       其他表示删除相同cid的记录
     */
    public static void updateLxrRecordsEntities(BHRecordsEntity bhRecordsEntity, int cztype) {
        switch (cztype) {
            case 0:
                // Copies the current list and clears it, so it can be refilled in label order from
                // the copy. The new record is appended without checking for an existing cid.
                List<JSONObject> dataLxrRecordsEntities = new ArrayList<>();
                if (allLxrRecordsEntities.size() > 0) {
                    dataLxrRecordsEntities.addAll(allLxrRecordsEntities);
                    allLxrRecordsEntities.clear();
                }
                dataLxrRecordsEntities.add(JSONObject.parseObject(JSON.toJSONString(bhRecordsEntity)));
                List<JSONObject> AList = new ArrayList<>();
                List<JSONObject> BList = new ArrayList<>();
                List<JSONObject> CList = new ArrayList<>();
                List<JSONObject> DList = new ArrayList<>();
                //1 A   2   B    3 C   其余 D
                for (JSONObject jsonObject : dataLxrRecordsEntities) {
                    if (jsonObject.get("label") == null) {
                        DList.add(jsonObject);
                        continue;
                    }
                    String type = jsonObject.get("label").toString();
                    switch (type) {
                        case "1":
                            AList.add(jsonObject);
                            break;
                        case "2":
                            BList.add(jsonObject);
                            break;
                        case "3":
                            CList.add(jsonObject);
                            break;
                        case "0":
                            DList.add(jsonObject);
                            break;
                        default:
                            DList.add(jsonObject);
                            break;
                    }
                }
                // Refills in A, B, C, D order; the size checks only skip empty addAll calls.
                if (AList.size() > 0)
                    allLxrRecordsEntities.addAll(AList);
                if (BList.size() > 0)
                    allLxrRecordsEntities.addAll(BList);
                if (CList.size() > 0)
                    allLxrRecordsEntities.addAll(CList);
                if (DList.size() > 0)
                    allLxrRecordsEntities.addAll(DList);
                System.out.println(JSON.toJSONString(allLxrRecordsEntities));
                break;
            case 1:
            // Case 1 and every other cztype share this removal branch.
            default:
                System.out.println(JSON.toJSONString(allLxrRecordsEntities));
                if (allLxrRecordsEntities.size() > 0) {
                    /**
                     * 判断数组中是否存在
                     * 存在则删除该对象
                     */
                    int index = -1;
                    // As in the other scan, the last matching index wins, so a call removes at
                    // most one entry even if the cid repeats.
                    for (int i = 0; i < allLxrRecordsEntities.size(); i++) {
                        if (allLxrRecordsEntities.get(i).get("cid").toString().equals(bhRecordsEntity.getCid().toString())) {
                            index = i;
                        }
                    }
                    if (index >= 0) {
                        allLxrRecordsEntities.remove(index);
                    }
                }
                break;
        }
    }

    /**
     * Location callback that stores each accepted fix on the enclosing application instance.
     */
    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            Log.i(TAG, "执行到定位...");
            // 服务端定位失败时不更新
            if (location.getLocType() != BDLocation.TypeServerError) {
                // 纬度
                Latitude = String.valueOf(location.getLatitude());
                // 经度
                Longitude = String.valueOf(location.getLongitude());
                AddrStr = location.getAddrStr();
                Log.i(TAG, "经度" + Latitude + "  纬度" + Longitude + " 详细地址" + AddrStr);
            }
        }

    }

    /**
     * Android多渠道打包
     */
    public static String getChannelName(Context ctx) {
        // Reads UMENG_CHANNEL from the application-level manifest meta-data. It falls back to
        // "Unknown" for a null context, an exception during lookup, or absent meta-data.
        if (ctx == null) {
            return "Unknown";
        }
        String channelName = null;
        try {
            PackageManager packageManager = ctx.getPackageManager();
            if (packageManager != null) {
                //注意此处为ApplicationInfo 而不是 ActivityInfo,因为友盟设置的meta-data是在application标签中，而不是某activity标签中，所以用ApplicationInfo
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
                if (applicationInfo != null) {
                    if (applicationInfo.metaData != null) {
                        // Concatenation turns the value into text. A missing key yields the string
                        // "null", which is not empty and so is returned as it is.
                        channelName = applicationInfo.metaData.get("UMENG_CHANNEL")+"";
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(channelName)) {
            channelName = "Unknown";
        }
        return channelName;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must be set before initUmeng, which hands mApplication to UMConfigure.
        mApplication = this;
        // Runs before the rest of startup, so a later getToken finds the migrated entity in the
        // SPUtils store.
        readLocalToken();
        initUmeng();
    }

    private void readLocalToken() {
        // Migrates the login entity from the private SharedPreferences file named "TokenEntity"
        // into the SPUtils store. The old key is removed, so the move only happens on the first
        // launch that finds it.
        SharedPreferences share = getSharedPreferences("TokenEntity", Activity.MODE_PRIVATE);
        if (share.contains("TokenEntity")) {
            String oldLoginKey = share.getString(LOGINKEY, "");
            if (!TextUtils.isEmpty(oldLoginKey)) {
                share.edit().remove(LOGINKEY).apply();
                SPUtils.getInstance(SPNAME).put(LOGINKEY, oldLoginKey);
            }
        }
    }

    private void initUmeng() {
        // The channel argument comes from manifest meta-data via getChannelName.
        UMConfigure.init(mApplication, "YOUR_UMENG_APPKEY", getChannelName(this), UMConfigure.DEVICE_TYPE_PHONE, null);
        UMConfigure.setLogEnabled(false);
        // Page views are collected automatically instead of through manual page calls.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed here, before onCreate, so classes in secondary dex files can
        // load on platforms without native multidex support.
        MultiDex.install(base);
    }

    private void initBaiDuMap() {
        // 定位初始化
        mLocationClient = new LocationClient(getApplicationContext());
        mMyLocationListener = new MyLocationListener();
        mLocationClient.registerLocationListener(mMyLocationListener);
        mGeofenceClient = new GeofenceClient(getApplicationContext());
        mVibrator = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
    }
}
