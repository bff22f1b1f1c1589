/*
 * Entry screen for a user's lottery records, scoped to one organization picked from a drop-down.
 * onCreate wires the buttons, shows a loading dialog and requests the user's organizations. The
 * response fills list_ep, with an extra "all organizations" entry put in at index 0 and shown as
 * the title. currentIndex, starting at 0, is the shared selection: the popup changes it, and each
 * query button passes the orgId of list_ep.get(currentIndex) on to the next screen. The popup is
 * built on first open, once the list has arrived.
 */
package com.rensarel.smarttradetwo.activity.company_lottery_new;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.lswl.ActivityReceiveGift;
import com.rensarel.smarttradetwo.activity.user.ActivityWebInstruction;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.team.EPBase;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.rensarel.smarttradetwo.widgets.popupwindow.ListPopupAdapter;
import com.rensarel.smarttradetwo.widgets.popupwindow.ListPopupWindow;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * 我的抽奖
 */
public class ActivityMyLottery extends BaseActivity {

    private TextView tv_orgTitle;
    private View shadowView;
    private ArrayList<EPBase> list_ep;
    private ListPopupWindow popupWindow;
    private ListPopupAdapter<EPBase> popupAdapter;
    /**
     * Index into list_ep of the selected organization; 0 is the locally added all-organizations
     * entry.
     */
    private int currentIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_lottery);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);

        initViews();

        // The loading dialog is dismissed in both callbacks of getUserEPList, as long as the
        // activity is not finishing.
        ShowLoading(R.string.please_waitting);
        getUserEPList();
    }

    @Override
    protected void initViews() {
        super.initViews();
        tv_orgTitle = (TextView) findViewById(R.id.tv_orgTitle);
        shadowView = findViewById(R.id.shadowView);

        findViewById(R.id.btn_orgTitle).setOnClickListener(this);
        findViewById(R.id.btn_query_my_lottery_chance).setOnClickListener(this);
        findViewById(R.id.btn_query_my_lottery_number).setOnClickListener(this);
        findViewById(R.id.btn_query_my_lottery).setOnClickListener(this);
        findViewById(R.id.btn_query_my_lottery_result).setOnClickListener(this);
        findViewById(R.id.btn_received_prize).setOnClickListener(this);

        title.setText(getString(R.string.my_lottery));
        rightButton.setBackgroundResource(R.mipmap.img_question_white);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // The right title-bar button opens the lottery instruction page in
            // ActivityWebInstruction with a localized title.
            case R.id.rightButton:
                startActivity(new Intent(this, ActivityWebInstruction.class)
                        .putExtra("title", getString(R.string.lottery_instruction))
                        .putExtra("url", "http://n.vendor.example/T/?id=cycj"));
                break;
            case R.id.btn_orgTitle:
                // Until the organization list has loaded, tapping the title does nothing.
                if (list_ep != null) {
                    // The popup is created once and reused for every later tap.
                    if (popupWindow == null) initPop();
                    popupWindow.showAsDropDown(tv_orgTitle, 0, 1);
                }
                break;
            // All four query buttons open ActivityMyLotteryDetail with the selected orgId; type 0
            // to 3 tells it which record to show: chances, numbers, lotteries, or results.
            case R.id.btn_query_my_lottery_chance:
                Intent mIntent = new Intent(this, ActivityMyLotteryDetail.class);
                mIntent.putExtra("type", 0);
                mIntent.putExtra("orgId", list_ep.get(currentIndex).getOrgId());
                startActivity(mIntent);
                break;
            case R.id.btn_query_my_lottery_number:
                mIntent = new Intent(this, ActivityMyLotteryDetail.class);
                mIntent.putExtra("type", 1);
                mIntent.putExtra("orgId", list_ep.get(currentIndex).getOrgId());
                startActivity(mIntent);
                break;
            case R.id.btn_query_my_lottery:
                mIntent = new Intent(this, ActivityMyLotteryDetail.class);
                mIntent.putExtra("type", 2);
                mIntent.putExtra("orgId", list_ep.get(currentIndex).getOrgId());
                startActivity(mIntent);
                break;
            case R.id.btn_query_my_lottery_result:
                mIntent = new Intent(this, ActivityMyLotteryDetail.class);
                mIntent.putExtra("type", 3);
                mIntent.putExtra("orgId", list_ep.get(currentIndex).getOrgId());
                startActivity(mIntent);
                break;
            // Received prizes open ActivityReceiveGift with isLottery set and the same selected
            // orgId.
            case R.id.btn_received_prize:
                startActivity(new Intent(getActivity(), ActivityReceiveGift.class)
                        .putExtra("isLottery", true)
                        .putExtra("orgId", list_ep.get(currentIndex).getOrgId()));
                break;
        }
    }

    /**
     * Seeds the adapter with the current selection and routes item taps to setOrgSelect; it reads
     * list_ep, so it runs only after the list is loaded.
     */
    private void initPop() {
        popupAdapter = new ListPopupAdapter<>(this);
        popupAdapter.setDataAndRefresh(list_ep, currentIndex);
        popupWindow = new ListPopupWindow(this, popupAdapter, shadowView);
        popupWindow.setOnPopupItemClickListener(new ListPopupWindow.OnPopupItemClickListener() {
            @Override
            public void onItemClick(int position) {
                setOrgSelect(position);
            }
        });
    }

    /**
     * Stores the new index, passes it back to the popup adapter, shows the chosen name as the
     * title and closes the popup; tapping row 2 makes every later button use list_ep.get(2).
     */
    private void setOrgSelect(int position) {
        currentIndex = position;
        popupAdapter.setDataAndRefresh(list_ep, currentIndex);
        tv_orgTitle.setText(list_ep.get(currentIndex).getOrgName());
        popupWindow.dismiss();
    }

    /**
     * 获取用户所属机构列表，列表首项「全部机构」由客户端自己加上去
     */
    public void getUserEPList() {
        OkHttpUtils
                .get()
                .url(APIConstant.RENSAREL_HOST + "api/App/Ep/GetUserEPList")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // The request can finish after the screen is closing, so all UI work is
                        // skipped in that case.
                        if (!isFinishing()) {
                            dismissDialog();
                            showExitDialog(getString(R.string.http_failure));
                        }

                    }

                    @Override
                    public void onResponse(String response) {
                        if (!isFinishing()) {
                            dismissDialog();
                            ResponseUtil.dealResponse(response, new DealCallBacks() {
                                @Override
                                public void onSuccess(String items, int total) {
                                    // items is the JSON array ResponseUtil pulls out of the
                                    // response; total is not used here.
                                    list_ep = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<EPBase>>() {
                                    }.getType());
                                    // Inserting at 0 shifts every server entry up by one, so index
                                    // 0 is always all organizations and server entry k sits at
                                    // k+1.
                                    list_ep.add(0, new EPBase("", getString(R.string.all_org), 0));
                                    tv_orgTitle.setText(list_ep.get(0).getOrgName());
                                }

                                @Override
                                public void onFailure(int error, String msg) {
                                    // A server-side failure shows the server's own message in the
                                    // exit dialog instead of the generic network-failure text.
                                    showExitDialog(msg);
                                }
                            });
                        }
                    }
                });
    }
}
