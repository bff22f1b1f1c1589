/*
 * Lets the user pick one of their organizations and then open role or permission settings for it.
 * The org list comes either as JSON intent extras or from a GET request, and
 * PurviewUtil.getListFromOperateId processes it. That step sets epList, the selected index
 * uintIndex and the edit flag isEdit, which every later step reads. A dropdown popup changes the
 * selection only after a per-org view-permission check. Either button posts a role list request
 * for the selected org; a non-empty result starts ActivityTeamPowerList with the roles, the JSON
 * org list and the index, and then this screen finishes.
 */
package com.rensarel.smarttradetwo.activity.team;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.team.EPBase;
import com.rensarel.smarttradetwo.bean.team.Role;
import com.rensarel.smarttradetwo.bean.team.UserPurview;
import com.rensarel.smarttradetwo.utils.APIConstant;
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

/**
 * 权限管理
 */
public class ActivityTeamPowerMain extends BaseActivity implements OnRefreshListener {
    private TextView tv_orgName;
    private SwipeToLoadLayout layout_swipe;
    private Context mContext;

    /**
     * Index of the selected organization in epList. It is -1 when the intent carries no position,
     * or when UserUtil.getNotHideOrgIndex finds no org.
     */
    private int uintIndex = 0;
    private ArrayList<EPBase> epList;
    /**
     * Whether the user may edit in the selected org. It is handed to ActivityTeamPowerList as the
     * isEdit extra.
     */
    private boolean isEdit;

    private ListPopupAdapter adapter;
    /**
     * Built lazily on the first tap of the org name, so its adapter starts with whatever epList
     * and uintIndex hold at that moment.
     */
    private ListPopupWindow mListPopupWindow;
    private View shadowView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext=this;
        ImmersionStatus.getInstance().setStateColor(this,R.color.blue_color_theme);
        setContentView(R.layout.activity_team_power_manager);
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText(getResources().getString(R.string.power_manager_title));
        layout_swipe = (SwipeToLoadLayout) findViewById(R.id.layout_swipe);
        tv_orgName = (TextView) findViewById(R.id.tv_unitName);
        shadowView = findViewById(R.id.shadowView);

        tv_orgName.setOnClickListener(this);
        findViewById(R.id.btn_rolesSetting).setOnClickListener(this);
        findViewById(R.id.btn_powerSetting).setOnClickListener(this);
        // Keeps the refresh header on screen 1000 ms longer once refreshing is set to false.
        layout_swipe.setRefreshCompleteDelayDuration(1000);
        layout_swipe.setOnRefreshListener(this);

        /**
         * 角色权限页面返回---默认处理
         */
        String items = getIntent().getStringExtra("orgList");
        // Both extras are needed to reuse the passed list. A missing position gives -1 and forces
        // a server fetch with the loading dialog.
        uintIndex = getIntent().getIntExtra("position", -1);
        if (!TextUtils.isEmpty(items) && uintIndex != -1) {
            epList = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<EPBase>>() {
            }.getType());
            // A list that parses to null or empty leaves the screen with no org and no request,
            // and the buttons then do nothing because they test epList.
            if (epList == null || epList.isEmpty()) {
                return;
            }
            initOrgList();
        } else {
            getUserEPList(true);
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads without the loading dialog. The swipe layout's own indicator
        // shows progress and is cleared in both callbacks.
        getUserEPList(false);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_unitName:
                // A non-null but empty list still opens the popup, whereas the two buttons below
                // need at least one org.
                if (epList != null) {

                    if (mListPopupWindow == null) {
                        initPop();
                    }
                    mListPopupWindow.showAsDropDown(tv_orgName, 0, 1);
                    setShowPopStatus();
                }
                break;
            case R.id.btn_rolesSetting:
                if (epList != null && !epList.isEmpty()) {
                    getRoleList(false);
                }
                break;
            case R.id.btn_powerSetting:
                if (epList != null && !epList.isEmpty()) {
                    getRoleList(true);
                }
                break;
        }
    }


    /**
     * pop点击显示状态
     */
    private void setShowPopStatus() {
        Drawable rightDra = ContextCompat.getDrawable(this, R.mipmap.arrow_up_blue);
        // setCompoundDrawables draws nothing for a drawable without bounds, so the minimum size is
        // set first.
        rightDra.setBounds(0, 0, rightDra.getMinimumWidth(), rightDra.getMinimumHeight());
        tv_orgName.setCompoundDrawables(null, null, rightDra, null);
        shadowView.setVisibility(View.VISIBLE);
    }

    /**
     * Creates the popup once, sending a row tap to setOrgSelect and a dismissal to
     * setPopDismissStatus.
     */
    private void initPop() {
        adapter = new ListPopupAdapter(mContext);
        adapter.setDataAndRefresh(epList, uintIndex);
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
     * 顶部条目选中
     *
     * @param position
     */
    private void setOrgSelect(int position) {
        // The tapped row is taken only after its permission check passes; getPurview then
        // refreshes the adapter so the highlighted row follows uintIndex.
        getPurview(position);
        // The popup closes whether or not the permission check accepts the tapped org.
        mListPopupWindow.dismiss();
    }

    private void setPopDismissStatus() {
        Drawable rightDra = ContextCompat.getDrawable(mContext, R.mipmap.arrow_down_blue);
        rightDra.setBounds(0, 0, rightDra.getMinimumWidth(), rightDra.getMinimumHeight());
        tv_orgName.setCompoundDrawables(null, null, rightDra, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {  //角色页面返回
            // A local variable shadows the field. For example, unitIndex 2 shows the name of
            // epList.get(2) and only then stores 2 in the field, while a missing extra (-1) keeps
            // the current selection.
            int uintIndex = data.getIntExtra("unitIndex", -1);
            if (uintIndex != -1) {
                tv_orgName.setText(epList.get(uintIndex).getOrgName());
                this.uintIndex = uintIndex;
            }
            // isEdit is read from the intent that started this activity, not from the result data.
            isEdit = getIntent().getBooleanExtra("isEdit", false);
        }
    }

    /**
     * 获取用户所属机构列表
     */
    public void getUserEPList(boolean isShowLoading) {
        if (isShowLoading) {
            ShowLoading(getString(R.string.please_waitting));
        }
        OkHttpUtils.get().url(APIConstant.RENSAREL_HOST + "api/App/Ep/GetUserEPList").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // The isFinishing check makes late responses do nothing once the screen is
                // closing, so the dialog, the swipe layout and toasts are left alone.
                if (!isFinishing()) {
                    dismissDialog();
                    layout_swipe.setRefreshing(false);
                    ToastUtil.showToastResId(ActivityTeamPowerMain.this, R.string.network_not_activated, Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onResponse(String response) {
                if (!isFinishing()) {
                    Logger.e("权限设置主界面", "ActivityTeamPowerMain---getUserEPList--->" + response);
                    dismissDialog();
                    layout_swipe.setRefreshing(false);
                    ResponseUtil.dealResponse(response, new DealCallBacks() {
                        @Override
                        public void onSuccess(String items, int total) {
                            epList = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<EPBase>>() {
                            }.getType());
                            // An empty org list ends in an exit dialog. Otherwise the saved org is
                            // located before initOrgList settles the final index.
                            if (epList == null || epList.size() == 0) {
                                showExitDialog(getString(R.string.no_org));
                            } else {
                                checkHintSelectOrgStatus();
                                initOrgList();
                            }
                        }

                        @Override
                        public void onFailure(int error, String msg) {
                            ToastUtil.showToastMessageString(ActivityTeamPowerMain.this, msg, Toast.LENGTH_SHORT);
                        }
                    });
                }
            }
        });
    }

    /**
     * Sets uintIndex to the position whose orgId matches the org from UserUtil.getSelectOrg. With
     * no saved org or no match, the index stays as it was. With duplicate ids the last match wins,
     * because the loop never stops early.
     */
    private void checkHintSelectOrgStatus() {
        EPBase epBase = UserUtil.getSelectOrg(this);
        if (epBase != null) {
            for (int i = 0; i < epList.size(); i++) {
                if (epBase.getOrgId().equals(epList.get(i).getOrgId())) {
                    uintIndex = i;
                }
            }
        }
    }

    private void initOrgList() {
        PurviewUtil.getListFromOperateId(this, epList, new PurviewJudgeListCallback<EPBase>() {
            @Override
            public void onGetList(List<EPBase> list) {
                // The callback's list replaces epList through a cast, so it has to be an ArrayList
                // at runtime or a ClassCastException follows.
                epList = (ArrayList<EPBase>) list;
                // This replaces any index set earlier by checkHintSelectOrgStatus or by the
                // intent. A value of -1 means there is no usable org, and the screen exits with
                // no_purview.
                uintIndex = UserUtil.getNotHideOrgIndex(getActivity(), epList);
                if (uintIndex == -1) {
                    showExitDialog(getString(R.string.no_purview));
                } else {
                    tv_orgName.setText(epList.get(uintIndex).getOrgName());
                    // The edit flag is the second entry of the org's purview list, so that list
                    // needs at least two entries.
                    isEdit =
                            epList.get(uintIndex).getPurviewList().get(1);
                }
            }
        }, "0EA9353C-A9CC-44E9-9E14-485196CC26D8", "0EBF9E4A-78FD-4783-8C13-D210E432FDEF"
        );
    }

    /**
     * 检测指定机构的权限
     *
     * @param position
     */
    private void getPurview(final int position) {
        // Only a granted view right moves the selection, refreshes the popup highlight, sets
        // isEdit from the edit right and updates the title. Otherwise a toast appears and all
        // state stays unchanged.
        PurviewUtil.getUserPurview(ActivityTeamPowerMain.this, epList.get(position).getOrgId(), new PurviewCallback() {
            @Override
            public void onGetResult(PurviewResult result) {
                boolean isCheck =
                        result.purviewPowerManager.view.isHasPurview();
                if (isCheck) {
                    uintIndex = position;
                    isEdit = result.purviewPowerManager.edit.isHasPurview();
                    if (adapter != null) {
                        adapter.setDataAndRefresh(epList, uintIndex);
                    }
                    tv_orgName.setText(epList.get(uintIndex).getOrgName());
                } else {
                    ToastUtil.showToastResId(mContext, R.string.power_not_check_org_hint, Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onGetList(List<UserPurview> plist) {
                super.onGetList(plist);
            }

            @Override
            public void onFailure(String errorMsg) {
                ToastUtil.showToastMessageString(ActivityTeamPowerMain.this, errorMsg, Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * 获取角色权限列表
     * @param isPower
     */
    private void getRoleList(final boolean isPower) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Paging values are sent as strings, asking for page 1 with a page size of 20.
            jsonObject.put("PageIndex", "1");
            jsonObject.put("PageSize", "20");
            // An index of -1 falls back to the first org. Index 0 exists because both callers
            // check that epList is non-empty.
            jsonObject.put("OrgId", epList.get(uintIndex == -1 ? 0 : uintIndex).getOrgId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ShowLoading(getString(R.string.please_waitting));
        // The JSON text is posted as the body, with the content type taken from the media_type
        // string resource.
        OkHttpUtils.postString().url(APIConstant.RENSAREL_HOST + "api/App/Purview/GetRoleList").mediaType(MediaType.parse(getString(R.string.media_type))).content(jsonObject.toString()).build().execute(new StringCallback() {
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
                    Logger.e("权限设置主界面", "ActivityTeamPowerMain--getRoleList-->" + response);
                    dismissDialog();
                    ResponseUtil.dealResponse(response, new DealCallBacks() {
                        @Override
                        public void onSuccess(String items, int total) {
                            ArrayList<Role> list_role = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<Role>>() {
                            }.getType());
                            // An empty role list is treated as bad data: a toast is shown and no
                            // screen opens.
                            if (list_role == null || list_role.isEmpty()) {
                                ToastUtil.showToastResId(mContext, R.string.data_wrong, Toast.LENGTH_SHORT);
                            } else {
                                // The org list travels as JSON under orgList and the index under
                                // position. These are the same extras initViews reads to reuse a
                                // list without a fetch.
                                startActivityForResult(new Intent(ActivityTeamPowerMain.this, ActivityTeamPowerList.class).putExtra("isEdit", isEdit).putExtra("orgPower", isPower).putExtra("list_role", list_role).putExtra("orgList", GsonHelper.getGson().toJson(epList)).putExtra("position", uintIndex),0);
                                // This screen closes right after launching the list screen.
                                finish();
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

}
