/*
 * Shows the signed-in user's overtime records for one organization, with pull-to-refresh and
 * paging. onCreate builds the views, then getMyOrgList fetches the user's confirmed organizations
 * and picks the starting one into orgIndex: first the "id" extra, then the remembered selection,
 * else index 0. It then calls loadList, which resets pageIndex and runs GetMyOverTimeList.
 * list_ep, orgIndex and pageIndex are shared by all requests, and the org popup's selection
 * changes orgIndex and reloads. The add button first asks the server how many overtime records are
 * running before it opens the create dialog. SetOverTimeSetToEnd and EditOverTime change a single
 * record and then reload page 1.
 */
package com.rensarel.smarttradetwo.activity.overtime_attendance;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.user.ActivityWebInstruction;
import com.rensarel.smarttradetwo.adapter.overtime_attendance.AdapterActivityOverTimeAttendance;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.overtime_attendance.UserOverTimeListInfo;
import com.rensarel.smarttradetwo.bean.team.EPBase;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.DialogUtil;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.StringHelper;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.UserUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.rensarel.smarttradetwo.widgets.dialog.DialogOvertimeAttendance;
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
 * 我的加班
 */

public class ActivityMyOverTimeAttendance extends BaseActivity implements OnLoadMoreListener, OnRefreshListener  {
    /**
     * Shows the selected organization's name and is the anchor the org popup drops down from.
     */
    public TextView tv_orgTitle;
    private View btn_orgTitle, shadowView;
    private ListView mListView;
    private SwipeToLoadLayout swipeToLoadLayout;
    /**
     * Built in initOrgListPopupWindow only after the org list response arrives, so it does not
     * exist before that callback has run.
     */
    private ListPopupWindow mOrgPopupWindow;// 机构弹框列表
    /**
     * Filled from the GetUserEPList response. Every request indexes it with orgIndex to get the
     * OrgId it sends.
     */
    private List<EPBase> list_ep = null;
    private ListPopupAdapter<EPBase> adapter;// 机构数据适配器
    /**
     * Position in list_ep of the selected organization. It starts at 0, so the first organization
     * is used when no match is found.
     */
    private int orgIndex = 0;
    /**
     * Optional "id" extra. In getMyOrgList it is compared against EPBase.getId(), not getOrgId().
     */
    private String orgId="";
    /**
     * One-based page number. loadList and onRefresh reset it to 1, onLoadMore adds 1 before
     * requesting, and it is sent to the server and passed to the adapter.
     */
    private int pageIndex = 1;
    private final int pageSize = 10;
    private AdapterActivityOverTimeAttendance mAdapter = null;
    /**
     * Only delegates to super, so orgIndex and pageIndex are not written to the bundle.
     */
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_overtime_attendance);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        orgId=getIntent().getStringExtra("id");
        // Must run before getMyOrgList, because that request's callbacks write to tv_orgTitle and,
        // through loadList, to swipeToLoadLayout and mListView.
        initViews();
        getMyOrgList();
    }

    protected void initViews() {
        super.initViews();
        title.setText(getString(R.string.my_overtime_attendance));
        left_rightButton.setBackgroundResource(R.mipmap.img_instructions);
        rightButton.setBackgroundResource(R.mipmap.img_add_overtime_attendance);
        btn_orgTitle = findViewById(R.id.btn_orgTitle);
        btn_orgTitle.setOnClickListener(this);
        tv_orgTitle = (TextView) findViewById(R.id.tv_orgTitle);
        shadowView = findViewById(R.id.shadowView);
        this.swipeToLoadLayout = ((SwipeToLoadLayout)findViewById(R.id.swipeToLoadLayout));
        this.mListView = ((ListView)findViewById(R.id.swipe_target));
        this.swipeToLoadLayout.setOnRefreshListener(this);
        this.swipeToLoadLayout.setOnLoadMoreListener(this);
        // The adapter starts with no data; rows arrive through setDatas in GetMyOverTimeList.
        mAdapter = new AdapterActivityOverTimeAttendance(getActivity(), null, R.layout.item_overtime_attendance, true);
        mListView.setAdapter(mAdapter);
        // One Intent is reused for every row click; its class and extras are overwritten on each
        // click before it is started.
        final Intent intent=new Intent();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the location-history screen for the tapped record, passing its id and its
                // begin and end times as "startDate" and "endDate".
                UserOverTimeListInfo userOverTimeListInfo = (UserOverTimeListInfo) mAdapter.getItem(position);
                intent.setClass(getActivity(), ActivityOverTimeHistoryLocation.class);
                intent.putExtra("id",userOverTimeListInfo.getId());
                intent.putExtra("startDate", userOverTimeListInfo.getBeginTime());
                intent.putExtra("endDate", userOverTimeListInfo.getEndTime());
                startActivity(intent);
            }
        });
    }

    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rightButton:
                // The add button does not open the create dialog directly; GetRuningOverTimeCount
                // decides which dialog to show.
                GetRuningOverTimeCount();
                break;
            case R.id.left_rightButton:
                // Opens the instruction web page, with its URL built from the host constant plus a
                // fixed path.
                startActivity(new Intent(getActivity(), ActivityWebInstruction.class).putExtra("url", APIConstant.RENSAREL_HOST + "AppWeb/Home/OverTimeInstruction").putExtra("title", getString(R.string.overtime_instruction)));
                break;
            case R.id.btn_orgTitle:
                if (isEmpty(list_ep))
                    return;
                if (orgIndex == -1)
                    return;
                if (!swipeToLoadLayout.isRefreshing()) {
                    mOrgPopupWindow.showAsDropDown(tv_orgTitle, 0, 1);
                    shadowView.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Back first tries to close a time picker held by the adapter. The activity handles back
     * normally only if the adapter is null or dismissTimePicker returns false.
     */
    public void onBackPressed() {
        if (mAdapter == null || !this.mAdapter.dismissTimePicker())
            super.onBackPressed();
    }

    protected void loadList() {
        super.loadList();
        // Unlike onRefresh, which relies on the swipe layout's own indicator, a full reload shows
        // the blocking loading dialog.
        ShowLoading(R.string.please_waitting);
        pageIndex = 1;
        GetMyOverTimeList();
    }

    public void onRefresh() {
        pageIndex = 1;
        GetMyOverTimeList();
    }

    public void onLoadMore() {
        // Moves to the next page before requesting it, e.g. from page 2 to page 3.
        pageIndex++;
        GetMyOverTimeList();
    }


    /**
     * 获取所有组织机构列表获取组织信息
     */
    public void getMyOrgList() {
        ShowLoading(getString(R.string.please_waitting));
        // Asks for the user's organization list, restricted by confirmState=true.
        OkHttpUtils.get().url(APIConstant.RENSAREL_HOST + "api/App/Ep/GetUserEPList")
                .addParams("confirmState", "true")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissDialog();
                        // If the org list cannot be fetched there is nothing to show, so the
                        // failure goes to showExitDialog.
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
                                // With no organizations the title shows the no_org text and the
                                // popup is built with empty data, but loadList is not called, so
                                // the list stays empty.
                                if (list_ep == null || list_ep.size() == 0) {
                                    tv_orgTitle.setText(getString(R.string.no_org));
                                    initOrgListPopupWindow();
                                    return;
                                }
                                //处理跳转过来需要显示的机构
                                if(!TextUtils.isEmpty(orgId)){
                                    // An "id" passed by the caller wins over the remembered
                                    // selection. The loop has no break, so the last match wins;
                                    // with no match orgIndex stays at 0.
                                    for (int i=0;i<list_ep.size();i++){
                                        if(list_ep.get(i).getId().equals(orgId)){
                                            orgIndex=i;
                                        }
                                    }
                                }else {
                                    // Otherwise the organization saved through UserUtil is matched
                                    // by getOrgId(), and the first match is taken.
                                    final EPBase selectEP = UserUtil.getSelectOrg(getActivity());
                                    if (selectEP != null) {
                                        int j = 0;
                                        for (EPBase org : list_ep) {
                                            if (org.getOrgId().equals(selectEP.getOrgId())) {
                                                orgIndex = j;
                                                break;
                                            }
                                            j++;
                                        }
                                    } else {
                                        // With nothing saved yet, the current organization (index
                                        // 0 on first load) becomes the stored selection.
                                        UserUtil.putSelectOrg(getActivity(), list_ep.get(orgIndex));
                                    }
                                }
                                // The title, the popup highlight and the first page load all use
                                // the same orgIndex chosen above.
                                tv_orgTitle.setText(list_ep.get(orgIndex).getOrgName());
                                initOrgListPopupWindow();
                                loadList();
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
     * Creates a fresh adapter and popup each time it is called, highlights orgIndex, and hands
     * shadowView to the popup along with the adapter.
     */
    private void initOrgListPopupWindow() {
        adapter = new ListPopupAdapter<>(this);
        adapter.setDataAndRefresh(list_ep, orgIndex);
        mOrgPopupWindow = new ListPopupWindow(this, adapter, shadowView);
        mOrgPopupWindow.setOnPopupItemClickListener(new ListPopupWindow.OnPopupItemClickListener() {
            public void onItemClick(int position) {
                onOrgSelected(position);
            }
        });
    }

    /**
     * 当组织机构被选择时回调
     */
    private void onOrgSelected(int position) {
        // Updates the index, the highlight and the title, closes the popup, then reloads from page
        // 1 with the loading dialog.
        this.orgIndex = position;
        adapter.setDataAndRefresh(list_ep, this.orgIndex);
        tv_orgTitle.setText(list_ep.get(this.orgIndex).getOrgName());
        mOrgPopupWindow.dismiss();
        loadList();
    }

    /**
     * Reusable buffer for the "users" array. It is cleared on each request, so only the current
     * user's id is sent.
     */
    ArrayList<String> list_users = new ArrayList<String>();

    private void GetMyOverTimeList() {
        // With no organizations there is nothing to request, so both swipe indicators are stopped
        // here; otherwise a pull gesture would leave them running.
        if (isEmpty(list_ep)) {
            swipeToLoadLayout.setRefreshing(false);
            swipeToLoadLayout.setLoadingMore(false);
            return;
        }
        // The body holds users (the current user only), OrgId of the selected org, OnlyRun false,
        // pageIndex and pageSize. Example: the second load-more after a refresh sends pageIndex 3
        // and pageSize 10.
        JSONObject jsonObject = new JSONObject();
        try {
            list_users.clear();
            list_users.add(UserUtil.getUser(getActivity()).getUserId());
            JSONArray jsonArray = new JSONArray(list_users);
            jsonObject.put("users", jsonArray);
            jsonObject.put("OrgId", list_ep.get(orgIndex).getOrgId());
            jsonObject.put("OnlyRun", false);
            jsonObject.put("pageIndex", pageIndex);
            jsonObject.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString()
                .url(APIConstant.GetMyOverTimeList)
                .content(jsonObject.toString())
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // Callbacks can arrive after the user leaves, so UI work is skipped once
                        // the activity is finishing.
                        if (!isFinishing()) {
                            dismissDialog();
                            swipeToLoadLayout.setRefreshing(false);
                            swipeToLoadLayout.setLoadingMore(false);
                            showExitDialog(e.toString());
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        if (!isFinishing()) {
                            dismissDialog();
                            // Both indicators are stopped whichever gesture started the request,
                            // before the body is checked.
                            swipeToLoadLayout.setRefreshing(false);
                            swipeToLoadLayout.setLoadingMore(false);
                            ResponseUtil.dealResponse(response, new DealCallBacks() {
                                @Override
                                public void onSuccess(String items, int total) {
                                    ArrayList<UserOverTimeListInfo> list_UserOverTimeListInfos = GsonHelper.getGson().fromJson(
                                            items, new TypeToken<ArrayList<UserOverTimeListInfo>>() {
                                            }.getType());
                                    // The page number is passed together with the items so the
                                    // adapter gets both.
                                    mAdapter.setDatas(pageIndex, list_UserOverTimeListInfos);
                                    // The swipe layout receives the page number, the page size and
                                    // the server's total count.
                                    swipeToLoadLayout.closedLoadmore(pageIndex, pageSize, total);
                                    setEmptyView(mListView, "0", (ViewGroup) swipeToLoadLayout.getParent());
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

    /**
     * Ends one overtime record with a GET whose URL ends in the record id. Any response body,
     * without a ResponseUtil check, triggers onRefresh; a network error only shows a toast with
     * the exception text.
     */
    public void SetOverTimeSetToEnd(UserOverTimeListInfo userOverTimeListInfo) {
        ShowLoading(getString(R.string.ending));
        OkHttpUtils.get().url(APIConstant.SetOverTimeSetToEnd + userOverTimeListInfo.getId())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        if (!isFinishing()) {
                            dismissDialog();
                            ToastUtil.showToastMessageString(getActivity(), e.toString(), Toast.LENGTH_SHORT);
                        }
                    }
                    @Override
                    public void onResponse(String response) {
                        if (!isFinishing()) {
                            dismissDialog();
                            onRefresh();
                        }
                    }
                });
    }

    /*
* 请求进行中的加班的个数
*/
    private void GetRuningOverTimeCount() {
        // Needs a selected organization to ask about, so it does nothing until the org list is
        // loaded.
        if (isEmpty(list_ep))
            return;
        ShowLoading(R.string.please_waitting);
        // Asks how many overtime records are still running for the selected organization.
        OkHttpUtils.get().url(APIConstant.GetRuningOverTimeCount)
                .addParams("orgId", list_ep.get(orgIndex).getOrgId())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        if (!isFinishing()) {
                            dismissDialog();
                            ToastUtil.showToast(R.string.http_failure);
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        if (!isFinishing()) {
                            dismissDialog();
                            ResponseUtil.dealResponse(response, new DealCallBacks() {
                                @Override
                                public void onSuccess(String items, int total) {
                                    // An unparseable count becomes -1, which falls into the
                                    // non-zero branch below.
                                    int count = StringHelper.parseToInt(items, -1);
                                    // With no running overtime the create dialog opens for the
                                    // current org, and a successful creation reloads the list from
                                    // page 1.
                                    if (count == 0)
                                        new DialogOvertimeAttendance(getActivity(), list_ep.get(orgIndex).getOrgId())
                                                .setOnSuccessListener(new DialogOvertimeAttendance.OnSuccessListener() {
                                                    @Override
                                                    public void onSuccess(String items) {
                                                        loadList();
                                                    }
                                                }).show();
                                    else {
                                        //获得最新一条加班记录，判断结束状态
                                        if (!mAdapter.getList_UserOverTimeListInfo().get(0).isEnd()) {
                                            // For a non-zero count the first row of the adapter's
                                            // list, the newest record, is checked. If it is not
                                            // ended, an informational one-button prompt is shown
                                            // whose ok and cancel do nothing; if it is ended,
                                            // nothing happens.
                                            DialogUtil.getOneButtonShowGeneralDialog(getActivity(), 0.8f, getString(R.string.prompt),
                                                    getString(R.string.add_overtime_attendance_prompt),
                                                    getString(R.string.know), new DialogUtil.DialogCallBack() {
                                                        @Override
                                                        public void ok() {

                                                        }

                                                        @Override
                                                        public void cancel() {

                                                        }
                                                    });
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(int error, String msg) {
                                    ToastUtil.showToast(msg);
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Saves a record's EndTime with an empty Remark by posting to the EditOverTime URL plus the
     * record id.
     */
    public void EditOverTime(UserOverTimeListInfo userOverTimeListInfo) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("EndTime", userOverTimeListInfo.getEndTime());
            jsonObject.put("Remark", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ShowLoading(R.string.please_waitting);
        OkHttpUtils.postString()
                .url(APIConstant.EditOverTime + userOverTimeListInfo.getId())
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        if (!isFinishing()) {
                            dismissDialog();
                            ToastUtil.showToastMessageString(getActivity(), e.toString(), Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        if (!isFinishing()) {
                            dismissDialog();
                            // Unlike SetOverTimeSetToEnd, the body is checked here: only success
                            // refreshes from page 1, and a failure shows the server message as a
                            // toast.
                            ResponseUtil.dealResponse(response, new DealCallBacks() {
                                        @Override
                                        public void onSuccess(String items, int total) {
                                            onRefresh();
                                        }

                                        @Override
                                        public void onFailure(int error, String msg) {
                                            ToastUtil.showToastMessageString(getActivity(), msg, Toast.LENGTH_SHORT);
                                        }
                                    }
                            );
                        }
                    }
                });
    }
}
