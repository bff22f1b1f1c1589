/*
 * Displays the employees assigned to one role, which arrives through intent extras together with
 * an organisation id and an edit flag, and loads them from the server ten at a time with
 * pull-to-refresh and load-more. When editing is allowed and the role type is 1 or 4, the screen
 * offers an add row that opens a user chooser, and a long press or adapter click removes a user
 * after a confirmation dialog. Paging state lives in the page field, while the loaded users are
 * kept both in the adapter's mList and in the role's user list. Each successful change records
 * RESULT_OK with an isRefresh extra, so the screen that opened this one can reload when it is
 * closed.
 */
package com.rensarel.smarttradetwo.activity.team;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.adapter.team.PowerEditUserAdapter;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.team.Role;
import com.rensarel.smarttradetwo.bean.user.User;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.DialogUtil;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.Logger;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.rensarel.smarttradetwo.widgets.popupwindow.ArrowPopupWindow;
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
 * 功能：权限管理-编辑角色内的员工
 */
public class ActivityPowerEditUser extends BaseActivity implements AdapterView.OnItemClickListener, OnRefreshListener, OnLoadMoreListener, PowerEditUserAdapter.OnItemClickListener, AdapterView.OnItemLongClickListener {

    private SwipeToLoadLayout swipeToLoadLayout;
    private ListView lv_user;
    private PowerEditUserAdapter adapter_user;
    /**
     * 1-based index sent as PageIndex: reset to 1 on refresh or reload, raised before a load-more
     * request and lowered again if that request fails.
     */
    private int page = 1;
    private ViewStub stub_addUser;
    /**
     * Role passed in by the caller; its id goes into every request, and its user count, name and
     * type decide the first load, the title and which edits are allowed.
     */
    private Role mRole;
    /**
     * Edit permission from the caller (false when absent); together with role type 1 or 4 it
     * enables the add row and long-press removal.
     */
    private boolean isEdit;
    private Context mContext;
    /**
     * Organisation id sent with every request; an empty value closes the screen in initData.
     */
    private String OrgId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        setContentView(R.layout.activity_power_edit_user);
        mContext = this;
        initData();
        // 数据有误时已关闭页面，不再初始化视图
        if (isFinishing()) {
            return;
        }
        initViews();
    }

    private void initData() {
        // Reads every extra before any view work; if OrgId is empty or Role is missing it shows a
        // toast and calls finish(), which only schedules closing, so onCreate still has to check
        // isFinishing() afterwards.
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        OrgId = getIntent().getStringExtra("OrgId");
        mRole = (Role) getIntent().getSerializableExtra("Role");
        if (TextUtils.isEmpty(OrgId) || mRole == null) {
            ToastUtil.showToastResId(this, R.string.data_wrong, Toast.LENGTH_SHORT);
            finish();
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText(mRole.getName());
        // The right-button label is shown unless the caller passes isRight as false, which is what
        // this screen passes when it opens the settings screen.
        if (getIntent().getBooleanExtra("isRight", true)) {
            rightButton.setText("权限");
        }
        // The add row lives in a ViewStub and is inflated only for editable roles of type 1 or 4;
        // addLlyt exists only after inflate(), so the click listener has to be set after it.
        if (isEdit && (mRole.getRoleType() == 1 || mRole.getRoleType() == 4)) {
            stub_addUser = (ViewStub) findViewById(R.id.stub_addUser);
            stub_addUser.inflate();
            findViewById(R.id.addLlyt).setOnClickListener(this);
        }

        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        lv_user = (ListView) findViewById(R.id.swipe_target);

        // The adapter receives this activity as its item callback, which routes adapter clicks to
        // onItemClick(int).
        adapter_user = new PowerEditUserAdapter(mContext, this);
        lv_user.setOnItemLongClickListener(this);
        lv_user.setOnItemClickListener(this);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        swipeToLoadLayout.setmAutoLoading(lv_user);
        lv_user.setAdapter(adapter_user);

        // A role that reports zero users skips the network call and shows the empty view at once;
        // otherwise page 1 is requested with the loading dialog.
        if (mRole.getUserCount() != 0) {
            getRoleUser(true);
        } else {
            setEmptyView(lv_user, "0", (ViewGroup) swipeToLoadLayout.getParent());
        }
    }

    @Override
    public void onRefresh() {
        // Passes false so no dialog covers the pull indicator; with page back at 1 the response
        // replaces the list instead of appending to it.
        page = 1;
        getRoleUser(false);
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request, so a failed request must undo it, which onError
        // in getRoleUser does.
        page++;
        getRoleUser(false);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rightButton:
                // Opens the settings screen for the same role and organisation, passing isEdit
                // through and isRight as false.
                startActivity(new Intent(this, ActivityPowerSetting.class)
                        .putExtra("isEdit", isEdit)
                        .putExtra("OrgId", OrgId)
                        .putExtra("isRight", false)
                        .putExtra("Role", mRole));
                break;
            case R.id.addLlyt:
                // Repeats the type check from initViews, so roles other than type 1 or 4 only get
                // a toast and never reach the chooser.
                if (mRole.getRoleType() != 4 && mRole.getRoleType() != 1) {
                    ToastUtil.showToastResId(mContext, R.string.pay_role_not_edit_user, Toast.LENGTH_SHORT);
                } else {
                    // Request code 0 is not checked in onActivityResult, which reacts to any
                    // RESULT_OK.
                    startActivityForResult(new Intent(this, ActivityPowerChooseUser.class)
                            .putExtra("Role", mRole)
                            .putExtra("OrgId", OrgId), 0);
                }
                break;
        }
    }

    /**
     * 编辑状态
     */
    private void setEditStatus() {
        stub_addUser.setVisibility(View.VISIBLE);
        adapter_user.isEdit = false;
        adapter_user.notifyDataSetChanged();
        rightButton.setText(getString(R.string.edit));
    }

    /**
     * 保存状态
     */
    private void setSaveStatus() {
        stub_addUser.setVisibility(View.GONE);
        adapter_user.isEdit = true;
        adapter_user.notifyDataSetChanged();
        rightButton.setText(getString(R.string.ok));
    }

    @Override
    public void onBackPressed() {
        // While the right button shows the OK text, Back switches the list out of removal mode
        // instead of closing the screen.
        if (rightButton.getText().toString().equals(getString(R.string.ok))) {
            setEditStatus();
        } else {
            super.onBackPressed();
        }
    }

    WindowManager.LayoutParams params;

    private void showArrowPop() {
        final PopupWindow popupWindow = new ArrowPopupWindow(this).Builder()
                .addSheetItem(getString(R.string.power_role_delete), ArrowPopupWindow.SheetItemColorRes.Black, R.mipmap.icon_role_delete,
                        new ArrowPopupWindow.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                if (mRole.getRoleType() == 4) {
                                    DialogUtil.getTwoButtonWarningGeneralDialog(mContext, 0.8f, false, getString(R.string.cancel), getString(R.string.ok), getString(R.string.power_delete_hint) + mRole.getName() + "?", new DialogUtil.DialogCallBack() {
                                        @Override
                                        public void ok() {
                                            deleteRole();
                                        }

                                        @Override
                                        public void cancel() {

                                        }
                                    });
                                } else {
                                    ToastUtil.showToastResId(mContext, R.string.power_not_delete_explain, Toast.LENGTH_SHORT);
                                }
                            }
                        }).addSheetItem(getString(R.string.power_role_reset_name), ArrowPopupWindow.SheetItemColorRes.Black, R.mipmap.icon_role_reset_name,
                        new ArrowPopupWindow.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                if (mRole.getRoleType() == 4) {
                                    DialogUtil.getGeneralEditTextContentDialog(mContext, 0.8f, false, 1, 10, getString(R.string.power_role_reset_name), getString(R.string.power_add_role_hint), getString(R.string.cancel), getString(R.string.ok), new DialogUtil.DialogEditTextCallBack() {
                                        @Override
                                        public void ok(String editTextContent) {
                                            if (TextUtils.isEmpty(editTextContent)) {
                                                ToastUtil.showToastResId(mContext, R.string.power_name_no_operation, Toast.LENGTH_SHORT);
                                            } else {
                                                updateRoleName(editTextContent);
                                            }
                                        }

                                        @Override
                                        public void cancel(String editTextContent) {

                                        }
                                    });
                                } else {
                                    ToastUtil.showToastResId(mContext, R.string.power_not_delete_explain, Toast.LENGTH_SHORT);
                                }
                            }
                        }).addSheetItem(getString(R.string.power_role_manager), ArrowPopupWindow.SheetItemColorRes.Black, R.mipmap.icon_role_manager, new ArrowPopupWindow.OnSheetItemClickListener() {
                    @Override
                    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                    public void onClick(int which) {
                        if (adapter_user.mList == null || adapter_user.mList.isEmpty()) {
                            ToastUtil.showToastResId(mContext, R.string.power_no_users, Toast.LENGTH_SHORT);
                        } else {
                            if (mRole.getRoleType() != 1 && mRole.getRoleType() != 4) {
                                ToastUtil.showToastResId(mContext, R.string.pay_role_not_edit_user, Toast.LENGTH_SHORT);
                            } else {
                                rightButton.setText(getString(R.string.register_save));
                                rightButton.setBackground(null);
                                stub_addUser.setVisibility(View.GONE);
                                adapter_user.isEdit = true;
                                adapter_user.notifyDataSetChanged();
                            }
                        }
                    }
                }).build();
        popupWindow.showAsDropDown(rightButton);
        params = getWindow().getAttributes();
        if (params != null) {
            params.alpha = 0.8f;
            getWindow().setAttributes(params);
        }
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (params != null) {
                    params.alpha = 1;
                    getWindow().setAttributes(params);
                }
            }
        });

    }

    private List<String> checkDeleteInfo() {
        List<String> RoleIds = new ArrayList<>();
        if (adapter_user.mList != null && !adapter_user.mList.isEmpty()) {
            for (User bean : adapter_user.mList) {
                RoleIds.add(bean.getUserId());
            }
        }
        return RoleIds;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A chooser result of RESULT_OK means the role's membership changed, so the list is
        // reloaded from page 1 with the dialog, and the change is passed on to this screen's
        // caller.
        if (resultCode == Activity.RESULT_OK) {
            page = 1;
            getRoleUser(true);
            resultRefresh();
        }
    }

    /**
     * 已修改，通知刷新
     */
    private void resultRefresh() {
        // setResult only records the result that is delivered when this screen finishes, so
        // calling it after every successful change just overwrites the same RESULT_OK value.
        setResult(RESULT_OK, new Intent().putExtra("isRefresh", true));
    }

    /**
     * 功能：更改角色名称
     */
    private void updateRoleName(final String editTextContent) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("RoleName", editTextContent);
            jsonObject.put("RoleId", mRole.getId());
            jsonObject.put("OrgId", OrgId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ShowLoading(getString(R.string.please_waitting));
        OkHttpUtils.postString().url(APIConstant.CreateRole).mediaType(MediaType.parse(getString(R.string.media_type))).content(jsonObject.toString()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                if (!isFinishing()) {
                    dismissDialog();
                    ToastUtil.showToastResId(mContext, R.string.http_oper_failure, Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onResponse(String response) {
                if (!isFinishing()) {
                    Logger.e("编辑角色内的员工", "ActivityPowerEditUser--updateRoleName-->" + response);
                    dismissDialog();
                    ResponseUtil.dealResponseNoItems(response, new DealCallBacks() {
                        @Override
                        public void onSuccess(String items, int total) {
                            title.setText(editTextContent);
                            resultRefresh();
                        }

                        @Override
                        public void onFailure(int error, String msg) {
                            //fail
                            ToastUtil.showToastMessageString(mContext, msg, Toast.LENGTH_SHORT);
                        }
                    });
                }
            }
        });
    }

    /**
     * 功能：删除角色
     */
    private void deleteRole() {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            jsonArray.put(mRole.getId());
            jsonObject.put("RoleIds", jsonArray);
            jsonObject.put("IsCascade", false);
            jsonObject.put("OrgId", OrgId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ShowLoading(getString(R.string.please_waitting));
        OkHttpUtils.postString().url(APIConstant.DeleteRole).mediaType(MediaType.parse(getString(R.string.media_type))).content(jsonObject.toString()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                if (!isFinishing()) {
                    dismissDialog();
                    ToastUtil.showToastResId(mContext, R.string.http_oper_failure, Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onResponse(String response) {
                if (!isFinishing()) {
                    Logger.e("编辑角色内的员工", "ActivityPowerEditUser--deleteRole-->" + response);
                    dismissDialog();
                    ResponseUtil.dealResponseNoItems(response, new DealCallBacks() {
                        @Override
                        public void onSuccess(String items, int total) {
                            resultRefresh();
                            finish();
                        }

                        @Override
                        public void onFailure(int error, String msg) {
                            //fail
                            ToastUtil.showToastMessageString(mContext, msg, Toast.LENGTH_SHORT);
                        }
                    });
                }
            }
        });
    }

    /**
     * 功能：从角色中删除员工
     */
    private void deleteUser(final int position) {
        // Request body is {RoleId, UserIds: [id of the user at position], OrgId}; a JSONException
        // is only printed, and the request is still sent with whatever fields were added.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("RoleId", mRole.getId());
            JSONArray jsonArray = new JSONArray();
            // The position is the one captured when the dialog was shown; the adapter item at that
            // index supplies the user id.
            jsonArray.put(adapter_user.getItem(position).getUserId());
            jsonObject.put("UserIds", jsonArray);
            jsonObject.put("OrgId", OrgId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ShowLoading(getString(R.string.please_waitting));
        OkHttpUtils.postString().url(APIConstant.RENSAREL_HOST + "api/App/Purview/DeleteRoleUser").mediaType(MediaType.parse(getString(R.string.media_type))).content(jsonObject.toString()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // Callbacks that arrive after the screen started finishing are ignored, so no
                // dialog or toast is touched on a closing activity.
                if (!isFinishing()) {
                    dismissDialog();
                    ToastUtil.showToastResId(mContext, R.string.http_oper_failure, Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onResponse(String response) {
                if (!isFinishing()) {
                    Logger.e("编辑角色内的员工", "ActivityPowerEditUser--deleteUser-->" + response);
                    dismissDialog();
                    ResponseUtil.dealResponseNoItems(response, new DealCallBacks() {
                        @Override
                        public void onSuccess(String items, int total) {
                            // The local row is removed only after the server reports success,
                            // using the same position that built the request.
                            adapter_user.mList.remove(position);
                            // When the last user is removed, removal mode is turned off and the
                            // right button goes back to the icon with no text; for example,
                            // removing the only remaining user leaves an empty list, isEdit false
                            // and the more icon.
                            if (adapter_user.mList.isEmpty()) {
                                adapter_user.isEdit = false;
                                rightButton.setBackgroundResource(R.mipmap.team_more);
                                rightButton.setText("");
                            }
                            adapter_user.notifyDataSetChanged();
                            // Marks the result so the caller refreshes its role data after this
                            // screen closes.
                            resultRefresh();
                        }

                        @Override
                        public void onFailure(int error, String msg) {
                            //fail
                            ToastUtil.showToastMessageString(mContext, msg, Toast.LENGTH_SHORT);
                        }
                    });
                }
            }
        });
    }

    /**
     * 功能:获取角色内的员工
     */
    private void getRoleUser(boolean isShowLoading) {
        // Request body is {RoleId, PageIndex: page, PageSize: 10, OrgId}; the fixed size 10 must
        // match the list.size() < 10 test in onSuccess.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("RoleId", mRole.getId());
            jsonObject.put("PageIndex", page);
            jsonObject.put("PageSize", 10);
            jsonObject.put("OrgId", OrgId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The dialog is shown only for full reloads (first load, after a chooser result,
        // loadList); swipe-driven loads rely on the swipe layout's own indicators.
        if (isShowLoading) {
            ShowLoading(getString(R.string.please_waitting));
        }
        OkHttpUtils.postString().url(APIConstant.GetRoleUserList).mediaType(MediaType.parse(getString(R.string.media_type))).content(jsonObject.toString()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                if (!isFinishing()) {
                    dismissDialog();
                    // Both indicators are cleared on every failure, since this method serves
                    // refresh and load-more alike.
                    swipeToLoadLayout.setRefreshing(false);
                    swipeToLoadLayout.setLoadingMore(false);
                    // Undoes the increment made by onLoadMore: if loading page 3 fails, page goes
                    // back to 2, so the next load-more asks for page 3 again; page 1 is never
                    // lowered.
                    if (page > 1) {
                        page--;
                    }
                    ToastUtil.showToastResId(mContext, R.string.http_oper_failure, Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onResponse(String response) {
                if (!isFinishing()) {
                    Logger.e("编辑角色内的员工", "ActivityPowerEditUser--getRoleUser-->" + response);
                    dismissDialog();
                    // Indicators are stopped before the result is parsed, so they also stop when
                    // the server reports a failure.
                    swipeToLoadLayout.setRefreshing(false);
                    swipeToLoadLayout.setLoadingMore(false);
                    // The response helper hands back the item JSON and a total on success, or an
                    // error code and message on failure; only the message is shown.
                    ResponseUtil.dealResponse(response, new DealCallBacks() {
                        @Override
                        public void onSuccess(String items, int total) {
                            // Parses the item JSON into User objects through the shared Gson
                            // instance; an empty array or null is handled just below.
                            ArrayList<User> list = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<User>>() {
                            }.getType());
                            if (list == null || list.isEmpty()) {
                                // An empty page after page 1 means the list has ended: a toast is
                                // shown and load-more is turned off, while the rows already loaded
                                // stay in place.
                                if (page > 1) {
                                    ToastUtil.showToastResId(mContext, R.string.no_role, Toast.LENGTH_SHORT);
                                    swipeToLoadLayout.setLoadMoreEnabled(false);
                                } else {
                                    //无员工
                                    mRole.setUsers(null);
                                    // An empty first page clears the role's users and any rows
                                    // still in the adapter before showing the "0" empty view, for
                                    // example after the last user was removed elsewhere and the
                                    // list was refreshed.
                                    if (adapter_user.getCount() > 0) {
                                        adapter_user.mList.clear();
                                        adapter_user.notifyDataSetChanged();
                                    }
                                    setEmptyView(lv_user, "0", (ViewGroup) swipeToLoadLayout.getParent());
                                }
                            } else {
                                //有员工
                                if (page == 1) {
                                    mRole.setUsers(list);
                                    adapter_user.mList = list;
                                } else {
                                    mRole.getUsers().addAll(list);
                                    adapter_user.mList.addAll(list);
                                }
                                adapter_user.notifyDataSetChanged();
                                // A full page keeps load-more on, and a short page turns it off:
                                // 10 items leave it enabled, 7 disable it, because no further page
                                // can exist.
                                swipeToLoadLayout.setLoadMoreEnabled(list.size() < 10 ? false : true);
                            }
                        }

                        @Override
                        public void onFailure(int error, String msg) {
                            //fail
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
        // Without this, the empty view added by setEmptyView would stay over the list after the
        // reload.
        removeEmptyView(lv_user);
        page = 1;
        getRoleUser(true);
    }

    @Override
    public void onItemClick(final int position) {
        // Called by the adapter with a row position; the dialog names that user, and confirming
        // runs deleteUser for the same position.
        DialogUtil.getTwoButtonWarningGeneralDialog(mContext, 0.8f, false, getString(R.string.cancel), getString(R.string.ok), getString(R.string.power_delete_hint) + adapter_user.mList.get(position).getFullName() + "?", new DialogUtil.DialogCallBack() {
            @Override
            public void ok() {
                deleteUser(position);
            }

            @Override
            public void cancel() {

            }
        });
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        // Long press uses the same rule as the add row: edit mode plus role type 1 or 4; any other
        // role only gets a toast.
        if (isEdit && (mRole.getRoleType() == 1 || mRole.getRoleType() == 4)) {
            DialogUtil.getTwoButtonWarningGeneralDialog(mContext, 0.8f, false, getString(R.string.cancel), getString(R.string.ok), getString(R.string.power_delete_hint) + adapter_user.mList.get(position).getFullName() + "?", new DialogUtil.DialogCallBack() {
                @Override
                public void ok() {
                    deleteUser(position);
                }

                @Override
                public void cancel() {

                }
            });
        } else {
            ToastUtil.showToast_Short("该角色成员不可编辑", mContext);
        }
        // Returning true consumes the long press, so the ordinary item click is not also delivered
        // for the same touch.
        return true;
    }
}
