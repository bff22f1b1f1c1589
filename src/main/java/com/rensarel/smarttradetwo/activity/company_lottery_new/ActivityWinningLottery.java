/*
 * Shows a user's winnings for one lottery set, level by level, in a list. The data comes either as
 * JSON in the "data" extra or, when that is missing or has no levels, from a GET request keyed by
 * the current user and the "id" extra. Failures on either path end in an exit dialog. When opened
 * from a push with no other screen behind it, back goes to ActivityMain instead of just closing.
 */
package com.rensarel.smarttradetwo.activity.company_lottery_new;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.user.ActivityMain;
import com.rensarel.smarttradetwo.adapter.lottery.AdapterWinningLottery;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.base.BaseApplication;
import com.rensarel.smarttradetwo.bean.lottery.NewUserInLotterySetDetailInfo;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.UserUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 中奖信息详情
 */
public class ActivityWinningLottery extends BaseActivity {

    private AdapterWinningLottery adapter;
    private NewUserInLotterySetDetailInfo info;
    private String id;
    private boolean fromPush;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_winning_lottery);
        ImmersionStatus.getInstance().setImmerseLayout(this, R.id.page_top);
        // Creates the adapter, so it must come before any setListAndRefresh call below.
        initViews();
        // A missing "data" extra parses to null with Gson, which sends control to the request
        // fallback.
        info = GsonHelper.getGson().fromJson(getIntent().getStringExtra("data"), NewUserInLotterySetDetailInfo.class);
        id = getIntent().getStringExtra("id");
        fromPush = getIntent().getBooleanExtra("fromPush", false);
        //判空
        if (info != null && !isEmpty(info.getLevels())) {
            adapter.setListAndRefresh(info.getLevels());
        } else {
            // Without levels and without a set id there is nothing to show or fetch, so the screen
            // offers only an exit.
            if (TextUtils.isEmpty(id)) {
                showExitDialog(getString(R.string.data_wrong));
                return;
            }
            //没有对应的info 发送请求 获取对应的信息
            getTargetLotteryDetail();
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        ListView listView = (ListView) findViewById(R.id.listView);
        adapter = new AdapterWinningLottery(this, R.layout.item_adapter_winning_lottery);
        listView.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        if (fromPush) {
            // Fewer than two tracked activities counts as having no screen to return to, so the
            // main screen is started before finishing.
            if (isEmpty(BaseApplication.getInstance().getActivityList()) || BaseApplication.getInstance().getActivityList().size() < 2) {
                startActivity(new Intent(this, ActivityMain.class));
                finish();
                return;
            }
        }
        super.onBackPressed();
    }

    /**
     * 得到用户对应的中奖信息详情
     */
    private void getTargetLotteryDetail() {
        // The loading dialog is dismissed in both callbacks before any exit dialog is shown.
        ShowLoading(R.string.please_waitting);
        OkHttpUtils.get().url(APIConstant.LSGetUserLotteryDetailInfo)
                .addParams("userId", UserUtil.getUser(this).getUserId())
                .addParams("setId", id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // Callbacks can arrive after the user has left; the isFinishing check
                        // skips dialogs on a closing activity.
                        if (!isFinishing()) {
                            dismissDialog();
                            showExitDialog(R.string.http_failure);
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        if (!isFinishing()) {
                            dismissDialog();
                            // dealResponse splits the reply into onSuccess with the items JSON or
                            // onFailure with an error code and message, and that message is shown
                            // in an exit dialog.
                            ResponseUtil.dealResponse(response, new DealCallBacks() {
                                @Override
                                public void onSuccess(String items, int total) {
                                    info = GsonHelper.getGson().fromJson(items, NewUserInLotterySetDetailInfo.class);
                                    adapter.setListAndRefresh(info.getLevels());
                                }

                                @Override
                                public void onFailure(int error, String msg) {
                                    showExitDialog(msg);
                                }
                            });
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
