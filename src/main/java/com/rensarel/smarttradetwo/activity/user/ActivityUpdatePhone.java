/*
 * Changes the signed-in user's bound mobile number in three gated steps. First the user re-enters
 * the login password, which is compared on the device with the password held by the application; a
 * match enables the bind button. Typing exactly 11 characters as the new number enables the button
 * that requests an SMS code for that number. Binding posts the new number and the code; on success
 * the cached user gets the new number, and the chat session is logged out before the screen
 * closes.
 */
package com.rensarel.smarttradetwo.activity.user;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.hyphenate.EMCallBack;
import com.rensarel.hx.db.Ease.HXHelper;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.base.BaseApplication;
import com.rensarel.smarttradetwo.bean.user.User;
import com.rensarel.smarttradetwo.utils.APIConstant;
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
 * 修改绑定手机
 */

public class ActivityUpdatePhone extends BaseActivity {

    private EditText newPhoneEdt;
    private EditText newVerificationCodeEdt;
    private Button getNewVerificationCodeBtn;
    private Button verificationBtn;
    private Button bindingBtn;
    private EditText edt_password;
    private String VerificationCode;
    /**
     * Read from the "currentPhone" intent extra in onCreate.
     */
    private String currentPhone;
    /**
     * Filled only after a successful update, from the application's cached user.
     */
    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_phone);
        currentPhone=getIntent().getStringExtra("currentPhone");
        initViews();
        // Listeners are attached after initViews because they use the buttons and fields that
        // initViews looks up.
        addEventListener();

    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    protected void initViews() {
        super.initViews();
        title.setText(getResources().getString(R.string.update_phone));
        getNewVerificationCodeBtn = (Button) findViewById(R.id.btn_get_new_verification_code);
        verificationBtn = (Button) findViewById(R.id.btn_verification);
        bindingBtn = (Button) findViewById(R.id.btn_binding);
        edt_password = (EditText) findViewById(R.id.edt_password);
        newPhoneEdt = (EditText) findViewById(R.id.edt_new_phone);
        newVerificationCodeEdt = (EditText) findViewById(R.id.edt_new_verification_code);
        // The bind button starts with the gray background. CheckLoginPassword is the only code
        // here that enables it and gives it the blue background.
        bindingBtn.setBackground(getResources().getDrawable(R.drawable.btn_corner_gray_grey_5));

    }

    public void addEventListener() {
        verificationBtn.setOnClickListener(this);
        getNewVerificationCodeBtn.setOnClickListener(this);
        bindingBtn.setOnClickListener(this);
        newPhoneEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void afterTextChanged(Editable s) {
                // Exactly 11 characters enables the code button and gives it the white background;
                // any other length, shorter or longer, disables it and turns it gray. Example: 10
                // digits keep it gray, the 11th digit enables it, and a 12th disables it again.
                if (newPhoneEdt.getText().length() == 11) {
                    getNewVerificationCodeBtn.setEnabled(true);
                    getNewVerificationCodeBtn.setBackground(getResources().getDrawable(R.drawable.btn_corner_white_grey_3));
                } else {
                    getNewVerificationCodeBtn.setEnabled(false);
                    getNewVerificationCodeBtn.setBackground(getResources().getDrawable(R.drawable.btn_corner_gray_grey_5));
                }
            }
        });
    }

    /**
     * 获取手机验证码
     */
    public void getVerificationCode(final String phoneNum) {
        // An empty number shows a "please input" toast built from two string resources, and
        // nothing is sent.
        if (StringHelper.isEmpty(phoneNum)) {
            ToastUtil.showToastMessageString(ActivityUpdatePhone.this, (getResources().getString(R.string.please_input) + getResources().getString(R.string.phoneNum_hint)), Toast.LENGTH_SHORT);
        } else {
            JSONObject object = new JSONObject();
            try {
                object.put("phoneNum", phoneNum);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String url = APIConstant.RENSAREL_HOST + "api/App/User/SendPhoneCode";
            // The number is sent as the query parameter phoneNum of a GET request.
            OkHttpUtils.get().url(url).addParams("phoneNum", phoneNum).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e) {
                    dismissDialog();
                    com.rensarel.smarttradetwo.utils.ToastUtil.showToastResId(ActivityUpdatePhone.this, R.string.http_failure, Toast.LENGTH_SHORT);
                }

                @Override
                public void onResponse(String response) {
                    dismissDialog();
                    ResponseUtil.dealResponseNoItems(response, new DealCallBacks() {
                        @Override
                        public void onSuccess(String items, int total) {

                            // On success the response's items string is kept in VerificationCode,
                            // and the user is told which number received the code.
                            VerificationCode = items;
                            com.rensarel.smarttradetwo.utils.ToastUtil.showToastMessageString(ActivityUpdatePhone.this, "已向" + phoneNum + "发送了验证码", Toast.LENGTH_LONG);

                        }

                        @Override
                        public void onFailure(int error, String msg) {

                            ToastUtil.showToastMessageString(ActivityUpdatePhone.this, msg, Toast.LENGTH_SHORT);

                        }
                    });
                }
            });
        }

    }

    /*校验登录密码*/
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void CheckLoginPassword(){
        // The typed text is compared with the password held by BaseApplication; an empty entry is
        // rejected before the comparison.
        String password = BaseApplication.getInstance().getPwd();
        String edtPassword = edt_password.getText().toString();
        if (StringHelper.isEmpty(edtPassword)) {
            ToastUtil.showToastMessageString(ActivityUpdatePhone.this, (getResources().getString(R.string.please_input) + getResources().getString(R.string.login_paw)), Toast.LENGTH_SHORT);
        }else if(!edtPassword.equals(password)) {
            ToastUtil.showToastMessageString(ActivityUpdatePhone.this, (getResources().getString(R.string.error_input_password)), Toast.LENGTH_SHORT);

        }else{
            com.rensarel.smarttradetwo.utils.ToastUtil.showToastMessageString(ActivityUpdatePhone.this, getResources().getString(R.string.verify_success),Toast.LENGTH_SHORT);
            // Binding therefore needs a successful password check first in this screen.
            bindingBtn.setEnabled(true);
            bindingBtn.setBackground(getResources().getDrawable(R.drawable.btn_corner_blue_grey_3));
        }

    }
    public void updateMobilePhone() {
        // The loading dialog is shown before validation, so each early exit below dismisses it
        // again.
        ShowLoading(getResources().getString(R.string.loading));
        final String verificationCode = newVerificationCodeEdt.getText().toString().trim();
        final String newPhoneNum = newPhoneEdt.getText().toString().trim();

        // The code is checked before the number, so when both are empty only the code prompt
        // appears.
        if (StringHelper.isEmpty(verificationCode)) {
            dismissDialog();
            com.rensarel.smarttradetwo.utils.ToastUtil.showToastMessageString(ActivityUpdatePhone.this, (getResources().getString(R.string.please_input) + getResources().getString(R.string.mobilPhone_verification_code)), Toast.LENGTH_SHORT);
        } else if (StringHelper.isEmpty(newPhoneNum)) {
            dismissDialog();
            com.rensarel.smarttradetwo.utils.ToastUtil.showToastMessageString(ActivityUpdatePhone.this, (getResources().getString(R.string.please_input) + getResources().getString(R.string.phoneNum_hint)), Toast.LENGTH_SHORT);
        } else {
            JSONObject jsonObject = new JSONObject();
            try {
                // Example body: {"MobilePhone": newPhoneNum, "VerifyCode": verificationCode}, sent
                // as UTF-8 JSON.
                jsonObject.put("MobilePhone", newPhoneNum);
                jsonObject.put("VerifyCode", verificationCode);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String url = APIConstant.UpdateMobilePhone;
            OkHttpUtils.postString()
                    .url(url)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(jsonObject.toString())
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            dismissDialog();
                            com.rensarel.smarttradetwo.utils.ToastUtil.showToastResId(ActivityUpdatePhone.this, R.string.http_failure, Toast.LENGTH_SHORT);
                        }

                        @Override
                        public void onResponse(String response) {
                            // The dialog is not dismissed here; the failure branch and the logout
                            // callbacks dismiss it.
                            ResponseUtil.dealResponseNoItems(response, new DealCallBacks() {
                                @Override
                                public void onSuccess(String items, int total) {
                                    com.rensarel.smarttradetwo.utils.ToastUtil.showToastMessageString(ActivityUpdatePhone.this, "修改成功，下次登录请使用新的手机号码！", Toast.LENGTH_LONG);
                                    // The application's cached user is given the new number and
                                    // passed back to setUser.
                                    user = BaseApplication.getInstance().getUser_2();
                                    user.setMobilePhone(newPhoneNum);
                                    BaseApplication.getInstance().setUser(user);
                                    // The chat session is logged out after the change. The screen
                                    // closes only when logout succeeds; on a logout error the
                                    // dialog is dismissed but the screen stays open.
                                    HXHelper.getInstance().logout(false, new EMCallBack() {
                                        @Override
                                        public void onSuccess() {
                                            dismissDialog();
                                            finish();
                                        }

                                        @Override
                                        public void onError(int code, String message) {
                                            dismissDialog();

                                        }

                                        @Override
                                        public void onProgress(int progress, String status) {

                                        }
                                    });

                                }

                                @Override
                                public void onFailure(int error, String msg) {
                                    dismissDialog();
                                    com.rensarel.smarttradetwo.utils.ToastUtil.showToastMessageString(ActivityUpdatePhone.this, msg, Toast.LENGTH_SHORT);


                                }
                            });

                        }
                    });

        }
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, then the switch routes this screen's three
        // buttons; any other id is ignored here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_verification:
                CheckLoginPassword();
                break;
            case R.id.btn_get_new_verification_code:
                // The number is trimmed before the request, although the 11-character gate counted
                // the untrimmed text.
                String newPhone = newPhoneEdt.getText().toString().trim();
                getVerificationCode(newPhone);
                break;
            case R.id.btn_binding:
                updateMobilePhone();
                break;
        }

    }

}
