/*
 * Shows one lottery activity's details and lets the current user start a draw when they take part.
 * onCreate reads the "id" extra, binds views with ButterKnife, and requests LsGetLotteryDetailInfo
 * with that id as setId. A successful reply is parsed into info and shown by setData. That method
 * fills the header texts and the prize-level list, then reveals the draw button only for a user
 * listed in the activity's user settings while its status is Underway. Clicking the button opens
 * DialogLottery with the loaded info.
 */
package com.rensarel.smarttradetwo.activity.company_lottery_new;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.adapter.lottery.AdapterLotteryAtyDetail;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.lottery.NewLotterySetDetailInfo;
import com.rensarel.smarttradetwo.bean.lottery.NewLotteryUserSetInfo;
import com.rensarel.smarttradetwo.myenum.LotterySetStatus;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.NumberUtil;
import com.rensarel.smarttradetwo.utils.UserUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.rensarel.smarttradetwo.widgets.MyListView;
import com.rensarel.smarttradetwo.widgets.dialog.DialogLottery;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 抽奖详情
 */
public class ActivityLotteryAtyDetail extends BaseActivity {

    @Bind(R.id.tv_period)
    TextView tv_period;//期数
    @Bind(R.id.tv_org_name)
    TextView tv_org_name;//发起方
    @Bind(R.id.tv_start_time)
    TextView tv_start_time;//开始时间
    @Bind(R.id.tv_end_time)
    TextView tv_end_time;//结束时间
    @Bind(R.id.tv_start_num)
    TextView tv_start_num;//抽奖起始数
    @Bind(R.id.tv_total_num)
    TextView tv_total_num;//总销售金额 、总抽奖次数
    @Bind(R.id.tv_level)
    TextView tv_level;//奖项
    @Bind(R.id.listView)
    MyListView listView;//奖品列表
    @Bind(R.id.btn_lottery)
    Button btn_lottery;

    private AdapterLotteryAtyDetail adapter;

    private String lotteryId;//记录ID
    /**
     * Assigned only on a successful reply. The button's click listener is attached in setData
     * after that, so onClick always sees it loaded.
     */
    private NewLotterySetDetailInfo info;//详情实体





    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lottery_aty_detail);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        lotteryId = getIntent().getStringExtra("id");
        initViews();
        loadList();
    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText(R.string.lottery_detail_title);

        // Must come before listView is used, because the field is null until the bind call fills
        // it.
        ButterKnife.bind(this);
        adapter = new AdapterLotteryAtyDetail(this, R.layout.item_adapter_lottery_aty_detail);
        listView.setAdapter(adapter);
    }

    @Override
    protected void loadList() {
        super.loadList();
        ShowLoading(R.string.please_waitting);
        getLotteryDetail();
    }

    private void getLotteryDetail() {
        // A single GET with no paging; the loading dialog shown by loadList is dismissed in both
        // callbacks.
        OkHttpUtils.get().url(APIConstant.LsGetLotteryDetailInfo).addParams("setId",lotteryId).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // Skips dialog and view work if the reply arrives after the activity began
                // finishing.
                if (isFinishing()) return;
                dismissDialog();
                showExitDialog(getString(R.string.http_failure));
            }

            @Override
            public void onResponse(String response) {
                if (isFinishing()) return;
                dismissDialog();
                ResponseUtil.dealResponse(response, new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total) {
                        info = GsonHelper.getGson().fromJson(items,NewLotterySetDetailInfo.class);
                        setData();
                    }

                    @Override
                    public void onFailure(int error, String msg) {
                        showExitDialog(msg);
                    }
                });
            }
        });
    }

    private void setData() {
        // Reads everything from info.getInfo(), so a reply without that section stops here.
        tv_period.setText(info.getInfo().getSequenceString());
        tv_org_name.setText(info.getInfo().getOrgName());
        tv_start_time.setText(info.getInfo().getBeginDateString());
        tv_end_time.setText(info.getInfo().getEndDateString());
        tv_start_num.setText(String.valueOf(info.getInfo().getBeginNum()));
        // The total appears only when isNumOpentoUser is true; otherwise the R.string.unknow text
        // is shown.
        tv_total_num.setText(info.getInfo().isNumOpentoUser() ? String.valueOf(info.getInfo().getTotalNum()) : getString(R.string.unknow));
        // The number of prize levels is converted by NumberUtil.parseNumberToChinese and followed
        // by the R.string.etc text.
        String str_level = NumberUtil.parseNumberToChinese(info.getLevels().size()) + getString(R.string.etc);
        tv_level.setText(str_level);
        adapter.setListAndRefresh(info.getLevels());
        // Both conditions must hold: the user-settings list is not empty, and the status key
        // equals LotterySetStatus.Underway's key.
        if(!isEmpty(info.getUsersSetInfo())&&info.getInfo().getStatus()== LotterySetStatus.Underway.getKey()){
            String userId = UserUtil.getUser(this).getUserId();
            for(NewLotteryUserSetInfo userSetInfo: info.getUsersSetInfo()){
                // Looks for the current user among the participants; users not listed never see
                // the button.
                if(userId.equals(userSetInfo.getUserId())){
                    // For chance type 2 the button shows regardless of isHasNums; for any other
                    // type it shows only when isHasNums is false.
                    if(info.getInfo().getChanceType()== 2){
                        btn_lottery.setVisibility(View.VISIBLE);
                    }else{
                        if(!userSetInfo.isHasNums()){
                            btn_lottery.setVisibility(View.VISIBLE);
                        }
                    }
                    // The listener is attached for a matched user even when the button stays
                    // hidden.
                    btn_lottery.setOnClickListener(this);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.btn_lottery:
                // Passes the whole loaded detail, so the dialog works from the data already shown
                // on this screen.
                new DialogLottery(this,info).show();
                break;
        }
    }
}
