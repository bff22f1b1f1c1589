/*
 * Lets the user pick members of an organization and returns them to the caller as black-list or
 * white-list entries for a group, chosen by the "group_type" extra. Startup runs onCreate,
 * initViews, getMyOrgList, initOrgList, initOrgListPopupWindow and GetEpUserList in a chain; the
 * member request needs orgInfo, which only exists after the organization list has loaded. Members
 * come in pages and are appended to allDepartmentUser_list. Selections are kept as user ids in
 * checked_department_user_id_list. Refresh, search and switching organization clear the selection
 * and reload from page 1. confirm turns the checked users into EpChatBlack or EpChatWhite objects,
 * sets them as the "data" extra and finishes with result code 1.
 */
package com.rensarel.smarttradetwo.activity.group_administration;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.adapter.group_administration.GroupBlackAndWhiteListAdapter;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.group_administration.EpChatBlack;
import com.rensarel.smarttradetwo.bean.group_administration.EpChatWhite;
import com.rensarel.smarttradetwo.bean.team.DepartmentUser;
import com.rensarel.smarttradetwo.bean.team.EPBase;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.rensarel.smarttradetwo.widgets.popupwindow.ListPopupAdapter;
import com.rensarel.smarttradetwo.widgets.popupwindow.ListPopupWindow;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityGroupAddBlackAndWhiteMember extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {
    private GroupBlackAndWhiteListAdapter groupBlackAndWhiteListAdapter;
    /**
     * Organizations returned by GetUserEPList; null until that request succeeds.
     */
    private ArrayList<EPBase> list_ep;
    /**
     * Position of the current organization in list_ep, first taken from the "orgIndex" extra and
     * later from the popup.
     */
    private int orgIndex = 0;
    private TextView btn_bottom, tv_orgTitle, tv_check_count, tv_check_cancle;
    private EditText edt_search;
    private ListView listView;
    private ImageButton btn_search;
    private FrameLayout btn_orgTitle;
    private View shadowView;
    private LinearLayout ll_check_count;
    /**
     * Organization whose members are listed; onRefresh and onLoadMore do nothing while it is null.
     */
    private EPBase orgInfo;
    /**
     * departmentUser_list holds only the last page received; allDepartmentUser_list accumulates
     * every page and backs the list view.
     */
    private ArrayList<DepartmentUser> departmentUser_list = new ArrayList<>(), allDepartmentUser_list = new ArrayList<>();
    /**
     * Selected members by user id; a list row counts as checked when its user id is in here.
     */
    private ArrayList<String> checked_department_user_id_list = new ArrayList<>();
    private ArrayList<EpChatBlack> checkedEpDepartmentUserBlackList = new ArrayList<>();
    private ArrayList<EpChatWhite> checkedEpDepartmentUserWhiteList = new ArrayList<>();
    /**
     * One-based page counter sent as PageIndex. With pageSize 20, a refresh loads page 1 and one
     * load-more appends page 2, giving up to 40 rows.
     */
    private int pageIndex = 1, pageSize = 20;
    private String groupId = "", groupName = "", group_type;
    /**
     * Any group_type other than exactly "black", including a missing extra, selects white-list
     * mode.
     */
    private boolean isBlackList = true;
    private SwipeToLoadLayout swipeToLoadLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_add_black_and_white_member);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        groupId = getIntent().getStringExtra("GroupId");
        groupName = getIntent().getStringExtra("GroupName");
        group_type = getIntent().getStringExtra("group_type");
        isBlackList = "black".equals(group_type);
        // The dialog opened here stays up until getMyOrgList replaces it and its callback
        // dismisses it.
        ShowLoading(getResources().getString(R.string.loading));
        initViews();
        // Nothing is selected yet, so the count bar is hidden and the confirm button is disabled.
        hideConfirmBtn();
        getMyOrgList();
    }

    @Override
    protected void initViews() {
        super.initViews();
        ll_check_count = (LinearLayout) findViewById(R.id.ll_check_count);
        btn_bottom = (TextView) findViewById(R.id.btn_bottom);
        tv_check_count = (TextView) findViewById(R.id.tv_check_count);
        tv_check_cancle = (TextView) findViewById(R.id.tv_check_cancle);
        btn_orgTitle = (FrameLayout) findViewById(R.id.btn_orgTitle);
        shadowView = findViewById(R.id.shadowView);
        tv_orgTitle = (TextView) findViewById(R.id.tv_orgTitle);
        edt_search = (EditText) findViewById(R.id.edt_search);
        btn_search = (ImageButton) findViewById(R.id.btn_search);
        listView = (ListView) findViewById(R.id.swipe_target);

        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setOnRefreshListener(this);   //设置刷新监听
        swipeToLoadLayout.setOnLoadMoreListener(this);  //设置加载监听
        swipeToLoadLayout.setmAutoLoading(listView);     //设置智能监听,使得没有足够多item时,自动加载更多

        if (isBlackList)
            title.setText(getString(R.string.add_black_list));
        else {
            // In white-list mode the organization picker is hidden, so members come only from the
            // organization chosen by the "orgIndex" extra.
            btn_orgTitle.setVisibility(View.GONE);
            title.setText(getString(R.string.add_white_list));
        }

        tv_check_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the ids alone is enough to uncheck every row, because
                // notifyDataSetChanged redraws rows against the emptied list.
                checked_department_user_id_list.clear();
                hideConfirmBtn();
                tv_check_count.setText("已选" + checked_department_user_id_list.size() + "人,点此");
                groupBlackAndWhiteListAdapter.notifyDataSetChanged();
            }
        });

        btn_bottom.setOnClickListener(this);
        btn_orgTitle.setOnClickListener(this);
        btn_search.setOnClickListener(this);
        edt_search.setHint(getString(R.string.search_name));

        // These list objects are later mutated in place, and notifyDataSetChanged is called; the
        // adapter is never replaced.
        groupBlackAndWhiteListAdapter = new GroupBlackAndWhiteListAdapter(getActivity(), allDepartmentUser_list, checked_department_user_id_list, false, true);
        groupBlackAndWhiteListAdapter.setShowCheck(true);
        listView.setAdapter(groupBlackAndWhiteListAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position is used directly as an index into allDepartmentUser_list, so
                // rows and list entries must stay in the same order.
                DepartmentUser departmentUser = allDepartmentUser_list.get(position);

                // Toggles the selection. Because rows are matched by user id, two rows with the
                // same user id are checked or unchecked together.
                if (!checked_department_user_id_list.contains(departmentUser.getUserId())) {
                    checked_department_user_id_list.add(departmentUser.getUserId());
                } else {
                    checked_department_user_id_list.remove(departmentUser.getUserId());
                }
                groupBlackAndWhiteListAdapter.notifyDataSetChanged();

                tv_check_count.setText("已选" + checked_department_user_id_list.size() + "人,点此");
                // The confirm button is enabled only while at least one member is selected, so
                // confirm is never reached with an empty selection from this button.
                if (checked_department_user_id_list.size() == 0) {
                    hideConfirmBtn();
                } else {
                    showConfirmBtn();
                }
            }
        });

        edt_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, android.view.KeyEvent event) {
                // 判断是否为回车键抬起
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    // Acts only on the Enter key-up, so one press triggers one search. If orgInfo
                    // is still null, onRefresh exits early and the list is not reloaded.
                    checked_department_user_id_list.clear();
                    tv_check_count.setText("已选" + checked_department_user_id_list.size() + "人,点此");
                    onRefresh();
                }
                // Returning false leaves the key event unconsumed, so the EditText still handles
                // it normally.
                return false;
            }
        });
    }

    public void getMyOrgList() {
        ShowLoading(getString(R.string.please_waitting));
        // Requests the user's organizations with confirmState=true. On success, this continues the
        // startup chain into initOrgList.
        OkHttpUtils.get().url(APIConstant.RENSAREL_HOST + "api/App/Ep/GetUserEPList")
                .addParams("confirmState", "true").build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissDialog();
                        // Without organizations the screen cannot load members, so a network
                        // failure shows an exit dialog instead of staying on an empty screen.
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
                                initOrgList();
                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                ToastUtil.showToastMessageString(getActivity(), msg, Toast.LENGTH_SHORT);
                            }
                        });

                    }
                });
    }

    private ListPopupWindow mOrgPopupWindow;
    private ListPopupAdapter mTeamOrgListAdapter;

    /**
     * Picks the initial organization from the "orgIndex" extra, defaulting to 0, then builds the
     * picker, which starts the first member load.
     */
    private void initOrgList() {
        orgIndex = getIntent().getIntExtra("orgIndex", 0);
        tv_orgTitle.setText(list_ep.get(orgIndex).getOrgName());
        orgInfo = list_ep.get(orgIndex);

        initOrgListPopupWindow();
    }

    private void initOrgListPopupWindow() {
        mTeamOrgListAdapter = new ListPopupAdapter<>(this);
        mOrgPopupWindow = new ListPopupWindow(this, mTeamOrgListAdapter, shadowView);

        // The adapter receives the current index so the popup can mark the selected organization.
        mTeamOrgListAdapter.setDataAndRefresh(list_ep, orgIndex);
        mOrgPopupWindow.setOnPopupItemClickListener(new ListPopupWindow.OnPopupItemClickListener() {
            @Override
            public void onItemClick(int position) {
                onOrgSelected(position);
            }
        });

        // The first member page is requested here, once orgInfo has been set by initOrgList.
        GetEpUserList();
    }

    /**
     * Switching organization discards the old selection and rows before loading page 1 of the new
     * organization's members.
     */
    private void onOrgSelected(int position) {
        orgIndex = position;

        mTeamOrgListAdapter.setDataAndRefresh(list_ep, orgIndex);

        tv_orgTitle.setText(list_ep.get(orgIndex).getOrgName());
        mOrgPopupWindow.dismiss();

        // 切换组织后重新加载成员列表
        orgInfo = list_ep.get(orgIndex);
        // pageIndex must go back to 1 here; otherwise the new organization would be fetched
        // starting from the previous organization's page number.
        pageIndex = 1;
        checked_department_user_id_list.clear();
        allDepartmentUser_list.clear();
        groupBlackAndWhiteListAdapter.notifyDataSetChanged();
        tv_check_count.setText("已选" + checked_department_user_id_list.size() + "人,点此");
        GetEpUserList();
    }


    public void GetEpUserList() {
        ShowLoading(getString(R.string.please_waitting));
        JSONObject jsonObject = new JSONObject();
        try {
            // The search box text is sent as QueryString on every page, so load-more continues the
            // same filtered query.
            jsonObject.put("QueryString", edt_search.getText().toString());
            jsonObject.put("showMobilePhone", false);
            jsonObject.put("OrgId", orgInfo.getId());
            jsonObject.put("PageIndex", pageIndex);
            jsonObject.put("PageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Skips the request once the activity is finishing, since the callbacks touch its views.
        if (getActivity() == null || getActivity().isFinishing())
            return;
        OkHttpUtils.postString().url(APIConstant.RENSAREL_HOST + "api/App/EpUser/GetEpUserList")
                .mediaType(MediaType.parse(getString(R.string.media_type))).content(jsonObject.toString())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                if (getActivity() == null || getActivity().isFinishing())
                    return;
                dismissDialog();
                // The error path passes "1" to setEmptyView, while the success path passes "0".
                setEmptyView(listView, "1", (ViewGroup) swipeToLoadLayout.getParent());
                swipeToLoadLayout.setRefreshing(false);
                // Both the refresh and load-more indicators are stopped, because either gesture
                // may have started this request.
                swipeToLoadLayout.setLoadingMore(false);

                ToastUtil.showToastResId(getActivity(), R.string.network_not_activated, Toast.LENGTH_SHORT);
                // A failed member request closes the whole screen, not just the current page.
                finish();
            }

            @Override
            public void onResponse(String response) {
                if (getActivity() == null || getActivity().isFinishing())
                    return;
                // The spinners and dialog are cleared before parsing, so they stop even when
                // dealResponse reports a failure.
                setEmptyView(listView, "0", (ViewGroup) swipeToLoadLayout.getParent());
                dismissDialog();
                swipeToLoadLayout.setRefreshing(false);
                swipeToLoadLayout.setLoadingMore(false);

                ResponseUtil.dealResponse(response, new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total) {
                        departmentUser_list = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<DepartmentUser>>() {
                        }.getType());
                        // Appends rather than replaces; callers that want a fresh list clear
                        // allDepartmentUser_list and reset pageIndex first.
                        allDepartmentUser_list.addAll(departmentUser_list);
                        groupBlackAndWhiteListAdapter.notifyDataSetChanged();

                        // Passes the current page, the page size and the server's total to the
                        // layout's load-more handling.
                        swipeToLoadLayout.closedLoadmore(pageIndex, pageSize, total);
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
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_orgTitle:
                // The popup exists only after the organization list has loaded, so taps made
                // before then are ignored.
                if (mOrgPopupWindow == null)
                    break;
                mOrgPopupWindow.showAsDropDown(tv_orgTitle, 0, 1);
                shadowView.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_search://搜索
                // Clears here as well as in onRefresh, so the count text resets even when
                // onRefresh returns early because orgInfo is null.
                checked_department_user_id_list.clear();
                tv_check_count.setText("已选" + checked_department_user_id_list.size() + "人,点此");
                onRefresh();
                break;
            case R.id.btn_bottom://确定添加
                confirm();
                break;
        }
    }

    /**
     * Only members still present in allDepartmentUser_list are returned; they are matched by user
     * id and kept in list order.
     */
    public void confirm() {
        Intent intent = new Intent();
        ArrayList<DepartmentUser> checkedDepartmentUser_list = new ArrayList<DepartmentUser>();
        for (DepartmentUser departmentUser : allDepartmentUser_list) {
            if (checked_department_user_id_list.contains(departmentUser.getUserId())) {
                checkedDepartmentUser_list.add(departmentUser);
            }
        }
        // Each checked user becomes one entry of the type for the current mode. An empty BlackId
        // or WhiteId marks an entry that has no id yet.
        for (DepartmentUser check_departmentUser : checkedDepartmentUser_list) {
            if (isBlackList) {
                EpChatBlack checkedEpChatBlack = new EpChatBlack();
                checkedEpChatBlack.setBlackId("");
                checkedEpChatBlack.setGroupId(groupId);
                checkedEpChatBlack.setGroupName(groupName);
                checkedEpChatBlack.setEasemobUserId(check_departmentUser.getEasemobUserName());
                checkedEpChatBlack.setUserId(check_departmentUser.getUserId());
                checkedEpChatBlack.setFullName(check_departmentUser.getFullName());
                checkedEpChatBlack.setNickName(check_departmentUser.getNickName());
                checkedEpChatBlack.setFaceUrl(check_departmentUser.getFaceUrl());

                checkedEpDepartmentUserBlackList.add(checkedEpChatBlack);
                // Putting the whole list on each pass leaves the last call in effect, which
                // carries every entry built so far.
                intent.putExtra("data", checkedEpDepartmentUserBlackList);
            } else {
                EpChatWhite checkedEpChatWhite = new EpChatWhite();
                checkedEpChatWhite.setWhiteId("");
                checkedEpChatWhite.setGroupId(groupId);
                checkedEpChatWhite.setGroupName(groupName);
                // White-list entries are always created with object type 0 and use the user id as
                // the object id.
                checkedEpChatWhite.setObjectType(0);

                checkedEpChatWhite.setObjectId(check_departmentUser.getUserId());
                checkedEpChatWhite.setObjectName(check_departmentUser.getFullName());
                checkedEpChatWhite.setNickName(check_departmentUser.getNickName());
                checkedEpChatWhite.setFaceUrl(check_departmentUser.getFaceUrl());

                checkedEpDepartmentUserWhiteList.add(checkedEpChatWhite);
                intent.putExtra("data", checkedEpDepartmentUserWhiteList);
            }
        }

        // Result code 1 is what the caller receives, whether or not a "data" extra was put on the
        // intent.
        setResult(1, intent);
        finish();
    }

    /**
     * Shows the selection count bar and enables the blue confirm button; hideConfirmBtn reverses
     * both changes and turns the button gray.
     */
    public void showConfirmBtn() {
        ll_check_count.setVisibility(View.VISIBLE);
        btn_bottom.setBackgroundColor(getResources().getColor(R.color.blue));
        btn_bottom.setEnabled(true);
    }

    public void hideConfirmBtn() {
        ll_check_count.setVisibility(View.GONE);
        btn_bottom.setBackgroundColor(getResources().getColor(R.color.gray));
        btn_bottom.setEnabled(false);
    }

    @Override
    public void onLoadMore() {
        // Called before the organization list has loaded, this only stops the load-more indicator.
        if (orgInfo == null) {
            swipeToLoadLayout.setLoadingMore(false);
            return;
        }
        // The next page is appended to the rows already shown, with the same query text and
        // organization.
        pageIndex++;
        GetEpUserList();
    }

    @Override
    public void onRefresh() {
        // Called before the organization list has loaded, this only stops the refresh indicator.
        if (orgInfo == null) {
            swipeToLoadLayout.setRefreshing(false);
            return;
        }
        // A full reset: back to page 1, with no rows, no selection and the confirm button
        // disabled, before refetching.
        pageIndex = 1;
        checked_department_user_id_list.clear();
        allDepartmentUser_list.clear();
        groupBlackAndWhiteListAdapter.notifyDataSetChanged();
        hideConfirmBtn();
        tv_check_count.setText("已选" + checked_department_user_id_list.size() + "人,点此");
        GetEpUserList();
    }
}
