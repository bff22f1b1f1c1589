/*
 * Lets the user choose which departments a role's permission covers, then saves that range to the
 * server. Intent extras supply the role, the permission being edited, the full permission list and
 * the organisation id. initViews checks them, sets the title and, for custom or unbound roles,
 * inflates the select-all and apply-to-all-operations rows before fetching the department tree.
 * That tree, held by the adapter, is the shared state: item taps, select-all and preloading from
 * saved ranges all set Department select flags recursively. Confirming collects the selected ids,
 * posts them and returns the updated permission list as the activity result.
 */
package com.rensarel.smarttradetwo.activity.team;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.adapter.team.PowerSettingChooseUintAdapter;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.team.Department;
import com.rensarel.smarttradetwo.bean.team.Purview;
import com.rensarel.smarttradetwo.bean.team.Role;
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

/**
 * Serves as its own adapter item listener and pull-to-refresh listener. Taps on the right title
 * button and on the two toggle rows arrive through onClick.
 */
public class ActivityPowerSettingChooseUint extends BaseActivity implements PowerSettingChooseUintAdapter.OnItemClickListener, OnRefreshListener {

    private SwipeToLoadLayout swipe;
    private ListView lv_uint;
    private PowerSettingChooseUintAdapter adapter_uint;
    private Context ctx;
    /**
     * Sent as the pId query parameter of the department request. Nothing in this class assigns it,
     * so it stays an empty string.
     */
    private String pId = "";
    private Role mRole;
    private Purview mPurview;
    private int page = 1;
    private String OrgId;
    private ViewStub stub_customRange;
    private LinearLayout layout_checkAllOper;
    private LinearLayout layout_chooseAll;
    private ImageView iv_select;
    private ImageView iv_choose;
    private TextView tv_chooseHint;
    /**
     * Read from the "isEdit" extra and false when absent. Together with the role type it decides
     * whether selections can be changed.
     */
    private boolean isEdit;
    /**
     * Every model's permission list. Its nested operations receive the chosen ranges, and the list
     * is handed back in the result intent.
     */
    private ArrayList<Purview> Purviews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ctx = this;
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        setContentView(R.layout.activity_power_setting_choose_uint);
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        //接收Intent传来的参数，然后根据必要信息拉取数据
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        mRole = (Role) getIntent().getSerializableExtra("Role");
        OrgId = getIntent().getStringExtra("OrgId");
        mPurview = (Purview) getIntent().getSerializableExtra("Purview");
        Purviews = (ArrayList<Purview>) getIntent().getSerializableExtra("Purviews");
        // The request URL and every selection rule depend on these three values, so the screen
        // closes before any view is looked up.
        if (TextUtils.isEmpty(OrgId) || mRole == null || mPurview == null) {
            ToastUtil.showToastResId(ctx, R.string.data_wrong, Toast.LENGTH_SHORT);
            finish();
            return;
        }
        swipe = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        lv_uint = (ListView) findViewById(R.id.swipe_target);
        adapter_uint = new PowerSettingChooseUintAdapter(ctx, this);
        swipe.setOnRefreshListener(this);
        // The adapter gets the role type and permission type so it can render rows for them.
        adapter_uint.roleType = mRole.getRoleType();
        adapter_uint.purviewType = mPurview.getPurviewType();
        lv_uint.setAdapter(adapter_uint);
        //区分是否为自定义角色 若为自定义则为多选
        //便于选择单位的显示
        if (mRole.getRoleType() == 4 || TextUtils.isEmpty(mRole.getRelationId())) {
            title.setText(getString(R.string.power_range_choose_uint_title));
            rightButton.setText(getString(R.string.ok));
            stub_customRange = (ViewStub) findViewById(R.id.stub_customItem);
            // A ViewStub can be inflated only once, and this path runs once per creation.
            stub_customRange.inflate();
            //全部操作匹配项  全部中的操作
            layout_checkAllOper = (LinearLayout) findViewById(R.id.layout_checkAll);
            //全选按钮
            layout_chooseAll = (LinearLayout) findViewById(R.id.layout_chooseAll);
            iv_select = (ImageView) findViewById(R.id.iv_select);
            iv_choose = (ImageView) findViewById(R.id.iv_choose);
            tv_chooseHint = (TextView) findViewById(R.id.tv_chooseHint);
            //设置监听
            layout_checkAllOper.setOnClickListener(this);
            layout_chooseAll.setOnClickListener(this);
        } else
            title.setText(getString(R.string.power_range));
        //直接去拉取部门列表
        getDepartment(true);
    }

    /**
     * loading刷新监听
     */
    @Override
    public void onRefresh() {
        // Reloads without the loading dialog. Both request callbacks stop the swipe indicator.
        getDepartment(false);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            //确定
            case R.id.rightButton:
                checkDepartmentListStatus();
                break;
            case R.id.layout_chooseAll:
                //判断是否可全选 isEdit判断是否为修改 rolistype是否为管理员
                if (mRole.getRoleType() == 1 && !isEdit || adapter_uint.getList() == null)
                    return;
                // The tag stores the toggle state as "yes" or "no". Turning it on marks every
                // department in the tree, and turning it off clears them all.
                if (layout_chooseAll.getTag().equals("no")) {
                    layout_chooseAll.setTag("yes");
                    iv_choose.setImageResource(R.mipmap.icon_select);
                    tv_chooseHint.setText(getString(R.string.power_setting_choose_no_hint));
                    setDepartmentListStatus(true);
                } else if (layout_chooseAll.getTag().equals("yes")) {
                    layout_chooseAll.setTag("no");
                    iv_choose.setImageResource(R.mipmap.icon_select_none);
                    tv_chooseHint.setText(getString(R.string.power_setting_choose_hint));
                    setDepartmentListStatus(false);
                }
                break;
            case R.id.layout_checkAll:
                // Same guard as the select-all row. This toggle only records whether the range
                // goes to every operation and is read by updatePurview.
                if (mRole.getRoleType() == 1 && !isEdit || adapter_uint.getList() == null)
                    return;
                //切换是否应用到全部操作
                if (layout_checkAllOper.getTag().equals("no")) {
                    layout_checkAllOper.setTag("yes");
                    iv_select.setImageResource(R.mipmap.icon_select);
                } else {
                    layout_checkAllOper.setTag("no");
                    iv_select.setImageResource(R.mipmap.icon_select_none);
                }
                break;
        }
    }

    /**
     * 检查当前回填标签状态
     */
    private void checkDepartmentListStatus() {
        if (adapter_uint.getList() == null || adapter_uint.getList().isEmpty())
            return;
        // An empty or unloaded tree posts nothing. Otherwise the selected ids are collected from
        // the whole tree and sent.
        List<String> rangs = buildRangs(new ArrayList<String>(), adapter_uint.getList());
        updatePurview(rangs);
    }

    /**
     * 封装适用于回填的范围列表
     *
     * @param rangs
     * @param mlist
     * @return
     */
    private List<String> buildRangs(List<String> rangs, List<Department> mlist) {
        // Walks depth-first, adding a parent's id before its children's ids. Example: A selected
        // with children B selected and C not gives [A, B].
        for (Department department : mlist) {
            if (department.isSelect())
                rangs.add(department.getDepartId());
            if (department.getChildren() != null && !department.getChildren().isEmpty())
                buildRangs(rangs, department.getChildren());
        }
        return rangs;
    }

    /**
     * 设置部门列表的全选状态
     *
     * @param isSelect
     */
    private void setDepartmentListStatus(boolean isSelect) {
        if (adapter_uint.getList() == null)
            return;
        // Sets the flag on each top-level department and, through setChildrenSelect, on every
        // descendant, then redraws once.
        for (Department bean : adapter_uint.getList()) {
            bean.setSelect(isSelect);
            //递归实现子标签全选
            if (bean.getChildren() != null && !bean.getChildren().isEmpty())
                setChildrenSelect(bean, isSelect);
        }
        adapter_uint.notifyDataSetChanged();
    }

    /**
     * 选择当前角色拥有的权限信息列表
     *
     * @param list_department
     * @return
     */
    private List<Department> chooseRoleList(List<Department> list_department) {
        // Finds the department whose id equals the role's relation id, searching depth-first. It
        // marks that department and its whole subtree selected and returns it as a one-element
        // list. The first match found at any depth ends the search. With no match the list is
        // empty.
        List<Department> list = new ArrayList<Department>();
        for (Department bean : list_department) {
            if (bean.getDepartId().equals(mRole.getRelationId())) {
                bean.setSelect(true);
                if (bean.getChildren() != null && !bean.getChildren().isEmpty())
                    setChildrenSelect(bean, true);
                list.add(bean);
                break;
            }
            if (bean.getChildren() != null && !bean.getChildren().isEmpty()) {
                list = chooseRoleList(bean.getChildren());
                if (!list.isEmpty())
                    break;
            }
        }
        return list;
    }

    /**
     * 选择与不选择范围
     */
    @Override
    public void onItemClick(Department modle) {
        // Selection can change only when the role is type 2 or 4, has no relation department and
        // the screen is in edit mode. Otherwise a toast explains why: the manager hint for type 1,
        // the cannot-choose hint for every other case.
        if ((mRole.getRoleType() == 2 || mRole.getRoleType() == 4) && TextUtils.isEmpty(mRole.getRelationId()) && isEdit) {
            //当前部门勾选情况
            modle.setSelect(!modle.isSelect());
            //父标签勾选情况(与其全部子部门一致)
            if (!TextUtils.isEmpty(modle.getParentId()))
                chooseParentList(modle.getParentId(), adapter_uint.mList);
            //子标签是否需要递归为一致的装载
            if (modle.getChildren() != null && !modle.getChildren().isEmpty())
                setChildrenSelect(modle, modle.isSelect());
            // The tapped item is toggled first, so its parent is recomputed from the new value.
            // The subtree then copies the item's flag. After redrawing, the select-all row is
            // synced. Its views exist here because this branch requires an empty relation id.
            adapter_uint.notifyDataSetChanged();
            //检查整个列表是否全部选择
            checkDepartmentSelectAll();
        } else
            ToastUtil.showToastResId(ctx, mRole.getRoleType() == 1 ? R.string.power_setting_manager_hint : R.string.power_setting_no_choose, Toast.LENGTH_SHORT);
    }

    /**
     * 设置部门选择行的全选状态
     */
    private void checkDepartmentSelectAll() {
        if (adapter_uint.getList() == null || adapter_uint.getList().isEmpty())
            return;
        // The select-all row shows "yes" only when every department at every level is selected.
        if (isDepartmentListSelectAll(adapter_uint.getList())) {
            layout_chooseAll.setTag("yes");
            iv_choose.setImageResource(R.mipmap.icon_select);
            tv_chooseHint.setText(getString(R.string.power_setting_choose_no_hint));
        } else {
            layout_chooseAll.setTag("no");
            iv_choose.setImageResource(R.mipmap.icon_select_none);
            tv_chooseHint.setText(getString(R.string.power_setting_choose_hint));
        }
    }

    /**
     * 检查部门列表是否全选
     *
     * @return
     */
    private boolean isDepartmentListSelectAll(List<Department> list) {
        // An empty list returns false. A selected department with children counts only if its
        // whole subtree is selected. Example: A selected with children B selected and C not: the
        // recursion returns false at C, so A fails and the loop stops.
        boolean isall = false;
        for (Department bean : list) {
            isall = bean.isSelect();
            if (isall && bean.getChildren() != null && !bean.getChildren().isEmpty()) {
                //子级别需要与父级同时全选 否则则取消全选状态
                isall = isDepartmentListSelectAll(bean.getChildren());
            }
            if (!isall) break;
        }
        return isall;
    }

    /**
     * 选择上级范围
     *
     * @param parentId
     * @param list
     */
    private void chooseParentList(String parentId, List<Department> list) {
        // Searches the tree depth-first for the department whose id is parentId. A direct match
        // stops the loop at that level, but a match inside a nested call does not stop the loops
        // above it.
        for (Department modle : list) {
            if (modle.getDepartId().equals(parentId)) {
                setParentSelect(modle);
                break;
            }
            if (modle.getChildren() != null && !modle.getChildren().isEmpty())
                chooseParentList(parentId, modle.getChildren());
        }
    }

    /**
     * 设置父部门的勾选状态 和其他子标签一致
     *
     * @param modle
     */
    private void setParentSelect(Department modle) {
        // The parent is selected only when all of its direct children are. Example: children
        // [true, false] leaves it unselected, while [true, true] selects it.
        boolean isSelect = true;
        for (Department bean : modle.getChildren()) {
            if (!bean.isSelect()) {
                isSelect = false;
            }
        }
        modle.setSelect(isSelect);
    }

    /**
     * 递归设置部门全选
     *
     * @param modle    当前层级
     * @param isSelect 全选状态
     */
    private void setChildrenSelect(Department modle, boolean isSelect) {
        // Sets the flag on every descendant at every depth, not only on direct children.
        for (Department bean : modle.getChildren()) {
            bean.setSelect(isSelect);
            if (bean.getChildren() != null && !bean.getChildren().isEmpty())
                setChildrenSelect(bean, isSelect);
        }
    }

    /**
     * 更新权限
     *
     * @param rangs 选择范围
     */
    private void updatePurview(List<String> rangs) {
        // The body has the form {RoleId, Purviews: [...], OrgId}. Each Purviews entry is built by
        // addPurview with the same id list.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("RoleId", mRole.getId());
            JSONArray jsonArray = new JSONArray();
            //若选择为全部 点确定成功之后需要回传的数据是一个权限集合
            if (layout_checkAllOper.getTag().equals("yes")) {
                for (Purview model : Purviews) {
                    if (model.getPurviews() == null || model.getPurviews().isEmpty())
                        continue;
                    for (Purview purview : model.getPurviews()) {
                        addPurview(jsonArray, purview, rangs);
                    }
                }
            } else {
                addPurview(jsonArray, mPurview, rangs);
                setPurviewsModelStatus();
            }
            jsonObject.put("Purviews", jsonArray);
            jsonObject.put("OrgId", OrgId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The request body is logged before posting.
        Log.e("Demo", "jsonObject-->" + jsonObject.toString());
        ShowLoading(getString(R.string.please_waitting));
        OkHttpUtils
                .postString()
                .url(APIConstant.UpdatePurview)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // Stops the callback from touching the dialog or showing a toast after the
                        // screen has started closing.
                        if (isFinishing())
                            return;
                        Logger.e("---onError", e.toString());
                        ToastUtil.showToast_Short(getString(R.string.http_failure), ctx);
                        dismissDialog();
                    }

                    @Override
                    public void onResponse(String response) {
                        if (isFinishing())
                            return;
                        Logger.e("选择权限范围", "ActivityPowerSettingChooseUint--updatePurview-->" + response);
                        dismissDialog();
                        ResponseUtil.dealResponseNoItems(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                // Purviews already carries the new ranges, set by addPurview or
                                // setPurviewsModelStatus, so the caller can refresh from the
                                // result.
                                setResult(RESULT_OK, new Intent().putExtra("Purviews", Purviews));
                                finish();
                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                ToastUtil.showToastMessageString(ActivityPowerSettingChooseUint.this, msg, Toast.LENGTH_SHORT);
                            }
                        });
                    }
                });

    }

    /**
     * 将当前权限的范围同步到权限集合中对应的操作
     */
    private void setPurviewsModelStatus() {
        // Finds entries with the same ModelId and then the same OperId, and gives them the edited
        // permission's current ranges.
        for (Purview model : Purviews) {
            if (model.getModelId().equals(mPurview.getModelId())) {
                for (Purview purview : model.getPurviews()) {
                    if (purview.getOperId().equals(mPurview.getOperId()))
                        purview.setRanges(mPurview.getRanges());
                }
            }
        }
    }

    /**
     * 添加规则
     *
     * @param jsonArray
     * @param purview
     * @param rangs
     */
    private void addPurview(JSONArray jsonArray, Purview purview, List<String> rangs) {
        // Builds one permission entry. Values goes as a JSON array, or as an empty string when
        // there are none.
        JSONObject purviewObject = new JSONObject();
        try {
            purviewObject.put("ModelId", purview.getModelId());
            purviewObject.put("OperId", purview.getOperId());
            purviewObject.put("HasPurview", purview.isHasPurview());
            if (purview.getValues() != null && !purview.getValues().isEmpty()) {
                JSONArray values = new JSONArray();
                for (String value : purview.getValues()) {
                    values.put(value);
                }
                purviewObject.put("Values", values);
            } else
                purviewObject.put("Values", "");
            //设置范围回显
            purview.setRanges(rangs);
            // The ranges are stored on the permission before serializing, so the returned list
            // shows the new selection.
            if (rangs != null && !rangs.isEmpty()) {
                JSONArray rangArray = new JSONArray();
                // With the select-all tag on, the single marker "-1" replaces the ids.
                // getDepartment reads that same marker back as "select all".
                if (layout_chooseAll.getTag().equals("yes"))
                    rangArray.put("-1");
                else {
                    for (String idStr : rangs) {
                        rangArray.put(idStr);
                    }
                }
                purviewObject.put("Ranges", rangArray);
            } else {
                // No selected ids sends Ranges as an empty string instead of an array.
                purviewObject.put("Ranges", "");
            }
            jsonArray.put(purviewObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置部门勾选状态
     *
     * @param idStr
     * @param list_department
     */
    private void setDepartmentSelect(String idStr, List<Department> list_department) {
        // Marks the department matching idStr anywhere in the tree. Only a direct match stops the
        // loop at its own level.
        for (Department bean : list_department) {
            if (idStr.equals(bean.getDepartId())) {
                bean.setSelect(true);
                break;
            }
            if (bean.getChildren() != null && !bean.getChildren().isEmpty())
                setDepartmentSelect(idStr, bean.getChildren());
        }
    }

    /**
     * 拉取部门列表
     *
     * @param isFirstLoading 是否为第一次加载
     */
    private void getDepartment(final boolean isFirstLoading) {
        // Only the first load shows the dialog. Refresh relies on the swipe indicator.
        if (isFirstLoading)
            ShowLoading(getString(R.string.please_waitting));
        // Requests departments for the organisation with the current pId and a fixed queryType of
        // 15.
        OkHttpUtils.get()
                .url(APIConstant.RENSAREL_HOST + "api/App/EpDept/GetChildDepart?orgId=" + OrgId + "&pId=" + pId + "&queryType=15")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissDialog();
                        swipe.setRefreshing(false);
                        ToastUtil.showToastResId(ctx, R.string.http_failure, Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.e("选择权限范围", "ActivityPowerSettingChooseUint--getDepartment-->" + response);
                        dismissDialog();
                        swipe.setRefreshing(false);
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                // Items are parsed with Gson into a Department list, with children
                                // nested inside each department.
                                List<Department> list_department = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<Department>>() {
                                }.getType());
                                if (list_department == null || list_department.isEmpty()) {
                                    // When the parsed list is empty, a no-info toast appears if
                                    // the current list size equals total. Otherwise any rows are
                                    // cleared and the empty view is shown.
                                    if (adapter_uint.getList() != null && adapter_uint.getList().size() == total)
                                        ToastUtil.showToastResId(ctx, R.string.no_info, Toast.LENGTH_SHORT);
                                    else {
                                        if (adapter_uint.getCount() > 0) {
                                            adapter_uint.getList().clear();
                                            adapter_uint.notifyDataSetChanged();
                                        }
                                        setEmptyView(lv_uint, "0", (ViewGroup) swipe.getParent());
                                    }
                                } else {
                                    // A role bound to a relation department sees only that
                                    // department's subtree, already selected.
                                    if (!TextUtils.isEmpty(mRole.getRelationId()))
                                        adapter_uint.setList(chooseRoleList(list_department));
                                    else {
                                        adapter_uint.setList(list_department);
                                        // Role type 1 starts with everything on: both toggles set
                                        // to "yes" and the whole tree selected.
                                        if (mRole.getRoleType() == 1) {
                                            layout_checkAllOper.setTag("yes");
                                            iv_select.setImageResource(R.mipmap.icon_select);
                                            layout_chooseAll.setTag("yes");
                                            iv_choose.setImageResource(R.mipmap.icon_select);
                                            tv_chooseHint.setText(getString(R.string.power_setting_choose_no_hint));
                                            //部门列表全选
                                            setDepartmentListStatus(true);
                                        } else {
                                            // Other roles restore the saved ranges of the
                                            // permission being edited. With none saved, nothing is
                                            // preselected.
                                            if (mPurview.getRanges() == null || mPurview.getRanges().isEmpty())
                                                return;
                                            // A single "-1" means everything was chosen, matching
                                            // what addPurview sends with select-all on.
                                            if (mPurview.getRanges().size() == 1 && mPurview.getRanges().get(0).equals("-1")) {
                                                //全选状态
                                                layout_chooseAll.setTag("yes");
                                                iv_choose.setImageResource(R.mipmap.icon_select);
                                                tv_chooseHint.setText(getString(R.string.power_setting_choose_no_hint));
                                                setDepartmentListStatus(true);
                                            } else {
                                                if (mPurview.getRanges() == null || mPurview.getRanges().isEmpty())
                                                    return;
                                                // Each saved id is marked wherever it appears in the
                                                // tree. The select-all row is rechecked after every
                                                // id, so its final state reflects the full set.
                                                for (String idStr : mPurview.getRanges()) {
                                                    setDepartmentSelect(idStr, list_department);
                                                    //检查部门列表是否全选
                                                    checkDepartmentSelectAll();
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                ToastUtil.showToastMessageString(ctx, msg, Toast.LENGTH_SHORT);
                            }
                        });

                    }
                });
    }

    @Override
    protected void loadList() {
        // Clears the empty view that setEmptyView added, then reloads with the loading dialog.
        super.loadList();
        removeEmptyView(lv_uint);
        getDepartment(true);
    }
}
