/*
 * Shows the organizations the user can publish for and returns the chosen one to the calling
 * screen. onCreate binds the views and runs initViews, which reads an optional preselected orgId
 * and starts a refresh. That refresh runs getMyOrgList, whose response is parsed into EpBaseInfo
 * entries and handed to initOrgList. initOrgList asks PurviewUtil for the list to show for one
 * operation id, marks the preselected entry and fills the adapter. Tapping a visible entry ends
 * the activity with its orgId and name, tapping the hint ends it with RESULT_OK and no data, and
 * network callbacks are ignored once the activity is finishing.
 */
package com.rensarel.smarttradetwo.activity.publish;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.adapter.publish.PublishChooseOrgAdapter;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.register.EpBaseInfo;
import com.rensarel.smarttradetwo.bean.team.UserPurview;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.DensityUtil;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.Logger;
import com.rensarel.smarttradetwo.utils.OnItemClickListener;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.UserUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.rensarel.smarttradetwo.utils.purview.PurviewCallback;
import com.rensarel.smarttradetwo.utils.purview.PurviewJudgeListCallback;
import com.rensarel.smarttradetwo.utils.purview.PurviewResult;
import com.rensarel.smarttradetwo.utils.purview.PurviewUtil;
import com.rensarel.smarttradetwo.widgets.DividerItemDecoration;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;

/**
 * 功能/用途:发布中心选择企业
 * 类名:ActivityPublishChooseOrg.java
 */
public class ActivityPublishChooseOrg extends BaseActivity implements OnItemClickListener, OnRefreshListener {

    /**
     * Set in onCreate before initViews, because the adapter and the divider built there use it.
     */
    private Context mContext;
    private PublishChooseOrgAdapter adapter_org;
    /**
     * Preselected organization id from the launching intent; it may be null, in which case no
     * entry is marked selected.
     */
    private String orgId;

    @Bind(R.id.mSwipeToLoadLayout)
    SwipeToLoadLayout mSwipeToLoadLayout;
    @Bind(R.id.swipe_target)
    RecyclerView rv_org;
    @Bind(R.id.tv_noOrgHint)
    TextView tv_noOrgHint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);//设置状态栏的颜色
        setContentView(R.layout.activity_publish_choose_org);
        mContext = this;
        // Binding must come before initViews, which uses the bound fields right away.
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        orgId = getIntent().getStringExtra("orgId");
        title.setText(getString(R.string.publish_choose_org));
        adapter_org = new PublishChooseOrgAdapter(mContext, this);
        mSwipeToLoadLayout.setOnRefreshListener(this);
        // The hint is clickable, and onClick treats a tap on it as leaving without a choice.
        tv_noOrgHint.setOnClickListener(this);
        rv_org.setLayoutManager(new LinearLayoutManager(mContext));
        rv_org.addItemDecoration(new DividerItemDecoration(1, ContextCompat.getColor(mContext, R.color.color_split_line), DensityUtil.dip2px(mContext, 0.5f)));
        rv_org.setAdapter(adapter_org);
        // Starting a refresh makes the layout call onRefresh, which does the first load without
        // the loading dialog because the refresh indicator is already showing.
        mSwipeToLoadLayout.startRefresh();
    }

    @Override
    public void onRefresh() {
        getMyOrgList(false);
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own clicks first; only the hint id is handled here, and other
        // ids fall through.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_noOrgHint:
                // RESULT_OK with no data intent, so the caller receives no orgId or name extras.
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(int position) {
        // The position indexes the adapter's current list, which initOrgList replaces on each
        // successful load.
        EpBaseInfo epBaseInfo = adapter_org.mList.get(position);
        // Hidden entries stay in the list but cannot be chosen; tapping one only shows the
        // no-permission toast.
        if (!epBaseInfo.isHide()) {
            // An empty or null org id is returned as an empty string, so the caller always gets a
            // non-null orgId extra; the name is passed as is.
            setResult(RESULT_OK, new Intent().putExtra("orgId", TextUtils.isEmpty(epBaseInfo.getOrgId()) ? "" : epBaseInfo.getOrgId())
                    .putExtra("name", epBaseInfo.getOrgName()));
            finish();
        } else {
            ToastUtil.showToast(R.string.no_purview);
        }
    }

    /**
     * 功能/用途:获取用户企业
     */
    public void getMyOrgList(boolean isShowLoading) {
        // The loading dialog appears only on request; the refresh path passes false and relies on
        // the swipe indicator.
        if (isShowLoading) {
            ShowLoading(getResources().getString(R.string.loading));
        }
        OkHttpUtils.get()
                .url(APIConstant.RENSAREL_HOST + "api/App/Ep/GetUserEPList")
                .addParams("confirmState", "true")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // UI work is skipped if the activity is already finishing when the request
                        // completes.
                        if (!isFinishing()) {
                            dismissDialog();
                            // Every outcome stops the refresh indicator; on a network error the
                            // hint is shown, but the list view keeps whatever it showed before.
                            mSwipeToLoadLayout.stopRefresh();
                            ToastUtil.showToastResId(mContext, R.string.network_not_activated, Toast.LENGTH_SHORT);
                            tv_noOrgHint.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        if (!isFinishing()) {
                            Logger.e("发布中心选择企业", "ActivityPublishChooseOrg--getMyOrgList-->" + response);
                            dismissDialog();
                            mSwipeToLoadLayout.stopRefresh();
                            // dealResponse chooses between onSuccess, which gets the items JSON
                            // and a total, and onFailure, which gets an error code and a message.
                            ResponseUtil.dealResponse(response, new DealCallBacks() {
                                @Override
                                public void onSuccess(String items, int total) {
                                    ArrayList<EpBaseInfo> list_ep = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<EpBaseInfo>>() {
                                    }.getType());
                                    // A null result (Gson returns null for a null items string)
                                    // and an empty array both show the hint and hide the list.
                                    if (list_ep == null || list_ep.size() == 0) {
                                        tv_noOrgHint.setVisibility(View.VISIBLE);
                                        rv_org.setVisibility(View.GONE);
                                    } else {
                                        initOrgList(list_ep);
                                    }
                                }

                                @Override
                                public void onFailure(int error, String msg) {
                                    // The server message is shown and the hint made visible, but
                                    // the list is not cleared.
                                    ToastUtil.showToastMessageString(mContext, msg, Toast.LENGTH_SHORT);
                                    tv_noOrgHint.setVisibility(View.VISIBLE);
                                }
                            });
                        }
                    }
                });
    }

    /**
     * 设置企业列表
     *
     * @param epList
     */
    private void initOrgList(ArrayList<EpBaseInfo> epList) {
        // The organization list and a fixed operation id go to PurviewUtil; the callback receives
        // the list to display and picks one of three outcomes.
        PurviewUtil.getListFromOperateId(this, epList, "0C878EA6-754C-4B6A-BC19-4359BBAFBA64", new PurviewJudgeListCallback<EpBaseInfo>() {
            @Override
            public void onGetList(List<EpBaseInfo> list) {
                // This check runs first, so when getNotHideOrgIndex returns -1 the no-permission
                // exit dialog wins, even if the list is also empty.
                if (UserUtil.getNotHideOrgIndex(getActivity(), UserUtil.exchangeEpBaseInfo(list)) == -1) {//不存在可用的机构
                    showExitDialog(getString(R.string.no_purview));
                } else if (list.isEmpty()) {
                    showExitDialog(getString(R.string.publish_not_oper_check));
                    tv_noOrgHint.setVisibility(View.VISIBLE);
                    rv_org.setVisibility(View.GONE);
                } else {
                    if (!TextUtils.isEmpty(orgId)) {
                        // The cast needs the callback's list to be an ArrayList; preselection runs
                        // only when an orgId was passed in, which also keeps orgId non-null for
                        // setSelectOrg.
                        setSelectOrg((ArrayList<EpBaseInfo>) list);
                    }
                    tv_noOrgHint.setVisibility(View.GONE);
                    // The adapter's list is replaced by reference, so every row is redrawn.
                    adapter_org.mList = list;
                    adapter_org.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 功能/用途:获取用户企业权限
     */
    private void getPurview(final ArrayList<EpBaseInfo> epList) {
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
                for (UserPurview userPurview : list) {
                    if (userPurview.getPurviews() != null && !userPurview.getPurviews().isEmpty()) {
                        PurviewResult purviewResult = PurviewUtil.judgeTeamPurview(userPurview.getPurviews());
                        if (!purviewResult.purviewPublishCenter.edit.isHasPurview()) {//去除无权限企业
                            Iterator<EpBaseInfo> it = epList.iterator();
                            while (it.hasNext()) {
                                EpBaseInfo epBase = it.next();
                                if (epBase.getOrgId().equals(userPurview.getOrgId())) {
                                    it.remove();
                                }
                            }
                        }
                    }
                }
                if (epList.isEmpty()) {//无可用的企业
                    showExitDialog(getString(R.string.publish_not_oper_check));
                    tv_noOrgHint.setVisibility(View.VISIBLE);
                    rv_org.setVisibility(View.GONE);
                } else {
                    if (!TextUtils.isEmpty(orgId)) {
                        setSelectOrg(epList);
                    }
                    tv_noOrgHint.setVisibility(View.GONE);
                    adapter_org.mList = epList;
                    adapter_org.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 设置默认企业
     *
     * @param list_ep
     */
    private void setSelectOrg(ArrayList<EpBaseInfo> list_ep) {
        // Marks every entry whose org id equals orgId, so duplicates are all selected, and entries
        // already selected are left as they are; orgId must be non-null, as the caller checks.
        for (EpBaseInfo epBaseInfo : list_ep) {
            if (orgId.equals(epBaseInfo.getOrgId())) {
                epBaseInfo.setSelected(true);
            }
        }
    }
}
