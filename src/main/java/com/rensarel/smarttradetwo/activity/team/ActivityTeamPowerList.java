/*
 * Lists the roles of one organization, either for assigning users to them or, when the "orgPower"
 * extra is true, for configuring their permissions, with paging, keyword search and
 * pull-to-refresh. Organizations come from the intent ("orgList" plus "position") or from the
 * server, are filtered through PurviewUtil, and currentIndex picks the one whose OrgId goes into
 * every request. getRoleList reads the shared page and keyWords fields: page 1 replaces the
 * adapter list and later pages are appended, and both results are regrouped by sortRoleList.
 * Creating, renaming and deleting a role each send a request and reload from page 1 on success.
 * Editing a role's users opens another screen whose result either patches the row in place or
 * triggers a reload.
 */
package com.rensarel.smarttradetwo.activity.team;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.adapter.team.TeamPowerListAdapter;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.team.EPBase;
import com.rensarel.smarttradetwo.bean.team.Role;
import com.rensarel.smarttradetwo.bean.user.User;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.DialogUtil;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.Logger;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.UserUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.rensarel.smarttradetwo.utils.purview.PurviewCallback;
import com.rensarel.smarttradetwo.utils.purview.PurviewJudgeListCallback;
import com.rensarel.smarttradetwo.utils.purview.PurviewResult;
import com.rensarel.smarttradetwo.utils.purview.PurviewUtil;
import com.rensarel.smarttradetwo.widgets.ActionSheetDialog;
import com.rensarel.smarttradetwo.widgets.CustomLoadFootView;
import com.rensarel.smarttradetwo.widgets.CustomRefreshHeadView;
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
 * Serves as the swipe layout's refresh and load-more listener and as the row listener of
 * TeamPowerListAdapter. Taps on views registered with this reach onClick, which first passes them
 * to BaseActivity.
 */
public class ActivityTeamPowerList extends BaseActivity implements OnRefreshListener, OnLoadMoreListener, TeamPowerListAdapter.OnLayoutClickListener {
    private ListView lv_roles;
    private Context mContext;
    /**
     * Built lazily by initPop on the first tap of the organization title, and then reused for
     * later taps.
     */
    private ListPopupWindow mListPopupWindow;
    /**
     * Stays null until initPop runs, which is why getPurview checks it before refreshing the
     * selection.
     */
    private ListPopupAdapter adapter;
    private TeamPowerListAdapter adapter_roles;
    private EditText et_search;
    private ImageView img_search;
    /**
     * 当前页码
     */
    private int page = 1;
    /**
     * 分页大小
     */
    private final int PAGE_SIZE = 20;
    private SwipeToLoadLayout swipeToLoadLayout;
    /**
     * Organizations available to the user; null until it is parsed from the intent or fetched.
     * Every request reads epList.get(currentIndex), so this must be loaded before any role call.
     */
    private ArrayList<EPBase> epList;
    /**
     * Index into epList. It is -1 when the intent has no "position"; in that case
     * checkHintSelectOrgStatus or initOrgList assigns it.
     */
    private int currentIndex = 0;
    private TextView tv_orgName;
    private View shadowView;
    /**
     * True in permission mode: the title reads "权限配置", rows open ActivityPowerSetting, and
     * setRightButtonStatus keeps the add button hidden.
     */
    private boolean isPower;
    /**
     * Read from element 1 of the current organization's purview list, or from the edit right in
     * getPurview. It is forwarded to the child screens and returned to the caller in the activity
     * result.
     */
    private boolean isEdit;
    /**
     * Sent as "Keywords"; an empty string asks for every role. Set by checkEditSearch and cleared
     * when the search box becomes blank.
     */
    private String keyWords = "";
    private ActionSheetDialog editRoleDialog;
    /**
     * Child slot inside a grouped row chosen in gotoEdit. onActivityResult combines it with the
     * request code, which is the row position, to find the edited role again.
     */
    private int editChildIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        setContentView(R.layout.activity_team_power_setting);
        mContext = this;
        // Called after setContentView because it looks up views in this layout.
        initViews();
    }

    @Override
    protected void initViews() {
        // title and rightButton are inherited from BaseActivity and are used right below.
        super.initViews();
        // 是否是权限设置
        isPower = getIntent().getBooleanExtra("orgPower", false);
        if (isPower) {
            title.setText("权限配置");
        } else {
            title.setText(getString(R.string.roles_setting));
            rightButton.setText(getString(R.string.power_add));
            // In role mode the add button stays hidden here; setRightButtonStatus shows it later
            // if isEdit allows.
            rightButton.setVisibility(View.INVISIBLE);
        }
        tv_orgName = (TextView) findViewById(R.id.tv_companyTitle);
        shadowView = findViewById(R.id.shadowView);

        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        CustomRefreshHeadView refreshHeadView = new CustomRefreshHeadView(mContext);
        CustomLoadFootView loadFootView = new CustomLoadFootView(mContext);

        lv_roles = (ListView) findViewById(R.id.swipe_target);
        adapter_roles = new TeamPowerListAdapter(mContext, this);
        // The adapter must know the mode before any row is drawn.
        adapter_roles.isPower = isPower;

        initSearch();

        tv_orgName.setOnClickListener(this);

        swipeToLoadLayout.setRefreshHeaderView(refreshHeadView);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setLoadMoreFooterView(loadFootView);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        swipeToLoadLayout.setmAutoLoading(lv_roles);
        lv_roles.setAdapter(adapter_roles);
        String items = getIntent().getStringExtra("orgList");
        // Both the JSON "orgList" and a "position" are needed to reuse the caller's organizations.
        // Otherwise the list is fetched, and currentIndex stays at this value until
        // checkHintSelectOrgStatus or initOrgList updates it.
        currentIndex = getIntent().getIntExtra("position", -1);
        if (!TextUtils.isEmpty(items) && currentIndex != -1) {
            epList = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<EPBase>>() {
            }.getType());
            if (epList != null && !epList.isEmpty()) {
                // initOrgList filters asynchronously and sets the title and edit rights when its
                // callback arrives.
                initOrgList();
            }
        } else {
            getUserEPList(true);
        }
        // A role list handed over by the caller is shown without a request. Load-more is enabled
        // only if it holds exactly PAGE_SIZE (20) roles, that is, one full page. If there is no
        // such list but epList came from the intent, page 1 is requested now. On the fetch path
        // epList is still null here, and initOrgList loads the roles later.
        ArrayList<Role> list_role = (ArrayList<Role>) getIntent().getSerializableExtra("list_role");
        if (list_role != null) {
            adapter_roles.mList = sortRoleList(list_role);
            swipeToLoadLayout.setLoadMoreEnabled(list_role.size() == PAGE_SIZE);
            adapter_roles.notifyDataSetChanged();
        } else if (epList != null) {
            getRoleList(true);
        }
    }

    /**
     * 初始化搜索按钮
     */
    private void initSearch() {
        et_search = (EditText) findViewById(R.id.et_search);
        img_search = (ImageView) findViewById(R.id.img_keySearch);
        img_search.setOnClickListener(this);
        et_search.setHint("请输入角色名称");
        // Only the ACTION_UP of Enter runs the search, so one key press searches once; every other
        // key is left to the EditText.
        et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean isConsume = false;
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    checkEditSearch();
                    isConsume = true;
                }
                return isConsume;
            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Blanking the box, including leaving only spaces, clears the keyword and reloads
                // page 1 without a dialog, which restores the unfiltered list. Non-empty edits do
                // nothing until Enter or the search icon.
                if (TextUtils.isEmpty(s.toString().trim())) {
                    keyWords = "";
                    page = 1;
                    getRoleList(false);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_companyTitle:
                // The dropdown opens only once organizations are loaded. The popup is built on the
                // first tap and reused afterwards.
                if (epList != null) {
                    if (mListPopupWindow == null) {
                        initPop();
                    }
                    mListPopupWindow.showAsDropDown(tv_orgName, 0, 1);
                    // 设置按钮选择状态
                    setShowPopStatus();
                }
                break;
            case R.id.img_keySearch:
                checkEditSearch();
                break;
            case R.id.rightButton:
                // An empty name is rejected with a toast. Any other text goes to createRole, which
                // reloads page 1 when the server accepts it.
                DialogUtil.getGeneralEditTextContentDialog(mContext, 0.2f, false, 0x01, 10,
                        getString(R.string.power_add_role), getString(R.string.power_add_role_hint),
                        getString(R.string.cancel), getString(R.string.ok), new DialogUtil.DialogEditTextCallBack() {
                            @Override
                            public void ok(String editTextContent) {
                                if (TextUtils.isEmpty(editTextContent)) {
                                    ToastUtil.showToastResId(mContext, R.string.power_add_role_no_name_hint, Toast.LENGTH_SHORT);
                                } else {
                                    createRole(editTextContent);
                                }
                            }

                            @Override
                            public void cancel(String editTextContent) {

                            }
                        });
                break;
            default:
                break;
        }
    }

    /**
     * 按搜索框内容查询角色
     */
    private void checkEditSearch() {
        // Leading and trailing spaces are trimmed, so a search of only spaces behaves like no
        // keyword. page is reset so the results replace the list instead of being appended.
        keyWords = et_search.getText().toString().trim();
        page = 1;
        getRoleList(true);
    }

    /**
     * 设置单位下拉列表展示状态
     */
    private void setShowPopStatus() {
        // While the popup is open the arrow points up and the shadow shows; setPopDismissStatus
        // flips the arrow back on dismiss. setBounds is required because setCompoundDrawables
        // draws nothing for a drawable without bounds.
        Drawable rightDra = ContextCompat.getDrawable(this, R.mipmap.arrow_up_blue);
        rightDra.setBounds(0, 0, rightDra.getMinimumWidth(), rightDra.getMinimumHeight());
        tv_orgName.setCompoundDrawables(null, null, rightDra, null);
        shadowView.setVisibility(View.VISIBLE);
    }

    /**
     * 初始化单位选择弹框
     */
    private void initPop() {
        adapter = new ListPopupAdapter<EPBase>(mContext);
        // Marks the current organization as selected in the dropdown.
        adapter.setDataAndRefresh(epList, currentIndex);
        mListPopupWindow = new ListPopupWindow(this, adapter, shadowView);
        mListPopupWindow.setOnPopupItemClickListener(new ListPopupWindow.OnPopupItemClickListener() {
            @Override
            public void onItemClick(int position) {
                setOrgSelect(position);
            }
        });
        mListPopupWindow.setOnPopupDismissListener(new ListPopupWindow.OnPopupDismissListener() {
            @Override
            public void onDismiss() {
                setPopDismissStatus();
            }
        });
    }

    /**
     * 设置选择单位
     *
     * @param position
     */
    private void setOrgSelect(int position) {
        mListPopupWindow.dismiss();
        currentIndex = position;
        adapter.setDataAndRefresh(epList, currentIndex);
        // isEdit comes from element 1 of the selected organization's purview list, the same slot
        // initOrgList reads.
        isEdit = (boolean) epList.get(currentIndex).getPurviewList().get(1);
        setRightButtonStatus();
        tv_orgName.setText(epList.get(currentIndex).getOrgName());
        // Hands the chosen index and the edit right back to the caller, so the caller can follow
        // the choice when this screen closes.
        setResult(RESULT_OK, new Intent().putExtra("unitIndex", currentIndex).putExtra("isEdit", isEdit));
        // Switching keeps the keyword and restarts from page 1.
        page = 1;
        getRoleList(true);
    }

    private void setRightButtonStatus() {
        // Visible only in role mode with the edit right. For example, isPower=false and
        // isEdit=true gives VISIBLE, while isPower=true gives GONE whatever isEdit is.
        rightButton.setVisibility(isPower || !isEdit ? View.GONE : View.VISIBLE);
    }

    /**
     * 设置单位下拉选项关闭时的箭头状态
     */
    private void setPopDismissStatus() {
        Drawable rightDra = ContextCompat.getDrawable(mContext, R.mipmap.arrow_down_blue);
        rightDra.setBounds(0, 0, rightDra.getMinimumWidth(), rightDra.getMinimumHeight());
        tv_orgName.setCompoundDrawables(null, null, rightDra, null);
    }


    @Override
    public void onRefresh() {
        // Pull-down reloads page 1 and replaces the list. No dialog is shown because the refresh
        // header already shows progress.
        page = 1;
        getRoleList(false);
    }

    @Override
    public void onLoadMore() {
        // page is raised before the call because getRoleList reads it. After pages 1 and 2 this
        // requests PageIndex 3, and the result is appended.
        page++;
        getRoleList(false);
    }

    @Override
    public void onItemClick(int position, int type) {
        Role role = adapter_roles.getItem(position);
        // type -1 toggles a group's collapsed state and -2 opens the rename/delete sheet. Any
        // other value is a child index into the row's getRoleList(), which the next screen
        // receives; a row without children is passed whole.
        if (type == -1) {
            role.setClose(!role.isClose());
            adapter_roles.notifyDataSetChanged();
        } else if (type == -2) {
            initEditRoleDialog(role);
        } else {
            if (isPower) {
                gotoSetting(role, type);
            } else {
                gotoEdit(role, position, type);
            }
        }

    }

    /**
     * 初始化编辑角色弹框
     *
     * @param role
     */
    private void initEditRoleDialog(final Role role) {
        // Both actions work on the tapped role; delete asks for confirmation first.
        new ActionSheetDialog(this)
                .builder()
                .setTitle(role.getName())
                .addSheetItem(getString(R.string.power_role_delete),
                        ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {

                            @Override
                            public void onClick(int which) {
                                showDeletRoleDialog(role);
                            }
                        })
                .addSheetItem(getString(R.string.power_role_reset_name),
                        ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {

                            @Override
                            public void onClick(int which) {
                                showUpdateRoleName(role);
                            }
                        })
                .show();
    }

    /**
     * 更新角色名称
     *
     * @param role
     */
    private void showUpdateRoleName(final Role role) {
        DialogUtil.getGeneralEditTextContentDialog(mContext, 0.8f, false, 0x01, 10,
                getString(R.string.power_role_reset_name), getString(R.string.power_add_role_hint),
                getString(R.string.cancel), getString(R.string.ok), new DialogUtil.DialogEditTextCallBack() {
                    @Override
                    public void ok(String editTextContent) {
                        // An empty name only shows a toast, and no request is sent.
                        if (TextUtils.isEmpty(editTextContent)) {
                            ToastUtil.showToastResId(mContext, R.string.power_name_no_operation, Toast.LENGTH_SHORT);
                        } else {
                            updateRoleName(editTextContent, role);
                        }
                    }

                    @Override
                    public void cancel(String editTextContent) {

                    }
                });
    }

    /**
     * 显示删除角色弹框
     *
     * @param role
     */
    private void showDeletRoleDialog(final Role role) {
        // The prompt is the warning text followed by the role name and "?".
        DialogUtil.getTwoButtonWarningGeneralDialog(mContext, 0.8f, false, getString(R.string.cancel), getString(R.string.ok), getString(R.string.power_delete_hint) + role.getName() + "?", new DialogUtil.DialogCallBack() {
            @Override
            public void ok() {
                deleteRole(role);
            }

            @Override
            public void cancel() {

            }
        });
    }

    /**
     * 跳转到编辑角色
     *
     * @param role
     * @param position
     * @param type
     */
    private void gotoEdit(Role role, final int position, int type) {
        Intent intent = new Intent(this, ActivityPowerEditUser.class);
        intent.putExtra("isEdit", isEdit);
        // A grouped row sends its child at index type; a row with no role list is sent as is.
        intent.putExtra("Role", role.getRoleList() != null ? role.getRoleList().get(type) : role);
        intent.putExtra("OrgId", epList.get(currentIndex).getOrgId());
        // The request code is the row position. Together with editChildIndex it lets
        // onActivityResult find the same role again.
        editChildIndex = type;
        startActivityForResult(intent, position);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; cancelled results change nothing.
        if (resultCode == RESULT_OK) {
            // "isRefresh" true reloads page 1 with a dialog. Otherwise a non-empty "Users" list is
            // written into the role and its count without a request; a missing or empty list
            // leaves the row as it was.
            boolean isRefresh = data.getBooleanExtra("isRefresh", false);
            if (!isRefresh) {
                ArrayList<User> users = (ArrayList<User>) data.getSerializableExtra("Users");
                if (users != null && !users.isEmpty()) {
                    Role editedRole = adapter_roles.getItem(requestCode);
                    // For a grouped row the edited role is the child saved in editChildIndex, not
                    // the group head.
                    if (editedRole.getRoleList() != null) {
                        editedRole = editedRole.getRoleList().get(editChildIndex);
                    }
                    editedRole.setUsers(users);
                    editedRole.setUserCount(users.size());
                    adapter_roles.notifyDataSetChanged();
                }
            } else {
                page = 1;
                getRoleList(true);
            }
        }
    }

    /**
     * 跳转到权限设置界面
     *
     * @param role
     * @param type
     */
    private void gotoSetting(Role role, int type) {
        Intent intent = new Intent(this, ActivityPowerSetting.class);
        intent.putExtra("isEdit", isEdit);
        intent.putExtra("Role", role.getRoleList() != null ? role.getRoleList().get(type) : role);
        intent.putExtra("OrgId", epList.get(currentIndex).getOrgId());
        // Started without a result because nothing on this screen depends on the permission
        // screen's outcome.
        startActivity(intent);
    }

    /**
     * 获取角色列表
     */
    private void getRoleList(boolean isShowLoading) {
        // PageIndex and PageSize are sent as strings. The OrgId lookup needs a non-null epList and
        // a valid currentIndex.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Keywords", keyWords);
            jsonObject.put("OrgId", epList.get(currentIndex).getOrgId());
            jsonObject.put("PageIndex", "" + page);
            jsonObject.put("PageSize", "" + PAGE_SIZE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Pull gestures and post-edit reloads pass false, because the swipe indicators or an
        // already open dialog cover the wait.
        if (isShowLoading) {
            ShowLoading(getString(R.string.please_waitting));
        }
        OkHttpUtils.postString().url(APIConstant.RENSAREL_HOST + "api/App/Purview/GetRoleList")
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // Each callback returns early while the activity is finishing, so no view or
                // dialog is touched after closing. Both swipe indicators are stopped because
                // either one may have started the call.
                if (!isFinishing()) {
                    dismissDialog();
                    swipeToLoadLayout.setRefreshing(false);
                    swipeToLoadLayout.setLoadingMore(false);
                    ToastUtil.showToastResId(mContext, R.string.http_oper_failure, Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onResponse(String response) {
                if (!isFinishing()) {
                    Logger.e("角色管理和权限配置列表", "ActivityTeamPowerList--getRoleList-->" + response);
                    dismissDialog();
                    swipeToLoadLayout.setRefreshing(false);
                    swipeToLoadLayout.setLoadingMore(false);
                    ResponseUtil.dealResponse(response, new DealCallBacks() {
                        @Override
                        public void onSuccess(String items, int total) {
                            ArrayList<Role> list_role = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<Role>>() {
                            }.getType());
                            if (list_role != null && !list_role.isEmpty()) {
                                // Load-more stays on only when a full page came back. For example,
                                // 20 roles keeps it enabled and 13 disables it.
                                swipeToLoadLayout.setLoadMoreEnabled(list_role.size() >= PAGE_SIZE ? true : false);
                                if (page == 1) {
                                    // Page 1 replaces the list. Later pages are added to the
                                    // already grouped list and then regrouped, so new children
                                    // join their existing heads.
                                    adapter_roles.mList = sortRoleList(list_role);
                                } else {
                                    adapter_roles.mList.addAll(list_role);
                                    adapter_roles.mList = sortRoleList((ArrayList<Role>) adapter_roles.mList);
                                }
                                adapter_roles.notifyDataSetChanged();
                            } else {
                                // An empty later page means the end was reached: the toast appears
                                // and load-more is turned off. An empty page 1 clears any old rows
                                // and shows the empty view in the swipe layout's parent.
                                if (page > 1) {
                                    ToastUtil.showToastResId(mContext, R.string.no_more_data, Toast.LENGTH_SHORT);
                                    swipeToLoadLayout.setLoadMoreEnabled(false);
                                } else {
                                    if (adapter_roles.getCount() > 0) {
                                        adapter_roles.mList.clear();
                                        adapter_roles.notifyDataSetChanged();
                                    }
                                    setEmptyView(lv_roles, "0", (ViewGroup) swipeToLoadLayout.getParent());

                                }
                            }
                        }

                        @Override
                        public void onFailure(int error, String msg) {
                            // The server's own message is shown, and the list is left as it was.
                            ToastUtil.showToastMessageString(mContext, msg, Toast.LENGTH_SHORT);
                        }
                    });
                }
            }
        });
    }

    /**
     * Roles with roleType below 5 pass through flat. Any other role that is not yet disabled
     * becomes a collapsed group head whose roleList starts with itself, then gathers every
     * not-yet-disabled role sharing its RelationId, or its non-empty ParentId. Disable is used as
     * an "already placed" mark: gathered children keep it, so they are not emitted on their own,
     * while the head is cleared again after it is added. For example, A(type 5, relation R),
     * B(type 6, relation R) and C(type 2) produce [A with roleList [A, B], C].
     */
    private ArrayList<Role> sortRoleList(ArrayList<Role> list_role) {
        ArrayList<Role> list = new ArrayList<>();
        for (Role role : list_role) {
            if (role.getRoleType() < 5) {
                list.add(role);
            } else {
                if (!role.isDisable()) {
                    role.setClose(true);
                    if (role.getRoleList() == null) {
                        role.setRoleList(new ArrayList<Role>());
                        role.getRoleList().add(role);
                    }
                    // Marking the head first keeps the inner loop from adding the head to its own
                    // list a second time.
                    role.setDisable(true);
                    for (Role roleChild : list_role) {
                        if (!roleChild.isDisable()) {
                            if (role.getRelationId().equals(roleChild.getRelationId()) || (!TextUtils.isEmpty(role.getParentId()) && role.getParentId().equals(roleChild.getParentId()))) {
                                role.getRoleList().add(roleChild);
                                roleChild.setDisable(true);
                            }
                        }
                    }
                    list.add(role);
                    role.setDisable(false);
                }
            }
        }
        return list;
    }

    @Override
    protected void loadList() {
        super.loadList();
        removeEmptyView(lv_roles);
        page = 1;
        getRoleList(true);
    }

    /**
     * 创建角色
     *
     * @param RoleName
     */
    private void createRole(String RoleName) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("RoleName", RoleName);
            jsonObject.put("OrgId", epList.get(currentIndex).getOrgId());//单位Id
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // On success the dialog stays open, because getRoleList(false) dismisses it once the
        // reload answers. On failure it is dismissed below.
        ShowLoading(getString(R.string.please_waitting));
        OkHttpUtils.postString().url(APIConstant.CreateRole)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString()).build().execute(new StringCallback() {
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
                    Logger.e("角色管理和权限配置列表", "ActivityTeamPowerList--createRole-->" + response);
                    ResponseUtil.dealResponseNoItems(response, new DealCallBacks() {
                        @Override
                        public void onSuccess(String items, int total) {
                            page = 1;
                            getRoleList(false);
                        }

                        @Override
                        public void onFailure(int error, String msg) {
                            dismissDialog();
                            ToastUtil.showToastMessageString(mContext, msg, Toast.LENGTH_SHORT);
                        }
                    });
                }
            }
        });
    }

    /**
     * 检查用户对所选单位是否有权限查看
     *
     * @param position
     */
    private void getPurview(final int position) {
        // Switching requires the view right for the organization at position. If granted, the
        // selection, edit right, popup, title and caller result are updated and roles reload.
        // Otherwise a toast explains that the organization cannot be viewed.
        PurviewUtil.getUserPurview(this, epList.get(position).getOrgId(), new PurviewCallback() {
            @Override
            public void onGetResult(PurviewResult result) {
                boolean isCheck = result.purviewPowerManager.view.isHasPurview();
                if (isCheck) {
                    currentIndex = position;
                    isEdit = result.purviewPowerManager.edit.isHasPurview();
                    if (null != adapter) {
                        adapter.setDataAndRefresh(epList, currentIndex);
                    }
                    tv_orgName.setText(epList.get(currentIndex).getOrgName());
                    setResult(RESULT_OK, new Intent().putExtra("unitIndex", currentIndex).putExtra("isEdit", isEdit));
                    getRoleList(true);
                } else {
                    ToastUtil.showToastResId(mContext, R.string.power_not_check_org_hint, Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onFailure(String msg) {
                ToastUtil.showToastMessageString(ActivityTeamPowerList.this, msg, Toast.LENGTH_SHORT);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * 获取用户单位组织架构列表
     */
    public void getUserEPList(boolean isShowLoading) {
        if (isShowLoading) {
            ShowLoading(getString(R.string.please_waitting));
        }
        // A GET with no parameters. A transport error shows the network-not-activated toast.
        OkHttpUtils.get().url(APIConstant.RENSAREL_HOST + "api/App/Ep/GetUserEPList").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                if (!isFinishing()) {
                    dismissDialog();
                    ToastUtil.showToast(R.string.network_not_activated);
                }
            }

            @Override
            public void onResponse(String response) {
                if (!isFinishing()) {
                    Logger.e("权限设置主界面", "ActivityTeamPowerMain---getUserEPList--->" + response);
                    dismissDialog();
                    ResponseUtil.dealResponse(response, new DealCallBacks() {
                        @Override
                        public void onSuccess(String items, int total) {
                            epList = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<EPBase>>() {
                            }.getType());
                            // A non-empty list first restores the remembered organization and then
                            // goes through permission filtering. An empty list shows the
                            // no-organization exit dialog.
                            if (null != epList && epList.size() != 0) {
                                checkHintSelectOrgStatus();
                                initOrgList();
                            } else {
                                showExitDialog(getString(R.string.no_org));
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

    private void checkHintSelectOrgStatus() {
        // 记忆上一次选择的单位
        EPBase epBase = UserUtil.getSelectOrg(this);
        // Points currentIndex at the remembered organization if its OrgId appears in the list; if
        // several match, the last one wins. Without a match currentIndex keeps its value.
        if (epBase != null) {
            for (int i = 0; i < epList.size(); i++) {
                if (epBase.getOrgId().equals(epList.get(i).getOrgId())) {
                    currentIndex = i;
                }
            }
        }
    }

    /**
     * 初始化单位组织架构列表（过滤权限）
     */
    private void initOrgList() {
        // 单位组织架构权限判断
        PurviewUtil.getListFromOperateId(this, epList, new PurviewJudgeListCallback<EPBase>() {
            @Override
            public void onGetList(List<EPBase> list) {
                epList = (ArrayList<EPBase>) list;
                int index = UserUtil.getNotHideOrgIndex(getActivity(), epList);
                // -1 means no organization is visible, so the screen offers only the exit dialog.
                if (index == -1) {
                    showExitDialog(getString(R.string.no_purview));
                } else {
                    // The index returned above is taken when no organization is current yet or
                    // the current one is hidden in the filtered list.
                    if (currentIndex == -1 || epList.get(currentIndex).isHide()) {
                        currentIndex = index;
                    }
                    tv_orgName.setText(epList.get(currentIndex).getOrgName());
                    isEdit = (boolean) epList.get(currentIndex).getPurviewList().get(1);
                    setRightButtonStatus();
                    // Roles are requested only when none are shown yet, so a role list passed in
                    // the intent is not fetched again.
                    if (adapter_roles.getCount() == 0) {
                        getRoleList(true);
                    }
                }
            }
        }, "0EA9353C-A9CC-44E9-9E14-485196CC26D8", "0EBF9E4A-78FD-4783-8C13-D210E432FDEF");
    }

    /**
     * 删除角色
     *
     * @param mRole
     */
    private void deleteRole(final Role mRole) {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            // Sends a one-element RoleIds array with IsCascade set to false for the current
            // organization.
            jsonArray.put(mRole.getId());
            jsonObject.put("RoleIds", jsonArray);
            jsonObject.put("IsCascade", false);
            jsonObject.put("OrgId", epList.get(currentIndex).getOrgId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // As in createRole, the dialog stays open on success until the page-1 reload dismisses it.
        ShowLoading(getString(R.string.please_waitting));
        OkHttpUtils.postString().url(APIConstant.DeleteRole)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString()).build().execute(new StringCallback() {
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
                    Logger.e(ActivityTeamPowerList.class.getSimpleName(), "deleteRole-->" + response);
                    ResponseUtil.dealResponseNoItems(response, new DealCallBacks() {
                        @Override
                        public void onSuccess(String items, int total) {
                            page = 1;
                            getRoleList(false);
                        }

                        @Override
                        public void onFailure(int error, String msg) {
                            ToastUtil.showToastMessageString(mContext, msg, Toast.LENGTH_SHORT);
                            dismissDialog();
                        }
                    });
                }
            }
        });
    }

    /**
     * 重命名角色名址
     *
     * @param editTextContent
     * @param mRole
     */
    private void updateRoleName(String editTextContent, final Role mRole) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Same body as createRole plus RoleId. On success page 1 reloads, and the dialog stays
            // open until that reload answers.
            jsonObject.put("RoleName", editTextContent);
            jsonObject.put("RoleId", mRole.getId());
            jsonObject.put("OrgId", epList.get(currentIndex).getOrgId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ShowLoading(getString(R.string.please_waitting));
        OkHttpUtils.postString().url(APIConstant.CreateRole)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString()).build().execute(new StringCallback() {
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
                    Logger.e(mContext.getClass().getSimpleName(), "updateRoleName-->" + response);
                    ResponseUtil.dealResponseNoItems(response, new DealCallBacks() {
                        @Override
                        public void onSuccess(String items, int total) {
                            page = 1;
                            getRoleList(false);
                        }

                        @Override
                        public void onFailure(int error, String msg) {
                            ToastUtil.showToastMessageString(mContext, msg, Toast.LENGTH_SHORT);
                            dismissDialog();
                        }
                    });
                }
            }
        });
    }
}
