/*
 * Android screen for handing out points on entries that have not yet received them, within one
 * organization the user picks. Startup runs getMyOrgList, then initOrgList, which builds the
 * organization popup, calls loadList and then getEpAccount; each successful getEpAccount call runs
 * a search. Paged search results pile up in notGivenUpdatePoints. The adapter reports the chosen
 * entries back into UserPlans, and the commit button sends them with giveUpdatePoint. pageIndex,
 * epBaseInfo and the selection state are shared by the refresh, load-more and organization-switch
 * paths, and each of those paths resets or advances them before searching.
 */
package com.rensarel.smarttradetwo.activity.businessandmap;

import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.adapter.businessandmap.SearchNotGivenUpdatePointAdapter;
import com.rensarel.smarttradetwo.adapter.businessandmap.UserPlan;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.businessandmap.NotGivenUpdatePoint;
import com.rensarel.smarttradetwo.bean.register.EpBaseInfo;
import com.rensarel.smarttradetwo.bean.user.EpAccount;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.TeamPowerManagerUtil;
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
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click, refresh and load-more listener, so all button and swipe events go
 * through onClick, onRefresh and onLoadMore.
 */
public class ActivitySearchNotGivenUpdatePoint extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {
    private TextView tv_companyTitle;
    private TextView btn_no_data;
    private EditText edt_search;
    private View shadowView;
    private RelativeLayout btn_orgTitle;
    private SwipeToLoadLayout swipeToLoadLayout;
    private ExpandableListView swipe_target;
    private TextView chosedBranch;
    private Button btnCommit;
    private TextView totalPoint;
    private ListPopupWindow mOrgPopupWindow;
    private ListPopupAdapter<EpBaseInfo> mTeamOrgListAdapter;
    /**
     * The list is filled first from the intent extra, then from the server response in
     * getMyOrgList, and finally with the list returned by the purview check.
     */
    private List<EpBaseInfo> list_ep;
    /**
     * Created in loadList and handed to the adapter there; afterwards it is only cleared and
     * appended to, never reassigned.
     */
    private List<NotGivenUpdatePoint> notGivenUpdatePoints;

    private SearchNotGivenUpdatePointAdapter adapter;
    /**
     * The organization whose id goes into the search, the commit and the account request; loadList
     * and onOrgSelected set it.
     */
    private EpBaseInfo epBaseInfo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_not_given_update_point);
        //设置状态栏颜色
        ImmersionStatus.getInstance().setStateColor(this,R.color.blue_color_theme);

        initViews();
        getMyOrgList();
    }

    /**
     * pageIndex counts pages from 1; refresh and organization switches set it back to 1, and
     * onLoadMore moves it forward.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    private int orgIndex = 0;// 默认第0个

    @Override
    protected void initViews() {
        super.initViews();
        // The index and list taken from the intent are only a starting point; initOrgList replaces
        // both once the server list arrives.
        orgIndex = getIntent().getIntExtra("position",0);
        String listEpBaseInfo = getIntent().getStringExtra("mEpBaseInfos");
        list_ep = GsonHelper.getGson().fromJson(listEpBaseInfo, new TypeToken<ArrayList<EpBaseInfo>>() {
        }.getType());

        title.setText(getString(R.string.title_integral_issue));

        shadowView = findViewById(R.id.shadowView);
        btn_orgTitle = (RelativeLayout) findViewById(R.id.btn_orgTitle);
        btn_orgTitle.setOnClickListener(this);
        tv_companyTitle = (TextView) findViewById(R.id.tv_companyTitle);
        totalPoint = (TextView) findViewById(R.id.totalPoint);
        edt_search = (EditText) findViewById(R.id.edt_search);
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        swipe_target = (ExpandableListView) findViewById(R.id.swipe_target);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        chosedBranch = (TextView) findViewById(R.id.chosedBranch);
        btnCommit = (Button) findViewById(R.id.btnCommit);
        btnCommit.setOnClickListener(this);
        btn_no_data = (TextView) findViewById(R.id.btn_no_data);
        btn_no_data.setOnClickListener(this);
        // Pressing the keyboard's search key hides the empty-state view and sets the layout
        // refreshing, so a keyword search runs through the same refresh path as a pull-down.
        edt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    btn_no_data.setVisibility(View.GONE);
                    swipeToLoadLayout.setRefreshing(true);
                }
                // Returning false leaves the event unconsumed, so the editor's default action
                // handling still runs.
                return false;
            }
        });
    }

    @Override
    protected void loadList() {
        // Needs mTeamOrgListAdapter to exist, which is why initOrgList builds the popup before
        // calling this.
        super.loadList();
        // 下拉列表
        mTeamOrgListAdapter.setDataAndRefresh(list_ep, orgIndex);
        tv_companyTitle.setText(list_ep.get(orgIndex).getOrgName());
        epBaseInfo = list_ep.get(orgIndex);
        notGivenUpdatePoints = new ArrayList<>();
        adapter = new SearchNotGivenUpdatePointAdapter(this,notGivenUpdatePoints);
        // The adapter reports the total points selected and the map of chosen plans; the map is
        // kept in UserPlans for giveUpdatePoint. For example, a total of 15 shows "已选共15分", and a
        // total of 0 hides the label.
        adapter.setMyTotalBranch(new SearchNotGivenUpdatePointAdapter.TotalBranch() {
            @Override
            public void mTotalBranch(int totalBranch,Map<String, UserPlan> mUserPlans) {
                UserPlans = mUserPlans;
                if (totalBranch > 0) {
                    chosedBranch.setVisibility(View.VISIBLE);
                    chosedBranch.setText("已选共" + totalBranch + "分");
                } else {
                    chosedBranch.setVisibility(View.GONE);
                    chosedBranch.setText("");
                }
            }
        });
        swipe_target.setAdapter(adapter);
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_orgTitle:// 机构总堂列表
                // The popup only exists once the organization list has loaded, so taps before that
                // do nothing.
                if (mOrgPopupWindow != null) {
                    mOrgPopupWindow.showAsDropDown(btn_orgTitle, 0, 1);
                }
                break;
            // The empty-state view doubles as a retry button that starts a fresh first-page
            // search.
            case R.id.btn_no_data:
                btn_no_data.setVisibility(View.GONE);
                swipeToLoadLayout.setRefreshing(true);
                break;
            case R.id.btnCommit:
                giveUpdatePoint();
                break;
            default:
                break;
        }
    }

    private void getMyOrgList() {
        ShowLoading(getString(R.string.please_waitting));
        // Asks only for organizations with confirmState true. A network error shows the exit
        // dialog, because the screen cannot work without an organization.
        OkHttpUtils.get().url(APIConstant.RENSAREL_HOST + "api/App/Ep/GetUserEPList").addParams("confirmState", "true").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                dismissDialog();
                showExitDialog(getString(R.string.http_failure));
            }

            @Override
            public void onResponse(String response) {
                // The loading dialog is left up on success; a later search response in the
                // getEpAccount chain dismisses it.
                ResponseUtil.dealResponse(response, new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total) {
                        list_ep = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<EpBaseInfo>>() {
                        }.getType());
                        initOrgList();

                    }

                    @Override
                    public void onFailure(int error, String msg) {
                        dismissDialog();
                        showExitDialog(msg);
                    }
                });
            }
        });
    }

    private void initOrgList() {
        // The permission helper gets the full list and the operation id, and the list it hands
        // back replaces list_ep, so everything after it works on that result.
        PurviewUtil.getListFromOperateId(this, list_ep, "0EBF9E4A-78FD-4783-8C13-D210E432FDEF", new PurviewJudgeListCallback<EpBaseInfo>() {
            @Override
            public void onGetList(List<EpBaseInfo> list) {
                list_ep = list;
                // Picks the organization to show; -1 means there is none usable, and only the
                // no-permission exit dialog follows.
                orgIndex = UserUtil.getNotHideOrgIndex(getActivity(), UserUtil.exchangeEpBaseInfo(list_ep));
                if (orgIndex == -1) {// 没有组织机构数据，没有权限，提示一下。
                    showExitDialog(getString(R.string.no_purview));
                }else{
                    tv_companyTitle.setText(list_ep.get(orgIndex).getOrgName());
                    // Order matters: the popup adapter must exist before loadList uses it, and
                    // epBaseInfo set in loadList must exist before getEpAccount reads its org id.
                    initOrgListPopupWindow();
                    loadList();
                    getEpAccount(false);
                }
            }
        });
    }

    private void initOrgListPopupWindow() {
        mTeamOrgListAdapter = new ListPopupAdapter<>(ActivitySearchNotGivenUpdatePoint.this);
        mOrgPopupWindow = new ListPopupWindow(ActivitySearchNotGivenUpdatePoint.this, mTeamOrgListAdapter,shadowView);
        mOrgPopupWindow.setOnPopupItemClickListener(new ListPopupWindow.OnPopupItemClickListener() {
            @Override
            public void onItemClick(int position) {
                onOrgSelected(position);
            }
        });
    }

    /**
     * Switching orgs empties the list and selections right away, resets pageIndex and reloads the
     * account. getEpAccount then triggers the search from the first page.
     */
    private void onOrgSelected(int position) {
        orgIndex = position;
        mTeamOrgListAdapter.setDataAndRefresh(list_ep, orgIndex);
        tv_companyTitle.setText(list_ep.get(orgIndex).getOrgName());
        epBaseInfo = list_ep.get(orgIndex);
        mOrgPopupWindow.dismiss();
        btn_no_data.setVisibility(View.GONE);
        if (notGivenUpdatePoints != null) {
            notGivenUpdatePoints.clear();
        }
        pageIndex = 1;
        // Clearing the adapter's totals and setting UserPlans to null means a commit made before
        // the new list loads is rejected as having no selection.
        adapter.setTotalBranch(0);
        adapter.setUserPlans();
        UserPlans = null;
        chosedBranch.setVisibility(View.GONE);
        chosedBranch.setText("");
        // The true flag shows a loading dialog; a successful account call then runs the page-1
        // search, and that response closes the dialog.
        getEpAccount(true);//获取机构积分
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request and is rolled back on error, so a failed
        // load-more is retried by the next attempt.
        pageIndex++;
        searchNotGivenUpdatePoint(false);
    }

    @Override
    public void onRefresh() {
        // Clears the list and the adapter's selection before searching, so page 1 replaces what
        // was shown instead of adding to it.
        pageIndex = 1;
        adapter.setTotalBranch(0);
        adapter.setUserPlans();
        chosedBranch.setVisibility(View.GONE);
        chosedBranch.setText("");
        notGivenUpdatePoints.clear();
        searchNotGivenUpdatePoint(false);
    }

    /**
     * Builds the body from the selected organization, the trimmed keyword and the current page.
     * UserIds and the date range are always sent empty, so only the organization and keyword
     * narrow the result.
     */
    private void searchNotGivenUpdatePoint(boolean isShowDialog) {
        if (isShowDialog) {
            ShowLoading(getString(R.string.please_waitting));
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("OrgId",epBaseInfo.getOrgId());
            jsonObject.put("UserIds","");
            jsonObject.put("KeyWord",edt_search.getText().toString().trim());
            jsonObject.put("BeginDate","");
            jsonObject.put("EndDate","");
            jsonObject.put("pageIndex",pageIndex);
            jsonObject.put("pageSize",pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(APIConstant.SearchNotGivenUpdatePoint).mediaType(MediaType.parse(getString(R.string.media_type))).content(jsonObject.toString()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                dismissDialog();
                // Undoes the advance made in onLoadMore: a failed load of page 3 leaves pageIndex
                // at 2. A failed page-1 refresh stays at 1.
                if (pageIndex > 1) pageIndex--;
                // Both spinners are stopped on error and on response, because the same request
                // serves refresh and load-more.
                swipeToLoadLayout.setRefreshing(false);
                swipeToLoadLayout.setLoadingMore(false);
                ToastUtil.showToastResId(getActivity(), R.string.http_failure, Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(String response) {
                dismissDialog();
                swipeToLoadLayout.setRefreshing(false);
                swipeToLoadLayout.setLoadingMore(false);
                ResponseUtil.dealResponse(response, new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total) {
                        List<NotGivenUpdatePoint> mNotGivenUpdatePoints = GsonHelper.getGson().fromJson(items, new TypeToken<List<NotGivenUpdatePoint>>() {
                        }.getType());
                        // Appends the page to the existing rows, so after pages 1 and 2 of 20 rows
                        // each the list holds 40.
                        notGivenUpdatePoints.addAll(mNotGivenUpdatePoints);
                        // Tests the combined list rather than the new page, so an empty later page
                        // does not show the empty state over rows already loaded.
                        if (notGivenUpdatePoints.size() == 0) {
                            btn_no_data.setVisibility(View.VISIBLE);
                            btnCommit.setVisibility(View.GONE);
                        } else {
                            btnCommit.setVisibility(View.VISIBLE);
                            btn_no_data.setVisibility(View.GONE);
                        }
                        adapter.notifyDataSetChanged();
                        // Gives the layout the current page, the page size and the server's total
                        // so it can settle the load-more state.
                        swipeToLoadLayout.closedLoadmore(pageIndex,pageSize,total);
                    }

                    @Override
                    public void onFailure(int error, String msg) {
                        // A server-side failure keeps the rows already shown and only shows the
                        // message.
                        ToastUtil.showToastMessageString(getActivity(),msg,Toast.LENGTH_SHORT);
                    }
                });
            }
        });
    }

    private Map<String,UserPlan> UserPlans;
    private void giveUpdatePoint() {
        // Nothing is sent unless the adapter has reported at least one chosen entry since the last
        // reset.
        if (UserPlans == null || UserPlans.size() == 0) {
            ToastUtil.showToast_Short(getString(R.string.please_select_the_task_first),getActivity());
            return;
        }
        ShowLoading(getString(R.string.please_waitting));
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("OrgId",epBaseInfo.getOrgId());
            JSONArray UserPlansArray = new JSONArray();
            // Each chosen entry becomes an object holding the user, run and plan ids; the map keys
            // themselves are not sent.
            for (String key: UserPlans.keySet()){
                UserPlan userPlan = UserPlans.get(key);
                JSONObject UserPlanObj = new JSONObject();
                UserPlanObj.put("UserId",userPlan.getUserId());
                UserPlanObj.put("RunId",userPlan.getRunId());
                UserPlanObj.put("PlanId",userPlan.getPlanId());
                UserPlansArray.put(UserPlanObj);
            }
            jsonObject.put("UserPlans",UserPlansArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(APIConstant.GiveUpdatePoint).mediaType(MediaType.parse(getString(R.string.media_type))).content(jsonObject.toString()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                dismissDialog();
                ToastUtil.showToastResId(getActivity(), R.string.http_failure, Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(String response) {
                dismissDialog();
                // Uses the no-items variant because a successful grant returns no list to parse.
                ResponseUtil.dealResponseNoItems(response, new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total) {
                        ToastUtil.showToast_Short(getString(R.string.integral_issue_success),getActivity());
                        // Closes the screen after a successful grant, so no list reload is needed
                        // here.
                        finish();

                    }

                    @Override
                    public void onFailure(int error, String msg) {
                        ToastUtil.showToastMessageString(getActivity(),msg,Toast.LENGTH_SHORT);
                    }
                });
            }
        });
    }

    private void getEpAccount(boolean isShowDialog) {
        if (isShowDialog) {
            ShowLoading(getString(R.string.please_waitting));
        }
        // Loads the point balance for the selected organization, passing its org id as the orgId
        // query parameter.
        OkHttpUtils.get().url(APIConstant.RENSAREL_HOST + "api/App/Pay/GetEpAccount").addParams("orgId",epBaseInfo.getOrgId()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // On a network error no search follows, so the list keeps its current contents.
                dismissDialog();
                ToastUtil.showToastResId(getActivity(),R.string.http_failure,Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(String response) {
                ResponseUtil.dealResponse(response, new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total) {
                        List<EpAccount> epAccounts = GsonHelper.getGson().fromJson(items, new TypeToken<List<EpAccount>>() {
                        }.getType());
                        // Only the first account entry is read; an empty items array clears the
                        // balance. The color literal has seven hex digits and is passed to
                        // Html.fromHtml exactly as written.
                        if (epAccounts != null && !epAccounts.isEmpty()) {
                            totalPoint.setText(Html.fromHtml(getString(R.string.total_point) + " <font color=#FF48000>￥" + TeamPowerManagerUtil.customPiont(epAccounts.get(0).getPoint()) + "</font>"));
                        } else {
                            totalPoint.setText("");
                        }
                        // The search runs only after the account call succeeds; if the account
                        // call fails, the list is not loaded for this organization.
                        searchNotGivenUpdatePoint(false);
                    }

                    @Override
                    public void onFailure(int error, String msg) {
                        // The failure path dismisses the dialog itself, because no search response
                        // will follow to close it.
                        dismissDialog();
                        ToastUtil.showToastMessageString(getActivity(),msg,Toast.LENGTH_SHORT);
                    }
                });
            }
        });
    }
}
