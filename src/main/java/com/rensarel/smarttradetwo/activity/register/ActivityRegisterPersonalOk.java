/*
 * Shows the registration-success screen and logs the newly registered user in automatically, using
 * the phone number and password held in BaseApplication. onCreate reads the account from the
 * application singleton, fills the views, loads the saved list of recent login names from
 * SharedPreferences, then posts the login request. A successful response stores the User in
 * BaseApplication, writes the login details to the "logininfo" preferences, and adds the phone
 * number to the recent-names list, which is written back as JSON. The next-step button opens
 * ActivityRegisterPersonalOkNext.
 */
package com.rensarel.smarttradetwo.activity.register;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.base.BaseApplication;
import com.rensarel.smarttradetwo.bean.user.User;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.MD5Helper;
import com.rensarel.smarttradetwo.utils.SharePreferenceUtil;
import com.rensarel.smarttradetwo.utils.SystemUtil;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityRegisterPersonalOk extends BaseActivity {

    private TextView tv_nickname, tv_mobilphone;
    private String nickName, loginName;
    private Button btn_next_step;
    /**
     * Stays null until getloginDataList runs. The login success callback reads it without a null
     * check.
     */
    private ArrayList<String> loginDataList = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_personal_ok);
        ImmersionStatus.getInstance().setImmerseLayout(ActivityRegisterPersonalOk.this, R.id.img_register_personal_success);

        // Sets the register flag on the shared application object before the account details are
        // read from getUser_2.
        BaseApplication.getInstance().setRegister(true);
        nickName = BaseApplication.getInstance().getUser_2().getNickName();
        // The mobile phone number is the login name. It is shown on screen and sent as MobilePhone
        // in the login body.
        loginName = BaseApplication.getInstance().getUser_2().getMobilePhone();
        initViews();
        // Must run before Login. Otherwise loginDataList is still null when the success callback
        // calls contains on it.
        getloginDataList();
        Login(loginName, BaseApplication.getInstance().getPwd());

    }

    protected void initViews() {
        // Runs the BaseActivity setup first, because the title view used on the next line comes
        // from the superclass.
        super.initViews();
        title.setText("注册成功");
        tv_mobilphone = (TextView) findViewById(R.id.tv_mobilphone);
        tv_nickname = (TextView) findViewById(R.id.tv_nickname);
        tv_nickname.setText(nickName);
        tv_mobilphone.setText(loginName);
        btn_next_step = (Button) findViewById(R.id.btn_next_step);
        // The activity itself is the listener, so clicks arrive in the onClick override below.
        btn_next_step.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_next_step:
                Intent intent = new Intent(ActivityRegisterPersonalOk.this, ActivityRegisterPersonalOkNext.class);
                startActivity(intent);
                break;
            default:
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back-key presses are not passed to the superclass handler, so the default back handling
        // does not run here. All other keys are passed on.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    /**
     * 登陆接口
     *
     * @param UserName 用户名
     * @param Password 密码
     */
    private void Login(final String UserName, final String Password) {
        // Paired with dismissDialog in both onError and onResponse, so the loading dialog closes
        // whatever the outcome.
        ShowLoading(getString(R.string.please_waitting));
        JSONObject jsonObject = new JSONObject();
        // If a put fails, the exception is only printed, and the request is still sent with the
        // fields added so far.
        try {
            jsonObject.put("MobilePhone", UserName);
            // The server receives the Encrypt5 value of the password. The plain argument is what
            // is later kept in BaseApplication and preferences.
            jsonObject.put("Password", MD5Helper.Encrypt5(Password));
            jsonObject.put("Version", SystemUtil.getVersionName(getActivity()));
            jsonObject.put("UsClientId", SystemUtil.getIMEI(getActivity()));
            JSONObject jsonObject_PushSet = new JSONObject();
            jsonObject_PushSet.put("DeviceType", 0);
            jsonObject.put("PushSet", jsonObject_PushSet);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = APIConstant.RENSAREL_HOST + "api/App/User/Login";
        OkHttpUtils//
                .postString()//
                .url(url)//
                .mediaType(MediaType.parse("application/json; charset=utf-8"))//
                .content(jsonObject.toString())//
                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissDialog();
                        ToastUtil.showToastResId(ActivityRegisterPersonalOk.this, R.string.http_failure, Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onResponse(String response) {
                        dismissDialog();
                        // dealResponse decides from the response body whether to call onSuccess
                        // with the item JSON or onFailure with a message. The total argument is
                        // not used here.
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                User user = GsonHelper.getGson().fromJson(items, User.class);
                                //// 进行赋值操作
                                BaseApplication.getInstance().setUser(user);
                                BaseApplication.getInstance().setPwd(Password);
                                //保存到SharePreference
                                SharePreferenceUtil spUtil = new SharePreferenceUtil(ActivityRegisterPersonalOk.this);
                                spUtil.savePreference("logininfo", "name", UserName);
                                spUtil.savePreference("logininfo", "pwd", Password);
                                spUtil.savePreference("logininfo", "nick_name", user.getNickName());
                                spUtil.savePreference("logininfo", "face_url", user.getFaceUrl());
                                spUtil.savePreference("logininfo", "user_id", user
                                        .getUserId());
                                spUtil.savePreference("logininfo", "full_name", user
                                        .getFullName());
                                // A name that is already in the list is neither added again nor
                                // moved, so the list keeps its first-login order.
                                if (!loginDataList.contains(UserName)) {
                                    loginDataList.add(UserName);
                                }
                                // Keeps at most five names by dropping the oldest, which is at
                                // index 0. For example, five stored names plus a new sixth name
                                // gives size 6, and removing index 0 brings it back to 5.
                                if (loginDataList.size() > 5) {
                                    loginDataList.remove(0);
                                }
                                saveLoginDataList();
                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                ToastUtil.showToastMessageString(ActivityRegisterPersonalOk.this, msg, Toast.LENGTH_SHORT);
                            }
                        });
                    }
                });

    }

    /**
     * 登陆成功后将集合保存起来
     */
    public void saveLoginDataList() {
        SharedPreferences sharedPreferences = getSharedPreferences("loginNames", MODE_PRIVATE);
        SharedPreferences.Editor spEditor = sharedPreferences.edit();
        Gson gson = new Gson();
        String strJson = gson.toJson(loginDataList);
        // The whole list is written as one JSON string under "key" in the "loginNames" file.
        // commit writes it synchronously, replacing the previous value.
        spEditor.putString("key", strJson).commit();
    }

    /**
     * 读取已保存的登录用户名集合
     *
     * @return ArrayList<String> 存储用户名的集合
     */

    public ArrayList<String> getloginDataList() {
        SharedPreferences sharedPreferences = getSharedPreferences("loginNames", MODE_PRIVATE);
        String strJson = sharedPreferences.getString("key", null);
        // With no saved value, an empty list is used, so a first login starts a fresh history.
        if (strJson == null) {
            loginDataList = new ArrayList<String>();
        } else {
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the ArrayList<String> generic type, which
            // Gson needs to rebuild a list of strings.
            loginDataList = gson.fromJson(strJson, new TypeToken<ArrayList<String>>() {
            }.getType());
        }
        return loginDataList;
    }

    @Override
    protected void onResume() {
        // Only defers to the superclass. No state is refreshed on resume.
        super.onResume();
    }

}
