/*
 * Shows a paged list of enterprise push settings for one organisation, chosen from the user's
 * organisations. onCreate reads a starting index and organisation list from the intent, then
 * getMyOrgList fetches the organisations again, initOrgList filters them by permission and picks
 * orgIndex, builds the picker popup, and loadList fetches page 1. epPushSets is the one list
 * behind the adapter; each fetch appends to it, so every path that starts over sets pageIndex to 1
 * and clears it first. Rows are edited or added in another screen under request code 6, and
 * onActivityResult either removes the row recorded in position or reloads from page 1.
 */
package com.rensarel.smarttradetwo.activity.push_center;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.adapter.push_center.GetEnterprisePushListAdapter;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.push_center.EpPushSet;
import com.rensarel.smarttradetwo.bean.register.EpBaseInfo;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.UserUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.rensarel.smarttradetwo.utils.purview.PurviewJudgeListCallback;
import com.rensarel.smarttradetwo.utils.purview.PurviewUtil;
import com.rensarel.smarttradetwo.widgets.popupwindow.ListPopupAdapter;
import com.rensarel.smarttradetwo.widgets.popupwindow.ListPopupWindow;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityEnterprisePushList extends BaseActivity implements OnRefreshListener,OnLoadMoreListener {

    private SwipeToLoadLayout swipeToLoadLayout;
    private ListView lv_roles;
    private RelativeLayout addButton;
    private List<EpPushSet> epPushSets;
    private GetEnterprisePushListAdapter getEnterprisePushListAdapter;
    private RelativeLayout btn_orgTitle;
    private TextView tv_companyTitle;
    private View shadowView;

    /**
     * Index into list_ep of the organisation whose pushes are shown; it is replaced by initOrgList
     * before any list is loaded.
     */
    private int orgIndex = 0;
    private ListPopupWindow mOrgPopupWindow;//企业选择框
    private ListPopupAdapter<EpBaseInfo> mTeamOrgListAdapter;//选择弹出框
    private EpBaseInfo epBaseInfo;
    private List<EpBaseInfo> list_ep;
    private TextView btn_no_data;
    /**
     * Row of epPushSets last opened for editing, or -1 if none; onActivityResult removes this row
     * when the editor reports a deletion.
     */
    private int position = -1;


    /**
     * 1-based page number sent to the server; onLoadMore increments it and every reset sets it
     * back to 1.
     */
    private int pageIndex=1;// 当前页数
    private int pageSize=20;// 页面大小


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enterprise_push_list);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        orgIndex = getIntent().getIntExtra("position",0);
        // This intent list is only a starting value: getMyOrgList's success replaces list_ep with
        // the server's list.
        String listEpBaseInfo = getIntent().getStringExtra("mEpBaseInfos");
        list_ep = GsonHelper.getGson().fromJson(listEpBaseInfo,
                new TypeToken<ArrayList<EpBaseInfo>>() {}.getType());
        initViews();
        // The loading dialog shown here is not dismissed on success; it stays up through the
        // permission filter and is dismissed by the first page request's callbacks.
        getMyOrgList();

    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText(getString(R.string.set_company_push));
        addButton= (RelativeLayout) findViewById(R.id.addButton);
        addButton.setOnClickListener(this);
        backButton= (RelativeLayout) findViewById(R.id.backButton);
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        lv_roles = (ListView) findViewById(R.id.swipe_target);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        swipeToLoadLayout.setmAutoLoading(lv_roles);
        shadowView = findViewById(R.id.shadowView);
        btn_orgTitle = (RelativeLayout) findViewById(R.id.btn_orgTitle);
        tv_companyTitle = (TextView) findViewById(R.id.tv_companyTitle);
        btn_orgTitle.setOnClickListener(this);
        backButton.setOnClickListener(this);
        btn_no_data = (TextView) findViewById(R.id.btn_no_data);
        btn_no_data.setOnClickListener(this);
        epPushSets = new ArrayList<>();
        getEnterprisePushListAdapter = new GetEnterprisePushListAdapter(this,epPushSets);
        lv_roles.setAdapter(getEnterprisePushListAdapter);
    }


    /**
     * Needs mTeamOrgListAdapter, so it must run after initOrgListPopupWindow; initOrgList calls
     * the two in that order. It does not clear epPushSets, relying on the list still being empty.
     */
    @Override
    protected void loadList() {
        mTeamOrgListAdapter.setDataAndRefresh(list_ep, orgIndex);
        tv_companyTitle.setText(list_ep.get(orgIndex).getOrgName());
        epBaseInfo = list_ep.get(orgIndex);
        getEnterprisePushList(list_ep.get(orgIndex).getOrgId(),false);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.btn_orgTitle:
                // mOrgPopupWindow is created only after the organisation list has loaded. A tap
                // before that is ignored.
                if (mOrgPopupWindow != null) {
                    mOrgPopupWindow.showAsDropDown(tv_companyTitle, 0, 1);
                }
                break;
            case R.id.addButton:
                // Opens the add screen with the current organisation serialised as JSON and
                // request code 6, the same code used for editing, so onActivityResult handles
                // both.
                if(!TextUtils.isEmpty(GsonHelper.getGson().toJson(epBaseInfo))){
                    Intent intent = new Intent(this,ActivityAddEnterprisePush.class);
                    intent.putExtra("isCanModify",true);
                    intent.putExtra("json",GsonHelper.getGson().toJson(epBaseInfo));
                    startActivityForResult(intent,6);
                }else {
                    ToastUtil.showToast_Short("加载企业为空",this);
                }

                break;
            // Retry path from the empty state: the button is hidden and the layout is put into its
            // refreshing state.
            case R.id.btn_no_data:
                btn_no_data.setVisibility(View.GONE);
                swipeToLoadLayout.setRefreshing(true);
                break;
        }
    }


    /**
     * @Description:获取企业推送列表
     */
    private void getEnterprisePushList(String orgId,boolean isShowD) {
        // Only organisation switches and returns from the editor pass true; pull-to-refresh and
        // load-more rely on the layout's own indicator.
        if(isShowD){
           ShowLoading(getString(R.string.please_waitting));
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("OrgId",orgId);
            // Paging values are sent as strings, e.g. "1" and "20" for the first page.
            jsonObject.put("pageIndex",""+pageIndex);
            jsonObject.put("pageSize",""+pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString()
                .url(APIConstant.GetEpPushSetList)
                      .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString()).build().execute(new StringCallback() {
            // Any network failure, including one during load-more, stops both indicators and
            // closes the screen.
            @Override
            public void onError(Call call, Exception e) {
                swipeToLoadLayout.setRefreshing(false);
                swipeToLoadLayout.setLoadingMore(false);
                dismissDialog();
                ToastUtil.showToastResId(getActivity(), R.string.network_not_activated, Toast.LENGTH_SHORT);
                finish();
            }

            @Override
            public void onResponse(String response) {
                swipeToLoadLayout.setRefreshing(false);
                swipeToLoadLayout.setLoadingMore(false);
               dismissDialog();
                ResponseUtil.dealResponse(response, new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total) {
                        // Results are appended, not replaced: with pageSize 20, loading page 2
                        // after page 1 gives 40 rows. Callers that start over clear epPushSets
                        // before calling.
                        List<EpPushSet> mEpPushSets =
                                GsonHelper.getGson().fromJson(items,
                                new TypeToken<List<EpPushSet>>() {}.getType());
                        if(mEpPushSets!=null){
                            epPushSets.addAll(mEpPushSets);
                        }
                        // The empty state is judged on the whole accumulated list, so an empty
                        // later page does not show it while earlier rows remain.
                        if(epPushSets.size()==0){
                            btn_no_data.setVisibility(View.VISIBLE);
                        }else {
                            btn_no_data.setVisibility(View.GONE);
                        }

                        getEnterprisePushListAdapter.notifyDataSetChanged();
                        // Passes the current page, page size and the server's total to the layout
                        // after each page.
                        swipeToLoadLayout.closedLoadmore(pageIndex,pageSize,total);

                    }

                    @Override
                    public void onFailure(int error, String msg) {
                        ToastUtil.showToastMessageString(getActivity(), msg, Toast.LENGTH_SHORT);
                    }
                });
            }
        });
    }




    /**
     * @Description:获取用户组织
     */
    private void getMyOrgList() {
        ShowLoading(getString(R.string.please_waitting));
        // Asks the server for the user's organisations with confirmState=true; the loaded list
        // replaces the one from the intent and is also handed to the row adapter.
        OkHttpUtils.get().url(APIConstant.RENSAREL_HOST + "api/App/Ep/GetUserEPList").addParams
                ("confirmState", "true").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                dismissDialog();
                showExitDialog(getString(R.string.http_failure));
            }

            @Override
            public void onResponse(String response) {
                ResponseUtil.dealResponse(response, new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total) {
                        ArrayList<EpBaseInfo> list_eps = GsonHelper.getGson().fromJson
                                (items, new TypeToken<ArrayList<EpBaseInfo>>() {
                                }.getType());
                        list_ep = list_eps;
                        getEnterprisePushListAdapter.setePBases(list_eps);
                        initOrgList();

                    }

                    @Override
                    public void onFailure(int error, String msg) {
                        dismissDialog();
                        ToastUtil.showToastMessageString(getActivity(), msg, Toast.LENGTH_SHORT);
                    }
                });
            }
        });
    }


    /**
     * @Description: 拿到加入列表, 并过滤掉无“加载企业发布公告设置”权限的企业
     */
    private void initOrgList() {
        // Narrows list_ep through PurviewUtil using the fixed operation id; the callback receives
        // the filtered list and continues the start-up sequence.
        PurviewUtil.getListFromOperateId(this, list_ep,"054EBAAA-6968-4A76-AB4E-8166305656B2",
                new PurviewJudgeListCallback<EpBaseInfo>() {
                    @Override
                    public void onGetList(List<EpBaseInfo> list) {
                        list_ep = list;
                        // A result of -1 is treated as no usable organisation, and the screen
                        // shows an exit dialog instead of loading anything.
                        orgIndex = UserUtil.getNotHideOrgIndex(getActivity(), UserUtil
                                .exchangeEpBaseInfo(list_ep));
                        if (orgIndex == -1) {
                            showExitDialog(getString(R.string.no_purview));
                        } else {
                            // The add button is revealed only once an organisation is selected,
                            // since adding needs epBaseInfo.
                            addButton.setVisibility(View.VISIBLE);
                            tv_companyTitle.setText(list_ep.get(orgIndex).getOrgName());
                            initOrgListPopupWindow();
                            loadList();
                        }
                    }
                });
    }



    /**
     * @Description: 初始化企业选择弹出框
     */
    private void initOrgListPopupWindow() {
        mTeamOrgListAdapter = new ListPopupAdapter<EpBaseInfo>(this);
        // shadowView is passed to the popup together with the adapter; the title tap handler
        // checks the popup for null because it only exists from here on.
        mOrgPopupWindow = new ListPopupWindow(this, mTeamOrgListAdapter, shadowView);
        mOrgPopupWindow.setOnPopupItemClickListener(new ListPopupWindow
                .OnPopupItemClickListener() {
            @Override
            public void onItemClick(int position) {
                onOrgSelected(position);
            }
        });
    }

    /**
     * Switching organisation discards the old organisation's rows and restarts paging at 1 before
     * fetching, with the loading dialog shown; otherwise the new rows would be appended to the old
     * ones.
     */
    private void onOrgSelected(int position) {
        orgIndex = position;
        mTeamOrgListAdapter.setDataAndRefresh(list_ep, orgIndex);
        tv_companyTitle.setText(list_ep.get(orgIndex).getOrgName());
        epBaseInfo = list_ep.get(orgIndex);
        mOrgPopupWindow.dismiss();
        if(epPushSets!=null)epPushSets.clear();
        pageIndex = 1;
        getEnterprisePushList(list_ep.get(orgIndex).getOrgId(),true);
    }


    /**
     * @Description:打开修改企业推送页面
     */
    public void toModifyPushActivifty(int position,EpPushSet epPushSet) {
        // Records the row index so a deletion reported back under request code 6 can remove
        // exactly this row.
        this.position = position;
        Intent intent = new Intent(this,ActivityAddEnterprisePush.class);
        intent.putExtra("epPushSet",GsonHelper.getGson().toJson(epPushSet));
        intent.putExtra("json",GsonHelper.getGson().toJson(epBaseInfo));
        startActivityForResult(intent,6);
    }

    /**
     * @Description:设置推送状态
     */
    public void setEpPushStatus(String id, final boolean status,String orgId, final int position) {
        final EpPushSet pushSet = epPushSets.get(position);
        ShowLoading(getString(R.string.please_waitting));
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Id",id);
            jsonObject.put("OnOff",status);
            jsonObject.put("OrgId",orgId);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // The local row is changed only after the server accepts the update; on a network error or
        // failure response the shown state stays as it was.
        OkHttpUtils.postString()
                .url(APIConstant.SetEpPushStatus)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                dismissDialog();
                ToastUtil.showToastResId(getActivity(), R.string.network_not_activated, Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(String response) {
                dismissDialog();
                // Uses the no-items variant of response handling, since only success or failure
                // matters here.
                ResponseUtil.dealResponseNoItems(response, new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total) {
                        // The row itself is captured when the request is sent, so a refresh that
                        // finishes first cannot redirect the update to another row.
                        pushSet.setOnOff(status);
                        getEnterprisePushListAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(int error, String msg) {
                        ToastUtil.showToastMessageString(getActivity(), msg, Toast.LENGTH_SHORT);
                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the add button and row editing use request code 6; the result code is ignored and
        // only a non-null data intent is acted on.
        switch (requestCode){
            case 6://修改或者新增企业推送
                if(data!=null){
                    boolean isDele = data.getBooleanExtra("isDelet",false);
                    // With isDelet true the row is removed locally without a reload, e.g. editing
                    // row 3 and deleting it removes index 3; position -1 means no row was opened
                    // for editing, so nothing is removed.
                    if(isDele){
                        if(position!=-1){
                            epPushSets.remove(position);
                            getEnterprisePushListAdapter.notifyDataSetChanged();
                        }

                    }else {
                        // Any other result, such as a saved edit or a new push, reloads from page
                        // 1 for the current organisation with the dialog shown.
                        pageIndex = 1;
                      if(epPushSets!=null)epPushSets.clear();
                        getEnterprisePushList(epBaseInfo.getOrgId(),true);
                    }
                }
                break;
        }
    }

    @Override
    public void onLoadMore() {
        // Requests the next page, which is appended: after a 20-row page 1, pageIndex becomes 2
        // and rows 21–40 follow.
        pageIndex++;
        getEnterprisePushList(list_ep.get(orgIndex).getOrgId(),false);
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        if(epPushSets!=null)epPushSets.clear();
        // Notifying right after clearing empties the visible list at once instead of leaving stale
        // rows until the response arrives.
        getEnterprisePushListAdapter.notifyDataSetChanged();
        getEnterprisePushList(list_ep.get(orgIndex).getOrgId(),false);
    }
}
