/*
 * Shows a paged, pull-to-refresh list of task plans for one user in one organization, and opens a
 * detail screen for a tapped plan. onCreate takes the viewed user from the "user" extra, or the
 * signed-in user if none was passed, and an orgId extra. It must set userName and viewMyself
 * before initViews, which builds the title from them. When viewing one's own tasks, getMyOrgList
 * first fetches the user's organizations, resolves the selected one and builds a dropdown to
 * switch it; otherwise the list loads at once with the passed orgId. Every load goes through
 * SearchTaskList, whose page number is the shared pageIndex field that refresh resets to 1 and
 * load-more advances.
 */
package com.rensarel.smarttradetwo.activity.businessandmap;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.businessandmapnew.ActivityDataTotalTaskDetails;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.businessandmap_new.PosEpPlan;
import com.rensarel.smarttradetwo.bean.team.DepartmentUser;
import com.rensarel.smarttradetwo.bean.team.EPBase;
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
import java.util.List;

import okhttp3.Call;

/**
 * 数据汇总任务查询
 */
public class ActivityDataTotalTasks extends BaseActivity {

    /**
     * Organizations the signed-in user belongs to, filled only by getMyOrgList or replaced in
     * initOrgList; it stays null when viewing someone else, so the org dropdown is not built then.
     */
    private List<EPBase> list_ep;
    private ListPopupWindow mOrgPopupWindow;
    private TextView tv_orgTitle;
    private ListPopupAdapter<EPBase> popupAdapter;
    private View shadowView;
    /**
     * Position in list_ep of the chosen organization; getIndexOfSelectOrg and onOrgSelected set
     * it, and the popup adapter uses it to mark the current row.
     */
    private int orgIndex = 0;
    /**
     * Organization sent with every plan request; it starts from the intent extra and is
     * overwritten once an organization is resolved or picked from the dropdown.
     */
    private String orgId = "";

    private SwipeToLoadLayout swipeToLoadLayout;
    private ListView mListView;
    private DataTotalTasksAdapter mAdapter;
    /**
     * Starts at 0, but reLoadList sets it to 1 before the first request, so requests are 1-based.
     */
    private int pageIndex = 0;// 页数
    private int pageSize = 10;// 每页条数
    private String userId;//被查看人ep的userid
    /**
     * True when no user was passed or the passed user is the signed-in one; it decides the title,
     * whether the org dropdown is offered and whether the org list is fetched first.
     */
    private boolean viewMyself;
    private String userName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_total_tasks);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        DepartmentUser user = (DepartmentUser) getIntent().getSerializableExtra("user");
        // A passed user is matched to the signed-in user by userId, so opening one's own entry
        // from a team list still counts as viewing oneself.
        if (user != null) {userName = user.getFullName();
            userId = user.getUserId();
            // 判断是否是查看自己
            viewMyself = UserUtil.getUser(this).getUserId().equals(userId);
        } else {
            userId = UserUtil.getUser(this).getUserId();
            viewMyself = true;
        }
        orgId = getIntent().getStringExtra("orgId");
        // initViews must run after userName and viewMyself are set, because it builds the title
        // and the org button from them.
        initViews();
        if (viewMyself) {
            getMyOrgList();
        } else {
            loadList();
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        tv_orgTitle = (TextView) findViewById(R.id.tv_orgTitle);
        View btn_orgTitle = findViewById(R.id.btn_orgTitle);
        shadowView = findViewById(R.id.shadowView);
        mListView = (ListView)findViewById(R.id.swipe_target);
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
        swipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                reLoadList();
            }
        });


        String strTitle = "";
        if (!viewMyself) {
            strTitle = userName + "的任务";
        } else {
            strTitle = "我的任务";
            // The org switcher is made visible and clickable only when viewing one's own tasks;
            // onClick reacts to it by id.
            btn_orgTitle.setVisibility(View.VISIBLE);
            btn_orgTitle.setOnClickListener(this);
        }

        title.setText(strTitle);
        rightButton.setVisibility(View.INVISIBLE);
        // The adapter starts with no data; SearchTaskList fills it or appends to it.
        mAdapter = new DataTotalTasksAdapter(this, null);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PosEpPlan info = mAdapter.getItem(position);
                // The detail screen gets the tapped plan and the viewed user's id, which is not
                // necessarily the signed-in user's.
                startActivity(new Intent(getActivity(), ActivityDataTotalTaskDetails.class)
                        .putExtra("info", info).putExtra("userId", userId));
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_orgTitle:
                // mOrgPopupWindow is null until the org list has been fetched, so a tap before
                // then does nothing.
                if (mOrgPopupWindow != null) {
                    mOrgPopupWindow.showAsDropDown(tv_orgTitle, 0, 1);
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void loadList() {
        // Shows the blocking loading dialog and fetches page 1; SearchTaskList dismisses the
        // dialog when the request ends, while pull-to-refresh calls reLoadList directly and relies
        // on the swipe indicator instead.
        ShowLoading(R.string.please_waitting);
        reLoadList();
    }

    // 重新获取数据
    private void reLoadList() {
        pageIndex = 1;
        SearchTaskList();
    }

    // 获取更多
    private void loadMore() {
        // Incremented before the request and rolled back on a request error, so a failed
        // load-more retries that page on the next attempt.
        pageIndex++;
        SearchTaskList();
    }

    /**
     * 获取自己所在的组织
     */
    public void getMyOrgList() {
        ShowLoading(getString(R.string.please_waitting));
        OkHttpUtils.get()
                .url(APIConstant.RENSAREL_HOST + "api/App/EpSign/getMyInPOSUserManagerTypeEpBase")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissDialog();
                        showExitDialog(R.string.http_failure);
                    }

                    @Override
                    public void onResponse(String response) {
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                // Parses the items JSON into EPBase objects; a null or empty
                                // result leaves nothing to choose from, so a non-cancelable dialog
                                // is shown whose OK button closes the activity.
                                list_ep = GsonHelper.getGson().fromJson(items, new com.google.gson.reflect.TypeToken<ArrayList<EPBase>>() {
                                }.getType());
                                if (list_ep == null || list_ep.size() == 0) {
                                    new AlertDialog(getActivity()).builder()
                                            .setCancelable(false)
                                            .setMsg(getString(R.string.no_org))
                                            .setPositiveButton(getString(R.string.ok),new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            finish();
                                                        }
                                                    }).show();
                                } else {
                                    // getIndexOfSelectOrg also stores orgIndex, which must be set
                                    // before initOrgListPopupWindow so the dropdown highlights the
                                    // same organization; calling it twice yields the same entry
                                    // because orgId has not changed in between.
                                    tv_orgTitle.setText(getIndexOfSelectOrg(list_ep).getOrgName());
                                    orgId = getIndexOfSelectOrg(list_ep).getOrgId();
                                    initOrgListPopupWindow();
                                    // The loading dialog shown earlier is left open here; loadList
                                    // shows it again and SearchTaskList dismisses it.
                                    loadList();
                                }
                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                dismissDialog();
                                ToastUtil.showToast(msg);
                            }
                        });
                    }
                });
    }

    /**
     * Returns the organization whose id equals orgId and records its position in orgIndex; an
     * empty orgId, or one not in the list, falls back to the first entry. For example, with orgs
     * [A, B, C] and the orgId of B, orgIndex becomes 1 and B is returned. The caller must pass a
     * non-empty list.
     */
    private EPBase getIndexOfSelectOrg(List<EPBase> list_ep) {
        orgIndex = 0;
        if (!TextUtils.isEmpty(orgId)) {
            for (int i = 0; i < list_ep.size(); i++) {
                if (list_ep.get(i).getOrgId().equals(orgId)) {
                    orgIndex = i;
                    break;
                }
            }
        } else {
            orgIndex = 0;
        }
        return list_ep.get(orgIndex);
    }

    private void initOrgList() {
        // Hands list_ep and an operation id to PurviewUtil, which calls back with the list to use;
        // that list replaces list_ep, then the dropdown is rebuilt and page 1 is reloaded.
        PurviewUtil.getListFromOperateId(this, list_ep, "0D935206-50D0-45C7-9F4D-8E67502CB8F3", new PurviewJudgeListCallback<EPBase>() {
            @Override
            public void onGetList(List<EPBase> list) {
                list_ep = list;
                initOrgListPopupWindow();
                loadList();
            }
        });
    }

    private void initOrgListPopupWindow() {
        // Each call creates a fresh adapter and popup; the popup item listener routes taps to
        // onOrgSelected.
        popupAdapter = new ListPopupAdapter<EPBase>(this);
        popupAdapter.setDataAndRefresh(list_ep, orgIndex);
        mOrgPopupWindow = new ListPopupWindow(this, popupAdapter, shadowView);
        mOrgPopupWindow.setOnPopupItemClickListener(new ListPopupWindow.OnPopupItemClickListener() {
            @Override
            public void onItemClick(int position) {
                onOrgSelected(position);
            }
        });
    }

    /**
     * Updates the index, the highlighted row, the title and orgId before loadList, because
     * SearchTaskList reads orgId when it builds the URL; the list restarts at page 1 for the new
     * organization.
     */
    private void onOrgSelected(int position) {
        orgIndex = position;
        popupAdapter.setDataAndRefresh(list_ep, orgIndex);
        tv_orgTitle.setText(list_ep.get(orgIndex).getOrgName());
        mOrgPopupWindow.dismiss();
        orgId = list_ep.get(position).getOrgId();
        loadList();
    }

    /**
     * 获取数据
     */
    private void SearchTaskList() {
        // orgId and userId travel in the query string, while the page number and page size are
        // posted as form parameters.
        String url = APIConstant.getPlanList + "?orgId=" + orgId + "&userId=" + userId;
        OkHttpUtils.post()
                .url(url)
                .addParams("pageIndex", "" + pageIndex)
                .addParams("pageSize", "" + pageSize)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // Only pages after the first are rolled back, so pageIndex never drops
                        // below 1; for example, a failed request for page 3 leaves pageIndex at 2.
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                        // UI calls are skipped once the activity is finishing, since the response
                        // can arrive after the user has left the screen.
                        if (!isFinishing()) {
                            dismissDialog();
                            swipeToLoadLayout.stopRefresh();
                            swipeToLoadLayout.stopLoadMore();
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        if (!isFinishing()) {
                            dismissDialog();
                            swipeToLoadLayout.stopRefresh();
                            swipeToLoadLayout.stopLoadMore();
                            ResponseUtil.dealResponse(response, new DealCallBacks() {
                                @Override
                                public void onSuccess(String items, int total) {
                                    ArrayList<PosEpPlan> list = GsonHelper.getGson().fromJson(items, new com.google.gson.reflect.TypeToken<ArrayList<PosEpPlan>>() {
                                    }.getType());
                                    // A total above zero means results exist: page 1 replaces the
                                    // rows and later pages append to them.
                                    if (total > 0) {
                                        if (pageIndex == 1) {
                                            mAdapter.setListAndRefresh(list);
                                        } else {
                                            mAdapter.addListAndRefresh(list);
                                        }
                                    } else {
                                        // With no results, the adapter is cleared and an empty
                                        // placeholder is attached to the swipe layout's parent.
                                        mAdapter.setListAndRefresh(null);
                                        setEmptyView(mListView, "0", (ViewGroup) swipeToLoadLayout.getParent());
                                    }
                                    // After every successful parse, the current page, page size
                                    // and total are handed to the swipe layout, whether or not
                                    // rows were found.
                                    swipeToLoadLayout.closedLoadmore(pageIndex, pageSize, total);
                                }

                                @Override
                                public void onFailure(int error, String msg) {
                                    // A server-reported failure only shows its message; pageIndex
                                    // is not rolled back here, unlike on a request error.
                                    ToastUtil.showToast(msg);
                                }
                            });
                        }
                    }
                });
    }
}
