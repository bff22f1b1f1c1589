/*
 * Shows a paged list of chat groups for one of the user's organizations, with an organization
 * picker, an edit mode for selecting and deleting groups, and a detail screen for adding or
 * editing a group. Startup runs getMyOrgList, then initOrgList filters the organizations by
 * permission and picks one, then initOrgListPopupWindow and loadList fetch the first page through
 * getEpChatGroups. The lists detEpChatGroups and checkedDetEpChatGroups are the same objects the
 * adapter reads, so every change to them is followed by notifyDataSetChanged. pageIndex is reset
 * to 1 on refresh and on an organization switch, and is incremented on load-more. epBaseInfo stays
 * null until an organization is chosen, and the handlers that need it check for that first.
 */
package com.rensarel.smarttradetwo.activity.group_administration;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.adapter.group_administration.GroupListAdapter;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.group_administration.EpChatGroup;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群列表
 */
public class ActivityGroupList extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {

    private ListView lv_list_group;
    private GroupListAdapter adapter;
    /**
     * Rows shown in the list, gathered across pages; the adapter holds this exact list, so it is
     * only cleared or appended to, never reassigned.
     */
    private List<EpChatGroup> detEpChatGroups;
    /**
     * Groups ticked in edit mode, always taken from detEpChatGroups; the adapter holds this same
     * list to draw the check state.
     */
    private List<EpChatGroup> checkedDetEpChatGroups;
    /**
     * Edit-mode flag; while true the adapter shows checkboxes, the delete bar is visible and the
     * add button is hidden.
     */
    private boolean isCurrentEdit;
    private int modify_position;
    /**
     * Index into list_ep of the selected organization, set from the permission filter and from
     * popup picks.
     */
    private int orgIndex = 0;
    private int position = -1;
    private int pageIndex = 1;//查询列表的下标
    private int pageSize = 20;//查询列表的list长度

    private RelativeLayout btn_orgTitle;
    private TextView tv_companyTitle;
    /**
     * Organizations after the permission filter; orgIndex and popup positions index into this
     * list.
     */
    private List<EpBaseInfo> list_ep;
    private ListPopupWindow mOrgPopupWindow;

    /**
     * Selected organization, or null before the organization list has loaded; add, load-more and
     * refresh do nothing while it is null.
     */
    private EpBaseInfo epBaseInfo;

    private SwipeToLoadLayout swipeToLoadLayout;
    private ListPopupAdapter<EpBaseInfo> mTeamOrgListAdapter;
    private View shadowView;
    private TextView btn_delet;
    private TextView rightButton;
    private RelativeLayout addButton;//右边按钮
    private TextView btn_no_data;
    /**
     * Request code for the detail screen; onActivityResult compares the result code against this
     * same value.
     */
    private final int ADD_GROUP_MANAGER_OR_MANAGER = 0x01;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_admin_list);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        // Views and lists must exist before the organization request, because its callbacks write
        // to them.
        initViews();
        getMyOrgList();
    }


    @Override
    protected void initViews() {
        super.initViews();
        // Created before the adapter so it can keep references to both lists.
        detEpChatGroups = new ArrayList<EpChatGroup>();
        checkedDetEpChatGroups = new ArrayList<EpChatGroup>();
        rightButton = (TextView) findViewById(R.id.right_button);
        rightButton.setOnClickListener(this);
        rightButton.setText(getString(R.string.edit));
        btn_no_data = (TextView) findViewById(R.id.btn_no_data);
        btn_no_data.setOnClickListener(this);

        addButton = (RelativeLayout) findViewById(R.id.addButton);//群聊
        addButton.setVisibility(View.VISIBLE);
        addButton.setOnClickListener(this);
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        lv_list_group = (ListView) findViewById(R.id.swipe_target);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        swipeToLoadLayout.setmAutoLoading(lv_list_group);

        shadowView = findViewById(R.id.shadowView);

        btn_delet = (TextView) findViewById(R.id.btn_delet);
        btn_delet.setOnClickListener(this);
        btn_orgTitle = (RelativeLayout) findViewById(R.id.btn_orgTitle);
        tv_companyTitle = (TextView) findViewById(R.id.tv_companyTitle);
        btn_orgTitle.setOnClickListener(this);

        // The adapter gets the checked list as well, so it can mark selected rows.
        adapter = new GroupListAdapter(this, detEpChatGroups, checkedDetEpChatGroups);
        lv_list_group.setAdapter(adapter);
    }

    /**
     * Runs after the organization list is ready. It highlights the current organization in the
     * popup, shows its name and loads page one without a new dialog; the dialog opened by
     * getMyOrgList stays up until that page's response dismisses it.
     */
    @Override
    protected void loadList() {
        mTeamOrgListAdapter.setDataAndRefresh(list_ep, orgIndex);
        tv_companyTitle.setText(list_ep.get(orgIndex).getOrgName());
        if (list_ep != null) {
            epBaseInfo = list_ep.get(orgIndex);
            getEpChatGroups(false);
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_no_data:
                // Starts a pull-to-refresh through the swipe layout, which leads to onRefresh
                // reloading page one.
                btn_no_data.setVisibility(View.GONE);
                swipeToLoadLayout.setRefreshing(true);
                break;
            case R.id.btn_orgTitle:
                // The popup exists only after the organization list has loaded, so taps before
                // then are ignored.
                if (mOrgPopupWindow != null)
                    mOrgPopupWindow.showAsDropDown(tv_companyTitle, 0, 1);
                break;
            case R.id.right_button:
                // Leaving edit mode drops the selection. Entering it shows the delete bar in gray,
                // because nothing is selected yet.
                if (isCurrentEdit) {
                    checkedDetEpChatGroups.clear();
                    rightButton.setText(getString(R.string.edit));
                    addButton.setVisibility(View.VISIBLE);
                    btn_delet.setVisibility(View.GONE);
                } else {
                    rightButton.setText(getString(R.string.cancel));
                    addButton.setVisibility(View.GONE);
                    btn_delet.setBackgroundColor(getResources().getColor(R.color.gray_norma2));
                    btn_delet.setVisibility(View.VISIBLE);
                }
                isCurrentEdit = !isCurrentEdit;
                adapter.setShowCheck(isCurrentEdit);
                adapter.notifyDataSetChanged();
                break;
            case R.id.addButton:
                // Adding needs a selected organization, whose id and name are passed to the detail
                // screen.
                if (epBaseInfo == null)
                    break;
                Intent intent = new Intent(this, ActivityGroupDetail.class);
                intent.putExtra("orgIndex", orgIndex);
                intent.putExtra("orgId", epBaseInfo.getOrgId());
                intent.putExtra("orgName", epBaseInfo.getOrgName());
                startActivityForResult(intent, ADD_GROUP_MANAGER_OR_MANAGER);
                break;
            case R.id.btn_delet:
                // Deleting with an empty selection would send a request with no group ids, so it
                // is skipped.
                if (checkedDetEpChatGroups.size() > 0)
                    deleteChatGroup();
                break;
            default:
                break;
        }
    }

    /**
     * isMove true means the row was unticked. The delete bar turns deep blue while at least one
     * group is ticked and gray otherwise; for example, tick two and untick one, the size is 1 and
     * it stays blue.
     */
    public void onItemClick(boolean isMove, final EpChatGroup epChatGroup) {
        if (isMove) {
            checkedDetEpChatGroups.remove(epChatGroup);
        } else {
            checkedDetEpChatGroups.add(epChatGroup);
        }
        if (checkedDetEpChatGroups.size() > 0) {
            btn_delet.setBackgroundColor(getResources().getColor(R.color.deep_blue));
        } else {
            btn_delet.setBackgroundColor(getResources().getColor(R.color.gray_norma2));
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Opens the detail screen for an existing group. The whole group is passed as Gson JSON in
     * place of the orgId extra, and epBaseInfo must already be set.
     */
    public void modifyGroupList(int position) {
        this.modify_position = position;
        Intent intent = new Intent(this, ActivityGroupDetail.class);
        String json = GsonHelper.getGson().toJson(detEpChatGroups.get(position));
        intent.putExtra("orgIndex", orgIndex);
        intent.putExtra("orgName", epBaseInfo.getOrgName());
        intent.putExtra("epChatGroup", json);
        startActivityForResult(intent, ADD_GROUP_MANAGER_OR_MANAGER);
    }

    private void getMyOrgList() {
        ShowLoading(getString(R.string.please_waitting));
        // Asks for the user's organizations with confirmState=true. An HTTP error opens the exit
        // dialog; a server-side failure dismisses the dialog and shows the message.
        OkHttpUtils.get().url(APIConstant.RENSAREL_HOST + "api/App/Ep/GetUserEPList").addParams("confirmState", "true").build().execute(new StringCallback() {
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
                        ArrayList<EpBaseInfo> list_eps = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<EpBaseInfo>>() {
                        }.getType());
                        list_ep = list_eps;
                        // On success the dialog is left open; it is dismissed later by the first
                        // group-page response.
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

    private void initOrgList() {
        // The permission callback hands back the filtered list, which replaces list_ep before any
        // index is chosen.
        PurviewUtil.getListFromOperateId(this, list_ep, "0EBF9E4A-78FD-4783-8C13-D210E432FDEI", new PurviewJudgeListCallback<EpBaseInfo>() {
            @Override
            public void onGetList(List<EpBaseInfo> list) {
                list_ep = list;
                orgIndex = UserUtil.getNotHideOrgIndex(getActivity(), UserUtil.exchangeEpBaseInfo(list_ep));
                // -1 means no organization passed the filter and the visibility check, so the
                // screen offers only an exit.
                if (orgIndex == -1) {
                    showExitDialog(getString(R.string.no_purview));
                } else {
                    tv_companyTitle.setText(list_ep.get(orgIndex).getOrgName());
                    initOrgListPopupWindow();
                    loadList();
                }
            }
        });
    }

    /**
     * Each popup pick passes its position, an index into list_ep, to onOrgSelected.
     */
    private void initOrgListPopupWindow() {
        mTeamOrgListAdapter = new ListPopupAdapter<EpBaseInfo>(this);
        mOrgPopupWindow = new ListPopupWindow(this, mTeamOrgListAdapter, shadowView);
        mOrgPopupWindow.setOnPopupItemClickListener(new ListPopupWindow.OnPopupItemClickListener() {
            @Override
            public void onItemClick(int position) {
                onOrgSelected(position);
            }
        });
    }

    /**
     * Switching organization drops all loaded rows and any selection, resets to page 1 and reloads
     * with a loading dialog. Edit mode stays as it was.
     */
    private void onOrgSelected(int position) {
        orgIndex = position;
        mTeamOrgListAdapter.setDataAndRefresh(list_ep, orgIndex);
        tv_companyTitle.setText(list_ep.get(orgIndex).getOrgName());
        epBaseInfo = list_ep.get(orgIndex);
        mOrgPopupWindow.dismiss();
        detEpChatGroups.clear();
        checkedDetEpChatGroups.clear();
        adapter.notifyDataSetChanged();
        pageIndex = 1;
        btn_delet.setBackgroundColor(getResources().getColor(R.color.gray_norma2));
        getEpChatGroups(true);
    }

    /**
     * 获取群聊列表
     */
    private void getEpChatGroups(boolean isShowD) {
        // Only an organization switch shows a dialog; refresh and load-more rely on the swipe
        // layout's own indicators.
        if (isShowD)
            ShowLoading(getString(R.string.please_waitting));
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Keywords", "");
            // The body names the organization and the page; with pageIndex 3 and pageSize 20 the
            // server is asked for rows 41 to 60.
            jsonObject.put("OrgId", epBaseInfo.getOrgId());
            jsonObject.put("pageIndex", pageIndex);
            jsonObject.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(APIConstant.GetEpChatGroups).mediaType(MediaType.parse(getString(R.string.media_type))).content(jsonObject.toString()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                dismissDialog();
                swipeToLoadLayout.setRefreshing(false);
                swipeToLoadLayout.setLoadingMore(false);
                ToastUtil.showToastResId(getActivity(), R.string.network_not_activated, Toast.LENGTH_SHORT);
                finish();
            }

            @Override
            public void onResponse(String response) {
                // Both indicators are stopped before parsing, whatever the server reports.
                dismissDialog();
                swipeToLoadLayout.setRefreshing(false);
                swipeToLoadLayout.setLoadingMore(false);
                ResponseUtil.dealResponse(response, new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total) {
                        List<EpChatGroup> mEpChatGroups = GsonHelper.getGson().fromJson(items, new TypeToken<List<EpChatGroup>>() {
                        }.getType());
                        if (mEpChatGroups != null) {
                            // Pages are appended; refresh and organization switch clear the list
                            // first, so page one effectively replaces it.
                            detEpChatGroups.addAll(mEpChatGroups);
                            adapter.notifyDataSetChanged();
                        }
                        // The no-data button appears whenever the combined list is empty,
                        // including after a delete removes every row.
                        if (detEpChatGroups.size() == 0) {
                            btn_no_data.setVisibility(View.VISIBLE);
                        } else {
                            btn_no_data.setVisibility(View.GONE);
                        }
                        // Hands the current page, page size and server total to the swipe layout.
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


    /**
     * Deletes the ticked groups in two independent parts: each Hyphenate group is destroyed on its
     * own background thread, and the server delete is sent without waiting for those threads or
     * checking their results.
     */
    private void deleteChatGroup() {
        ShowLoading(getString(R.string.please_waitting));
        JSONObject jsonObject = new JSONObject();
        JSONArray array = new JSONArray();
        try {
            jsonObject.put("OrgId", epBaseInfo.getOrgId());
            for (int i = 0; i < checkedDetEpChatGroups.size(); i++) {
                // Copied into a final local so the anonymous Runnable can capture it.
                final  String groupId = checkedDetEpChatGroups.get(i).getGroupId();
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            EMClient.getInstance().groupManager().destroyGroup(groupId);    //需异步处理
                        } catch (HyphenateException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
                array.put(checkedDetEpChatGroups.get(i).getGroupId());
            }
            // The server receives the selected organization and the ids of all ticked groups in
            // one request.
            jsonObject.put("GroupIds", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(APIConstant.DeleteChatGroup).mediaType(MediaType.parse(getString(R.string.media_type))).content(jsonObject.toString()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                dismissDialog();
                ToastUtil.showToastResId(getActivity(), R.string.network_not_activated, Toast.LENGTH_SHORT);
                finish();
            }

            @Override
            public void onResponse(String response) {
                dismissDialog();
                ResponseUtil.dealResponseNoItems(response, new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total) {
                        ToastUtil.showToast(getString(R.string.delete_successful));
                        // removeAll matches with equals; the ticked entries are the same objects
                        // taken from this list.
                        detEpChatGroups.removeAll(checkedDetEpChatGroups);
                        adapter.notifyDataSetChanged();
                        checkedDetEpChatGroups.clear();
                        // When nothing is left, edit mode is left and a refresh is started to
                        // reload page one.
                        if (detEpChatGroups.size() == 0) {
                            rightButton.setText(getString(R.string.edit));
                            addButton.setVisibility(View.VISIBLE);
                            btn_delet.setVisibility(View.GONE);
                            isCurrentEdit = false;
                            swipeToLoadLayout.setRefreshing(true);
                        }
                        // The selection is empty now, so the delete bar goes back to gray.
                        btn_delet.setBackgroundColor(getResources().getColor(R.color.gray_norma2));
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
     * 上啦刷新的数据
     */
    @Override
    public void onLoadMore() {
        // With no organization yet there is nothing to page, so the spinner is simply stopped.
        if (epBaseInfo == null) {
            swipeToLoadLayout.setLoadingMore(false);
            return;
        }
        // Moves to the next page before requesting it, and the response is appended to the rows
        // already loaded.
        pageIndex++;
        getEpChatGroups(false);
    }

    /**
     * 下啦刷新的数据
     */
    @Override
    public void onRefresh() {
        // Same guard as load-more: the refresh indicator is stopped and nothing is loaded.
        if (epBaseInfo == null) {
            swipeToLoadLayout.setRefreshing(false);
            return;
        }
        // Starts over from page one. The selection is dropped because the rows it pointed to are
        // being cleared.
        pageIndex = 1;
        checkedDetEpChatGroups.clear();
        detEpChatGroups.clear();
        // In edit mode the delete bar stays visible, so it is grayed to match the now empty
        // selection.
        if (isCurrentEdit) {
            btn_delet.setBackgroundColor(getResources().getColor(R.color.gray_norma2));
        }
        adapter.notifyDataSetChanged();
        getEpChatGroups(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Compares the result code, not the request code, against the constant; on a match edit
        // mode is turned off and a refresh is started to show changes made on the detail screen.
        switch (resultCode) {
            case ADD_GROUP_MANAGER_OR_MANAGER:
                isCurrentEdit = false;
                checkedDetEpChatGroups.clear();
                adapter.setShowCheck(isCurrentEdit);
                rightButton.setText(getString(R.string.edit));
                swipeToLoadLayout.setRefreshing(true);
                break;
            default:
                break;
        }
    }
}
