/*
 * Recovers a forgotten password in two server calls made from the registration layout: the user
 * requests a phone code, then submits it, and a passing check opens ActivityPasswordRecovery. The
 * phone number typed in edt_LoginName feeds both calls. The send-code button issues a GET with the
 * number as a query parameter, and the next button posts it with the typed code as JSON.
 * ResponseUtil splits each reply into the success and failure branches of a DealCallBacks.
 */
package com.rensarel.smarttradetwo.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.StringHelper;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.crash.TimeButton;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description : 找回密码／重置密码
 */
public class ActivityResetPwd extends BaseActivity {

    private TimeButton btn_Get_Verification_Code;

    private EditText edt_LoginName, edt_Verification_Code, edt_Pwd;
    private TextView nwePwd;

    private Button btn_next;
    private LinearLayout linearLayout;
    private int nextStep = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the registration layout, so initViews relabels its password field and hint for a
        // new password.
        setContentView(R.layout.activity_register);

        // The layout_Pwd_ok block of that shared layout is hidden here, and this class never shows
        // it again.
        linearLayout = (LinearLayout) findViewById(R.id.layout_Pwd_ok);
        linearLayout.setVisibility(View.GONE);

        // Runs after setContentView because each findViewById in initViews looks in that layout.
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();

        title.setText("找回密码");

        btn_Get_Verification_Code = (TimeButton) findViewById(R.id.btn_Get_Verification_Code);
        // setLenght receives 60 * 1000 = 60,000, a 60-second span if read as milliseconds, along
        // with the labels for the waiting and idle states.
        btn_Get_Verification_Code.setTextAfter("秒后重新获取").setTextBefore("获取验证码").setLenght(60 * 1000);
        // Both buttons route to this activity's onClick, which dispatches on the view id.
        btn_Get_Verification_Code.setOnClickListener(this);
        btn_Get_Verification_Code.setEnabled(true);

        edt_LoginName = (EditText) findViewById(R.id.edt_LoginName);
        edt_Verification_Code = (EditText) findViewById(R.id.edt_Verification_Code);
        edt_Pwd = (EditText) findViewById(R.id.edt_Pwd);
        btn_next = (Button) findViewById(R.id.btn_next);
        nwePwd = (TextView) findViewById(R.id.txt_Pwd);
        nwePwd.setText("新密码");
        edt_Pwd.setHint("请输入新密码");

        btn_next.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Checks the entered code through CheckVerifyCode, which opens the recovery screen
            // only when the server accepts it.
            case R.id.btn_next:
                nextStep = 1;
                // Only the phone number is passed; CheckVerifyCode reads the code field itself.
                CheckVerifyCode(edt_LoginName.getText().toString());
                break;
            case R.id.btn_Get_Verification_Code:
                SendPhoneCode();
                break;
        }
    }

    /**
     * loginName is final so the anonymous callback can quote it in the success toast.
     */
    private void SendPhoneCode() {
        final String loginName = edt_LoginName.getText().toString();
        JSONObject object = new JSONObject();
        try {
            object.put("phoneNum", loginName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = APIConstant.RENSAREL_HOST + "api/App/User/SendPhoneCode";

        // The number travels as the phoneNum query parameter of a GET request.
        OkHttpUtils.get()
                .url(url)
                .addParams("phoneNum", loginName)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // A network error only dismisses the dialog; no message is shown to the
                        // user.
                        dismissDialog();
                    }

                    @Override
                    public void onResponse(String response) {
                        dismissDialog();
                        ResponseUtil.dealResponseNoItems(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {

                                // Confirms which number the code went to, using the loginName
                                // captured before the request.
                                ToastUtil.showToastMessageString(ActivityResetPwd.this, "已向" +loginName+ "发送了验证码", Toast.LENGTH_LONG);

                            }

                            @Override
                            public void onFailure(int code, String message) {

                            }
                        });
                    }
                });

    }

    //手机验证码验证
    private void CheckVerifyCode(String loginName) {
        // Only the code is checked for emptiness before sending; the phone number passed in is
        // sent as typed.
        final String verification_Code = edt_Verification_Code.getText().toString();
        if (StringHelper.isEmpty(verification_Code)) {
            // The prompt joins two string resources, and no request is made.
            ToastUtil.showToastMessageString(ActivityResetPwd.this, getResources().getString(R.string.please_input)
                    + getResources().getString(R.string.mobilPhone_verification_code), Toast.LENGTH_SHORT);
        } else {
            JSONObject jsonObject = new JSONObject();
            try {
                // These keys are capitalized, unlike the phoneNum parameter sent by SendPhoneCode.
                jsonObject.put("PhoneNum", loginName);
                jsonObject.put("VerifyCode", verification_Code);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String url = APIConstant.RENSAREL_HOST + "api/App/User/CheckVerifyCode";
            // Sent as a JSON body with a UTF-8 JSON media type rather than as form or query
            // parameters.
            OkHttpUtils.postString()
                    .url(url)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(jsonObject.toString())
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            dismissDialog();
                            // Network failures show the generic http_failure message.
                            ToastUtil.showToastResId(ActivityResetPwd.this, R.string.http_failure, Toast.LENGTH_SHORT);
                        }

                        @Override
                        public void onResponse(String response) {
                            dismissDialog();
                            Log.i("onResponse----------", response);
                            ResponseUtil.dealResponse(response, new DealCallBacks() {
                                @Override
                                public void onSuccess(String items, int total) {
                                    // This activity is not finished, so returning from the
                                    // recovery screen lands back here.
                                    Intent intent = new Intent(ActivityResetPwd.this, ActivityPasswordRecovery.class);
                                    startActivity(intent);
                                }

                                @Override
                                public void onFailure(int code, String message) {
                                    // The server's own message explains why the code was rejected.
                                    ToastUtil.showToastMessageString(ActivityResetPwd.this, message, Toast.LENGTH_SHORT);
                                }
                            });
                        }
                    });
        }
    }

}
