/*
 * Holds state for the whole process: a static handle to itself, storage paths, login and
 * registration flags, the list of open activities used to exit, and friend data. User and config
 * reads and writes go through UserUtil rather than fields. onCreate must run first: it sets the
 * static instance, builds one OkHttp client, hands that client to OkHttpUtils and to a shared
 * Retrofit builder, and then starts the Baidu map SDK and HXHelper. The friend methods keep three
 * structures in step: the friend list, the list of Easemob user names, and the map from userId to
 * remark name.
 */
package com.rensarel.smarttradetwo.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.SDKInitializer;
import com.rensarel.hx.bean.FriendsBean;
import com.rensarel.hx.db.Ease.HXHelper;
import com.rensarel.smarttradetwo.activity.businessandmap.CustomNodeList;
import com.rensarel.smarttradetwo.activity.user.ActivityStart;
import com.rensarel.smarttradetwo.bean.user.ConfigSet;
import com.rensarel.smarttradetwo.bean.user.User;
import com.rensarel.smarttradetwo.service.OnService;
import com.rensarel.smarttradetwo.utils.SDCardUtils;
import com.rensarel.smarttradetwo.utils.UserUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.cookie.CookieJarImpl;
import com.zhy.http.okhttp.cookie.store.PersistentCookieStore;
import com.zhy.http.okhttp.https.HttpsUtils;
import com.zhy.http.okhttp.log.LoggerInterceptor;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

import okhttp3.Cookie;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 全局变量
 */


public class BaseApplication extends Application {
    /**
     * Set in onCreate. getUser_2, setUser, the config accessors and getCertificate_Content all
     * work through it, so they depend on onCreate having run.
     */
    private static BaseApplication instance;
    /**
     * 手机当前运行目录
     */
    public static final String PHONE_DIRECTORY = Environment.getDataDirectory().getAbsolutePath();
    /**
     * SD卡目录
     */
    public static final String SDCARD_DIRECTORY = Environment.getExternalStorageDirectory().getAbsolutePath();
    /**
     * APK 应用文字保存目录
     */
    public static final String SMART_TRADE_FOLDER = (SDCardUtils.isSDCardEnable() ? SDCARD_DIRECTORY : PHONE_DIRECTORY) + "/SmartTrade/";
    /**
     * APK 应用文字下图片保存目录
     */
    public static final String SMART_TRADE_IMG_FOLDER = SMART_TRADE_FOLDER + "/img/";
    /**
     * 推送UID
     */
    public static String pushUID = "";
    /**
     * 推送Cid
     */
    public static String pushChanelId = "";
    public static boolean DEBUG = false;
    public static String userAccount = "";

    private User user = null;

    /**
     * 屏幕宽度
     */
    public static int width;
    /**
     * 屏幕高度
     */
    public static int height;

    /**
     * The password is kept only in memory on this object; it is not stored through UserUtil like
     * the user and config.
     */
    public String getPwd() {
        return Pwd;
    }

    public void setPwd(String pwd) {
        Pwd = pwd;
    }

    /**
     * 当前用户登录密码
     */
    private String Pwd;
    /**
     * 系统语言设置
     */
    public static String language;
    /**
     * 是否第一位登陆的用户
     */
    private boolean isFirstLogin = true;

    /**
     * 延时监听用户线程开关
     */
    private Boolean isActive = false;


    public Boolean getIsActive() {
        return this.isActive;
    }

    public void setIsActive(Boolean isActive) {
        this.isActive = isActive;
    }

    public boolean isFirstLogin() {
        return isFirstLogin;
    }

    public void setFirstLogin(boolean firstLogin) {
        isFirstLogin = firstLogin;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // 65535问题  在attachBaseContext()方法中调用MultiDex.install(this)
        MultiDex.install(this);
    }

    public boolean isNewRegister() {
        return isNewRegister;
    }

    public void setNewRegister(boolean newRegister) {
        isNewRegister = newRegister;
    }

    /**
     * 是否是全新的注册用户
     */
    private boolean isNewRegister = false;

    public boolean isRegister() {
        return isRegister;
    }

    public void setRegister(boolean register) {
        isRegister = register;
    }

    /**
     * 是否第一次注册
     */
    private boolean isRegister = false;

    /**
     * 添加Activity 方便退出程序
     */
    private List<Activity> activityList = new LinkedList<Activity>();
    // 当前百度地图
    private BDLocation mBDLocation;

    public List<Activity> getActivityList() {
        return activityList;
    }

    public void setActivityList(List<Activity> activityList) {
        this.activityList = activityList;
    }

    /**
     * 百度地图
     */
    public BDLocation getmBDLocation() {
        return mBDLocation;
    }

    /**
     * 保存定位用户的初始化信息
     */
    public void setmBDLocation(BDLocation mBDLocation) {
        this.mBDLocation = mBDLocation;
    }

    /**
     * Reads the stored user through UserUtil on every call; the user field is not consulted.
     */
    public User getUser_2() {
        return UserUtil.getUser(instance);
    }

    public void setUser(User user) {
        // Passing null clears the stored user rather than storing an empty one.
        if (user == null) {
            //清空用户信息
            UserUtil.cleanUser(instance);
        } else {
            UserUtil.putUser(instance, user);
        }
    }

    public ConfigSet getmConfigSet() {
        return UserUtil.getConfigSet(instance);
    }

    public void setmConfigSet(ConfigSet mConfigSet) {

        UserUtil.putConfigSet(instance, mConfigSet);
    }

    public static final String TAG = "BaseApplication";

    /**
     * Maps a friend's userId to their remark name; filled from getEasemobNickName and kept in step
     * with myFriendsBeans by the friend methods below.
     */
    private Map<String, String> mRemarkName = new HashMap<>();
    private List<FriendsBean> myFriendsBeans = new ArrayList<>();
    private List<String> friendsEasemobUserName = new ArrayList<>();
    public Map<String, String> companyImage = new HashMap<>();

    public CustomNodeList getMyCheckedDepartmentForshywy() {
        return MyCheckedDepartmentForshywy;
    }

    public void setMyCheckedDepartmentForshywy(CustomNodeList myCheckedDepartmentForshywy) {
        MyCheckedDepartmentForshywy = myCheckedDepartmentForshywy;
    }

    //审核单使用的我的所有部门
    CustomNodeList MyCheckedDepartmentForshywy = new CustomNodeList();
    //一对一导行时候选择单位树的List
    CustomNodeList MycheckedDepartmentForImportSHfromTeam = new CustomNodeList();
    //向核价列表页面带去的
    CustomNodeList myCheckedDepartmentForpltj = new CustomNodeList();

    public CustomNodeList getMyCheckedDepartmentForpltj() {
        return myCheckedDepartmentForpltj;
    }

    public void setMyCheckedDepartmentForpltj(CustomNodeList myCheckedDepartmentForpltj) {
        this.myCheckedDepartmentForpltj = myCheckedDepartmentForpltj;
    }


    /**
     * Returns the object stored by onCreate; only after onCreate has run is this the application
     * the system created.
     */
    public static BaseApplication getInstance() {
        if (instance == null) {
            instance = new BaseApplication();
        }
        return instance;
    }

    /**
     * Built in onCreate; the Retrofit builder takes it the first time getretrofitInstence runs.
     */
    OkHttpClient okHttpClient;

    /**
     * 添加需要退出的Activity
     */
    public void addActivity(Activity activity) {
        if (activity != null) {
            activityList.add(activity);
        }

    }

    /**
     * 删除需要退出的Activity
     */
    public void removeActivity(Activity activity) {
        if (activity != null) {
            activityList.remove(activity);
        }

    }


    /**
     * 遍历所有Activity并finish
     */
    public void exit() {
        // Each tracked activity is finished and then OnService is stopped. An exception is logged
        // and swallowed, so if finishing throws, stopService is not reached.
        try {
            for (Activity activity : activityList) {
                if (activity != null) {
                    activity.finish();
                }
            }
            Intent intent = new Intent(getApplicationContext(), OnService.class);
            stopService(intent);
        } catch (Exception e) {
            Log.e("退出错误：", e.getMessage());
            e.printStackTrace();
        }

    }

    public void exitNoMain() {
        try {
            for (Activity activity : activityList) {
                // Finishes every tracked activity except ActivityStart instances, and leaves
                // OnService running.
                if (activity != null && !(activity instanceof ActivityStart)) {
                    activity.finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        System.gc();
    }

    /**
     * 定义一个获取Retrofit.Builder单例的方法
     */
    static Retrofit.Builder retrofitInstence;

    public Retrofit.Builder getretrofitInstence() {
        if (retrofitInstence == null) {
            retrofitInstence = new Retrofit.Builder()
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .client(okHttpClient);
        }
        return retrofitInstence;
    }

    @Override
    public void onCreate() {
        super.onCreate();


        // Must come first, because getCertificate_Content below opens the asset through instance.
        instance = this;
        //使用okhttp-utils cookies 持久化,设置自己的okhttp参数
        PersistentCookieStore mPersistentCookieStore = new PersistentCookieStore(getApplicationContext());
        // Persisted cookies are wiped on every process start, so no session cookie carries over
        // from an earlier launch.
        mPersistentCookieStore.removeAll();
        CookieJarImpl cookieJar = new CookieJarImpl(mPersistentCookieStore);
        okHttpClient = new OkHttpClient.Builder()
                .cookieJar(cookieJar)   //设置 cookie
                .addInterceptor(new LoggerInterceptor("network"
                        , true))
                .sslSocketFactory(HttpsUtils.getSslSocketFactory(new InputStream[]{getCertificate_Content()}, null, null))
                .connectTimeout(50000L, TimeUnit.MILLISECONDS)//50秒
                .readTimeout(50000L, TimeUnit.MILLISECONDS)//50秒
                .hostnameVerifier(new HostnameVerifier() {//---用于验证主机名
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        Log.i(TAG, "Hostname---:" + hostname);
                        // Only an exact match with a single fixed host name passes; any other host
                        // fails verification and its HTTPS connection is refused.
                        if (hostname.equals("api.tradeservice.example")) {//----白名单
                            return true;
                        } else {
                            return false;
                        }

                    }
                })
                .build();
        // OkHttpUtils and Retrofit use this same client, so they share the cookie jar, the logging
        // and the TLS settings.
        OkHttpUtils.initClient(okHttpClient);//---初始化okhttp
        Log.i(TAG, "Hostname:" + "*************************************----------------" + "111111111111111111111111");

        //采用全局的就行
        List<Cookie> cookies = mPersistentCookieStore.getCookies();
        Log.i(TAG, "cookieSize:" + "*************************************----------------" + "111111111111111111111111" + "--" + cookies.size());

        if (cookies != null && cookies.size() != 0) {
            Log.i(TAG, "cookieName:" + "*************************************----------------" + "111111111111111111111111" + "--" + cookies.get(0).name());
        }
        //定义一个Retrofit类,采用全局的就行
        retrofitInstence = getretrofitInstence();

        /***
         * 初始化百度地图sdk
         */
        SDKInitializer.initialize(getApplicationContext());
        //初始化环信
        HXHelper.getInstance().init(this);


    }

    public List<String> getFriendsEasemobUserName() {
        return friendsEasemobUserName;
    }

    public void setFriendsEasemobUserName(List<String> friendsEasemobUserName) {
        this.friendsEasemobUserName = friendsEasemobUserName;
    }


    public Map<String, String> getmRemarkName() {//保存好友备注
        return mRemarkName;
    }

    public List<FriendsBean> getMyFriendsBeans() {
        return myFriendsBeans;
    }

    public void setMyFriendsBeans(List<FriendsBean> myFriendsBeans) {
        // A null or empty list returns early, so this method never clears the friends down to
        // nothing.
        if (this.myFriendsBeans == null || myFriendsBeans == null || myFriendsBeans.size() <= 0) {
            return;
        } else {

            // Clearing the old list object also empties it for anyone still holding a reference to
            // it; the check keeps a call that passes the same list from wiping it.
            if (this.myFriendsBeans != myFriendsBeans) {
                this.myFriendsBeans.clear();
            }
            this.myFriendsBeans = myFriendsBeans;
            // The name list and remark map are rebuilt from scratch. For example, friends (userId
            // "1", nick "A") and (userId "2", nick "B") give the map {1=A, 2=B} and two user
            // names.
            mRemarkName.clear();
            friendsEasemobUserName.clear();


            for (int i = 0; i < myFriendsBeans.size(); i++) {

                friendsEasemobUserName.add(myFriendsBeans.get(i).getEasemobUserName());//初始化好友环信的username列表

                mRemarkName.put(myFriendsBeans.get(i).getUserId(), myFriendsBeans.get(i).getEasemobNickName());//先给Map放入userID和备注名

                // Each friend's names and face URL are also passed to HXHelper, so the chat layer
                // shows the same remark names.
                HXHelper.getInstance().changeFriendName(myFriendsBeans.get(i).getEasemobUserName(), myFriendsBeans.get(i).getEasemobNickName(), myFriendsBeans.get(i).getNickName(), myFriendsBeans.get(i).getFullName(), myFriendsBeans.get(i).getFaceUrl());//初始化是设置备注名
            }


        }


    }

    /*
    * 修改好友备注
    * */
    public void modifyRemarkName(String usetID, String newRemarkName) {
        mRemarkName.put(usetID, newRemarkName);
    }

    public void addNewFriendsBean(List<FriendsBean> myFriendsBeans) {
        // A null or empty list leaves everything unchanged.
        if (this.myFriendsBeans == null || myFriendsBeans == null || myFriendsBeans.size() <= 0) {
            return;
        } else {
            // Appends without checking for duplicates. A friend added twice shows up twice in both
            // lists, while the map just overwrites its entry for that userId.
            this.myFriendsBeans.addAll(myFriendsBeans);
            for (int i = 0; i < myFriendsBeans.size(); i++) {
                friendsEasemobUserName.add(myFriendsBeans.get(i).getEasemobUserName());//初始化好友环信的username列表
                mRemarkName.put(myFriendsBeans.get(i).getUserId(), myFriendsBeans.get(i).getEasemobNickName());//初始化备注名

                HXHelper.getInstance().changeFriendName(myFriendsBeans.get(i).getEasemobUserName(), myFriendsBeans.get(i).getEasemobNickName(), myFriendsBeans.get(i).getNickName(), myFriendsBeans.get(i).getFullName(), myFriendsBeans.get(i).getFaceUrl());//初始化是设置备注名

            }


        }

    }


    /**
     * Only the first friend whose userId matches is updated, in both the map and the bean; with no
     * match nothing changes.
     */
    public void modifyFriendRemarks(String userId, String remarks) {
        if (myFriendsBeans == null || myFriendsBeans.size() <= 0) {
            return;
        }
        for (int i = 0; i < myFriendsBeans.size(); i++) {
            if (myFriendsBeans.get(i).getUserId().equals(userId)) {
                mRemarkName.put(myFriendsBeans.get(i).getUserId(), remarks);
                myFriendsBeans.get(i).setEasemobNickName(remarks);
                return;
            }
        }
    }


    /**
     * Removes the first friend whose Easemob name matches from all three structures. Returning
     * right after remove(i) keeps the loop from running on with shifted indexes.
     */
    public void dellFriendsBean(String easemobUserName) {
        if (myFriendsBeans == null) {
            return;
        }
        for (int i = 0; i < myFriendsBeans.size(); i++) {
            if (myFriendsBeans.get(i).getEasemobUserName().equals(easemobUserName)) {

                friendsEasemobUserName.remove(myFriendsBeans.get(i).getEasemobUserName());
                mRemarkName.remove(myFriendsBeans.get(i).getUserId());
                myFriendsBeans.remove(i);


                return;
            }
        }
    }

    public Map<String, String> getCompanyImage() {
        return companyImage;
    }

    public void setCompanyImage(Map<String, String> companyImage) {
        this.companyImage = companyImage;
    }


    /**
     * Returns the opened asset stream, or null if opening fails; the caller takes over the stream.
     */
    public   InputStream getCertificate_Content() {

        InputStream is = null;
        try {
            is = instance.getAssets().open("rensarel.cer");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return is;
    }


    public CustomNodeList getMycheckedDepartmentForImportSHfromTeam() {
        return MycheckedDepartmentForImportSHfromTeam;
    }

    public void setMycheckedDepartmentForImportSHfromTeam(CustomNodeList mycheckedDepartmentForImportSHfromTeam) {
        MycheckedDepartmentForImportSHfromTeam = mycheckedDepartmentForImportSHfromTeam;
    }

}
