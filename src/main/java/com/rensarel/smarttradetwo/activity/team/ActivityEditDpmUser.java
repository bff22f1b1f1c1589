/*
 * Lets the user change which people belong to one department by collecting pending membership
 * changes and sending them in a single save. Department, organization, an optional permission id
 * and earlier pending changes arrive as JSON intent extras. Startup loads the department tree for
 * the right-hand filter drawer, and a successful load then requests the first page of users.
 * Tapping a user or the select-all box adds or cancels Add/Delete records in listChanged, which
 * the list adapter reads to draw each row. Choosing a department in the drawer narrows the user
 * query, and the save button posts listChanged and returns RESULT_OK on success.
 */
package com.rensarel.smarttradetwo.activity.team;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.adapter.team.AdapterEditDpmUser;
import com.rensarel.smarttradetwo.adapter.team.RightChooseAdapter;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.team.Department;
import com.rensarel.smarttradetwo.bean.team.DepartmentBase;
import com.rensarel.smarttradetwo.bean.team.DepartmentMemberOper;
import com.rensarel.smarttradetwo.bean.team.DepartmentUser;
import com.rensarel.smarttradetwo.bean.team.EPBase;
import com.rensarel.smarttradetwo.myenum.DataOper;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.SoftKeyboardUtil;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.rensarel.smarttradetwo.utils.purview.PurviewUtil;
import com.rensarel.smarttradetwo.widgets.CheckableImageView;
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
 * Implements both swipe listeners for the main user list; the drawer list uses its own refresh
 * listener, so pulling it reloads departments instead of users.
 */
public class ActivityEditDpmUser extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {
    private DrawerLayout drawerLayout;
    private SwipeToLoadLayout swipeToLoadLayout;
    private SwipeToLoadLayout swipeToLoadLayoutRight;
    private CheckableImageView img_check;
    private TextView tv_department;
    private EditText edt_search;
    private EditText edt_search_right;
    private ImageButton btn_search;
    private TextView tv_reset, tv_commit;

    private ListView listView;
    private ListView listViewRight;

    private AdapterEditDpmUser adapter;
    private RightChooseAdapter<Department> adapterRight;

    private EPBase orgInfo;// 公司信息
    private Department department;// 部门信息
    /**
     * Body of the user-list query, created once and refilled by getUserList before every request.
     */
    private JSONObject jsonObject;
    /**
     * Stays null until a department load with purviewId succeeds, and is rebuilt from scratch on
     * each such load.
     */
    private List<String> listDpmHasPurview;//拥有该功能权限的部门
    /**
     * Department chosen in the drawer as the user filter; empty or null means no single-department
     * filter.
     */
    private String dpmId;
    /**
     * Search text for the user query; null until the first search.
     */
    private String key;
    /**
     * 1-based page of the user list.
     */
    private int page = 1;
    private final int SIZE = 10;
    private String purviewId;

    /**
     * Pending membership changes for the edited department, as Add or Delete records keyed by user
     * id; edited by taps and select-all and sent as Members on save.
     */
    private List<DepartmentMemberOper> listChanged = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_dpm_user);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);

        // purviewId is optional; when present it limits both the department tree and the user
        // query to departments that pass PurviewUtil.hasPurview for it.
        purviewId = getIntent().getStringExtra("purviewId");
        // Gson yields null when this extra is missing, which the next check replaces with an empty
        // list.
        listChanged = GsonHelper.getGson().fromJson(getIntent().getStringExtra("listChanged"),
                new TypeToken<List<DepartmentMemberOper>>() {
                }.getType());
        if (listChanged == null)
            listChanged = new ArrayList<>();
        orgInfo = GsonHelper.getGson().fromJson(getIntent().getStringExtra("orgInfo"), EPBase.class);
        department = GsonHelper.getGson().fromJson(getIntent().getStringExtra("department"), Department.class);

        // Without both objects no request can be built, so the screen shows an exit dialog and
        // skips all view and adapter setup.
        if (orgInfo == null || department == null) {
            showExitDialog(getString(R.string.data_wrong));
            return;
        }

        jsonObject = new JSONObject();

        initViews();
        // Fetching departments first also triggers the first user query on success; the loading
        // dialog is dismissed by the user request callbacks, or by the department callbacks on failure.
        getDepartmentList();
        ShowLoading(R.string.loading);
        // The adapter is handed listChanged here and again after every edit, so rows can show each
        // user's pending Add/Delete state.
        adapter = new AdapterEditDpmUser(this, R.layout.item_adapter_team_choose_user, department);
        adapter.setListChanged(listChanged);
        listView.setAdapter(adapter);

        adapterRight = new RightChooseAdapter<>(this, RightChooseAdapter.TYPE_SINGLE_SELECT);
        adapterRight.setShowInvisibleParent(true);
        listViewRight.setAdapter(adapterRight);
    }

    @Override
    protected void initViews() {
        super.initViews();
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        View drawerRight = findViewById(R.id.drawerRight);
        View btn_choose = findViewById(R.id.btn_choose);
        tv_department = (TextView) findViewById(R.id.tv_department);
        img_check = (CheckableImageView) findViewById(R.id.img_check);
        edt_search = (EditText) findViewById(R.id.edt_search);
        btn_search = (ImageButton) findViewById(R.id.btn_search);
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        listView = (ListView) findViewById(R.id.swipe_target);

        swipeToLoadLayoutRight = (SwipeToLoadLayout) drawerRight.findViewById(R.id.swipeToLoadLayout);
        listViewRight = (ListView) drawerRight.findViewById(R.id.swipe_target);
        tv_reset = (TextView) drawerRight.findViewById(R.id.tv_reset);
        tv_commit = (TextView) drawerRight.findViewById(R.id.tv_commit);
        edt_search_right = (EditText) drawerRight.findViewById(R.id.edt_search);

        title.setText(getString(R.string.department_user));
        rightButton.setText(getString(R.string.register_save));
        // The drawer cannot be swiped open; in this activity it opens only through btn_choose in
        // onClick.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        swipeToLoadLayoutRight.setOnRefreshListener(onRightRefreshListener);

        btn_choose.setOnClickListener(this);
        img_check.setOnClickListener(this);
        btn_search.setOnClickListener(this);
        tv_reset.setOnClickListener(this);
        tv_commit.setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DepartmentUser user = adapter.getItem(position);
                // A tap toggles the user's pending state: an existing record for that user is
                // removed, undoing it, otherwise a new record is added that flips the current
                // membership.
                boolean hasChanged = false;
                for (DepartmentMemberOper bean : listChanged) {
                    if (bean.getUserId().equals(user.getUserId())){
                        hasChanged = true;
                        // The removal inside the for-each is followed at once by break, so
                        // iteration never continues over the changed list.
                        listChanged.remove(bean);

                        // Cancelling an Add leaves this user outside the department, so the list
                        // can no longer be all selected.
                        if (bean.getOper() == DataOper.Add.getKey()){
                            img_check.setChecked(false);
                        }
                        break;
                    }
                }

                if (!hasChanged){
                    boolean isBelong = isBelongToDepartment(user, department.getDepartId());
                    // Example: a member with no record gets Delete and the select-all box is
                    // cleared; a non-member gets Add, and the box is left as it is even if every
                    // row is now selected.
                    listChanged.add(new DepartmentMemberOper(isBelong ? DataOper.Delete.getKey() : DataOper.Add.getKey(), user.getUserId(), false));
                    if (isBelong){
                        img_check.setChecked(false);
                    }
                }

                adapter.setListChanged(listChanged);
            }
        });
        edt_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter stores the trimmed query in key, and setRefreshing(true) starts the
                // refresh that reaches onRefresh and requests page 1 with it; returning false lets
                // the key event continue to the EditText's default handling.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    key = edt_search.getText().toString().trim();
                    swipeToLoadLayout.setRefreshing(true);
                }
                return false;

            }
        });
        edt_search_right.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Drawer search filters the already loaded department tree through the adapter and
                // does not call the server.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    onRightSearch(edt_search_right.getText().toString().trim());
                    SoftKeyboardUtil.closeKeyboard(edt_search);
                }
                return false;
            }
        });
        edt_search_right.addTextChangedListener(searchListener);
        edt_search_right.setHint(getString(R.string.department_name_hint));
    }

    /**
     * Reload entry from BaseActivity: reloads whichever list is in front, departments when the
     * drawer is open, otherwise users.
     */
    @Override
    protected void loadList() {
        super.loadList();
        if (drawerLayout.isDrawerOpen(Gravity.END)){
            getDepartmentList();
        }else {
            swipeToLoadLayout.setRefreshing(true);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent runs for touches no view consumed, so tapping empty space hides
        // the keyboard.
        SoftKeyboardUtil.closeKeyboard(edt_search);
        return super.onTouchEvent(event);
    }

    /**
     * Filters the drawer list on every edit, in addition to the Enter key handler.
     */
    private TextWatcher searchListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            onRightSearch(s.toString());
        }
    };

    private void onRightSearch(String key){
        adapterRight.searchKey(key);
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Pull-down restarts at page 1, so the response replaces the list instead of appending to
        // it.
        page = 1;
        getUserList();
    }

    /**
     * 上拉加载更多
     */
    @Override
    public void onLoadMore() {
        // page is raised before the request; both failure paths lower it again so a retry asks for
        // the same page.
        page++;
        getUserList();
    }

    /**
     * 获取本部门下属员工
     */
    private void getUserList() {
        // Because the jsonObject field is reused, each key set here overwrites the value from the
        // previous call.
        try {
            // DepartIds choice: a drawer-selected department wins; otherwise, with purviewId,
            // every department that passed the permission check; otherwise no filter. Example:
            // dpmId "D1" sends ["D1"] even when purviewId is set.
            if (!TextUtils.isEmpty(dpmId)) {
                JSONArray jsonArray = new JSONArray();
                jsonArray.put(dpmId);
                jsonObject.put("DepartIds", jsonArray);
            } else {
                if (!TextUtils.isEmpty(purviewId)) {
                    // The id list is serialized with Gson and parsed back into an org.json array
                    // so it can be nested in this object.
                    jsonObject.put("DepartIds", new JSONArray(GsonHelper.getGson().toJson(listDpmHasPurview)));
                } else {
                    // org.json removes a key whose value is null, so DepartIds is left out of the
                    // body; the same happens to QueryString while key is still null.
                    jsonObject.put("DepartIds", null);
                }
            }
            jsonObject.put("QueryString", key);
            jsonObject.put("OrderC", 0);
            jsonObject.put("PageIndex", page);
            jsonObject.put("PageSize", SIZE);
            jsonObject.put("OrgId", orgInfo.getOrgId());
            // purviewId is only assigned in onCreate, so OperId is present either on every request
            // or on none.
            if (! TextUtils.isEmpty(purviewId)) {
                jsonObject.put("OperId", purviewId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpUtils.postString()
                .url(APIConstant.RENSAREL_HOST + "api/App/EpUser/GetEpUserList")
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissDialog();
                        swipeToLoadLayout.setRefreshing(false);
                        swipeToLoadLayout.setLoadingMore(false);
                        // Undo the page++ from onLoadMore; page 1 stays at 1.
                        if (page > 1) {
                            page--;
                        }
                        ToastUtil.showToast(R.string.http_failure);
                    }

                    @Override
                    public void onResponse(String response) {
                        dismissDialog();
                        swipeToLoadLayout.setRefreshing(false);
                        swipeToLoadLayout.setLoadingMore(false);
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                List<DepartmentUser> listRes = GsonHelper.getGson().fromJson(
                                        items, new TypeToken<List<DepartmentUser>>() {
                                        }.getType());

                                List<DepartmentUser> list;
                                // Page 1 starts a fresh list, later pages append to the users
                                // already in the adapter. Example: with SIZE 10, page 3 adds rows
                                // 21 to 30 after the 20 already shown.
                                if (page == 1) {
                                    list = new ArrayList<>();
                                } else {
                                    list = adapter.getBeans(adapter.getList());
                                }
                                list.addAll(listRes);
                                // Select-all is recomputed over all loaded users, not just the new
                                // page, so one non-member without an Add record clears it.
                                img_check.setChecked(isAllChecked(list, listChanged));
                                adapter.setListAndRefresh(list, listChanged);
                                setEmptyView(listView, "0", (ViewGroup) swipeToLoadLayout.getParent());
                                swipeToLoadLayout.closedLoadmore(page, SIZE, total);
                                swipeToLoadLayout.setmAutoLoading(listView);
                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                // Same page rollback as onError; the list already shown is left
                                // unchanged.
                                if (page > 1) {
                                    page--;
                                }
                                ToastUtil.showToast(msg);
                            }
                        });
                    }
                });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == rightButton) {
            editDepartment();
        } else if (v.getId() == R.id.btn_choose) {
            drawerLayout.openDrawer(Gravity.END);
        } else if (v == tv_commit) {
            commitDepartment();
        } else if (v == tv_reset) {
            resetDepartment(adapterRight.getData());
            adapterRight.notifyDataSetChanged();
            tv_department.setText("");
            dpmId = "";
            drawerLayout.closeDrawers();
            swipeToLoadLayout.setRefreshing(true);
        } else if (v == btn_search) {
            key = edt_search.getText().toString().trim();
            swipeToLoadLayout.setRefreshing(true);
        } else if (v == img_check){
            // The box is toggled here before setAllChecked, which reads the new checked state to
            // decide whether to add or cancel records; only users loaded so far are affected.
            img_check.toggle();
            setAllChecked(adapter.getList());
            adapter.setListChanged(listChanged);
        }
    }

    /**
     * 设置全选中（全选时如果本部门用户没有就添加，都有就不管）
     */
    private void setAllChecked(List<DepartmentUser> users) {
        // Goal state: when checked, every loaded user ends as a member or pending Add; when
        // unchecked, as a non-member or pending Delete. Example, checking: member A without a
        // record is untouched, non-member B gets Add, member C with a pending Delete loses it.
        // Unchecking then removes B's Add and gives A and C a Delete.
        if (!isEmpty(users)){
            for (DepartmentUser user : users) {
                boolean hasChanged = false;
                for (DepartmentMemberOper bean : listChanged) {
                    if (bean.getUserId().equals(user.getUserId())){
                        hasChanged = true;

                        // A record that already matches the goal, Add while checked or Delete
                        // while unchecked, is kept; hasChanged stays true so no second record is
                        // added.
                        if (bean.getOper() == DataOper.Delete.getKey() && img_check.isChecked()){
                            listChanged.remove(bean);
                            break;
                        }else if (bean.getOper() == DataOper.Add.getKey() && !img_check.isChecked()){
                            listChanged.remove(bean);
                            break;
                        }
                    }
                }

                if (!hasChanged){
                    if (img_check.isChecked() && !isBelongToDepartment(user, department.getDepartId())){
                        listChanged.add(new DepartmentMemberOper(DataOper.Add.getKey(), user.getUserId(), false));
                    }else if (!img_check.isChecked() && isBelongToDepartment(user, department.getDepartId())){
                        listChanged.add(new DepartmentMemberOper(DataOper.Delete.getKey(), user.getUserId(), false));
                    }
                }
            }
        }
    }

    /**
     * 判断该列表是否全为选中
     */
    private boolean isAllChecked(List<DepartmentUser> users, List<DepartmentMemberOper> opers) {
        // Returns true only when every user is either covered by an Add record or, having no
        // record, already belongs to the department; an empty list counts as not all selected.
        if (!isEmpty(users)){
            for (DepartmentUser user : users) {
                boolean hasChanged = false;
                if (!isEmpty(opers)){
                    // 只看该用户的第一条变更记录
                    for (DepartmentMemberOper oper : opers) {
                        if (user.getUserId().equals(oper.getUserId())){
                            hasChanged = true;

                            if (oper.getOper() == DataOper.Add.getKey()){
                                break;
                            }else {
                                Log.e("----operIsNotAdd", user.getUserId()
                                        +"," + user.getFullName()
                                        +"," + department.getName()
                                        +"," + oper.getUserId()
                                        +"," + oper.getOper());
                                // Any non-Add record, such as a pending Delete, means this row is
                                // unselected, so the whole answer is false.
                                return false;
                            }
                        }
                    }
                }

                if (hasChanged){
                    continue;
                }else {
                    if (!isBelongToDepartment(user, department.getDepartId())){
                        Log.e("----!isBelong",user.getFullName() + "," + department.getName());
                        return false;
                    }
                }
            }
            return true;
        }
        return false;
    }

    /**
     * 编辑部门
     */
    private void editDepartment() {
        // A local object is built here, separate from the jsonObject field used for user queries.
        JSONObject jsonObject = new JSONObject();
        try {
            // The department's own id, name and parent are sent unchanged with Members, the
            // pending Add/Delete list converted from Gson JSON into an org.json array.
            jsonObject.put("DeptId", department.getDepartId());
            jsonObject.put("DeptName", department.getName());
            jsonObject.put("ParentId", department.getParentId());
            jsonObject.put("Members", new JSONArray(GsonHelper.getGson().toJson(listChanged)));
            jsonObject.put("OrgId", orgInfo.getOrgId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ShowLoading(R.string.please_waitting);
        OkHttpUtils.postString()
                .url(APIConstant.RENSAREL_HOST + "api/App/EpDept/CreateDept")
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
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
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                // RESULT_OK tells the caller the department was saved; on failure
                                // the activity stays open with listChanged intact for another
                                // attempt.
                                setResult(RESULT_OK);
                                finish();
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
     * 提交部门选择
     */
    private void commitDepartment() {
        // If nothing is selected, setParent leaves dpmId and the label as they were, and the
        // refresh repeats the previous filter.
        drawerLayout.closeDrawers();
        setParent(adapterRight.getData());
        swipeToLoadLayout.setRefreshing(true);
    }

    private void setParent(List<Department> departments){
        // Depth-first walk over the whole tree; the loop variable shadows the department field,
        // which this method does not touch. If several nodes were selected, the last one visited
        // in this order would set dpmId and the label.
        for (Department department : departments) {
            if (department.isSelect()) {
                tv_department.setText(department.getName());
                dpmId = department.getDepartId();
            }

            if (department.getChildren() != null && department.getChildren().size() > 0) {
                setParent(department.getChildren());
            }
        }
    }

    /**
     * 重置选择
     */
    private void resetDepartment(List<Department> list) {
        // Walks every level, so a selected child is cleared even when its parent was not selected.
        for (Department department : list) {
            if (department.isSelect()) {
                department.setSelect(false);
            }

            if (department.getChildren() != null && department.getChildren().size() > 0) {
                resetDepartment(department.getChildren());
            }
        }
    }

    OnRefreshListener onRightRefreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh() {
            getDepartmentList();
        }
    };

    /**
     * 获取下级子部门列表
     */
    private void getDepartmentList() {
        OkHttpUtils.get().url(APIConstant.RENSAREL_HOST + "api/App/EpDept/GetChildDepart")
                .addParams("orgId", orgInfo.getOrgId())
                .addParams("pId", "")
                .addParams("operId", TextUtils.isEmpty(purviewId) ? null : purviewId)
                .addParams("queryType", "7")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // Startup relies on this request to trigger getUserList, so its failure
                        // paths dismiss the loading dialog themselves.
                        dismissDialog();
                        ToastUtil.showToast(R.string.http_failure);
                        swipeToLoadLayoutRight.setRefreshing(false);
                    }

                    @Override
                    public void onResponse(String response) {
                        // On success the loading dialog stays up; the chained getUserList
                        // callbacks dismiss it.
                        swipeToLoadLayoutRight.setRefreshing(false);
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                ArrayList<Department> departments = GsonHelper.getGson().fromJson(items,
                                        new TypeToken<ArrayList<Department>>() {
                                        }.getType());

                                // With purviewId, departments failing the permission check are
                                // hidden and the allowed ids collected before the adapter receives
                                // the tree.
                                if (!TextUtils.isEmpty(purviewId)) {
                                    listDpmHasPurview = new ArrayList<>();
                                    setDepartmentList(departments);
                                }

                                adapterRight.setListAndRefresh(departments);
                                setEmptyView(listViewRight, "0", (ViewGroup) swipeToLoadLayoutRight.getParent());

                                // Reloading departments always reloads users as well, whether
                                // triggered by startup, the drawer's pull or loadList.
                                getUserList();
                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                dismissDialog();
                                ToastUtil.showToast(msg);
                            }
                        });
                    }
                });
    }

    /**
     * Visits every node at every depth, clearing select flags, hiding nodes that fail
     * PurviewUtil.hasPurview and collecting ids of those that pass. Children are checked even
     * under a hidden parent; example: parent P without the permission and child C with it give
     * listDpmHasPurview [C] and hide only P.
     */
    private void setDepartmentList(List<Department> departments) {
        for (Department department : departments) {
            department.setSelect(false);
            if (! PurviewUtil.hasPurview(getActivity(), orgInfo.getOrgId(), department.getDepartId(), purviewId)) {
                department.setVisible(false);
            } else {
                listDpmHasPurview.add(department.getDepartId());
            }

            if (!isEmpty(department.getChildren())) {
                setDepartmentList(department.getChildren());
            }
        }
    }

    /**
     * 点击返回按钮先关闭侧拉栏
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(Gravity.END)) {
            drawerLayout.closeDrawers();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 判断用户是否属于该部门
     */
    private boolean isBelongToDepartment(DepartmentUser user, String dpmId){
        // Linear scan over the user's departments; a user with no departments never belongs.
        // Callers pass the department being edited, not the drawer filter.
        boolean isBelong = false;
        if (!isEmpty(user.getDepartments())){
            for (DepartmentBase base : user.getDepartments()) {
                if (base.getDepartId().equals(dpmId)){
                    isBelong = true;
                    break;
                }
            }
        }
        return isBelong;
    }
}
