/*
 * Lets the user create a department or rename an existing one and choose its parent department,
 * posting the result to the server. onCreate reads the organisation and departments from Intent
 * JSON, then initViews loads the department tree into a single-select drawer list and loadList
 * fetches members when editing. The chosen parent is kept in parentId, which starts as the
 * organisation id, is replaced by the passed parent's id, and changes again when the drawer's
 * choice is committed or reset. save sends name, parentId and organisation id, while the member
 * and admin screens return results that trigger a member reload.
 */
package com.rensarel.smarttradetwo.activity.team;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.adapter.team.RightChooseAdapter;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.team.Department;
import com.rensarel.smarttradetwo.bean.team.DepartmentUser;
import com.rensarel.smarttradetwo.bean.team.EPBase;
import com.rensarel.smarttradetwo.bean.team.Role;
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

public class ActivityEditDepartment extends BaseActivity implements OnRefreshListener {

    /**
     * Organisation parsed from the "orgInfo" extra; its id is the fallback parent and is sent with
     * every request.
     */
    private EPBase orgInfo;
    /**
     * Taken from the "isCreate" extra, true when absent; false means an existing department is
     * edited and its members are loaded.
     */
    private boolean isCreate;
    /**
     * Parent passed in "dpmInfoParent", or null; reset in the drawer and setData restore the
     * parent label from it.
     */
    private Department departmentParent;
    /**
     * Department being edited, null when creating; it decides which tree entries are disabled and
     * supplies DeptId on save.
     */
    private Department department;
    /**
     * Members from the last load; stays null until getDpmUserList succeeds, and chooseAdmin
     * refuses to open while it is empty.
     */
    private List<DepartmentUser> dpmUsers;
    private String parentId;//创建部门的 父部门id  默认是orgId

    private DrawerLayout drawerLayout;
    private TextView tv_user;
    private TextView tv_admin;
    private TextView tv_parent;
    private TextView tv_commit;
    private TextView tv_reset;
    private EditText edt_search;
    private EditText edt_name;
    private RightChooseAdapter<Department> adapter;
    private SwipeToLoadLayout swipeToLoadLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_department);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        String org = getIntent().getStringExtra("orgInfo");
        // Without organisation data nothing below runs, so views and lists are never set up;
        // onBackPressed checks drawerLayout for null because of this.
        if (TextUtils.isEmpty(org)) {
            showExitDialog(getString(R.string.org_error));
        } else {
            orgInfo = GsonHelper.getGson().fromJson(org, EPBase.class);
            isCreate = getIntent().getBooleanExtra("isCreate", true);
            parentId = orgInfo.getOrgId();
            String dataParent = getIntent().getStringExtra("dpmInfoParent");
            String dataDpm = getIntent().getStringExtra("dpmInfo");
            // Editing needs the department JSON and stops early without it; creating only takes an
            // optional parent.
            if (!isCreate) {
                //修改或查看
                if (TextUtils.isEmpty(dataDpm)) {
                    showExitDialog(getString(R.string.department_error));
                    return;
                } else {
                    if (!TextUtils.isEmpty(dataParent)) {
                        departmentParent = GsonHelper.getGson().fromJson(dataParent, Department.class);
                        parentId = departmentParent.getDepartId();
                    }
                    department = GsonHelper.getGson().fromJson(dataDpm, Department.class);
                    // Children are cleared, so the JSON later handed to the member and admin
                    // screens carries this single node.
                    department.setChildren(null);
                }
            } else {
                //创建
                if (!TextUtils.isEmpty(dataParent)) {
                    departmentParent = GsonHelper.getGson().fromJson(dataParent, Department.class);
                    parentId = departmentParent.getDepartId();
                }
            }
            initViews();
            loadList();
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        edt_name = (EditText) findViewById(R.id.edt_name);
        tv_user = (TextView) findViewById(R.id.tv_user);
        tv_admin = (TextView) findViewById(R.id.tv_admin);
        tv_parent = (TextView) findViewById(R.id.tv_parent);
        edt_search = (EditText) findViewById(R.id.edt_search);
        tv_reset = (TextView) findViewById(R.id.tv_reset);
        tv_commit = (TextView) findViewById(R.id.tv_commit);
        title.setText(getString(isCreate ? R.string.add_department : R.string.edit_department));
        rightButton.setText(getString(R.string.register_save));

        //设置不可以通过手势滑动打开DrawerLayout
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // When creating, the parent label starts from the passed parent; when editing it is filled
        // later by setData after members load.
        if (isCreate) {
            if (departmentParent != null) {
                tv_parent.setText(departmentParent.getName());
            }
        } else {
            // Member and admin rows appear only when editing, because both screens need an
            // existing department.
            findViewById(R.id.view_user).setVisibility(View.VISIBLE);
            findViewById(R.id.view_admin).setVisibility(View.VISIBLE);
        }

        // Bounds must be set before setCompoundDrawables, otherwise the arrow would be drawn with
        // empty size.
        Drawable right = ContextCompat.getDrawable(this, R.mipmap.arrow_right);
        right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
        tv_parent.setCompoundDrawables(null, null, right, null);
        tv_parent.setOnClickListener(this);
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        ListView listView = (ListView) findViewById(R.id.swipe_target);
        swipeToLoadLayout.setOnRefreshListener(this);
        // Starts the tree request here; the same call runs again on every pull-to-refresh.
        getDepartmentList();
        tv_reset.setOnClickListener(this);
        tv_commit.setOnClickListener(this);
        edt_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Runs for any event with the ENTER code, key down and key up alike; returning
                // false lets the EditText still handle the key.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    onRightSearch(edt_search.getText().toString().trim());
                    SoftKeyboardUtil.closeKeyboard(edt_search);
                }
                return false;
            }
        });
        edt_search.addTextChangedListener(searchListener);
        edt_search.setHint(getString(R.string.department_name_hint));
        // Single-select adapter that also shows parents marked invisible, so visible children keep
        // their place in the tree.
        adapter = new RightChooseAdapter<Department>(this, RightChooseAdapter.TYPE_SINGLE_SELECT);
        adapter.setShowInvisibleParent(true);
        listView.setAdapter(adapter);
        tv_admin.setOnClickListener(this);
        tv_user.setOnClickListener(this);
    }

    //EditText搜索监听
    private TextWatcher searchListener = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        public void afterTextChanged(Editable s) {
            onRightSearch(s.toString());
        }
    };

    //模糊搜索设置
    private void onRightSearch(String key) {
        adapter.searchKey(key);
    }

    @Override
    protected void loadList() {
        super.loadList();
        if (department != null && !isCreate) {
            getDpmUserList();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == rightButton) {
            save();
        } else if (v == tv_user) {
            chooseUser();
        } else if (v == tv_admin) {
            chooseAdmin();
        } else if (v == tv_parent) {
            chooseParent();
        } else if (v == tv_commit) {
            commitDepartment();
        } else if (v == tv_reset) {
            // Reset clears every selection in the tree and restores the parent to the passed
            // department, or to the organisation when none was passed.
            resetDepartment(adapter.getData());
            adapter.notifyDataSetChanged();
            tv_parent.setText(departmentParent != null ? departmentParent.getName() : "");
            parentId = departmentParent != null ? departmentParent.getDepartId() : orgInfo.getOrgId();
            drawerLayout.closeDrawers();
        }
    }

    /**
     * Both create and edit post to the same CreateDept endpoint; only the presence of DeptId tells
     * them apart. An empty name stops here with a toast and no request.
     */
    private void save() {
        String text = edt_name.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            ToastUtil.showToastResId(this, R.string.department_name_not_null, Toast.LENGTH_SHORT);
        } else {
            ShowLoading(getString(R.string.please_waitting));
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("DeptName", text);
                jsonObject.put("ParentId", parentId);
                jsonObject.put("OrgId", orgInfo.getOrgId());
                // Members is always sent as an empty array; members are managed in a separate
                // screen.
                jsonObject.put("Members", new JSONArray());
                if (!isCreate) {
                    jsonObject.put("DeptId", department.getDepartId());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            OkHttpUtils.postString().url(APIConstant.RENSAREL_HOST + "api/App/EpDept/CreateDept")
                    .mediaType(MediaType.parse(getString(R.string.media_type)))
                    .content(jsonObject.toString())
                    .build().execute(new StringCallback() {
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
                            ToastUtil.showToast(R.string.http_save_success);
                            // RESULT_OK tells the caller the department changed before this screen
                            // closes.
                            setResult(RESULT_OK);
                            finish();
                        }

                        @Override
                        public void onFailure(int error, String msg) {
                            ToastUtil.showToastMessageString(ActivityEditDepartment.this, msg, Toast.LENGTH_SHORT);
                        }
                    });
                }
            });
        }
    }

    //选择部门成员
    private void chooseUser() {
        // Request code 23 marks the member screen in onActivityResult; current members and the
        // department travel as JSON extras.
        startActivityForResult(new Intent(this, ActivityEditDpmUser.class)
                        .putExtra("orgInfo", GsonHelper.getGson().toJson(orgInfo))
                        .putExtra("userInfo", GsonHelper.getGson().toJson(dpmUsers))
                        .putExtra("department", GsonHelper.getGson().toJson(department))
                , 23);
    }

    //部门管理员
    private void chooseAdmin() {
        if (isEmpty(dpmUsers)) {
            ToastUtil.showToastResId(this, R.string.please_add_user, Toast.LENGTH_SHORT);
        } else {
            // Request code 24 marks the admin screen; it is only reachable once members exist to
            // pick from.
            startActivityForResult(new Intent(this, ActivityChooseDpmAdmin.class)
                    .putExtra("orgInfo", GsonHelper.getGson().toJson(orgInfo))
                    .putExtra("department", GsonHelper.getGson().toJson(department)), 24);
        }
    }

    //上级部门
    private void chooseParent() {
        drawerLayout.openDrawer(GravityCompat.END);
    }

    /**
     * Applies the drawer choice: closes the drawer, then walks the whole tree for the selected
     * entry.
     */
    private void commitDepartment() {
        drawerLayout.closeDrawers();
        setParent(adapter.getData());
    }

    /**
     * Depth-first walk over the tree; each selected entry overwrites the label and parentId, so if
     * more than one were marked the last one visited wins. With nothing selected both stay
     * unchanged.
     */
    private void setParent(List<Department> list) {
        for (Department entity : list) {
            if (entity.isSelect()) {
                tv_parent.setText(entity.getName());
                parentId = entity.getDepartId();
            }
            if (entity.getChildren() != null && entity.getChildren().size() > 0) {
                setParent(entity.getChildren());
            }
        }
    }

    /**
     * Same depth-first walk as setParent, clearing the select flag on every node and its
     * descendants.
     */
    private void resetDepartment(List<Department> list) {
        for (Department entity : list) {
            if (entity.isSelect()) {
                entity.setSelect(false);
            }
            if (entity.getChildren() != null && entity.getChildren().size() > 0) {
                resetDepartment(entity.getChildren());
            }
        }
    }

    @Override
    public void onRefresh() {
        getDepartmentList();
    }

    /**
     * 获取部门列表
     */
    private void getDepartmentList() {
        // Requests the whole tree (empty pId) for the organisation; refreshing state is cleared on
        // both error and response.
        OkHttpUtils.get().url(APIConstant.RENSAREL_HOST + "api/App/EpDept/GetChildDepart")
                .addParams("orgId", orgInfo.getOrgId()).addParams("pId", "")
                .addParams("operId", "03ECC16F-5968-D7AB-566F-18263445BAF3").addParams("queryType", "7")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtil.showToast(R.string.http_failure);
                swipeToLoadLayout.setRefreshing(false);
            }

            @Override
            public void onResponse(String response) {
                swipeToLoadLayout.setRefreshing(false);
                ResponseUtil.dealResponse(response, new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total) {
                        ArrayList<Department> list = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<Department>>() {
                        }.getType());
                        for (Department department : list) {
                            // Entries with DeptType 8 get their name replaced by the
                            // parent_department_hint string before display.
                            if (department.getDeptType() == 8) {
                                department.setName(getString(R.string.parent_department_hint));
                            }
                        }
                        // Visibility and disable flags are set on the parsed tree before it is
                        // handed to the adapter and redrawn.
                        adapter.setListAndRefresh(getDisableDepartments(list, false));
                    }

                    @Override
                    public void onFailure(int error, String msg) {
                        ToastUtil.showToast(msg);
                    }
                });
            }
        });
    }

    //无权限的部门隐藏；自己部门及其下级部门不可作为父部门
    private ArrayList<Department> getDisableDepartments(ArrayList<Department> data, boolean b) {
        for (Department bean : data) {
            if (!PurviewUtil.hasPurview(getActivity(), orgInfo.getOrgId(), bean.getDepartId(), "03ECC16F-5968-D7AB-566F-18263445BAF3")) {
                bean.setVisible(false);
            }
            if (department != null) {
                bean.setDisable(b || bean.getDepartId().equals(department.getDepartId()));
            }
            if (!isEmpty(bean.getChildren())) {
                // The child list is replaced with the same list after marking, so the returned
                // root list reflects every level.
                bean.setChildren(getDisableDepartments(bean.getChildren(), department != null && bean.isDisable()));
            }
        }
        return data;
    }

    /**
     * 获取部门成员列表
     */
    private void getDpmUserList() {
        ShowLoading(getString(R.string.please_waitting));
        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(department.getDepartId());
            jsonObject.put("DepartIds", jsonArray);
            jsonObject.put("QueryString", "");
            // Requests only page 1 with PageSize 10, so at most ten members are fetched and shown.
            jsonObject.put("OrderC", 100);
            jsonObject.put("PageIndex", 1);
            jsonObject.put("PageSize", 10);
            jsonObject.put("OrgId", orgInfo.getOrgId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(APIConstant.RENSAREL_HOST + "api/App/EpUser/GetEpUserList")
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build().execute(new StringCallback() {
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
                        List<DepartmentUser> list = GsonHelper.getGson().fromJson(items, new TypeToken<List<DepartmentUser>>() {
                        }.getType());
                        // Result goes straight to setData, which also fills the name and parent
                        // fields for editing.
                        setData(list);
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
     * Shows the loaded members and admins. If the list is null or empty, the member and admin
     * labels keep their previous text, although the name and parent fields are still set.
     */
    private void setData(List<DepartmentUser> dpmUsers) {
        this.dpmUsers = dpmUsers;
        tv_parent.setText(departmentParent != null ? departmentParent.getName() : "");
        edt_name.setText(department.getName());
        if (!isEmpty(dpmUsers)) {
            int i = 0;
            ArrayList<String> strings = new ArrayList<>();
            StringBuilder sb = new StringBuilder();
            for (DepartmentUser departmentUser : dpmUsers) {
                // Joins display names with a full-width comma and none after the last; full name
                // is used, or nickname when it is empty. Example: full name "A" then nickname "B"
                // with empty full name gives "A，B".
                if (i != dpmUsers.size() - 1) {
                    sb.append(TextUtils.isEmpty(departmentUser.getFullName()) ? departmentUser.getNickName() : departmentUser.getFullName()).append("，");
                } else {
                    sb.append(TextUtils.isEmpty(departmentUser.getFullName()) ? departmentUser.getNickName() : departmentUser.getFullName());
                }
                i++;
                // The admin list is built in the same pass, using the same full-name-or-nickname
                // rule.
                if (isAdmin(departmentUser, department.getDepartId())) {
                    strings.add(TextUtils.isEmpty(departmentUser.getFullName()) ? departmentUser.getNickName() : departmentUser.getFullName());
                }
            }
            tv_user.setText(sb.toString());
            setAdmins(strings);
        }
    }

    /**
     * True when any role of the user relates to the given department id and has RoleType 5; users
     * with no roles are never admins.
     */
    private boolean isAdmin(DepartmentUser bean, String id) {
        boolean flag = false;
        if (bean.getRoles() != null && bean.getRoles().size() > 0) {
            for (Role role : bean.getRoles()) {
                if (!TextUtils.isEmpty(role.getRelationId()) && role.getRelationId().equals(id) && role.getRoleType() == 5) {
                    flag = true;
                    break;
                }
            }
        }
        return flag;
    }

    @Override
    public void onBackPressed() {
        // Back first closes the parent-chooser drawer, and only leaves the screen when it is
        // already closed.
        if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.END)) {
            drawerLayout.closeDrawers();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Joins admin names with a full-width comma; an empty list clears the admin label.
     */
    private void setAdmins(ArrayList<String> admins) {
        int i = 0;
        StringBuilder sb = new StringBuilder();
        for (String name : admins) {
            if (i != admins.size() - 1) {
                sb.append(name).append("，");
            } else {
                sb.append(name);
            }
            i++;
        }
        tv_admin.setText(sb.toString());
    }


    //选择成员或管理员返回后重新加载
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results with RESULT_OK from the member (23) or admin (24) screens trigger a reload;
        // cancelled returns leave the data as it was.
        if (requestCode == 24 && resultCode == RESULT_OK) {
            loadList();
        } else if (requestCode == 23 && resultCode == RESULT_OK) {
            loadList();
        }
    }
}
