/*
 * Shows one tab of the team screen inside ActivityTeamManage. With position 0 in the arguments it
 * lists the organisation's departments; with position 1 it shows a paged, sortable staff list that
 * can be filtered by department and city through the activity's shared right-hand drawer. Nothing
 * loads until setOrgInfo supplies the organisation. After that, loadList puts the main
 * SwipeToLoadLayout into refreshing, and onRefresh, the listener for both the main and drawer
 * layouts, decides which request to run. The selected filters, sort header, direction and search
 * keyword are kept in fields that GetMyStaffList combines into one JSON request, and taps on rows
 * either open a department, switch organisation or start a chat.
 */
package com.rensarel.smarttradetwo.activity.team;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.reflect.TypeToken;
import com.rensarel.hx.db.Ease.HXHelper;
import com.rensarel.hx.ui.ChatActivity;
import com.rensarel.hx.ui.HuanxinLoginHelper;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.adapter.team.DepartMenuInfoAdapter;
import com.rensarel.smarttradetwo.adapter.team.DepartUserInfoAdapter;
import com.rensarel.smarttradetwo.adapter.team.RightChooseAdapter;
import com.rensarel.smarttradetwo.adapter.team.RightCityAdapter;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.base.BaseFragment;
import com.rensarel.smarttradetwo.bean.team.CityByOrgId;
import com.rensarel.smarttradetwo.bean.team.Department;
import com.rensarel.smarttradetwo.bean.team.DepartmentUser;
import com.rensarel.smarttradetwo.bean.team.EPBase;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.DensityUtil;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.SoftKeyboardUtil;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.UserUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.rensarel.smarttradetwo.utils.purview.PurviewResult;
import com.rensarel.smarttradetwo.widgets.AlertDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the refresh and load-more listener for its own list and, on the staff tab, for the
 * drawer list too; views are also handed this as their click listener, so clicks arrive in
 * onClick, which passes them to the inherited handler first.
 */
public class FragmentTeamManage extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {

    /**
     * Borrowed from the host activity in initViews; the four sort headers below exist only on the
     * staff tab, so header clicks and getOrderColumn depend on pos being 1.
     */
    private DrawerLayout drawerLayout;
    private View bottomView;
    private CheckedTextView ctv_name, ctv_city, ctv_job, ctv_department;
    private EditText edt_search;

    /**
     * position 当前碎片位置
     */
    public static final String FRAGMENT_TAG = "position";
    /**
     * Tab index read from the FRAGMENT_TAG argument: 0 is the department menu, 1 the staff list.
     * It stays -1 without arguments, and then initViews sets no adapter and onRefresh fetches
     * nothing.
     */
    private int pos = -1;
    SwipeToLoadLayout swipeToLoadLayout;
    private ListView mListView;
    private DepartMenuInfoAdapter dpmAdapter;
    private DepartUserInfoAdapter userAdapter;
    /**
     * 1-based page of the staff list. onRefresh resets it to 1 and onLoadMore increments it before
     * fetching, so after two load-mores the request asks for page 3 of PageSize 10 rows.
     */
    private int PageIndex = 1;

    private final int PageSize = 10;
    private EPBase orgInfo;
    private PurviewResult purviewResult;
    /**
     * Direction for the checked sort header; onClick decides when it flips and getOrderColumn
     * turns it into a column code.
     */
    private boolean isDesc;
    /**
     * Keyword set by onSearch, sent as keywords by GetMyDepartmentsList and as QueryString by
     * GetMyStaffList; while it is null the JSON put leaves QueryString out of the staff request.
     */
    private String key;
    /**
     * 侧滑listView
     */
    private ListView rightListView;
    /**
     * 侧滑布局
     */
    private SwipeToLoadLayout rightSwipeToLoadLayout;
    /**
     * 侧滑部门adapter
     */
    private RightChooseAdapter<Department> rightDpmAdapter;
    /**
     * 侧滑部门集合
     */
    private ArrayList<Department> list_department;
    /**
     * 侧滑城市adapter
     */
    private RightCityAdapter rightCityAdapter;
    /**
     * 侧滑城市集合
     */
    private ArrayList<CityByOrgId> list_city;
    /**
     * Search row in the drawer, shown for the department filter and hidden for the city filter.
     */
    private View view_search;
    /*** 打开侧滑 的类型 **/
    private int mOpenType;
    /**
     * Values of mOpenType, which tells onRefresh, the reset button and the confirm button whether
     * the shared drawer currently holds departments or cities.
     */
    private final int OPEN_TYPE_DEPARTMENT = 1;
    private final int OPEN_TYPE_CITY = 2;

    /**
     * Department filter sent as DepartIds; replaced by commitDepartment and emptied by the reset
     * button.
     */
    private List<Department> departments;
    /**
     * City filter sent as Citys; replaced by commitCity and emptied by the reset button.
     */
    private List<String> citys;

    /**
     * The arguments are expected to carry the tab index under FRAGMENT_TAG.
     */
    public static FragmentTeamManage newInstance(Bundle args) {
        FragmentTeamManage f = new FragmentTeamManage();
        f.setArguments(args);
        return f;
    }


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Read before inflating because initViews branches on pos.
            pos = bundle.getInt(FRAGMENT_TAG, -1);
        }
        fragmentView = inflater.inflate(R.layout.fragment_team_manage, container, false);
        initViews();
        return fragmentView;
    }

    @Override
    public boolean getUserVisibleHint() {
        return super.getUserVisibleHint();
    }

    @Override
    public void onActivityCreated(Bundle saveInstanceState) {
        super.onActivityCreated(saveInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle saveInstanceState) {
    }

    @Override
    protected void initViews() {
        super.initViews();
        swipeToLoadLayout = (SwipeToLoadLayout) fragmentView.findViewById(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setOnRefreshListener(this);
        mListView = (ListView) fragmentView.findViewById(R.id.swipe_target);
        // The bottom bar, drawer and drawer contents belong to the activity and are shared by both
        // tabs, so the host must be ActivityTeamManage, and only the staff tab attaches listeners
        // to the drawer views.
        bottomView = ((ActivityTeamManage) getActivity()).bottomView;
        drawerLayout = ((ActivityTeamManage) getActivity()).drawerLayout;
        View drawRight = ((ActivityTeamManage) getActivity()).drawerRight;
        TextView tv_reset = (TextView) drawRight.findViewById(R.id.tv_reset);
        TextView tv_commit = (TextView) drawRight.findViewById(R.id.tv_commit);
        view_search = drawRight.findViewById(R.id.view_search);
        edt_search = (EditText) drawRight.findViewById(R.id.edt_search);
        rightSwipeToLoadLayout = (SwipeToLoadLayout) drawRight.findViewById(R.id.swipeToLoadLayout);
        rightListView = (ListView) drawRight.findViewById(R.id.swipe_target);

        departments = new ArrayList<>();
        citys = new ArrayList<>();
        //用于屏蔽右滑选择部门，默认关闭
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        if (pos == 1) {
            View topView = fragmentView.findViewById(R.id.topView);
            topView.setVisibility(View.VISIBLE);
            View line = fragmentView.findViewById(R.id.line);
            line.setVisibility(View.VISIBLE);
            ctv_name = (CheckedTextView) fragmentView.findViewById(R.id.ctv_name);
            ctv_city = (CheckedTextView) fragmentView.findViewById(R.id.ctv_city);
            ctv_job = (CheckedTextView) fragmentView.findViewById(R.id.ctv_job);
            ctv_department = (CheckedTextView) fragmentView.findViewById(R.id.ctv_department);

            ctv_name.setOnClickListener(this);
            ctv_city.setOnClickListener(this);
            ctv_job.setOnClickListener(this);
            ctv_department.setOnClickListener(this);

            TextView tv_Depart = (TextView) bottomView.findViewById(R.id.tv_department_filter);
            TextView tv_City = (TextView) bottomView.findViewById(R.id.tv_city_filter);
            tv_Depart.setOnClickListener(this);
            tv_City.setOnClickListener(this);


            tv_reset.setOnClickListener(this);
            tv_commit.setOnClickListener(this);

            // Enter runs the drawer search and hides the keyboard; returning false leaves the key
            // to its default handling, and the listener sees both key down and key up.
            edt_search.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_ENTER) {
                        onRightSearch(edt_search.getText().toString().trim());
                        SoftKeyboardUtil.closeKeyboard(edt_search);
                    }
                    return false;
                }
            });
            // Typing filters the loaded department tree as well, on every change of the text.
            edt_search.addTextChangedListener(searchListener);
            edt_search.setHint(getString(R.string.department_name_hint));

            // The drawer layout shares this refresh listener; onRefresh tells the two apart by
            // which layout is refreshing.
            rightSwipeToLoadLayout.setOnRefreshListener(this);
            // Only the staff tab pages, so only it gets load-more.
            swipeToLoadLayout.setLoadMoreEnabled(true);
            swipeToLoadLayout.setOnLoadMoreListener(this);

            rightDpmAdapter = new RightChooseAdapter<>(getActivity(), RightChooseAdapter.TYPE_MULTI_SELECT);
            rightCityAdapter = new RightCityAdapter(getActivity());
            userAdapter = new DepartUserInfoAdapter((ActivityTeamManage) getActivity());
            mListView.setAdapter(userAdapter);
            mListView.setSelector(R.color.transparent);
        }

        if (pos == 0) {
            // The department tab has a single unpaged request, so load-more stays off.
            swipeToLoadLayout.setLoadMoreEnabled(false);
            dpmAdapter = new DepartMenuInfoAdapter((ActivityTeamManage) getActivity());
            mListView.setAdapter(dpmAdapter);
            mListView.setSelector(R.drawable.listview_selector);
        }
        // One listener serves both tabs and branches on pos.
        mListView.setOnItemClickListener(onItemClickListener);
        swipeToLoadLayout.setmAutoLoading(mListView);
    }

    @Override
    protected void loadList() {
        // Only switches the main layout into refreshing; the request itself runs from onRefresh.
        // Skipped while the fragment is not attached, as its views are then not usable.
        if (isAdded()) {
            swipeToLoadLayout.setRefreshing(true);
        }
    }

    @Override
    public void onRefresh() {
        // Both layouts and the activity can call in after the fragment has lost its activity;
        // there is nothing to update then.
        if (getActivity() == null) {
            return;
        }

        // Both lists call this, and the activity on a result: it is the drawer list's refresh only
        // while that list refreshes and the main list doesn't (确定 and 重置 reload the main list
        // while the closing drawer still counts as open).
        if (rightSwipeToLoadLayout.isRefreshing() && !swipeToLoadLayout.isRefreshing()) {
            // mOpenType was set by the filter button that opened the drawer.
            if (mOpenType == OPEN_TYPE_DEPARTMENT) {
                // The drawer's search box is emptied before the department tree is fetched again,
                // which also makes the text watcher re-run the search with an empty key.
                edt_search.setText("");
                getDepartmentList();
            } else if (mOpenType == OPEN_TYPE_CITY) {
                getCityList();
            }
        } else {
            // The organisation comes from setOrgInfo; before that call a refresh has nothing to
            // query.
            if (orgInfo == null) {
                return;
            }

            switch (pos) {
                case 0:
                    GetMyDepartmentsList();
                    break;
                case 1:
                    // Any reload of the staff list restarts paging from the first page.
                    PageIndex = 1;
                    GetMyStaffList();
                    break;
            }
        }
    }

    @Override
    public void onLoadMore() {
        // The page is raised before the request, and GetMyStaffList appends rather than replaces
        // whenever PageIndex is above 1.
        PageIndex++;
        GetMyStaffList();
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            switch (pos) {
                case 0:
                    // On the menu tab list_department is the sorted list from
                    // GetMyDepartmentsList, the same list given to dpmAdapter, so the row position
                    // indexes it directly.
                    Department department = list_department.get(position);
                    // Type 4 entries point at another organisation through getRelationOrgId. The
                    // server is asked whether the current user belongs to it, and only on success
                    // does the activity switch to it; a failure shows a dialog naming the entry.
                    // Any other type opens as a sub-department in the activity.
                    if (department.getDeptType() == 4) {
                        ShowLoading(getString(R.string.please_waitting));
                        //展开orgInfo
                        OkHttpUtils.get()
                                .url(APIConstant.RENSAREL_HOST + "api/App/EpUser/CheckUserEp")
                                .addParams("orgId", department.getRelationOrgId())
                                .build()
                                .execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e) {
                                        dismissDialog();
                                        ToastUtil.showToast(R.string.http_failure);
                                    }

                                    @Override
                                    public void onResponse(String response) {
                                        dismissDialog();
                                        ResponseUtil.dealResponseNoItems(response, new DealCallBacks() {
                                            @Override
                                            public void onSuccess(String items, int total) {
                                                ((ActivityTeamManage) getActivity()).selectOrg(department.getRelationOrgId());
                                            }

                                            @Override
                                            public void onFailure(int error, String msg) {
                                                (new AlertDialog(getActivity()).builder()
                                                        .setTitle(getString(R.string.can_not_visit), R.style.font16_red)
                                                        .setMsg(getString(R.string.is_not_staff_pre)
                                                                + department.getName()
                                                                + getString(R.string.is_not_staff_let))
                                                        .setCancelable(true))
                                                        .show();
                                            }
                                        });
                                    }
                                });
                    } else {
                        ((ActivityTeamManage) getActivity()).enterDepartment(department);
                    }
                    break;
                case 1:
                    // Positions at or past the adapter count belong to the blank footer that
                    // GetMyStaffList adds, so taps on it are ignored.
                    if (position < userAdapter.getCount()) {
                        final DepartmentUser user = userAdapter.getItem(position);
                        // No chat for a null row, for the signed-in user themselves, or for
                        // members who are unconfirmed, disabled, or whose activation status is not
                        // 1.
                        if (user == null ||
                                user.getUserId().equals(UserUtil.getUser(getActivity()).getUserId()) ||
                                !user.isConfirmState() ||
                                user.isDisable() ||
                                user.getActivationStatus() != 1) {
                            return;
                        }
                        // The chat is keyed by the member's getEasemobUserName value; the shown
                        // name prefers the nickname and falls back to the full name when the
                        // nickname is null or empty.
                        final String username = user.getEasemobUserName();
                        String linkName;
                        if (!TextUtils.isEmpty(user.getNickName())) {
                            linkName = user.getNickName();
                        } else {
                            linkName = user.getFullName();
                        }
                        final Intent intent = new Intent(getActivity(), ChatActivity.class);
                        intent.putExtra("isHideDeleFriend", true);
                        intent.putExtra("nickName", linkName);
                        intent.putExtra("userId", username);
                        intent.putExtra("orgid", orgInfo.getOrgId());
                        intent.putExtra("chatType", 1);
                        intent.putExtra("isSupportTel", true);
                        intent.putExtra("phone", user.getMobilePhone());
                        // The contact's name and face URL are saved before branching, so both the
                        // direct path and the post-login path start the chat with them already
                        // stored.
                        HXHelper.getInstance().saveTemporaryChat(username, linkName, user.getFaceUrl());
                        // Without a logged-in chat session, login runs first behind a loading
                        // dialog and the chat opens from its completion callback.
                        if (HXHelper.getInstance().isLoggedIn()) {
                            startActivity(intent);
                        } else {
                            ShowLoading(getString(R.string.Is_landing));
                            HuanxinLoginHelper hx = new HuanxinLoginHelper(getActivity());
                            hx.login(new HuanxinLoginHelper.closeDialog() {
                                @Override
                                public void closeMyDialog() {
                                    dismissDialog();
                                    startActivity(intent);
                                }
                            });
                        }
                    }
                    break;
            }

        }
    };

    @Override
    public void onClick(View v) {
        // The inherited handler sees every click first. All sort headers and both filter buttons
        // are ignored while the main list refreshes or before an organisation is set.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ctv_name:
                if (swipeToLoadLayout.isRefreshing() || orgInfo == null) {
                    return;
                }
                // isDesc flips only when the tapped header was already checked; tapping a
                // different header starts ascending. Example: name checked ascending, tap name
                // gives descending, tap name again gives ascending, then tap city gives city
                // ascending.
                isDesc = ctv_name.isChecked() && !isDesc;
                ctv_name.setChecked(true);
                ctv_city.setChecked(false);
                ctv_job.setChecked(false);
                ctv_department.setChecked(false);
                loadList();
                break;

            case R.id.ctv_city:
                if (swipeToLoadLayout.isRefreshing() || orgInfo == null) {
                    return;
                }
                // Same toggle rule as the name header, with city becoming the only checked header.
                isDesc = ctv_city.isChecked() && !isDesc;
                ctv_name.setChecked(false);
                ctv_city.setChecked(true);
                ctv_job.setChecked(false);
                ctv_department.setChecked(false);
                loadList();
                break;
            case R.id.ctv_job:
                if (swipeToLoadLayout.isRefreshing() || orgInfo == null) {
                    return;
                }
                // Same toggle rule, with job as the only checked header.
                isDesc = ctv_job.isChecked() && !isDesc;
                ctv_name.setChecked(false);
                ctv_city.setChecked(false);
                ctv_job.setChecked(true);
                ctv_department.setChecked(false);
                loadList();
                break;
            case R.id.ctv_department:
                if (swipeToLoadLayout.isRefreshing() || orgInfo == null) {
                    return;
                }
                // Same toggle rule, with department as the only checked header.
                isDesc = ctv_department.isChecked() && !isDesc;
                ctv_name.setChecked(false);
                ctv_city.setChecked(false);
                ctv_job.setChecked(false);
                ctv_department.setChecked(true);
                loadList();
                break;
            case R.id.tv_department_filter:
                if (swipeToLoadLayout.isRefreshing() || orgInfo == null) {
                    return;
                }
                // Without a loaded department tree, setting the drawer layout refreshing sends
                // onRefresh into its drawer branch to fetch it; a loaded tree is reused as it is,
                // selections included.
                if (list_department == null || list_department.size() <= 0 || rightDpmAdapter == null) {
                    rightSwipeToLoadLayout.setRefreshing(true);
                }
                rightListView.setAdapter(rightDpmAdapter);
                // Set before the drawer opens because the later drawer refresh, reset and confirm
                // all branch on it.
                mOpenType = OPEN_TYPE_DEPARTMENT;
                drawerLayout.openDrawer(Gravity.END);
                view_search.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_city_filter:
                if (swipeToLoadLayout.isRefreshing() || orgInfo == null) {
                    return;
                }
                // Same as for departments: the city list is fetched through a drawer refresh only
                // when none is loaded yet.
                if (list_city == null || list_city.size() <= 0 || rightCityAdapter == null) {
                    rightSwipeToLoadLayout.setRefreshing(true);
                }
                rightListView.setAdapter(rightCityAdapter);
                mOpenType = OPEN_TYPE_CITY;
                drawerLayout.openDrawer(Gravity.END);
                // The city list has no search, so the search row is hidden.
                view_search.setVisibility(View.GONE);
                break;
            case R.id.tv_reset:
                // Reset clears the selections shown in the drawer and the stored filter of the
                // open type, closes the drawer, then reloads the staff list from page 1.
                if (mOpenType == OPEN_TYPE_DEPARTMENT) {
                    resetDepartment(rightDpmAdapter.getData());
                    rightDpmAdapter.notifyDataSetChanged();
                    drawerLayout.closeDrawers();
                    departments = new ArrayList<>();
                    loadList();
                } else if (mOpenType == OPEN_TYPE_CITY) {
                    rightCityAdapter.reSetList();
                    drawerLayout.closeDrawers();
                    citys = new ArrayList<>();
                    loadList();
                }
                break;
            case R.id.tv_commit:
                // Confirm applies the drawer's current selection of the open type as the new
                // filter.
                if (mOpenType == OPEN_TYPE_DEPARTMENT) {
                    commitDepartment();
                } else if (mOpenType == OPEN_TYPE_CITY) {
                    commitCity();
                }
                break;
        }
    }


    private TextWatcher searchListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only the text after each change is used; the other two callbacks do nothing.
            onRightSearch(s.toString());
        }
    };

    /**
     * 侧滑搜索
     *
     * @param key
     */
    private void onRightSearch(String key) {
        // Hands the stored department tree and the key to the drawer adapter; both the text
        // watcher and the enter key come here.
        rightDpmAdapter.setListAndRefresh(list_department, key);
    }

    /**
     * Public entry for a new keyword: it is stored and the current tab reloads, so either request
     * sends it.
     */
    public void onSearch(String key) {
        if (getActivity() == null) {
            return;
        }
        this.key = key;
        loadList();
    }

    /**
     * This is the call that starts loading, since onRefresh and every header or filter click do
     * nothing while orgInfo is null. The staff tab also fetches the drawer's department and city
     * lists at once, so opening a filter finds them loaded and skips the drawer refresh.
     */
    public void setOrgInfo(EPBase orgInfo, PurviewResult purviewResult) {
        if (getActivity() == null) {
            return;
        }

        this.orgInfo = orgInfo;
        this.purviewResult = purviewResult;
        loadList();
        if (pos == 1) {
            edt_search.setText("");
            getDepartmentList();
            getCityList();
        }
    }

    public void setOrgListInfo(String mEpBaseInfos, int orgIndex) {
        // Valid only on the staff tab, the only one that creates userAdapter.
        userAdapter.setOrgListInfo(mEpBaseInfos, orgIndex);
    }

    /**
     * 获取部门菜单
     */
    public void GetMyDepartmentsList() {
        // The menu list request: pId goes empty, direction as 1 and queryType as 7, and the
        // keyword, when set, is sent as keywords.
        OkHttpUtils.get()
                .url(APIConstant.RENSAREL_HOST + "api/App/EpDept/GetChildDepart")
                .addParams("orgId", orgInfo.getOrgId())
                .addParams("pId", "")
                .addParams("keywords", TextUtils.isEmpty(key) ? "" : key)
                .addParams("direction", String.valueOf(1))
                .addParams("operId", "02F76DC9-EB04-4933-A24E-1EF1201A1EBA")
                .addParams("queryType", "7")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // The callback can arrive after the activity is gone or finishing, when
                        // its views must not be touched.
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }
                        ((ActivityTeamManage) getActivity()).btn_orgTitle.setEnabled(true);
                        dismissDialog();
                        swipeToLoadLayout.setRefreshing(false);
                        ToastUtil.showToast(R.string.http_failure);
                        getActivity().finish();
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.e("---GetMyDepartmentsList", response);
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }
                        dismissDialog();
                        swipeToLoadLayout.stopRefresh();
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                list_department = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<Department>>() {
                                }.getType());
                                // An empty result shows the empty view; otherwise the list is
                                // sorted with comp so type 4 entries come first, which also fixes
                                // the row order that item clicks index into.
                                if (isEmpty(list_department)) {
                                    setEmptyView(mListView, "0", (ViewGroup) swipeToLoadLayout.getParent());
                                } else {
                                    Collections.sort(list_department,comp);
                                }
                                dpmAdapter.setListAndRefresh(list_department, orgInfo, purviewResult);
                                // Setting the adapter again after its data changed also puts the
                                // list back at its top.
                                mListView.setAdapter(dpmAdapter);
                                ((ActivityTeamManage) getActivity()).btn_orgTitle.setEnabled(true);
                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                ((BaseActivity) getActivity()).showExitDialog(msg);
                            }
                        });
                    }
                });
    }

    /**
     * 获取属于机构的人名本用户列表
     */
    private void GetMyStaffList() {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray jsonArray = new JSONArray();
            for (Department department : departments) {
                jsonArray.put(department.getDepartId());
            }
            // With no department filter DepartIds becomes null, and org.json's put with a null
            // value leaves the key out, so the server gets no DepartIds rather than an empty
            // array. Citys, by contrast, is always sent, possibly empty.
            if (departments == null || departments.size() <= 0) {
                jsonArray = null;
            }
            jsonObject.put("DepartIds", jsonArray);
            // The column code comes from the checked header and isDesc; see getOrderColumn.
            jsonObject.put("OrderC", getOrderColumn());
            JSONArray jsonArray1 = new JSONArray();
            for (String city : citys) {
                jsonArray1.put(city);
            }
            jsonObject.put("Citys", jsonArray1);
            jsonObject.put("QueryString", key);
            jsonObject.put("PageIndex", PageIndex);
            jsonObject.put("PageSize", PageSize);
            jsonObject.put("OrgId", orgInfo.getOrgId());
            jsonObject.put("operId", "02F76DC9-EB04-4933-A24E-1EF1201A1EBA");
        } catch (JSONException e) {
            // A JSON error is only printed, and the request is still posted with whatever fields
            // were put before it.
            e.printStackTrace();
        }

        // The JSON text is posted as the body, with the media type taken from resources.
        OkHttpUtils.postString()
                .url(APIConstant.RENSAREL_HOST + "api/App/EpUser/GetEpUserList")
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // As in the department request, a late callback for a gone or finishing
                        // activity is dropped.
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }
                        dismissDialog();
                        swipeToLoadLayout.setRefreshing(false);
                        swipeToLoadLayout.setLoadingMore(false);
                        ToastUtil.showToast(R.string.http_failure);
                        // Both spinners are stopped before the activity is closed on a failed
                        // request.
                        getActivity().finish();
                    }

                    @Override
                    public void onResponse(String response) {
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }
                        Log.e("---GetEpUserList", response);
                        dismissDialog();
                        swipeToLoadLayout.setRefreshing(false);
                        swipeToLoadLayout.setLoadingMore(false);
                        ResponseUtil.dealResponse(response, new DealCallBacks() {

                            @Override
                            public void onSuccess(String items, int total) {

                                List<DepartmentUser> list_user = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<DepartmentUser>>() {
                                }.getType());
                                // The first page replaces the adapter's rows; later pages are
                                // appended.
                                if (PageIndex == 1) {
                                    userAdapter.setListAndRefresh(list_user, orgInfo, purviewResult);
                                    if (list_user == null || list_user.size() <= 0) {
                                        setEmptyView(mListView, "0", (ViewGroup) swipeToLoadLayout.getParent());
                                    } else if (bottomView != null && mListView.getFooterViewsCount() == 0) {
                                        View footer = new View(getActivity());
                                        footer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(getActivity(), 60f)));
                                        mListView.addFooterView(footer);
                                        mListView.setAdapter(userAdapter);
                                    }
                                } else {
                                    userAdapter.addListAndRefresh(list_user);
                                }
                                // After every successful page the layout gets the page index, page
                                // size and server total.
                                swipeToLoadLayout.closedLoadmore(PageIndex, PageSize, total);
                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                ((BaseActivity) getActivity()).showExitDialog(msg);
                            }
                        });
                    }
                });
    }

    /**
     * Maps the checked header and direction to the server's column code, ascending/descending:
     * name 0/4, city 6/2, job 5/1, department 3/7. With no header checked it stays 0, the same as
     * name ascending. Example: department checked with isDesc true gives 7. It reads the staff
     * tab's headers, so it needs pos 1.
     */
    private int getOrderColumn() {
        int orderColumn = 0;
        if (ctv_name.isChecked()) {
            if (isDesc) orderColumn = 4;
        } else if (ctv_city.isChecked()) {
            orderColumn = isDesc ? 2 : 6;
        } else if (ctv_job.isChecked()) {
            orderColumn = isDesc ? 1 : 5;
        } else if (ctv_department.isChecked()) {
            orderColumn = isDesc ? 7 : 3;
        }
        return orderColumn;
    }

    /**
     * 获取部门菜单 特殊情况，侧滑用，只用到了集合
     */
    private void getDepartmentList() {
        // Same endpoint as the menu list but with queryType 3 and no keyword, so the drawer tree
        // does not depend on the search term. Errors here only show a toast, unlike the main-list
        // requests that close the activity.
        OkHttpUtils.get()
                .url(APIConstant.RENSAREL_HOST + "api/App/EpDept/GetChildDepart")
                .addParams("orgId", orgInfo.getOrgId())
                .addParams("pId", "")
                .addParams("queryType", "3")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showToast(R.string.http_failure);
                        dismissDialog();
                        rightSwipeToLoadLayout.setRefreshing(false);
                    }

                    @Override
                    public void onResponse(String response) {
                        if (getActivity() == null) {
                            return;
                        }
                        dismissDialog();
                        rightSwipeToLoadLayout.setRefreshing(false);
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                list_department = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<Department>>() {
                                }.getType());
                                // The fetched tree replaces list_department, which the drawer
                                // search and the confirm button then work from.
                                rightDpmAdapter.setListAndRefresh(list_department);
                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                ToastUtil.showToast(msg);
                            }
                        });
                    }
                });
    }

    /**
     * 确定选择
     */
    private void commitDepartment() {
        // The adapter's data, with the select flags the user set, becomes list_department, and
        // departments becomes every selected node found at any depth. A null list shows a toast
        // and keeps the previous filter.
        drawerLayout.closeDrawers();

        list_department = rightDpmAdapter.getData();
        if (list_department != null) {
            departments = getSelectedDpm(list_department);
            loadList();
        } else {
            ToastUtil.showToast(R.string.no_department_or_user);
        }
    }

    /**
     * 获取选择的部门
     *
     * @param list
     * @return
     */
    private List<Department> getSelectedDpm(List<Department> list) {
        // Depth-first walk: a node is added when selected, and its selected descendants follow it
        // whether or not the node itself is selected. Example: A selected with children B selected
        // and C unselected gives [A, B]; with only B selected it gives [B].
        ArrayList<Department> result = new ArrayList<>();
        for (Department department : list) {
            if (department.isSelect()) {
                result.add(department);
            }
            if (department.getChildren() != null && department.getChildren().size() > 0) {
                result.addAll(getSelectedDpm(department.getChildren()));
            }
        }
        return result;
    }

    /**
     * 重置部门
     *
     * @param list
     */
    private void resetDepartment(List<Department> list) {
        // A null list counts as empty, so resetting before any tree is loaded does nothing.
        if (list == null) {
            list = new ArrayList<>();
        }
        for (Department department : list) {
            // Flags are cleared in place on every level, on the same objects the adapter holds,
            // which is why the reset button only needs notifyDataSetChanged afterwards.
            if (department.isSelect()) department.setSelect(false);
            if (department.getChildren() != null && department.getChildren().size() > 0) {
                resetDepartment(department.getChildren());
            }
        }

    }

    /**
     * 获取城市列表
     */
    private void getCityList() {
        // Fills the drawer's city list for the current organisation; like getDepartmentList,
        // errors only show a toast.
        OkHttpUtils.get()
                .url(APIConstant.RENSAREL_HOST + "api/App/Points/GetLastCityByOrgId")
                .addParams("orgId", orgInfo.getOrgId())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showToast(R.string.http_failure);
                        dismissDialog();
                        rightSwipeToLoadLayout.setRefreshing(false);
                    }

                    @Override
                    public void onResponse(String response) {
                        if (getActivity() == null) {
                            return;
                        }
                        dismissDialog();
                        rightSwipeToLoadLayout.setRefreshing(false);
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                list_city = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<CityByOrgId>>() {
                                }.getType());
                                // A response that parses to null is treated as an empty list.
                                if (list_city == null) {
                                    list_city = new ArrayList<>();
                                }
                                // An entry with code Z for having no area is added after the
                                // server's cities; the list is rebuilt on each fetch, so it
                                // appears only once.
                                list_city.add(new CityByOrgId(getString(R.string.no_Area), "Z"));
                                rightCityAdapter.setListAndRefresh(list_city);
                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                ToastUtil.showToast(msg);
                            }
                        });
                    }
                });
    }

    /**
     * 确定选择
     */
    private void commitCity() {
        drawerLayout.closeDrawers();
        // The adapter's checked cities replace the city filter outright, and the staff list
        // reloads from page 1.
        citys = rightCityAdapter.getCheckedCityList();
        loadList();
    }

    /**
     * Type 4 sorts before every other type, the other types ascend by number, and equal types
     * compare as 0, so Collections.sort, being stable, keeps their server order. Example: types
     * [2, 4, 1, 4] become [4, 4, 1, 2].
     */
    Comparator<Department> comp = new Comparator<Department>() {
        @Override
        public int compare(Department lhs, Department rhs) {
            if (lhs.getDeptType() == rhs.getDeptType()) {
                return 0;
            } else if (lhs.getDeptType() == 4) {
                return -1;
            } else if (rhs.getDeptType() == 4) {
                return 1;
            } else {
                return lhs.getDeptType() - rhs.getDeptType();
            }
        }
    };

    public boolean isDrawRightOpen() {
        // Tests and closes in one call: on the staff tab an open end drawer is closed and true is
        // returned, while the department tab always returns false even though the drawer is
        // shared.
        boolean isDrawRightOpen = pos == 1 && drawerLayout.isDrawerOpen(Gravity.END);
        if (isDrawRightOpen) {
            drawerLayout.closeDrawers();
        }
        return isDrawRightOpen;
    }
}
