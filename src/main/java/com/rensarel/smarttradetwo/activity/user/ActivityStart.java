/*
 * Runs the splash screen's startup chain: it clears a local image folder, fetches the system
 * configuration, reads any link data the activity was opened with, then either signs in with
 * stored credentials or opens the login screen. Each network step starts the next one from its
 * callback, so the order is fixed: GetConfigSet, fromHtmlToApp, automaticLogin, Login, and then
 * GetMySignOrder or the gift goods page. A link payload parsed from the launch intent travels
 * through every step as a FromHtmlToAppBean, which stays null when no usable link was given. Most
 * end points open the next screen and finish this one.
 */
package com.rensarel.smarttradetwo.activity.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.rensarel.hx.ui.HuanxinLoginHelper;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.epsign.ActivitySign;
import com.rensarel.smarttradetwo.activity.lswl.ActivityGiftGoodsDetails;
import com.rensarel.smarttradetwo.base.BaseApplication;
import com.rensarel.smarttradetwo.bean.epsign.SignOrder;
import com.rensarel.smarttradetwo.bean.user.ConfigSet;
import com.rensarel.smarttradetwo.bean.user.FromHtmlToAppBean;
import com.rensarel.smarttradetwo.bean.user.User;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.FileUtil;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.MD5Helper;
import com.rensarel.smarttradetwo.utils.SharePreferenceUtil;
import com.rensarel.smarttradetwo.utils.StringHelper;
import com.rensarel.smarttradetwo.utils.SystemUtil;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.rensarel.smarttradetwo.widgets.AlertDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 启动界面
 */
public class ActivityStart extends Activity  {
    /**
     * Filled by automaticLogin from the "logininfo" preferences and read by the delayed runnable
     * that calls Login.
     */
    private String userName=null;
    private String userPwd=null;
    /**
     * Reused only after a successful login, to open the gift goods details page with the link
     * payload.
     */
    private Intent intentToActivity=new Intent();
    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        ImmersionStatus.getInstance().setImmerseLayout(this,R.id.img_start);
        //删除本地的网络请求图片
        File ImageFile = new File(Environment.getExternalStorageDirectory() + "/Image");
        // Removes the folder at the external storage root plus "/Image" on every launch, before
        // any request starts.
        FileUtil.deleteFile(ImageFile);

        // The rest of the startup chain runs from this request's callbacks, so nothing after this
        // line in onCreate waits for it.
        GetConfigSet();
    }
    private Activity getActivity(){
        return this;
    }

    /**
     * 展示提示框
     * @param content
     */
    private void showExitDialog(String content){
        new AlertDialog(ActivityStart.this).builder()
                .setTitle(getString(R.string.prompt))
                .setMsg(content)
                .setPositiveButton("", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }).show();
    }

    /**
     * 获取系统配置信息
     */
    public void GetConfigSet(){
        OkHttpUtils.get().url(APIConstant.GetConfigSet).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // The finishing check keeps the dialog from being shown on an activity that is
                // already closing.
                if(!isFinishing()){
                    showExitDialog(getString(R.string.http_failure));
                }
            }
            @Override
            public void onResponse(String response) {
                ResponseUtil.dealResponse(response, new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total) {
                        ConfigSet mConfigSet= GsonHelper.getGson().fromJson(items,ConfigSet.class);
                        if(null!=mConfigSet&&!isFinishing()){
                            BaseApplication.getInstance().setmConfigSet(mConfigSet);
                        }

                        fromHtmlToApp();//h5的页面跳转进入
                    }
                    @Override
                    public void onFailure(int error, String msg) {
                        if(!isFinishing()){
                        showExitDialog(msg);}
                    }
                });

            }
        });

    }

    /**
     * 自动登录
     */
    private void automaticLogin(final FromHtmlToAppBean mFromHtmlToAppBean) {
        // Both values must be non-empty to try an automatic login; if either is missing the login
        // screen opens after 3000 ms, otherwise Login runs after 1000 ms.
        SharePreferenceUtil spUtil = new SharePreferenceUtil(getApplicationContext());
        userName = spUtil.getPreference("logininfo", "name");
        userPwd = spUtil.getPreference("logininfo", "pwd");
        if (StringHelper.isEmpty(userName) || StringHelper.isEmpty(userPwd)) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    //登录UI
                    loadLoginUI(getActivity(),mFromHtmlToAppBean);
                }
            }, 3000);
        } else {
            //登录
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    // 登录逻辑
                    Login(userName, userPwd,mFromHtmlToAppBean);
                }
            }, 1000);
        }
    }

    /**
     * Only the context argument is used to build and start the intent; finish() always closes this
     * activity, so Back does not return to the splash screen.
     */
    public void loadLoginUI(Context context, FromHtmlToAppBean mFromHtmlToAppBean) {
        Intent intent = new Intent();
        intent.setClass(context, ActivityLogin.class);
        intent.putExtra("fromwhere", "ActivityMore");
        intent.putExtra("mFromHtmlToAppBean", mFromHtmlToAppBean);//传递的实体类
        context.startActivity(intent);
        finish();
    }

    /**
     * The local userName and pwd copies shadow the fields and are the values the response callback
     * saves back to preferences.
     */
    private void Login(String UserName, final String Password,final FromHtmlToAppBean mFromHtmlToAppBean) {
        final String pwd = Password;
        final String userName = UserName;
        JSONObject jsonObject = new JSONObject();
        // If a put throws, the exception is only printed and the request still goes out with
        // whatever keys were already set.
        try {
            jsonObject.put("MobilePhone", UserName);
            // The server receives the result of MD5Helper.Encrypt5, while the plain password is
            // kept for BaseApplication and preferences.
            jsonObject.put("Password", MD5Helper.Encrypt5(Password));
            jsonObject.put("Version", SystemUtil.getVersionName(this));
            jsonObject.put("UsClientId", SystemUtil.getIMEI(this));
            //推送设置
            JSONObject jsonObject_PushSet = new JSONObject();
            jsonObject_PushSet.put("DeviceType", 0);
            jsonObject.put("PushSet", jsonObject_PushSet);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = APIConstant.RENSAREL_HOST + "api/App/User/Login";
        OkHttpUtils
                .postString()
                .url(url)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e) {
                        // A network error shows a toast and then falls back to the login screen,
                        // passing the link payload along.
                        ToastUtil.showToastResId(ActivityStart.this, R.string.http_failure, Toast.LENGTH_SHORT);
                        loadLoginUI(ActivityStart.this, mFromHtmlToAppBean);
                    }

                    @Override
                    public void onResponse(final String response) {
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                // The user object is used without a null check, so every field
                                // saved below depends on items parsing to a User.
                                User user = GsonHelper.getGson().fromJson(items, User.class);
                                BaseApplication.getInstance().setUser(user);
                                BaseApplication.getInstance().setPwd(pwd);
                                SharePreferenceUtil spUtil = new SharePreferenceUtil(ActivityStart.this);
                                spUtil.savePreference("logininfo", "name", userName);
                                spUtil.savePreference("logininfo", "pwd", pwd);
                                spUtil.savePreference("logininfo", "nick_name", user.getNickName());
                                spUtil.savePreference("logininfo", "face_url", user.getFaceUrl());
                                spUtil.savePreference("logininfo", "user_id", user.getUserId());
                                spUtil.savePreference("logininfo", "full_name", user.getFullName());

                                // With no link payload the user's sign orders are checked next;
                                // with a payload the gift goods page opens directly and this
                                // activity is not finished here.
                                if (mFromHtmlToAppBean == null) {
                                    GetMySignOrder();
                                } else {
                                    intentToActivity.setClass(ActivityStart.this, ActivityGiftGoodsDetails.class);
                                    intentToActivity.putExtra("mFromHtmlToAppBean", mFromHtmlToAppBean);
                                    startActivity(intentToActivity);
                                }

                                // This runs after either branch above, so the second login starts
                                // whether or not a sign order request is pending.
                                final HuanxinLoginHelper huanxinLoginHelper = new HuanxinLoginHelper(ActivityStart.this);
                                // runOnUiThread runs the block right away when already on the UI
                                // thread and posts it otherwise.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        huanxinLoginHelper.login(new HuanxinLoginHelper.closeDialog() {
                                            @Override
                                            public void closeMyDialog() {

                                            }
                                        });
                                    }
                                });
                            }
                            @Override
                            public void onFailure(int error, String msg) {
                                //登录UI
                                loadLoginUI(ActivityStart.this, mFromHtmlToAppBean);
                            }
                        });
                    }

                });
    }

    /**
     * 获取签单,有签单则跳转到签单页面
     */
    public void GetMySignOrder() {
        OkHttpUtils.get().url(APIConstant.GetMySignOrder).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtil.showToastResId(getApplicationContext(), R.string.http_failure, Toast.LENGTH_SHORT);
                startActivity(new Intent(getApplicationContext(), ActivityMain.class));
                finish();
            }

            @Override
            public void onResponse(final String response) {
                Log.e("--response","GetMySignOrder-->"+response);
                ResponseUtil.dealResponse(response, new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total) {
                        // TypeToken carries the generic ArrayList<SignOrder> type, which a plain
                        // class literal cannot give Gson because of erasure.
                        ArrayList<SignOrder> list_SignOrder = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<SignOrder>>() {}.getType());
                        // A non-empty list opens ActivitySign with the orders; a null or empty
                        // list goes to ActivityMain, and either way this activity finishes.
                        if (list_SignOrder != null && list_SignOrder.size() > 0) {
                            Intent intent=new Intent(getApplicationContext(), ActivitySign.class);
                            intent.putExtra("list_SignOrder",list_SignOrder);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(getApplicationContext(), ActivityMain.class);
                            startActivity(intent);
                        }
                        finish();
                    }
                    @Override
                    public void onFailure(int error, String msg) {
                        // Every failure path of this method still ends on ActivityMain, so startup
                        // never stops at this step.
                        startActivity(new Intent(getApplicationContext(), ActivityMain.class));
                        finish();
                    }
                });
            }
        });
    }

    /**
     * Reads the launch intent's data string, takes the part after the first "detail/", URL-decodes
     * it and parses it as JSON into the payload passed to automaticLogin.
     */
    void fromHtmlToApp(){
        Intent intent = getIntent();
        String data = intent.getDataString();
        FromHtmlToAppBean mFromHtmlToAppBean=null;
        if (!TextUtils.isEmpty(data)) {
            // Any non-empty data string clears the first-login flag, even when it holds no
            // "detail/" segment.
            BaseApplication.getInstance().setFirstLogin(false);
            String[] split = data.split("detail/");
            String json = null;
            // 链接中没有 "detail/" 时不带参数
            if (split.length > 1) {
                try {
                    json = URLDecoder.decode(split[1], "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            // When no "detail/" part was found json stays null, and Gson returns null for a null
            // string, so the payload stays null without an exception.
            try {
                mFromHtmlToAppBean = GsonHelper.getGson().fromJson(json, FromHtmlToAppBean.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        automaticLogin(mFromHtmlToAppBean);
    }

}
