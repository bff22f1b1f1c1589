/*
 * Shows a paged task list for the current user within one chosen organisation. On create,
 * GetUserEps fetches the user's organisations. When they arrive, the saved organisation (or the
 * first one) is picked, its id goes into orgId, the drop-down popup is built and page 1 is
 * requested through reLoadList, loadList and SearchTaskList. Pull-to-refresh resets pageIndex to 1
 * and load-more advances it; both reuse SearchTaskList, whose reply replaces the adapter's rows on
 * page 1 and appends them otherwise. Picking an organisation in the popup updates orgIndex, orgId
 * and the title, then reloads from page 1.
 */
package com.rensarel.smarttradetwo.activity.businessandmap;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.adapter.businessandmap.MyTasksListAdapter;
import com.rensarel.smarttradetwo.adapter.team.TeamOrgListAdapter;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.base.BaseApplication;
import com.rensarel.smarttradetwo.bean.businessandmap.PosTaskInfo;
import com.rensarel.smarttradetwo.bean.team.EPBase;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.UserUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.rensarel.smarttradetwo.widgets.AlertDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityMyBusinessMapVisitHistory extends BaseActivity {


    @Bind(R.id.swipe_target)
    ListView swipeTarget;
    @Bind(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    /**
     * Holds only the page parsed most recently; the adapter keeps the accumulated rows.
     */
    ArrayList<PosTaskInfo> posTaskInfoLists;
    MyTasksListAdapter saleManTasksAdapter;
    /**
     * pageIndex is 1-based and names the page the current or next request asks for; each request
     * asks for 15 rows.
     */
    int pageIndex = 1, pageSize = 15;
    @Bind(R.id.tv_orgTitle)
    TextView tv_companyTitle;
    /**
     * mOrgPopupWindow, list_ep and mTeamOrgListAdapter stay null until GetUserEps receives the
     * organisation list.
     */
    PopupWindow mOrgPopupWindow;
    ArrayList<EPBase> list_ep;
    TeamOrgListAdapter mTeamOrgListAdapter;
    /**
     * Position in list_ep of the organisation shown in the title. It is set by getIndexofselectOrg
     * and onOrgSelected and passed to TeamOrgListAdapter to mark the current choice.
     */
    int orgIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mybusinessandmapvisithistory);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        // Binding has to come before initViews, because initViews calls methods on the bound list,
        // layout and title fields.
        ButterKnife.bind(this);
        initViews();
        // No task request is sent here; the first one is sent only after the organisation list
        // arrives and orgId is set.
        GetUserEps();
    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText(R.string.mytasks);
        rightButton.setText(("导出"));
        rightButton.setOnClickListener(this);
        // The adapter starts with no list; rows come later through setListAndRefresh or
        // addListAndRefresh.
        saleManTasksAdapter = new MyTasksListAdapter(this, null);
        swipeTarget.setAdapter(saleManTasksAdapter);

        swipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                LoadMore();
            }
        });

        swipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                reLoadList();
            }
        });
        tv_companyTitle.setOnClickListener(this);
        swipeTarget.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens ActivityBftj for the tapped task, taking the id from the adapter's current
                // rows at that position.
                Intent intent = new Intent(ActivityMyBusinessMapVisitHistory.this, ActivityBftj.class);
                intent.putExtra("Id", saleManTasksAdapter.getItem(position).getId());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // The right button sends no request; it only shows a dialog whose positive-button
            // listener is empty.
            case R.id.rightButton:
                AlertDialog dialog1 = new AlertDialog(ActivityMyBusinessMapVisitHistory.this).builder().setTitle("提示")
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).setMsg("请用电脑登录 \n web.example \n进行导出操作");
                dialog1.show();
                break;
            case R.id.tv_orgTitle:
                // list_ep is null until the organisation request succeeds, so a tap on the title
                // before then shows a toast instead of the drop-down.
                if (list_ep != null) {
                    mOrgPopupWindow.showAsDropDown(tv_companyTitle, 0, 1);
                } else
                    ToastUtil.showToast("企业数据未加载");
                break;
            default:
                break;
        }
    }

    @Override
    protected void loadList() {
        super.loadList();
        // Shows the refresh indicator and requests the current pageIndex; callers set pageIndex
        // first, as reLoadList and LoadMore do.
        swipeToLoadLayout.setRefreshing(true);
        SearchTaskList();
    }

    private void reLoadList() {
        pageIndex = 1;
        loadList();
    }

    private void LoadMore() {
        // Advances the page before requesting. If the request fails, SearchTaskList steps
        // pageIndex back, so the same page is asked for again: page 3 fails, pageIndex returns to
        // 2, and the next load-more requests 3.
        pageIndex++;
        loadList();
    }

    /**
     * Organisation filter, sent as orgid. It stays empty until GetUserEps or onOrgSelected assigns
     * the chosen organisation's id.
     */
    String orgId = "";

    /**
     * Posts the user id, orgId and the page to the task-list endpoint. The reply's items are
     * parsed into PosTaskInfo, and they either replace the adapter's rows (page 1) or are added to
     * them.
     */
    void SearchTaskList() {
        ShowLoading("请稍后");
        OkHttpUtils
                .post()
                .url(APIConstant.SearchTaskList)
                .addParams("userId", BaseApplication.getInstance().getUser_2().getUserId())
                .addParams("orgid", orgId)
                .addParams("pageIndex", pageIndex + "")
                .addParams("pageSize", pageSize + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissDialog();
                        swipeToLoadLayout.setRefreshing(false);
                        swipeToLoadLayout.setLoadingMore(false);
                        // Undoes the increment from LoadMore so the failed page is requested
                        // again; page 1 is never stepped below 1.
                        if (pageIndex > 1)
                            pageIndex--;
                        ToastUtil.showToast(R.string.http_failure);
                    }

                    @Override
                    public void onResponse(String response) {
                        // The dialog and indicators are hidden before parsing, so they close even
                        // when the JSON cannot be read and the catch below runs.
                        dismissDialog();
                        swipeToLoadLayout.setRefreshing(false);
                        swipeToLoadLayout.setLoadingMore(false);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getInt("error") == 0) {
                                // A positive total means items are present. A total of 0 clears
                                // the adapter and shows the empty-view text below instead.
                                if (jsonObject.getInt("total") > 0) {
                                    posTaskInfoLists = GsonHelper.getGson().fromJson(jsonObject.getJSONArray("items").toString(),
                                            new TypeToken<ArrayList<PosTaskInfo>>(){}.getType());
                                    // Page 1 replaces the rows and any later page appends; for
                                    // example, pages 1 and 2 at size 15 give up to 30 rows.
                                    if (pageIndex == 1)
                                        saleManTasksAdapter.setListAndRefresh(posTaskInfoLists);
                                    else
                                        saleManTasksAdapter.addListAndRefresh(posTaskInfoLists);
                                    // Hands the layout the page, page size and server total, for
                                    // example page 2, size 15, total 40.
                                    swipeToLoadLayout.closedLoadmore(pageIndex, pageSize
                                            , jsonObject.getInt("total"));
                                    setEmptyView(
                                            swipeTarget, "0", (ViewGroup) swipeToLoadLayout.getParent());
                                } else {
                                    saleManTasksAdapter.setListAndRefresh(null);
                                    setEmptyView(
                                            swipeTarget, "暂无数据，点击刷新", (ViewGroup) swipeToLoadLayout.getParent());
                                }
                            } else if (pageIndex > 1) {
                                pageIndex--;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    //******************************************************选择企业
    public void GetUserEps() {
        // Fetches the organisations available to the user. A network failure passes the failure
        // text to showExitDialog.
        ShowLoading(getString(R.string.please_waitting));

        OkHttpUtils.get().url(APIConstant.RENSAREL_HOST + "api/App/EpSign/getMyInPOSUserManagerTypeEpBase").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                dismissDialog();
                showExitDialog(getString(R.string.http_failure));
            }

            @Override
            public void onResponse(String response) {
                dismissDialog();
                // ResponseUtil decides between success and failure; onSuccess receives the items
                // JSON and the total.
                ResponseUtil.dealResponse(response, new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total) {
                        list_ep = GsonHelper.getGson().fromJson(items,
                                new TypeToken<ArrayList<EPBase>>() {
                                }.getType());
                        // With no organisations, the dialog cannot be cancelled and its only
                        // button finishes the activity, so the task list is never requested.
                        if (list_ep == null || list_ep.size() == 0) {
                            AlertDialog alertDialog = new AlertDialog(ActivityMyBusinessMapVisitHistory.this).builder().setCancelable(false)
                                    .setMsg(getString(R.string.no_org))
                                    .setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            finish();
                                        }
                                    });
                            alertDialog.show();
                        } else {
                            // getIndexofselectOrg has to run before initOrgListPopupWindow because
                            // it sets orgIndex, which the popup adapter uses. It is called twice
                            // here and returns the same organisation both times.
                            tv_companyTitle.setText(getIndexofselectOrg(list_ep).getOrgName());
                            orgId = getIndexofselectOrg(list_ep).getOrgId();
                            initOrgListPopupWindow();
                            // This first task request is sent only once orgId holds an id from the
                            // fetched list.
                            reLoadList();
                        }
                    }

                    @Override
                    public void onFailure(int error, String msg) {
                        // Server-reported failures also go to showExitDialog, with the server's
                        // message.
                        showExitDialog(msg);
                    }
                });
            }
        });
    }

    /**
     * Picks the organisation saved by UserUtil.getSelectOrg if its id is in the list, otherwise
     * the first. If several entries share that id, the last match wins: a saved id at positions 1
     * and 3 gives orgIndex 3. The caller passes a non-empty list only; an empty one would make
     * get(0) throw.
     */
    EPBase getIndexofselectOrg(ArrayList<EPBase> list_ep) {

        // Reset here so that, when the saved organisation is absent from the list, the choice
        // falls back to position 0.
        orgIndex = 0;
        if (UserUtil.getSelectOrg(this) == null) {
            orgIndex = 0;
        } else {
            for (int i = 0; i < list_ep.size(); i++) {
                if (list_ep.get(i).getOrgId().equals(UserUtil.getSelectOrg(this).getOrgId())) {
                    orgIndex = i;
                }
            }
        }
        return list_ep.get(orgIndex);
    }

    /**
     * 初始化企业的PopupWindow
     */
    private void initOrgListPopupWindow() {
        // The popup content is a plain ListView built in code, as wide as the popup and as tall as
        // its rows.
        ListView popupLv = new ListView(this);
        popupLv.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        popupLv.setDividerHeight(0);
        popupLv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        popupLv.setSelector(android.R.color.transparent);
        popupLv.setVerticalScrollBarEnabled(false);

        mOrgPopupWindow = new PopupWindow(popupLv, ListView.LayoutParams.MATCH_PARENT, ListView.LayoutParams.WRAP_CONTENT);
        // A transparent background drawable, together with outside-touchable and focusable, lets a
        // touch outside the popup or the back key close it.
        ColorDrawable dw = new ColorDrawable(0);
        mOrgPopupWindow.setBackgroundDrawable(dw);
        mOrgPopupWindow.setOutsideTouchable(true);
        mOrgPopupWindow.setFocusable(true);

        mOrgPopupWindow.setAnimationStyle(R.style.PopupWindowAnimation);


        // The adapter gets the same list_ep and the current orgIndex, so the row matching the
        // title is marked.
        mTeamOrgListAdapter = new TeamOrgListAdapter(this, list_ep, orgIndex);
        popupLv.setAdapter(mTeamOrgListAdapter);

        popupLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onOrgSelected(position);
            }
        });

        mOrgPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {

            }
        });
    }

    /**
     * 选择了哪个企业
     *
     * @param position
     */
    private void onOrgSelected(int position) {


        // The popup lists list_ep in order, so position indexes list_ep directly. The adapter
        // mark, the title and orgId all follow it, and the task list restarts at page 1 for the
        // new organisation.
        orgIndex = position;
        mTeamOrgListAdapter.setDataChanged(list_ep, orgIndex);
        tv_companyTitle.setText(list_ep.get(orgIndex).getOrgName());
        mOrgPopupWindow.dismiss();
        orgId = list_ep.get(position).getOrgId();
        reLoadList();
    }
}
