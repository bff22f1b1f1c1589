/*
 * Shows one role's permission tree for an organization and lets the user read and change it.
 * buildModelList lays out a fixed tree of section headers, sub-models and their operations, which
 * the adapter shows as groups and children. getPurview then fetches the role's saved state, and
 * setPurviewsStatus copies it onto those same objects. Tapping an operation sends the requested
 * change, plus any dependent operations, through updatePurview; only after the server accepts does
 * refreshStatus flip the local flags. Policy entries and range pickers open other screens, whose
 * results come back through onActivityResult keyed by request code, and the search box narrows the
 * adapter's list and restores it from list_model.
 */
package com.rensarel.smarttradetwo.activity.team;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.adapter.team.PowerSettingAdapter;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.team.Purview;
import com.rensarel.smarttradetwo.bean.team.Role;
import com.rensarel.smarttradetwo.bean.team.UserPurview;
import com.rensarel.smarttradetwo.bean.user.EpPolicy;
import com.rensarel.smarttradetwo.bean.user.OrgApprovalSet;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.Logger;
import com.rensarel.smarttradetwo.utils.TeamPowerManagerUtil;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 权限设置界面
 */

public class ActivityPowerSetting extends BaseActivity implements PowerSettingAdapter.OnItemClickListener, TeamPowerManagerUtil.PowerModelId, OnRefreshListener, ExpandableListView.OnGroupClickListener {

    /**
     * Expandable list whose groups are the entries of adapter_power.mList and whose children are
     * each entry's getPurviews(); group and child positions from this list are what the dependency
     * rules below index into.
     */
    private ExpandableListView lv_power;
    private PowerSettingAdapter adapter_power;
    /**
     * Read once from the "isEdit" extra. When false, taps on operations never reach the server
     * (onItemClick checks it before updatePurview), and the same flag is forwarded to every screen
     * opened from here.
     */
    private boolean isEdit;
    private Context mContext;
    /**
     * Role taken from the "Role" extra. Its id goes into every request, and its roleType decides
     * which sections exist (lottery only for 1), which toggles are refused and which policy
     * entries may be opened.
     */
    private Role mRole;
    /**
     * Organization ID from the extras; it is sent with every request and forwarded to each screen
     * this one starts.
     */
    private String OrgId;
    /**
     * Full, never-filtered list built by buildModelList. searchPower and the text watcher refill
     * the adapter list from it, and its size is the yardstick for telling whether the shown list
     * has been narrowed by a search.
     */
    private ArrayList<Purview> list_model;
    private EditText et_search;
    /**
     * Pull-to-refresh container; onRefresh reloads without the loading dialog, and getPurview
     * stops the refresh indicator only for those loads (isShowLoading false).
     */
    private SwipeToLoadLayout mSwipeToLoadLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        setContentView(R.layout.activity_power_setting);
        mContext = this;
        // All three extras must be read before initViews runs, because it uses mRole for the
        // title, the adapter flags and the model list, and getPurview sends OrgId.
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        OrgId = getIntent().getStringExtra("OrgId");
        mRole = (Role) getIntent().getSerializableExtra("Role");
        // An empty OrgId or a missing Role shows the data-error toast and closes the screen, since
        // every request and the model list depend on both values.
        if (TextUtils.isEmpty(OrgId) || mRole == null) {
            ToastUtil.showToastResId(mContext, R.string.data_wrong, Toast.LENGTH_SHORT);
            finish();
        }
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Without edit rights the hint is shown once here; later toggles are then ignored
        // silently, because onItemClick only calls updatePurview when isEdit is true.
        if (!isEdit) {
            ToastUtil.showToastResId(mContext, R.string.power_hint_not_operation, Toast.LENGTH_SHORT);
        }
        // The title bar shows the role's name; title and rightButton are views provided by
        // BaseActivity.
        title.setText(mRole.getName());
        //判断右上角是否显示“用户”
        if (getIntent().getBooleanExtra("isRight", true)) {
            // getBooleanExtra defaults to true, so the label is set unless the caller passes
            // isRight false, which is what onClick does when it opens the user screen from here.
            rightButton.setText(getString(R.string.user));
        }
        mSwipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        lv_power = (ExpandableListView) findViewById(R.id.lv_power);
        adapter_power = new PowerSettingAdapter(mContext, this, mRole.getRoleType() == 1);
        et_search = (EditText) findViewById(R.id.et_search);
        // Pull-to-refresh and group taps both come back to this activity through onRefresh and
        // onGroupClick.
        mSwipeToLoadLayout.setOnRefreshListener(this);
        lv_power.setOnGroupClickListener(this);
        initSearch();
        // Removing the default group indicator leaves the arrow and expand visuals to the
        // adapter's own rows.
        lv_power.setGroupIndicator(null);
        adapter_power.roleType = mRole.getRoleType();
        // The adapter gets its own ArrayList holding the same Purview objects as list_model, so a
        // search can clear and refill mList while the objects that carry the loaded states stay
        // shared.
        adapter_power.mList = new ArrayList<>();
        adapter_power.mList.addAll(buildModelList());
        lv_power.setAdapter(adapter_power);
        // First load shows the blocking loading dialog; pull-to-refresh calls the same method with
        // false.
        getPurview(true);
    }

    private void initSearch() {
        // The magnifier icon is routed through this activity's onClick, which calls searchPower
        // just like the Enter key.
        findViewById(R.id.img_keySearch).setOnClickListener(this);
        et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-up of Enter triggers a search, so one press searches once;
                // returning true consumes it, while every other key returns false and reaches the
                // EditText normally.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    searchPower();
                    return true;
                }
                return false;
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
                // Clearing the box undoes a search. A shown list shorter than list_model is taken
                // as narrowed, e.g. 3 entries shown after a search against the full list, and is
                // then refilled from list_model.
                if (TextUtils.isEmpty(s.toString().trim()) && adapter_power.mList.size() < list_model.size()) {
                    adapter_power.mList.clear();
                    adapter_power.mList.addAll(list_model);
                    adapter_power.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 查询权限
     */
    private void searchPower() {
        // Trimmed first so that input made only of spaces counts as empty and takes the reset
        // branch.
        String powerName = et_search.getText().toString().trim();
        //判断是输入为空或者是空格
        if (!TextUtils.isEmpty(powerName)) {
            int index = 0;
            // The search compares whole display names with equals, so only an exact group name
            // matches; partial or differently cased text finds nothing.
            for (Purview purview : adapter_power.mList) {
                if (purview.getName().equals(powerName)) {
                    // Clearing the list that the for-each is walking is tolerated only because the
                    // loop returns right after, so the iterator never advances over the changed
                    // list.
                    adapter_power.mList.clear();
                    // The matched entry is taken from the shown list itself.
                    adapter_power.mList.add(purview);
                    // The matched entry's model ID is used as a parent ID: every entry in
                    // list_model whose parentId equals it is appended after it. Searching a
                    // section header shows the header followed by its sub-models; searching a
                    // sub-model shows it alone unless some entry names it as parent.
                    String parentId = purview.getModelId();
                    for (Purview mPurview : list_model) {
                        String childParentId = mPurview.getParentId();
                        if (!TextUtils.isEmpty(childParentId) && childParentId.equals(parentId)) {
                            adapter_power.mList.add(mPurview);
                        }
                    }
                    adapter_power.notifyDataSetChanged();
                    return;
                }
                index++;
            }
            // Reached only when no shown entry's name matches; the list is left exactly as it was
            // and the user is told to enter a valid name.
            ToastUtil.showToast_Short("请输入正确的权限名称", mContext);
        } else {
            // Empty input acts as a reset, by the same size rule as the text watcher.
            if (adapter_power.mList.size() < list_model.size()) {
                adapter_power.mList.clear();
                adapter_power.mList.addAll(list_model);
                adapter_power.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The base class sees the click first; this switch then handles only the right button and
        // the search icon.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rightButton://点击查看绑定用户列表
                // Forwards the editing flag, organization and role to the user screen, with
                // isRight false so that screen's right button label is not set if it reads the
                // same extra.
                startActivity(new Intent(this, ActivityPowerEditUser.class).putExtra("isEdit", isEdit)
                        .putExtra("OrgId", OrgId).putExtra("isRight", false).putExtra("Role", mRole));
                break;
            case R.id.img_keySearch://权限查询
                searchPower();
                break;
            default:
                break;
        }
    }

    /**
     * 模拟权限列表
     *
     * @return 权限列表
     */
    private List<Purview> buildModelList() {
        // Rebuilds list_model from scratch, so calling it after states are loaded would discard
        // them; initViews is its only caller. Headers carry an icon, no parent and isOperate
        // false; sub-models carry a parent and usually operations; standalone sections carry an
        // icon, no parent and their own operations.
        list_model = new ArrayList<>();
        //-----用户管理-------------------------------------------------------------------------------
        list_model.add(buildPurviewModel("04B14190-B527-14CC-20A2-157136525104", getString(R.string.power_explain_title_team), R.mipmap.icon_power_team, false, ""));
        //企业架构
        Purview teamFrameworkModel = buildPurviewModel("04B14190-B527-14CC-20A2-157136525105", getString(R.string.power_explain_title_team_framework), -1, true, "04B14190-B527-14CC-20A2-157136525104");
        // Children must stay in this order: getPurviewJSONArray and refreshStatus reach siblings
        // by fixed offsets, so the check operation at index 0 finds edit at +1 and ban/delete at
        // +2.
        teamFrameworkModel.setPurviews(new ArrayList<Purview>());
        // This operation is one of the two whose ID makes buildPurviewOper set purviewType 1.
        teamFrameworkModel.getPurviews().add(buildPurviewOper("04B14190-B527-14CC-20A2-157136525105", "02F76DC9-EB04-4933-A24E-1EF1201A1EBA", getString(R.string.check), true));
        teamFrameworkModel.getPurviews().add(buildPurviewOper("04B14190-B527-14CC-20A2-157136525105", "03ECC16F-5968-D7AB-566F-18263445BAF3", getString(R.string.edit), true));
        teamFrameworkModel.getPurviews().add(buildPurviewOper("04B14190-B527-14CC-20A2-157136525105", "04CCD6F8-2F07-4870-B6EC-7AE4F2922EA8", getString(R.string.ban_and_del), true));
        // The invite operation sits at index 3 and is not part of any dependency chain, so the +1
        // and +2 offsets from index 0 never reach it.
        teamFrameworkModel.getPurviews().add(buildPurviewOper("04B14190-B527-14CC-20A2-157136525105", "04CCD6F8-2F07-4870-B6EC-7AE4F2922EA9", getString(R.string.org_invited), false));
        // Its operation ID is the one onItemClick sends to the city multi-select screen and
        // onActivityResult updates ranges for, and buildPurviewOper marks it with purviewType -1
        // like the other operations.
        teamFrameworkModel.getPurviews().add(buildPurviewOper("04B14190-B527-14CC-20A2-157136525105", "04393FD9-E80A-4A5A-B649-03B51236CFAC", getString(R.string.approve_org_user), true));
        list_model.add(teamFrameworkModel);
        //企业推送
        Purview teamPushModel = buildPurviewModel("04B14190-B527-14CC-20A2-157136525106", getString(R.string.power_explain_title_team_push), -1, true, "04B14190-B527-14CC-20A2-157136525104");
        // Check then edit; the dependency code assumes edit sits at check+1 for this model.
        teamPushModel.setPurviews(new ArrayList<Purview>());
        teamPushModel.getPurviews().add(buildPurviewOper("04B14190-B527-14CC-20A2-157136525106", "0543DD20-8B53-4FC3-B49A-6021A76AC57C", getString(R.string.check), true));
        teamPushModel.getPurviews().add(buildPurviewOper("04B14190-B527-14CC-20A2-157136525106", "054EBAAA-6968-4A76-AB4E-8166305656B2", getString(R.string.edit), true));
        list_model.add(teamPushModel);
        //企业点名
        Purview teamRollCallModel = buildPurviewModel("04B14190-B527-14CC-20A2-157136525107", getString(R.string.power_explain_title_team_rollcall), -1, true, "04B14190-B527-14CC-20A2-157136525104");
        // Same two-operation layout as the push model, with the same check-then-edit offset rule
        // in the dependency code.
        teamRollCallModel.setPurviews(new ArrayList<Purview>());
        teamRollCallModel.getPurviews().add(buildPurviewOper("04B14190-B527-14CC-20A2-157136525107", "05685D06-C6EF-45E1-B686-55A868710D64", getString(R.string.check), true));
        teamRollCallModel.getPurviews().add(buildPurviewOper("04B14190-B527-14CC-20A2-157136525107", "05BD3A06-E0B9-4D8A-9E82-276513519D46", getString(R.string.edit), true));
        list_model.add(teamRollCallModel);
        //企业位置上报查看
        Purview teamLocationReportModel = buildPurviewModel("04B14190-B527-14CC-20A2-157136525108", getString(R.string.power_explain_title_team_locationreport), -1, true, "04B14190-B527-14CC-20A2-157136525104");
        // Models with a single operation have no branch in getPurviewJSONArray or refreshStatus,
        // so toggling them sends and flips only that one entry.
        teamLocationReportModel.setPurviews(new ArrayList<Purview>());
        teamLocationReportModel.getPurviews().add(buildPurviewOper("04B14190-B527-14CC-20A2-157136525108", "06FAB357-6422-4B67-B1C5-5720C391AD97", getString(R.string.check), true));
        list_model.add(teamLocationReportModel);
        //企业位置实时查看
        Purview teamLocationCurrentModel = buildPurviewModel("04B14190-B527-14CC-20A2-157136525109", getString(R.string.power_explain_title_team_locationcurrent), -1, true, "04B14190-B527-14CC-20A2-157136525104");
        teamLocationCurrentModel.setPurviews(new ArrayList<Purview>());
        teamLocationCurrentModel.getPurviews().add(buildPurviewOper("04B14190-B527-14CC-20A2-157136525109", "076A0A9D-F066-40B8-BBA0-800C2EBEEA8A", getString(R.string.check), true));
        list_model.add(teamLocationCurrentModel);
        //行程最近
        Purview teamTripRecentModel = buildPurviewModel("04B14190-B527-14CC-20A2-157136525110", getString(R.string.power_explain_title_team_triprecent), -1, true, "04B14190-B527-14CC-20A2-157136525104");
        teamTripRecentModel.setPurviews(new ArrayList<Purview>());
        teamTripRecentModel.getPurviews().add(buildPurviewOper("04B14190-B527-14CC-20A2-157136525110", "091DF3B4-D16E-49DB-8217-C86948D6DF70", getString(R.string.check), true));
        list_model.add(teamTripRecentModel);
        //信用
        Purview teamCriedModel = buildPurviewModel("04B14190-B527-14CC-20A2-157136525121", getString(R.string.credit), -1, true, "04B14190-B527-14CC-20A2-157136525104");
        // A single edit operation with no check partner, so no dependency rule applies to it.
        teamCriedModel.setPurviews(new ArrayList<Purview>());
        teamCriedModel.getPurviews().add(buildPurviewOper("04B14190-B527-14CC-20A2-157136525121", "0EBF9E4A-78FD-4783-8C13-D210E432FDEA", getString(R.string.edit), true));
        list_model.add(teamCriedModel);
        //活跃度
        Purview teamActiveModel = buildPurviewModel("04B14190-B527-14CC-20A2-157136525122", getString(R.string.active), -1, true, "04B14190-B527-14CC-20A2-157136525104");
        teamActiveModel.setPurviews(new ArrayList<Purview>());
        teamActiveModel.getPurviews().add(buildPurviewOper("04B14190-B527-14CC-20A2-157136525122", "0EBF9E4A-78FD-4783-8C13-D210E432FDEG", getString(R.string.edit), true));
        list_model.add(teamActiveModel);
        //聊天管理
        Purview chatManagerModel = buildPurviewModel("04B14190-B527-14CC-20A2-157136525124", getString(R.string.power_explain_title_chat_manger), -1, true, "04B14190-B527-14CC-20A2-157136525104");
        // Two independent operations: neither appears in the dependency branches, so each toggles
        // alone.
        chatManagerModel.setPurviews(new ArrayList<Purview>());
        chatManagerModel.getPurviews().add(buildPurviewOper("04B14190-B527-14CC-20A2-157136525124", "0EBF9E4A-78FD-4783-8C13-D210E432FDEI", getString(R.string.edit), true));
        chatManagerModel.getPurviews().add(buildPurviewOper("04B14190-B527-14CC-20A2-157136525124", "0EBF9E4A-78FD-4783-8C13-D210E432FDEJ", getString(R.string.power_user_check_detail_oper), true));
        list_model.add(chatManagerModel);
        //-----报表管理-------------------------------------------------------------------------------
        list_model.add(buildPurviewModel("04B14190-B527-14CC-20A2-157136525114", getString(R.string.power_explain_title_report_manage), R.mipmap.icon_power_report_manage, false, ""));
        //报表设置
        Purview reportSetModel = buildPurviewModel("04B14190-B527-14CC-20A2-157136525115", getString(R.string.power_explain_title_report_manage_set), -1, true, "04B14190-B527-14CC-20A2-157136525114");
        // Check at index 0 and edit at index 1; the branch for this model ID in the dependency
        // code expects exactly that order.
        reportSetModel.setPurviews(new ArrayList<Purview>());
        reportSetModel.getPurviews().add(buildPurviewOper("04B14190-B527-14CC-20A2-157136525115", "0DA11E9C-02A3-4A86-A034-EDDBCE018EC8", getString(R.string.check), false));
        reportSetModel.getPurviews().add(buildPurviewOper("04B14190-B527-14CC-20A2-157136525115", "0DA2C7B3-071B-4CCC-93FB-E59EBDD7370E", getString(R.string.edit), false));
        list_model.add(reportSetModel);
        //报表统计
        Purview reportStatisticsModel = buildPurviewModel("04B14190-B527-14CC-20A2-157136525116", getString(R.string.power_explain_title_report_manage_statistics), -1, true, "04B14190-B527-14CC-20A2-157136525114");
        reportStatisticsModel.setPurviews(new ArrayList<Purview>());
        reportStatisticsModel.getPurviews().add(buildPurviewOper("04B14190-B527-14CC-20A2-157136525116", "0E112F28-347D-4538-BCD1-217B562EEA2C", getString(R.string.check), false));
        list_model.add(reportStatisticsModel);
        //-----请假管理-------------------------------------------------------------------------------
        list_model.add(buildPurviewModel("04B14190-B527-14CC-20A2-157136525125", getString(R.string.ask_for_leave), R.mipmap.icon_power_leave, false, ""));
        // Policy entry: isOperate false, a parent and no operations. onGroupClick opens it through
        // getOrgApprovalSetList, and setPurviewsStatus loads its values from a server entry with
        // this model ID and no operation ID.
        list_model.add(buildPurviewModel("04B14190-B527-14CC-20A2-157136525126", getString(R.string.leave_approval_policy), -1, false, "04B14190-B527-14CC-20A2-157136525125"));
        // This model reuses the policy entry's model ID but is built with isOperate true, so
        // onGroupClick treats it as a normal expandable group.
        Purview leaveStatisticsModel = buildPurviewModel("04B14190-B527-14CC-20A2-157136525126", getString(R.string.leave_statistics), -1, true, "04B14190-B527-14CC-20A2-157136525125");
        leaveStatisticsModel.setPurviews(new ArrayList<Purview>());
        // Here the operation ID is the same string as the model ID; setPurviewsStatus still
        // matches it on the pair of both.
        leaveStatisticsModel.getPurviews().add(buildPurviewOper("04B14190-B527-14CC-20A2-157136525126", "04B14190-B527-14CC-20A2-157136525126", getString(R.string.check), true));
        list_model.add(leaveStatisticsModel);
        //-----差旅管理-------------------------------------------------------------------------------
        list_model.add(buildPurviewModel("04B14190-B527-14CC-20A2-157136525100", getString(R.string.power_explain_title_hotel), R.mipmap.icon_power_travel_hotel, false, ""));
        //酒店政策
        list_model.add(buildPurviewModel("04B14190-B527-14CC-20A2-157136525101", getString(R.string.power_explain_title_hotel_policy), -1, false, "04B14190-B527-14CC-20A2-157136525100"));
        //订酒店
        Purview hotelReserveModel = buildPurviewModel("04B14190-B527-14CC-20A2-157136525103", getString(R.string.power_explain_title_hotel_reserve), -1, true, "04B14190-B527-14CC-20A2-157136525100");
        hotelReserveModel.setPurviews(new ArrayList<Purview>());
        // Check at index 0 and approval at index 1; approval depends on check by the +1/-1 offsets
        // in the dependency code.
        hotelReserveModel.getPurviews().add(buildPurviewOper("04B14190-B527-14CC-20A2-157136525103", "01C62B2B-4F0D-4E26-BF02-FEC3BFBA980F", getString(R.string.check), true));
        hotelReserveModel.getPurviews().add(buildPurviewOper("04B14190-B527-14CC-20A2-157136525103", "01CBDBB7-5632-4259-A716-0E2FC46F6FDB", getString(R.string.approval), true));
        list_model.add(hotelReserveModel);
        //订机票
        Purview ticketReserveModel = buildPurviewModel("04B14190-B527-14CC-20A2-157136525102", getString(R.string.power_explain_title_hotel_ticketreserve), -1, true, "04B14190-B527-14CC-20A2-157136525100");
        ticketReserveModel.setPurviews(new ArrayList<Purview>());
        ticketReserveModel.getPurviews().add(buildPurviewOper("04B14190-B527-14CC-20A2-157136525102", "0139EC4C-8C4F-4B35-A9F2-288C576E80BA", getString(R.string.check), true));
        ticketReserveModel.getPurviews().add(buildPurviewOper("04B14190-B527-14CC-20A2-157136525102", "013E1E44-97C2-4618-88FC-EC94DBA51FDE", getString(R.string.approval), true));
        list_model.add(ticketReserveModel);
        //-----支付管理-------------------------------------------------------------------------------
        list_model.add(buildPurviewModel("04B14190-B527-14CC-20A2-157136525114", getString(R.string.power_explain_title_pay), R.mipmap.icon_power_pay, false, ""));
        //账户余额
        Purview payBalanceModel = buildPurviewModel("04B14190-B527-14CC-20A2-157136525115", getString(R.string.power_explain_title_pay_balance), -1, true, "04B14190-B527-14CC-20A2-157136525114");
        // Built with the same model and operation IDs as the report-settings entry, so the
        // dependency branch for that ID serves both; only the second label differs.
        payBalanceModel.setPurviews(new ArrayList<Purview>());
        payBalanceModel.getPurviews().add(buildPurviewOper("04B14190-B527-14CC-20A2-157136525115", "0DA11E9C-02A3-4A86-A034-EDDBCE018EC8", getString(R.string.check), false));
        payBalanceModel.getPurviews().add(buildPurviewOper("04B14190-B527-14CC-20A2-157136525115", "0DA2C7B3-071B-4CCC-93FB-E59EBDD7370E", getString(R.string.use_and_debar_travel), false));
        list_model.add(payBalanceModel);
        //积分管理
        Purview payIntegralModel = buildPurviewModel("04B14190-B527-14CC-20A2-157136525116", getString(R.string.power_explain_title_pay_integral), -1, true, "04B14190-B527-14CC-20A2-157136525114");
        // Shares IDs with the report-statistics entry, except that this one also has a second
        // operation that the -1 rule for the same model ID applies to.
        payIntegralModel.setPurviews(new ArrayList<Purview>());
        payIntegralModel.getPurviews().add(buildPurviewOper("04B14190-B527-14CC-20A2-157136525116", "0E112F28-347D-4538-BCD1-217B562EEA2C", getString(R.string.check), false));
        payIntegralModel.getPurviews().add(buildPurviewOper("04B14190-B527-14CC-20A2-157136525116", "0E66A303-BD68-429B-987D-EC567937AC5A", getString(R.string.use_and_debar_travel), false));
        list_model.add(payIntegralModel);
        //-----订单中心-------------------------------------------------------------------------------
        Purview orderCenterModel = buildPurviewModel("04B14190-B527-14CC-20A2-157136525119", getString(R.string.order_center), R.mipmap.icon_power_order_center, true, "");
        orderCenterModel.setPurviews(new ArrayList<Purview>());
        orderCenterModel.getPurviews().add(buildPurviewOper("04B14190-B527-14CC-20A2-157136525119", "0EBF9E4A-78FD-4783-8C13-D210E432FDEC", getString(R.string.power_setting_check_order), true));
        list_model.add(orderCenterModel);
        //-----客户名片-------------------------------------------------------------------------------
        Purview orgCardModel = buildPurviewModel("04B14190-B527-14CC-20A2-157136525111", getString(R.string.power_explain_title_orgcard), R.mipmap.icon_power_org_card, true, "");
        orgCardModel.setPurviews(new ArrayList<Purview>());
        // Single edit operation, so toggling it sends only this entry.
        orgCardModel.getPurviews().add(buildPurviewOper("04B14190-B527-14CC-20A2-157136525111", "0C7A4E61-3AD1-4839-82FB-FD613BE4980B", getString(R.string.edit), false));
        list_model.add(orgCardModel);
        //-----发布中心-------------------------------------------------------------------------------
        Purview releaseCenterModel = buildPurviewModel("04B14190-B527-14CC-20A2-157136525112", getString(R.string.power_explain_title_publish), R.mipmap.icon_power_release_center, true, "");
        releaseCenterModel.setPurviews(new ArrayList<Purview>());
        // Check then edit, with the same offset rule as the other two-operation models.
        releaseCenterModel.getPurviews().add(buildPurviewOper("04B14190-B527-14CC-20A2-157136525112", "0C7C2422-C45F-49F3-9E1F-DF601673FD8B", getString(R.string.check), false));
        releaseCenterModel.getPurviews().add(buildPurviewOper("04B14190-B527-14CC-20A2-157136525112", "0C878EA6-754C-4B6A-BC19-4359BBAFBA64", getString(R.string.edit), false));
        list_model.add(releaseCenterModel);
        //-----云地图-------------------------------------------------------------------------------
        Purview businesserMapModel = buildPurviewModel("04B14190-B527-14CC-20A2-157136525113", getString(R.string.power_explain_title_map), R.mipmap.icon_power_map, true, "");
        businesserMapModel.setPurviews(new ArrayList<Purview>());
        // Three ordered operations: check at 0, manage at 1, salesman at 2; the dependency code
        // reaches them by these offsets.
        businesserMapModel.getPurviews().add(buildPurviewOper("04B14190-B527-14CC-20A2-157136525113", "0D935206-50D0-45C7-9F4D-8E67502CB8F3", getString(R.string.check), false));
        businesserMapModel.getPurviews().add(buildPurviewOper("04B14190-B527-14CC-20A2-157136525113", "0D9C246D-5218-4C6E-B341-91EF715251FE", getString(R.string.manage), false));
        businesserMapModel.getPurviews().add(buildPurviewOper("04B14190-B527-14CC-20A2-157136525113", "04CCD6F8-2F07-4870-B6EC-7AE4F2922EAA", getString(R.string.salesman), false));
        list_model.add(businesserMapModel);
        //-----权限设置-------------------------------------------------------------------------------
        Purview powerManagerModel = buildPurviewModel("04B14190-B527-14CC-20A2-157136525117", getString(R.string.power_explain_title_manage), R.mipmap.icon_power_manage, true, "");
        // Check then edit; onItemClick refuses taps on this edit operation outright, so only the
        // check side is toggled from this screen.
        powerManagerModel.setPurviews(new ArrayList<Purview>());
        powerManagerModel.getPurviews().add(buildPurviewOper("04B14190-B527-14CC-20A2-157136525117", "0EA9353C-A9CC-44E9-9E14-485196CC26D8", getString(R.string.check), false));
        powerManagerModel.getPurviews().add(buildPurviewOper("04B14190-B527-14CC-20A2-157136525117", "0EBF9E4A-78FD-4783-8C13-D210E432FDEF", getString(R.string.edit), false));
        list_model.add(powerManagerModel);
        // The lottery section exists only for roleType 1, so every group built after it sits one
        // position later for that role type.
        if (mRole.getRoleType() == 1) {
            //-----抽奖管理-------------------------------------------------------------------------------
            Purview lotteryManagerModel = buildPurviewModel("04B14190-B527-14CC-20A2-157136525118", getString(R.string.company_lottery), R.mipmap.icon_power_lottery, true, "");
            lotteryManagerModel.setPurviews(new ArrayList<Purview>());
            lotteryManagerModel.getPurviews().add(buildPurviewOper("04B14190-B527-14CC-20A2-157136525118", "0EBF9E4A-78FD-4783-8C13-D210E432FDED", getString(R.string.edit), false));
            list_model.add(lotteryManagerModel);
        }
        //-----客户-------------------------------------------------------------------------------
        Purview lotteryManagerModel = buildPurviewModel("04B14190-B527-14CC-20A2-157136525120", getString(R.string.company_customer), R.mipmap.img_power_customer, true, "");
        lotteryManagerModel.setPurviews(new ArrayList<Purview>());
        // Its operation ID is the second one that gets purviewType 1 in buildPurviewOper.
        lotteryManagerModel.getPurviews().add(buildPurviewOper("04B14190-B527-14CC-20A2-157136525120", "0EBF9E4A-78FD-4783-8C13-D210E432FDEB", getString(R.string.check), true));
        list_model.add(lotteryManagerModel);
        //-----加班考勤管理------------------------------------------------------------------------
        Purview overtimeAttendanceModel = buildPurviewModel("0DCEC395-F3C3-417A-83A0-DAFE810ACED1", getString(R.string.overtime_attendance_manage), R.mipmap.icon_power_overtime_attendance_manage, true, "");
        overtimeAttendanceModel.setPurviews(new ArrayList<Purview>());
        // Single check operation, no dependency branch.
        overtimeAttendanceModel.getPurviews().add(buildPurviewOper("0DCEC395-F3C3-417A-83A0-DAFE810ACED1", "77BEBFD1-C483-4FB3-9B7C-24C8E4097CDF", getString(R.string.check), true));
        list_model.add(overtimeAttendanceModel);
        //-----企业商城----------------------------------------------------------------------------
        Purview companyShopModel = buildPurviewModel("01EF141A-76F0-41BA-A57D-18390180B95E", getString(R.string.company_shop), R.mipmap.icon_power_overtime_attendance_manage, true, "");
        companyShopModel.setPurviews(new ArrayList<Purview>());
        // Two operations that appear in no dependency branch, so each toggles alone.
        companyShopModel.getPurviews().add(buildPurviewOper("01EF141A-76F0-41BA-A57D-18390180B95E", "7448D70A-1D71-429F-9C01-248A6C15BCE8", getString(R.string.edit_service), true));
        companyShopModel.getPurviews().add(buildPurviewOper("01EF141A-76F0-41BA-A57D-18390180B95E", "A50884A5-BF8D-49C8-837F-658E62B615A4", getString(R.string.edit_publisher), true));
        list_model.add(companyShopModel);

        // Returns the field itself; initViews copies its references into the adapter's own list
        // with addAll.
        return list_model;
    }

    /**
     * 构建权限bean
     *
     * @param modelId    模块ID
     * @param name       名称
     * @param icon       图标
     * @param isOperate  是否是操作
     * @param parentId   父ID
     * @return 新的权限对象
     */
    private Purview buildPurviewModel(String modelId, String name, int icon, boolean isOperate, String parentId) {
        Purview bean = new Purview();
        bean.setModelId(modelId);
        bean.setName(name);
        bean.setIsOperate(isOperate);
        // Callers pass -1 for sub-models, so only positive resource IDs are stored and rows
        // without one get no picture.
        if (icon > 0) {
            bean.setPicUrl(icon);
        }
        // An empty parentId leaves the field unset, which is how headers and standalone sections
        // are told apart elsewhere through TextUtils.isEmpty(getParentId()).
        if (!TextUtils.isEmpty(parentId)) {
            bean.setParentId(parentId);
        }
        return bean;
    }

    /**
     * 构建权限操作bean
     *
     * @param modelId   模块ID
     * @param operId    模块操作Id
     * @param name      操作名称
     * @param isOperate 是不是操作
     * @return 新的权限对象
     */
    private Purview buildPurviewOper(String modelId, String operId, String name, boolean isOperate) {
        Purview bean = new Purview();
        // Each operation stores both its model ID and its own ID; setPurviewsStatus matches server
        // entries on that pair and getPurviewObject sends the same pair back.
        bean.setModelId(modelId);
        bean.setOperId(operId);
        bean.setName(name);
        bean.setIsOperate(isOperate);
        // Only two operation IDs get purviewType 1, every other operation gets -1.
        bean.setPurviewType(operId.equals("02F76DC9-EB04-4933-A24E-1EF1201A1EBA") || operId.equals("0EBF9E4A-78FD-4783-8C13-D210E432FDEB") ? 1 : -1); //是否显示可见范围设置按钮
        return bean;
    }


    @Override
    public void onRefresh() {
        // A pull refresh reloads without the dialog; getPurview then stops the refresh indicator
        // in both its success and error paths.
        getPurview(false);
    }

    @Override
    public void onItemClick(int groupPosition, int chilePosition, int type) {
        // chilePosition -1 means a group row was the target, as onGroupClick passes; otherwise the
        // adapter's child at that position is used. type chooses the action: 0 explanation, 1
        // range picker, 2 policy list, 3 toggle.
        Purview childModle;
        if (chilePosition != -1) {
            childModle = adapter_power.getChild(groupPosition, chilePosition);
        } else {
            childModle = adapter_power.getGroup(groupPosition);
        }
        switch (type) {
            case 0://.............点击Item，查看详情
                // The group position itself is passed as the "type" extra, so what the explanation
                // screen shows depends on the group order built in buildModelList.
                startActivity(new Intent(this, ActivityPowerExplain.class).putExtra("type", groupPosition));
                break;
            case 1://.............点击箭头，查看详情
                //城市多选
                if ("04393FD9-E80A-4A5A-B649-03B51236CFAC".equals(childModle.getOperId())) {
                    Intent intent = new Intent(this, ActivityPowerCtiyMultiSelect.class);
                    intent.putExtra("isEdit", isEdit);
                    intent.putExtra("Role", mRole);
                    intent.putExtra("OrgId", OrgId);
                    intent.putExtra("Purview", childModle);
                    startActivityForResult(intent, 0);
                } else {
                    Intent intent = new Intent(this, ActivityPowerSettingChooseUint.class);
                    intent.putExtra("isEdit", isEdit);
                    intent.putExtra("Role", mRole);
                    intent.putExtra("OrgId", OrgId);
                    intent.putExtra("Purview", childModle);
                    // The full shown list is attached only for roleType 4 or roles with an empty
                    // relation ID; when the chooser returns a non-empty list, onActivityResult
                    // swaps it in as the adapter's list.
                    if (mRole.getRoleType() == 4 || TextUtils.isEmpty(mRole.getRelationId())) {
                        intent.putExtra("Purviews", (ArrayList<Purview>) adapter_power.mList);
                    }
                    startActivityForResult(intent, 0);
                }
                break;
            case 2://.............选择政策
                //--------------------------------------------------------判断点击目标____________________________________________________________
                if (childModle.getModelId().equals("04B14190-B527-14CC-20A2-157136525101")) {
                    GetEpPolicy(groupPosition, childModle);//酒店政策
                    return;
                } else if (childModle.getModelId().equals("04B14190-B527-14CC-20A2-157136525126")) {
                    getOrgApprovalSetList(groupPosition, childModle);//请假审批政策
                    return;
                }
                break;
            case 3://.............点击功能
                //权限设置的编辑操作不可修改
                if (childModle.getModelId().equals("04B14190-B527-14CC-20A2-157136525117") && childModle.getOperId().equals("0EBF9E4A-78FD-4783-8C13-D210E432FDEF")) {
                    ToastUtil.showToastResId(mContext, R.string.power_hint_not_operation, Toast.LENGTH_SHORT);
                    return;
                } else if (mRole.getRoleType() == 1) {
                    ToastUtil.showToastResId(mContext, R.string.power_setting_manager_hint, Toast.LENGTH_SHORT);
                    return;
                }
                // Without edit rights the tap does nothing here; the hint was already shown once
                // in initViews.
                if (isEdit) {
                    updatePurview(childModle, groupPosition, chilePosition);
                }
                break;
            default:
                break;
        }
    }


    /**
     * 获取差旅政策
     */
    private void GetEpPolicy(final int groupPosition, final Purview purview) {
        // Request body for the hotel policy list: a search type and the organization ID, posted as
        // JSON.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("SearchType", "0");
            jsonObject.put("OrgId", OrgId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The loading dialog is dismissed in both the error and response callbacks before anything
        // else happens.
        ShowLoading(getResources().getString(R.string.loading));
        OkHttpUtils.postString().url(APIConstant.RENSAREL_HOST + "api/App/EpPolicy/GetEpPolicy").
                mediaType(MediaType.parse(getString(R.string.media_type))).content(jsonObject.toString()).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // Callbacks can arrive after the screen has started closing; the
                        // isFinishing guard makes them do nothing then, in every network method
                        // here.
                        if (!isFinishing()) {
                            dismissDialog();
                            ToastUtil.showToastResId(mContext, R.string.http_failure, Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        if (!isFinishing()) {
                            Logger.e("权限设置界面", "ActivityPowerSetting--GetEpPolicy-->" + response);
                            dismissDialog();
                            ResponseUtil.dealResponse(response, new DealCallBacks() {
                                @Override
                                public void onSuccess(String items, int total) {
                                    ArrayList<EpPolicy> list_EpPolicy = GsonHelper.getGson().fromJson(items, new TypeToken<List<EpPolicy>>() {
                                    }.getType());
                                    if (list_EpPolicy != null && !list_EpPolicy.isEmpty()) {
                                        //设置选择状态
                                        if (purview.getValues() != null && !purview.getValues().isEmpty()) {
                                            for (String id : purview.getValues()) {
                                                for (EpPolicy epPolicy : list_EpPolicy) {
                                                    if (epPolicy.getPolicyId().equals(id)) {
                                                        epPolicy.setSelect(true);
                                                    }
                                                }
                                            }
                                        }
                                        Intent intent = new Intent(ActivityPowerSetting.this, ActivityPowerSettingChoosePolicy.class);
                                        intent.putExtra("Purview", purview);
                                        // The policy list travels as a JSON string, and type 0
                                        // tells the picker it holds hotel policies.
                                        intent.putExtra("values", GsonHelper.getGson().toJson(list_EpPolicy));
                                        intent.putExtra("Role", mRole);
                                        intent.putExtra("OrgId", OrgId);
                                        intent.putExtra("isEdit", isEdit);
                                        intent.putExtra("type", 0);
                                        // The group position doubles as the request code, so
                                        // onActivityResult knows which entry receives the returned
                                        // values.
                                        startActivityForResult(intent, groupPosition);
                                    } else {
                                        // An empty policy list shows a hint instead of opening the
                                        // picker.
                                        ToastUtil.showToastResId(mContext, R.string.power_setting_no_policy_hint, Toast.LENGTH_SHORT);
                                    }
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

    /**
     * 获取请假审批政策
     */
    private void getOrgApprovalSetList(final int groupPosition, final Purview purview) {
        // Same flow as GetEpPolicy, but fetched with GET and an orgId query parameter; selection
        // is matched on getId and the picker gets type 1.
        ShowLoading(R.string.please_waitting);
        OkHttpUtils.get().url(APIConstant.GetOrgApprovalSetList).addParams("orgId", OrgId).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                if (!isFinishing()) {
                    dismissDialog();
                    ToastUtil.showToast(R.string.http_failure);
                }
            }

            @Override
            public void onResponse(String response) {
                if (!isFinishing()) {
                    dismissDialog();
                    ResponseUtil.dealResponse(response, new DealCallBacks() {
                        @Override
                        public void onSuccess(String items, int total) {
                            ArrayList<OrgApprovalSet> list = GsonHelper.getGson().fromJson(items,
                                    new TypeToken<List<OrgApprovalSet>>() {
                                    }.getType());
                            // When isEmpty reports the list empty, the no-policy hint replaces the
                            // picker.
                            if (!isEmpty(list)) {
                                //设置选择状态
                                if (purview.getValues() != null && !purview.getValues().isEmpty()) {
                                    for (String id : purview.getValues()) {
                                        for (OrgApprovalSet orgApprovalSet : list) {
                                            if (orgApprovalSet.getId().equals(id)) {
                                                orgApprovalSet.setSelect(true);
                                            }
                                        }
                                    }
                                }
                                Intent intent = new Intent(getActivity(), ActivityPowerSettingChoosePolicy.class);
                                intent.putExtra("Purview", purview);
                                intent.putExtra("values", GsonHelper.getGson().toJson(list));
                                intent.putExtra("Role", mRole);
                                intent.putExtra("OrgId", OrgId);
                                intent.putExtra("isEdit", isEdit);
                                intent.putExtra("type", 1);
                                // As with hotel policies, the group position is the request code
                                // that onActivityResult writes the values back to.
                                startActivityForResult(intent, groupPosition);
                            } else {
                                ToastUtil.showToast(R.string.no_leave_approval_policy);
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results change anything; a picker closed any other way leaves the list as
        // it was.
        if (resultCode == RESULT_OK) {
            // Request code 0 comes from the two range pickers of onItemClick type 1; any other
            // code is the group position of a policy picker.
            if (requestCode == 0) {
                //从ActivityPowerSettingChooseUint或ActivityPowerCtiyMultiSelect页面返回
                ArrayList<Purview> list = (ArrayList<Purview>) data.getSerializableExtra("Purviews");
                // A non-empty returned list replaces the adapter's list outright, so all groups
                // and their states come from the returned objects from then on.
                if (list != null && !list.isEmpty()) {
                    adapter_power.mList = list;
                    adapter_power.notifyDataSetChanged();
                } else {
                    // Without a list, a single Purview carrying ranges is expected; a missing
                    // Purview or one without ranges changes nothing.
                    Purview purview = (Purview) data.getSerializableExtra("Purview");
                    if (purview != null && purview.getRanges() != null) {
                        // The approve-org-user operation is found by its operation ID in the
                        // shown list.
                        for (Purview model : adapter_power.mList) {
                            if (!isEmpty(model.getPurviews())) {
                                for (Purview oper : model.getPurviews()) {
                                    if ("04393FD9-E80A-4A5A-B649-03B51236CFAC".equals(oper.getOperId())) {
                                        oper.setRanges(purview.getRanges()); //设置审批企业用户权限的范围
                                    }
                                }
                            }
                        }
                        // One refresh after the loop covers every operation whose ranges were
                        // replaced.
                        adapter_power.notifyDataSetChanged();
                    }
                }
            } else {
                //从政策选择页面返回(差旅政策和请假审批政策)
                //设置选中项
                String values = data.getStringExtra("values");
                // The values extra is a JSON array of IDs; it replaces the saved values of the
                // group at index requestCode, which getPurviewObject sends on that entry's next
                // update.
                if (!TextUtils.isEmpty(values)) {
                    List<String> listValue = GsonHelper.getGson().fromJson(values, new TypeToken<List<String>>() {
                    }.getType());
                    adapter_power.mList.get(requestCode).setValues(listValue);
                    adapter_power.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * 更新权限信息
     *
     * @param childModle  实体类
     * @param groupPosion GroupPosion
     * @param chilePosion ChilePosion
     */
    private void updatePurview(final Purview childModle, final int groupPosion, final int chilePosion) {
        // The body lists the clicked operation and its dependents as requested new states; nothing
        // local changes until the server confirms.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("RoleId", mRole.getId());
            jsonObject.put("Purviews", getPurviewJSONArray(childModle, groupPosion, chilePosion));
            jsonObject.put("OrgId", OrgId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ShowLoading(getString(R.string.please_waitting));
        OkHttpUtils.postString().url(APIConstant.UpdatePurview)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString()).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // On a network error the local flags stay untouched, so the list keeps
                        // showing the state before the tap.
                        if (!isFinishing()) {
                            ToastUtil.showToast_Short(getString(R.string.http_failure), mContext);
                            dismissDialog();
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        if (!isFinishing()) {
                            Logger.e("权限设置界面", "ActivityPowerSetting--updatePurview-->" + response);
                            dismissDialog();
                            // The update response carries no items; success flips the local flags
                            // through refreshStatus with the same positions that built the
                            // request.
                            ResponseUtil.dealResponseNoItems(response, new DealCallBacks() {
                                @Override
                                public void onSuccess(String items, int total) {
                                    //更新成功，刷新状态
                                    refreshStatus(childModle, groupPosion, chilePosion);
                                }

                                @Override
                                public void onFailure(int error, String msg) {
                                    // A rejected update only shows the server's message; the shown
                                    // state is left as it was.
                                    ToastUtil.showToastMessageString(ActivityPowerSetting.this, msg, Toast.LENGTH_SHORT);
                                }
                            });
                        }
                    }
                });
    }

    /**
     * isShowLoading is true for the first load and for loadList, using the blocking dialog, and
     * false for pull refresh, where the swipe indicator must be stopped instead.
     */
    private void getPurview(final boolean isShowLoading) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("RoleId", mRole.getId());
            jsonObject.put("OrgId", OrgId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("jsonObject", "getPurview-->" + jsonObject.toString());
        if (isShowLoading) {
            ShowLoading(getString(R.string.please_waitting));
        }
        OkHttpUtils.postString().url(APIConstant.GetPurview).
                mediaType(MediaType.parse(getString(R.string.media_type))).content(jsonObject.toString()).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        if (!isFinishing()) {
                            dismissDialog();
                            // Only loads started by a pull refresh stop the indicator, in the
                            // error path here and in the response path below.
                            if (!isShowLoading) {
                                mSwipeToLoadLayout.stopRefresh();
                            }
                            ToastUtil.showToast(R.string.http_failure);
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        if (!isFinishing()) {
                            Logger.e("权限设置界面", "ActivityPowerSetting--getPurview-->" + response);
                            dismissDialog();
                            if (!isShowLoading) {
                                mSwipeToLoadLayout.stopRefresh();
                            }
                            ResponseUtil.dealResponse(response, new DealCallBacks() {
                                @Override
                                public void onSuccess(String items, int total) {
                                    UserPurview purviews = GsonHelper.getGson().fromJson(items, new TypeToken<UserPurview>() {
                                    }.getType());
                                    // An answer with no permission entries counts as failure: the
                                    // error toast appears and an empty view is laid over the
                                    // list's parent container.
                                    if (purviews != null && purviews.getPurviews() != null && !purviews.getPurviews().isEmpty()) {
                                        setPurviewsStatus(purviews.getPurviews());
                                    } else {
                                        ToastUtil.showToast(R.string.http_failure);
                                        setEmptyView(lv_power, "0", (ViewGroup) mSwipeToLoadLayout.getParent());
                                    }
                                }

                                @Override
                                public void onFailure(int error, String msg) {
                                    ToastUtil.showToastMessageString(ActivityPowerSetting.this, msg, Toast.LENGTH_SHORT);
                                }
                            });
                        }
                    }
                });
    }

    @Override
    protected void loadList() {
        super.loadList();
        // The empty view is removed before reloading so a successful answer shows the list again.
        removeEmptyView(lv_power);
        getPurview(true);
    }

    /**
     * 根据后台返回的内容，设置全部权限的状态
     *
     * @param purviews 后台返回的权限
     */
    private void setPurviewsStatus(List<Purview> purviews) {
        // Server state is copied onto the built entries by identity, not by position, so the order
        // of the server list does not matter, and entries the server omits keep their current
        // state.
        if (!isEmpty(adapter_power.mList)) {
            //for-each方法中不能使用Remove删除元素
            for (Purview model : adapter_power.mList) {
                if (!isEmpty(model.getPurviews())) {
                    for (Purview oper : model.getPurviews()) {
                        if (!isEmpty(purviews)) {
                            Iterator<Purview> iterator = purviews.iterator();
                            while (iterator.hasNext()) {
                                Purview purview = iterator.next();
                                // An operation matches on both operation ID and model ID; a server
                                // entry without an operation ID never matches here.
                                if (!TextUtils.isEmpty(purview.getOperId()) && purview.getOperId().equals(oper.getOperId()) && purview.getModelId().equals(oper.getModelId())) {
                                    oper.setHasPurview(purview.isHasPurview());
                                    oper.setValues(purview.getValues());
                                    oper.setRanges(purview.getRanges());
                                    // Each matched server entry is removed through the iterator,
                                    // so later operations scan a shorter list and one server entry
                                    // is applied to at most one local entry.
                                    iterator.remove();
                                }
                            }
                        }
                    }
                } else if (!TextUtils.isEmpty(model.getParentId()) && !model.isOperate() && !purviews.isEmpty()) {
                    Iterator<Purview> iterator = purviews.iterator();
                    while (iterator.hasNext()) {
                        Purview purview = iterator.next();
                        // E.g. a server entry with the hotel policy model ID, no operation ID and
                        // values [x] sets the hotel policy entry's values to [x].
                        if (purview.getModelId().equals(model.getModelId()) && TextUtils.isEmpty(purview.getOperId())) {
                            model.setHasPurview(purview.isHasPurview());
                            model.setValues(purview.getValues());
                            model.setRanges(purview.getRanges());
                            iterator.remove();
                        }
                    }
                }
            }
            // One refresh after all entries are updated redraws the whole list once.
            adapter_power.notifyDataSetChanged();
        }
    }

    /**
     * 获取权限JsonArray
     *
     * @param childModle    Purview实体类
     * @param groupPosition GroupPosition
     * @param chilePosition ChilePosition
     * @return 要保存的权限
     */
    private JSONArray getPurviewJSONArray(Purview childModle, int groupPosition, int chilePosition) {
        // The clicked entry always goes first; dependents follow only when their current state
        // breaks the rule after the tap. getPurviewObject negates each flag, so every object
        // carries its state after the toggle.
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(getPurviewObject(childModle));
        // Three-step chain in this model: edit needs check, ban/delete needs edit and check, and
        // turning a lower step off also turns off the ones above it.
        if (childModle.getModelId().equals("04B14190-B527-14CC-20A2-157136525105")) {
            if (childModle.getOperId().equals("02F76DC9-EB04-4933-A24E-1EF1201A1EBA")) {
                // Turning check off (it is on now) also sends edit and ban/delete as off, but only
                // those that are currently on. E.g. check, edit and ban/delete all on, tap check
                // gives [check:false, edit:false, ban/delete:false].
                if (childModle.isHasPurview()) {
                    Purview edPurview = adapter_power.getChild(groupPosition, chilePosition + 1);
                    if (edPurview.isHasPurview()) {
                        jsonArray.put(getPurviewObject(edPurview));
                    }
                    Purview banDelPurview = adapter_power.getChild(groupPosition, chilePosition + 2);
                    if (banDelPurview.isHasPurview()) {
                        jsonArray.put(getPurviewObject(banDelPurview));
                    }
                }
            } else if (childModle.getOperId().equals("03ECC16F-5968-D7AB-566F-18263445BAF3")) {//编辑架构
                if (childModle.isHasPurview()) {
                    Purview banDelPurview = adapter_power.getChild(groupPosition, chilePosition + 1);
                    if (banDelPurview.isHasPurview()) {
                        jsonArray.put(getPurviewObject(banDelPurview));
                    }
                } else {
                    // Turning edit on (it is off now) sends check as on when check is off.
                    Purview checkPurview = adapter_power.getChild(groupPosition, chilePosition - 1);
                    if (!checkPurview.isHasPurview()) {
                        jsonArray.put(getPurviewObject(checkPurview));
                    }
                }
            } else if (childModle.getOperId().equals("04CCD6F8-2F07-4870-B6EC-7AE4F2922EA8")) {//禁用删除
                // Ban/delete adds edit and check as on whenever they are off, whichever way it is
                // toggled; when turning it off both are normally on already, so nothing is added.
                Purview edPurview = adapter_power.getChild(groupPosition, chilePosition - 1);
                if (!edPurview.isHasPurview()) {
                    jsonArray.put(getPurviewObject(edPurview));
                }
                Purview checkPurview = adapter_power.getChild(groupPosition, chilePosition - 2);
                if (!checkPurview.isHasPurview()) {
                    jsonArray.put(getPurviewObject(checkPurview));
                }
            }
        } else if (childModle.getModelId().equals("04B14190-B527-14CC-20A2-157136525106")) { //推送
            // Two-step rule: turning check off sends edit as off if edit is on; turning edit on
            // sends check as on if check is off. E.g. check on, edit on, tap check gives
            // [check:false, edit:false].
            if (childModle.getOperId().equals("0543DD20-8B53-4FC3-B49A-6021A76AC57C")) {
                if (childModle.isHasPurview()) {
                    Purview edPurview = adapter_power.getChild(groupPosition, chilePosition + 1);
                    if (edPurview.isHasPurview()) {
                        jsonArray.put(getPurviewObject(edPurview));
                    }
                }
            } else if (childModle.getOperId().equals("054EBAAA-6968-4A76-AB4E-8166305656B2")) {
                if (!childModle.isHasPurview()) {
                    Purview checkPurview = adapter_power.getChild(groupPosition, chilePosition - 1);
                    if (!checkPurview.isHasPurview()) {
                        jsonArray.put(getPurviewObject(checkPurview));
                    }
                }
            }
        } else if (childModle.getModelId().equals("04B14190-B527-14CC-20A2-157136525107")) {//企业点名
            // Same two-step rule as the push model, using the check and edit operations of this
            // model.
            if (childModle.getOperId().equals("05685D06-C6EF-45E1-B686-55A868710D64")) {
                if (childModle.isHasPurview()) {
                    Purview edPurview = adapter_power.getChild(groupPosition, chilePosition + 1);
                    if (edPurview.isHasPurview()) {
                        jsonArray.put(getPurviewObject(edPurview));
                    }
                }
            } else if (childModle.getOperId().equals("05BD3A06-E0B9-4D8A-9E82-276513519D46")) {
                if (!childModle.isHasPurview()) {
                    Purview checkPurview = adapter_power.getChild(groupPosition, chilePosition - 1);
                    if (!checkPurview.isHasPurview()) {
                        jsonArray.put(getPurviewObject(checkPurview));
                    }
                }
            }
        } else if (childModle.getModelId().equals("04B14190-B527-14CC-20A2-157136525103")) { //订酒店
            // Same two-step rule: approval at check+1 is turned off with check and turns check on
            // when it is switched on.
            if (childModle.getOperId().equals("01C62B2B-4F0D-4E26-BF02-FEC3BFBA980F")) {
                if (childModle.isHasPurview()) {
                    Purview edPurview = adapter_power.getChild(groupPosition, chilePosition + 1);
                    if (edPurview.isHasPurview()) {
                        jsonArray.put(getPurviewObject(edPurview));
                    }
                }
            } else if (childModle.getOperId().equals("01CBDBB7-5632-4259-A716-0E2FC46F6FDB")) {
                if (!childModle.isHasPurview()) {
                    Purview checkPurview = adapter_power.getChild(groupPosition, chilePosition - 1);
                    if (!checkPurview.isHasPurview()) {
                        jsonArray.put(getPurviewObject(checkPurview));
                    }
                }
            }
        } else if (childModle.getModelId().equals("04B14190-B527-14CC-20A2-157136525102")) { //订机票
            if (childModle.getOperId().equals("0139EC4C-8C4F-4B35-A9F2-288C576E80BA")) {
                if (childModle.isHasPurview()) {
                    Purview edPurview = adapter_power.getChild(groupPosition, chilePosition + 1);
                    if (edPurview.isHasPurview()) {
                        jsonArray.put(getPurviewObject(edPurview));
                    }
                }
            } else if (childModle.getOperId().equals("013E1E44-97C2-4618-88FC-EC94DBA51FDE")) {
                if (!childModle.isHasPurview()) {
                    Purview checkPurview = adapter_power.getChild(groupPosition, chilePosition - 1);
                    if (!checkPurview.isHasPurview()) {
                        jsonArray.put(getPurviewObject(checkPurview));
                    }
                }
            }
        } else if (childModle.getModelId().equals("04B14190-B527-14CC-20A2-157136525115")) { //报表设置、账户余额
            if (childModle.getOperId().equals("0DA11E9C-02A3-4A86-A034-EDDBCE018EC8")) {
                if (childModle.isHasPurview()) {
                    Purview edPurview = adapter_power.getChild(groupPosition, chilePosition + 1);
                    if (edPurview.isHasPurview()) {
                        jsonArray.put(getPurviewObject(edPurview));
                    }
                }
            } else if (childModle.getOperId().equals("0DA2C7B3-071B-4CCC-93FB-E59EBDD7370E")) {
                if (!childModle.isHasPurview()) {
                    Purview checkPurview = adapter_power.getChild(groupPosition, chilePosition - 1);
                    if (!checkPurview.isHasPurview()) {
                        jsonArray.put(getPurviewObject(checkPurview));
                    }
                }
            }
        } else if (childModle.getModelId().equals("04B14190-B527-14CC-20A2-157136525116")) { //报表统计、积分管理
            if (childModle.getOperId().equals("0E112F28-347D-4538-BCD1-217B562EEA2C")) {
                if (childModle.isHasPurview()) {
                    Purview edPurview = adapter_power.getChild(groupPosition, chilePosition + 1);
                    if (edPurview.isHasPurview()) {
                        jsonArray.put(getPurviewObject(edPurview));
                    }
                }
            } else if (childModle.getOperId().equals("0E66A303-BD68-429B-987D-EC567937AC5A")) {
                if (!childModle.isHasPurview()) {
                    Purview checkPurview = adapter_power.getChild(groupPosition, chilePosition - 1);
                    if (!checkPurview.isHasPurview()) {
                        jsonArray.put(getPurviewObject(checkPurview));
                    }
                }
            }
        } else if (childModle.getModelId().equals("04B14190-B527-14CC-20A2-157136525112")) { //发布中心
            // Same two-step rule for the check and edit operations of this section.
            if (childModle.getOperId().equals("0C7C2422-C45F-49F3-9E1F-DF601673FD8B")) {
                if (childModle.isHasPurview()) {
                    Purview edPurview = adapter_power.getChild(groupPosition, chilePosition + 1);
                    if (edPurview.isHasPurview()) {
                        jsonArray.put(getPurviewObject(edPurview));
                    }
                }
            } else if (childModle.getOperId().equals("0C878EA6-754C-4B6A-BC19-4359BBAFBA64")) {
                if (!childModle.isHasPurview()) {
                    Purview checkPurview = adapter_power.getChild(groupPosition, chilePosition - 1);
                    if (!checkPurview.isHasPurview()) {
                        jsonArray.put(getPurviewObject(checkPurview));
                    }
                }
            }
        } else if (childModle.getModelId().equals("04B14190-B527-14CC-20A2-157136525113")) { //云地图
            // Three operations with a different chain: turning check off turns manage and salesman
            // off; turning manage on turns check on, turning manage off turns salesman off;
            // turning salesman on turns check and manage on.
            if (childModle.getOperId().equals("0D935206-50D0-45C7-9F4D-8E67502CB8F3")) {
                if (childModle.isHasPurview()) {
                    Purview edPurview = adapter_power.getChild(groupPosition, chilePosition + 1);
                    if (edPurview.isHasPurview()) {
                        jsonArray.put(getPurviewObject(edPurview));
                    }
                    Purview salesman = adapter_power.getChild(groupPosition, chilePosition + 2);
                    if (salesman.isHasPurview()) {
                        jsonArray.put(getPurviewObject(salesman));
                    }
                }
            } else if (childModle.getOperId().equals("0D9C246D-5218-4C6E-B341-91EF715251FE")) {
                if (!childModle.isHasPurview()) {
                    Purview checkPurview = adapter_power.getChild(groupPosition, chilePosition - 1);
                    if (!checkPurview.isHasPurview()) {
                        jsonArray.put(getPurviewObject(checkPurview));
                    }
                } else {
                    Purview salesman = adapter_power.getChild(groupPosition, chilePosition + 1);
                    if (salesman.isHasPurview()) {
                        jsonArray.put(getPurviewObject(salesman));
                    }
                }
            } else if (childModle.getOperId().equals("04CCD6F8-2F07-4870-B6EC-7AE4F2922EAA")) {
                // Salesman sits two places after check, hence the -2 and -1 offsets when it is
                // switched on.
                if (!childModle.isHasPurview()) {
                    Purview checkPurview = adapter_power.getChild(groupPosition, chilePosition - 2);
                    if (!checkPurview.isHasPurview()) {
                        jsonArray.put(getPurviewObject(checkPurview));
                    }
                    Purview edPurview = adapter_power.getChild(groupPosition, chilePosition - 1);
                    if (!edPurview.isHasPurview()) {
                        jsonArray.put(getPurviewObject(edPurview));
                    }
                }
            }
        } else if (childModle.getModelId().equals("04B14190-B527-14CC-20A2-157136525117")) { //权限设置
            // Same two-step rule for this section's check and edit operations.
            if (childModle.getOperId().equals("0EA9353C-A9CC-44E9-9E14-485196CC26D8")) {
                if (childModle.isHasPurview()) {
                    Purview edPurview = adapter_power.getChild(groupPosition, chilePosition + 1);
                    if (edPurview.isHasPurview()) {
                        jsonArray.put(getPurviewObject(edPurview));
                    }
                }
            } else if (childModle.getOperId().equals("0EBF9E4A-78FD-4783-8C13-D210E432FDEF")) {
                if (!childModle.isHasPurview()) {
                    Purview checkPurview = adapter_power.getChild(groupPosition, chilePosition - 1);
                    if (!checkPurview.isHasPurview()) {
                        jsonArray.put(getPurviewObject(checkPurview));
                    }
                }
            }
        }
        // Returned array goes into the "Purviews" field of the update request.
        return jsonArray;
    }


    /**
     * 刷新权限的状态（编辑）
     *
     * @param childModle  再点击的权限
     * @param groupPosion Group位置
     * @param chilePosion Chile位置
     */
    private void refreshStatus(Purview childModle, int groupPosion, int chilePosion) {
        // Mirrors getPurviewJSONArray branch by branch, flipping locally exactly the dependents
        // that were sent; when a rule changes, both methods must change together or the list
        // drifts from the server.
        if (childModle.getModelId().equals("04B14190-B527-14CC-20A2-157136525105")) {
            if (childModle.getOperId().equals("02F76DC9-EB04-4933-A24E-1EF1201A1EBA")) {
                if (childModle.isHasPurview()) {
                    Purview edPurview = adapter_power.getChild(groupPosion, chilePosion + 1);
                    if (edPurview.isHasPurview()) {
                        // Written as a negation, but reached only when the flag is on, so it
                        // always turns it off; the mirrored branches below that test for off
                        // always turn it on.
                        edPurview.setHasPurview(!edPurview.isHasPurview());
                    }
                    Purview banDelPurview = adapter_power.getChild(groupPosion, chilePosion + 2);
                    if (banDelPurview.isHasPurview()) {
                        banDelPurview.setHasPurview(!banDelPurview.isHasPurview());
                    }
                }
            } else if (childModle.getOperId().equals("03ECC16F-5968-D7AB-566F-18263445BAF3")) {
                if (childModle.isHasPurview()) {
                    Purview banDelPurview = adapter_power.getChild(groupPosion, chilePosion + 1);
                    if (banDelPurview.isHasPurview()) {
                        banDelPurview.setHasPurview(!banDelPurview.isHasPurview());
                    }
                } else {
                    Purview checkPurview = adapter_power.getChild(groupPosion, chilePosion - 1);
                    if (!checkPurview.isHasPurview()) {
                        checkPurview.setHasPurview(!checkPurview.isHasPurview());
                    }
                }
            } else if (childModle.getOperId().equals("04CCD6F8-2F07-4870-B6EC-7AE4F2922EA8")) {
                Purview edPurview = adapter_power.getChild(groupPosion, chilePosion - 1);
                if (!edPurview.isHasPurview()) {
                    edPurview.setHasPurview(!edPurview.isHasPurview());
                }
                Purview checkPurview = adapter_power.getChild(groupPosion, chilePosion - 2);
                if (!checkPurview.isHasPurview()) {
                    checkPurview.setHasPurview(!checkPurview.isHasPurview());
                }
            }
        } else if (childModle.getModelId().equals("04B14190-B527-14CC-20A2-157136525106")) {
            if (childModle.getOperId().equals("0543DD20-8B53-4FC3-B49A-6021A76AC57C")) {
                if (childModle.isHasPurview()) {
                    Purview edPurview = adapter_power.getChild(groupPosion, chilePosion + 1);
                    if (edPurview.isHasPurview()) {
                        edPurview.setHasPurview(!edPurview.isHasPurview());
                    }
                }
            } else if (childModle.getOperId().equals("054EBAAA-6968-4A76-AB4E-8166305656B2")) {
                if (!childModle.isHasPurview()) {
                    Purview checkPurview = adapter_power.getChild(groupPosion, chilePosion - 1);
                    if (!checkPurview.isHasPurview()) {
                        checkPurview.setHasPurview(!checkPurview.isHasPurview());
                    }
                }
            }
        } else if (childModle.getModelId().equals("04B14190-B527-14CC-20A2-157136525107")) {
            if (childModle.getOperId().equals("05685D06-C6EF-45E1-B686-55A868710D64")) {
                if (childModle.isHasPurview()) {
                    Purview edPurview = adapter_power.getChild(groupPosion, chilePosion + 1);
                    if (edPurview.isHasPurview()) {
                        edPurview.setHasPurview(!edPurview.isHasPurview());
                    }
                }
            } else if (childModle.getOperId().equals("05BD3A06-E0B9-4D8A-9E82-276513519D46")) {
                if (!childModle.isHasPurview()) {
                    Purview checkPurview = adapter_power.getChild(groupPosion, chilePosion - 1);
                    if (!checkPurview.isHasPurview()) {
                        checkPurview.setHasPurview(!checkPurview.isHasPurview());
                    }
                }
            }
        } else if (childModle.getModelId().equals("04B14190-B527-14CC-20A2-157136525103")) { //订酒店
            if (childModle.getOperId().equals("01C62B2B-4F0D-4E26-BF02-FEC3BFBA980F")) {
                if (childModle.isHasPurview()) {
                    Purview edPurview = adapter_power.getChild(groupPosion, chilePosion + 1);
                    if (edPurview.isHasPurview()) {
                        edPurview.setHasPurview(!edPurview.isHasPurview());
                    }
                }
            } else if (childModle.getOperId().equals("01CBDBB7-5632-4259-A716-0E2FC46F6FDB")) {
                if (!childModle.isHasPurview()) {
                    Purview checkPurview = adapter_power.getChild(groupPosion, chilePosion - 1);
                    if (!checkPurview.isHasPurview()) {
                        checkPurview.setHasPurview(!checkPurview.isHasPurview());
                    }
                }
            }
        } else if (childModle.getModelId().equals("04B14190-B527-14CC-20A2-157136525102")) { //订机票
            if (childModle.getOperId().equals("0139EC4C-8C4F-4B35-A9F2-288C576E80BA")) {
                if (childModle.isHasPurview()) {
                    Purview edPurview = adapter_power.getChild(groupPosion, chilePosion + 1);
                    if (edPurview.isHasPurview()) {
                        edPurview.setHasPurview(!edPurview.isHasPurview());
                    }
                }
            } else if (childModle.getOperId().equals("013E1E44-97C2-4618-88FC-EC94DBA51FDE")) {
                if (!childModle.isHasPurview()) {
                    Purview checkPurview = adapter_power.getChild(groupPosion, chilePosion - 1);
                    if (!checkPurview.isHasPurview()) {
                        checkPurview.setHasPurview(!checkPurview.isHasPurview());
                    }
                }
            }
        } else if (childModle.getModelId().equals("04B14190-B527-14CC-20A2-157136525115")) { //报表设置、账户余额
            if (childModle.getOperId().equals("0DA11E9C-02A3-4A86-A034-EDDBCE018EC8")) {
                if (childModle.isHasPurview()) {
                    Purview edPurview = adapter_power.getChild(groupPosion, chilePosion + 1);
                    if (edPurview.isHasPurview()) {
                        edPurview.setHasPurview(!edPurview.isHasPurview());
                    }
                }
            } else if (childModle.getOperId().equals("0DA2C7B3-071B-4CCC-93FB-E59EBDD7370E")) {
                if (!childModle.isHasPurview()) {
                    Purview checkPurview = adapter_power.getChild(groupPosion, chilePosion - 1);
                    if (!checkPurview.isHasPurview()) {
                        checkPurview.setHasPurview(!checkPurview.isHasPurview());
                    }
                }
            }
        } else if (childModle.getModelId().equals("04B14190-B527-14CC-20A2-157136525116")) { //报表统计、积分管理
            if (childModle.getOperId().equals("0E112F28-347D-4538-BCD1-217B562EEA2C")) {
                if (childModle.isHasPurview()) {
                    Purview edPurview = adapter_power.getChild(groupPosion, chilePosion + 1);
                    if (edPurview.isHasPurview()) {
                        edPurview.setHasPurview(!edPurview.isHasPurview());
                    }
                }
            } else if (childModle.getOperId().equals("0E66A303-BD68-429B-987D-EC567937AC5A")) {
                if (!childModle.isHasPurview()) {
                    Purview checkPurview = adapter_power.getChild(groupPosion, chilePosion - 1);
                    if (!checkPurview.isHasPurview()) {
                        checkPurview.setHasPurview(!checkPurview.isHasPurview());
                    }
                }
            }
        } else if (childModle.getModelId().equals("04B14190-B527-14CC-20A2-157136525112")) { //发布中心
            if (childModle.getOperId().equals("0C7C2422-C45F-49F3-9E1F-DF601673FD8B")) {
                if (childModle.isHasPurview()) {
                    Purview edPurview = adapter_power.getChild(groupPosion, chilePosion + 1);
                    if (edPurview.isHasPurview()) {
                        edPurview.setHasPurview(!edPurview.isHasPurview());
                    }
                }
            } else if (childModle.getOperId().equals("0C878EA6-754C-4B6A-BC19-4359BBAFBA64")) {
                if (!childModle.isHasPurview()) {
                    Purview checkPurview = adapter_power.getChild(groupPosion, chilePosion - 1);
                    if (!checkPurview.isHasPurview()) {
                        checkPurview.setHasPurview(!checkPurview.isHasPurview());
                    }
                }
            }
        } else if (childModle.getModelId().equals("04B14190-B527-14CC-20A2-157136525113")) { //云地图
            if (childModle.getOperId().equals("0D935206-50D0-45C7-9F4D-8E67502CB8F3")) {
                if (childModle.isHasPurview()) {
                    Purview edPurview = adapter_power.getChild(groupPosion, chilePosion + 1);
                    if (edPurview.isHasPurview()) {
                        edPurview.setHasPurview(!edPurview.isHasPurview());
                    }
                    Purview salesman = adapter_power.getChild(groupPosion, chilePosion + 2);
                    if (salesman.isHasPurview()) {
                        salesman.setHasPurview(!salesman.isHasPurview());
                    }
                }
            } else if (childModle.getOperId().equals("0D9C246D-5218-4C6E-B341-91EF715251FE")) {
                if (!childModle.isHasPurview()) {
                    Purview checkPurview = adapter_power.getChild(groupPosion, chilePosion - 1);
                    if (!checkPurview.isHasPurview()) {
                        checkPurview.setHasPurview(!checkPurview.isHasPurview());
                    }
                } else {
                    Purview salesman = adapter_power.getChild(groupPosion, chilePosion + 1);
                    if (salesman.isHasPurview()) {
                        salesman.setHasPurview(!salesman.isHasPurview());
                    }
                }
            } else if (childModle.getOperId().equals("04CCD6F8-2F07-4870-B6EC-7AE4F2922EAA")) {
                if (!childModle.isHasPurview()) {
                    Purview checkPurview = adapter_power.getChild(groupPosion, chilePosion - 2);
                    if (!checkPurview.isHasPurview()) {
                        checkPurview.setHasPurview(!checkPurview.isHasPurview());
                    }
                    Purview edPurview = adapter_power.getChild(groupPosion, chilePosion - 1);
                    if (!edPurview.isHasPurview()) {
                        edPurview.setHasPurview(!edPurview.isHasPurview());
                    }
                }
            }
        } else if (childModle.getModelId().equals("04B14190-B527-14CC-20A2-157136525117")) { //权限设置
            if (childModle.getOperId().equals("0EA9353C-A9CC-44E9-9E14-485196CC26D8")) {
                if (childModle.isHasPurview()) {
                    Purview edPurview = adapter_power.getChild(groupPosion, chilePosion + 1);
                    if (edPurview.isHasPurview()) {
                        edPurview.setHasPurview(!edPurview.isHasPurview());
                    }
                }
            } else if (childModle.getOperId().equals("0EBF9E4A-78FD-4783-8C13-D210E432FDEF")) {
                if (!childModle.isHasPurview()) {
                    Purview checkPurview = adapter_power.getChild(groupPosion, chilePosion - 1);
                    if (!checkPurview.isHasPurview()) {
                        checkPurview.setHasPurview(!checkPurview.isHasPurview());
                    }
                }
            }
        }
        // The clicked entry flips last because every branch above reads its pre-tap state, the
        // same state getPurviewJSONArray saw; flipping it first would invert each branch.
        childModle.setHasPurview(childModle.isHasPurview() ? false : true);
        // One refresh redraws the clicked entry and every dependent flipped with it.
        adapter_power.notifyDataSetChanged();
    }

    /**
     * 获取JSONObject
     *
     * @param childModle Purview
     * @return JSONObject
     */
    private JSONObject getPurviewObject(Purview childModle) {
        JSONObject purviewObject = new JSONObject();
        try {
            purviewObject.put("ModelId", childModle.getModelId());
            purviewObject.put("OperId", childModle.getOperId());
            // HasPurview is the negated local flag: the object describes the state after the tap,
            // while the local flag keeps the old state until refreshStatus runs on success.
            purviewObject.put("HasPurview", !childModle.isHasPurview());
            //赋值选中项
            if (childModle.getValues() != null && !childModle.getValues().isEmpty()) {
                JSONArray values = new JSONArray();
                for (String value : childModle.getValues()) {
                    values.put(value);
                }
                purviewObject.put("Values", values);
            }
            //赋值可见范围
            if (childModle.getRanges() != null && !childModle.getRanges().isEmpty()) {
                JSONArray rangs = new JSONArray();
                for (String rang : childModle.getRanges()) {
                    rangs.put(rang);
                }
                purviewObject.put("Ranges", rangs);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return purviewObject;
    }

    /**
     * 点击一级权限条目
     *
     * @param parent        ExpandableListView
     * @param v             View
     * @param groupPosition GroupPosition
     * @param id            ID
     * @return bool值
     */
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Only policy entries (isOperate false with a parent) are acted on; headers have no parent
        // and sub-models are operate entries, so a tap on them just expands or collapses.
        Purview purview = adapter_power.getGroup(groupPosition);
        if (!purview.isOperate() && !TextUtils.isEmpty(purview.getParentId())) {
            //经营角色差旅政策不可选择
            if (mRole.getRoleType() <= 3 && purview.getModelId().equals("04B14190-B527-14CC-20A2-157136525101")) {
                ToastUtil.showToast("当前角色差旅政策不可编辑");
            } else if (mRole.getRoleType() == 1 && purview.getModelId().equals("04B14190-B527-14CC-20A2-157136525126")) {
                //经营角色请假审批政策不可选择
                ToastUtil.showToast("当前角色请假审批政策不可编辑");
            } else {
                // Routed through onItemClick with child -1, so the group entry itself is the
                // target and type 2 starts the matching policy fetch.
                onItemClick(groupPosition, -1, 2);
            }
        }
        // Returning false lets the list carry out its normal expand/collapse for this tap as well.
        return false;
    }
}
