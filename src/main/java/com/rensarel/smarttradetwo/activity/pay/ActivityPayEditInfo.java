/*
 * Edits credit application details in one of two modes chosen by "isUser": the same three labels
 * and EditTexts serve either the current user's personal fields or the passed EpAccount's
 * organisation fields. initViews fills labels and values for the mode; the save button validates
 * the three trimmed values and hands them to UpdateUser or UpdateEpAuth, which each build a JSON
 * body and pass it to post with a Runnable. post runs that Runnable only after the server reports
 * success, so the local user or account changes only once the save is accepted.
 */
package com.rensarel.smarttradetwo.activity.pay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.base.BaseApplication;
import com.rensarel.smarttradetwo.bean.user.EpAccount;
import com.rensarel.smarttradetwo.bean.user.User;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * 申请信用额度--编辑申请信息。
 * 个人（isUser）：姓名、身份证号、手机号，保存后更新 BaseApplication 里的用户；
 * 企业：机构名称、营业执照号码、客服电话，保存后把改好的 "EpAccount" 返回
 */
public class ActivityPayEditInfo extends BaseActivity {

    /**
     * Selects the form's mode for both labelling and saving.
     */
    private boolean isUser;
    /**
     * Read from the intent in both modes but used only in organisation mode; user is loaded only
     * in personal mode.
     */
    private EpAccount mEpAccount;
    private User user;
    /**
     * In personal mode these hold full name, ID card and mobile; in organisation mode,
     * organisation name, licence number and service phone.
     */
    private EditText ed_name, ed_number, ed_phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_edit_info);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        isUser = getIntent().getBooleanExtra("isUser", false);
        // Null when the extra is missing; the fields then start empty and UpdateEpAuth refuses to
        // save.
        mEpAccount = (EpAccount) getIntent().getSerializableExtra("EpAccount");
        title.setText(R.string.pay_edit_info_title);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText(R.string.save);
        rightButton.setOnClickListener(this);
        ed_name = (EditText) findViewById(R.id.ed_name);
        ed_number = (EditText) findViewById(R.id.ed_number);
        ed_phone = (EditText) findViewById(R.id.ed_phone);
        TextView tv_name = (TextView) findViewById(R.id.tv_name);
        TextView tv_number = (TextView) findViewById(R.id.tv_number);
        TextView tv_phone = (TextView) findViewById(R.id.tv_phone);
        if (isUser) {
            user = BaseApplication.getInstance().getUser_2();
            tv_name.setText(R.string.pay_edit_info_fullname);
            tv_number.setText(R.string.pay_edit_info_idcard);
            tv_phone.setText(R.string.pay_edit_info_mobile);
            // With no current user the fields start empty and UpdateUser refuses to save.
            if (user != null) {
                ed_name.setText(user.getFullName());
                ed_number.setText(user.getIdCard());
                ed_phone.setText(user.getMobilePhone());
            }
        } else {
            tv_name.setText(R.string.pay_edit_info_org_name);
            tv_number.setText(R.string.pay_edit_info_license);
            tv_phone.setText(R.string.pay_edit_info_service_phone);
            if (mEpAccount != null) {
                ed_name.setText(mEpAccount.getOrgName());
                ed_number.setText(mEpAccount.getLicenseId());
                ed_phone.setText(mEpAccount.getServicePhone());
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rightButton:
                // Values are trimmed, so input of only spaces counts as empty.
                String name = ed_name.getText().toString().trim();
                String number = ed_number.getText().toString().trim();
                String phone = ed_phone.getText().toString().trim();
                // Checks run name, number, phone in that order, and only the first empty one is
                // reported; nothing is sent until all three are filled.
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.showToastResId(this, isUser ? R.string.please_input_fullname : R.string.please_input_org_name, Toast.LENGTH_SHORT);
                } else if (TextUtils.isEmpty(number)) {
                    ToastUtil.showToastResId(this, isUser ? R.string.please_idcard : R.string.please_input_org_card_nubmer, Toast.LENGTH_SHORT);
                } else if (TextUtils.isEmpty(phone)) {
                    ToastUtil.showToastResId(this, isUser ? R.string.please_phoneNum_hint : R.string.please_input_org_custom_service, Toast.LENGTH_SHORT);
                } else if (isUser) {
                    UpdateUser(name, number, phone);
                } else {
                    UpdateEpAuth(name, number, phone);
                }
                break;
        }
    }

    /**
     * 保存个人信息，其余字段沿用当前用户的值
     */
    private void UpdateUser(final String name, final String idCard, final String phone) {
        if (user == null) {
            ToastUtil.showToastResId(this, R.string.data_wrong, Toast.LENGTH_SHORT);
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("FullName", name);
            jsonObject.put("MobilePhone", phone);
            // Fields not on this form are copied from the current user so the request carries
            // their existing values; IdType is sent as a string.
            jsonObject.put("Sex", user.getSex());
            jsonObject.put("NickName", user.getNickName());
            jsonObject.put("IdType", user.getIdType() + "");
            jsonObject.put("IdCard", idCard);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The Runnable runs only after a successful response, so a failed save leaves user
        // untouched.
        post(APIConstant.RENSAREL_HOST + "api/App/User/UpdateUser", jsonObject, new Runnable() {
            @Override
            public void run() {
                user.setFullName(name);
                user.setIdCard(idCard);
                user.setMobilePhone(phone);
                // The edited user is stored back through setUser, though it was read with
                // getUser_2.
                BaseApplication.getInstance().setUser(user);
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /**
     * 保存企业认证信息，联系人不变
     */
    private void UpdateEpAuth(final String name, final String number, final String service) {
        if (mEpAccount == null) {
            ToastUtil.showToastResId(this, R.string.data_wrong, Toast.LENGTH_SHORT);
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Caption", name);
            jsonObject.put("LicenseId", number);
            jsonObject.put("ServicePhone", service);
            // LinkUserId is an empty string when the account has no linked user.
            jsonObject.put("LinkUserId", mEpAccount.getLinkUser() == null ? "" : mEpAccount.getLinkUser().getUserId());
            jsonObject.put("OrgId", mEpAccount.getOrgId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        post(APIConstant.UpdateEpAuth, jsonObject, new Runnable() {
            @Override
            public void run() {
                mEpAccount.setOrgName(name);
                mEpAccount.setLicenseId(number);
                mEpAccount.setServicePhone(service);
                // The caller receives the updated account under "EpAccount"; the passed-in object
                // was changed in place.
                setResult(RESULT_OK, new Intent().putExtra("EpAccount", mEpAccount));
                finish();
            }
        });
    }

    /**
     * Shared request path of both save methods: shows loading, posts body as a string with the
     * media_type resource, and runs onSuccess only when ResponseUtil reports success.
     */
    private void post(String url, JSONObject body, final Runnable onSuccess) {
        ShowLoading(getString(R.string.please_waitting));
        OkHttpUtils.postString().url(url)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(body.toString())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // If the screen is already closing when a callback arrives, it does nothing: no
                // dialog dismissal, toast or onSuccess.
                if (isFinishing()) return;
                dismissDialog();
                ToastUtil.showToastResId(ActivityPayEditInfo.this, R.string.http_failure, Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(String response) {
                if (isFinishing()) return;
                dismissDialog();
                // On failure the server message is shown and the screen stays open, so the user
                // can correct and save again.
                ResponseUtil.dealResponseNoItems(response, new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total) {
                        ToastUtil.showToastResId(ActivityPayEditInfo.this, R.string.http_save_success, Toast.LENGTH_SHORT);
                        onSuccess.run();
                    }

                    @Override
                    public void onFailure(int error, String msg) {
                        ToastUtil.showToastMessageString(ActivityPayEditInfo.this, msg, Toast.LENGTH_SHORT);
                    }
                });
            }
        });
    }
}
