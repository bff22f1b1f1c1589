/*
 * Runs the personal sign-up screen. A phone number is checked locally, then the server checks
 * whether it is available, and only a passing number unlocks the SMS code button. Pressing next
 * validates the form and starts a chain of calls: CheckPhoneCanUse, then CheckVerifyCode, then
 * Register. Each step starts from the previous step's success callback, so any failure stops the
 * chain. The shared field nextStep decides how far a check goes: -1 is a passive check with no
 * format toast, 0 means a submit is being validated, and 1 lets the availability result continue
 * into the code check.
 */
package com.rensarel.smarttradetwo.activity.register;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
 * 注册(添加个人信息)
 */
public class ActivityRegister extends BaseActivity {

    private EditText edt_LoginName;//登录名称
    private ImageView img_check_LoginName;//检查登陆名是否可用
    private EditText edt_Verification_Code;//验证码
    private TimeButton btn_Get_Verification_Code;//获取验证码按钮
    private EditText edt_Pwd;//密码
    private EditText edt_Pwd_Again;//密码（重复）
    private EditText edt_nickName;//昵称
    private EditText edt_referee;//推荐人
    private RadioGroup radioG_sex;//性别(选项卡)
    private RadioButton radioB_sex_man;//男
    private RadioButton radioB_sex_woman;//女
    private Button btn_next;//下一步
    /**
     * Sent as Sex in Register. It starts at 1 to match the man option and becomes 2 only when the
     * woman option is checked.
     */
    private int sex = 1;//用户性别
    public static Map<String, Long> map;
    /**
     * Chain state read by isMobCanUse, CheckPhoneCanUse and onResume. It resets to -1 only on a
     * successful passive availability check, a text edit, or onResume. Network errors and server
     * refusals leave it unchanged.
     */
    private int nextStep = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText(R.string.regster);

        btn_Get_Verification_Code = (TimeButton) findViewById(R.id.btn_Get_Verification_Code);
        // The countdown length is 60 * 1000 = 60000, which as milliseconds is one minute. The two
        // strings are the running and idle captions.
        btn_Get_Verification_Code.setTextAfter("秒后重新获取").setTextBefore("获取验证码")
                .setLenght(60 * 1000);
        btn_Get_Verification_Code.setOnClickListener(this);
        // Stays disabled until an availability check succeeds, so no code can be requested for a
        // number that failed the format or server check.
        btn_Get_Verification_Code.setEnabled(false);//不可点击

        edt_LoginName = (EditText) findViewById(R.id.edt_LoginName);
        img_check_LoginName = (ImageView) findViewById(R.id.img_check_LoginName);
        edt_Verification_Code = (EditText) findViewById(R.id.edt_Verification_Code);
        edt_Pwd = (EditText) findViewById(R.id.edt_Pwd);
        edt_Pwd_Again = (EditText) findViewById(R.id.edt_Pwd_Again);
        edt_nickName = (EditText) findViewById(R.id.edt_nickName);
        edt_referee = (EditText) findViewById(R.id.edt_referee);
        radioG_sex = (RadioGroup) findViewById(R.id.radioG_sex);
        radioB_sex_man = (RadioButton) findViewById(R.id.radioB_sex_man);
        radioB_sex_woman = (RadioButton) findViewById(R.id.radioB_sex_woman);
        btn_next = (Button) findViewById(R.id.btn_next);
        btn_next.setOnClickListener(this);
        //设置点击选项卡
        radioG_sex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == radioB_sex_man.getId()) {
                    sex = 1;
                } else if (checkedId == radioB_sex_woman.getId()) {
                    sex = 2;
                }
            }
        });
        //输入框焦点监听器
        edt_LoginName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Leaving the field re-runs the check with whatever value nextStep holds. Unlike
                // afterTextChanged, this listener does not reset it first.
                if (!hasFocus) {//失去焦点
                    CheckPhoneCanUse();//判断手机号是否可用
                }
            }
        });
        edt_LoginName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Resetting first makes every edit a passive check. A malformed number only shows
                // the error icon, with no toast. A well-formed number sends an availability
                // request on each change of the text.
                nextStep = -1;//清空判断，只判断是否正确！
                CheckPhoneCanUse();//判断手机号是否可用
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_next://“下一步”按键
                // 1、判断登陆名是否有值
                // 2、判断密码是否有值
                // 3、判断再次输入密码是否有值
                // 4、验证页面信息是否可用
                // 5、提交得到的信息
                nextStep = 0;//标记为提交校验中，页面信息校验通过后才继续校验验证码
                // The passwords are compared here without trimming, but Register later receives
                // the trimmed text. For example, "abc123 " typed in both boxes passes and is sent
                // as "abc123".
                String loginName = edt_LoginName.getText().toString();
                String user_pwd = edt_Pwd.getText().toString();
                String user_pwd_ok = edt_Pwd_Again.getText().toString();
                // With nextStep at 0, a bad number makes isMobCanUse show the format toast as well
                // as the error icon, and the chain never starts.
                if (isMobCanUse(loginName)) {//先判断loginName
                    if (TextUtils.isEmpty(edt_nickName.getText().toString().trim())) {
                        ToastUtil.showToast(getString(R.string.please_input) + getString(R.string.nickname));

                    } else if (StringHelper.isNotEmpty(loginName)) {
                        // The && chain stops at the first failing check. Both boxes must be
                        // non-empty and pass checkLength with a minimum of 6 before the passwords
                        // are compared.
                        if (!Validator.checkIsNull(this, edt_Pwd, getResources().getString(R.string.pwd))
                                && !Validator.checkIsNull(this, edt_Pwd_Again, getResources().getString(R.string.pwd_again))//再次判断密码框！
                                && Validator.checkLength(this, edt_Pwd, 6, getResources().getString(R.string.pwd))//检查密码长度是否合乎长度要求！
                                && Validator.checkLength(this, edt_Pwd_Again, 6, getResources().getString(R.string.pwd_again))) //检查密码长度是否合乎长度要求！
                        {

                            if (user_pwd.equals(user_pwd_ok)) {
                                // Setting 1 before the call makes CheckPhoneCanUse show the
                                // loading dialog and continue into CheckVerifyCode when the number
                                // is accepted.
                                nextStep = 1;//标记为提交流程，手机号可用后继续校验验证码
                                CheckPhoneCanUse();//判断手机号是否可用
                            } else {
                                ToastUtil.showToastResId(this, R.string.pwd_difference, Toast.LENGTH_SHORT);
                            }
                        }
                    } else {
                        ToastUtil.showToastResId(this, R.string.please_input_mobilphone, Toast.LENGTH_SHORT);

                    }
                }

                break;
            case R.id.btn_Get_Verification_Code:
                // Reachable only after a successful availability check, because the button is
                // disabled otherwise.
                SendPhoneCode();//发送手机验证码
                break;

        }
    }

    /**
     * 判断手机号是否可用
     */

    private void CheckPhoneCanUse() {
        // The format check comes first, so an invalid number never reaches the network.
        // isMobCanUse has then already set the error icon and locked the code button.
        final String loginName = edt_LoginName.getText().toString();
        if (isMobCanUse(loginName)) {
            JSONObject object = new JSONObject();
            try {
                object.put("phoneNum", loginName);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Only a submit shows the loading dialog. Passive checks from typing or focus loss run
            // without it.
            if (nextStep == 1) ShowLoading(getResources()
                    .getString(R.string.please_waitting));
            String url = APIConstant.RENSAREL_HOST + "api/App/User/CheckPhoneCanUse";//这里需要参数：手机号
            // The number goes as the phoneNum query parameter of a GET.
            // ResponseUtil.dealResponseNoItems turns the response body into an onSuccess or
            // onFailure callback.
            OkHttpUtils.get().url(url).addParams("phoneNum", loginName).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e) {
                    dismissDialog();
                    // A network error hides the status icon rather than showing the error icon,
                    // and locks the code button the same way a refusal does.
                    img_check_LoginName.setVisibility(View.GONE);
                    ToastUtil
                            .showToastResId(ActivityRegister.this,
                                    R.string.http_failure, Toast.LENGTH_LONG);
                    btn_Get_Verification_Code.setEnabled(false);//不可点击
                    btn_Get_Verification_Code.setBackgroundResource(R.drawable.hollow_no_focus_3);
                    btn_Get_Verification_Code.setTextColor(getResources()
                            .getColor(R.color.color_prompt_text));//设置字体颜色
                }

                @Override
                public void onResponse(String response) {
                    dismissDialog();
                    ResponseUtil.dealResponseNoItems(response, new DealCallBacks() {

                        @Override
                        public void onSuccess(String items, int total) {
                            // An available number shows the check icon and enables and recolours
                            // the code button.
                            img_check_LoginName.setVisibility(View.VISIBLE);
                            img_check_LoginName.setBackgroundResource(R.mipmap.img_register_check_is_can_user);
                            btn_Get_Verification_Code.setEnabled(true);//可以点击！
                            btn_Get_Verification_Code.setBackgroundResource(R.drawable.hollow_blue_theme_3);//背景图
                            btn_Get_Verification_Code.setTextColor(getResources()
                                    .getColor(R.color.blue_color_theme));//设置字体颜色
                            // Only a submitted form goes on to the code check. A passive check
                            // that succeeds just returns nextStep to idle.
                            if (nextStep == 1) {//手机号可用，继续校验验证码
                                CheckVerifyCode(loginName);
                            } else {
                                nextStep = -1;
                            }

                        }

                        @Override
                        public void onFailure(int error, String msg) {
                            // The server refused the number. The icon and the locked button match
                            // a failed format check, and the server's message is shown.
                            img_check_LoginName.setBackgroundResource(R.mipmap.img_error);
                            img_check_LoginName.setVisibility(View.VISIBLE);

                            btn_Get_Verification_Code.setEnabled(false);//不可点击
                            btn_Get_Verification_Code.setBackgroundResource(R.drawable.hollow_no_focus_3);
                            btn_Get_Verification_Code.setTextColor(getResources()
                                    .getColor(R.color.color_prompt_text));

                            ToastUtil.showToastMessageString(ActivityRegister.this, msg,
                                    Toast.LENGTH_LONG);
                        }
                    });
                }
            });
        }
    }

    /**
     * 发送短信验证码
     */
    private void SendPhoneCode() {
        final String loginName = edt_LoginName.getText().toString();
        // Re-validates the current text at send time, so the SMS goes to the number now in the
        // field.
        if (isMobCanUse(loginName)) {
            String url = APIConstant.RENSAREL_HOST + "api/App/User/SendPhoneCode";//这里需要参数：手机号
            OkHttpUtils.get().url(url).addParams("phoneNum", loginName).build().execute(new StringCallback() {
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
                            // Success only confirms which number the code was sent to.
                            ToastUtil.showToastMessageString(ActivityRegister.this, "已向" + loginName + "发送了验证码", Toast.LENGTH_LONG);
                        }

                        @Override
                        public void onFailure(int error, String msg) {

                        }
                    });
                }
            });
        }
    }

    /**
     * 检查验证码是否正确
     */
    private void CheckVerifyCode(final String loginName) {

        final String verification_Code = edt_Verification_Code.getText().toString();
        // An empty code stops the chain with a prompt. The loading dialog was already dismissed in
        // the caller's onResponse.
        if (StringHelper.isEmpty(verification_Code)) {
            ToastUtil.showToastMessageString(this, getResources().getString(R.string.please_input)
                    + getResources().getString(R.string.mobilPhone_verification_code), Toast.LENGTH_SHORT);
        } else {
            JSONObject jsonObject = new JSONObject();
            try {
                // This call sends a JSON POST body with the keys PhoneNum and VerifyCode, unlike
                // the phoneNum query parameter used by the two GET calls.
                jsonObject.put("PhoneNum", loginName);//这里参数为：手机号，验证码
                jsonObject.put("VerifyCode", verification_Code);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            String url = APIConstant.RENSAREL_HOST + "api/App/User/CheckVerifyCode";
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
                            ToastUtil
                                    .showToastResId(ActivityRegister.this,
                                            R.string.http_failure, Toast.LENGTH_SHORT);
                        }

                        @Override
                        public void onResponse(String response) {
                            dismissDialog();
                            Log.i("onResponse----------", response);
                            ResponseUtil.dealResponseNoItems(response, new DealCallBacks() {

                                @Override
                                public void onSuccess(String items, int total) {
                                    // A correct code continues to Register with the trimmed
                                    // password and the same code, which Register sends again as
                                    // VerifyCode.
                                    Register(loginName, edt_Pwd.getText().toString().trim(), verification_Code);
                                }

                                @Override
                                public void onFailure(int error, String msg) {
                                    ToastUtil.showToastMessageString(ActivityRegister.this, msg, Toast.LENGTH_SHORT);

                                }
                            });
                        }
                    });
        }

    }

    /**
     * 判断手机号是否符合规则
     */
    private boolean isMobCanUse(String loginName) {
        // Returns true only for non-empty text that Validator.isMobilPhone accepts. Otherwise it
        // sets the error icon and locks the code button. It toasts only when nextStep is not -1,
        // so plain typing never toasts.
        if (StringHelper.isEmpty(loginName) || !Validator.isMobilPhone(loginName)) {
            if (nextStep != -1) {
                ToastUtil.showToastMessageString(this,
                        getResources().getString(R.string.mobilPhone) + getResources().getString(R.string.error), Toast.LENGTH_SHORT);
            }
            img_check_LoginName.setBackgroundResource(R.mipmap.img_error);//不符合规则的话，图标显示不打勾的，只有验证成功，才有打勾的图标显示
            img_check_LoginName.setVisibility(View.VISIBLE);

            btn_Get_Verification_Code.setEnabled(false);//不可点击
            btn_Get_Verification_Code.setBackgroundResource(R.drawable.hollow_no_focus_3);//改变背景颜色
            btn_Get_Verification_Code.setTextColor(getResources().getColor(R.color.color_prompt_text));
            return false;

        } else {
            return true;
        }
    }

    /**
     * 注册
     */
    private void Register(final String loginName, final String passWord, String verification_Code) {
        // The dialog stays up until the Register response or error dismisses it.
        ShowLoading("注册中…");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("MobilePhone", loginName);
            // Both Password and ConfirmPassword carry the MD5Helper.Encrypt5 result of the same
            // text, because the two boxes were already compared equal in onClick.
            jsonObject.put("Password", MD5Helper.Encrypt5(passWord));
            jsonObject.put("ConfirmPassword", MD5Helper.Encrypt5(passWord));
            jsonObject.put("NickName", edt_nickName.getText().toString().trim());//昵称
            jsonObject.put("Sex", sex);//性别
            jsonObject.put("VerifyCode", verification_Code);//验证码
            // The referee text is sent as typed, without trimming, and may be empty.
            jsonObject.put("RecommendPhone", edt_referee.getText().toString()
            );//推荐人
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = APIConstant.RENSAREL_HOST + "api/App/User/Register";//创建用户
        OkHttpUtils.postString().url(url).mediaType(MediaType.parse("application/json; charset=utf-8")).content(jsonObject.toString()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                dismissDialog();
                ToastUtil.showToastResId(getActivity(), R.string.http_failure, Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(String response) {
                dismissDialog();
                // Unlike the earlier calls, this one uses dealResponse, and the items string it
                // passes back is parsed by Gson into a User.
                ResponseUtil.dealResponse(response, new DealCallBacks() {

                    @Override
                    public void onSuccess(String items, int total) {
                        User user = GsonHelper.getGson().fromJson(items, User.class);
                        BaseApplication.getInstance().setUser(user);//保存用户信息
                        // Saves the login name, the entered password and profile fields from the
                        // returned User under the logininfo set. This sits alongside the in-memory
                        // user and password kept in BaseApplication.
                        SharePreferenceUtil spUtil = new SharePreferenceUtil(getActivity());
                        //保存登录信息
                        spUtil.savePreference("logininfo", "name", loginName);
                        spUtil.savePreference("logininfo", "pwd", passWord);
                        BaseApplication.getInstance().setPwd(passWord);//保存密码
                        spUtil.savePreference("logininfo", "nick_name", user.getNickName());
                        spUtil.savePreference("logininfo", "face_url", user.getFaceUrl());
                        spUtil.savePreference("logininfo", "user_id", user.getUserId());
                        spUtil.savePreference("logininfo", "full_name", user.getFullName());

                        Intent intent = new Intent();
                        intent.putExtra("referee_phone", edt_referee.getText()
                                .toString());
                        // The next screen receives the referee phone and an isRegister flag set to
                        // true.
                        intent.putExtra("isRegister", true);
                        intent.setClass(getActivity(), ActivityRegisterPersonalOk.class);
                        startActivity(intent);
                    }

                    @Override
                    public void onFailure(int error, String msg) {
                        ToastUtil.showToastMessageString(getActivity(), msg, Toast.LENGTH_SHORT);

                    }
                });

            }
        });


    }


    @Override
    protected void onResume() {
        super.onResume();
        // Coming back to this screen cancels any half-run submit, so later number checks stay
        // passive until next is pressed again.
        nextStep = -1;//在下一个'提交'之前都不执行验证判断
    }

}
