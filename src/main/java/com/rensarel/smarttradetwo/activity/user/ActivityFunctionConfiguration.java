/*
 * Loads the organizations the user may manage, fetches the chosen one's enterprise settings, shows
 * them as check boxes and number fields, and posts the edited settings back. onCreate fetches the
 * organization list. Once PurviewUtil's callback returns it, the first index UserUtil allows is
 * picked, the popup is built, and GetEp loads that organization's Enterprise into mEnterprise,
 * which updateView copies into the widgets. Choosing another organization in the popup runs GetEp
 * again. A shared check-change listener and a text watcher keep boxes and fields consistent, and
 * the save button runs UpdateEpInfo, which validates, posts JSON and closes the screen on success.
 */
package com.rensarel.smarttradetwo.activity.user;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.register.Enterprise;
import com.rensarel.smarttradetwo.bean.team.EPBase;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.StringHelper;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.UserUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.rensarel.smarttradetwo.utils.purview.PurviewJudgeListCallback;
import com.rensarel.smarttradetwo.utils.purview.PurviewUtil;
import com.rensarel.smarttradetwo.widgets.popupwindow.ListPopupAdapter;
import com.rensarel.smarttradetwo.widgets.popupwindow.ListPopupWindow;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityFunctionConfiguration extends BaseActivity {
    private TextView tv_orgTitle;
    private CheckBox cb_recommend, cb_recommend_integral, cb_scan_reward, cb_scan_register, cb_apply_join, cb_limit_integral_range, cb_no_limit, cb_limit_tobacco_retail, cb_limit_enterprise, cb_limit_team;
    private EditText et_recommend_integral, et_merchant_integral, et_customer_integral;
    /**
     * Stays null until a GetEp call succeeds with a non-null body; UpdateEpInfo refuses to save
     * while it is null, and updateView reads it without checking.
     */
    private Enterprise mEnterprise;
    private LinearLayout ll_recommend_container, ll_apply_join_container, ll_scan_reward_container, ll_org;
    /**
     * These codes are joined with commas into the LimitJoinEpType string by
     * getLimitJoinEpTypeString and matched with contains() in updateView.
     */
    private static final String NO_LIMIT = "-1";// 不限制
    private static final String LIMIT_TOBACCO_RETAIL = "2";// 限制烟草零售
    private static final String LIMIT_ENTERPRISE = "1";// 限制企业
    private static final String LIMIT_TEAM = "3";// 限制团队

    private ListPopupAdapter mTeamOrgListAdapter;
    private ListPopupWindow mOrgPopupWindow;
    private View shadowView;
    /**
     * Index into list_ep of the organization currently shown; it is also passed to the popup
     * adapter on every refresh.
     */
    private int orgIndex = 0;
    /**
     * Holds the server list until PurviewUtil's callback replaces it with the list it returns,
     * which is what the popup and all later indexes use.
     */
    private ArrayList<EPBase> list_ep;
    /**
     * Only orgInfo's org id is sent by GetEp; it is reassigned whenever the selection changes.
     */
    private EPBase orgInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_function_configuration);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        initViews();
        // Called after initViews because every network callback below writes into the views found
        // there.
        getMyOrgList();
    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText(getResources().getString(R.string.function_configuration));
        rightButton.setText(getResources().getString(R.string.register_save));
        cb_recommend = (CheckBox) findViewById(R.id.cb_recommend);
        cb_recommend_integral = (CheckBox) findViewById(R.id.cb_recommend_integral);
        cb_scan_reward = (CheckBox) findViewById(R.id.cb_scan_reward);
        cb_scan_register = (CheckBox) findViewById(R.id.cb_scan_register);
        cb_apply_join = (CheckBox) findViewById(R.id.cb_apply_join);
        cb_limit_integral_range = (CheckBox) findViewById(R.id.cb_limit_integral_range);
        cb_no_limit = (CheckBox) findViewById(R.id.cb_no_limit);
        cb_limit_tobacco_retail = (CheckBox) findViewById(R.id.cb_limit_tobacco_retail);
        cb_limit_enterprise = (CheckBox) findViewById(R.id.cb_limit_enterprise);
        cb_limit_team = (CheckBox) findViewById(R.id.cb_limit_team);
        et_recommend_integral = (EditText) findViewById(R.id.et_recommend_integral);
        et_merchant_integral = (EditText) findViewById(R.id.et_merchant_integral);
        et_customer_integral = (EditText) findViewById(R.id.et_customer_integral);
        tv_orgTitle = (TextView) findViewById(R.id.tv_orgTitle);
        ll_recommend_container = (LinearLayout) findViewById(R.id.ll_recommend_container);
        ll_apply_join_container = (LinearLayout) findViewById(R.id.ll_apply_join_container);
        ll_scan_reward_container = (LinearLayout) findViewById(R.id.ll_scan_reward_container);
        ll_org = (LinearLayout) findViewById(R.id.layout_org);
        shadowView = findViewById(R.id.shadowView);

        // One listener serves all ten boxes and branches on view id; cb_scan_register and
        // cb_limit_integral_range reach only its default branch, so their state matters only when
        // UpdateEpInfo reads it.
        cb_recommend.setOnCheckedChangeListener(onCheckedChangeListener);
        cb_recommend_integral.setOnCheckedChangeListener(onCheckedChangeListener);
        cb_scan_reward.setOnCheckedChangeListener(onCheckedChangeListener);
        cb_scan_register.setOnCheckedChangeListener(onCheckedChangeListener);
        cb_apply_join.setOnCheckedChangeListener(onCheckedChangeListener);
        cb_limit_integral_range.setOnCheckedChangeListener(onCheckedChangeListener);
        cb_no_limit.setOnCheckedChangeListener(onCheckedChangeListener);
        cb_limit_tobacco_retail.setOnCheckedChangeListener(onCheckedChangeListener);
        cb_limit_enterprise.setOnCheckedChangeListener(onCheckedChangeListener);
        cb_limit_team.setOnCheckedChangeListener(onCheckedChangeListener);

        // A CheckBox toggles itself before its click listener runs, so onClick sees the new state
        // and can tick no-limit again after the user unticks it.
        cb_no_limit.setOnClickListener(this);
        ll_org.setOnClickListener(this);
        // Only the recommend field is watched; the two scan fields are read only by UpdateEpInfo.
        et_recommend_integral.addTextChangedListener(watcher);
    }

    /**
     * Requests only confirmed organizations. On success the JSON items become list_ep and
     * initOrgList continues; server-side failures only show the message, so nothing further loads.
     */
    public void getMyOrgList() {
        ShowLoading(getString(R.string.please_waitting));
        OkHttpUtils
                .get()
                .url(APIConstant.RENSAREL_HOST + "api/App/Ep/GetUserEPList")
                .addParams("confirmState", "true")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissDialog();
                        // Without this list no organization, popup or enterprise is ever loaded,
                        // so a network failure goes to the exit dialog instead of a toast.
                        showExitDialog(getString(R.string.http_failure));
                    }

                    @Override
                    public void onResponse(String response) {
                        dismissDialog();
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int totalNumber) {
                                list_ep = GsonHelper.getGson().fromJson(
                                        items, new TypeToken<ArrayList<EPBase>>() {
                                        }.getType());
                                initOrgList();
                            }

                            @Override
                            public void onFailure(int code, String msg) {
                                ToastUtil.showToastMessageString(
                                        ActivityFunctionConfiguration.this,
                                        msg, Toast.LENGTH_SHORT);
                            }
                        });

                    }
                });
    }

    private void initOrgList() {
        // Hands the raw list and a fixed operation id to PurviewUtil; everything after this runs
        // inside its callback, so the popup and GetEp wait for it.
        PurviewUtil.getListFromOperateId(this, list_ep, "0C7A4E61-3AD1-4839-82FB-FD613BE4980B", new PurviewJudgeListCallback<EPBase>() {
            @Override
            public void onGetList(List<EPBase> list) {
                list_ep = (ArrayList<EPBase>) list;
                // The index comes from UserUtil over the returned list; orgInfo, the title and the
                // popup's initial selection all use it.
                orgIndex = UserUtil.getNotHideOrgIndex(getActivity(), list_ep);
                if (orgIndex == -1) {//无任何组织机构可选择时
                    showExitDialog(getString(R.string.no_purview));
                } else {
                    orgInfo = list_ep.get(orgIndex);
                    tv_orgTitle.setText(list_ep.get(orgIndex).getOrgName());
                    initOrgListPopupWindow();
                    GetEp();
                }
            }
        });

    }

    /**
     * Built only once the list exists; until then mOrgPopupWindow is null and onClick ignores taps
     * on the organization row.
     */
    private void initOrgListPopupWindow() {
        // 组织机构弹框
        mTeamOrgListAdapter = new ListPopupAdapter<>(this);
        mOrgPopupWindow = new ListPopupWindow(this, mTeamOrgListAdapter, shadowView);
        mTeamOrgListAdapter.setDataAndRefresh(list_ep, orgIndex);
        mOrgPopupWindow.setOnPopupItemClickListener(new ListPopupWindow.OnPopupItemClickListener() {
            @Override
            public void onItemClick(int position) {
                onOrgSelected(position);
            }
        });
    }

    // 选择了某个组织时
    private void onOrgSelected(int position) {
        // The popup reports a position in list_ep, so index, title and orgInfo are all updated
        // from the same element before the settings are reloaded.
        orgIndex = position;
        mTeamOrgListAdapter.setDataAndRefresh(list_ep, orgIndex);
        tv_orgTitle.setText(list_ep.get(orgIndex).getOrgName());
        mOrgPopupWindow.dismiss();
        orgInfo = list_ep.get(orgIndex);
        GetEp();
    }

    /**
     * Reloads the enterprise for orgInfo; any unsaved edits in the widgets are overwritten by
     * updateView when the response arrives.
     */
    private void GetEp() {
        ShowLoading(getResources().getString(R.string.loading));
        OkHttpUtils
                .get()
                .url(APIConstant.RENSAREL_HOST + "api/App/Ep/GetEp")
                .addParams("orgId", orgInfo.getOrgId())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissDialog();
                        ToastUtil.showToastResId(ActivityFunctionConfiguration.this, R.string.http_failure, Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onResponse(String response) {
                        dismissDialog();
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int totalNumber) {
                                // The items JSON maps straight onto Enterprise; a null result
                                // leaves the previous mEnterprise and the widgets unchanged.
                                mEnterprise = GsonHelper.getGson().fromJson(
                                        items, Enterprise.class);
                                if (mEnterprise != null) {
                                    updateView();
                                } else {
                                    ToastUtil.showToastMessageString(ActivityFunctionConfiguration.this, "没有企业信息", Toast.LENGTH_SHORT);
                                }
                            }

                            @Override
                            public void onFailure(int code, String msg) {
                                ToastUtil.showToastMessageString(ActivityFunctionConfiguration.this, msg, Toast.LENGTH_SHORT);
                            }
                        });

                    }
                });
    }

    /**
     * Copies mEnterprise into every widget, section by section; because of the listener and
     * watcher, later writes can react to earlier ones, so the order of these blocks affects the
     * final state.
     */
    public void updateView() {
        if (mEnterprise.isEnableApplyJoin()) {
            // Each setChecked call here fires onCheckedChangeListener, so these writes also run
            // the mutual-exclusion and field-reset logic there; the limit boxes are set to match
            // the loaded type list, so switching organization clears earlier ticks.
            ll_apply_join_container.setVisibility(View.VISIBLE);
        } else {
            ll_apply_join_container.setVisibility(View.GONE);
        }

        //String类型 可以为多个值 逗号分隔
        String mLimitJoinEpType = mEnterprise.getLimitJoinEpType();
        // The stored value can hold several codes, e.g. "1,3" ticks enterprise and team while
        // no-limit stays unticked.
        cb_no_limit.setChecked(mLimitJoinEpType.contains(NO_LIMIT));
        cb_limit_tobacco_retail.setChecked(mLimitJoinEpType.contains(LIMIT_TOBACCO_RETAIL));
        // "-1" itself contains the character "1", so without the extra test a no-limit value would
        // also tick the enterprise box.
        cb_limit_enterprise.setChecked(mLimitJoinEpType.contains(LIMIT_ENTERPRISE) && !mLimitJoinEpType.contains(NO_LIMIT));
        cb_limit_team.setChecked(mLimitJoinEpType.contains(LIMIT_TEAM));

        // Ticking cb_recommend fires the listener, which writes the stored recommend point into
        // the field, and that text change then passes through the watcher.
        if (mEnterprise.isEnableRecommender()) {
            ll_recommend_container.setVisibility(View.VISIBLE);
            cb_recommend.setChecked(true);
        } else {
            cb_recommend.setChecked(false);
            ll_recommend_container.setVisibility(View.GONE);
        }
        if (mEnterprise.isRecommendBonus()) {
            cb_recommend.setChecked(true);
            cb_recommend_integral.setChecked(true);
        } else {
            cb_recommend_integral.setChecked(false);
        }
        if (mEnterprise.getRecommendPoint() > 0) {
            // The point is cast to int, so a stored 5.7 shows as "5"; zero or negative values show
            // as "0".
            et_recommend_integral.setText(String.valueOf((int) mEnterprise.getRecommendPoint()));
        } else {
            et_recommend_integral.setText(String.valueOf(0));
        }

        // When scan bonus is off both fields show 0; the listener also clears them on an untick,
        // so the values agree either way.
        if (mEnterprise.isScanQRBonus()) {
            cb_scan_reward.setChecked(true);
            et_merchant_integral.setText(String.valueOf((int) mEnterprise.getScanQRPoint()));
            et_customer_integral.setText(String.valueOf((int) mEnterprise.getScanQRPointToClient()));
        } else {
            cb_scan_reward.setChecked(false);
            et_merchant_integral.setText(String.valueOf(0));
            et_customer_integral.setText(String.valueOf(0));
        }
        // These three boxes are set last, and cb_apply_join's listener repeats the container
        // visibility already set at the top of this method.
        cb_scan_register.setChecked(mEnterprise.isScanRegister());
        cb_apply_join.setChecked(mEnterprise.isEnableApplyJoin());
        cb_limit_integral_range.setChecked(mEnterprise.isEnableRestrictPoint());
    }

    /**
     * 监听数字输入框
     */
    TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        // Parses the whole field, not just the edit: a value above 0 ticks the integral box and 0
        // or less unticks it. An empty or non-numeric field only logs, leaving the box as it was.
        // Unticking fires the listener, which writes "0"; that re-enters here, finds 0 and the
        // already unticked box, and stops.
        @Override
        public void afterTextChanged(Editable s) {
            try {
                double editNum = Double.parseDouble(et_recommend_integral.getText().toString());
                if (editNum > 0) {
                    if (!cb_recommend_integral.isChecked()) {
                        cb_recommend_integral.setChecked(true);
                    }
                } else {
                    cb_recommend_integral.setChecked(false);
                }
            } catch (NumberFormatException e) {
                Log.e("---onError", "NumberFormatException");
            }
        }
    };

    /**
     * setChecked only calls this when the state actually changes, which is what stops the chains
     * of calls between the limit boxes and between the watcher and the integral box from looping.
     */
    CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView,
                                     boolean isChecked) {
            switch (buttonView.getId()) {
                case R.id.cb_recommend:// 推荐人奖励积分
                    if (isChecked)// 勾选
                    {
                        ll_recommend_container.setVisibility(View.VISIBLE);
                        // Reads mEnterprise directly, so this branch relies on the enterprise
                        // being loaded before the box is first ticked.
                        et_recommend_integral.setText(String.valueOf((int) mEnterprise.getRecommendPoint()));
                    } else {
                        ll_recommend_container.setVisibility(View.GONE);
                        et_recommend_integral.setText("0");
                    }
                    break;
                case R.id.cb_recommend_integral:
                    if (isChecked)// 勾选
                    {
                        // An empty or non-numeric field is treated as 0.
                        double editNum;
                        try {
                            editNum = Double.parseDouble(et_recommend_integral.getText().toString());
                        } catch (NumberFormatException e) {
                            editNum = 0;
                        }
                        // A positive value is rewritten as its integer part, e.g. typing "12.5"
                        // with the box unticked makes the watcher tick it, and this branch turns
                        // the text into "12". A zero field falls back to the stored recommend
                        // point if that is above 0.
                        if (editNum > 0) {
                            et_recommend_integral.setText(String.valueOf((int) editNum));
                        }else {
                            //如果积分文本框的值为0
                            if (mEnterprise.getRecommendPoint() > 0){
                                et_recommend_integral.setText(String.valueOf((int) mEnterprise.getRecommendPoint()));
                            }
                        }


                    } else {
                        et_recommend_integral.setText("0");
                    }
                    break;

                case R.id.cb_apply_join:// 申请加入
                    if (isChecked)// 勾选
                    {
                        ll_apply_join_container.setVisibility(View.VISIBLE);
                    } else {
                        ll_apply_join_container.setVisibility(View.GONE);
                    }
                    break;
                case R.id.cb_no_limit://不限制
                    // Only the ticking direction clears the three limit boxes; unticking here is
                    // undone by onClick for user taps.
                    if (isChecked) {
                        cb_limit_tobacco_retail.setChecked(false);
                        cb_limit_enterprise.setChecked(false);
                        cb_limit_team.setChecked(false);
                    }
                    break;
                case R.id.cb_limit_tobacco_retail:
                case R.id.cb_limit_enterprise:
                case R.id.cb_limit_team:
                    if (isChecked) {
                        cb_no_limit.setChecked(false);
                    }
                    // Runs for both directions, so unticking the last ticked limit box ticks
                    // no-limit, e.g. tobacco unticked while enterprise and team are already off.
                    // With the code in onClick and the no-limit case, at least one of the four
                    // stays ticked after any user tap.
                    if (!cb_limit_enterprise.isChecked() && !cb_limit_tobacco_retail.isChecked() && !cb_limit_team.isChecked()) {
                        cb_no_limit.setChecked(true);
                    }
                    break;
                case R.id.cb_scan_reward:// 扫码积分奖励
                    if (isChecked)// 勾选
                    {
                        ll_scan_reward_container.setVisibility(View.VISIBLE);
                    } else {
                        ll_scan_reward_container.setVisibility(View.GONE);
                        // Resetting to "0" means UpdateEpInfo can always parse these fields when
                        // scan reward is off.
                        et_merchant_integral.setText("0");
                        et_customer_integral.setText("0");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rightButton:
                UpdateEpInfo();
                break;
            case R.id.layout_org://组织弹框
                // Taps before the organization list has loaded do nothing.
                if (mOrgPopupWindow == null) {
                    break;
                }
                mOrgPopupWindow.showAsDropDown(tv_orgTitle, 0, 1);
                shadowView.setVisibility(View.VISIBLE);
                break;
            case R.id.cb_no_limit://不限制
                // Because the tap has already toggled the box, this re-ticks it when the user
                // unticks it; no-limit can only be cleared by ticking a limit box.
                if (! cb_no_limit.isChecked()){
                    cb_no_limit.setChecked(true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in order and the first failure shows its prompt and returns: an enterprise must
     * be loaded, the join-type string must be non-empty, a ticked recommend bonus needs a non-zero
     * point, and a ticked scan bonus needs both fields filled with at least one non-zero.
     */
    private void UpdateEpInfo() {
        if (mEnterprise == null) {
            ToastUtil.showToastMessageString(this, "没有企业信息", Toast.LENGTH_SHORT);
            return;
        }
        String LimitJoinEpType = getLimitJoinEpTypeString();
        if (StringHelper.isEmpty(LimitJoinEpType)) {
            ToastUtil.showToastMessageString(this, getString(R.string.limit_join_ep_type_prompt), Toast.LENGTH_SHORT);
            return;
        }
        if (cb_recommend_integral.isChecked()) {
            if (StringHelper.isEmpty(et_recommend_integral.getText().toString()) || Double.parseDouble(et_recommend_integral.getText().toString()) == 0){
                ToastUtil.showToastMessageString(this, getString(R.string.recommended_awards_prompt), Toast.LENGTH_SHORT);
                return;
            }

        }
        if (cb_scan_reward.isChecked()) {
            if (StringHelper.isEmpty(et_merchant_integral.getText().toString()) || StringHelper.isEmpty(et_customer_integral.getText().toString())) {
                ToastUtil.showToastMessageString(this, getString(R.string.scan_code_awards_not_empty), Toast.LENGTH_SHORT);
                return;
            }
            else {
                // Only both zero is rejected, e.g. merchant 5 with customer 0 passes.
                if (Double.parseDouble(et_merchant_integral.getText().toString()) == 0 && Double.parseDouble(et_customer_integral.getText().toString()) == 0){
                    ToastUtil.showToastMessageString(this, getString(R.string.scan_code_awards_prompt), Toast.LENGTH_SHORT);
                    return;
                }
            }
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("OrgId", mEnterprise.getOrgId());
            jsonObject.put("EnableRecommender", cb_recommend.isChecked());
            jsonObject.put("IsScanQRBonus", cb_scan_reward.isChecked());
            jsonObject.put("IsRecommendBonus", cb_recommend_integral.isChecked());
            // RecommendPoint is sent as the raw field text, while the two scan points are parsed
            // and sent as numbers.
            jsonObject.put("RecommendPoint", et_recommend_integral.getText().toString());
            jsonObject.put("ScanQRPoint", Double.parseDouble(et_merchant_integral.getText().toString().trim()));
            jsonObject.put("ScanQRPointToClient", Double.parseDouble(et_customer_integral.getText().toString().trim()));
            jsonObject.put("IsScanRegister", cb_scan_register.isChecked());
            jsonObject.put("EnableApplyJoin", cb_apply_join.isChecked());
            jsonObject.put("LimitJoinEpType", LimitJoinEpType);
            jsonObject.put("EnableRestrictPoint", cb_limit_integral_range.isChecked());
        } catch (JSONException e) {
            e.printStackTrace();
        }


        ShowLoading(getResources().getString(R.string.upLoading));
        OkHttpUtils
                .postString()
                .url(APIConstant.UpdateEpConfig)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e) {
                        dismissDialog();
                        ToastUtil.showToastResId(ActivityFunctionConfiguration.this, R.string.http_failure, Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onResponse(String response) {
                        dismissDialog();
                        ResponseUtil.dealResponseNoItems(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int totalNumber) {
                                // On success the response's items text is shown as the toast
                                // message before the screen closes; on failure the screen stays
                                // open with the user's edits.
                                ToastUtil.showToastMessageString(ActivityFunctionConfiguration.this, items, Toast.LENGTH_SHORT);
                                finish();

                            }

                            @Override
                            public void onFailure(int code, String msg) {
                                ToastUtil.showToastMessageString(ActivityFunctionConfiguration.this, msg, Toast.LENGTH_SHORT);
                            }
                        });
                    }
                });
    }

    /**
     * Returns "-1" when no-limit is ticked; otherwise joins ticked codes in the fixed order
     * enterprise, tobacco, team, e.g. enterprise and team give "1,3". With nothing ticked the
     * result is empty, which UpdateEpInfo rejects.
     */
    public String getLimitJoinEpTypeString() {
        ArrayList<String> arr = new ArrayList<String>();
        String str = "";
        if (cb_no_limit.isChecked()) {
            str = NO_LIMIT;
        } else {

            if (cb_limit_enterprise.isChecked()) {
                arr.add(LIMIT_ENTERPRISE);
            }
            if (cb_limit_tobacco_retail.isChecked()) {
                arr.add(LIMIT_TOBACCO_RETAIL);
            }
            if (cb_limit_team.isChecked()) {
                arr.add(LIMIT_TEAM);
            }
        }
        // A comma follows every element except the last, so no trailing separator is produced;
        // when no-limit is ticked arr is empty and this loop leaves str as it is.
        for (int i = 0; i < arr.size(); i++) {
            if (i + 1 == arr.size()) {
                str += arr.get(i).toString();
            } else {
                str += arr.get(i).toString() + ",";
            }
        }
        return str;
    }

}
