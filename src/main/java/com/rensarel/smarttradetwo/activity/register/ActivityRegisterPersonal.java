/*
 * Second step of personal sign-up: takes the login name, password and verification code from the
 * incoming intent, then collects nickname, full name, sex and referee phone. On tap it posts them
 * as JSON to the register API. On success it stores the returned User in BaseApplication, saves
 * login details under the "logininfo" preference group, and moves on to
 * ActivityRegisterPersonalOk. The isRegister extra is received and passed on unchanged.
 */
package com.rensarel.smarttradetwo.activity.register;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.base.BaseApplication;
import com.rensarel.smarttradetwo.bean.user.User;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.MD5Helper;
import com.rensarel.smarttradetwo.utils.SharePreferenceUtil;
import com.rensarel.smarttradetwo.utils.StringHelper;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人账户注册
 * */
public class ActivityRegisterPersonal extends BaseActivity {

    private EditText edt_nickName;//昵称
    private EditText edt_FullName;

    private EditText edt_referee;//推荐人
    private Button btn_register;

    private String loginName = "";//账号
    private String passWord = "";//密码

    private RadioGroup radioG_sex;

    /**
     * Sent as the "Sex" field; stays 1 unless the radio group reports the woman button.
     */
    private int sex = 1;//1 男  2 女 默认 男
    private RadioButton radioB_sex_man;
    private RadioButton radioB_sex_woman;

    private String verification_Code = "";//验证码

    /**
     * Read from the intent only to be passed on to ActivityRegisterPersonalOk.
     */
    private boolean isRegister = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_personal);

        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);


        isRegister = getIntent().getBooleanExtra("isRegister",false);


        initViews();
        // Runs after initViews; the three credential fields are only read later, in Register.
        getIntentValue();
    }

    @Override
    protected void initViews() {
        super.initViews();

        title.setText("个人信息");

        edt_nickName = (EditText) findViewById(R.id.edt_nickName);
        edt_FullName = (EditText) findViewById(R.id.edt_FullName);

        edt_referee = (EditText) findViewById(R.id.edt_referee);

        radioG_sex = (RadioGroup) findViewById(R.id.radioG_sex);
        radioB_sex_man = (RadioButton) findViewById(R.id.radioB_sex_man);
        radioB_sex_woman = (RadioButton) findViewById(R.id.radioB_sex_woman);

        btn_register = (Button) findViewById(R.id.btn_register);
        btn_register.setOnClickListener(this);


        //监听性别
        radioG_sex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only the two known button ids change sex; any other checkedId, such as -1 when
                // the group is cleared, leaves the last value.
                if (checkedId == radioB_sex_man.getId()) {
                    sex = 1;
                } else if (checkedId == radioB_sex_woman.getId()) {
                    sex = 2;
                }
            }
        });

    }


    /**
     * 读取传入的账号、密码和验证码
     */
    private void getIntentValue() {

        // getStringExtra returns null for an absent key, which replaces the "" default.
        loginName = getIntent().getStringExtra("loginName");
        passWord = getIntent().getStringExtra("passWord");
        verification_Code = getIntent().getStringExtra("verification_Code");


    }


    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.btn_register:

                String nickName = edt_nickName.getText().toString();
                // Only the nickname is required; full name and referee phone may be empty and are
                // sent as empty strings.
                if (StringHelper.isNotEmpty(nickName)) {

                    Register(nickName,edt_FullName.getText().toString());

                } else {
                    ToastUtil.showToastMessageString(this,
                            getResources().getString(R.string.please_input) + getResources().getString(R.string.nickname)
                            , Toast.LENGTH_SHORT);
                }

                break;
            default:
                break;
        }
    }


    private void Register(String nickName,String fullName) {
        ShowLoading("注册中…");

        JSONObject jsonObject = new JSONObject();
        // A JSONException is only printed, so the request still goes out with whatever fields were
        // added before it.
        try {

            jsonObject.put("MobilePhone", loginName);
            // Password and ConfirmPassword are the same MD5Helper result of one string, so they
            // always match.
            jsonObject.put("Password", MD5Helper.Encrypt5(passWord));
            jsonObject.put("ConfirmPassword", MD5Helper.Encrypt5(passWord));
            jsonObject.put("NickName", nickName);
            jsonObject.put("Sex", sex);
            jsonObject.put("FullName", fullName);

            jsonObject.put("VerifyCode", verification_Code);//验证码
            jsonObject.put("RecommendPhone", edt_referee.getText().toString());//推荐人
        } catch (JSONException e) {
            e.printStackTrace();
        }


        String url = APIConstant.RENSAREL_HOST + "api/App/User/Register";

        OkHttpUtils
                .postString()
                .url(url)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {

                        dismissDialog();
                        ToastUtil.showToastResId(ActivityRegisterPersonal.this, R.string.http_failure, Toast.LENGTH_SHORT);

                    }


                    @Override
                    public void onResponse(String response) {

                        dismissDialog();

                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {


                                // items is parsed as a single User; its nickname, face URL, id and
                                // full name are then written to preferences.
                                User user = GsonHelper.getGson().fromJson(items, User.class);
                                BaseApplication.getInstance().setUser(user);

                                SharePreferenceUtil spUtil = new SharePreferenceUtil(ActivityRegisterPersonal.this);
                                // The login name and the plain password are both saved under
                                // "logininfo", and the password is also kept in BaseApplication
                                // via setPwd.
                                spUtil.savePreference("logininfo", "name", loginName);
                                spUtil.savePreference("logininfo", "pwd", passWord);

                                BaseApplication.getInstance().setPwd(passWord);

                                spUtil.savePreference("logininfo", "nick_name", user.getNickName());
                                spUtil.savePreference("logininfo", "face_url", user.getFaceUrl());
                                spUtil.savePreference("logininfo", "user_id", user.getUserId());
                                spUtil.savePreference("logininfo", "full_name", user.getFullName());


                                //去下一级
                                Intent intent = new Intent();
                                // The referee text is read again when the response arrives, so it
                                // carries whatever the field holds at that moment.
                                intent.putExtra("referee_phone", edt_referee.getText().toString());
                                intent.putExtra("isRegister",isRegister);
                                intent.setClass(
                                        ActivityRegisterPersonal.this,
                                        ActivityRegisterPersonalOk.class);

                                startActivity(intent);
                            }

                            @Override
                            public void onFailure(int error, String msg) {


                                ToastUtil.showToastMessageString(ActivityRegisterPersonal.this, msg, Toast.LENGTH_SHORT);
                            }
                        });

                    }
                });
    }

}
