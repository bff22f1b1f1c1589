/*
 * Runs a paged, sortable list of users for the selected organization. On create it fetches the
 * user's organizations, filters them by a permission check, restores or stores the selected one
 * and loads page 1 of users. Every user load goes through GetEpUserList, which posts a JSON query
 * built from shared state: page index, search key, the sort column from four header tabs,
 * departments checked in the right drawer's adapter and committed cities. A right-side drawer
 * reuses one ListView and refresh layout for either the department tree or the city list, tracked
 * by mOpenType, and onRefresh is routed by whether that drawer is open. Choosing another
 * organization reloads users, departments and cities, and re-enables the organization button only
 * after both drawer lists arrive.
 */
package com.rensarel.smarttradetwo.activity.businessandmapnew;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.adapter.businessandmapnew.AdapterActivitySalesManManager;
import com.rensarel.smarttradetwo.adapter.businessandmapnew.RightDpmAdapter;
import com.rensarel.smarttradetwo.adapter.team.RightCityAdapter;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.team.CityByOrgId;
import com.rensarel.smarttradetwo.bean.team.Department;
import com.rensarel.smarttradetwo.bean.team.DepartmentUser;
import com.rensarel.smarttradetwo.bean.team.EPBase;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.DialogUtil;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.UserUtil;
import com.rensarel.smarttradetwo.utils.handler.HandlerWeakReference;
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
 * 业代管理
 */
public class ActivitySalesManManager extends BaseActivity implements OnLoadMoreListener,OnRefreshListener
        {

    Intent intent = new Intent();
    /**
     * Layout params of the list container ll; edit-mode toggles add an ABOVE rule pointing at
     * either bottomView or ll_all.
     */
    private RelativeLayout.LayoutParams params = null;
    /**
     * 1-based page number sent with each user query. loadList, pull-to-refresh and a successful
     * batch delete reset it to 1, while onLoadMore increments it before fetching.
     */
    private int PageIndex = 1;
    /**
     * Rows per page; it is sent as PageSize and passed with PageIndex and the server total to
     * closedLoadmore.
     */
    private final int PageSize = 10;
    /**
     * Organizations after the permission filter in initOrgList; orgIndex points into it, and
     * several click handlers do nothing while it is null or empty.
     */
    private List<EPBase> list_ep =null;
    /**
     * Organization dropdown, created in initOrgListPopupWindow; it stays null until getMyOrgList's
     * reply is handled.
     */
    private ListPopupWindow mOrgPopupWindow;
    /**
     * Position of the selected organization in list_ep. A value of -1 from getNotHideOrgIndex
     * means no usable organization, and the click guards test for it.
     */
    private int orgIndex = 0;
    private View btn_orgTitle;//标题栏我的机构(用于点击方法绑定)
    private View shadowView;//阴影布局
    public TextView tv_orgTitle;//标题栏我的机构

    private AdapterActivitySalesManManager userAdapter = null;
    private ListPopupAdapter<EPBase> adapter;
    private EditText edt_search;
    private ImageButton btn_search;
    private View ll_add_salesman;//添加业代
    private CheckedTextView ctv_name;//姓名
    private CheckedTextView ctv_city;//片区
    private CheckedTextView ctv_job;//职务
    private CheckedTextView ctv_department;//部门
    private ListView mListView;
    private SwipeToLoadLayout swipeToLoadLayout;
    /**
     * Sort direction for the checked header tab; tapping the tab that is already checked flips it,
     * and tapping another tab sets it back to false.
     */
    private boolean isDesc;//是否是倒序

    private View ll, bottomView;
    public LinearLayout ll_all;//取消 选择全部 删除的布局
    public TextView check_selected_all;//选择全部
    private View ll_check_selected_all;
    private TextView tv_multi_select_delete;//删除

    /**
     * Cleared when a department fetch starts and set by mHandler message 0 after that fetch
     * succeeds.
     */
    private boolean isGetDepartmentList = false;//标示是否获取部门数据完成
    /**
     * Cleared when a city fetch starts and set by mHandler message 1 after that fetch succeeds.
     */
    private boolean isGetCityList = false;//标示是否获取城市数据完成
    /**
     * Edit mode for multi-select; on a toggle with rows present it is copied into
     * userAdapter.isEdit.
     */
    private boolean isEdit = false;//标示是否是编辑状态
    /**
     * Search text sent as QueryString. It changes only on Enter or the search button, not while
     * typing, and then takes effect through a refresh of the main list.
     */
    private String key;//搜索
    DrawerLayout drawerLayout;
    private View drawerRight;

    /**
     * Holds only the rows of the latest page reply, not everything shown; the edit button reads it
     * to decide whether there is anything to edit.
     */
    ArrayList<DepartmentUser> list_user = null;

    /**
     * Handed to RightDpmAdapter at construction; nothing in this class assigns it a new value.
     */
    private String operId = "";

    /**
     * Set by pull-to-refresh so the next successful reply clears the checked rows and the
     * select-all state.
     */
    boolean isRefresh = false;//是否下拉刷新

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        setContentView(R.layout.activity_salesman_manager_new);
        // Views and adapters must exist before getMyOrgList runs, because its reply writes
        // tv_orgTitle and may call loadList, which reads rightDpmAdapter.
        initViews();
        getMyOrgList();

    }

    /**
     * Both the main SwipeToLoadLayout and the drawer's one report refresh to this activity, so
     * onRefresh has to tell them apart by whether the drawer is open.
     */
    protected void initViews() {
        super.initViews();

        title.setText(R.string.sales_management);
        rightButton.setText(R.string.edit);

        edt_search = (EditText) findViewById(R.id.edt_search);
        btn_search = (ImageButton) findViewById(R.id.btn_search);
        btn_search.setOnClickListener(this);
        btn_orgTitle = findViewById(R.id.btn_orgTitle);
        btn_orgTitle.setOnClickListener(this);
        tv_orgTitle = (TextView) findViewById(R.id.tv_orgTitle);
        shadowView = findViewById(R.id.shadowView);
        ll_add_salesman = findViewById(R.id.ll_add_salesman);
        ll_add_salesman.setOnClickListener(this);
        ctv_name = (CheckedTextView) findViewById(R.id.ctv_name);
        ctv_city = (CheckedTextView) findViewById(R.id.ctv_city);
        ctv_job = (CheckedTextView) findViewById(R.id.ctv_job);
        ctv_department = (CheckedTextView) findViewById(R.id.ctv_department);
        ctv_city.setOnClickListener(this);
        ctv_name.setOnClickListener(this);
        ctv_job.setOnClickListener(this);
        ctv_department.setOnClickListener(this);

        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        mListView = (ListView) findViewById(R.id.swipe_target);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);

        // Enter stores the trimmed search text and starts a refresh of the main list, which
        // reloads page 1 with the new key.
        edt_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    key = edt_search.getText().toString().trim();
                    swipeToLoadLayout.startRefresh();
                }
                // Returning false leaves the key event to the EditText's own handling.
                return false;
            }
        });

        ll = findViewById(R.id.ll);
        bottomView = findViewById(R.id.bottomView);
        ll_all = (LinearLayout) findViewById(R.id.ll_all);
        check_selected_all = (TextView) findViewById(R.id.check_selected_all);
        tv_multi_select_delete = (TextView) findViewById(R.id.tv_multi_select_delete);
        ll_check_selected_all = findViewById(R.id.ll_check_selected_all);
        tv_multi_select_delete.setOnClickListener(this);
        ll_check_selected_all.setOnClickListener(this);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        drawerRight = findViewById(R.id.drawerRight);
        // The drawer layout reuses ids from the main layout (edt_search, swipe_target,
        // swipeToLoadLayout), so these lookups go through drawerRight to get the drawer's own
        // views.
        view_searchRight = drawerRight.findViewById(R.id.view_search);
        edt_searchRight = (EditText) drawerRight.findViewById(R.id.edt_search);
        // Typing in the drawer's box filters the department tree on every change through
        // searchListener.
        edt_searchRight.addTextChangedListener(searchListener);
        TextView tv_reset = (TextView) drawerRight.findViewById(R.id.tv_reset);
        TextView tv_commit = (TextView) drawerRight.findViewById(R.id.tv_commit);
        rightListView = (ListView) drawerRight.findViewById(R.id.swipe_target);
        tv_reset.setOnClickListener(this);
        tv_commit.setOnClickListener(this);
        rightSwipeToLoadLayout = (SwipeToLoadLayout) drawerRight.findViewById(R.id.swipeToLoadLayout);
        // Only a refresh listener is set here; the drawer lists are fetched whole, without paging.
        rightSwipeToLoadLayout.setOnRefreshListener(this);

        TextView tv_department_filter = (TextView) findViewById(R.id.tv_department_filter);
        TextView tv_city_filter = (TextView) findViewById(R.id.tv_city_filter);
        tv_department_filter.setOnClickListener(this);
        tv_city_filter.setOnClickListener(this);

        // Kept so the edit-mode toggle can change which view the list container sits above.
        params = (RelativeLayout.LayoutParams) ll.getLayoutParams();
        userAdapter = new AdapterActivitySalesManManager(getActivity(), "ActivitySalesManManager", check_selected_all);
        mListView.setAdapter(userAdapter);
        rightCityAdapter = new RightCityAdapter(getActivity());
        // Created without data; getDepartmentList fills it later. GetEpUserList reads its checked
        // departments, so it has to exist before the first user load.
        rightDpmAdapter = new RightDpmAdapter(getActivity(), null, "ActivitySalesManManager", check_selected_all, false, operId);
    }

    @Override
    protected void loadList() {
        super.loadList();
        PageIndex = 1;
        ShowLoading(getString(R.string.loading));
        GetEpUserList();
    }

    @Override
    public void onLoadMore() {
        PageIndex++;
        GetEpUserList();
    }

    @Override
    public void onRefresh() {
        if (getActivity() != null) {
            if (drawerLayout.isDrawerOpen(Gravity.END)) {
                if (mOpenType == OPEN_TYPE_DEPARTMENT) {
                    // Clearing the drawer text fires searchListener, which rebuilds the full tree
                    // before the new department fetch replaces it.
                    edt_searchRight.setText("");
                    getDepartmentList();
                }else if(mOpenType==OPEN_TYPE_CITY){
                    getCityList();
                }
            } else {
                // With the drawer closed, this is the path taken by startRefresh calls from sort
                // tabs, search, reset and department commit.
                PageIndex = 1;
                isRefresh=true;
                GetEpUserList();
            }
        }
    }

    @Override
    public void onClick(View v) {

        super.onClick(v);
        Intent intent = new Intent();
        switch (v.getId()) {

            // Toggles edit mode. When the last page reply had no rows it can only leave edit mode,
            // and an attempt to enter shows a toast instead.
            case R.id.rightButton:
                if (list_user == null || list_user.isEmpty()) {
                    if (isEdit) {

                        rightButton.setText(R.string.edit);
                        isEdit = false;
                        bottomView.setVisibility(View.VISIBLE);
                        ll_all.setVisibility(View.GONE);
                        // Leaving edit mode puts the list back above bottomView, which is shown
                        // again.
                        params.addRule(RelativeLayout.ABOVE, R.id.bottomView);
                    } else {
                        ToastUtil.showToastResId(getActivity(), R.string.no_operational_data, Toast.LENGTH_SHORT);
                    }
                } else {
                    if (isEdit) {
                        rightButton.setText(R.string.edit);
                        isEdit = false;
                        bottomView.setVisibility(View.VISIBLE);
                        ll_all.setVisibility(View.GONE);
                        params.addRule(RelativeLayout.ABOVE, R.id.bottomView);
                    } else {
                        rightButton.setText(R.string.over);
                        isEdit = true;
                        bottomView.setVisibility(View.GONE);
                        ll_all.setVisibility(View.VISIBLE);
                        params.addRule(RelativeLayout.ABOVE, R.id.ll_all);
                    }
                    // The adapter is updated only in this branch, and notifyDataSetChanged redraws
                    // the rows in the new mode.
                    userAdapter.isEdit=isEdit;
                    userAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.ctv_name:
                if (!swipeToLoadLayout.isRefreshing() && !isEmpty(list_ep) && orgIndex != -1 && list_ep.get(orgIndex)!=null) {
                    // Example: name is checked and isDesc is false; tapping name sets isDesc true
                    // and getOrderColumn returns 4; tapping city next sets isDesc false and gives
                    // 6.
                    isDesc = ctv_name.isChecked() ? !isDesc : false;
                    ctv_name.setChecked(true);
                    ctv_city.setChecked(false);
                    ctv_job.setChecked(false);
                    ctv_department.setChecked(false);
                    // With the drawer closed, startRefresh reaches onRefresh, which reloads page 1
                    // with the new OrderC value.
                    swipeToLoadLayout.startRefresh();
                }
                break;
            case R.id.ctv_city:
                if (!swipeToLoadLayout.isRefreshing() && !isEmpty(list_ep) && orgIndex != -1 && list_ep.get(orgIndex)!=null) {
                    isDesc = ctv_city.isChecked() ? !isDesc : false;
                    ctv_name.setChecked(false);
                    ctv_city.setChecked(true);
                    ctv_job.setChecked(false);
                    ctv_department.setChecked(false);
                    swipeToLoadLayout.startRefresh();
                }
                break;
            case R.id.ctv_job:
                if (!swipeToLoadLayout.isRefreshing() && !isEmpty(list_ep) && orgIndex != -1 && list_ep.get(orgIndex)!=null) {
                    isDesc = ctv_job.isChecked() ? !isDesc : false;
                    ctv_name.setChecked(false);
                    ctv_city.setChecked(false);
                    ctv_job.setChecked(true);
                    ctv_department.setChecked(false);
                    swipeToLoadLayout.startRefresh();
                }
                break;
            case R.id.ctv_department:
                if (!swipeToLoadLayout.isRefreshing()&&!isEmpty(list_ep) && orgIndex != -1 &&list_ep.get(orgIndex)!=null) {
                    isDesc = ctv_department.isChecked() ? !isDesc : false;
                    ctv_name.setChecked(false);
                    ctv_city.setChecked(false);
                    ctv_job.setChecked(false);
                    ctv_department.setChecked(true);
                    swipeToLoadLayout.startRefresh();
                }
                break;
            case R.id.btn_orgTitle:
                // The dropdown opens only once an organization exists and no refresh is running;
                // shadowView is made visible along with it.
                if (!isEmpty(list_ep) && orgIndex != -1 && !swipeToLoadLayout.isRefreshing()) {
                    mOrgPopupWindow.showAsDropDown(tv_orgTitle, 0, 1);
                    shadowView.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.btn_search:
                key = edt_search.getText().toString().trim();
                swipeToLoadLayout.startRefresh();
                break;
            case R.id.ll_add_salesman:
                // The add screen gets the selected organization's id; when it closes, onResume
                // reloads the list.
                if (isEmpty(list_ep) || orgIndex == -1) break;
                intent.setClass(getActivity(), ActivityAddSaleMan.class);
                intent.putExtra("orgId", list_ep.get(orgIndex).getOrgId());
                startActivity(intent);
                break;
            case R.id.tv_department_filter:
                if (!swipeToLoadLayout.isRefreshing() && !isEmpty(list_ep) && orgIndex != -1 && list_ep.get(orgIndex)!=null) {
                    // The refresh spinner is started only when no department data has been fetched
                    // yet; after that the shared drawer ListView is pointed at the department
                    // adapter.
                    if(list_department==null|| list_department.size()<=0 || rightDpmAdapter==null) {
                        rightSwipeToLoadLayout.setRefreshing(true);
                    }
                    rightListView.setAdapter(rightDpmAdapter);
                    // mOpenType tells onRefresh, reset and commit which list the drawer is
                    // showing.
                    mOpenType = OPEN_TYPE_DEPARTMENT;
                    drawerLayout.openDrawer(Gravity.END);
                    // Only the department drawer shows the search box; the city drawer hides it.
                    view_searchRight.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_city_filter:
                if (!swipeToLoadLayout.isRefreshing() && !isEmpty(list_ep) && orgIndex != -1 && list_ep.get(orgIndex)!=null) {
                    if(list_city==null || list_city.size()<=0||rightCityAdapter==null) {
                        rightSwipeToLoadLayout.setRefreshing(true);
                    }
                    rightListView.setAdapter(rightCityAdapter);
                    mOpenType = OPEN_TYPE_CITY;
                    drawerLayout.openDrawer(Gravity.END);
                    view_searchRight.setVisibility(View.GONE);
                }
                break;
            case R.id.ll_check_selected_all://选择全部

                // Select-all copies every row now held by the adapter into the checked list; while
                // isCheckAll stays set, GetEpUserList keeps that list in step with later pages.
                if (userAdapter.isCheckAll) {

                    userAdapter.isCheckAll = false;
                    check_selected_all.setBackgroundResource(R.mipmap.img_item_unchecked);
                    // Unchecking empties the checked list; both branches redraw the rows
                    // afterwards.
                    userAdapter.getListDepartmentUsersChecked().clear();
                } else {

                    userAdapter.isCheckAll = true;
                    check_selected_all.setBackgroundResource(R.mipmap.img_item_checked);
                    userAdapter.getListDepartmentUsersChecked().clear();
                    userAdapter.getListDepartmentUsersChecked().addAll(userAdapter.getDatas());
                }
                userAdapter.notifyDataSetChanged();

                break;
            case R.id.tv_multi_select_delete://多选删除
                // Batch delete needs at least one checked row; once the dialog is confirmed,
                // DeleteFocusUsers sends the checked ids.
                if (userAdapter.getListDepartmentUsersChecked() == null || userAdapter.getListDepartmentUsersChecked().isEmpty()) {
                    ToastUtil.showToastResId(getActivity(), R.string.please_choose_operational_data, Toast.LENGTH_SHORT);
                } else {

                    DialogUtil.getGeneralContentDialog(getActivity(), 0.8f, false, getString(R.string.cancel), getString(R.string.ok),
                            getString(R.string.confir_delete), new DialogUtil.DialogCallBack() {
                                @Override
                                public void ok() {
                                    DeleteFocusUsers();
                                }

                                @Override
                                public void cancel() {
                                }
                            });
                }
                if (userAdapter.getListDepartmentUsersChecked() == null && userAdapter.getListDepartmentUsersChecked().isEmpty())
                    ll_all.setVisibility(View.GONE);
                break;
            // Reset clears the current drawer's selections and reloads users without that filter.
            case R.id.tv_reset://重置
                if(mOpenType==OPEN_TYPE_DEPARTMENT){
                    rightDpmAdapter.list_CheckedDpmIds.clear();
                    rightDpmAdapter.getDataChecked().clear();
                    rightDpmAdapter.notifyDataSetChanged();
                    drawerLayout.closeDrawers();
                    swipeToLoadLayout.startRefresh();
                }else if(mOpenType==OPEN_TYPE_CITY){
                    rightCityAdapter.reSetList();
                    drawerLayout.closeDrawers();
                    // A new empty list drops every committed city, so the next query sends an
                    // empty Citys array.
                    list_citys_checked=new ArrayList<>();
                    swipeToLoadLayout.startRefresh();
                }

                break;
            // The department commit only closes and refreshes, because GetEpUserList reads checked
            // departments straight from rightDpmAdapter. Cities must be copied first in
            // commitCity.
            case R.id.tv_commit://确定
                if(mOpenType==OPEN_TYPE_DEPARTMENT){
                    drawerLayout.closeDrawers();
                    swipeToLoadLayout.startRefresh();
                }else if(mOpenType==OPEN_TYPE_CITY){
                   // Ticked cities take effect only here; until committed, list_citys_checked
                   // keeps the previous set.
                   commitCity();
                }
                break;
        }
    }

    /**
     * 获取机构列表
     */
    public void getMyOrgList() {
        // GET with confirmState=true. A network error goes to showExitDialog, as does a failed
        // reply.
        ShowLoading(getString(R.string.please_waitting));
        OkHttpUtils.get().url(APIConstant.RENSAREL_HOST+"api/App/Ep/GetUserEPList").addParams("confirmState", "true").build().execute(new StringCallback() {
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

                        // Gson parses the items string into an ArrayList of EPBase.
                        list_ep = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<EPBase>>() {
                        }.getType());
                        // With no organizations the title says so and an empty popup is still
                        // built, so mOrgPopupWindow is not null; the isEmpty checks then block
                        // clicks that would read list_ep.
                        if (list_ep == null || list_ep.size() == 0)
                        {
                            tv_orgTitle.setText(getString(R.string.no_org));
                            initOrgListPopupWindow();
                        }
                        else {
                            // Restores the stored selection by matching orgId; when nothing
                            // matches, orgIndex keeps its current value.
                            EPBase selectOrg = UserUtil.getSelectOrg(getActivity());
                            if (selectOrg != null) {
                                int i = 0;
                                for (EPBase org : list_ep)
                                {
                                    if (org.getOrgId().equals(selectOrg.getOrgId())) {
                                        orgIndex = i;
                                        break;
                                    }
                                    i++;
                                }
                            }
                            else
                            {
                                // With nothing stored yet, the organization at orgIndex is saved;
                                // on the first load that index is 0.
                                UserUtil.putSelectOrg(getActivity(), list_ep.get(orgIndex));
                            }
                            // initOrgList filters by permission and recomputes orgIndex, so the
                            // index chosen above is not final.
                            initOrgList();
                        }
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
     * 验证机构权限
     */
    private void initOrgList() {
        // Keeps only organizations that pass the permission check for the given operation id; the
        // callback's list replaces list_ep.
        PurviewUtil.getListFromOperateId(this, list_ep, "0D9C246D-5218-4C6E-B341-91EF715251FE", new PurviewJudgeListCallback<EPBase>() {
            @Override
            public void onGetList(List<EPBase> list) {
                list_ep = list;
                // The index is recomputed against the filtered list; -1 means none can be shown,
                // and an exit dialog follows.
                orgIndex = UserUtil.getNotHideOrgIndex(getActivity(), list_ep);

                if (orgIndex == -1) {
                    showExitDialog(getString(R.string.no_purview));
                } else {
                    UserUtil.putSelectOrg(getActivity(), list_ep.get(orgIndex));
                    tv_orgTitle.setText(list_ep.get(orgIndex).getOrgName());
                    // Users load and the popup is built only once a valid index exists.
                    // Departments and cities are not fetched here; they come on an organization
                    // change or a drawer refresh.
                    loadList();
                    initOrgListPopupWindow();
                }
            }
        });
    }

    private void initOrgListPopupWindow() {
        // The popup's adapter shows list_ep with orgIndex marked; onOrgSelected updates it again
        // after each pick.
        adapter = new ListPopupAdapter<>(this);
        adapter.setDataAndRefresh(list_ep, orgIndex);
        mOrgPopupWindow = new ListPopupWindow(this, adapter, shadowView);
        mOrgPopupWindow.setOnPopupItemClickListener(new ListPopupWindow.OnPopupItemClickListener() {
            @Override
            public void onItemClick(int position) {
                onOrgSelected(position);
            }
        });
    }

    /**
     * Switches organization: stores and shows the pick, closes the popup, reloads users from page
     * 1, clears the search box and refetches both drawer lists.
     */
    private void onOrgSelected(int position) {
        orgIndex = position; // 更新机构索引
        adapter.setDataAndRefresh(list_ep, orgIndex);
        tv_orgTitle.setText(list_ep.get(orgIndex).getOrgName());
        UserUtil.putSelectOrg(getActivity(), list_ep.get(orgIndex));
        // mHandler turns the button back on only after both getDepartmentList and getCityList have
        // succeeded for this organization.
        btn_orgTitle.setEnabled(false);
        mOrgPopupWindow.dismiss();
        loadList();
        edt_search.setText("");
        getDepartmentList();
        getCityList();
    }

    /**
     * 加载通讯录列表
     */
    private void GetEpUserList() {
        // Builds the query from shared state: checked departments, OrderC, committed cities,
        // search key, paging and the selected organization with fixed focus-user settings.
        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray jsonArray = new JSONArray();
            // DepartIds is left out entirely when no department is checked, whereas Citys is
            // always sent, possibly as an empty array.
            if (rightDpmAdapter.getDataChecked() != null && !rightDpmAdapter.getDataChecked().isEmpty()) {
                for (Department department : rightDpmAdapter.getDataChecked()) {
                    jsonArray.put(department.getDepartId());
                }
                jsonObject.put("DepartIds", jsonArray);
            }
            jsonObject.put("OrderC",getOrderColumn());
            JSONArray jsonArray1 = new JSONArray();
            for(String city:list_citys_checked){
                jsonArray1.put(city);
            }
            jsonObject.put("Citys",jsonArray1);
            // While key is still null, Android's JSONObject.put removes the name, so QueryString
            // is left out of the body.
            jsonObject.put("QueryString", key);
            jsonObject.put("PageIndex", PageIndex);
            jsonObject.put("PageSize", PageSize);
            // Without organizations the method returns here, before any request is sent.
            if(list_ep!=null && !list_ep.isEmpty()) {
                jsonObject.put("OrgId", list_ep.get(orgIndex).getOrgId());
                jsonObject.put("focusUserType", 1);
                jsonObject.put("onlyFocusUser", true);
            }else{
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpUtils.postString().url(APIConstant.RENSAREL_HOST+"api/App/EpUser/GetEpUserList").mediaType(MediaType.parse(getString(R.string.media_type))).
                content(jsonObject.toString()).build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e) {
                // Replies that arrive after the activity has gone or is finishing are dropped, so
                // no dialog or view is touched.
                if (getActivity() == null || getActivity().isFinishing()) return;
                dismissDialog();
                // Both indicators are stopped because either a pull-to-refresh or a load-more can
                // have started this request.
                swipeToLoadLayout.setRefreshing(false);
                swipeToLoadLayout.setLoadingMore(false);
                showExitDialog(e.toString());
            }

            @Override
            public void onResponse(String response) {
                if (getActivity() == null || getActivity().isFinishing()) return;
                dismissDialog();
                swipeToLoadLayout.setRefreshing(false);
                swipeToLoadLayout.setLoadingMore(false);
                ResponseUtil.dealResponse(response, new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total) {

                        list_user = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<DepartmentUser>>() {
                        }.getType());
                        // When select-all is on, the checked set is rebuilt. On page 1 it takes
                        // the newly fetched rows. On later pages it also adds the newly fetched
                        // rows before setDatas appends them.
                        if (userAdapter.isCheckAll) {
                            userAdapter.getListDepartmentUsersChecked().clear();
                            if (PageIndex == 1) {
                                userAdapter.getListDepartmentUsersChecked().addAll(list_user);
                            } else {
                                userAdapter.getListDepartmentUsersChecked().addAll(userAdapter.getDatas());
                                userAdapter.getListDepartmentUsersChecked().addAll(list_user);
                            }
                        }

                        // A reply after a delete or a pull-to-refresh clears the selection and
                        // select-all, which overrides the select-all rebuild just above for that
                        // reply.
                        if(isDelete || isRefresh){
                            isDelete=false;
                            isRefresh=false;
                            userAdapter.getListDepartmentUsersChecked().clear();
                            check_selected_all.setBackgroundResource(R.mipmap.img_item_unchecked);
                            userAdapter.isCheckAll=false;
                        }
                        userAdapter.setDatas(PageIndex, list_user);
                        // Page, page size and server total go to closedLoadmore; for example, a
                        // total of 23 with size 10 spans three pages, so page 3 is the last.
                        swipeToLoadLayout.closedLoadmore(PageIndex, PageSize, total);
                        setEmptyView(mListView, "0", (ViewGroup) swipeToLoadLayout.getParent());
                    }

                    @Override
                    public void onFailure(int error, String msg) {
                        getActivity().showExitDialog(msg);
                    }
                });
            }
        });
    }

    //<editor-fold desc="搜索功能" defaultstate="collapsed">
    private View view_searchRight;
    /**
     * The drawer's own search box, separate from edt_search in the main layout.
     */
    private EditText edt_searchRight;
    private RightCityAdapter rightCityAdapter;
    private RightDpmAdapter rightDpmAdapter;
    private ListView rightListView;
    private SwipeToLoadLayout rightSwipeToLoadLayout;
    /**
     * Scratch list for searchListener's matches, cleared at the start of every text change.
     */
    ArrayList<Department> list_Department_Search_Resault = new ArrayList<>();
    //</editor-fold>

    boolean isDelete;//是否删除操作
    /**
     * 获取部门列表
     */
    private void getDepartmentList() {
        // Cleared before the request so the organization button cannot be turned on again until
        // this fetch sends message 0.
        isGetDepartmentList = false;
        // The query is keyed by the selected organization, with pId empty and queryType 3.
        OkHttpUtils.get().url(APIConstant.RENSAREL_HOST+"api/App/EpDept/GetChildDepart").addParams("orgId", list_ep.get(orgIndex).getOrgId())
                .addParams("pId", "").addParams("queryType", "3").build().
                execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showToast(R.string.http_failure);
                        dismissDialog();
                        rightSwipeToLoadLayout.setRefreshing(false);
                    }

                    @Override
                    public void onResponse(String response) {
                        if (getActivity() != null) {

                            dismissDialog();
                            rightSwipeToLoadLayout.setRefreshing(false);
                            ResponseUtil.dealResponse(response, new DealCallBacks() {
                                @Override
                                public void onSuccess(String items, int total) {
                                    list_department =GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<Department>>(){}.getType());

                                    // 列出所有数据，并设置好所有层级
                                    if (list_department != null) {
                                        // The adapter's rows are cleared, then rebuilt from the
                                        // fetched tree starting at level 0 before the list is
                                        // redrawn.
                                        rightDpmAdapter.clearList();
                                        rightDpmAdapter.getAllDataAndSetLevel(list_department, 0, true);
                                        rightDpmAdapter.notifyDataSetChanged();
                                    }
                                    // Message 0 marks departments as loaded; it is sent even when
                                    // the parsed list is null.
                                    mHandler.sendEmptyMessage(0);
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
     * 获取城市列表
     */
    private void getCityList() {
        // Cleared before the request so the organization button stays off until this fetch sends
        // message 1.
        isGetCityList = false;
        OkHttpUtils.get().url(APIConstant.RENSAREL_HOST+"api/App/Points/GetLastCityByOrgId").addParams("orgId", list_ep.get(orgIndex).getOrgId()).build().
                execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showToast(R.string.http_failure);
                        dismissDialog();
                        rightSwipeToLoadLayout.setRefreshing(false);
                    }

                    @Override
                    public void onResponse(String response) {
                        if (getActivity() != null) {
                            dismissDialog();
                            rightSwipeToLoadLayout.setRefreshing(false);
                            ResponseUtil.dealResponse(response, new DealCallBacks() {
                                @Override
                                public void onSuccess(String items, int total) {
                                    list_city =GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<CityByOrgId>>(){}.getType());
                                    // One more entry is appended after the fetched cities, built
                                    // from the no_Area string and "Z".
                                    list_city.add(new CityByOrgId(getString(R.string.no_Area),"Z"));
                                    rightCityAdapter.setListAndRefresh(list_city);
                                    // Message 1 marks cities as loaded.
                                    mHandler.sendEmptyMessage(1);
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

    //<editor-fold desc="筛选功能的变量封装" defaultstate="collapsed">
    //1、部门筛选
    //2、城市筛选
    //3、确定筛选
    private final int OPEN_TYPE_DEPARTMENT = 1;
    /**
     * mOpenType stays 0 until a filter drawer is first opened, so reset and commit do nothing
     * before then.
     */
    private final int OPEN_TYPE_CITY = 2;
    /**
     * Set to 1 or 2 each time a filter drawer opens.
     */
    private int mOpenType;
    // 部门和城市数据都加载完成后才允许切换机构
    HandlerWeakReference mHandler = new HandlerWeakReference(getActivity(), new HandlerWeakReference.Callback() {
        @Override
        public void handleMessage(Message msg) {
            // Each message sets only its own flag. The button is turned off only in onOrgSelected,
            // so a later drawer refresh clears a flag but leaves the button as it is.
            switch (msg.what) {
                case 0:
                    isGetDepartmentList = true;
                    break;
                case 1:
                    isGetCityList = true;
                    break;
            }
            // Needs both flags; after an organization change the button stays disabled until both
            // fetches have succeeded.
            if(isGetDepartmentList && isGetCityList){
                btn_orgTitle.setEnabled(true);
            }
        }
    });

    //控制部门菜单显示
    ArrayList<Department> list_department = null;
    /**
     * Cities from the last fetch plus the appended no-area entry; rightCityAdapter is given this
     * list.
     */
    ArrayList<CityByOrgId> list_city = null;
    /**
     * Cities sent as Citys; only commitCity and reset replace it, so ticks in the drawer have no
     * effect until committed.
     */
    ArrayList<String> list_citys_checked=new ArrayList<>();


    /**
     * Filters the department drawer on every edit of its search box.
     */
    private TextWatcher searchListener = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
        public void afterTextChanged(Editable s) {
            // The full tree is rebuilt from list_department, then the filter runs over it and
            // replaces the adapter's data with the matches.
            // Clearing the text rebuilds the full tree from list_department.
            list_Department_Search_Resault.clear();
            String rightKey = edt_searchRight.getText().toString().trim();
            // An empty trimmed key means no filter, and the else branch shows the whole tree
            // again.
            if (!rightKey.isEmpty()) {
                rightDpmAdapter.getData().clear();
                if (list_department != null) rightDpmAdapter.getAllDataAndSetLevel(list_department, 0, true);
                for (int i = 0; i < rightDpmAdapter.getData().size(); i++) {
                    // Matching uses String.contains on the name, so it is case-sensitive; for
                    // example, the key "Sales" matches "East Sales" but not "sales team". Matches
                    // are set not to expand.
                    if (rightDpmAdapter.getData().get(i).getName().contains(rightKey)) {
                        rightDpmAdapter.getData().get(i).setDefaultExpande(false);
                        list_Department_Search_Resault.add(rightDpmAdapter.getData().get(i));
                    }
                }
                rightDpmAdapter.getData().clear();
                rightDpmAdapter.getData().addAll(list_Department_Search_Resault);
            } else {
                rightDpmAdapter.getData().clear();
                rightDpmAdapter.getAllDataAndSetLevel(list_department, 0, true);
            }
            rightDpmAdapter.notifyDataSetChanged();
        }
    };
    //</editor-fold>

    /**
     * 获取排序字段
     */
    private int getOrderColumn(){
        // Returns 0 when no tab is checked, the same value as name ascending.
        int orderColumn = 0;
        // Mapping with isDesc false/true: name 0/4, city 6/2, job 5/1, department 3/7. For
        // example, job checked with isDesc true gives 1.
        if (ctv_name.isChecked()) {
            orderColumn = (isDesc) ? 4 : 0;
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
     * 删除指定的业务员（SaleManManageAdapter 行内删除），成功后重新加载列表
     */
    public void DeletePosRunUsers(ArrayList<String> ids) {
        // The ids are sent as a userId array, together with the selected organization's orgId.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", new JSONArray(ids));
            jsonObject.put("orgId", list_ep.get(orgIndex).getOrgId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(APIConstant.DeleteFocusUsers).mediaType(MediaType.parse(getString(R.string.media_type))).
                content(jsonObject.toString()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtil.showToastResId(getActivity(), R.string.network_not_activated, Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(String response) {
                ResponseUtil.dealResponse(response, new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total) {
                        // Reloads the current PageIndex without resetting it or clearing
                        // selection, unlike DeleteFocusUsers.
                        GetEpUserList();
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
     * 删除焦点用户
     */
    private void DeleteFocusUsers(){
        JSONObject jsonObject = new JSONObject();
        try {
            // Ids come from the adapter's checked rows; if none are checked, userId is left out
            // and only orgId is sent.
            if(userAdapter.getListDepartmentUsersChecked()!=null && !userAdapter.getListDepartmentUsersChecked().isEmpty()) {
                JSONArray array = new JSONArray();
                for (DepartmentUser departmentUser : userAdapter.getListDepartmentUsersChecked()) {
                    array.put(departmentUser.getUserId());
                }
                jsonObject.put("userId", array);
            }
            jsonObject.put("orgId",list_ep.get(orgIndex).getOrgId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The loading dialog covers the delete request and is dismissed in both callbacks.
        ShowLoading(R.string.please_waitting);
        OkHttpUtils.postString().url(APIConstant.DeleteFocusUsers).mediaType(MediaType.parse(getString(R.string.media_type))).
                content(jsonObject.toString()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                dismissDialog();
                ToastUtil.showToastResId(getActivity(), R.string.network_not_activated, Toast.LENGTH_SHORT);
                // A network error also closes the activity.
                finish();
            }
            @Override
            public void onResponse(String response) {
                dismissDialog();
                // A reply after the activity starts finishing is ignored.
                if (!getActivity().isFinishing() ) {
                    ResponseUtil.dealResponse(response, new DealCallBacks() {
                        @Override
                        public void onSuccess(String items, int total) {
                                  // isDelete makes the following list reply clear the selection.
                                  // The deleted rows are first removed from the adapter, and then
                                  // the list is reloaded from page 1.
                                  isDelete=true;
                                  // The reload starts from page 1 even if more pages had been
                                  // loaded before.
                                  PageIndex = 1;
                                  userAdapter.deleteList(userAdapter.getListDepartmentUsersChecked());
                                  GetEpUserList();
                        }
                        @Override
                        public void onFailure(int error, String msg) {
                            ToastUtil.showToastMessageString(getActivity(), msg, Toast.LENGTH_SHORT);
                        }
                    });
                }
            }
        });
    }
    /**
     * 确定选择的
     */
    private void commitCity(){
        // The drawer is closed before the reload starts.
        drawerLayout.closeDrawers();
        // The cast needs getCheckedCityList to return an ArrayList; the copied list becomes the
        // Citys filter.
        list_citys_checked= (ArrayList<String>) rightCityAdapter.getCheckedCityList();
        // loadList reloads page 1 with a loading dialog rather than through pull-to-refresh, so
        // isRefresh stays unset and checked rows are not cleared.
        loadList();
    }

    @Override
    protected void onResume() {
        // onRefresh runs every time the screen returns, for example after the add screen closes.
        // On first start list_ep is still null, so GetEpUserList returns without a request.
        super.onResume();
        onRefresh();
    }
}
