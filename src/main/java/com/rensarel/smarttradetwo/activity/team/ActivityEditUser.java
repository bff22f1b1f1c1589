/*
 * Drives one screen for adding a user to an organization, editing one, or approving a join
 * request; which of the three applies comes from the intent extras. In edit mode it fetches the
 * user and the viewer's own memberships. In approval mode it reads the user from the intent and
 * fetches only the memberships. A side drawer loads the department tree and role list;
 * handlerDpmAndRole marks both only after both requests succeed, and the drawer rules are applied
 * to the shared userBaseInfo. Permissions from PurviewUtil decide what can be picked and whether
 * credit and activity are shown or editable. save() checks the form and posts userBaseInfo to
 * CreateUser.
 */
package com.rensarel.smarttradetwo.activity.team;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.adapter.team.RightChooseAdapter;
import com.rensarel.smarttradetwo.adapter.user.EditUserExpandableAdapter;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.team.Department;
import com.rensarel.smarttradetwo.bean.team.DepartmentBase;
import com.rensarel.smarttradetwo.bean.team.DepartmentUser;
import com.rensarel.smarttradetwo.bean.team.EPBase;
import com.rensarel.smarttradetwo.bean.team.Role;
import com.rensarel.smarttradetwo.bean.team.RoleBase;
import com.rensarel.smarttradetwo.bean.team.UserBase;
import com.rensarel.smarttradetwo.bean.team.UserBaseInfo;
import com.rensarel.smarttradetwo.bean.user.UserWithEp;
import com.rensarel.smarttradetwo.myenum.UserClass;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.DialogUtil;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.SoftKeyboardUtil;
import com.rensarel.smarttradetwo.utils.StringHelper;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.UserUtil;
import com.rensarel.smarttradetwo.utils.Validator;
import com.rensarel.smarttradetwo.utils.handler.HandlerWeakReference;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.rensarel.smarttradetwo.utils.purview.PurviewCallback;
import com.rensarel.smarttradetwo.utils.purview.PurviewResult;
import com.rensarel.smarttradetwo.utils.purview.PurviewUtil;
import com.rensarel.smarttradetwo.widgets.ActionSheetDialog;
import com.rensarel.smarttradetwo.widgets.AlertDialog;
import com.rensarel.smarttradetwo.widgets.MyExpandableListView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also the refresh listener for the drawer's SwipeToLoadLayout, so onRefresh reloads whichever
 * list the drawer currently shows.
 */
public class ActivityEditUser extends BaseActivity implements OnRefreshListener {
    private static final int USER_CLASS = 3;
    private DrawerLayout drawerLayout;
    private TextView tv_orgTitle;
    private ImageView img_necessary_name;//姓名必填标志
    private EditText edt_name;
    private EditText edt_nickName;//昵称
    private TextView tv_sex;
    private EditText edt_phone;
    private View view_extra;//信用度和活跃度
    private EditText edt_credit;//信用度
    private EditText edt_active;//活跃度
    private ImageView img_necessary_user_type;
    private TextView tv_user_type;//用户类型
    private TextView tv_belongs_to_department;
    private EditText edt_user_position;//职位描述
    private TextView tv_user_role;
    private MyExpandableListView expandableListView;
    //drawlayout
    private EditText edt_search;
    private TextView tv_reset;
    private TextView tv_commit;
    private SwipeToLoadLayout swipeToLoadLayout;
    private ListView listView;
    /**
     * mOpenType takes one of these two values, or stays 0 until a drawer is first opened;
     * onRightSearch, onRefresh and the commit/reset buttons do nothing for 0.
     */
    private final int OPEN_TYPE_DEPARTMENT = 1;
    private final int OPEN_TYPE_ROLE = 2;
    private int mOpenType;//打开Drawlayout类型
    /**
     * Holds the department tree (children nested under getChildren()); it is replaced wholesale by
     * getDepartmentList and by commitDepartment, and its select flags are the working department
     * choice.
     */
    private ArrayList<Department> list_department = new ArrayList<>();
    private RightChooseAdapter<Department> adapter_department;
    /**
     * Flat role list whose select/visible flags are the working role choice; replaced by
     * getRoleList and commitRole.
     */
    private ArrayList<Role> list_role = new ArrayList<>();
    private RightChooseAdapter<Role> adapter_role;
    /**
     * The model posted by save(); its department and role lists are the saved choice that the
     * drawer lists are re-marked from.
     */
    private UserBaseInfo userBaseInfo;
    /**
     * The viewer's own memberships from getMyOrgList, used to allow group clicks only for
     * organizations the viewer administers.
     */
    private List<DepartmentUser> list_ep;
    private EPBase orgInfo;
    private String userId;
    private String approvalId;
    private String json;
    private boolean isAdd;
    /**
     * Set in setUserBaseInfo; when true, bindEventToView locks the name field in edit mode.
     */
    private boolean isRegistered;
    /**
     * Filters the open drawer list on every text change, in addition to the Enter-key search set
     * in bindEventToView.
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
     * Request states: STATE_IGNORE means the request was never started, 0 means it is in flight,
     * and the other two are its outcome.
     */
    private final int STATE_IGNORE = -1;
    private final int STATE_SUCCESS = 1;
    private final int STATE_FAILURE = 2;
    private int stateUser = STATE_IGNORE;
    private int stateOrg = STATE_IGNORE;
    /**
     * Both default to 0, so neither counts as success until its request reports back.
     */
    private int stateDpm;
    private int stateRole;
    /**
     * Closes the loading dialog once the user fetch and the org fetch are each ignored or done.
     * Example: the user fetch ends first, so stateUser=1 and stateOrg=0, and nothing happens. When
     * the org fetch then ends, both are 1 and the dialog closes. In approval mode stateUser stays
     * STATE_IGNORE, so only the org fetch matters.
     */
    private HandlerWeakReference handler = new HandlerWeakReference(this, new HandlerWeakReference.Callback() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                if ((stateUser == STATE_IGNORE || stateUser == STATE_SUCCESS)
                        && (stateOrg == STATE_IGNORE || stateOrg == STATE_SUCCESS)) {
                    dismissDialog();
                } else if (stateDpm == STATE_FAILURE || stateRole == STATE_FAILURE) {
                    dismissDialog();
                    swipeToLoadLayout.setRefreshing(false);
                }
            }
        }
    });
    private UserWithEp userWithEp;
    /**
     * Runs after every department or role response. Only when both have succeeded does it mark the
     * freshly loaded lists from the saved selection and refresh the adapters and labels. A failure
     * of either request just stops the spinner.
     */
    private HandlerWeakReference handlerDpmAndRole = new HandlerWeakReference(this, new HandlerWeakReference.Callback() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                if (stateDpm == STATE_SUCCESS
                        && stateRole == STATE_SUCCESS) {
                    dismissDialog();
                    swipeToLoadLayout.stopRefresh();
                    // In add mode without a preset department, nothing is preselected. Otherwise
                    // the saved departments are marked, and in add mode with a preset department
                    // that is the single preset one.
                    if (isAdd && department == null) {
                        setDepartmentList(new ArrayList<DepartmentBase>(), list_department);
                    } else {
                        setDepartmentList(userBaseInfo.getDepartments(), list_department);
                    }
                    adapter_department.setListAndRefresh(list_department);
                    // Roles are marked after departments because setRoleList reads
                    // list_department's select flags to decide visibility of type 5 and 6 roles.
                    setRoleList(userBaseInfo.getRoles(), list_role);
                    adapter_role.setListAndRefresh(list_role);
                    // The labels are rebuilt from the marked lists rather than from userBaseInfo,
                    // so hidden type 5/6 roles drop out of the role label.
                    setSelectedDpm(getSelectedDpm(list_department));
                    setSelectedRole(getSelectedRole(list_role));
                } else if (stateDpm ==STATE_FAILURE
                        || stateRole == STATE_FAILURE) {
                    dismissDialog();
                    swipeToLoadLayout.stopRefresh();
                }
            }
        }

    });
    private PurviewResult purviewResult;
    private boolean isApproval;
    private EditUserExpandableAdapter expandableAdapter;
    private Department department;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_user);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        getIntentValue();
        initViews();
        getPurview();
        if (!TextUtils.isEmpty(userId)) {
            isAdd = false;
            ShowLoading(getString(R.string.please_waitting));
            // An approval builds the user from the intent and can render at once; a plain edit
            // must wait for getUserBaseInfo's response before binding and filling the views.
            if (isApproval) {
                setUserBaseInfo();
                setData();
                bindEventToView();
            } else {
                getUserBaseInfo();
            }
            // Both edit paths also fetch the viewer's own memberships, which gate clicks on the
            // organization groups.
            getMyOrgList();
        } else {
            isAdd = true;
            userBaseInfo = new UserBaseInfo();
            // Add mode may receive a department to preselect; it becomes the only entry of the
            // saved department list and shows in the department label.
            json = getIntent().getStringExtra("dpmInfo");
            department = GsonHelper.getGson().fromJson(json, Department.class);
            if (department != null) {
                List<DepartmentBase> list = new ArrayList<DepartmentBase>();
                list.add(new DepartmentBase(department.getDepartId(), department.getName(), department.getDeptType()));
                userBaseInfo.setDepartments(list);
            } else {
                userBaseInfo.setDepartments(new ArrayList<DepartmentBase>());
            }
            userBaseInfo.setRoles(new ArrayList<RoleBase>());
            bindEventToView();
            setData();
        }
        // The adapters are created last; nothing before this point touches them, and they are
        // first used when a drawer is opened or a list arrives.
        adapter_department = new RightChooseAdapter<>(this, RightChooseAdapter.TYPE_MULTI_SELECT);
        adapter_role = new RightChooseAdapter<>(this, RightChooseAdapter.TYPE_MULTI_SELECT);
    }

    /**
     * userId and approvalId are read only when orgInfo is present; isApproval is true exactly when
     * approvalId is non-empty.
     */
    private void getIntentValue() {
        json = getIntent().getStringExtra("orgInfo");
        if (TextUtils.isEmpty(json)) {
            ToastUtil.showToastResId(this, R.string.org_error, Toast.LENGTH_SHORT);
        } else {
            orgInfo = GsonHelper.getGson().fromJson(json, EPBase.class);
            userId = getIntent().getStringExtra("userId");
            approvalId = getIntent().getStringExtra("approvalId");
            isApproval = !TextUtils.isEmpty(approvalId);
        }
    }

    //用户信息
    private void getUserBaseInfo() {
        // 0 marks the fetch as in flight so the loading handler will not close the dialog until it
        // is set to 1.
        stateUser = 0;
        OkHttpUtils
                .get()
                .url(APIConstant.GetUserById)
                .addParams("userId", userId)
                .addParams("status", "3")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        showExitDialog(getString(R.string.http_failure));
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.e("---GetUserById", response);
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int code) {
                                // The order matters: setUserBaseInfo fills isRegistered and
                                // userBaseInfo, which bindEventToView and setData then read.
                                userWithEp = GsonHelper.getGson().fromJson(items, UserWithEp.class);
                                setUserBaseInfo();
                                bindEventToView();
                                setData();
                                stateUser = 1;
                                handler.sendEmptyMessage(0);
                            }

                            @Override
                            public void onFailure(int code, String message) {
                                showExitDialog(message);
                            }
                        });
                    }
                });
    }

    /**
     * Rebuilds userBaseInfo from scratch, either from the intent's userInfo (approval) or from the
     * fetched userWithEp (edit).
     */
    private void setUserBaseInfo() {
        userBaseInfo = new UserBaseInfo();
        if (isApproval) {
            UserBase userBase = GsonHelper.getGson().fromJson(getIntent().getStringExtra("userInfo"), UserBase.class);
            // If userInfo cannot be parsed, userBaseInfo stays an empty model and isRegistered
            // stays false.
            if (userBase != null) {
                userBaseInfo.setUserId(userBase.getUserId());
                userBaseInfo.setOrgId(orgInfo.getOrgId());
                userBaseInfo.setFullName(userBase.getFullName());
                userBaseInfo.setFaceUrl(userBase.getFaceUrl());
                userBaseInfo.setSex(userBase.getSex());
                userBaseInfo.setSexName(userBase.getSexName());
                userBaseInfo.setEasemobUserName(userBase.getEasemobUserName());
                userBaseInfo.setNickName(userBase.getNickName());
                userBaseInfo.setMobilePhone(userBase.getMobilePhone());
                userBaseInfo.setDepartments(new ArrayList<DepartmentBase>());
                userBaseInfo.setRoles(new ArrayList<RoleBase>());
                isRegistered = true;
            }
        } else {
            // Starts from empty departments and roles and the person-level fields; the membership
            // loop then overwrites the org-specific fields when it finds the current organization.
            List<DepartmentUser> userList = userWithEp.getOrgInfos();
            userBaseInfo.setDepartments(new ArrayList<DepartmentBase>());
            userBaseInfo.setRoles(getRoleBases(new ArrayList<Role>()));
            userBaseInfo.setJobTitle(userWithEp.getJobTitle());
            userBaseInfo.setOrgId(orgInfo.getOrgId());
            userBaseInfo.setFaceUrl(userWithEp.getFaceUrl());
            userBaseInfo.setEasemobUserName(userWithEp.getEasemobUserName());
            userBaseInfo.setFullName(userWithEp.getFullName());
            userBaseInfo.setIdCard(userWithEp.getIdCard());
            userBaseInfo.setMobilePhone(userWithEp.getMobilePhone());
            userBaseInfo.setSex(userWithEp.getSex());
            userBaseInfo.setSexName(userWithEp.getSexName());
            userBaseInfo.setUserId(userWithEp.getUserId());
            userBaseInfo.setNickName(userWithEp.getNickName());
            userBaseInfo.setIdType(userWithEp.getIdType());
            // Walks the memberships with an explicit iterator so entries can be removed while
            // looping, which a for-each loop would not allow.
            for (Iterator<DepartmentUser> iterator = userList.iterator(); iterator.hasNext(); ) {
                DepartmentUser userDpm = iterator.next();
                // The current organization's entry supplies credit, activity, departments, roles,
                // job title and user class, with null lists replaced by empty ones. isRegistered
                // is true only for activationStatus 1. The entry is then removed from the list.
                if (userDpm.getOrgId().equals(orgInfo.getOrgId())) {//已属于此企业
                    userBaseInfo.setCreditworthiness(userDpm.getCreditworthiness());
                    userBaseInfo.setActiveDegree(userDpm.getActiveDegree());
                    userBaseInfo.setDepartments(userDpm.getDepartments() == null ? new ArrayList<DepartmentBase>() : userDpm.getDepartments());
                    userBaseInfo.setRoles(getRoleBases(userDpm.getRoles() == null ? new ArrayList<Role>() : userDpm.getRoles()));
                    userBaseInfo.setJobTitle(userDpm.getJobTitle());
                    userBaseInfo.setUserClass(userDpm.getUserClass());
                    isRegistered = userDpm.getActivationStatus() == 1;
                    iterator.remove();
                } else if (!userDpm.isConfirmState() && !userDpm.getOrgId().equals(orgInfo.getOrgId())) {
                    iterator.remove();
                }
            }
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        tv_orgTitle = (TextView) findViewById(R.id.tv_orgTitle);
        img_necessary_name=(ImageView)findViewById(R.id.img_necessary_name);
        edt_name = (EditText) findViewById(R.id.edt_name);
        edt_nickName = (EditText) findViewById(R.id.edt_nickName);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        edt_phone = (EditText) findViewById(R.id.edt_phone);
        view_extra = findViewById(R.id.view_extra);
        edt_credit = (EditText) findViewById(R.id.edt_credit);
        edt_active = (EditText) findViewById(R.id.edt_active);
        img_necessary_user_type=(ImageView)findViewById(R.id.img_necessary_user_type);
        tv_user_type = (TextView) findViewById(R.id.tv_user_type);
        tv_belongs_to_department = (TextView) findViewById(R.id.tv_belongs_to_department);
        edt_user_position = (EditText) findViewById(R.id.edt_user_position);
        tv_user_role = (TextView) findViewById(R.id.tv_user_role);
        expandableListView = (MyExpandableListView) findViewById(R.id.expandableListView);
        //drawlayout
        edt_search = (EditText) findViewById(R.id.edt_search);
        tv_reset = (TextView) findViewById(R.id.tv_reset);
        tv_commit = (TextView) findViewById(R.id.tv_commit);
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        listView = (ListView) findViewById(R.id.swipe_target);
    }

    /**
     * Called once the mode and userBaseInfo are known, because the title, locks and required
     * markers depend on isAdd, isApproval and isRegistered.
     */
    private void bindEventToView() {
        title.setText(getString(isAdd ? R.string.add_user : R.string.edit_user));
        rightButton.setText(getString(R.string.register_save));
        tv_orgTitle.setText(orgInfo.getOrgName());
        tv_user_type.setOnClickListener(this);
        tv_belongs_to_department.setOnClickListener(this);
        tv_user_role.setOnClickListener(this);
        tv_sex.setOnClickListener(this);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // The nickname is never editable in any mode.
        edt_nickName.setEnabled(false);
        edt_nickName.setTextColor(ContextCompat.getColor(this, R.color.grey));
        // Editing an existing user locks sex and phone. The name is locked once the user is
        // registered. The required marker on user type shows only for approvals.
        if (!isAdd) {
            if(isApproval){
                img_necessary_user_type.setVisibility(View.VISIBLE);
            }else{
                img_necessary_user_type.setVisibility(View.INVISIBLE);
            }
            if (isRegistered) {
                edt_name.setEnabled(false);
                edt_name.setTextColor(ContextCompat.getColor(this, R.color.grey));
                img_necessary_name.setVisibility(View.INVISIBLE);
            }else{
                img_necessary_name.setVisibility(View.VISIBLE);
            }
            tv_sex.setEnabled(false);
            tv_sex.setCompoundDrawables(null, null, null, null);
            tv_sex.setTextColor(ContextCompat.getColor(this, R.color.grey));
            edt_phone.setEnabled(false);
            edt_phone.setTextColor(ContextCompat.getColor(this, R.color.grey));
            expandableListView.setGroupIndicator(null);//去下拉图标
            // Keeps at most one organization group open: expanding a group collapses every other
            // group.
            expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                @Override
                public void onGroupExpand(int groupPosition) {
                    int count = expandableListView.getExpandableListAdapter().getGroupCount();
                    for (int j = 0; j < count; j++) {
                        if (j != groupPosition) {
                            expandableListView.collapseGroup(j);
                        }
                    }
                }
            });
            // The child at position 3 consumes the click with no dialog. Any other child opens a
            // one-button dialog showing that row's label and content text.
            expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                @Override
                public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                    boolean ret;
                    if (3 == childPosition) {
                        ret = true;
                    } else {
                        TextView tv_child_describe = (TextView) v.findViewById(R.id.tv_child_describe);
                        TextView tv_child_content = (TextView) v.findViewById(R.id.tv_child_content);
                        DialogUtil.getOnlyShowOneButtonShowGeneralDialog(getActivity(), String.valueOf(tv_child_describe.getText()), String.valueOf(tv_child_content.getText()));
                        ret = false;
                    }
                    return ret;
                }
            });
        }
        swipeToLoadLayout.setOnRefreshListener(this);
        tv_reset.setOnClickListener(this);
        tv_commit.setOnClickListener(this);
        // Enter runs the search with trimmed text and closes the keyboard; returning false lets
        // the key event continue to other handlers.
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
        edt_search.addTextChangedListener(searchListener);
        edt_search.setHint(getString(R.string.department_name_hint));
    }

    /**
     * Filters only the list of the open drawer; the full list stays in the field and the adapter
     * receives the key.
     */
    private void onRightSearch(String key) {
        if (mOpenType == OPEN_TYPE_DEPARTMENT) {
            adapter_department.setListAndRefresh(list_department, key);
        } else if (mOpenType == OPEN_TYPE_ROLE) {
            adapter_role.setListAndRefresh(list_role, key);
        }
    }

    /**
     * Fetches the signed-in user's own memberships, not the edited user's, using the same endpoint
     * with status 1.
     */
    public void getMyOrgList() {
        stateOrg = 0;
        OkHttpUtils
                .get()
                .url(APIConstant.GetUserById)
                .addParams("userId", UserUtil.getUser(this).getUserId())
                .addParams("status", "1")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        showExitDialog(getString(R.string.http_failure));
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.e("---GetUserByIdMy", response);
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int code) {
                                UserWithEp myInfo = GsonHelper.getGson().fromJson(items, UserWithEp.class);
                                if (myInfo != null) {
                                    list_ep = myInfo.getOrgInfos();
                                    // The group click listener is installed only once this
                                    // response arrives, so before that the groups open freely.
                                    expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                                        @Override
                                        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                                            // A group may be clicked only if the viewer is admin
                                            // of that group's organization. Returning true
                                            // consumes the click, so the group does not expand and
                                            // a no-permission toast shows.
                                            boolean isCanNotClick = true;
                                            if (!isEmpty(list_ep)) {
                                                for (DepartmentUser myOrg : list_ep) {
                                                    if (myOrg.isAdmin() && expandableAdapter.getGroup(groupPosition).getOrgId().equals(myOrg.getOrgId())) {
                                                        isCanNotClick = false;
                                                    }
                                                }
                                            }
                                            if (isCanNotClick)
                                                ToastUtil.showToast(R.string.no_purview);
                                            return isCanNotClick;
                                        }
                                    });
                                } else {
                                    showExitDialog(getString(R.string.http_failure));
                                }
                                // stateOrg is set to success even when myInfo is null, after the
                                // exit dialog has been requested.
                                stateOrg = 1;
                                handler.sendEmptyMessage(0);
                            }

                            @Override
                            public void onFailure(int code, String toastMessage) {
                                showExitDialog(toastMessage);
                            }
                        });
                    }
                });
    }

    /**
     * Fills the form from userBaseInfo, then sets the credit/activity section from the saved
     * departments.
     */
    private void setData() {
        if (!isAdd) {
            edt_name.setText(userBaseInfo.getFullName());
            edt_nickName.setText(userBaseInfo.getNickName());
            edt_phone.setText(userBaseInfo.getMobilePhone());
            // Sex code 1 is shown as man and 2 as woman; any other code shows a single space.
            switch (userBaseInfo.getSex()) {
                case 1:
                    tv_sex.setText(getString(R.string.man));
                    break;
                case 2:
                    tv_sex.setText(getString(R.string.woman));
                    break;
                default:
                    tv_sex.setText(" ");
                    break;
            }
            String userType = UserClass.getName(userBaseInfo.getUserClass());
            // An approval always starts with no user type, and so does an unknown class. userClass
            // is reset to -1 so the stored class matches the blank label.
            if(isApproval||TextUtils.isEmpty(userType)){
                tv_user_type.setText("");
                userBaseInfo.setUserClass(-1);
            }else{
                tv_user_type.setText(userType);
            }
            edt_credit.setText(String.valueOf(userBaseInfo.getCreditworthiness()));
            edt_active.setText(String.valueOf(userBaseInfo.getActiveDegree()));
            edt_user_position.setText(userBaseInfo.getJobTitle());
            // userWithEp exists only on the fetched edit path, so approvals get neither the labels
            // nor the organization list here.
            if (userWithEp != null) {
                setSelectedDpm(userBaseInfo.getDepartments());
                setSelectedRole(userBaseInfo.getRoles());
                expandableAdapter = new EditUserExpandableAdapter(getActivity(), userWithEp.getOrgInfos());
                expandableListView.setAdapter(expandableAdapter);
            }
        }else{
            tv_user_type.setText("");
            userBaseInfo.setUserClass(-1);
            if(department!=null){
                tv_belongs_to_department.setText(department.getName());
            }
        }
        judgeCreditAndActivePurview(userBaseInfo.getDepartments());
    }

    /**
     * When permissions arrive, re-runs the credit/activity check using the drawer's selection once
     * departments are loaded, or else the saved departments.
     */
    private void getPurview() {
        PurviewUtil.getUserPurview(this, orgInfo.getOrgId(), new PurviewCallback() {
            @Override
            public void onGetResult(PurviewResult result) {
                purviewResult = result;
                if (userBaseInfo != null) {
                    judgeCreditAndActivePurview(isEmpty(list_department) ? userBaseInfo.getDepartments() : getSelectedDpm(list_department));
                }
            }

            @Override
            public void onFailure(String message) {
                showExitDialog(message);
            }
        });
    }

    /**
     * The fields stay hidden until purviewResult arrives. An empty selection hides the credit and activity
     * fields. Otherwise the fields are shown when the current user can view the framework for the
     * selected departments. Each field is editable only with its own edit permission. A read-only
     * field is reset to the stored value, so any typed text is discarded.
     */
    private void judgeCreditAndActivePurview(List<DepartmentBase> selectedDpm) {
        if (isEmpty(selectedDpm) || purviewResult == null) {
            view_extra.setVisibility(View.GONE);
        } else {
            // Collects the department ids so that PurviewUtil can check the permission against the
            // chosen departments and the edited user.
            List<String> departmentIds = new ArrayList<>();
            for (DepartmentBase base : selectedDpm) {
                departmentIds.add(base.getDepartId());
            }
            if (PurviewUtil.hasPurview(getActivity(), purviewResult.purviewFramework.view, departmentIds, userId)) {
                view_extra.setVisibility(View.VISIBLE);
                if (!PurviewUtil.hasPurview(getActivity(), purviewResult.purviewCredit.edit, departmentIds, userId)) {
                    edt_credit.setEnabled(false);
                    edt_credit.setTextColor(ContextCompat.getColor(getActivity(), R.color.grey));
                    edt_credit.setText(String.valueOf(userBaseInfo.getCreditworthiness()));
                } else {
                    edt_credit.setEnabled(true);
                    edt_credit.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
                }
                if (!PurviewUtil.hasPurview(getActivity(), purviewResult.purviewActive.edit, departmentIds, userId)) {
                    edt_active.setEnabled(false);
                    edt_active.setTextColor(ContextCompat.getColor(getActivity(), R.color.grey));
                    edt_active.setText(String.valueOf(userBaseInfo.getActiveDegree()));
                } else {
                    edt_active.setEnabled(true);
                    edt_active.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
                }
            } else {
                view_extra.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Loads the department tree under the organization root (pId equals orgId) and stores it in
     * list_department unmarked; handlerDpmAndRole marks it later.
     */
    private void getDepartmentList() {
        OkHttpUtils
                .get()
                .url(APIConstant.RENSAREL_HOST + "api/App/EpDept/GetChildDepart")
                .addParams("orgId", orgInfo.getOrgId())
                .addParams("pId", orgInfo.getOrgId())
                .addParams("queryType", "3")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showToastResId(ActivityEditUser.this, R.string.http_failure, Toast.LENGTH_SHORT);
                        // Failure is recorded so handlerDpmAndRole stops the spinner instead of
                        // waiting.
                        stateDpm = STATE_FAILURE;
                        handlerDpmAndRole.sendEmptyMessage(0);
                    }

                    @Override
                    public void onResponse(String response) {
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int code) {
                                list_department = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<Department>>(){}.getType());
                                stateDpm = STATE_SUCCESS;
                                handlerDpmAndRole.sendEmptyMessage(0);
                            }

                            @Override
                            public void onFailure(int code, String toastMessage) {
                                ToastUtil.showToastMessageString(ActivityEditUser.this, toastMessage, Toast.LENGTH_SHORT);
                                stateDpm = STATE_FAILURE;
                                handlerDpmAndRole.sendEmptyMessage(0);
                            }
                        });
                    }
                });
    }

    /**
     * Requests every role of the organization in one page by sending Integer.MAX_VALUE as the page
     * size.
     */
    private void getRoleList() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("OrgId", orgInfo.getOrgId());
            jsonObject.put("PageIndex", 1);
            jsonObject.put("PageSize", Integer.MAX_VALUE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .postString()
                .url(APIConstant.RENSAREL_HOST + "api/App/Purview/GetRoleList")
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showToastResId(ActivityEditUser.this, R.string.http_failure, Toast.LENGTH_SHORT);
                        stateRole = STATE_FAILURE;
                        handlerDpmAndRole.sendEmptyMessage(0);
                    }

                    @Override
                    public void onResponse(String response) {
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int code) {
                                list_role = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<Role>>() {
                                }.getType());
                                stateRole = STATE_SUCCESS;
                                handlerDpmAndRole.sendEmptyMessage(0);
                            }

                            @Override
                            public void onFailure(int code, String toastMessage) {
                                ToastUtil.showToastMessageString(ActivityEditUser.this, toastMessage, Toast.LENGTH_SHORT);
                                stateRole = STATE_FAILURE;
                                handlerDpmAndRole.sendEmptyMessage(0);
                            }
                        });
                    }
                });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == rightButton) {
            save();
        } else if (v == tv_sex) {
            selectSex();
        } else if (v == tv_user_type) {
            selectType();
        } else if (v == tv_belongs_to_department) {
            mOpenType = OPEN_TYPE_DEPARTMENT;
            // A list request is issued only when that list is missing or empty. The drawer opens
            // either way and shows the adapter's current contents until handlerDpmAndRole fills
            // it.
            if (list_department == null || list_department.size() <= 0 || adapter_department == null) {
                swipeToLoadLayout.startRefresh();
                getRoleList();
            }
            listView.setAdapter(adapter_department);
            drawerLayout.openDrawer(GravityCompat.END);
            edt_search.setHint(getString(R.string.department_name_hint));
        } else if (v == tv_user_role) {
            // Roles can be changed only with role-management edit permission; without it a dialog
            // shows the current role names, and its positive button's listener is empty.
            if(hasEditPurview()){
                mOpenType = OPEN_TYPE_ROLE;
                if (list_role == null || list_role.size() <= 0 || adapter_role == null) {
                    swipeToLoadLayout.startRefresh();
                    getDepartmentList();
                }
                listView.setAdapter(adapter_role);
                drawerLayout.openDrawer(GravityCompat.END);
                edt_search.setHint(getString(R.string.power_add_role_hint));
            }else{
                new AlertDialog(this).builder().setTitle(getString(R.string.no_purview_edit) + getString(R.string.user_role)).setMsg(tv_user_role.getText().toString()).setPositiveButton("", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
            }
        } else if (v == tv_commit) {
            // Commit and reset need both lists loaded, because committing departments also
            // re-marks the role list.
            if (isEmpty(list_department) || isEmpty(list_role)) return;
            if (mOpenType == OPEN_TYPE_DEPARTMENT) {
                commitDepartment();
            } else if (mOpenType == OPEN_TYPE_ROLE) {
                commitRole();
            }
        } else if (v == tv_reset) {
            if (isEmpty(list_department) || isEmpty(list_role)) return;
            // Reset re-marks the department tree from the saved userBaseInfo departments and then
            // commits, which discards any picks made in the drawer.
            if (mOpenType == OPEN_TYPE_DEPARTMENT) {
                setDepartmentList(userBaseInfo.getDepartments(), list_department);
                setSelectedDpm(userBaseInfo.getDepartments());
                adapter_department.notifyDataSetChanged();
                commitDepartment();
            } else if (mOpenType == OPEN_TYPE_ROLE) {
                // For the role drawer, reset runs commitDepartment, which closes the drawer and
                // re-marks the roles from the saved userBaseInfo roles.
                commitDepartment();
            }
        }
    }

    @Override
    public void onRefresh() {
        if (mOpenType == OPEN_TYPE_DEPARTMENT) {
            getDepartmentList();
        } else if (mOpenType == OPEN_TYPE_ROLE) {
            getRoleList();
        }
    }

    /**
     * Checks the form in this order: a name is needed in add mode only, then the phone must pass
     * Validator.isMobilPhone, then the user class must have a non-empty name. The first check that
     * fails shows a toast and stops.
     */
    private void save(){
        String name = edt_name.getText().toString().trim();
        String phone = edt_phone.getText().toString().trim();
        if (isAdd&&TextUtils.isEmpty(name)) {
            ToastUtil.showToast(R.string.input_name);
        } else if (!Validator.isMobilPhone(phone)) {
            ToastUtil.showToast(R.string.phone_error);
        } else {
            String userClass = UserClass.getName(userBaseInfo.getUserClass());
            if (TextUtils.isEmpty(userClass)) {
                ToastUtil.showToast(getString(R.string.user_type) + getString(R.string.can_not_null));
            }else{
                userBaseInfo.setOrgId(orgInfo.getOrgId());
                userBaseInfo.setJobTitle(edt_user_position.getText().toString().trim());
                userBaseInfo.setFullName(name);
                userBaseInfo.setMobilePhone(phone);
                // Drawer selections replace the saved ones only if the lists were loaded;
                // otherwise the departments and roles from setUserBaseInfo or the add-mode preset
                // are sent unchanged.
                if (!isEmpty(list_department)) {
                    userBaseInfo.setDepartments(getSelectedDpm(list_department));
                }
                if (!isEmpty(list_role)) {
                    userBaseInfo.setRoles(getSelectedRole(list_role));
                }
                // An approval sends an empty userId and the approval id instead. Credit and
                // activity are taken from the fields only in non-approval saves while the section
                // is visible, passing the stored value as parseToInt's second argument.
                if (isApproval) {
                    userBaseInfo.setUserId("");
                } else {
                    if (view_extra.getVisibility() == View.VISIBLE) {
                        userBaseInfo.setActiveDegree(StringHelper.parseToInt(edt_active.getText().toString(), userBaseInfo.getActiveDegree()));
                        userBaseInfo.setCreditworthiness(StringHelper.parseToInt(edt_credit.getText().toString(), userBaseInfo.getCreditworthiness()));
                    }
                }
                // The body has the form {UserInfo: serialized userBaseInfo, OrgId, ApplyId}. For
                // non-approvals ApplyId is put as null, which org.json treats as removing the key,
                // so the key is left out.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("UserInfo", new JSONObject(GsonHelper.getGson().toJson(userBaseInfo)));
                    jsonObject.put("OrgId", orgInfo.getOrgId());
                    jsonObject.put("ApplyId", isApproval ? approvalId : null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.e("----post", jsonObject.toString());
                ShowLoading(getString(R.string.please_waitting));
                OkHttpUtils
                        .postString()
                        .url(APIConstant.RENSAREL_HOST + "api/App/EpUser/CreateUser")
                        .mediaType(MediaType.parse(getString(R.string.media_type)))
                        .content(jsonObject.toString())
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e) {
                                dismissDialog();
                                ToastUtil.showToastResId(ActivityEditUser.this, R.string.http_failure, Toast.LENGTH_SHORT);
                            }

                            @Override
                            public void onResponse(String response) {
                                dismissDialog();
                                Log.i("---CreateUser", response);
                                ResponseUtil.dealResponse(response, new DealCallBacks() {
                                    @Override
                                    public void onSuccess(String items, int code) {
                                        ToastUtil.showToastResId(ActivityEditUser.this, R.string.http_save_success, Toast.LENGTH_SHORT);
                                        // On success the caller gets RESULT_OK and the screen
                                        // closes; on a server failure the form stays open with the
                                        // message shown.
                                        setResult(RESULT_OK);
                                        finish();
                                    }

                                    @Override
                                    public void onFailure(int code, String toastMessage) {
                                        ToastUtil.showToastMessageString(ActivityEditUser.this, toastMessage, Toast.LENGTH_SHORT);
                                    }
                                });
                            }
                        });
            }
        }
    }

    /**
     * Stores sex code 1 or 2 with its display name in userBaseInfo and updates the label;
     * cancelling changes nothing.
     */
    private void selectSex() {
        new ActionSheetDialog(this).builder()
                .setTitle(getString(R.string.sex))
                .addSheetItem(getString(R.string.man), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        userBaseInfo.setSex(1);
                        userBaseInfo.setSexName(getString(R.string.man));
                        tv_sex.setText(getString(R.string.man));
                    }
                }).addSheetItem(getString(R.string.woman), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                userBaseInfo.setSex(2);
                userBaseInfo.setSexName(getString(R.string.woman));
                tv_sex.setText(getString(R.string.woman));
            }
        }).show();
    }

    /**
     * Offers four user classes; choosing one stores its key in userBaseInfo, which makes the save
     * check pass, and shows its label.
     */
    private void selectType() {
        new ActionSheetDialog(this).builder()
                .setTitle(getString(R.string.select_user_type))
        .addSheetItem(UserClass.Staff.getValue(), ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                userBaseInfo.setUserClass(UserClass.Staff.getKey());
                                tv_user_type.setText(UserClass.Staff.getValue());
                            }
                        }
                ).addSheetItem( UserClass.Trader.getValue(), ActionSheetDialog.SheetItemColor.Blue,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        userBaseInfo.setUserClass(UserClass.Trader.getKey());
                        tv_user_type.setText(UserClass.Trader.getValue());
                    }
                }
        ).addSheetItem(UserClass.Customer.getValue(), ActionSheetDialog.SheetItemColor.Blue,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        userBaseInfo.setUserClass(UserClass.Customer.getKey());
                        tv_user_type.setText(UserClass.Customer.getValue());
                    }
                }
        ).addSheetItem(UserClass.Marketers.getValue(), ActionSheetDialog.SheetItemColor.Blue,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        userBaseInfo.setUserClass(UserClass.Marketers.getKey());
                        tv_user_type.setText(UserClass.Marketers.getValue());
                    }
                }
        ).show();
    }

    /**
     * Applies the drawer's department picks. The role list is then re-marked from the saved
     * userBaseInfo roles, so type 5/6 roles follow the new department selection and any role picks
     * not yet saved are dropped. Finally the credit/activity rules are re-evaluated for the new
     * departments.
     */
    private void commitDepartment() {
        drawerLayout.closeDrawers();
        list_department = adapter_department.getData();
        setSelectedDpm(getSelectedDpm(list_department));
        setRoleList(userBaseInfo.getRoles(), list_role);
        adapter_role.setListAndRefresh(list_role);
        setSelectedRole(getSelectedRole(list_role));
        judgeCreditAndActivePurview(getSelectedDpm(list_department));
    }

    /**
     * Joins department names with a full-width comma. When there is more than one department, type
     * 1 entries are skipped.
     */
    private void setSelectedDpm(List<DepartmentBase> departments) {
        tv_belongs_to_department.setText("");
        int i = 0;
        StringBuilder sb = new StringBuilder();
        for (DepartmentBase departmentBase : departments) {
            if (departments.size() > 1 && departmentBase.getDeptType() == 1) //多于一个部门时不显示类型为1的部门
                continue;
            // i counts appended names but is compared with the full size, so skipped entries leave
            // a trailing comma that is stripped below. Example: [A(type 1), B, C] skips A, giving
            // "B，" then "B，C，", which is trimmed to "B，C".
            if (i < departments.size() - 1)
                sb.append(departmentBase.getName()).append("，");
            else
                sb.append(departmentBase.getName());
            i++;
        }
        String str = sb.toString();
        if (str.startsWith("，"))
            str = str.substring(1);
        if (str.endsWith("，"))
            str = str.substring(0, str.length() - 1);
        tv_belongs_to_department.setText(str);
    }

    /**
     * Marks a department tree recursively. Every node is first unselected. It is disabled without
     * framework edit permission and hidden without view permission. Saved departments are selected
     * and made visible even without view permission. Types 1 and 4 always end disabled and hidden,
     * but keep their select flag.
     */
    private void setDepartmentList(List<DepartmentBase> departmentBases, List<Department> departments) {
        for (Department department : departments) {
            department.setSelect(false);
            // These flags are only ever set toward disabled or hidden here (apart from selected
            // nodes becoming visible), so nothing in this method re-enables a node.
            if (!PurviewUtil.hasPurview(getActivity(), purviewResult.purviewFramework.edit, department.getDepartId())) {
                department.setDisable(true);
            }
            if (!PurviewUtil.hasPurview(getActivity(), purviewResult.purviewFramework.view, department.getDepartId())) {
                department.setVisible(false);
            }
            for (DepartmentBase departmentBase : departmentBases) {
                if (department.getDepartId().equals(departmentBase.getDepartId())) {//部门被选中，且可见
                    department.setSelect(true);
                    department.setVisible(true);
                }
            }
            if (department.getDeptType() == 1) {
                department.setDisable(true);  //disable and invisible
                department.setVisible(false);
            }
            if(department.getDeptType() == 4){
                department.setDisable(true);
                department.setVisible(false);
            }
            if (department.getChildren() != null && department.getChildren().size() > 0) {
                setDepartmentList(departmentBases, department.getChildren());
            }
        }
    }

    /**
     * Collects selected departments depth-first, each parent before its children, as
     * DepartmentBase copies; a selected type 1 or 4 node is included even though it is hidden.
     */
    private List<DepartmentBase> getSelectedDpm(List<Department> list) {
        ArrayList<DepartmentBase> result = new ArrayList<>();
        for (Department department : list) {
            if (department.isSelect())
                result.add(new DepartmentBase(department.getDepartId(), department.getName(), department.getDeptType()));
            if (department.getChildren() != null && department.getChildren().size() > 0) {
                List<DepartmentBase> departmentBases = getSelectedDpm(department.getChildren());
                result.addAll(departmentBases);
            }
        }
        return result;
    }

    /**
     * Takes the drawer's role picks as the working list and relabels; userBaseInfo is updated only
     * on save.
     */
    private void commitRole() {
        drawerLayout.closeDrawers();
        list_role = adapter_role.getData();
        setSelectedRole(getSelectedRole(list_role));
    }

    /**
     * Same joining as setSelectedDpm, but type 3 roles are skipped only when there are more than
     * two roles. Example: [X(type 3), Y, Z] gives "Y，Z，", which is trimmed to "Y，Z".
     */
    private void setSelectedRole(List<RoleBase> roles) {
        tv_user_role.setText("");
        int i = 0;
        StringBuilder sb = new StringBuilder();
        for (RoleBase roleBase : roles) {
            if (roles.size() > 2 && roleBase.getRoleType() == 3)//多于两个角色时不显示类型为3的角色
                continue;
            if (i < roles.size() - 1)
                sb.append(roleBase.getName()).append("，");
            else
                sb.append(roleBase.getName());
            i++;
        }
        String str = sb.toString();
        if (str.startsWith("，"))
            str = str.substring(1);
        if (str.endsWith("，"))
            str = str.substring(0, str.length() - 1);
        tv_user_role.setText(str);
    }

    /**
     * @param roleBases 用户已选的角色信息
     * @param roles     角色权限列表
     */
    private void setRoleList(List<RoleBase> roleBases, List<Role> roles) {
        // Each role starts unselected and hidden. Types 1, 2 and 4 become visible. Type 2 is
        // always selected and disabled. Types 3, 5 and 6 are disabled, and so is type 1 without
        // role-edit permission.
        for (Role role : roles) {
            role.setSelect(false);
            role.setVisible(false);
            /************* RoleType 为 3 且 已选中时 设置为显示 *************/
            if (role.getRoleType() == 3 && role.isSelect()) {
                role.setVisible(true);
            }
            /************** RoleType 为 1、2、4 设置为显示   *************/
            if (role.getRoleType() == 1
                    || role.getRoleType() == 2
                    || role.getRoleType() == 4) {
                role.setVisible(true);
            }
            /*** 如果是 修改 且 RoleType 为 1 且是企业创建者 ***/
            if (!isAdd && !isApproval && role.getRoleType() == 1
                    && orgInfo.getCreatedBy().equals(userBaseInfo.getUserId()))
                role.setDisable(true);

            if (role.getRoleType() == 2) {
                role.setDisable(true);
                role.setSelect(true);
            } else if (role.getRoleType() == 3
                    || role.getRoleType() == 5
                    || role.getRoleType() == 6

                    ||(role.getRoleType() == 1 && !this.hasEditPurview())
                    ) {
                role.setDisable(true);
            }
            // Saved roles are selected and shown; the break stops at the first matching id.
            if (roleBases != null && roleBases.size() > 0) {
                for (RoleBase roleBase : roleBases) {
                    if (role.getId().equals(roleBase.getId())) {
                        role.setSelect(true);//选中，可见
                        role.setVisible(true);
                        break;
                    }
                }
            }
            // Type 5 and 6 roles tied to a department through relationId are shown only while that
            // department is selected in list_department.
            if (!TextUtils.isEmpty(role.getRelationId()) && (role.getRoleType() == 6 ||
                    role.getRoleType() == 5)) {
                setRoleVisibility(role, list_department);
            }
            // With more than two roles in the list, type 3 roles are hidden, and getSelectedRole
            // then leaves them out even when selected.
            if (roles.size() > 2 && role.getRoleType() == 3)
                role.setVisible(false);
        }
    }

    /**
     * Searches the whole department tree for the role's related department; the child recursion
     * runs for every node, not only after a match.
     */
    private void setRoleVisibility(Role role, List<Department> departments) {
        for (Department department : departments) {
            if (department.getDepartId().equals(role.getRelationId())) {
                // Type 6 is unselected as well as hidden when its department or the role itself is
                // unselected. Type 5 keeps its select flag but turns invisible, which removes it
                // from getSelectedRole's output.
                if (role.getRoleType() == 6) {
                    role.setVisible(department.isSelect() && role.isSelect());
                    role.setSelect(department.isSelect() && role.isSelect());
                } else if (role.getRoleType() == 5) {
                    role.setVisible(department.isSelect() && role.isSelect());
                }
            } if (department.getChildren() != null && department.getChildren().size() > 0) {
                setRoleVisibility(role, department.getChildren());
            }
        }
    }

    /**
     * Only roles both selected and visible are kept, so the visibility rules of setRoleList decide
     * what is saved.
     */
    private List<RoleBase> getSelectedRole(ArrayList<Role> list) {
        ArrayList<RoleBase> result = new ArrayList<>();
        for (Role role : list) {
            if (role.isSelect() && role.isVisible())
                result.add(new RoleBase(role.getId(), role.getName(), role.getRoleType()));
        }
        return result;
    }

    private List<RoleBase> getRoleBases(List<Role> roles) {
        List<RoleBase> roleBases = new ArrayList<>();
        for (Role role : roles) {
            roleBases.add(new RoleBase(role.getId(), role.getName(), role.getRoleType()));
        }
        return roleBases;
    }
    /**
     * False until the permission callback has stored purviewResult.
     */
    private boolean hasEditPurview(){
        return purviewResult!=null&&purviewResult.purviewPowerManager.edit.isHasPurview();
    }

    @Override
    public void onBackPressed() {
        // Back closes the open drawer first; only a second back, with no drawer open, leaves the
        // screen.
        if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
            drawerLayout.closeDrawers();
        } else {
            super.onBackPressed();
        }
    }
}
