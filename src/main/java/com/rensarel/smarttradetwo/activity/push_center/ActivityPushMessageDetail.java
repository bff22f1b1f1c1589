/*
 * Shows one push message fetched by id. onCreate reads "pushMessageId", sets up the views, then
 * either exits through a dialog when the id is empty or calls loadList. loadList requests the
 * message from the server; on success setData parses the items JSON into a PushMessage and fills
 * five text views, while a network error or a failed response also ends in the exit dialog.
 */
package com.rensarel.smarttradetwo.activity.push_center;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.push_center.PushMessage;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.TimeHelper;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 推送消息详情：标题、内容、发送人、企业、时间。需要 "pushMessageId"（推送中心列表、通知栏推送）。
 */
public class ActivityPushMessageDetail extends BaseActivity {

    private TextView tv_caption, tv_content, tv_from, tv_orgName, tv_time;
    private String pushMessageId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_message_detail);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        pushMessageId = getIntent().getStringExtra("pushMessageId");
        // initViews runs before the id check, so the title is already set when the exit dialog
        // appears.
        initViews();
        if (TextUtils.isEmpty(pushMessageId)) {
            showExitDialog(getString(R.string.data_wrong));
            return;
        }
        loadList();
    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText(getString(R.string.push_message_detail));
        tv_caption = (TextView) findViewById(R.id.tv_caption);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_from = (TextView) findViewById(R.id.tv_from);
        tv_orgName = (TextView) findViewById(R.id.tv_orgName);
        tv_time = (TextView) findViewById(R.id.tv_time);
    }

    @Override
    protected void loadList() {
        super.loadList();
        ShowLoading(getString(R.string.please_waitting));
        OkHttpUtils.get().url(APIConstant.RENSAREL_HOST + "api/App/Push/GetPushMsgById")
                .addParams("pushMessageId", pushMessageId).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissDialog();
                        // A failed fetch offers no retry; the screen closes through the exit
                        // dialog.
                        showExitDialog(getString(R.string.http_failure));
                    }

                    @Override
                    public void onResponse(String response) {
                        dismissDialog();
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                setData(GsonHelper.getGson().fromJson(items, PushMessage.class));
                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                showExitDialog(msg);
                            }
                        });
                    }
                });
    }

    private void setData(PushMessage message) {
        tv_caption.setText(message.getCaption());
        tv_content.setText(message.getContent());
        if (message.getLinkUser() != null) {
            // The sender is the linked user's full name when non-empty, else the nickname; a
            // message with no linked user shows the fixed system-message label.
            tv_from.setText(!TextUtils.isEmpty(message.getLinkUser().getFullName())
                    ? message.getLinkUser().getFullName() : message.getLinkUser().getNickName());
        } else {
            tv_from.setText("系统消息");
        }
        tv_orgName.setText(message.getOrgName());
        // createdOn is passed through TimeHelper.formatServerTimeAndSecond before display.
        tv_time.setText(TimeHelper.formatServerTimeAndSecond(message.getCreatedOn()));
    }
}
