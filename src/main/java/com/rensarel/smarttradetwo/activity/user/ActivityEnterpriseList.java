/*
 * Shows the client users of one enterprise, chosen from the signed-in user's enterprises, in a
 * pull-to-refresh and load-more list with a search box. Startup runs getMyOrgList, then
 * initOrgList narrows the list by permission and picks a starting index, and only then does
 * loadList build the adapter and fetch page one. Refresh, search, the no-data button and choosing
 * another enterprise all reset pageIndex to 1 and clear epUserClients before fetching, while
 * load-more appends the next page. The shared list, pageIndex and epBaseInfo decide what every
 * GetEpUserClient request sends.
 */
package com.rensarel.smarttradetwo.activity.user;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.adapter.user.EnterpriseListaAdapter;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.register.EpBaseInfo;
import com.rensarel.smarttradetwo.bean.user.EpUserClient;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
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

/**
 *      企业选择列表的Activity
 */
public class ActivityEnterpriseList extends BaseActivity implements OnRefreshListener,OnLoadMoreListener{
    private SwipeToLoadLayout swipeToLoadLayout;
    private ListView swipe_target;
    private EditText edt_search;
    private View shadowView;
    private RelativeLayout btn_orgTitle;
    private TextView tv_companyTitle;
    private TextView btn_no_data;
    /**
     * Every page loaded for the current enterprise and search, in order; the adapter is built on
     * this same instance, so clearing it and calling notifyDataSetChanged empties the view.
     */
    private List<EpUserClient> epUserClients;
    /**
     * Only the most recently parsed page, checked before it is appended.
     */
    private List<EpUserClient> temporaryDatas;
    private EnterpriseListaAdapter adapter;
    /**
     * Enterprises left after the permission filter; orgIndex indexes into it and the popup shows
     * it.
     */
    private List<EpBaseInfo> list_ep;
    private ListPopupAdapter<EpBaseInfo> mTeamOrgListAdapter;    //选择企业的弹窗适配器
    private ListPopupWindow mOrgPopupWindow;
    /**
     * Replaced by UserUtil's result in initOrgList before it is first used.
     */
    private int orgIndex = 0;
    private EpBaseInfo epBaseInfo;    //选定的企业

    /**
     * 1-based page number sent with each request; raised by onLoadMore, reset to 1 by refresh and
     * by enterprise changes.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enterprise_list);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        initViews();
        // Starts the chain that ends in loadList; the client list cannot load until that chain
        // succeeds.
        getMyOrgList();
    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText("我的客户");
        epUserClients = new ArrayList<>();
        edt_search = (EditText) findViewById(R.id.edt_search);
        shadowView = findViewById(R.id.shadowView);
        btn_orgTitle = (RelativeLayout) findViewById(R.id.btn_orgTitle);
        tv_companyTitle = (TextView) findViewById(R.id.tv_companyTitle);
        btn_orgTitle.setOnClickListener(this);
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        swipe_target = (ListView) findViewById(R.id.swipe_target);
        // Both gestures call back into this activity, and onRefresh ignores them until loadList
        // has run.
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        btn_no_data = (TextView) findViewById(R.id.btn_no_data);
        btn_no_data.setOnClickListener(this);
    }

    @Override
    protected void loadList() {
        super.loadList();
        // Depends on initOrgListPopupWindow having already created mTeamOrgListAdapter and on
        // orgIndex being a valid index into list_ep.
        adapter = new EnterpriseListaAdapter(this,epUserClients);
        swipe_target.setAdapter(adapter);
        mTeamOrgListAdapter.setDataAndRefresh(list_ep, orgIndex);
        tv_companyTitle.setText(list_ep.get(orgIndex).getOrgName());
        epBaseInfo = list_ep.get(orgIndex);
        //根据键盘上的搜索功能键执行响应功能
        edt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Search does not call GetEpUserClient directly: starting the refresh leads to
                // onRefresh, which clears the list and sends the current text from page 1.
                // Returning false leaves the event to the default handling.
                if(actionId==EditorInfo.IME_ACTION_SEARCH){
                    swipeToLoadLayout.setRefreshing(true);
                }
                return false;
            }
        });
        // First page for the starting enterprise, without a new dialog; the waiting dialog from
        // getMyOrgList is still open and is closed when this request answers.
        GetEpUserClient(false);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.btn_orgTitle:
                // mOrgPopupWindow is only set after the enterprise list loads, so a click before
                // that is ignored.
                if(mOrgPopupWindow!=null){
                    mOrgPopupWindow.showAsDropDown(tv_companyTitle,0,1);
                }
                break;
            case R.id.btn_no_data:
                // Same path as search: hides the empty hint and fetches page one again through
                // onRefresh.
                btn_no_data.setVisibility(View.GONE);
                swipeToLoadLayout.setRefreshing(true);
                break;
        }
    }




//各种服务企业信息-----------------------------------------------------------------------------------------------------------

    /**分页获取选定企业的用户列表*/
    private void GetEpUserClient(boolean isShowDialog){
        // Only enterprise changes pass true; refresh and load-more rely on the swipe layout's own
        // indicator.
        if(isShowDialog){
            ShowLoading(getString(R.string.loading));
        }
        JSONObject jsonObject = new JSONObject();
        try {
            // Requires epBaseInfo to be set, which is why onRefresh checks it first. An empty
            // search box sends an empty string for FullNameOrMobile.
            jsonObject.put("OrgId",epBaseInfo.getOrgId());
            jsonObject.put("FullNameOrMobile",edt_search.getText().toString().trim());
            jsonObject.put("pageIndex",pageIndex);
            jsonObject.put("pageSize",pageSize);
        } catch (JSONException e) {
            // A put failure is only logged, and the request is still sent with whatever fields
            // were added.
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(APIConstant.GetEpUserClient).mediaType(MediaType.parse(getString(R.string.media_type))).content(jsonObject.toString()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // Undoes the load-more increment so pageIndex matches the last page received; for
                // example, if loading page 3 fails, pageIndex goes back to 2. Page 1 is never
                // lowered.
                if(pageIndex>1){
                    pageIndex--;
                }
                swipeToLoadLayout.setRefreshing(false);
                swipeToLoadLayout.setLoadingMore(false);
                dismissDialog();
            }

            @Override
            public void onResponse(String response) {
                // Both indicators stop and the dialog closes before the body is judged, so they
                // end even when dealResponse reports a failure.
                swipeToLoadLayout.setRefreshing(false);
                swipeToLoadLayout.setLoadingMore(false);
                dismissDialog();
                ResponseUtil.dealResponse(response, new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total) {
                        temporaryDatas = GsonHelper.getGson().fromJson(items,new TypeToken<List<EpUserClient>>() {}.getType());
                        if(temporaryDatas!=null&&temporaryDatas.size()>0){
                            // Pages are appended, so results stay correct only if callers clear
                            // epUserClients whenever pageIndex is reset to 1.
                            epUserClients.addAll(temporaryDatas);
                        }
                        // The hint depends on the whole accumulated list, not on this page; an
                        // empty later page keeps the earlier rows and the hint stays hidden.
                        if(epUserClients.size()==0){
                            btn_no_data.setVisibility(View.VISIBLE);
                        }else {
                            btn_no_data.setVisibility(View.GONE);
                        }
                        adapter.notifyDataSetChanged();
                        // Hands the current page, the page size and the server's total count to
                        // the layout.
                        swipeToLoadLayout.closedLoadmore(pageIndex,pageSize,total);
                    }

                    @Override
                    public void onFailure(int error, String msg) {
                        showExitDialog(msg);
                    }
                });
            }
        });
    }


    /** 获取我的企业列表-------------------------------------------------------*/
    private void getMyOrgList(){
        ShowLoading(getString(R.string.please_waitting));
        // Only confirmed enterprises are requested, through confirmState=true.
        OkHttpUtils.get().url(APIConstant.RENSAREL_HOST+"api/App/Ep/GetUserEPList").addParams("confirmState","true").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                dismissDialog();
                // There is no retry here, since without the enterprise list no client request can
                // be built.
                showExitDialog(getString(R.string.http_failure));
            }

            @Override
            public void onResponse(String response) {
                ResponseUtil.dealResponse(response, new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total) {
                        // On success the dialog stays open until the first client-page request
                        // answers.
                        list_ep = GsonHelper.getGson().fromJson(items,new TypeToken<ArrayList<EpBaseInfo>>(){}.getType());
                        initOrgList();
                    }

                    @Override
                    public void onFailure(int error, String msg) {
                        dismissDialog();
                        ToastUtil.showToastMessageString(getActivity(),msg, Toast.LENGTH_SHORT);
                    }
                });
            }
        });
    }


    /** 初始化组机构列表------------------------------------------------------------------------------*/
    private void initOrgList() {
        // The fixed operate id selects the permission the enterprises are filtered by; the
        // filtered list arrives in onGetList and replaces list_ep.
        PurviewUtil.getListFromOperateId(this, this.list_ep, "0EBF9E4A-78FD-4783-8C13-D210E432FDEB", new PurviewJudgeListCallback<EpBaseInfo>() {

            @Override
            public void onGetList(List<EpBaseInfo> list) {
                list_ep = list;

                //初始化显示下拉的组机构信息
                orgIndex = UserUtil.getNotHideOrgIndex(getActivity(), UserUtil.exchangeEpBaseInfo(list_ep));
                // -1 means no usable enterprise remains, so the title, popup and client list are
                // never set up.
                if(orgIndex == -1){
                    showExitDialog(getString(R.string.no_purview));
                } else {
                    tv_companyTitle.setText(list_ep.get(orgIndex).getOrgName());

                    //初始化下拉popupWindow
                    initOrgListPopupWindow();

                    // Must follow initOrgListPopupWindow, because loadList fills
                    // mTeamOrgListAdapter.
                    loadList();
                }
            }
        });
    }


    /** 初始化下拉菜单---------------------------------------------------------------------*/
    private void initOrgListPopupWindow(){
        // The popup shows list_ep through this adapter and uses shadowView alongside the dropdown.
        mTeamOrgListAdapter = new ListPopupAdapter<>(this);
        mOrgPopupWindow = new ListPopupWindow(this, mTeamOrgListAdapter, shadowView);
        mOrgPopupWindow.setOnPopupItemClickListener(new ListPopupWindow.OnPopupItemClickListener() {
            @Override
            public void onItemClick(int position) {
                onOrgSelected(position);
            }
        });

    }

    /** 选中组机构 ----------------------------------------------------------------------------*/
    private void onOrgSelected(int position) {
        // position is used as an index into list_ep, the same list the adapter was given.
        orgIndex = position;
        mTeamOrgListAdapter.setDataAndRefresh(list_ep, orgIndex);
        tv_companyTitle.setText(list_ep.get(orgIndex).getOrgName());
        epBaseInfo = list_ep.get(orgIndex);
        mOrgPopupWindow.dismiss();
        btn_no_data.setVisibility(View.GONE);
        // Same reset as onRefresh, but with a loading dialog: the old enterprise's rows are
        // cleared and shown empty before page one of the new enterprise is requested.
        pageIndex=1;
        epUserClients.clear();
        adapter.notifyDataSetChanged();
        GetEpUserClient(true);
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request; a failed load-more is rolled back, so the next
        // attempt requests the same page again.
        pageIndex++;
        GetEpUserClient(false);
    }

    @Override
    public void onRefresh() {
        // Before loadList has run, the adapter and epBaseInfo are still null, so a pull at that
        // point only stops the spinner.
        if(adapter==null||epBaseInfo==null){
            swipeToLoadLayout.setRefreshing(false);
            return;
        }
        btn_no_data.setVisibility(View.GONE);
        pageIndex=1;
        epUserClients.clear();
        adapter.notifyDataSetChanged();
        GetEpUserClient(false);
    }
}
