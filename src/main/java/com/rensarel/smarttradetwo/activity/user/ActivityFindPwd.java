/*
 * Lets a user reset a forgotten password by phone number: the number is checked against the server
 * on every edit and on focus loss, an SMS code can be requested once the number is accepted, and
 * pressing OK chains three requests. The chain runs CheckPhoneCanUse, then CheckVerifyCode, then
 * reSetPwd, each started from the previous step's success callback, so the order is kept by
 * nesting. The shared nextStep flag decides whether a phone check stops at updating the UI or goes
 * on into the code check. After a successful reset the saved password is cleared, the chat session
 * is logged out, OnService is stopped and the screen closes.
 */
package com.rensarel.smarttradetwo.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.hyphenate.EMCallBack;
import com.rensarel.hx.db.Ease.HXHelper;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.base.BaseApplication;
import com.rensarel.smarttradetwo.service.OnService;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.MD5Helper;
import com.rensarel.smarttradetwo.utils.SharePreferenceUtil;
import com.rensarel.smarttradetwo.utils.StringHelper;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.Validator;
import com.rensarel.smarttradetwo.utils.crash.TimeButton;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：修改密码
 */
public class ActivityFindPwd extends BaseActivity {
    public static Map<String, Long> map;

    /**
     * 验证码计时控件
     */
    private TimeButton btn_Get_Verification_Code;

    /**
     * 登录账户控件
     */
    private EditText edt_LoginName;

    /**
     * 验证码控件
     */
    private EditText edt_Verification_Code;

    /**
     * 密码控件
     */
    private EditText edt_Pwd;

    /**
     * 重复输入密码控件
     */
    private EditText edt_Pwd_Again;

    /**
     * 登录账户图标控件
     */
    private ImageView img_check_LoginName;

    /**
     * 下一步接口标志，默认为-1，未区分;
     * 1——为手机验证通过后接口调用请求标志
     */
    private int nextStep = -1;

    /**
     * setContentView must run before initViews, because every findViewById call there reads views
     * from this layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_pwd);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        initViews();
    }

    /**
     * Binds the views and installs the listeners that drive the automatic phone checks; the code
     * button starts disabled and is only enabled by a phone check whose reply carries code 1.
     */
    @Override
    protected void initViews() {
        super.initViews();
        btn_Get_Verification_Code = (TimeButton) findViewById(R.id.btn_Get_Verification_Code);
        // The countdown labels and the 60000L length are handed to TimeButton, which handles the
        // waiting period after a click.
        btn_Get_Verification_Code.setTextAfter("秒后重新获取").setTextBefore("获取验证码").setLenght(60000L);
        btn_Get_Verification_Code.setOnClickListener(this);
        //默认验证码不可用
        btn_Get_Verification_Code.setEnabled(false);
        edt_LoginName = (EditText) findViewById(R.id.edt_LoginName);
        img_check_LoginName = (ImageView) findViewById(R.id.img_check_LoginName);
        edt_Verification_Code = (EditText) findViewById(R.id.edt_Verification_Code);
        edt_Pwd = (EditText) findViewById(R.id.edt_Pwd);
        edt_Pwd_Again = (EditText) findViewById(R.id.edt_Pwd_Again);

        Button btn_ok = (Button) findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(this);

        // title is not found in this method, so it comes from BaseActivity after super.initViews
        // has run.
        title.setText(R.string.find_pwd);

        //手机号输入框失去焦点事件
        edt_LoginName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                //当输入框失去焦点时候调用方法验证账号是否可用
                if (!hasFocus) {
                    // A focus loss runs the check with whatever nextStep holds, so after an OK
                    // click it is still 1 and this check also goes on to verify the SMS code.
                    CheckPhoneCanUse();
                }
            }
        });
        //手机号输入框输入内容变化监听
        edt_LoginName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Each edit resets nextStep before checking, so typing only refreshes the icon and the
            // code button and never starts a reset; it also sends one request per edit.
            @Override
            public void afterTextChanged(Editable s) {
                //手机号变化后，下一步标志置为-1
                nextStep = -1;
                //当手机号输入框输入变化后，调用方法验证手机号是否可用
                CheckPhoneCanUse();
            }
        });
    }

    /**
     * Clears a flag left at 1 by an earlier OK click, so coming back to this screen does not let a
     * later phone check continue into the reset chain.
     */
    @Override
    protected void onResume() {
        super.onResume();
        nextStep = -1;
    }

    /**
     * Routes the two buttons; the OK branch validates locally first and only then starts the
     * server chain through CheckPhoneCanUse.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            //点击获取验证码按钮事件
            case R.id.btn_Get_Verification_Code:
                //发送短信验证码
                SendPhoneCode();
                break;
            //点击确定按钮事件
            case R.id.btn_ok:
                //按钮被点击，标志置为1
                nextStep = 1;
                // nextStep is set to 1 before isMobCanUse runs, so an invalid number gets a toast
                // on this path, while the checks started by typing stay silent.
                String loginName = edt_LoginName.getText().toString();
                String user_pwd = edt_Pwd.getText().toString();
                String user_pwd_ok = edt_Pwd_Again.getText().toString();

                if (isMobCanUse(loginName)) {
                    if (StringHelper.isNotEmpty(loginName)) {
                        // Both password fields must pass checkIsNull and checkLength with 6; &&
                        // stops at the first check that fails, so the later ones are not run.
                        if (!Validator.checkIsNull(this, edt_Pwd, getResources().getString(R.string.pwd)) &&
                                !Validator.checkIsNull(this, edt_Pwd_Again, getResources().getString(R.string.pwd_again)) &&
                                Validator.checkLength(this, edt_Pwd, 6, getResources().getString(R.string.pwd)) &&
                                Validator.checkLength(this, edt_Pwd_Again, 6, getResources().getString(R.string.pwd_again))) {

                            // The comparison uses the untrimmed texts, while CheckVerifyCode later
                            // passes edt_Pwd trimmed; for example "abcdef " in both fields matches
                            // here and "abcdef" is what gets hashed.
                            if (user_pwd.equals(user_pwd_ok)) {
                                //验证帐号是否可用
                                CheckPhoneCanUse();
                            } else {
                                ToastUtil.showToastResId(this, R.string.pwd_difference, Toast.LENGTH_SHORT);
                            }
                        }
                    } else {
                        ToastUtil.showToastResId(this, R.string.please_input_mobilphone, Toast.LENGTH_SHORT);
                    }
                }
                break;
        }
    }

    /**
     * 功能描述：验证输入的手机号是否可用，可用且确定按钮被点击后验证短信验证码
     */
    private void CheckPhoneCanUse() {
        // Reads the phone field at call time instead of taking a parameter, so the number checked
        // is whatever the field holds when the call runs. The loading dialog is opened only on the
        // OK path, while dismissDialog runs on every reply.
        String loginName = edt_LoginName.getText().toString();
        if (isMobCanUse(loginName)) {
            //将输入的手机号封装进json对象
            JSONObject object = new JSONObject();
            try {
                object.put("phoneNum", loginName);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (nextStep == 1) {
                ShowLoading(getResources().getString(R.string.please_waitting));
            }
            // The host comes from APIConstant; the reset step uses the full APIConstant.ResetPwd
            // URL instead.
            String url = APIConstant.RENSAREL_HOST + "api/App/User/CheckPhoneCanUse";
            OkHttpUtils.get()
                    .url(url)
                    .addParams("phoneNum", loginName)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            // A network error always hides the icon and leaves the code button
                            // disabled, so no code can be requested for a number that was not
                            // confirmed.
                            dismissDialog();
                            img_check_LoginName.setVisibility(View.GONE);
                            ToastUtil.showToast(R.string.http_failure);
                            btn_Get_Verification_Code.setEnabled(false);
                            btn_Get_Verification_Code.setBackgroundResource(R.drawable.hollow_no_focus_3);
                            btn_Get_Verification_Code.setTextColor(getResources().getColor(R.color.color_prompt_text));
                        }

                        @Override
                        public void onResponse(String response) {
                            dismissDialog();
                            ResponseUtil.dealResponseNoItems(response, new DealCallBacks() {

                                // On this screen the reply is read the other way round: a success
                                // means the number has no account, so the field is marked as an
                                // error and no code can be requested.
                                @Override
                                public void onSuccess(String items, int total) {
                                    img_check_LoginName.setBackgroundResource(R.mipmap.img_error);
                                    img_check_LoginName.setVisibility(View.VISIBLE);
                                    //帐号输入不满足条件；帐号不可用
                                    btn_Get_Verification_Code.setEnabled(false);
                                    btn_Get_Verification_Code.setBackgroundResource(R.drawable.hollow_no_focus_3);
                                    btn_Get_Verification_Code.setTextColor(getResources().getColor(R.color.color_prompt_text));

                                    ToastUtil.showToast(getString(R.string.mobilPhone) + getString(R.string.not_exist));
                                }

                                @Override
                                public void onFailure(int error, String msg) {
                                    //1,账号可用；其他情况不可用
                                    if (error == 1) {
                                        // Code 1 is the only failure taken as an existing account:
                                        // it shows the check icon, enables the code button and, if
                                        // OK was pressed, goes on to the code check with the same
                                        // number that was sent. Any other code marks the field as
                                        // an error and shows the server's message.
                                        img_check_LoginName.setVisibility(View.VISIBLE);
                                        img_check_LoginName.setBackgroundResource(R.mipmap.img_register_check_is_can_user);
                                        //帐号输入满足条件；帐号可用
                                        btn_Get_Verification_Code.setEnabled(true);
                                        btn_Get_Verification_Code.setBackgroundResource(R.drawable.hollow_blue_theme_3);
                                        btn_Get_Verification_Code.setTextColor(getResources().getColor(R.color.blue_color_theme));

                                        if (nextStep != -1) {
                                            CheckVerifyCode(loginName);
                                        } else {
                                            nextStep = -1;
                                        }
                                    } else {
                                        img_check_LoginName.setBackgroundResource(R.mipmap.img_error);
                                        img_check_LoginName.setVisibility(View.VISIBLE);
                                        //帐号输入不满足条件；帐号不可用
                                        btn_Get_Verification_Code.setEnabled(false);
                                        btn_Get_Verification_Code.setBackgroundResource(R.drawable.hollow_no_focus_3);
                                        btn_Get_Verification_Code.setTextColor(getResources().getColor(R.color.color_prompt_text));
                                        ToastUtil.showToast(msg);
                                    }
                                }
                            });
                        }
                    });
        }
    }

    /**
     * 功能描述：发送短信验证码
     */
    private void SendPhoneCode() {
        // Requests an SMS code for the current field text; the button is only enabled after a
        // code-1 phone check, and isMobCanUse checks the number format again here. No loading
        // dialog is opened in this method.
        String loginName = edt_LoginName.getText().toString();
        if (isMobCanUse(loginName)) {
            String url = APIConstant.RENSAREL_HOST + "api/App/User/SendPhoneCode";
            OkHttpUtils.get()
                    .url(url)
                    .addParams("phoneNum", loginName)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            dismissDialog();
                        }

                        @Override
                        public void onResponse(String response) {
                            dismissDialog();
                            ResponseUtil.dealResponseNoItems(response, new DealCallBacks() {
                                @Override
                                public void onSuccess(String items, int total) {
                                    ToastUtil.showToast("已向" + loginName + "发送了验证码");
                                }

                                // A failed reply is ignored, so the user gets no message from it.
                                @Override
                                public void onFailure(int error, String msg) {
                                }
                            });
                        }
                    });
        }
    }


    /**
     * 功能描述：验证输入的短信验证码是否正确，正确后进行下一步操作
     */
    private void CheckVerifyCode(final String loginName) {
        // An empty code stops the chain with a prompt and sends no request; the loading dialog
        // from the phone check has already been dismissed by then.
        final String verification_Code = edt_Verification_Code.getText().toString();
        if (StringHelper.isEmpty(verification_Code)) {
            ToastUtil.showToast(getString(R.string.please_input) + getString(R.string.mobilPhone_verification_code));
        } else {
            JSONObject jsonObject = new JSONObject();
            try {
                // The body keys here are PhoneNum and VerifyCode with a capital first letter,
                // unlike the lowercase phoneNum query parameter of the two GET requests.
                jsonObject.put("PhoneNum", loginName);
                jsonObject.put("VerifyCode", verification_Code);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String url = APIConstant.RENSAREL_HOST + "api/App/User/CheckVerifyCode";
            OkHttpUtils.postString()
                    .url(url)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(jsonObject.toString())
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e) {
                    dismissDialog();
                    ToastUtil.showToast(R.string.http_failure);
                }

                @Override
                public void onResponse(String response) {
                    dismissDialog();
                    Log.i("onResponse----------", response);
                    ResponseUtil.dealResponseNoItems(response, new DealCallBacks() {
                        // The reset reuses the code that was just accepted and the phone number
                        // passed in, but reads the password field again at this point.
                        @Override
                        public void onSuccess(String items, int total) {
                            //重置密码
                            reSetPwd(loginName, edt_Pwd.getText().toString().trim(), verification_Code);
                        }

                        @Override
                        public void onFailure(int error, String msg) {
                            ToastUtil.showToast(msg);
                        }
                    });
                }
            });
        }
    }

    /**
     * 功能描述：验证输入的手机号是否可用
     */
    private boolean isMobCanUse(String loginName) {
        // Returns true only for non-empty text that Validator.isMobilPhone accepts; any other
        // input also switches the icon to the error image and disables the code button. The toast
        // appears only when nextStep is not -1, that is, after an OK click.
        boolean canUse = false;
        if (!StringHelper.isEmpty(loginName) && Validator.isMobilPhone(loginName)) {
            canUse = true;
        } else {
            if (nextStep != -1) {
                ToastUtil.showToast(getString(R.string.mobilPhone) + getString(R.string.error));
            }
            img_check_LoginName.setBackgroundResource(R.mipmap.img_error);
            img_check_LoginName.setVisibility(View.VISIBLE);
            //帐号输入不满足条件；帐号不可用
            btn_Get_Verification_Code.setEnabled(false);
            btn_Get_Verification_Code.setBackgroundResource(R.drawable.hollow_no_focus_3);
            btn_Get_Verification_Code.setTextColor(getResources().getColor(R.color.color_prompt_text));
        }
        return canUse;
    }

    /**
     * Sends the new password as an MD5Helper.Encrypt5 digest, together with the phone number and
     * the code that CheckVerifyCode accepted.
     */
    private void reSetPwd(final String loginName, final String passWord, String verification_code) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("PhoneNum", loginName);
            jsonObject.put("VerifyCode", verification_code);
            jsonObject.put("Password", MD5Helper.Encrypt5(passWord));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Unlike the earlier steps, this one always shows a loading dialog, and both callbacks
        // close it.
        ShowLoading(R.string.please_waitting);
        OkHttpUtils.postString()
                .url(APIConstant.ResetPwd)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                dismissDialog();
                ToastUtil.showToast(R.string.http_failure);
            }

            @Override
            public void onResponse(String response) {
                dismissDialog();
                // This is the only request here whose reply goes through dealResponse rather than
                // dealResponseNoItems.
                ResponseUtil.dealResponse(response, new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total) {
                        //存储登录账号到本地
                        SharePreferenceUtil spUtil = new SharePreferenceUtil(getActivity());
                        // The phone number is kept as the saved login name and the new password
                        // goes to BaseApplication, while the saved "pwd" entry under "logininfo"
                        // is removed below.
                        spUtil.savePreference("logininfo", "name", loginName);
                        BaseApplication.getInstance().setPwd(passWord);
                        ToastUtil.showToast(getString(R.string.alt_operok));
                        SharePreferenceUtil sp = new SharePreferenceUtil(getActivity());
                        sp.removePreference("logininfo", "pwd");
                        // Logout runs after the local updates, so those updates stay even when
                        // logout fails; only a successful logout stops OnService and closes the
                        // screen.
                        HXHelper.getInstance().logout(false, new EMCallBack() {
                            @Override
                            public void onSuccess() {
                                dismissDialog();
                                Intent intent = new Intent(getActivity(), OnService.class);
                                stopService(intent);
                                finish();
                            }

                            @Override
                            public void onProgress(int i, String s) {

                            }

                            @Override
                            public void onError(int i, String s) {
                                // On a failed logout the activity stays open although the server
                                // has already reported the reset as successful.
                                dismissDialog();
                                ToastUtil.showToast("unbind devicetokens failed");
                            }
                        });
                    }

                    @Override
                    public void onFailure(int error, String msg) {
                        ToastUtil.showToast(msg);
                    }
                });
            }
        });
    }
}
