/*
 * Lets the user pick staff members of an organization, either to hand back to the caller or to
 * mark as focus users on the server. Startup loads the department tree first, which yields the
 * permitted department ids, and only then pages through the user list filtered by those ids, a
 * chosen department and a search key. A right-side drawer shows the department tree, and
 * committing a choice there reloads page one of the users. The confirm button either returns the
 * chosen users as JSON with result code 4 or, in focus mode, sends delete and create requests and
 * finishes once both have answered.
 */
package com.rensarel.smarttradetwo.activity.epsign;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.adapter.epsign.AddStaffAdapter;
import com.rensarel.smarttradetwo.adapter.team.RightChooseAdapter;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.team.Department;
import com.rensarel.smarttradetwo.bean.team.DepartmentUser;
import com.rensarel.smarttradetwo.bean.team.EPBase;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.SoftKeyboardUtil;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.rensarel.smarttradetwo.utils.purview.PurviewUtil;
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
 * Description:添加人员
 */

public class ActivityAddStaff extends BaseActivity implements OnRefreshListener, OnLoadMoreListener{
    private SwipeToLoadLayout swipeToLoadLayout;
    private ListView listView;
    /**
     * 1-based page index sent as PageIndex. It is reset to 1 on refresh, raised on load more and
     * lowered again when that load fails.
     */
    private int page = 1;
    /**
     * Page size sent as PageSize with each user request.
     */
    private int SIZE = 10;
    private List<DepartmentUser> dpmUsers;//从上个页面传过来的人员列表
    private List<DepartmentUser> delFocusUsers;//要从重点人员里删除的人员列表
    private List<DepartmentUser> focusUsers;//重点人员列表
    /**
     * Request body reused across user list requests; each call overwrites the same keys before
     * posting it.
     */
    private JSONObject jsonObject;
    /**
     * Operator id sent with both list requests and used for permission checks. onCreate gives it a
     * fixed default when the intent carries none, so it is never empty after startup.
     */
    private String operID;
    private ImageButton btn_search;
    private EditText edt_search;
    /**
     * Trimmed text from the main search box, sent as QueryString; it stays null until a search is
     * made.
     */
    private String key;
    private AddStaffAdapter adapter;
    /**
     * Read from the intent extra isAddFocusUser; it switches the title, the focus user bookkeeping
     * and what the confirm button does.
     */
    private boolean isAddFocusUser;
    private boolean isChosedAddAll;

    private RightChooseAdapter<Department> adapterRight;
    private DrawerLayout drawerLayout;
    private SwipeToLoadLayout swipeToLoadLayoutRight;
    private ListView listViewRight;
    private TextView tv_reset,tv_department;
    private View viewSearch;
    private EditText edt_search_right;
    /**
     * Id of the department chosen in the drawer. Empty or null means no single department is
     * chosen, and the permitted id list is sent instead.
     */
    private String dpmId;//所选的部门id
    /**
     * Filters the department drawer on every edit of its search box, so the tree narrows as the
     * user types.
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
    /**
     * Pull-to-refresh in the drawer reloads the department tree, which on success also reloads
     * page one of the users.
     */
    OnRefreshListener onRightRefreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh() {
            getDepartmentList();
        }
    };
    private TextView tv_commit;
    /**
     * Count of selected departments found by setParent; it must be zeroed before each walk, which
     * commitDepartment does.
     */
    private int unumber = 0;
    private EPBase orgInfo;//传过来的基本信息

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_staff);
        ImmersionStatus.getInstance().setStateColor(ActivityAddStaff.this, R.color.blue_color_theme);
        // The organization info is required because every request sends its org id, so the screen
        // closes at once when it is missing.
        orgInfo = (EPBase) getIntent().getSerializableExtra("ePBase");
        if (orgInfo == null)
        {
            ToastUtil.showToastResId(this,R.string.org_error,Toast.LENGTH_SHORT);
            finish();
            return;
        }
        operID = getIntent().getStringExtra("operId");
        if (TextUtils.isEmpty(operID)) {
            // With no operator id passed in, this fixed one is used, so the operID checks in
            // getUserList and getDepartmentList always take the non-empty branch.
            operID ="02F76DC9-EB04-4933-A24E-1EF1201A1EBA";

        }
        isAddFocusUser = getIntent().getBooleanExtra("isAddFocusUser", false);

        // Users already chosen on the previous screen. This same list object is passed to the
        // adapter below and later extended with focus users in getUserList.
        List<DepartmentUser> users= (List<DepartmentUser>) getIntent().getSerializableExtra("users");
        if (users!=null)
            dpmUsers=users;
        else
             dpmUsers=new ArrayList<>();

        jsonObject = new JSONObject();
        // initViews must run before the adapters are created, since it finds the list views they
        // attach to, and before loadList, which needs the layouts and drawer.
        initViews();
        adapter = new AddStaffAdapter(this, dpmUsers, isAddFocusUser);
        listView.setAdapter(adapter);

        adapterRight = new RightChooseAdapter<>(this,1);
        adapterRight.setShowInvisibleParent(true);
        listViewRight.setAdapter(adapterRight);

        setEmptyView(listView, "0", (ViewGroup) swipeToLoadLayout.getParent());
        setEmptyView(listViewRight, "0", (ViewGroup) swipeToLoadLayoutRight.getParent());
        // Starts the chain: department tree first, then the first page of users.
        loadList();
    }


    @Override
    protected void initViews() {
        super.initViews();
        drawerLayout= (DrawerLayout) findViewById(R.id.drawerLayout);
        tv_department= (TextView) findViewById(R.id.tv_department);
        viewSearch=findViewById(R.id.viewSearch);
        edt_search = (EditText) findViewById(R.id.edt_search);
        btn_search = (ImageButton) findViewById(R.id.btn_search);
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        listView = (ListView) findViewById(R.id.swipe_target);

        // The drawer reuses the same view ids as the main list, so its views are looked up inside
        // drawerRight rather than on the activity, which would return the main ones.
        View drawerRight=findViewById(R.id.drawerRight);
        swipeToLoadLayoutRight= (SwipeToLoadLayout) drawerRight.findViewById(R.id.swipeToLoadLayout);
        listViewRight = (ListView) drawerRight.findViewById(R.id.swipe_target);
        tv_reset= (TextView) drawerRight.findViewById(R.id.tv_reset);
        tv_commit= (TextView) drawerRight.findViewById(R.id.tv_commit);
        edt_search_right= (EditText) drawerRight.findViewById(R.id.edt_search);

        tv_reset.setOnClickListener(this);
        tv_commit.setOnClickListener(this);
        // The focus bookkeeping lists exist only in focus mode; every use of them is reached only
        // when isAddFocusUser is true.
        if (isAddFocusUser) {
            title.setText(getString(R.string.add_out_per));
            focusUsers = new ArrayList<>();
            delFocusUsers = new ArrayList<>();
        } else {
            title.setText(getString(R.string.title_add_staff));
        }
        rightButton.setText(getString(R.string.ok));
        // Locked closed so a swipe cannot open the drawer; tv_department still opens it through
        // openDrawer.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        swipeToLoadLayoutRight.setOnRefreshListener(onRightRefreshListener);
        tv_department.setOnClickListener(this);
        btn_search.setOnClickListener(this);
        edt_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter stores the trimmed query in key and puts the main list into its refreshing
                // state. Returning false lets the edit text still handle the key itself.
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
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    // Enter in the drawer applies the same department filter the text watcher
                    // applies on each edit.
                    onRightSearch(edt_search_right.getText().toString().trim());
                    SoftKeyboardUtil.closeKeyboard(edt_search);
                }
                return false;
            }
        });
        edt_search_right.addTextChangedListener(searchListener);
        edt_search_right.setHint(getString(R.string.department_name_hint));
    }

    @Override
    protected void loadList() {
        super.loadList();
        // The loading dialog stays up until the user request answers, or until the department
        // request fails.
        ShowLoading(R.string.please_waitting);
        getDepartmentList();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that reach the activity, outside views that consume them, hide the keyboard.
        SoftKeyboardUtil.closeKeyboard(edt_search);
        return super.onTouchEvent(event);
    }

    private void onRightSearch(String key){
        adapterRight.searchKey(key);
    }
    @Override
    public void onRefresh() {
        // Page 1 makes the next answer replace the whole adapter list rather than append to it.
        page = 1;
        getUserList();
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request. A failed load rolls it back.
        page++;
        // For example, page 2 becomes 3 here; if that request fails, page falls back to 2, so the
        // next load more asks for 3 again.
        getUserList();
    }

    private void getUserList() {
        try {
            // DepartIds holds the chosen department alone if there is one, otherwise every
            // department the operator may see as collected by setDepartmentList, so the department
            // list must have loaded first. With org.json, putting null removes the key from the
            // reused body.
            if (!TextUtils.isEmpty(dpmId))
            {
                JSONArray jsonArray=new JSONArray();
                jsonArray.put(dpmId);
                jsonObject.put("DepartIds", jsonArray);
            }
            else if (!TextUtils.isEmpty(operID))
                jsonObject.put("DepartIds", new JSONArray(GsonHelper.getGson().toJson(listDpmHasPurview)));
            else
                jsonObject.put("DepartIds", null);

            // A null key is not stored by org.json, so no QueryString is sent before the first
            // search.
            jsonObject.put("QueryString", key);
            jsonObject.put("OrderC", 1);
            jsonObject.put("PageIndex", page);
            jsonObject.put("PageSize", SIZE);
            jsonObject.put("OrgId", orgInfo.getOrgId());
            jsonObject.put("OperId", operID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(APIConstant.RENSAREL_HOST + "api/App/EpUser/GetEpUserList")
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // Callbacks can arrive after the screen closes; the isFinishing check skips
                // touching its views then.
                if (!isFinishing()) {
                    swipeToLoadLayout.setRefreshing(false);
                    swipeToLoadLayout.setLoadingMore(false);
                    dismissDialog();
                    if (page > 1)
                        page--;
                    ToastUtil.showToastResId(ActivityAddStaff.this, R.string.http_failure,Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onResponse(String response) {
                if (!isFinishing()) {
                    dismissDialog();
                    swipeToLoadLayout.setRefreshing(false);
                    swipeToLoadLayout.setLoadingMore(false);
                    ResponseUtil.dealResponse(response, new DealCallBacks() {
                        @Override
                        public void onSuccess(String items, int total) {
                            // The items string is parsed as a JSON array of users.
                            List<DepartmentUser> users = GsonHelper.getGson().fromJson(items, new TypeToken<List<DepartmentUser>>() {
                            }.getType());
                            // In focus mode, server-marked focus users are added to the selection
                            // and remembered the first time they are seen.
                            if(isAddFocusUser){
                            for (DepartmentUser departmentUser:users)
                            {
                                // Checking focusUsers makes each focus user count once across
                                // pages and reloads. Checking dpmUsers keeps a user that was
                                // passed in already from being listed twice.
                                if (departmentUser.isFocusUser() && !hasUser(focusUsers, departmentUser))
                                {
                                    if (!hasUser(dpmUsers, departmentUser))
                                        dpmUsers.add(departmentUser);
                                    focusUsers.add(departmentUser);
                                }
                            }
                        }
                            // The page is copied into a new list before it reaches the adapter.
                            // Page 1 replaces the adapter's data, and later pages are appended to
                            // it.
                            List<DepartmentUser>musers=new ArrayList<>();
                            for (DepartmentUser user:users)
                            {
                                musers.add(user);
                            }
                            if (page == 1)
                                adapter.setListAndRefresh(musers);
                            else
                                adapter.addListAndRefresh(musers);
                            swipeToLoadLayout.closedLoadmore(page, SIZE, total);
                        }

                        @Override
                        public void onFailure(int error, String msg) {
                            // A rejected load more also rolls the page back, as a network error
                            // does.
                            if (page > 1)
                                page--;
                            ToastUtil.showToastMessageString(ActivityAddStaff.this, msg,Toast.LENGTH_SHORT);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == rightButton) {
            // Confirm needs at least one user in the adapter's list; otherwise only a hint is
            // shown.
            if (adapter.getList()!=null&&adapter.getList().size()>0) {
                // In focus mode, every focus user that is no longer in the adapter's list is
                // queued for deletion.
                if (isAddFocusUser) {
                    ShowLoading(getString(R.string.please_waitting));
                    for (DepartmentUser departmentUser : focusUsers) {
                        if (!hasUser(adapter.getList(), departmentUser)) {
                            delFocusUsers.add(departmentUser);
                        }
                    }
                    // With nothing to delete, bool2 is set here so that the answer to
                    // createFocusUser alone can finish the screen. Otherwise both answers are
                    // awaited.
                    if (delFocusUsers.size()>0)
                    {
                        delFocusUser();
                    }
                    else
                        bool2=true;
                    // The create request always goes out, carrying every user in the adapter's
                    // list.
                    createFocusUser();
                } else {
                    save();
                }
            }
            else
                ToastUtil.showToast_Short(getString(R.string.please_chose_starff),this);
        } else if (v == tv_department) {
            drawerLayout.openDrawer(Gravity.END);
        } else if (v == btn_search) {
            key = edt_search.getText().toString().trim();
            swipeToLoadLayout.setRefreshing(true);
        } else if (v == tv_commit) {
            commitDepartment();
        } else if (v == tv_reset) {
            // Clears the selection across the whole tree but does not apply it; tv_commit must
            // still be pressed to reload the users.
            resetDepartment(adapterRight.getData());
            adapterRight.notifyDataSetChanged();
        }
    }
    /**
     * Users are matched by user id, since each reload brings new objects for the same users.
     */
    private boolean hasUser(List<DepartmentUser> users, DepartmentUser user) {
        for (DepartmentUser u : users) {
            if (u.getUserId().equals(user.getUserId()))
                return true;
        }
        return false;
    }
    public void checkedAllStaff(boolean isChosedAdd) {
        this.isChosedAddAll=isChosedAdd;
        adapter.setIsChoseAll();
    }
    /**
     * Posts the org id and the ids of all users in the adapter's list under userIds. A network
     * error shows a toast and closes the screen.
     */
    private void createFocusUser() {
        JSONObject jsonObject = new JSONObject();
        List<DepartmentUser> checkedUsers = adapter.getList();
        try {
            JSONArray array = new JSONArray();
            for (DepartmentUser departmentUser : checkedUsers) {
                array.put(departmentUser.getUserId());
            }
            jsonObject.put("orgId", orgInfo.getOrgId());
            jsonObject.put("userIds", (array));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(APIConstant.CreateFocusUsers)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                if (!isFinishing()) {
                    dismissDialog();
                    ToastUtil.showToastResId(getActivity(), R.string.network_not_activated, Toast.LENGTH_SHORT);
                    finish();
                }
            }

            @Override
            public void onResponse(String response) {
                if (!isFinishing()) {
                    // Marks the create answer as received. The dialog closes on the later of the
                    // two answers, and a success finishes the screen only when both flags are set.
                    bool1=true;
                    if (bool1&&bool2)
                    dismissDialog();
                    ResponseUtil.dealResponse(response, new DealCallBacks() {
                        @Override
                        public void onSuccess(String items, int total) {
                            if (bool1&&bool2) {
                                // Result code 4 tells the caller the change went through; unlike
                                // save, no user data is attached.
                                setResult(4);
                                finish();
                            }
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

    //添加/删除重点人员的请求是否已返回
    boolean bool1;
    /**
     * bool2 tracks the delete answer and is also set directly by onClick when nothing needs
     * deleting.
     */
    boolean bool2;
    /**
     * Posts the org id and the ids of users dropped from the focus set. The ids go under the key
     * userId, while the create request uses userIds.
     */
    private void delFocusUser() {
        JSONObject jsonObject = new JSONObject();
        List<DepartmentUser> checkedUsers = delFocusUsers;
        try {
            JSONArray array = new JSONArray();
            for (DepartmentUser departmentUser : checkedUsers) {
                array.put(departmentUser.getUserId());
            }
            jsonObject.put("orgId", orgInfo.getOrgId());
            jsonObject.put("userId", (array));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(APIConstant.DeleteFocusUsers)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                if (!isFinishing())
                {
                    dismissDialog();
                    ToastUtil.showToastResId(getActivity(),R.string.network_not_activated,Toast.LENGTH_SHORT);
                    finish();
                }
            }

            @Override
            public void onResponse(String response) {
                if (!isFinishing()) {
                    // Marks the delete answer as received; together with bool1 it decides when the
                    // dialog closes and the screen finishes.
                    bool2=true;
                    if (bool1&&bool2)
                    dismissDialog();
                    ResponseUtil.dealResponse(response, new DealCallBacks() {
                        @Override
                        public void onSuccess(String items, int total) {
                            if (bool1&&bool2) {
                                setResult(4);
                                finish();
                            }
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
     * Outside focus mode nothing is sent: the chosen users go back to the caller as a JSON array
     * in the userInfo extra, with result code 4.
     */
    private void save() {
        Intent intent = new Intent();
        intent.putExtra("userInfo", GsonHelper.getGson().toJson(adapter.getList()));
        setResult(4, intent);
        finish();
    }

    /**
     * Applies the drawer choice. It resets the counter, reads the chosen department, clears
     * select-all and reloads page one for that department.
     */
    public void commitDepartment() {
        drawerLayout.closeDrawers();
        unumber = 0;
        setParent(adapterRight.getData());
        adapter.setChosedAll(false);
        onRefresh();
        // The request runs asynchronously, so showing the dialog after starting it still covers
        // the wait.
        ShowLoading(R.string.please_waitting);
    }

    /**
     * Walks the tree depth first, and each selected department overwrites the label and dpmId, so
     * the last one visited wins. For example, with A and its child A1 both selected, dpmId ends as
     * the id of A1 and unumber is 2.
     */
    private void setParent(List<Department> departments) {
        for (Department department : departments) {
            if (department.isSelect()) {
                tv_department.setText(department.getName());
                dpmId = department.getDepartId();
                viewSearch.setVisibility(View.GONE);
                adapter.isChosedDepartment(true);
                unumber++;
            }
            if (department.getChildren() != null && department.getChildren().size() > 0) {
                setParent(department.getChildren());
            }
        }
        // Runs at the end of every level but only matters while no selection has been seen. With
        // nothing selected anywhere, it shows the search box again and clears dpmId, so the
        // permitted list is sent.
        if (unumber == 0) {
            adapter.isChosedDepartment(false);
            viewSearch.setVisibility(View.VISIBLE);
            tv_department.setText(getString(R.string.select_department));
            dpmId = "";
        }
    }

    /**
     * Unselects every department at every depth, children included.
     */
    private void resetDepartment(List<Department> list) {
        for (Department department : list) {
            if (department.isSelect())
                department.setSelect(false);
            if (department.getChildren() != null && department.getChildren().size() > 0) {
                resetDepartment(department.getChildren());
            }
        }
    }

    /**
     * Fetches the department tree for the org and operator. On success it applies permissions,
     * fills the drawer and only then starts the first user page.
     */
    private void getDepartmentList() {
        OkHttpUtils.get().url(APIConstant.RENSAREL_HOST + "api/App/EpDept/GetChildDepart")
                .addParams("orgId", orgInfo.getOrgId())
                .addParams("pId", "")
                .addParams("queryType", "7")
                .addParams("operId", operID)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                if (!isFinishing()) {
                    ToastUtil.showToastResId(ActivityAddStaff.this, R.string.http_failure,Toast.LENGTH_SHORT);
                    swipeToLoadLayoutRight.setRefreshing(false);
                    dismissDialog();
                }
            }

            @Override
            public void onResponse(String response) {
                if (!isFinishing()) {
                    swipeToLoadLayoutRight.setRefreshing(false);
                    ResponseUtil.dealResponse(response, new DealCallBacks() {
                        @Override
                        public void onSuccess(String items, int total) {
                            ArrayList<Department> departments = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<Department>>() {
                            }.getType());
                            // onCreate always sets operID, so this branch runs on every success
                            // and rebuilds the permitted id list from scratch.
                            if (!TextUtils.isEmpty(operID)) {
                                listDpmHasPurview = new ArrayList<>();
                                setDepartmentList(departments);
                            }
                            adapterRight.setListAndRefresh(departments);
                            // Users load only now, after listDpmHasPurview exists, because
                            // getUserList sends it when no department is chosen. A drawer refresh
                            // also reaches here and reloads the users.
                            onRefresh();
                        }

                        @Override
                        public void onFailure(int error, String msg) {
                            dismissDialog();
                            ToastUtil.showToastMessageString(ActivityAddStaff.this, msg,Toast.LENGTH_SHORT);
                        }
                    });
                }
            }
        });
    }

    /**
     * Clears old selections, hides departments the operator lacks permission for and collects the
     * permitted ids. Children are checked even under a hidden parent, so a permitted child of a
     * hidden department still counts.
     */
    private void setDepartmentList(List<Department> departments) {
        for (Department department : departments) {
            department.setSelect(false);
            if (!PurviewUtil.hasPurview(getActivity(), orgInfo.getOrgId(), department.getDepartId(), operID)) {
                department.setVisible(false);
            } else
                {
                listDpmHasPurview.add(department.getDepartId());
            }
            if (!isEmpty(department.getChildren())) {
                setDepartmentList(department.getChildren());
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open department drawer first and leaves the screen only when the drawer
        // is closed.
        if (drawerLayout.isDrawerOpen(Gravity.END))
            drawerLayout.closeDrawers();
        else
        super.onBackPressed();
    }

    /**
     * Ids of the departments the operator may see, built by setDepartmentList and sent as
     * DepartIds when no single department is chosen.
     */
    private List<String> listDpmHasPurview;
}
