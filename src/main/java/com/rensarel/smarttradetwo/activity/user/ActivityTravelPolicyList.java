/*
 * Lists the travel policies of one organization, chosen from the user's certified organizations,
 * and lets the user open, add or delete them. Startup fetches the organization list, filters it by
 * permission, picks a visible index and builds the dropdown, and only then starts the first
 * refresh. Every refresh goes through the swipe layout's refresh callback into getTravelList, so
 * list loads after org changes, deletes or returning from the edit screen all take that path. The
 * list_ep and orgIndex pair is shared state: every request, permission check and title update
 * reads the organization at orgIndex.
 */
package com.rensarel.smarttradetwo.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.adapter.user.TravelPolicyListAdapter;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.team.EPBase;
import com.rensarel.smarttradetwo.bean.user.EpPolicy;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.UserUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.rensarel.smarttradetwo.utils.purview.PurviewJudgeListCallback;
import com.rensarel.smarttradetwo.utils.purview.PurviewUtil;
import com.rensarel.smarttradetwo.widgets.AlertDialog;
import com.rensarel.smarttradetwo.widgets.popupwindow.ListPopupAdapter;
import com.rensarel.smarttradetwo.widgets.popupwindow.ListPopupWindow;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * des:差旅政策列表
 */

public class ActivityTravelPolicyList extends BaseActivity implements OnRefreshListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    private View add_travel;
    private TextView tv_orgTitle;
    private List<EPBase> list_ep;
    private SwipeToLoadLayout swipeToLoadLayout;
    private TravelPolicyListAdapter adapter;
    /**
     * Index into list_ep of the organization currently shown; it is replaced by the visible index
     * once the org list loads, and by the tapped row in the dropdown.
     */
    private int orgIndex = 0;
    /**
     * Stays null until initOrgList succeeds, so any code that uses it before then must check for
     * null first.
     */
    private ListPopupWindow mOrgPopupWindow;//选择组织的popupwindow
    private ListPopupAdapter<EPBase> mTeamOrgListAdapter;
    private View shadowView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travel_policy_list);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        initViews();
        getMyOrgList();
    }

    @Override
    protected void initViews() {
        super.initViews();
        View btn_orgTitle = findViewById(R.id.btn_orgTitle);
        tv_orgTitle = (TextView) findViewById(R.id.tv_orgTitle);
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        add_travel = findViewById(R.id.add_travel);
        ListView listView = (ListView) findViewById(R.id.swipe_target);
        shadowView = findViewById(R.id.shadowView);

        // Disabled until the first policy request answers, on success or error, so a tap cannot
        // start an add before the list has loaded.
        add_travel.setEnabled(false);
        add_travel.setVisibility(View.GONE);//先隐藏，再根据权限设置
        title.setText(getString(R.string.qyclzz));
        swipeToLoadLayout.setOnRefreshListener(this);
        // Only pull-to-refresh is used; the whole list comes back from one request, so there is no
        // paging.
        swipeToLoadLayout.setLoadMoreEnabled(false);
        btn_orgTitle.setOnClickListener(this);
        add_travel.setOnClickListener(this);

        adapter = new TravelPolicyListAdapter(this, R.layout.item_adapter_travel_policy);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_orgTitle:
                //组织列表加载完成前弹窗尚未创建
                if (mOrgPopupWindow != null) {
                    mOrgPopupWindow.showAsDropDown(tv_orgTitle, 0, 1);
                }
                break;
            case R.id.add_travel:
                // The add screen is seeded from the first row. After sorting, that row is the
                // default policy when one exists. With an empty list the tap does nothing.
                if (adapter.getCount() > 0) {
                    //新增时传入列表第一条政策
                    startActivityForResult(new Intent(this, ActivitySetEpTravlePolicy.class)
                            .putExtra("isNewlyAdded", true)
                            .putExtra("epPolicy", GsonHelper.getGson().toJson(adapter.getItem(0))), 0);
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The second purview flag decides the mode: without it the policy opens read-only. Both
        // this call and the add call use request code 0, which onActivityResult checks.
        startActivityForResult(new Intent(this, ActivitySetEpTravlePolicy.class)
                .putExtra("isView", !list_ep.get(orgIndex).getPurviewList().get(1))//无该权限时为查看
                .putExtra("isNewlyAdded", false)
                .putExtra("orgId", list_ep.get(orgIndex).getOrgId())
                .putExtra("epPolicy", GsonHelper.getGson().toJson(adapter.getItem(position))), 0);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        // Returning true marks the long press as handled once the confirm dialog is shown; a
        // default policy returns false and shows no dialog, so it can never reach deleteEpPolicy.
        final EpPolicy epPolicy = adapter.getItem(position);
        if (!epPolicy.isDefault()) {//默认政策不可删除
            new AlertDialog(this).builder()
                    .setMsg(getString(R.string.delete_travel_policy_tips))
                    .setPositiveButton("", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            deleteEpPolicy(epPolicy);
                        }
                    }).setNegativeButton("", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            }).show();
            return true;
        } else {
            return false;
        }
    }

    // 返回该用户的组织列表
    public void getMyOrgList() {
        ShowLoading(getString(R.string.please_waitting));
        // A network error here closes the screen through the exit dialog, because no organization
        // means no list can be loaded.
        OkHttpUtils.get()
                .url(APIConstant.RENSAREL_HOST + "api/App/Ep/GetUserEPList")
                .addParams("confirmState", "true")//已通过认证
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissDialog();
                        showExitDialog(getString(R.string.http_failure));
                    }

                    @Override
                    public void onResponse(String response) {
                        dismissDialog();
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                // Replaces list_ep with the raw server list; initOrgList then
                                // narrows it to the organizations the permission check allows.
                                list_ep = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<EPBase>>() {
                                }.getType());
                                initOrgList();
                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                ToastUtil.showToastMessageString(ActivityTravelPolicyList.this, msg, Toast.LENGTH_SHORT);
                                // Without an organization there is nothing to refresh.
                                swipeToLoadLayout.setRefreshEnabled(false);
                            }

                        });
                    }
                });
    }

    /**
     * 初始化组织列表
     */
    private void initOrgList() {
        // 根据操作ID获取有权限的组织列表
        PurviewUtil.getListFromOperateId(this, list_ep, new PurviewJudgeListCallback<EPBase>() {
            @Override
            public void onGetList(List<EPBase> list) {
                list_ep = list;
                orgIndex = UserUtil.getVisibleOrgIndex(getActivity(), list_ep, 0);
                // A result of -1 means no organization is visible to this user, so the screen
                // offers only an exit and never builds the dropdown or loads policies.
                if (orgIndex == -1) {
                    showExitDialog(getString(R.string.no_purview));
                } else {
                    // The same second purview flag also sets the edit or view mode in onItemClick,
                    // so both stay in sync for the chosen organization.
                    if (list_ep.get(orgIndex).getPurviewList().get(1)) {//有新增权限
                        add_travel.setVisibility(View.VISIBLE);
                    } else {
                        add_travel.setVisibility(View.GONE);
                    }
                    tv_orgTitle.setText(list_ep.get(orgIndex).getOrgName());
                    initOrgListPopupWindow();//初始化组织列表popupwindow
                    // Must run after orgIndex is set, because getTravelList reads the organization
                    // at that index.
                    loadList();//获取组织后在获取列表数据
                }
            }
        }, "0EA9353C-A9CC-44E9-9E14-485196CC26D8", "0EBF9E4A-78FD-4783-8C13-D210E432FDEF");
    }

    @Override
    protected void loadList() {
        // Turning the refresh indicator on makes the layout call onRefresh, which is how this
        // method reaches getTravelList; it does not make the request itself.
        swipeToLoadLayout.setRefreshing(true);
    }

    @Override
    public void onRefresh() {
        getTravelList();
    }

    /**
     * 初始化组织列表popupwindow
     */
    private void initOrgListPopupWindow() {
        // Created once per org-list load; onOrgSelected later reuses this adapter and window and
        // only updates the selected index.
        mTeamOrgListAdapter = new ListPopupAdapter<>(this);
        mOrgPopupWindow = new ListPopupWindow(this, mTeamOrgListAdapter, shadowView);

        //给Popupwindow初始化
        mTeamOrgListAdapter.setDataAndRefresh(list_ep, orgIndex, 0);
        mOrgPopupWindow.setOnPopupItemClickListener(new ListPopupWindow.OnPopupItemClickListener() {
            @Override
            public void onItemClick(int position) {
                onOrgSelected(position);
            }
        });
    }

    /**
     * 选择组织
     */

    private void onOrgSelected(int position) {
        // Set before the refresh starts, because the refresh triggered below builds its request
        // from orgIndex.
        orgIndex = position;
        mTeamOrgListAdapter.setDataAndRefresh(list_ep, orgIndex);//更新选择组织列表
        tv_orgTitle.setText(list_ep.get(orgIndex).getOrgName());
        swipeToLoadLayout.setRefreshing(true);//刷新列表
        mOrgPopupWindow.dismiss();

        // Rechecked for each organization, since permission can differ between them.
        if (list_ep.get(orgIndex).getPurviewList().get(1)) {//根据权限显示新增按钮
            add_travel.setVisibility(View.VISIBLE);
        } else {
            add_travel.setVisibility(View.GONE);
        }
    }

    /**
     * 获取差旅政策列表
     */

    private void getTravelList() {
        JSONObject jsonObject = new JSONObject();
        try {
            // SearchType 2 is sent as is; OrgId comes from the organization at orgIndex when the
            // refresh starts.
            jsonObject.put("SearchType", 2);
            jsonObject.put("OrgId", list_ep.get(orgIndex).getOrgId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpUtils.postString()
                .url(APIConstant.RENSAREL_HOST + "api/App/EpPolicy/GetEpPolicy")
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // The reply can arrive after the activity has started finishing; views are
                        // then left alone. On error the old list rows stay in place and only the
                        // spinners stop.
                        if (!isFinishing()) {
                            add_travel.setEnabled(true);
                            swipeToLoadLayout.setRefreshing(false);
                            swipeToLoadLayout.setLoadingMore(false);
                            ToastUtil.showToastResId(ActivityTravelPolicyList.this, R.string.http_failure,Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        if (!isFinishing()) {
                            // Enabled here, on the first answer, which releases the add button
                            // that initViews disabled.
                            add_travel.setEnabled(true);
                            swipeToLoadLayout.setRefreshing(false);
                            swipeToLoadLayout.setLoadingMore(false);
                            ResponseUtil.dealResponse(response, new DealCallBacks() {
                                @Override
                                public void onSuccess(String items, int total) {
                                    ArrayList<EpPolicy> epPolicyList = GsonHelper.getGson().fromJson(items, new TypeToken<List<EpPolicy>>() {
                                    }.getType());
                                    // 对列表进行排序
                                    Collections.sort(epPolicyList, comp);
                                    // The adapter list is replaced with the new sorted list rather
                                    // than merged into it.
                                    adapter.setListAndRefresh(epPolicyList);
                                }

                                @Override
                                public void onFailure(int error, String msg) {
                                    ToastUtil.showToastResId(ActivityTravelPolicyList.this, R.string.http_failure,Toast.LENGTH_SHORT);
                                }
                            });
                        }
                    }
                });
    }

    // 默认政策放在列表第一位
    Comparator<EpPolicy> comp = new Comparator<EpPolicy>() {
        // Returns -1 when o1 is the default and 1 when only o2 is, so a default policy always
        // compares as smaller. Two non-default policies return 0 and keep their order.
        @Override
        public int compare(EpPolicy o1, EpPolicy o2) {
            return o1.isDefault() ? -1 : o2.isDefault() ? 1 : 0;
        }
    };


    /**
     * 删除数据
     *
     * @param epPolicy 差旅政策实体类
     */
    private void deleteEpPolicy(final EpPolicy epPolicy) {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        // The server takes an array of IDs, but each call sends just the one long-pressed policy,
        // together with the current organization.
        jsonArray.put(epPolicy.getPolicyId());
        try {
            jsonObject.put("PolicyIds", jsonArray);
            jsonObject.put("OrgId",list_ep.get(orgIndex).getOrgId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ShowLoading(R.string.please_waitting);
        OkHttpUtils.postString()
                .url(APIConstant.DeleteEpPolicy)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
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
                                // On success the row is removed from the adapter directly, with no
                                // new list request, so the local list can differ from the server
                                // until the next refresh.
                                adapter.removeItemAndRefresh(epPolicy);
                                ToastUtil.showToast(R.string.delete_successful);
                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                ToastUtil.showToast(msg);
                            }
                        });
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the add and the view or edit launches use request code 0. Only an OK result
        // refreshes the list; a cancel keeps the current rows.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            swipeToLoadLayout.setRefreshing(true);
        }
    }
}
