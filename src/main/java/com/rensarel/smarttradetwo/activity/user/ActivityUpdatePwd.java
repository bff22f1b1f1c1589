/*
 * Lets a logged-in user change their password and then signs them out everywhere. initUserInfo
 * loads the saved user name and password from the "logininfo" preferences. submitInfo checks the
 * typed old password against that saved value and checks that both new-password fields match.
 * changePwd then sends both passwords, each through MD5Helper.Encrypt5, to APIConstant.ChangePwd.
 * On success the new password is saved and ForcedOffline runs a chain: the sign-out request, then
 * HXHelper logout, then removal of the stored password, then stopping OnService, and finally
 * opening ActivityLogin.
 */
package com.rensarel.smarttradetwo.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.hyphenate.EMCallBack;
import com.rensarel.hx.db.Ease.HXHelper;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.service.OnService;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.MD5Helper;
import com.rensarel.smarttradetwo.utils.SharePreferenceUtil;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.Validator;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * @Description:修改密码
 */

public class ActivityUpdatePwd extends BaseActivity{
    
    private TextView tv_userName;
    private EditText edt_pwd, edt_pwd_again,edt_pwd_old;
    /**
     * Holds the password saved under "logininfo"/"pwd". submitInfo compares the typed old password
     * with it, and a successful change replaces it with the new one.
     */
    private String oldPwd = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_update_pwd);
        initViews();
        // Must run after initViews, because tv_userName is only assigned there and setText on it
        // would otherwise fail on null.
        initUserInfo();
    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText(getString(R.string.title_uupa));
        tv_userName = (TextView) findViewById(R.id.tv_userName);
        edt_pwd_old = (EditText) findViewById(R.id.edt_pwd_old);
        edt_pwd = (EditText) findViewById(R.id.edt_pwd);
        edt_pwd_again = (EditText) findViewById(R.id.edt_pwd_again);
        Button btn_ok = (Button) findViewById(R.id.btn_ok);

        btn_ok.setOnClickListener(this);
    }

    //初始化用户信息
    private void initUserInfo() {
        SharePreferenceUtil spUtil = new SharePreferenceUtil(this);
        String username = spUtil.getPreference("logininfo", "name");
        oldPwd = spUtil.getPreference("logininfo", "pwd");
        tv_userName.setText(username);
    }

    @Override
    public void onClick(View v) {
        // The base class handles shared clicks first; only btn_ok is handled here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_ok:
               submitInfo();
                break;
        }
    }

    //判断用户的输入信息是否完整和正确
    private void submitInfo() {
        String pwd = edt_pwd_old.getText().toString().trim();
        String newPwd = edt_pwd.getText().toString().trim();
        String newPwdAgain = edt_pwd_again.getText().toString().trim();
        // Nothing else happens unless Validator.checkLength accepts the new-password field with 6.
        // When it rejects the field, no fields are cleared and no request is sent.
        if (Validator.checkLength(this, edt_pwd, 6, getResources().getString(R.string.pwd))) {
            // A mismatch between the two new entries clears just those two fields and keeps the
            // old password the user typed.
            if(!newPwd.equals(newPwdAgain)){
                ToastUtil.showToast(R.string.alt_pwdnook);
                edt_pwd.setText("");
                edt_pwd_again.setText("");
            }else if(!pwd.equals(oldPwd)){
                ToastUtil.showToast(R.string.alt_oldpwdnook);
                edt_pwd_old.setText("");
                edt_pwd.setText("");
                edt_pwd_again.setText("");
            }else{
                changePwd(pwd, newPwd);
            }
        }
    }

    //调用api修改密码
    private void changePwd(String oldPwd,final String newPwd) {
        // Every branch of the callback dismisses this dialog, both network error and response.
        ShowLoading(R.string.please_waitting);
        // Sent as a GET with query params "old" and "new". newPwd is final so the success callback
        // can save it.
        OkHttpUtils.get().url(APIConstant.ChangePwd).addParams("old", MD5Helper.Encrypt5(oldPwd)).addParams("new", MD5Helper.Encrypt5(newPwd)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                dismissDialog();
                ToastUtil.showToast(R.string.http_failure);
            }

            @Override
            public void onResponse(String response) {
                // Dismissed before the result is parsed, so the dialog is gone whether the server
                // accepts or rejects the change.
                dismissDialog();
                ResponseUtil.dealResponse(response, new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total) {
                        SharePreferenceUtil spUtil = new SharePreferenceUtil(ActivityUpdatePwd.this);
                        // The raw new password is stored, so a later visit compares against it.
                        // The in-memory oldPwd is updated to match.
                        spUtil.savePreference("logininfo", "pwd", newPwd);
                        ActivityUpdatePwd.this.oldPwd = newPwd;
                        ToastUtil.showToast(R.string.str_mmxgcg);
                        finish();
                        ForcedOffline();
                    }

                    @Override
                    public void onFailure(int error, String msg) {
                        ToastUtil.showToast(R.string.str_mmxgsb);
                    }
                });
            }
        });
    }

    /**
     * 密码修改成功，强制下线
     */
    private void ForcedOffline() {
        // Unlike changePwd, onResponse does not dismiss this dialog. It stays up until the
        // HXHelper logout reports success or error, or the server reports failure.
        ShowLoading(R.string.please_waitting);
        OkHttpUtils.postString().url(APIConstant.Singout).content("")
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                dismissDialog();
                ToastUtil.showToast(R.string.http_failure);
            }

            @Override
            public void onResponse(String response) {
                ResponseUtil.dealResponseNoItems(response, new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total) {
                        // Runs only after the server accepts the sign-out. The stored password is
                        // removed and the service stopped only if this logout also succeeds.
                        HXHelper.getInstance().logout(false, new EMCallBack() {
                            @Override
                            public void onSuccess() {
                                dismissDialog();
                                SharePreferenceUtil _sp = new SharePreferenceUtil(getActivity());
                                // Removing the password means submitInfo has nothing stored to
                                // match until the user logs in again.
                                _sp.removePreference("logininfo","pwd");
                                Intent intent = new Intent(getActivity(),OnService.class);
                                stopService(intent);
                                logout();
                            }
                            @Override
                            public void onError(int i, String s) {
                                dismissDialog();
                                ToastUtil.showToast("unbind devicetokens failed");
                            }
                            @Override
                            public void onProgress(int i, String s) {
                            }
                        });
                    }
                    @Override
                    public void onFailure(int error, String msg) {
                        dismissDialog();
                        ToastUtil.showToast(msg);
                    }
                });
            }
        });
    }

    private void logout() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), ActivityLogin.class);
        // The launch is tagged with this activity's name so ActivityLogin can tell where it was
        // opened from.
        intent.putExtra("fromwhere","ActivityUpdatePwd");
        startActivity(intent);
        finish();
    }
}
