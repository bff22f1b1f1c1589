/*
 * Lets the user pick staff for a lottery activity: a right-side drawer lists the organisation's
 * departments, and the main list pages through staff filtered by the chosen department and by
 * search text. At startup the departments load first, and the first successful department page
 * then runs the first staff search. The chosen lottery users are kept in usetList, which arrives
 * through the "uset" extra. Staff rows reuse its entries so that earlier settings carry over, and
 * pressing OK merges the visible selection back into it. The list then returns straight to the
 * caller, or first passes through ActivitySetSaleOrCount, whose OK result is forwarded.
 */
package com.rensarel.smarttradetwo.activity.company_lottery;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.adapter.lottery.ChooseUserPersonAdapter;
import com.rensarel.smarttradetwo.adapter.lottery.ChooseUserUintAdapter;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.lottery.LitterUserInfo;
import com.rensarel.smarttradetwo.bean.lottery.LotteryUserSet;
import com.rensarel.smarttradetwo.bean.team.Department;
import com.rensarel.smarttradetwo.bean.team.DepartmentUser;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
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
 * Description : 抽奖活动-选择自定义抽奖员工
 */
public class ActivityChooseUser extends BaseActivity implements TextWatcher {

    private Context mContext;
    private DrawerLayout mDrawerLayout;
    private LinearLayout chooseUintLlyt;
    private TextView uintNameTv;
    private TextView resetTv, sureTv;
    private EditText searchEt;
    private ImageView searchIv;
    private SwipeToLoadLayout mSwipeToLoadLayoutPerson;
    private SwipeToLoadLayout mSwipeToLoadLayoutUint;
    private ListView mPersonLv;
    private ListView mUnitLv;

    private ChooseUserPersonAdapter mPersonAdapter;
    private ChooseUserUintAdapter mUintAdapter;

    /**
     * 1-based page numbers for the staff list and the department list. Every refresh or new search
     * resets them to 1, and load-more increments them before it sends a request.
     */
    private int pagePerson = 1;
    private int pageUint = 1;
    /**
     * Sent as PageSize for staff. A page that returns fewer rows than this is taken as the last
     * one, and load-more is turned off.
     */
    private final int PAGE_SIZE = 10;

    private String orgId;
    /**
     * Id of the department chosen in the drawer. An empty value means no department filter, and
     * searchPerson then sends DepartIds as an empty string instead of an array.
     */
    private String parentId = "";
    /**
     * Current search text. It stays null until the user searches or types, and searchPerson sends
     * an empty QueryString in that case.
     */
    private String searchStr;

    private ArrayList<LotteryUserSet> usetList;// 抽奖人集合
    private int ChanceType;// 机会类型，2 时直接返回

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lottery_choose_user);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);

        mContext = this;

        initViews();

    }

    @Override
    protected void initViews() {
        super.initViews();

        // When the caller passes no ChanceType this is -1. checkSelect then takes the
        // ActivitySetSaleOrCount path whenever at least one user is selected.
        ChanceType = getIntent().getIntExtra("ChanceType", -1);
        orgId = getIntent().getStringExtra("orgId");
        usetList = (ArrayList<LotteryUserSet>) getIntent().getSerializableExtra("uset");
        // A missing extra becomes an empty list, so checkSelect can add to it and return it even
        // on a first visit.
        if (usetList == null) {
            usetList = new ArrayList<>();
        }

        title.setText(getString(R.string.title_named_staff));
        rightButton.setText(getString(R.string.ok));

        mDrawerLayout = (DrawerLayout) findViewById(R.id.mDrawerLayout);
        chooseUintLlyt = (LinearLayout) findViewById(R.id.chooseUintLlyt);
        uintNameTv = (TextView) findViewById(R.id.uintNameTv);
        searchEt = (EditText) findViewById(R.id.searchEt);
        searchIv = (ImageView) findViewById(R.id.searchIv);
        mSwipeToLoadLayoutPerson = (SwipeToLoadLayout) findViewById(R.id.mSwipeToLoadLayout);
        mPersonLv = (ListView) findViewById(R.id.swipe_target);
        // The staff list and the drawer both contain a view with id mSwipeToLoadLayout. The
        // drawer's views are looked up inside layout_chooseUint so that each lookup finds the view
        // that belongs to its own panel.
        View uintView = findViewById(R.id.layout_chooseUint);
        resetTv = (TextView) uintView.findViewById(R.id.resetTv);
        sureTv = (TextView) uintView.findViewById(R.id.sureTv);
        mSwipeToLoadLayoutUint = (SwipeToLoadLayout) uintView.findViewById(R.id.mSwipeToLoadLayout);
        mUnitLv = (ListView) uintView.findViewById(R.id.listView);

        mPersonAdapter = new ChooseUserPersonAdapter(mContext);
        mUintAdapter = new ChooseUserUintAdapter(mContext);

        chooseUintLlyt.setOnClickListener(this);
        resetTv.setOnClickListener(this);
        sureTv.setOnClickListener(this);
        searchIv.setOnClickListener(this);
        mSwipeToLoadLayoutPerson.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                pagePerson = 1;
                searchPerson(false);
            }
        });
        mSwipeToLoadLayoutPerson.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                pagePerson += 1;
                searchPerson(false);
            }
        });

        mSwipeToLoadLayoutUint.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageUint = 1;
                getCompanyDepartment(false);
            }
        });
        // Department load-more only advances the page and stops the spinner. It is also disabled
        // just below, so departments arrive as a single top-level page.
        mSwipeToLoadLayoutUint.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                pageUint += 1;
                mSwipeToLoadLayoutUint.stopLoadMore();
            }
        });
        mSwipeToLoadLayoutUint.setLoadMoreEnabled(false);
        mPersonLv.setAdapter(mPersonAdapter);
        mUnitLv.setAdapter(mUintAdapter);

        // This is the startup request. Its first successful page goes on to run the first staff
        // search.
        getCompanyDepartment(true);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rightButton:
                checkSelect();
                break;
            case R.id.searchIv:
                // The search button reads the field directly. An empty field only shows a hint and
                // keeps the current list.
                searchStr = searchEt.getText().toString();
                if (TextUtils.isEmpty(searchStr)) {
                    ToastUtil.showToastResId(mContext, R.string.search_user_hint, Toast.LENGTH_SHORT);
                } else {
                    pagePerson = 1;
                    searchPerson(true);
                }
                break;
            case R.id.chooseUintLlyt:
                mDrawerLayout.openDrawer(Gravity.RIGHT);
                break;
            // Applies the drawer selection: it closes the drawer, shows the chosen department's
            // name, and reloads staff from page 1 with a spinner.
            case R.id.sureTv:
                if (mUintAdapter.getList() != null) {
                    //关闭选择单位侧滑页，加载左侧信息
                    mDrawerLayout.closeDrawer(Gravity.RIGHT);

                    String uintNameStr = checkSelectUint(mUintAdapter.getList());
                    // With no department selected, both the department filter and the search text
                    // are cleared. The next request then carries no department and no query text.
                    if (TextUtils.isEmpty(uintNameStr)) {
                        uintNameTv.setText("选择部门");
                        parentId = "";
                        searchStr = "";
                    } else {
                        uintNameTv.setText(uintNameStr);
                    }
                    pagePerson = 1;
                    searchPerson(true);
                }
                break;
            case R.id.resetTv:
                // Reset only clears the selection flags in the tree. The drawer stays open, and
                // the staff filter does not change until the sure button is pressed.
                if (mUintAdapter.getList() != null) {
                    resetUintLv(mUintAdapter.getList());
                    mUintAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * Walks the department tree depth first and returns the name of the first selected node it
     * meets. It also stores that node's id in parentId. The children of a selected node are not
     * visited. Example: with top-level A unselected and its child B selected, the walk reaches B
     * through A's children, sets parentId to B's id and returns B's name. It returns null when
     * nothing is selected.
     */
    private String checkSelectUint(List<Department> list) {
        for (Department bean : list) {
            if (bean.isSelect()) {
                parentId = bean.getDepartId() + "";
                return bean.getName();
            } else {
                if (bean.getChildren() == null) {
                    continue;
                }
                String str = checkSelectUint(bean.getChildren());
                if (!TextUtils.isEmpty(str)) {
                    return str;
                }
            }
        }
        return null;
    }

    /**
     * Clears the select flag on every department at every depth. The tree objects are changed in
     * place, so the caller only needs to refresh the adapter.
     */
    private void resetUintLv(List<Department> list) {
        for (Department bean : list) {
            if (bean.isSelect()) {
                bean.setSelect(false);
            }
            if (bean.getChildren() != null) {
                resetUintLv(bean.getChildren());
            }
        }
    }

    /**
     * 检查选中人员
     */
    private void checkSelect() {
        // Merges the rows on the loaded pages into usetList. A selected row that is new is added
        // to usetList. A selected row that is already stored contributes the stored entry, so its
        // earlier settings are kept. selectUsetList collects the entries that will be handed on
        // for setting.
        ArrayList<LotteryUserSet> selectUsetList = new ArrayList<>();
        for (LotteryUserSet bean : mPersonAdapter.getList()) {
            if (bean.isSelect()) {
                LotteryUserSet userSet = getAlikeUser(bean.getUserId());
                if (userSet == null) {
                    usetList.add(bean);
                    selectUsetList.add(bean);
                } else {
                    selectUsetList.add(userSet);
                }
            } else if (usetList != null) {
                LotteryUserSet staleUser = getAlikeUser(bean.getUserId());
                if (staleUser != null) {
                    usetList.remove(staleUser);
                }
            }
        }

        // Returns to the caller at once when nothing is selected or ChanceType is 2. Example:
        // ChanceType 2 with three rows selected still returns directly, while ChanceType 1 with no
        // rows selected also returns and carries any removals.
        if (selectUsetList.isEmpty() || ChanceType == 2) {
            setResult(RESULT_OK, new Intent().putExtra("uset", usetList));
            finish();
        } else {
            Intent intent = new Intent(this, ActivitySetSaleOrCount.class);
            // Sends both the current selection and the full list, so the next screen can set
            // values for the selection while still returning everything.
            intent.putExtra("selectUset", selectUsetList);// 选中成员
            intent.putExtra("uset", usetList);//  带选中人员信息集合
            intent.putExtra("ChanceType", ChanceType);// 机会类型
            // The only result that is forwarded is RESULT_OK, handled in onActivityResult.
            startActivityForResult(intent, 0);
        }
    }

    /**
     * Returns the usetList entry with the given user id, or null if there is none. The loop does
     * not stop at the first hit, so if ids repeat, the last matching entry wins. equals is called
     * on the argument, so the id passed in must be non-null.
     */
    private LotteryUserSet getAlikeUser(String sysUserId) {
        LotteryUserSet bean = null;
        if (usetList != null) {
            for (LotteryUserSet userSetBean : usetList) {
                if (sysUserId.equals(userSetBean.getUserId())) {
                    bean = userSetBean;
                }
            }
        }
        return bean;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result from ActivitySetSaleOrCount is passed back to this screen's caller
        // unchanged, whatever the request code. Any other result leaves the user here to change
        // the selection.
        if (RESULT_OK == resultCode) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Every edit runs a new person search with no spinner, starting again from page 1.
     */
    @Override
    public void afterTextChanged(Editable s) {
        // The text is stored in searchStr, so later page loads and refreshes keep using the same
        // filter.
        searchStr = s.toString();
        pagePerson = 1;
        searchPerson(false);
    }

    /**
     * 部门接口
     */
    public void getCompanyDepartment(boolean isShowLoading) {

        // The department request always sends an empty pId, which fetches the top-level
        // departments.
        if (isShowLoading) {
            ShowLoading(getString(R.string.please_waitting));
        }

        OkHttpUtils.get().url(APIConstant.RENSAREL_HOST + "api/App/EpDept/GetChildDepart"
                + "?orgId=" + orgId + "&pId=" + "" + "&queryType=15")
                .build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e) {

                // Callbacks can still arrive after the activity has begun finishing. They are
                // ignored then, so no dialog or view of a closing screen is touched.
                if (!isFinishing()) {

                    dismissDialog();
                    mSwipeToLoadLayoutUint.stopRefresh();
                    mSwipeToLoadLayoutUint.stopLoadMore();
                    ToastUtil.showToastResId(mContext, R.string.http_failure, Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onResponse(String response) {

                if (!isFinishing()) {

                    Log.e("选择权限范围", "ActivityPowerSettingChooseUint--getDepartment-->" + response);

                    dismissDialog();
                    mSwipeToLoadLayoutUint.stopRefresh();
                    mSwipeToLoadLayoutUint.stopLoadMore();

                    ResponseUtil.dealResponse(response, new DealCallBacks() {

                        @Override
                        public void onSuccess(String items, int total) {
                            List<Department> list_department = GsonHelper.getGson().fromJson(items, new
                                    TypeToken<ArrayList<Department>>() {
                            }.getType());
                            // An empty reply on page 1 clears any departments already shown and
                            // puts up the empty view. On a later page it only shows a toast.
                            if (list_department == null || list_department.isEmpty()) {
                                if (pageUint > 1) {
                                    ToastUtil.showToastResId(mContext, R.string.no_info, Toast.LENGTH_SHORT);
                                } else {
                                    if (mUintAdapter.getCount() > 0) {
                                        mUintAdapter.getList().clear();
                                        mUintAdapter.notifyDataSetChanged();
                                    }
                                    setEmptyView(mUnitLv, "0", (ViewGroup) mSwipeToLoadLayoutUint.getParent());
                                }
                            } else {
                                // Only the first department page runs a staff search, so the staff
                                // list follows every reload of the department tree.
                                if (pageUint == 1) {
                                    mUintAdapter.setList(list_department);
                                    searchPerson(false);
                                } else {
                                    mUintAdapter.addAll(list_department);
                                }
                            }
                        }

                        @Override
                        public void onFailure(int error, String msg) {
                            // A failure reported by ResponseUtil only shows the server's message.
                            // The spinners have already been stopped above.
                            ToastUtil.showToastMessageString(mContext, msg, Toast.LENGTH_SHORT);
                        }
                    });
                }
            }
        });
    }

    /**
     * post人员列表
     */
    private void searchPerson(boolean isShowLoading) {

        JSONObject jsonObject = new JSONObject();
        try {
            // Example: with parentId "12" the body carries DepartIds ["12"]. With no department
            // chosen it carries DepartIds "".
            if (TextUtils.isEmpty(parentId)) {
                jsonObject.put("DepartIds", "");
            } else {
                JSONArray jsonArray = new JSONArray();
                jsonArray.put(parentId);
                jsonObject.put("DepartIds", jsonArray);
            }
            jsonObject.put("QueryString", TextUtils.isEmpty(searchStr) ? "" : searchStr);
            jsonObject.put("OrderC", "0");
            // The page number is read when the body is built, so refresh and load-more must change
            // pagePerson before calling this method.
            jsonObject.put("PageIndex", pagePerson);
            jsonObject.put("PageSize", PAGE_SIZE);
            jsonObject.put("OrgId", orgId);
        } catch (JSONException e) {
            // If building the body fails, the request is still sent with whatever fields were
            // added before the exception.
            e.printStackTrace();
        }
        if (isShowLoading) {
            ShowLoading(getString(R.string.please_waitting));
        }

        OkHttpUtils.postString().url(APIConstant.RENSAREL_HOST + "api/App/EpUser/GetEpUserList")
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e) {
                if (!isFinishing()) {

                    dismissDialog();
                    // Both spinner states are cleared, because a failure can end either a refresh
                    // or a load-more.
                    mSwipeToLoadLayoutPerson.setRefreshing(false);
                    mSwipeToLoadLayoutPerson.setLoadingMore(false);
                    ToastUtil.showToastResId(mContext, R.string.http_failure, Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onResponse(String response) {

                if (!isFinishing()) {

                    Log.e("选择商户", "ActivityChooseUser--searchPerson-->" + response);

                    dismissDialog();
                    mSwipeToLoadLayoutPerson.setRefreshing(false);
                    mSwipeToLoadLayoutPerson.setLoadingMore(false);

                    ResponseUtil.dealResponse(response, new DealCallBacks() {

                        @Override
                        public void onSuccess(String items, int total) {
                            List<DepartmentUser> userList = GsonHelper.getGson().fromJson(items, new
                                    TypeToken<ArrayList<DepartmentUser>>() {
                            }.getType());
                            if (userList == null || userList.isEmpty()) {
                                // An empty page after page 1 means the list has run out, so
                                // load-more is switched off. An empty page 1 clears the rows and
                                // shows the empty view.
                                if (pagePerson > 1) {
                                    ToastUtil.showToastResId(mContext, R.string.no_role, Toast.LENGTH_SHORT);
                                    mSwipeToLoadLayoutPerson.setLoadMoreEnabled(false);
                                } else {
                                    if (mPersonAdapter.getCount() > 0) {
                                        mPersonAdapter.getList().clear();
                                        mPersonAdapter.notifyDataSetChanged();
                                    }
                                    setEmptyView(mPersonLv, "0", (ViewGroup) mSwipeToLoadLayoutPerson.getParent());
                                }
                            } else {
                                // Server users are converted into lottery entries, and existing
                                // entries are reused, before they reach the adapter.
                                List<LotteryUserSet> lotteryUserSets = checkPersonStatus(userList);
                                if (pagePerson == 1) {
                                    mPersonAdapter.setList(lotteryUserSets);
                                } else {
                                    mPersonAdapter.addAll(lotteryUserSets);
                                }
                                // Example: with PAGE_SIZE 10, a reply of 7 users turns load-more
                                // off and a reply of 10 keeps it on.
                                mSwipeToLoadLayoutPerson.setLoadMoreEnabled(userList.size() < PAGE_SIZE ? false : true);
                            }
                            mPersonAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onFailure(int error, String msg) {
                            ToastUtil.showToastMessageString(mContext, msg, Toast.LENGTH_SHORT);
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void loadList() {
        super.loadList();
        // Reloads whichever panel is visible, each from page 1 with a spinner: departments when
        // the right drawer is showing, otherwise staff.
        if (mDrawerLayout.isDrawerVisible(Gravity.RIGHT)) {
            // The empty view is removed before the reload, so a later empty result can put up a
            // fresh one.
            removeEmptyView(mUnitLv);
            pageUint = 1;
            getCompanyDepartment(true);
        } else {
            removeEmptyView(mPersonLv);
            pagePerson = 1;
            searchPerson(true);
        }
    }

    private JSONArray getParentIdList() {
        JSONArray jsonArray = new JSONArray();
        // Only the top-level departments are collected here; their children are not included.
        for (Department bean : mUintAdapter.getList()) {
            jsonArray.put(bean.getDepartId());
        }
        return jsonArray;
    }

    /**
     * 转换人员列表，并沿用已选抽奖人的设置
     */
    private List<LotteryUserSet> checkPersonStatus(List<DepartmentUser> mlist) {

        List<LotteryUserSet> lotteryUserSets = new ArrayList<>();
        if (usetList != null) {
            for (DepartmentUser bean : mlist) {
                LotteryUserSet userSet = null;
                for (LotteryUserSet infoBean : usetList) {
                    // Each matching entry gets fresh info. If several entries match, the last one
                    // becomes the row.
                    if (bean.getUserId().equals(infoBean.getUserId())) {
                        userSet = infoBean;
                        LitterUserInfo userInfo = getLitterUserInfo(bean);
                        userSet.setUserinfo(userInfo);
                    }
                }
                if (userSet == null) {
                    userSet = new LotteryUserSet();
                    userSet.setUserId(bean.getUserId());
                    LitterUserInfo userInfo = getLitterUserInfo(bean);
                    userSet.setUserinfo(userInfo);
                }
                lotteryUserSets.add(userSet);
            }
        } else {
            // With no stored list, every row is a fresh entry and no earlier settings carry over.
            for (DepartmentUser bean : mlist) {
                LotteryUserSet userSet = new LotteryUserSet();
                userSet.setUserId(bean.getUserId());
                LitterUserInfo userInfo = getLitterUserInfo(bean);
                userSet.setUserinfo(userInfo);
                lotteryUserSets.add(userSet);
            }
        }
        return lotteryUserSets;
    }


    /**
     * Copies the display fields of a server user into a new LitterUserInfo. The face URL is stored
     * as userFace, and the user id is repeated inside the info object.
     */
    private LitterUserInfo getLitterUserInfo(DepartmentUser bean) {
        LitterUserInfo userInfo = new LitterUserInfo();
        userInfo.setFullName(bean.getFullName());
        userInfo.setJobTitle(bean.getJobTitle());
        userInfo.setMobilePhone(bean.getMobilePhone());
        userInfo.setUserFace(bean.getFaceUrl());
        userInfo.setUserId(bean.getUserId());
        return userInfo;
    }
}
