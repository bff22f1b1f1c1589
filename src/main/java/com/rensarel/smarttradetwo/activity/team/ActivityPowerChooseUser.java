/*
 * Lets the user pick department members to add to a role, posts their ids to the server and hands
 * the edited Role back to the caller. onCreate checks the OrgId and Role extras, and initViews
 * branches on the role type. Type 5 lists users of the single department named by the role's
 * relation id. Any other type first loads a department list into a right-hand drawer and then
 * loads the first page of users. getUsers pages users ten at a time and shares page_user, DepartId
 * and the search text with every caller, while checkDefaultUser flags rows already in the role.
 * The confirm button runs checkAddUserInfo, which syncs mRole's user list with the selections and
 * calls updateRoleUser; that call returns RESULT_OK with the Role extra on success.
 */
package com.rensarel.smarttradetwo.activity.team;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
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
import com.rensarel.smarttradetwo.adapter.team.PowerChooseUserAdpter;
import com.rensarel.smarttradetwo.adapter.team.PowerChooseUserUintAdapter;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.team.Department;
import com.rensarel.smarttradetwo.bean.team.DepartmentUser;
import com.rensarel.smarttradetwo.bean.team.Role;
import com.rensarel.smarttradetwo.bean.user.User;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.Logger;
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

public class ActivityPowerChooseUser extends BaseActivity implements PowerChooseUserUintAdapter.OnItemClickListener,PowerChooseUserAdpter.OnItemClickListener{


    private ImageButton btn_search;
    private EditText edt_search;
    private SwipeToLoadLayout swipeToLoadLayout_user,mSwipeToLoadLayout_uint;
    private ListView lv_users,lv_uints;
    private PowerChooseUserUintAdapter adapter_uint;
    private PowerChooseUserAdpter adapter_user;
    /**
     * page_user is the 1-based PageIndex sent by getUsers. Callers reset it to 1 before a fresh
     * query, load-more raises it before the request, and the failure paths lower it again so a
     * retry asks for the same page.
     */
    private int page_user=1,page_uint=1;
    private DrawerLayout drawerLayout;
    private Context mContext;
    /**
     * Required intent extra, sent as OrgId or orgId with every request made here.
     */
    private String OrgId;
    private TextView tv_uintName,tv_selectAll;
    /**
     * Department filter for the user query. It comes from the role's relation id for type 5, or
     * from a drawer click otherwise; when empty, DepartIds is sent as an empty string instead of
     * an array.
     */
    private String DepartId;
    /**
     * Role passed in by the caller; its user list is edited in place by checkAddUserInfo and
     * returned as the "Role" result extra.
     */
    private Role mRole;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        setContentView(R.layout.activity_power_choose_user);
        mContext=this;
        OrgId=getIntent().getStringExtra("OrgId");
        mRole= (Role) getIntent().getSerializableExtra("Role");
        // Both extras are needed before any view or request uses them, so the activity closes here
        // and initViews is never reached.
        if(TextUtils.isEmpty(OrgId)||mRole==null) {
            ToastUtil.showToastResId(this, R.string.data_wrong, Toast.LENGTH_SHORT);
            finish();
            return;
        }
        initViews();
    }


    /**
     * 控件初始化
     */
    protected void initViews() {
        super.initViews();
        rightButton.setText("确认");
        // Role type 5 means the department is already fixed by the role, so the title shows the
        // role name and the department drawer is hidden.
        if(mRole.getRoleType() == 5) {
            title.setText(mRole.getName());
            findViewById(R.id.layout_uint).setVisibility(View.GONE);
        }else {
            title.setText("选择成员");
            // The stub is inflated only in this branch, so tv_uintName, tv_selectAll, lv_uints,
            // adapter_uint and mSwipeToLoadLayout_uint stay null when the role type is 5; the null
            // checks on mSwipeToLoadLayout_uint in getDepartId rely on that.
            ViewStub stub_chooseUint= (ViewStub) findViewById(R.id.stub_chooseUint);
            stub_chooseUint.inflate();
            tv_uintName= (TextView) findViewById(R.id.tv_uintName);
            tv_selectAll= (TextView) findViewById(R.id.tv_selectAll);
            findViewById(R.id.layout_uint).setVisibility(View.VISIBLE);
            mSwipeToLoadLayout_uint= (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout_uint);
            lv_uints= (ListView) findViewById(R.id.lv_uints);
            adapter_uint=new PowerChooseUserUintAdapter(mContext,this);
            tv_uintName.setOnClickListener(this);
            tv_selectAll.setOnClickListener(this);

            mSwipeToLoadLayout_uint.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh() {
                    getDepartId(false);

                }
            });
            // The department list arrives in one request with no paging, so this list only
            // supports pull-to-refresh.
            mSwipeToLoadLayout_uint.setLoadMoreEnabled(false);
            lv_uints.setAdapter(adapter_uint);
        }
        drawerLayout= (DrawerLayout) findViewById(R.id.drawerLayout);
        edt_search=(EditText) findViewById(R.id.edt_search);
        btn_search=(ImageButton) findViewById(R.id.btn_search);
        swipeToLoadLayout_user = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout_user);
        lv_users=(ListView)findViewById(R.id.swipe_target);
        adapter_user=new PowerChooseUserAdpter(mContext,this);
        swipeToLoadLayout_user.setmAutoLoading(lv_users);
        btn_search.setOnClickListener(this);
        edt_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter restarts the query at page 1 and shows the loading dialog. Unlike the
                // search button, it runs even with empty text, which queries without QueryString.
                // Returning false leaves the key event to the default handling.
                if(keyCode==KeyEvent.KEYCODE_ENTER){
                    page_user=1;
                    getUsers(true);
                }
                return false;
            }
        });
        swipeToLoadLayout_user.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                page_user=1;
                getUsers(false);
            }
        });
        swipeToLoadLayout_user.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is advanced before the request; the failure paths in getUsers step it
                // back so the next swipe retries the same page.
                page_user++;
                getUsers(false);
            }
        });
        lv_users.setAdapter(adapter_user);
        // Initial load. Type 5 goes straight to users; other types go through getDepartId(true),
        // which chains the first user page once departments arrive.
        if(mRole.getRoleType() == 5) {
            DepartId=mRole.getRelationId();
            page_user=1;
            getUsers(true);
        }else {
            getDepartId(true);
        }


    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.rightButton:
                checkAddUserInfo();
                break;
            case R.id.btn_search:
                // The button refuses an empty query and shows a hint instead of reloading.
                if (TextUtils.isEmpty(edt_search.getText().toString())) {
                    ToastUtil.showToastResId(mContext, R.string.no_search_hint, Toast.LENGTH_SHORT);
                    return;
                }
                page_user=1;
                getUsers(true);
                break;
            case R.id.tv_uintName:
                if(!drawerLayout.isDrawerVisible(Gravity.RIGHT))
                    drawerLayout.openDrawer(Gravity.RIGHT);
                break;
            case R.id.tv_selectAll:
                // The select-all state is kept only in the label text, which is compared with the
                // choose_all string resource to decide which way to toggle.
                if(tv_selectAll.getText().toString().equals(getString(R.string.choose_all))) {
                    tv_selectAll.setText(getString(R.string.choose_not_all));
                    setUserStatus(true);
                }else {
                    tv_selectAll.setText(getString(R.string.choose_all));
                    setUserStatus(false);
                }
                break;
        }

    }

    /**
     * Merges the selections into mRole.getUsers() and collects the ids to send. Rows with the hint
     * flag are users already in the role, as marked by checkDefaultUser. Example: A selected with
     * hint, B selected without hint, C unselected with hint. B is added, C is removed and [A, B]
     * is posted, because every selected row's id is sent whether or not it was already in the
     * role.
     */
    private void checkAddUserInfo() {
        List<String> list=new ArrayList<String>();
        // With nothing loaded, confirming does nothing and the screen stays open.
        if(adapter_user.getList()==null||adapter_user.getList().isEmpty()){
            return;
        }
        if(mRole.getUsers()==null){
            mRole.setUsers(new ArrayList<User>());
        }
        for (DepartmentUser bean:adapter_user.getList()){
            if(bean.isSelection()){
                if(!bean.isHint())
                    mRole.getUsers().add(buildUser(bean));
                list.add(bean.getUserId());
            }else{
                if(bean.isHint()){
                    // remove is handed a new User built from the row, so which entry it drops
                    // depends on how User defines equality.
                    mRole.getUsers().remove(buildUser(bean));
                }
            }
        }
        // If nothing is selected, the screen closes without calling setResult, so the caller gets
        // no Role back.
        if(list.isEmpty()){
            finish();
        }else {
            updateRoleUser(list);
        }

    }

    /**
     * Copies the listed profile fields of a department row into a User so it can sit in the role's
     * user list.
     */
    private User buildUser(DepartmentUser bean){
        User user=new User();
        user.setIdType(bean.getIdType());
        user.setIdCard(bean.getIdCard());
        user.setBalanace(bean.getBalanace());
        user.setFaceUrl(bean.getFaceUrl());
        user.setSex(bean.getSex());
        user.setSexName(bean.getSexName());
        user.setMobilePhone(bean.getMobilePhone());
        user.setNickName(bean.getNickName());
        user.setEasemobUserName(bean.getEasemobUserName());
        user.setUserId(bean.getUserId());
        user.setFullName(bean.getFullName());
        user.setJobTitle(bean.getJobTitle());
        user.setIsAdmin(bean.isAdmin());
        user.setIsCaptain(bean.isCaptain());
        return user;
    }



    /**
     * Sets the selection on every row loaded so far; rows on pages not yet fetched are not
     * affected.
     */
    private void setUserStatus(boolean b) {
        for (DepartmentUser bean:adapter_user.getList()){
            bean.setSelection(b);
        }
        adapter_user.notifyDataSetChanged();
    }

    /****************uintchoose*****************/
    @Override
    public void onItemClick(String name,String DepartId) {
        drawerLayout.closeDrawer(Gravity.RIGHT);
        tv_uintName.setText(name);
        this.DepartId=DepartId;
        page_user=1;
        getUsers(true);
    }
    /****************userchoose*****************/

    @Override
    public void onItemClick(int position) {
        // Keeps the select-all label in step after a row is toggled, by checking whether every
        // loaded row is now selected. For example, three rows all selected give choose_not_all.
        // Only role types up to 4 do this, so types above 5 never update the label from here.
        if(mRole.getRoleType() <= 4) {
            boolean b = true;
            for (DepartmentUser bean : adapter_user.getList()) {
                if (!bean.isSelection())
                    b = false;
            }
            if (b) {
                tv_selectAll.setText(getString(R.string.choose_not_all));
            } else {
                tv_selectAll.setText(getString(R.string.choose_all));
            }
        }
    }



    /**
     * Sends RoleId, the selected UserIds as a JSON array and OrgId as one JSON body. On success
     * the edited mRole is returned to the caller; on failure a message is shown and the screen
     * stays open.
     */
    private void updateRoleUser(List<String> list) {
        JSONObject jsonObject=new JSONObject();
        try {
            JSONArray jsonArray=new JSONArray();
            for (String str:list){
                jsonArray.put(str);
            }
            jsonObject.put("RoleId", mRole.getId());
            jsonObject.put("UserIds",jsonArray);
            jsonObject.put("OrgId",OrgId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ShowLoading(getString(R.string.please_waitting));
        OkHttpUtils.postString()
                .url(APIConstant.RENSAREL_HOST + "api/App/Purview/AddRoleUser")
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // Callbacks can arrive after the user has left, so touching the dialog or
                        // views is skipped once the activity is finishing.
                        if(isFinishing())
                            return;
                        dismissDialog();
                        ToastUtil.showToastResId(ActivityPowerChooseUser.this, R.string.http_failure, Toast.LENGTH_SHORT);

                    }

                    @Override
                    public void onResponse(String response) {
                        if(isFinishing())
                            return;
                        Logger.e("角色添加员工--更新角色员工信息", "ActivityPowerChooseUser--updateRoleUsert-->" + response);
                        dismissDialog();
                        ResponseUtil.dealResponseNoItems(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String msg, int count) {
                                setResult(RESULT_OK,new Intent().putExtra("Role",mRole));
                                finish();
                            }

                            @Override
                            public void onFailure(int type, String msg) {
                                ToastUtil.showToastMessageString(ActivityPowerChooseUser.this, msg, Toast.LENGTH_SHORT);

                            }
                        });
                    }
                });
    }

    /**
     * Fetches the department list for the drawer. isFirstLoading decides who owns the loading
     * dialog. On the first load it is shown here and left open on success, because getUsers(false)
     * is chained and its response dismisses it. On refresh it is dismissed as soon as the result
     * is handled.
     */
    private void getDepartId(final boolean isFirstLoading) {
        if(isFirstLoading)
            ShowLoading(getString(R.string.please_waitting));
        OkHttpUtils.get()
                .url(APIConstant.RENSAREL_HOST + "api/App/EpDept/GetChildDepart")
                .addParams("orgId", OrgId)
                .addParams("pId", "")
                .addParams("queryType", "7")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        if(isFinishing())
                            return;
                        dismissDialog();
                        // Null only for role type 5, where the department list is never inflated.
                        if(mSwipeToLoadLayout_uint!=null)
                            mSwipeToLoadLayout_uint.stopRefresh();
                        ToastUtil.showToastResId(ActivityPowerChooseUser.this, R.string.http_failure, Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onResponse(String response) {
                        if(isFinishing())
                            return;
                        Logger.e("角色添加员工", "ActivityPowerChooseUser--getDepartId-->" + response);
                        if(mSwipeToLoadLayout_uint!=null)
                            mSwipeToLoadLayout_uint.stopRefresh();
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int count) {
                                if(!isFirstLoading)
                                    dismissDialog();
                                List<Department> list_department = GsonHelper.getGson().fromJson(items,new TypeToken<ArrayList<Department>>() {
                                }.getType());
                                // An empty result keeps an existing list and shows a no-more-data
                                // toast; only an already empty list gets the empty view.
                                if (list_department == null || list_department.isEmpty()) {
                                    if (adapter_uint.getCount() > 0) {
                                        ToastUtil.showToastResId(mContext, R.string.no_more_data, Toast.LENGTH_SHORT);
                                    } else {
                                        if (adapter_uint.getCount() > 0) {
                                            adapter_uint.getList().clear();
                                            adapter_uint.notifyDataSetChanged();
                                        }
                                        setEmptyView(lv_uints, "0", (ViewGroup) mSwipeToLoadLayout_uint.getParent());
                                    }
                                } else {
                                    adapter_uint.setList(list_department);
                                    adapter_uint.notifyDataSetChanged();
                                }
                                // Only the first load chains the user query. A drawer refresh
                                // updates departments without reloading users.
                                if(isFirstLoading){
                                    page_user=1;
                                    getUsers(false);
                                }

                            }

                            @Override
                            public void onFailure(int type, String msg) {
                                // A server-side failure also ends the first-load chain, so no
                                // users are requested.
                                dismissDialog();
                                ToastUtil.showToastMessageString(ActivityPowerChooseUser.this, msg, Toast.LENGTH_SHORT);

                            }
                        });
                    }
                });

    }


    /**
     * Builds the user query from DepartId, the search box, page_user and OrgId, and posts it. Page
     * rows replace the list on page 1 and are appended on later pages. isShowLoading controls
     * whether this call opens the loading dialog; every response or error dismisses it either way.
     */
    private void getUsers(final boolean isShowLoading) {
        JSONObject jsonObject=new JSONObject();
        try {
            // DepartIds is a one-element array when a department is set, otherwise an empty
            // string.
            if(!TextUtils.isEmpty(DepartId)){
                JSONArray jsonArray=new JSONArray();
                jsonArray.put(DepartId);
                jsonObject.put("DepartIds",jsonArray);
            }else {
                jsonObject.put("DepartIds", "");
            }
            if(!TextUtils.isEmpty(edt_search.getText().toString()))
                jsonObject.put("QueryString", edt_search.getText().toString());
            jsonObject.put("OrderC", "0");
            jsonObject.put("PageIndex", page_user);
            // The page size of 10 must match the check on list.size() below, which decides whether
            // more pages exist.
            jsonObject.put("PageSize", 10);
            jsonObject.put("OrgId", OrgId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("Demo",jsonObject.toString());
        if(isShowLoading)
            ShowLoading(getString(R.string.please_waitting));
        OkHttpUtils.postString()
                .url(APIConstant.RENSAREL_HOST + "api/App/EpUser/GetEpUserList")
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        if(isFinishing())
                            return;
                        dismissDialog();
                        // Undoes the advance made by onLoadMore so a retry requests the same page;
                        // page 1 is never lowered.
                        if(page_user>1)
                            page_user--;
                        swipeToLoadLayout_user.setRefreshing(false);
                        swipeToLoadLayout_user.setLoadingMore(false);
                        ToastUtil.showToastResId(mContext, R.string.http_failure, Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onResponse(String response) {
                        if(isFinishing())
                            return;
                        Logger.e("角色添加员工--选择员工", "ActivityPowerChooseUser--getUsers-->" + response);
                        dismissDialog();
                        // Both swipe indicators are cleared before parsing, so they stop whichever
                        // gesture started the request.
                        swipeToLoadLayout_user.setRefreshing(false);
                        swipeToLoadLayout_user.setLoadingMore(false);
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int count) {
                                List<DepartmentUser> list = GsonHelper.getGson().fromJson(items,new TypeToken<ArrayList<DepartmentUser>>() {
                                }.getType());
                                if (list == null || list.isEmpty()) {
                                    // An empty later page means the end was passed, so load-more
                                    // is turned off. An empty first page clears the old rows and
                                    // shows the empty view.
                                    if (page_user > 1) {
                                        ToastUtil.showToastResId(mContext, R.string.no_more_data, Toast.LENGTH_SHORT);
                                        swipeToLoadLayout_user.setLoadMoreEnabled(false);
                                    } else {
                                        if (adapter_user.getCount() > 0) {
                                            adapter_user.getList().clear();
                                            adapter_user.notifyDataSetChanged();
                                        }
                                        setEmptyView(lv_users, "0", (ViewGroup) swipeToLoadLayout_user.getParent());
                                    }
                                } else {
                                    // Flags already-assigned users before the rows reach the
                                    // adapter, so checkAddUserInfo can tell new picks from
                                    // existing members.
                                    checkDefaultUser(list);
                                    if (page_user == 1) {
                                        adapter_user.setList(list);
                                    } else {
                                        adapter_user.addAll(list);
                                    }
                                    adapter_user.notifyDataSetChanged();
                                    // A short page marks the end. For example, 7 rows disable
                                    // load-more, while exactly 10 keep it on, and the next, empty
                                    // page takes the no-more-data branch above.
                                    swipeToLoadLayout_user.setLoadMoreEnabled(list.size()<10?false:true);
                                }


                            }

                            @Override
                            public void onFailure(int type, String msg) {
                                // The response itself is parsed, but the server reported a
                                // failure, so the page advance is rolled back as in onError.
                                if(page_user>1)
                                    page_user--;
                                ToastUtil.showToastMessageString(mContext, msg, Toast.LENGTH_SHORT);

                            }


                        });
                    }
                });

    }

    /**
     * Reloads whichever list is in front. With the drawer open it refreshes departments without
     * chaining users; otherwise it restarts users at page 1. The empty view is removed first so
     * the refreshed list can show.
     */
    protected void loadList() {
        super.loadList();
        if(drawerLayout.isDrawerOpen(Gravity.RIGHT)){
            removeEmptyView(lv_uints);
            mSwipeToLoadLayout_uint.startRefresh();
            getDepartId(false);
        }else {
            removeEmptyView(lv_users);
            page_user=1;
            swipeToLoadLayout_user.startRefresh();
            getUsers(false);
        }

    }

    /**
     * Marks each row whose user id matches any user already on the role, comparing every role user
     * with every row. The hint flag is only ever set here, never cleared, and nothing is done when
     * the role has no users.
     */
    private void checkDefaultUser(List<DepartmentUser> user) {
        if(mRole.getUsers()==null||mRole.getUsers().isEmpty())
            return;
        for (User bean:mRole.getUsers()){
            for (DepartmentUser d:user){
                if(bean.getUserId().equals(d.getUserId()))
                    d.setHint(true);
            }
        }

    }
}
