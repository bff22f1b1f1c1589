/*
 * Entry screen for company lotteries, with two modes chosen by the "IsAdmin" extra. In admin mode
 * (value 1) it loads the user's enterprise list from the server and filters it through
 * PurviewUtil. It then picks a current enterprise, which can be switched in a dropdown popup. The
 * admin buttons open further screens for the enterprise at currentIndex. In any other mode,
 * buttons open user-side screens that differ only by a "type" extra. epList and currentIndex are
 * shared state: the load callbacks and the popup selection write them, and onClick reads them.
 * Pull-to-refresh reloads the list in admin mode and only stops the spinner otherwise.
 */
package com.rensarel.smarttradetwo.activity.company_lottery;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.user.ActivityWebInstruction;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.team.EPBase;
import com.rensarel.smarttradetwo.bean.team.UserPurview;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.UserUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.rensarel.smarttradetwo.utils.purview.PurviewCallback;
import com.rensarel.smarttradetwo.utils.purview.PurviewJudgeListCallback;
import com.rensarel.smarttradetwo.utils.purview.PurviewResult;
import com.rensarel.smarttradetwo.utils.purview.PurviewUtil;
import com.rensarel.smarttradetwo.widgets.popupwindow.ListPopupAdapter;
import com.rensarel.smarttradetwo.widgets.popupwindow.ListPopupWindow;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ActivityLotteryMain extends BaseActivity implements OnRefreshListener {
    private Context mContext;
    private SwipeToLoadLayout mSwipeToLoadLayout;
    /**
     * From the "IsAdmin" extra, -1 when absent; only the value 1 selects admin mode, and every
     * other value gives the user layout.
     */
    private int IsAdmin;
    private TextView tv_orgName;
    private View shadowView;
    /**
     * Null until a load succeeds, then replaced by the permission-filtered list; the org-name
     * click checks it for null before building the popup.
     */
    private ArrayList<EPBase> epList;
    /**
     * Index into epList of the selected enterprise, set after loading by
     * UserUtil.getNotHideOrgIndex and changed by popup selection.
     */
    private int currentIndex = 0;

    /**
     * Built lazily on the first org-name tap after epList has loaded, then reused for later taps.
     */
    private ListPopupWindow mListPopupWindow;
    private ListPopupAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_company_lottery_main);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText(getString(R.string.lottery_main_title));
        rightButton.setBackgroundResource(R.mipmap.img_question_white);
        IsAdmin = getIntent().getIntExtra("IsAdmin", -1);
        mSwipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.mSwipeToLoadLayout);
        // The listener is set in both modes because onRefresh must stop the spinner even when
        // there is nothing to reload.
        mSwipeToLoadLayout.setOnRefreshListener(this);
        if (IsAdmin == 1) {
            findViewById(R.id.managerLlyt).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_orgName).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_user).setVisibility(View.GONE);
            tv_orgName = (TextView) findViewById(R.id.tv_orgName);
            findViewById(R.id.managerLlyt).setVisibility(View.VISIBLE);
            shadowView = findViewById(R.id.shadowView);
            // Every admin button and the org name send their clicks to this activity's onClick.
            findViewById(R.id.setLottteryBtn).setOnClickListener(this);
            findViewById(R.id.makeLotteryNumberBtn).setOnClickListener(this);
            findViewById(R.id.openLotteryBtn).setOnClickListener(this);
            findViewById(R.id.searchPrizeResultBtn).setOnClickListener(this);
            tv_orgName.setOnClickListener(this);
            // The first load shows a blocking loading dialog; refreshes pass false because the
            // swipe layout shows its own indicator.
            getUserEPList(true);
        } else {
            findViewById(R.id.managerLlyt).setVisibility(View.GONE);
            findViewById(R.id.layout_orgName).setVisibility(View.GONE);
            findViewById(R.id.layout_user).setVisibility(View.VISIBLE);
            findViewById(R.id.myNumberOfTimesBtn).setOnClickListener(this);
            findViewById(R.id.letLotteryBtn).setOnClickListener(this);
            findViewById(R.id.myLotteryNumberBtn).setOnClickListener(this);
            findViewById(R.id.myPrizeBtn).setOnClickListener(this);
            findViewById(R.id.prizeNumberBtn).setOnClickListener(this);
        }
    }

    @Override
    public void onRefresh() {
        if (IsAdmin == 1) {
            getUserEPList(false);
        } else {
            mSwipeToLoadLayout.stopRefresh();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent mIntent;
        switch (v.getId()) {
            case R.id.rightButton:
                // The help button opens ActivityWebInstruction with "title" and "url" extras.
                startActivity(new Intent(this, ActivityWebInstruction.class).putExtra("title", getString(R.string.lottery_instruction)).putExtra("url", "http://n.help-pages.example/T/?id=glcj"));
                break;
            case R.id.tv_orgName:
                // A tap before the enterprise list has loaded does nothing.
                if (epList != null) {
                    if (mListPopupWindow == null) {
                        initPop();
                    }
                    // Shown under the org name with a 1-pixel vertical offset, then the arrow is
                    // flipped and the shade is shown.
                    mListPopupWindow.showAsDropDown(tv_orgName, 0, 1);
                    setShowPopStatus();
                }
                break;
            case R.id.setLottteryBtn:
                mIntent = new Intent(this, ActivityCompanyLotteryList.class);
                // The admin buttons read epList.get(currentIndex), so they depend on a finished
                // load having set both fields.
                mIntent.putExtra("epbase", epList.get(currentIndex));
                startActivity(mIntent);
                break;
            case R.id.makeLotteryNumberBtn:
                mIntent = new Intent(this, ActivityLotteryNumber.class);
                // The three admin buttons that open ActivityLotteryNumber differ only by "type":
                // 0, 1 or 2. Each also passes the selected enterprise's id and name.
                mIntent.putExtra("type", 0);
                mIntent.putExtra("orgId", epList.get(currentIndex).getOrgId());
                mIntent.putExtra("orgName", epList.get(currentIndex).getOrgName());
                startActivity(mIntent);
                break;
            case R.id.openLotteryBtn:
                mIntent = new Intent(this, ActivityLotteryNumber.class);
                mIntent.putExtra("type", 1);
                mIntent.putExtra("orgId", epList.get(currentIndex).getOrgId());
                mIntent.putExtra("orgName", epList.get(currentIndex).getOrgName());
                startActivity(mIntent);
                break;
            case R.id.searchPrizeResultBtn:
                mIntent = new Intent(this, ActivityLotteryNumber.class);
                mIntent.putExtra("type", 2);
                mIntent.putExtra("orgId", epList.get(currentIndex).getOrgId());
                mIntent.putExtra("orgName", epList.get(currentIndex).getOrgName());
                startActivity(mIntent);
                break;
            case R.id.myNumberOfTimesBtn:
                mIntent = new Intent(this, ActivityUserLotteryMain.class);
                // The four user buttons that open ActivityUserLotteryMain differ only by "type",
                // from 0 to 3.
                mIntent.putExtra("type", 0);
                startActivity(mIntent);
                break;
            case R.id.letLotteryBtn:
                startActivity(new Intent(this, ActivityGotoLottery.class));
                break;
            case R.id.myLotteryNumberBtn:
                mIntent = new Intent(this, ActivityUserLotteryMain.class);
                mIntent.putExtra("type", 1);
                startActivity(mIntent);
                break;
            case R.id.myPrizeBtn:
                mIntent = new Intent(this, ActivityUserLotteryMain.class);
                mIntent.putExtra("type", 2);
                startActivity(mIntent);
                break;
            case R.id.prizeNumberBtn:
                mIntent = new Intent(this, ActivityUserLotteryMain.class);
                mIntent.putExtra("type", 3);
                startActivity(mIntent);
                break;
        }
    }

    private void setShowPopStatus() {
        Drawable rightDra = ContextCompat.getDrawable(this, R.mipmap.arrow_up_blue);
        // setCompoundDrawables draws with the bounds already on the drawable, so the bounds are
        // set to its minimum size first.
        rightDra.setBounds(0, 0, rightDra.getMinimumWidth(), rightDra.getMinimumHeight());
        tv_orgName.setCompoundDrawables(null, null, rightDra, null);
        shadowView.setVisibility(View.VISIBLE);
    }

    private void initPop() {
        adapter = new ListPopupAdapter(mContext);
        // The adapter gets the list together with the selected index; setOrgSelect passes both
        // again after each change.
        adapter.setDataAndRefresh(epList, currentIndex);
        // The shade view is handed to the popup so the popup can work with it.
        mListPopupWindow = new ListPopupWindow(this, adapter, shadowView);
        mListPopupWindow.setOnPopupItemClickListener(new ListPopupWindow.OnPopupItemClickListener() {
            @Override
            public void onItemClick(int position) {
                setOrgSelect(position);
            }
        });
        mListPopupWindow.setOnPopupDismissListener(new ListPopupWindow.OnPopupDismissListener() {
            @Override
            public void onDismiss() {
                setPopDismissStatus();
            }
        });
    }


    /**
     * Stores the new index, refreshes the adapter, updates the label, closes the popup and saves
     * the chosen enterprise through UserUtil.putSelectOrg.
     */
    private void setOrgSelect(int position) {
        currentIndex = position;
        adapter.setDataAndRefresh(epList, currentIndex);
        tv_orgName.setText(epList.get(currentIndex).getOrgName());
        mListPopupWindow.dismiss();
        UserUtil.putSelectOrg(this, epList.get(currentIndex));
    }

    private void setPopDismissStatus() {
        // Counterpart of setShowPopStatus; it resets only the arrow to point down.
        Drawable rightDra = ContextCompat.getDrawable(mContext, R.mipmap.arrow_down_blue);
        rightDra.setBounds(0, 0, rightDra.getMinimumWidth(), rightDra.getMinimumHeight());
        tv_orgName.setCompoundDrawables(null, null, rightDra, null);
    }


    /**
     * Fetches the user's enterprises from the server. Parsed results go to initOrgList for
     * permission filtering, and an empty result, a server failure or a network error ends the
     * screen.
     */
    public void getUserEPList(boolean isShowLoading) {
        if (isShowLoading) {
            ShowLoading(getString(R.string.please_waitting));
        }
        OkHttpUtils.get().url(APIConstant.RENSAREL_HOST + "api/App/Ep/GetUserEPList").
                build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // Every callback first checks isFinishing, so a response that arrives after the
                // activity closes touches no views.
                if (!isFinishing()) {
                    dismissDialog();
                    mSwipeToLoadLayout.stopRefresh();
                    ToastUtil.showToastResId(mContext, R.string.network_not_activated, Toast.LENGTH_SHORT);
                    // A network error closes the screen, even when it happens during a
                    // pull-to-refresh.
                    finish();
                }
            }

            @Override
            public void onResponse(String response) {
                if (!isFinishing()) {
                    Log.e("企业抽奖主界面", "ActivityLotteryMain---getUserEPList--->" + response);
                    dismissDialog();
                    mSwipeToLoadLayout.stopRefresh();
                    ResponseUtil.dealResponse(response, new DealCallBacks() {
                        @Override
                        public void onSuccess(String items, int total) {
                            // The response's items string is parsed with Gson into a list of
                            // EPBase.
                            epList = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<EPBase>>() {
                            }.getType());
                            if (epList == null || epList.size() == 0) {
                                // A null or empty list means there is no enterprise to manage, so
                                // an exit dialog is shown instead of the org selector.
                                showExitDialog(getString(R.string.lottery_not_isadmin_hint));
                            } else {
                                initOrgList();
                            }
                        }

                        @Override
                        public void onFailure(int error, String msg) {
                            ToastUtil.showToastMessageString(mContext, msg, Toast.LENGTH_SHORT);
                            finish();
                        }
                    });
                }
            }
        });
    }

    private void initOrgList() {
        // Passes the list and a fixed operation id to PurviewUtil, and the callback receives the
        // filtered list. The cast assumes the callback returns an ArrayList.
        PurviewUtil.getListFromOperateId(this, epList, "0EBF9E4A-78FD-4783-8C13-D210E432FDED", new PurviewJudgeListCallback<EPBase>() {
            @Override
            public void onGetList(List<EPBase> list) {
                epList = (ArrayList<EPBase>) list;
                currentIndex = UserUtil.getNotHideOrgIndex(getActivity(), epList);
                // An index of -1 from getNotHideOrgIndex means no enterprise is left to select,
                // and the screen shows an exit dialog.
                if (currentIndex == -1) {
                    showExitDialog(getString(R.string.no_purview));
                } else {
                    tv_orgName.setText(epList.get(currentIndex).getOrgName());
                }
            }
        });
    }

    private void getPurview(int position) {
        // Requests the user's permissions with an empty id. Only the list callback acts: it sets
        // the label from the enterprise at currentIndex. A failure shows the message and finishes.
        PurviewUtil.getUserPurview(this, "", new PurviewCallback() {
            @Override
            public void onGetResult(PurviewResult result) {
            }

            @Override
            public void onFailure(String msg) {
                ToastUtil.showToastMessageString(mContext, msg, Toast.LENGTH_SHORT);
                finish();
            }

            @Override
            public void onGetList(List<UserPurview> list) {
                super.onGetList(list);
                tv_orgName.setText(epList.get(currentIndex).getOrgName());
            }
        });
    }

}
