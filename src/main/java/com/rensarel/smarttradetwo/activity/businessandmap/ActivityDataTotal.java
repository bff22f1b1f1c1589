/*
 * Loads the enterprises of the current user, then lists one enterprise's people page by page.
 * Tapping a person opens ActivityDataTotalTasks with that person and the enterprise id.
 * getMyOrgList picks the starting enterprise, builds the dropdown and calls onOrgSelected.
 * onOrgSelected saves the choice, resets to page 1 and calls GetEpUserList, which replaces or
 * extends the adapter depending on PageIndex. Pull-to-refresh and load-more drive the same request
 * by resetting or bumping PageIndex. list_ep and orgIndex are shared state that every item tap and
 * page load reads.
 */
package com.rensarel.smarttradetwo.activity.businessandmap;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.adapter.businessandmap.AdapterDataTotal;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.team.DepartmentUser;
import com.rensarel.smarttradetwo.bean.team.EPBase;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.UserUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.rensarel.smarttradetwo.widgets.popupwindow.ListPopupAdapter;
import com.rensarel.smarttradetwo.widgets.popupwindow.ListPopupWindow;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * 数据统计：当前企业的业务员列表，点一个业务员看他的拜访任务统计（ActivityDataTotalTasks）。
 */
public class ActivityDataTotal extends BaseActivity {

    private TextView tv_orgTitle;
    private View shadowView;
    private ListView mListView;
    private SwipeToLoadLayout swipeToLoadLayout;
    private AdapterDataTotal mAdapter;
    private ArrayList<EPBase> list_ep;
    /**
     * Index into list_ep of the enterprise shown; stays 0, the first enterprise, when no saved
     * choice matches.
     */
    private int orgIndex = 0;
    private ListPopupAdapter<EPBase> orgAdapter;
    /**
     * Built only after a non-empty enterprise list arrives; until then tapping the title does
     * nothing.
     */
    private ListPopupWindow mOrgPopupWindow;
    /**
     * 1-based page number sent to the server; when it is 1 the reply replaces the list instead of
     * extending it.
     */
    private int PageIndex = 1;
    private int PageSize = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_total);
        initViews();
        getMyOrgList();
    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText(R.string.data_total);
        tv_orgTitle = (TextView) findViewById(R.id.tv_orgTitle);
        shadowView = findViewById(R.id.shadowView);
        mListView = (ListView) findViewById(R.id.swipe_target);
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        tv_orgTitle.setOnClickListener(this);
        mAdapter = new AdapterDataTotal(this, R.layout.item_adapter_teme_dpm_details_type_starr_user);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads list_ep at orgIndex, which is always loaded when rows exist, because rows
                // only come from GetEpUserList after an enterprise is chosen.
                startActivity(new Intent(ActivityDataTotal.this, ActivityDataTotalTasks.class)
                        .putExtra("user", mAdapter.getItem(position))
                        .putExtra("orgId", list_ep.get(orgIndex).getOrgId()));
            }
        });
        swipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1 so the reply replaces the whole list.
                PageIndex = 1;
                GetEpUserList();
            }
        });
        swipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Bumped before the request, so GetEpUserList asks for the next page and its reply
                // is appended.
                PageIndex++;
                GetEpUserList();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // mOrgPopupWindow is null until a non-empty enterprise list has loaded, so earlier taps
        // are ignored.
        if (v.getId() == R.id.tv_orgTitle && mOrgPopupWindow != null) {
            mOrgPopupWindow.showAsDropDown(tv_orgTitle, 0, 1);
        }
    }

    /**
     * 我所在（已确认）的企业，选中过的企业优先。
     */
    private void getMyOrgList() {
        // The loading dialog is dismissed first in both callbacks, whatever the outcome.
        ShowLoading(getString(R.string.please_waitting));
        OkHttpUtils.get().url(APIConstant.RENSAREL_HOST + "api/App/Ep/GetUserEPList").addParams("confirmState", "true").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                dismissDialog();
                showExitDialog(getString(R.string.http_failure));
            }

            @Override
            public void onResponse(String response) {
                dismissDialog();
                ResponseUtil.dealResponse(response, new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total) {
                        list_ep = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<EPBase>>() {
                        }.getType());
                        // With no enterprises, the title says so, no dropdown is built and no user
                        // page is requested from here.
                        if (list_ep == null || list_ep.size() == 0) {
                            tv_orgTitle.setText(getString(R.string.no_org));
                            return;
                        }
                        // The choice saved earlier by onOrgSelected, matched by org id. With three
                        // enterprises and the saved id matching the second, orgIndex becomes 1.
                        // With no match it stays 0.
                        EPBase selectOrg = UserUtil.getSelectOrg(getActivity());
                        if (selectOrg != null) {
                            for (int i = 0; i < list_ep.size(); i++) {
                                if (list_ep.get(i).getOrgId().equals(selectOrg.getOrgId())) {
                                    orgIndex = i;
                                    break;
                                }
                            }
                        }
                        orgAdapter = new ListPopupAdapter<>(ActivityDataTotal.this);
                        mOrgPopupWindow = new ListPopupWindow(ActivityDataTotal.this, orgAdapter, shadowView);
                        mOrgPopupWindow.setOnPopupItemClickListener(new ListPopupWindow.OnPopupItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                mOrgPopupWindow.dismiss();
                                onOrgSelected(position);
                            }
                        });
                        // The initial pick takes the same path as a user pick, so highlight,
                        // title, saved choice and first page are set up identically.
                        onOrgSelected(orgIndex);
                    }

                    @Override
                    public void onFailure(int error, String msg) {
                        showExitDialog(msg);
                    }
                });
            }
        });
    }

    /**
     * Shared by the initial load and dropdown picks: it updates the highlighted row, title and
     * saved choice, then reloads page 1. It needs list_ep non-empty and orgAdapter built, both
     * done by getMyOrgList before the first call.
     */
    private void onOrgSelected(int position) {
        orgIndex = position;
        orgAdapter.setDataAndRefresh(list_ep, orgIndex);
        tv_orgTitle.setText(list_ep.get(orgIndex).getOrgName());
        UserUtil.putSelectOrg(getActivity(), list_ep.get(orgIndex));
        // Reset so the new enterprise's first page replaces the previous enterprise's rows instead
        // of being appended.
        PageIndex = 1;
        GetEpUserList();
    }

    /**
     * 企业的业务员（focusUserType 1），分页。
     */
    private void GetEpUserList() {
        // Guards refresh or load-more gestures made before any enterprise is known: the spinners
        // are stopped so they don't hang, and no request is sent.
        if (list_ep == null || list_ep.size() == 0) {
            swipeToLoadLayout.setRefreshing(false);
            swipeToLoadLayout.setLoadingMore(false);
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("OrgId", list_ep.get(orgIndex).getOrgId());
            jsonObject.put("focusUserType", 1);
            jsonObject.put("onlyFocusUser", true);
            jsonObject.put("PageIndex", PageIndex);
            jsonObject.put("PageSize", PageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(APIConstant.RENSAREL_HOST + "api/App/EpUser/GetEpUserList").mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // Both spinners are stopped on every outcome because either gesture may have
                // started this request.
                swipeToLoadLayout.setRefreshing(false);
                swipeToLoadLayout.setLoadingMore(false);
                showExitDialog(getString(R.string.http_failure));
            }

            @Override
            public void onResponse(String response) {
                swipeToLoadLayout.setRefreshing(false);
                swipeToLoadLayout.setLoadingMore(false);
                ResponseUtil.dealResponse(response, new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total) {
                        ArrayList<DepartmentUser> list_user = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<DepartmentUser>>() {
                        }.getType());
                        // PageIndex is read when the reply arrives, not when the request was sent;
                        // page 1 replaces the adapter's rows and any later page appends.
                        if (PageIndex == 1) {
                            mAdapter.setListAndRefresh(list_user);
                        } else {
                            mAdapter.addListAndRefresh(list_user);
                        }
                        // The server's total count is passed along with the current page number
                        // and page size, e.g. 2, 20 and 35.
                        swipeToLoadLayout.closedLoadmore(PageIndex, PageSize, total);
                    }

                    @Override
                    public void onFailure(int error, String msg) {
                        showExitDialog(msg);
                    }
                });
            }
        });
    }
}
