/*
 * Takes an SMS exchange code typed by the user, posts it for verification and reports the outcome
 * in a dialog. Every text change enables or disables the confirm button, depending on whether the
 * field is empty. A click posts the code as VerifyCode behind a loading dialog. Whether the server
 * reports success or failure decides which dialog showResultDialog builds. From the success dialog
 * the user can open the received-gifts list.
 */
package com.rensarel.smarttradetwo.activity.lswl;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.rensarel.smarttradetwo.widgets.AlertDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 短信码录入（收礼礼品卡）
 */
public class ActivitySMSCodeEntry extends BaseActivity {

    private EditText edt_content;
    private Button btn_confirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_code_entry);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        initViews();
    }


    @Override
    protected void initViews() {
        super.initViews();
        edt_content = (EditText) findViewById(R.id.edt_content);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        title.setText(getString(R.string.entry) + getString(R.string.message_exchange_code));
        // The activity itself handles the click; onClick passes it on to the base class and then
        // matches the button id.
        btn_confirm.setOnClickListener(this);
        edt_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit; e.g. deleting the last character disables the button, and
                // typing one character enables it again.
                if (TextUtils.isEmpty(s)) {
                    btn_confirm.setEnabled(false);
                } else {
                    btn_confirm.setEnabled(true);
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_confirm:
                // The text is sent exactly as typed, with no trimming.
                String code = edt_content.getText().toString();
                verifyCode(code);
                break;
        }
    }


    /**
     * 兑奖验证码验证
     */
    private void verifyCode(String code) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("VerifyCode", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The loading dialog is shown before the request, and both the error and the response
        // callbacks dismiss it.
        ShowLoading(R.string.please_waitting);
        OkHttpUtils.postString().url(APIConstant.CheckPoingShopCardOrderPassword).mediaType(MediaType.parse(getString(R.string.media_type))).content(jsonObject.toString()).build().execute(
                new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissDialog();
                        ToastUtil.showToast(R.string.http_failure);
                    }

                    @Override
                    public void onResponse(String response) {
                        dismissDialog();
                        // The server's failure message is not shown; a failure reply only opens
                        // the generic failure dialog.
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                showResultDialog(true);
                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                showResultDialog(false);
                            }
                        });
                    }
                }
        );
    }

    /**
     * 结果弹窗
     */
    private void showResultDialog(boolean success) {
        if (success) {
            // The success dialog offers two buttons: one opens the gift list, the other keeps this
            // screen for another code.
            new AlertDialog(ActivitySMSCodeEntry.this).builder()
                    .setTitle(getString(R.string.exchange) + getString(R.string.success))
                    .setMsg(getString(R.string.exchange_success_tips))
                    .setPositiveButton(getString(R.string.go_view), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Started without extras, so the gift list uses its defaults: the gift
                            // card tab, isLottery false and a null orgId.
                            startActivity(new Intent(getActivity(), ActivityReceiveGift.class));
                        }
                    })
                    .setNegativeButton(getString(R.string.continue_str), new View.OnClickListener() {
                        // Empty handler: this screen stays open so the user can enter another
                        // code.
                        @Override
                        public void onClick(View v) {
                        }
                    }).show();
        } else {
            // The failure dialog has a single button with an empty handler, so the user stays on
            // this screen to retry.
            new AlertDialog(ActivitySMSCodeEntry.this).builder()
                    .setTitle(getString(R.string.exchange) + getString(R.string.failure))
                    .setMsg(getString(R.string.exchange_failure_tips))
                    .setPositiveButton("", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).show();
        }
    }
}
