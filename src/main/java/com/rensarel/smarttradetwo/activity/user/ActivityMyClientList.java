/*
 * Shows a paged list of client purchase records for either the selected enterprise or one given
 * member, filtered by a date tab and by name or phone search text. On start, onCreate reads the
 * intent extras in initViews and then fetches the user's enterprise list; its success path builds
 * the enterprise popup in initOrgList and only then calls loadList, which sets the title and makes
 * the first request. Every reload path (pull-to-refresh, tab change, custom range, enterprise
 * change) follows the same order: hide the empty view, clear userCodePurchases, notify the
 * adapter, set pageIndex to 1 and call GetUserCodePurchase. The request reads the shared filter
 * state OrgId, MemeberId, chosedIndex, startTime, endTime and pageIndex, and its response appends
 * to the list that the adapter displays.
 */
package com.rensarel.smarttradetwo.activity.user;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.adapter.user.MyClientAdapterList;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.register.EpBaseInfo;
import com.rensarel.smarttradetwo.bean.user.UserCodePurchase;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.rensarel.smarttradetwo.widgets.popupwindow.ListPopupAdapter;
import com.rensarel.smarttradetwo.widgets.popupwindow.ListPopupWindow;
import com.rensarel.smarttradetwo.widgets.timepicker.DialogChoseStartAndEndTime;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的客户 列表
 */
public class ActivityMyClientList extends BaseActivity implements
        OnRefreshListener,
        OnLoadMoreListener{
    private EditText edt_search; // 搜索框
    private View shadowView; // 选择部门，展开阴影

    private RelativeLayout btn_orgTitle; // 选择企业
    private TextView tv_companyTitle; // 企业名称
    private TextView tab1, tab2, tab3; // 今日 本月 市场选择时间
    private List<TextView> tabs; // 加到list
    private SwipeToLoadLayout swipeToLoadLayout;
    private ListView swipe_target;
    private TextView btn_no_data; // 没有数据

    private ListPopupWindow mOrgPopupWindow;
    private ListPopupAdapter<EpBaseInfo> mTeamOrgListAdapter;
    private EpBaseInfo epBaseInfo; // 当前选中的企业信息
    private List<EpBaseInfo> list_ep; // 你正在隶属的企业集合
    private int orgIndex = 0; // OrgList被选中的索引
    private DialogChoseStartAndEndTime mDialogChoseStartAndEndTime;  // 市场日期选择
    /**
     * Index of the active date tab: -1 none, 0 today, 1 this month, 2 custom range;
     * GetUserCodePurchase sends it plus one as DateType.
     */
    private int chosedIndex = -1;
    /**
     * Shared with the adapter, so it is cleared and appended in place rather than replaced, and
     * notifyDataSetChanged must follow each change.
     */
    private List<UserCodePurchase> userCodePurchases;
    private MyClientAdapterList adapter;
    /**
     * Holds only the most recent page; its rows are appended to userCodePurchases.
     */
    private List<UserCodePurchase> temporaryDatas; // 单次请求获取的数据
    private int DateType;
    private String startTime, endTime; // 查询起始时间
    private String MemeberId, OrgId; // 会员Id和机构Id(可能为空)

    /**
     * 1-based page number, bumped by onLoadMore and reset to 1 by every reload.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_client);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        initViews();
        getMyOrgList();
    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText("客户列表");
        userCodePurchases = new ArrayList<>();
        tabs = new ArrayList<>();

        // The list parsed from "mEpBaseInfos" is replaced by the server list in getMyOrgList,
        // while orgIndex is kept, so the index must also be valid for the fetched list.
        orgIndex = getIntent().getIntExtra("position", 0);
        String listEpBaseInfo = getIntent().getStringExtra("mEpBaseInfos");
        list_ep = GsonHelper.getGson().fromJson(listEpBaseInfo,
                new TypeToken<ArrayList<EpBaseInfo>>(){}.getType());
        MemeberId = getIntent().getStringExtra("MemeberId");
        OrgId = getIntent().getStringExtra("OrgId");

        edt_search = (EditText) findViewById(R.id.edt_search);
        shadowView = findViewById(R.id.shadowView);

        btn_orgTitle = (RelativeLayout) findViewById(R.id.btn_orgTitle);
        tv_companyTitle = (TextView) findViewById(R.id.tv_companyTitle);
        btn_orgTitle.setOnClickListener(this);

        tab1 = (TextView) findViewById(R.id.tab1); tab1.setOnClickListener(this);
        tab2= (TextView) findViewById(R.id.tab2); tab2.setOnClickListener(this);
        tab3= (TextView) findViewById(R.id.tab3); tab3.setOnClickListener(this);
        tabs.add(tab1);tabs.add(tab2);tabs.add(tab3);

        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        swipe_target = (ListView) findViewById(R.id.swipe_target);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);

        btn_no_data = (TextView) findViewById(R.id.btn_no_data);
        btn_no_data.setOnClickListener(this);

        adapter = new MyClientAdapterList(this, userCodePurchases);
        swipe_target.setAdapter(adapter);
    }

    @Override
    protected void loadList() {
        super.loadList();
        // An empty MemeberId selects the enterprise-wide mode with a switchable enterprise;
        // otherwise the list is locked to one member and the enterprise picker is disabled.
        if (TextUtils.isEmpty(MemeberId)) {
            // 为空,证明是从我的界面跳转而来
            Drawable arrowDown = getResources().getDrawable(R.mipmap.arrow_down_white);
            arrowDown.setBounds(0, 0, arrowDown.getMinimumWidth(), arrowDown.getMinimumHeight());
            tv_companyTitle.setCompoundDrawables(null, null, arrowDown, null); // 改变按钮的drawable
            // mTeamOrgListAdapter exists only after initOrgListPopupWindow, which is why loadList
            // is reached from initOrgList and not from onCreate.
            mTeamOrgListAdapter.setDataAndRefresh(list_ep, orgIndex);
            tv_companyTitle.setText(list_ep.get(orgIndex).getOrgName());
            epBaseInfo = list_ep.get(orgIndex);
            // OrgId from the intent is overwritten here with the chosen enterprise's id, so the
            // first request uses list_ep at orgIndex.
            OrgId = epBaseInfo.getOrgId();
        } else {
            // 不为空,说明是从员工列表跳转而来
            btn_orgTitle.setEnabled(false);
            tv_companyTitle.setEnabled(false);
            tv_companyTitle.setText(getIntent().getStringExtra("FullName") + "的客户");
        }

        edt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The search does not call the request directly; it starts the layout's
                    // refresh, which reaches onRefresh and reloads from page 1 with the current
                    // text. Returning false leaves the key to the default editor handling.
                    swipeToLoadLayout.setRefreshing(true);
                }
                return false;
            }
        });
        GetUserCodePurchase(false);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_orgTitle:// 去选择企业
                if (mOrgPopupWindow != null) {
                    // Null until the enterprise list has loaded, so taps before that do nothing.
                    mOrgPopupWindow.showAsDropDown(tv_companyTitle, 0, 1);
                }
                break;
            case R.id.btn_no_data: // 重新加载
                btn_no_data.setVisibility(View.GONE);
                // Reload goes through the refresh animation and onRefresh, like the search key.
                swipeToLoadLayout.setRefreshing(true);
                break;
            case R.id.tab1: // 今日
                // Choosing a preset clears any custom range, so the request sends empty Start and
                // End and tab3 shows its default label again.
                startTime = "";
                endTime = "";
                tab3.setText(getString(R.string.my_time));
                setTable(0);
                break;
            case R.id.tab2: // 本月
                startTime = "";
                endTime = "";
                tab3.setText(getString(R.string.my_time));
                setTable(1);
                break;
            case R.id.tab3: // 市场选择, 选择一个时间段
                if (mDialogChoseStartAndEndTime == null) {
                    mDialogChoseStartAndEndTime = new DialogChoseStartAndEndTime(this,
                            new DialogChoseStartAndEndTime.GetChoseTime() {
                                @Override
                                public void chosedTime(String mStartTime, String mEndTime) {
                                    // An empty start time changes no filter; tab3 is reset to the
                                    // default label only when no custom range is already active.
                                    if (TextUtils.isEmpty(mStartTime)) {
                                        if (TextUtils.isEmpty(startTime)) {
                                            tab3.setTextColor(getResources().getColor(R.color.gray_normal));
                                            tab3.setText(getString(R.string.my_time));
                                        }
                                    } else {
                                        // setTable(2) greys tabs 0 and 1 and returns without
                                        // touching chosedIndex or reloading, so this callback sets
                                        // index 2 and does the reload itself.
                                        setTable(2);
                                        chosedIndex = 2;
                                        tab3.setTextColor(getResources().getColor(R.color.blue));
                                        // Html.fromHtml renders the separator in grey between the
                                        // blue start and end dates.
                                        tab3.setText(Html.fromHtml(mStartTime +
                                                "<font color=#666667> — </font>" + mEndTime));
                                        startTime = mStartTime;
                                        endTime = mEndTime;

                                        btn_no_data.setVisibility(View.GONE);
                                        userCodePurchases.clear();
                                        adapter.notifyDataSetChanged();
                                        pageIndex = 1;
                                        GetUserCodePurchase(true);
                                    }
                                }
                            }, 0);
                }
                mDialogChoseStartAndEndTime.show();
                break;
        }
    }

    /**
     * tabs的设置
     */
    private void setTable(int position) {
        // For position 0 or 1 the loop greys every other tab and toggles the tapped one: tapping
        // "today" twice sets chosedIndex 0 and then -1, each time reloading page 1.
        for (int i = 0; i < tabs.size(); i++) {
            if (i == position) {
                // 如果点击的是市场选择--退出
                if (position == 2) {
                    return;
                }
                if (chosedIndex == position) {
                    chosedIndex = -1;
                    tabs.get(i).setTextColor(getResources().getColor(R.color.gray_normal));
                } else {
                    chosedIndex = i;
                    tabs.get(i).setTextColor(getResources().getColor(R.color.blue));
                }
                btn_no_data.setVisibility(View.GONE);
                userCodePurchases.clear();
                adapter.notifyDataSetChanged();
                pageIndex = 1;
                GetUserCodePurchase(true);
            } else {
                tabs.get(i).setTextColor(getResources().getColor(R.color.gray_normal));
            }
        }
    }

    /**
     * 1	DateType	是	int	日期类型： 1今天，2 本月，3自定义
     * 2	Start	否	DateTime	开始时间
     * 3	End	否	DateTime	结束时间
     */
    private void GetUserCodePurchase(boolean isShowDialog) {
        // Pull-to-refresh and load-more pass false because the swipe layout shows its own
        // progress.
        if (isShowDialog) {
            ShowLoading(getString(R.string.loading));
        }
        // Example: chosedIndex -1 gives DateType 0, 1 ("this month") gives 2 and 2 (custom) gives
        // 3, matching the codes above for the three tabs.
        DateType = chosedIndex + 1;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("OrgId", OrgId);
            jsonObject.put("MemeberId", MemeberId);
            // The search text is read at request time, so later pages keep whatever filter is
            // typed when they load.
            jsonObject.put("FullNameOrMobile", edt_search.getText().toString().trim());
            jsonObject.put("DateType", DateType);
            jsonObject.put("Start", startTime);
            jsonObject.put("End", endTime);
            jsonObject.put("pageIndex", pageIndex);
            jsonObject.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString()
                .url(APIConstant.GetUserCodePurchase)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // onLoadMore increments pageIndex before requesting, so a failed page 3
                        // returns it to 2 and the next load-more asks for page 3 again. Page 1 is
                        // never decremented.
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                        // Both refresh and load-more indicators are stopped because either gesture
                        // may have started this request.
                        swipeToLoadLayout.setRefreshing(false);
                        swipeToLoadLayout.setLoadingMore(false);
                        dismissDialog();
                    }

                    @Override
                    public void onResponse(String response) {
                        swipeToLoadLayout.setRefreshing(false);
                        swipeToLoadLayout.setLoadingMore(false);
                        dismissDialog();
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                temporaryDatas = GsonHelper.getGson()
                                        .fromJson(items, new TypeToken<List<UserCodePurchase>>() {}.getType());
                                if (temporaryDatas != null && temporaryDatas.size() > 0) {
                                    // Rows are appended, never replaced; refreshing depends on the
                                    // caller having cleared the list first.
                                    userCodePurchases.addAll(temporaryDatas);
                                }
                                // The empty view depends on the whole list, not the last page, so
                                // an empty later page keeps earlier rows visible.
                                if (userCodePurchases.size() == 0) {
                                    btn_no_data.setVisibility(View.VISIBLE);
                                } else {
                                    btn_no_data.setVisibility(View.GONE);
                                }
                                adapter.notifyDataSetChanged();
                                swipeToLoadLayout.closedLoadmore(pageIndex, pageSize, total);
                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                // A server-reported failure shows the exit dialog, while a
                                // transport error in onError only stops the indicators and closes
                                // the loading dialog.
                                showExitDialog(msg);
                            }
                        });
                    }
                });
    }

    /**
     * 获取用户隶属的企业列表
     */
    private void getMyOrgList() {
        // The loading dialog stays up on success; the first GetUserCodePurchase call is made
        // without its own dialog and closes it when its response arrives.
        ShowLoading(getString(R.string.please_waitting));
        OkHttpUtils.get()
                .url(APIConstant.RENSAREL_HOST + "api/App/Ep/GetUserEPList")
                .addParams("confirmState", "true")
                .build()
                .execute(new StringCallback() {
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
                                // This replaces the list from the intent, and initOrgList then
                                // indexes it with orgIndex.
                                list_ep = GsonHelper.getGson().fromJson(items,
                                        new TypeToken<ArrayList<EpBaseInfo>>() {}.getType());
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
        // Must precede loadList, which then fills the popup adapter created in
        // initOrgListPopupWindow.
        tv_companyTitle.setText(list_ep.get(orgIndex).getOrgName());
        initOrgListPopupWindow();
        loadList();
    }

    private void initOrgListPopupWindow() {
        mTeamOrgListAdapter = new ListPopupAdapter<>(this);
        // shadowView is handed to the popup as the dimmed backdrop shown while it is open.
        mOrgPopupWindow = new ListPopupWindow(this, mTeamOrgListAdapter, shadowView);
        // 监听
        mOrgPopupWindow.setOnPopupItemClickListener(new ListPopupWindow.OnPopupItemClickListener() {
            @Override
            public void onItemClick(int position) {
                onOrgSelected(position);
            }
        });
    }

    /**
     * 选中了某个OrgList
     */
    private void onOrgSelected(int position) {
        // The selection index, title, epBaseInfo and OrgId are all updated before the reload so
        // that the request uses the new enterprise.
        orgIndex = position;
        mTeamOrgListAdapter.setDataAndRefresh(list_ep, orgIndex);
        tv_companyTitle.setText(list_ep.get(orgIndex).getOrgName());
        epBaseInfo = list_ep.get(orgIndex);
        OrgId = epBaseInfo.getOrgId();
        mOrgPopupWindow.dismiss();

        btn_no_data.setVisibility(View.GONE);
        userCodePurchases.clear();
        adapter.notifyDataSetChanged();
        pageIndex = 1;
        GetUserCodePurchase(true);
    }

    /**
     * 跳转到详情
     */
    public void toDetailActivity(String userID, String userName) {
        // The detail screen receives the current enterprise and date filter, so it can query the
        // same period and type the list used.
        Intent intent = new Intent(this, ActivityMyClientPersonal.class);
        intent.putExtra("userName", userName);
        intent.putExtra("OrgId", OrgId); // 机构Id
        // The row's user id is passed as the member id under the "userID" key.
        intent.putExtra("userID", userID); // 会员Id
        // DateType is the value from the most recent request, not recomputed from chosedIndex at
        // click time.
        intent.putExtra("DateType", DateType);
        intent.putExtra("startTime", startTime);
        intent.putExtra("endTime", endTime);
        startActivity(intent);
    }

    @Override
    public void onLoadMore() {
        // The page number goes up before the request; a network error rolls it back.
        pageIndex++;
        GetUserCodePurchase(false);
    }

    @Override
    public void onRefresh() {
        // Unlike the other reload paths, this one shows no loading dialog because the pull gesture
        // already shows progress.
        btn_no_data.setVisibility(View.GONE);
        userCodePurchases.clear();
        adapter.notifyDataSetChanged();
        pageIndex = 1;
        GetUserCodePurchase(false);
    }
}
