/*
 * Lets the user pick which policies or approval sets a role's purview covers, then saves that
 * choice to the server. onCreate reads the intent extras and wires the list. It then parses the
 * "values" JSON as EpPolicy items (type 0) or OrgApprovalSet items (type 1) and marks the ones
 * already held in the Purview as selected. The right button collects the selected items as
 * "id,name" strings and posts them through updatePurview, unless they match what is stored.
 * Tapping a row posts that single item. On success, the posted strings are returned as JSON in the
 * "values" result extra and the activity finishes.
 */
package com.rensarel.smarttradetwo.activity.team;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.adapter.team.PowerSettingChoosePolicyAdapter;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.team.Purview;
import com.rensarel.smarttradetwo.bean.team.Role;
import com.rensarel.smarttradetwo.bean.user.EpPolicy;
import com.rensarel.smarttradetwo.bean.user.OrgApprovalSet;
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
 * The refresh and load-more listeners are registered, but both gestures are disabled in initViews.
 * Their callbacks only stop the animation.
 */
public class ActivityPowerSettingChoosePolicy extends BaseActivity implements OnRefreshListener, OnLoadMoreListener, AdapterView.OnItemClickListener {

    private PowerSettingChoosePolicyAdapter adapter_policy;
    private SwipeToLoadLayout mSwipeToLoadLayout;
    private ListView lv_policy;
    /**
     * OrgId is sent with the update request. json is the raw item list from the "values" extra,
     * parsed in onCreate.
     */
    private String OrgId, json;
    private boolean isEdit;
    private int mType;
    /**
     * mRole supplies the RoleId. mPurview supplies ModelId, HasPurview, Ranges and the selections
     * already stored.
     */
    private Role mRole;
    private Purview mPurview;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        setContentView(R.layout.activity_power_setting_choose_policy);
        getIntentData(savedInstanceState);
        initViews();
        // A missing Purview raises the exit dialog and ends onCreate before the list is
        // parsed, so checkSelectStatus never sees a null mPurview.
        if (mPurview == null) {
            showExitDialog(R.string.data_wrong);
            return;
        }
        // Type 0 also sets the policy title. Type 1 parses approval sets and keeps the title set
        // by initViews.
        switch (mType) {
            case 0:
                title.setText(getString(R.string.power_setting_choose_policy));
                // The TypeToken tells Gson the element type, so the adapter receives EpPolicy
                // objects rather than generic maps.
                List<EpPolicy> list_travel = GsonHelper.getGson().fromJson(json, new TypeToken<List<EpPolicy>>() {
                }.getType());
                adapter_policy = new PowerSettingChoosePolicyAdapter(this, list_travel);
                // Selections are marked before setAdapter runs, so the first draw already shows
                // the ticks.
                checkSelectStatus(list_travel);
                break;
            case 1:
                List<OrgApprovalSet> list_leave = GsonHelper.getGson().fromJson(json, new TypeToken<List<OrgApprovalSet>>() {
                }.getType());
                adapter_policy = new PowerSettingChoosePolicyAdapter(this, list_leave);
                checkSelectStatus(list_leave);
                break;
        }
        lv_policy.setAdapter(adapter_policy);
    }

    @Override
    protected void getIntentData(Bundle savedInstanceState) {
        super.getIntentData(savedInstanceState);
        mType = getIntent().getIntExtra("type", 0);
        OrgId = getIntent().getStringExtra("OrgId");
        mRole = (Role) getIntent().getSerializableExtra("Role");
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        mPurview = (Purview) getIntent().getSerializableExtra("Purview");
        json = getIntent().getStringExtra("values");
    }

    @Override
    protected void initViews() {
        super.initViews();
        mSwipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.mSwipeToLoadLayout);
        lv_policy = (ListView) findViewById(R.id.swipe_target);
        mSwipeToLoadLayout.setOnRefreshListener(this);
        mSwipeToLoadLayout.setOnLoadMoreListener(this);
        mSwipeToLoadLayout.setRefreshEnabled(false);
        mSwipeToLoadLayout.setLoadMoreEnabled(false);
        lv_policy.setOnItemClickListener(this);
    }

    /**
     * Each stored value has the form "id,name", and only the part before the first comma is
     * compared with the item id. For example, "P1,Travel" selects the EpPolicy whose id is "P1",
     * even if its name has since changed. Every item with a matching id is marked. Flags are only
     * ever set to true, never cleared.
     */
    private <T> void checkSelectStatus(List<T> list) {
        if (!isEmpty(list) && mPurview.getValues() != null && !mPurview.getValues().isEmpty()) {
            for (String select : mPurview.getValues()) {
                String[] split = select.split(",");
                for (T t : list) {
                    if (t instanceof EpPolicy) {
                        EpPolicy epPolicy = (EpPolicy) t;
                        if (epPolicy.getPolicyId().equals(split[0])) {
                            epPolicy.setSelect(true);
                        }
                    } else if (t instanceof OrgApprovalSet) {
                        OrgApprovalSet orgApprovalSet = (OrgApprovalSet) t;
                        if (orgApprovalSet.getId().equals(split[0])) {
                            orgApprovalSet.setSelect(true);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rightButton:
                checkInfo();
                break;
        }
    }

    private void checkInfo() {
        // An empty adapter list does nothing here, so the screen stays open.
        if (!isEmpty(adapter_policy.getList())) {
            List<String> list = new ArrayList<>();
            // Strings are built in adapter order, in the same "id,name" form that
            // checkSelectStatus reads.
            for (Object object : adapter_policy.getList()) {
                if (object instanceof EpPolicy) {
                    EpPolicy epPolicy = (EpPolicy) object;
                    if (epPolicy.isSelect()) {
                        list.add(epPolicy.getPolicyId() + "," + epPolicy.getPolicyName());
                    }
                } else if (object instanceof OrgApprovalSet) {
                    OrgApprovalSet orgApprovalSet = (OrgApprovalSet) object;
                    if (orgApprovalSet.isSelect()) {
                        list.add(orgApprovalSet.getId() + "," + orgApprovalSet.getName());
                    }
                }
            }
            // List.equals compares both order and content. Stored ["B,b","A,a"] against built
            // ["A,a","B,b"] counts as a change and is posted.
            if (list.equals(mPurview.getValues())) {
                finish();
            } else {
                // If nothing is selected, an empty list is posted and the stored values are
                // replaced with none.
                updatePurview(list);
            }
        }
    }

    @Override
    public void onRefresh() {
        mSwipeToLoadLayout.stopRefresh();
    }

    @Override
    public void onLoadMore() {
        mSwipeToLoadLayout.stopLoadMore();
    }

    /**
     * A tap ignores the select flags. It replaces the whole selection with the tapped row alone
     * and posts it at once.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object object = adapter_policy.getItem(position);
        List<String> list = new ArrayList<>();
        if (object instanceof EpPolicy) {
            EpPolicy epPolicy = (EpPolicy) object;
            list.add(epPolicy.getPolicyId() + "," + epPolicy.getPolicyName());
        } else if (object instanceof OrgApprovalSet) {
            OrgApprovalSet orgApprovalSet = (OrgApprovalSet) object;
            list.add(orgApprovalSet.getId() + "," + orgApprovalSet.getName());
        }
        updatePurview(list);
    }

    /**
     * Builds {RoleId, Purviews:[{ModelId, HasPurview, Values, Ranges}], OrgId} with a single
     * purview entry, and posts it as a string body.
     */
    private void updatePurview(final List<String> list) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("RoleId", mRole.getId());
            JSONArray jsonArray = new JSONArray();
            JSONObject policyObject = new JSONObject();
            policyObject.put("ModelId", mPurview.getModelId());
            policyObject.put("HasPurview", mPurview.isHasPurview());
            JSONArray values = new JSONArray();
            for (String string : list) {
                values.put(string);
            }
            policyObject.put("Values", values);
            policyObject.put("Ranges", mPurview.getRanges());
            jsonArray.put(policyObject);
            jsonObject.put("Purviews", jsonArray);
            jsonObject.put("OrgId", OrgId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.e("Demo", "权限业务范围--》" + jsonObject.toString());
        ShowLoading(getString(R.string.please_waitting));
        OkHttpUtils.postString()
                .url(APIConstant.UpdatePurview)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // Callbacks that arrive after the activity has begun finishing are
                        // ignored, so no toast or dialog work runs on a closing screen.
                        if (!isFinishing()) {
                            Logger.e("---onError", e.toString());
                            ToastUtil.showToast_Short(getString(R.string.http_failure),
                                    ActivityPowerSettingChoosePolicy.this);
                            dismissDialog();
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        if (!isFinishing()) {
                            Logger.e("选择权限范围","ActivityPowerSettingChooseUint--updatePurview-->"+response);
                            // The dialog is dismissed before the response is parsed, so it closes
                            // on both success and failure.
                            dismissDialog();
                            ResponseUtil.dealResponseNoItems(response, new DealCallBacks() {
                                @Override
                                public void onSuccess(String items, int total) {
                                    // The caller receives the exact list that was posted,
                                    // serialised as JSON under "values".
                                    setResult(RESULT_OK, new Intent().putExtra("values", GsonHelper.getGson().toJson(list)));
                                    finish();
                                }

                                @Override
                                public void onFailure(int error, String msg) {
                                    // On failure the activity stays open with the current
                                    // selection, so the user can try again.
                                    ToastUtil.showToast(msg);
                                }
                            });
                        }
                    }
                });
    }
}
