/*
 * Confirmation screen for a retail user asking to join an enterprise. It shows the chosen
 * enterprise's caption next to the signed-in user's phone number and full name, and the button
 * sends the application to AddUserApplyEp. The enterprise and its list position arrive as intent
 * extras. On success the same position goes back with RESULT_OK and the screen closes. On a
 * network error or a server failure it stays open with a toast, so the user can press the button
 * again.
 */
package com.rensarel.smarttradetwo.activity.register;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.base.BaseApplication;
import com.rensarel.smarttradetwo.bean.member.EpInfoList;
import com.rensarel.smarttradetwo.bean.user.User;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.StringHelper;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 确认申请加入企业（零售用户）
 *
 * 显示要加入的企业和自己的信息，确认后申请加入；成功后带着列表里的 position 返回（请求码 37）。
 */
public class ActivityConfirmApplyJoinEnterprise extends BaseActivity {

    private TextView tv_org_name, tv_register_phoneNum, tv_fullName;
    private Button btn_join_enterprise;
    /**
     * Enterprise to join, read from the serializable extra "mEpInfoList". initViews dereferences
     * it, so callers must always supply it.
     */
    private EpInfoList mEpInfoList;
    /**
     * Row index in the caller's list. It defaults to 0 when absent and is handed back unchanged.
     */
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_apply_join_enterprise);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        mEpInfoList = (EpInfoList) getIntent().getSerializableExtra("mEpInfoList");
        position = getIntent().getIntExtra("position", 0);
        // Runs after the extras are read, because initViews fills the text views from mEpInfoList.
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText(getString(R.string.confirm_apply_join_ep));
        tv_org_name = (TextView) findViewById(R.id.tv_org_name);
        tv_register_phoneNum = (TextView) findViewById(R.id.tv_register_phoneNum);
        tv_fullName = (TextView) findViewById(R.id.tv_fullName);
        btn_join_enterprise = (Button) findViewById(R.id.btn_join_enterprise);
        btn_join_enterprise.setOnClickListener(this);

        // The user comes from the application-wide instance. An empty phone number or name is
        // shown as an empty string.
        User user = BaseApplication.getInstance().getUser_2();
        tv_org_name.setText(mEpInfoList.getCaption());
        tv_register_phoneNum.setText(StringHelper.isEmpty(user.getMobilePhone()) ? "" : user.getMobilePhone());
        tv_fullName.setText(StringHelper.isEmpty(user.getFullName()) ? "" : user.getFullName());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_join_enterprise:
                applyJoinEnterprise();
                break;
            default:
                break;
        }
    }

    /**
     * 申请加入企业
     */
    private void applyJoinEnterprise() {
        // The dialog is dismissed in both callbacks before the response is examined.
        ShowLoading(R.string.please_waitting);
        OkHttpUtils.get()
                .url(APIConstant.AddUserApplyEp)
                .addParams("orgId", mEpInfoList.getOrgId())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissDialog();
                        ToastUtil.showToastResId(getActivity(), R.string.http_failure, Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onResponse(String response) {
                        dismissDialog();
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                ToastUtil.showToastMessageString(getActivity(),
                                        getString(R.string.apply) + getString(R.string.success), Toast.LENGTH_SHORT);
                                // The returned position lets the caller find the row that was
                                // applied for without sending the record back.
                                setResult(RESULT_OK, new Intent().putExtra("position", position));
                                finish();
                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                // Shows the server's message. The screen stays open and no result
                                // is set.
                                ToastUtil.showToastMessageString(getActivity(), msg, Toast.LENGTH_SHORT);
                            }
                        });
                    }
                });
    }
}
