/*
 * Shows a paged list of sales plans (PosEpPlan) for one user in one org, and lets the user open,
 * add, batch-delete or copy plans to other salespeople. The intent's "fromWhere" extra decides
 * where orgId and userId come from. From "FragmentMy", the screen first fetches the user's org
 * list and picks the first org; otherwise it reads a DepartmentUser extra and loads at once. Every
 * load path ends in getPlanList, which posts pageIndex and pageSize and then either replaces or
 * appends the adapter rows. The shared ids_selected list is filled by row taps, select-all or
 * single delete, and is what deletePlans and the copy flow send; a broadcast with action "14"
 * either reloads or patches the last tapped row.
 */
package com.rensarel.smarttradetwo.activity.businessandmapnew;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.adapter.businessandmapnew.SaleManTasksAdapter;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.businessandmap.UpdateItemBusinessAndMap;
import com.rensarel.smarttradetwo.bean.businessandmap_new.PosEpPlan;
import com.rensarel.smarttradetwo.bean.register.EpBaseInfo;
import com.rensarel.smarttradetwo.bean.team.DepartmentUser;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.DialogUtil;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.StringHelper;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.UserUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.rensarel.smarttradetwo.widgets.CustomList;
import com.rensarel.smarttradetwo.widgets.popupwindow.ListPopupAdapter;
import com.rensarel.smarttradetwo.widgets.popupwindow.ListPopupWindow;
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
 * Depends on members inherited from BaseActivity: title, rightButton, ShowLoading, dismissDialog,
 * showExitDialog, setEmptyView and isEmpty. Its onClick override calls the base version before
 * handling its own ids.
 */
public class ActivitySaleManTasks extends BaseActivity {



    private View ll_add_salesman_task;
    private ListView mListView;
    SwipeToLoadLayout swipeToLoadLayout;
    private SaleManTasksAdapter mAdapter = null;
    /**
     * Pages are 1-based. Every load path sets this to 1 before the first request, and loadMore
     * increments it, so the initial 0 is never sent.
     */
    private int pageIndex = 0;
    /**
     * Sent with every request and passed to closedLoadmore together with the server total.
     */
    private int pageSize = 15;
    /**
     * Holds only the page most recently fetched; the adapter owns the accumulated rows.
     */
    private ArrayList<PosEpPlan> list_PosEpPlans = null;
    /**
     * planIds of checked rows. Each new SaleManTasksAdapter receives this same instance, so
     * clearing or adding here also changes what the adapter treats as selected.
     */
    private CustomList<String> ids_selected = new CustomList();
    private View ll_all, btn_orgTitle;
    private CheckBox check_selected_all;
    private TextView tv_delete_saleman_batch,tv_copy_new_task_batch;
    /**
     * While true, row taps toggle checkboxes instead of opening the detail screen, and every
     * freshly loaded page is flagged setEdit(true).
     */
    private boolean isEdit = false;//是否处于编辑状态
    /**
     * Stays empty until the intent extra or the org list sets it. It goes into the getPlanList
     * query string, the delete body and the add/copy intents.
     */
    private String orgId="";
    public TextView tv_orgTitle;
    private String userId = "";
    private String fullName = "";
    private String fromWhere = "";
    /**
     * Last tapped row; the broadcast receiver patches this object in place.
     */
    private PosEpPlan mPosEpPlan = null;
    private ListPopupAdapter<EpBaseInfo> adapter;
    private ListPopupWindow mOrgPopupWindow;
    private View shadowView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sale_man_tasks_new);
        ImmersionStatus.getInstance().setStateColor(this,R.color.blue_color_theme);
        // May be null; the TextUtils.isEmpty checks below keep a null from reaching equals.
        fromWhere = getIntent().getStringExtra("fromWhere");
        initViews();

        // The list is not loaded here, because orgId is unknown until getMyOrgList's response
        // arrives; that callback calls loadList.
        if (!TextUtils.isEmpty(fromWhere) && fromWhere.equals("FragmentMy")) {
            getMyOrgList();

            // Read synchronously so the title below has a name while the org request is still
            // pending.
            userId = UserUtil.getUser(getActivity()).getUserId();
            fullName = UserUtil.getUser(getActivity()).getFullName();
            btn_orgTitle.setVisibility(View.VISIBLE);
        }
        else
        {
            btn_orgTitle.setVisibility(View.GONE);
            // This path requires a "dUserInfo" DepartmentUser extra. The org picker is hidden
            // because the org is fixed by that extra.
            DepartmentUser dUserInfo = (DepartmentUser)getIntent().getSerializableExtra("dUserInfo");
            orgId = dUserInfo.getOrgId();
            userId = dUserInfo.getUserId();
            fullName = dUserInfo.getFullName();
            // Runs after initViews, since loadList needs mListView and check_selected_all already
            // bound.
            loadList();
        }



        title.setText(fullName+"的任务");

        // Registered on the application context, so onDestroy must unregister through the same
        // context, which it does.
        getApplicationContext().registerReceiver(broadCastReceiver, new IntentFilter("14"));
    }



    /** The org whose plans the screen shows. */
    public String getOrgId() {
        return orgId;
    }

    private BroadcastReceiver broadCastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Two kinds of message arrive here: a non-empty "updateItemBusinessAndMap_add" extra
            // means a plan was added, and anything else carries an edited plan.
            String updateItemBusinessAndMap_add = intent.getStringExtra("updateItemBusinessAndMap_add");
            //如果是点击添加跳转过来的
            if (StringHelper.isNotEmpty(updateItemBusinessAndMap_add)) {
                // An addition reloads page 1 and keeps the current adapter.
                reLoadList();

            } else {
                UpdateItemBusinessAndMap updateItemBusinessAndMap = (UpdateItemBusinessAndMap) intent.getSerializableExtra("updateItemBusinessAndMap");
                // Only the last tapped row is patched, matched by planId against the broadcast id.
                // If the ids differ, the row data is left as is, but the adapter is still
                // refreshed at postion_item.
                if (mPosEpPlan.getPlanId().equals(updateItemBusinessAndMap.getId())) {
                    mPosEpPlan.setPlanName(updateItemBusinessAndMap.getPlanName());
                    mPosEpPlan.setBeginDate(updateItemBusinessAndMap.getStartDate());
                    // The shopkeeper count arrives as text, so "12" becomes 12. Non-numeric text
                    // makes Integer.parseInt throw NumberFormatException.
                    mPosEpPlan.setPosNumber(Integer.parseInt(updateItemBusinessAndMap.getShopkeeperCount()));

                }
                mAdapter.updateList(postion_item);
            }
        }
    };

    @Override
    protected void initViews() {
        // Called from onCreate before either load path, so every view field below is bound before
        // any network callback uses it.
        super.initViews();

        btn_orgTitle = findViewById(R.id.btn_orgTitle);
        // Clicks on the org button, add entry, batch delete and batch copy all route to this
        // activity's onClick switch.
        btn_orgTitle.setOnClickListener(this);
        tv_orgTitle = (TextView)findViewById(R.id.tv_orgTitle);
        shadowView = findViewById(R.id.shadowView);
        ll_add_salesman_task = findViewById(R.id.ll_add_salesman_task);
        ll_add_salesman_task.setOnClickListener(this);
        ll_all = findViewById(R.id.ll_all);//批量处理的底部ll
        check_selected_all = (CheckBox) findViewById(R.id.check_selected_all);
        tv_delete_saleman_batch = (TextView) findViewById(R.id.tv_delete_saleman_batch);
        tv_delete_saleman_batch.setOnClickListener(this);
        tv_copy_new_task_batch = (TextView)findViewById(R.id.tv_copy_new_task_batch);
        tv_copy_new_task_batch.setOnClickListener(this);
        mListView = (ListView) findViewById(R.id.swipe_target);

        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swopeLayout);

        // Pull-to-refresh reloads page 1 into the existing adapter.
        swipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {

                reLoadList();

            }
        });


        // Load-more requests the next page, which getPlanList appends.
        swipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMore();
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int postion, long l) {

                // Position and row are saved before branching, so the broadcast receiver can later
                // patch this row after an edit in ActivityAddTask.
                postion_item = postion;
                mPosEpPlan = (PosEpPlan)mAdapter.getItem(postion);
                if (!isEdit) {
                    Intent intent = new Intent(ActivitySaleManTasks.this, ActivityAddTask.class);
                    intent.putExtra("Id", mPosEpPlan.getPlanId());
                    intent.putExtra("orgId", orgId);
                    intent.putExtra("userId", userId);
                    intent.putExtra("fullName", fullName);
                    if (!TextUtils.isEmpty(fromWhere) && fromWhere.equals("FragmentMy")) {
                        // Only the FragmentMy path passes the current org's flag. list_ep is null
                        // on the other path, so this guard also keeps it from being read there.
                        intent.putExtra("isSelfManagerment", list_ep.get(orgIndex).isSelfManagerment());
                    }

                    startActivity(intent);

                } else {

                    // The ViewHolder comes from the row's tag. The tap toggles its checkbox
                    // directly, and the new checked state is then mirrored into ids_selected.
                    SaleManTasksAdapter.ViewHolder viewHolder = (SaleManTasksAdapter.ViewHolder) view.getTag();
                    viewHolder.check_selected.toggle();

                    if (viewHolder.check_selected.isChecked()) {

                        ids_selected.add(mPosEpPlan.getPlanId());
                    } else {

                        // Unchecking any row always clears select-all; the adapter then recomputes
                        // the select-all state from the full list and the selection.
                        ids_selected.remove(mPosEpPlan.getPlanId());
                        check_selected_all.setChecked(false);
                    }
                    mAdapter.setSelectedAllState(mAdapter.getList(), ids_selected, check_selected_all);
                    mAdapter.notifyDataSetChanged();
                }

            }
        });

        //全选
        check_selected_all.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            // Cleared first so that select-all never adds an id twice. Example: with rows a, b and
            // c, checking gives [a,b,c], and unchecking leaves [].
            ids_selected.clear();

            if (check_selected_all.isChecked()) {

                for (int i = 0; i < mAdapter.getList().size(); i++) {

                    ids_selected.add(mAdapter.getList().get(i).getPlanId());
                }
            }

            mAdapter.notifyDataSetChanged();
        }
    });
}


    @Override
    public void onClick(View view) {
        super.onClick(view);

        // One Intent serves both the add case and the copy case; the other cases ignore it.
        Intent intent = new Intent();

        switch (view.getId()) {


            case R.id.rightButton://编辑

                // Edit mode is toggled by keeping four things in step: the flag, the button label,
                // the bottom bar and each loaded row's edit flag. Pages loaded later take the flag
                // from getPlanList.
                if (isEdit) {//点击了完成

                    isEdit = false;
                    rightButton.setText(getString(R.string.edit));
                    ll_all.setVisibility(View.GONE);
                    for (int i = 0; i < mAdapter.getList().size(); i++) {

                        mAdapter.getList().get(i).setEdit(false);
                    }

                } else {//点击了编辑

                    isEdit = true;
                    rightButton.setText(getString(R.string.over));
                    ll_all.setVisibility(View.VISIBLE);
                    for (int i = 0; i < mAdapter.getList().size(); i++) {

                        mAdapter.getList().get(i).setEdit(true);
                    }
                }

                mAdapter.notifyDataSetChanged();

                break;
            case R.id.btn_orgTitle:
                // The popup opens only when orgs are loaded, the index is valid and no refresh is
                // running, so an org switch cannot overlap a pending load.
                if (!isEmpty(list_ep) && orgIndex != -1 && !swipeToLoadLayout.isRefreshing()) {
                    this.mOrgPopupWindow.showAsDropDown(this.tv_orgTitle, 0, 1);
                    this.shadowView.setVisibility(View.VISIBLE);
                }

                break;
            case R.id.tv_delete_saleman_batch://批量删除

                // An empty selection stops here with a toast, so deletePlans is never reached with
                // no ids from this button.
                if (ids_selected.size() == 0) {
                    ToastUtil.showToast_Short("请选择任务计划", this);
                    return;
                }

                DialogUtil.getGeneralContentDialog(getActivity(), 0.8f, false, getString(R.string.cancel), getString(R.string.ok), getString(R.string.do_you_delete_the_task), new DialogUtil.DialogCallBack() {
                    @Override
                    public void ok() {

                        // deletePlans sends whatever ids_selected holds at the moment OK is
                        // pressed.
                        deletePlans();
                        check_selected_all.setChecked(false);
                    }

                    @Override
                    public void cancel() {

                    }
                });
                break;

            /**
             * 添加任务目标
             */
            case R.id.ll_add_salesman_task:

                intent.setClass(getApplicationContext(), ActivityAddTask.class);
                intent.putExtra("orgId", orgId);
                intent.putExtra("userId", userId);
                intent.putExtra("fullName", fullName);
                startActivity(intent);
                break;
            // Needs at least one selected plan. ActivitySaleManList returns under request code
            // 107, which onActivityResult handles.
            case R.id.tv_copy_new_task_batch://复制并拷贝到业务员
                if (ids_selected.size() == 0) {
                    ToastUtil.showToast_Short("请选择任务计划", this);
                    return;
                }
                intent.setClass(getApplicationContext(), ActivitySaleManList.class);
                // The selection list is passed as a serializable extra, and the result intent
                // carries the plan ids back.
                intent.putExtra("ids_selected_tasks", ids_selected);//选中的计划
                intent.putExtra("orgid", orgId);

                startActivityForResult(intent, 107);

                break;
        }
    }

    private int postion_item; //点击条目的位置


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK is handled. The loading dialog is shown before the switch, and copyPlan's
        // callbacks or the reload it triggers are what dismiss it.
        if(resultCode == Activity.RESULT_OK){
            ShowLoading("");
            switch (requestCode) {
                case 107: //复制并拷贝到业务员
                    if(data!=null) {
                        copyPlan((ArrayList<String>) data.getSerializableExtra("ids_selected_tasks"), (ArrayList<String>) data.getSerializableExtra("usersId"));
                    }
                    break;
                // Request code 108 goes through the same copyPlan call as 107, with the same two
                // extras.
                case 108://移动任务给业务员
                    if(data!=null) {
                        copyPlan((ArrayList<String>) data.getSerializableExtra("ids_selected_tasks"), (ArrayList<String>) data.getSerializableExtra("usersId"));
                    }
                    break;

            }
            // The select-all box is unchecked after any OK result, whatever the request code.
            check_selected_all.setChecked(false);
        }

    }


    @Override
    protected void loadList() {
        // Full reset: a new adapter with no rows, sharing ids_selected, the select-all box and the
        // current isSelfManagerment. Used on first load, on org switch and after a copy succeeds.
        ids_selected.clear();
        ShowLoading(R.string.loading);
        mAdapter = new SaleManTasksAdapter(this, null, ids_selected, check_selected_all,isSelfManagerment);
        mListView.setAdapter(mAdapter);
        // Page 1 makes getPlanList replace the rows rather than append.
        pageIndex = 1;
        getPlanList();
    }


    /**
     * 下拉刷新
     */
    private void reLoadList() {
        // Unlike loadList, this keeps the adapter and shows no loading dialog, so only the
        // selection and page number are reset.
        ids_selected.clear();
        pageIndex = 1;
        getPlanList();
    }

    /**
     * 加载更多
     */
    private void loadMore() {
        // Example: after a refresh pageIndex is 1; two load-more calls request pages 2 and 3, and
        // both are appended.
        pageIndex++;
        getPlanList();
    }

    /**
     * Passed into each new adapter in loadList, so it must be set before loadList runs, as
     * getMyOrgList and onOrgSelected do.
     */
    private boolean isSelfManagerment = false;
    public void getMyOrgList()
    {
        ShowLoading(getString(R.string.please_waitting));
        // Asks with onlySelfManager=false; the items returned become list_ep.
        OkHttpUtils.get().url(APIConstant.RENSAREL_HOST + "api/App/EpSign/getMyInPOSUserManagerTypeEpBase")
                .addParams("onlySelfManager", "false").build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // Skipped when the activity is finishing, so no dialog is shown on a
                        // closing screen.
                        if (!isFinishing()) {
                            dismissDialog();
                            showExitDialog(getString(R.string.http_failure));
                        }
                    }

                    @Override
                    public void onResponse(String response) {

                        if (!isFinishing()) {
                            dismissDialog();
                            ResponseUtil.dealResponse(response, new DealCallBacks() {
                                @Override
                                public void onSuccess(String items, int total) {

                                    // The response's items string is parsed into EpBaseInfo
                                    // entries.
                                    list_ep = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<EpBaseInfo>>() {
                                    }.getType());


                                    if (list_ep != null && list_ep.size() != 0) {
                                        // The first org is chosen by default. Its flag and orgId
                                        // are set before loadList, because the new adapter and the
                                        // request read them.
                                        orgIndex = 0;
                                        isSelfManagerment = list_ep.get(0).isSelfManagerment();
                                        orgId = list_ep.get(0).getOrgId();
                                        tv_orgTitle.setText(list_ep.get(orgIndex).getOrgName());

                                        // The add entry and edit button are shown only for a
                                        // self-managed org. INVISIBLE keeps the button's layout
                                        // space, where GONE would remove it.
                                        if(list_ep.get(orgIndex).isSelfManagerment())
                                        {
                                            ll_add_salesman_task.setVisibility(View.VISIBLE);
                                            rightButton.setVisibility(View.VISIBLE);
                                        }
                                        else
                                        {
                                            ll_add_salesman_task.setVisibility(View.GONE);
                                            rightButton.setVisibility(View.INVISIBLE);
                                        }

                                        loadList();
                                        initOrgListPopupWindow();

                                    } else {

                                        // With no orgs, no plan list is loaded. The popup is still
                                        // built, but the list_ep guard in onClick keeps it from
                                        // opening.
                                        tv_orgTitle.setText(getString(R.string.no_org));
                                        initOrgListPopupWindow();

                                    }

                                }

                                @Override
                                public void onFailure(int error, String msg) {
                                    showExitDialog(msg);
                                }
                            });

                        }
                    }
                });
    }

    /**
     * Filled only on the FragmentMy path and stays null otherwise, which is why several checks
     * guard it.
     */
    private List<EpBaseInfo> list_ep = null;
    /**
     * Index into list_ep of the current org; set to 0 after the org list loads and changed by
     * popup selection.
     */
    private int orgIndex = 0;

    private void initOrgListPopupWindow() {
        // A new adapter and popup are built on each call, with orgIndex marked as current; item
        // clicks go to onOrgSelected.
        this.adapter = new ListPopupAdapter(this);
        this.adapter.setDataAndRefresh(this.list_ep, orgIndex);
        this.mOrgPopupWindow = new ListPopupWindow(this, adapter, shadowView);
        this.mOrgPopupWindow.setOnPopupItemClickListener(new ListPopupWindow.OnPopupItemClickListener() {
            @Override
            public void onItemClick(int position) {

                onOrgSelected(position);
            }
        });

    }


    private void onOrgSelected(int position) {        //刷新数据
        // orgIndex and orgId change first, because the popup adapter, title, stored selection and
        // reload below all read them.
        orgIndex = position;
        orgId = list_ep.get(position).getOrgId();
        this.adapter.setDataAndRefresh(list_ep, orgIndex);
        tv_orgTitle.setText(list_ep.get(orgIndex).getOrgName());
        // The chosen org is persisted through UserUtil.
        UserUtil.putSelectOrg(getActivity(), list_ep.get(orgIndex));
        // Disabled until getPlanList's response re-enables it, so a second switch cannot start
        // while this org's list is loading.
        this.btn_orgTitle.setEnabled(false);
        /* 关闭pop*/
        this.mOrgPopupWindow.dismiss();
        // Must be set before loadList, which hands it to the new adapter.
        isSelfManagerment = list_ep.get(orgIndex).isSelfManagerment();

        loadList();

        if(list_ep.get(position).isSelfManagerment())
        {
            ll_add_salesman_task.setVisibility(View.VISIBLE);
            rightButton.setVisibility(View.VISIBLE);
        }
        else
        {
            ll_add_salesman_task.setVisibility(View.GONE);
            rightButton.setVisibility(View.INVISIBLE);
        }
    }




    /**
     * 获取任务
     */
    void getPlanList() {

        // The body carries only paging; orgId and userId travel in the query string.
        JSONObject jsonObject = new JSONObject();

        try {

            jsonObject.put("pageIndex", pageIndex);
            jsonObject.put("pageSize", pageSize);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        setEmptyView(mListView, "");
        OkHttpUtils.postString().url(APIConstant.getPlanList+"?orgId="+orgId+"&userId="+userId)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {


                dismissDialog();
                showExitDialog(getString(R.string.http_failure));
            }

            @Override
            public void onResponse(String response) {

                // Whatever the result, the org button is re-enabled and both swipe indicators
                // stop.
                dismissDialog();
                btn_orgTitle.setEnabled(true);
                swipeToLoadLayout.setRefreshing(false);
                swipeToLoadLayout.setLoadingMore(false);
                try {

                    JSONObject jsonObject = new JSONObject(response);

                    // Any non-zero error leaves the current rows untouched.
                    if (jsonObject.getInt("error") == 0) {

                        if (jsonObject.getInt("total") > 0) {

                            // The button is shown only for a self-managed org. On the
                            // DepartmentUser path list_ep is null, so visibility is not changed
                            // here.
                            if(list_ep!=null && !list_ep.isEmpty() && list_ep.get(orgIndex).isSelfManagerment())
                            {
                                rightButton.setVisibility(View.VISIBLE);
                            }

                            rightButton.setEnabled(true);



                            list_PosEpPlans = GsonHelper.getGson().fromJson(jsonObject.getJSONArray("items").toString(), new TypeToken<ArrayList<PosEpPlan>>() {
                            }.getType());




                            // Page 1 replaces the rows and any later page appends, matching the
                            // resets done in loadList and reLoadList.
                            if (pageIndex == 1) {

                                mAdapter.setListAndRefresh(list_PosEpPlans);

                            } else {

                                mAdapter.addListAndRefresh(list_PosEpPlans);
                            }

                            /**
                             *区别编辑与取消编辑
                             */
                            if (isEdit) {

                                // Rows arriving while in edit mode are flagged too, so a page
                                // loaded mid-edit shows checkboxes like the earlier ones.
                                for (int i = 0; i < list_PosEpPlans.size(); i++) {

                                    list_PosEpPlans.get(i).setEdit(true);

                                }
                            } else {

                                for (int i = 0; i < list_PosEpPlans.size(); i++) {

                                    list_PosEpPlans.get(i).setEdit(false);
                                }
                            }

                            setEmptyView(mListView, "0", (ViewGroup) swipeToLoadLayout.getParent());

                            // Receives the page, the size and the server total so it can decide
                            // whether further loading is allowed.
                            swipeToLoadLayout.closedLoadmore(pageIndex, pageSize, jsonObject.getInt("total"));
                        } else {

                            // With a total of 0, the last page list is cleared and given to the
                            // adapter. If no page was ever fetched, list_PosEpPlans is null and
                            // the adapter is left as is.
                            if (list_PosEpPlans != null) {

                                list_PosEpPlans.clear();
                                mAdapter.setListAndRefresh(list_PosEpPlans);
                            }

                            setEmptyView(mListView, "0", (ViewGroup) swipeToLoadLayout.getParent());
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }


    /**
     * 删除单个任务（SaleManTasksAdapter 行内的删除）
     */
    public void DeleteTaskSigle(String id) {
        // Any batch selection is replaced by this one id, and deletePlans is reused.
        ids_selected.clear();
        ids_selected.add(id);
        deletePlans();
    }

    /**
     * 删除任务
     */
    public void deletePlans() {

        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();

        try {
            // The body is {"orgId": ..., "ids": [...]}, with ids taken from ids_selected in order.
            jsonObject.put("orgId", orgId);
            for (int i = 0; i < ids_selected.size(); i++) {

                jsonArray.put(ids_selected.get(i));
            }

            jsonObject.put("ids", jsonArray);

        } catch (JSONException e) {
            e.printStackTrace();

        }

        ShowLoading(R.string.deleteting);
        OkHttpUtils.postString().url(APIConstant.deletePlans)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                dismissDialog();
                ToastUtil.showToastResId(getActivity(), R.string.failed_to_delete, Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(String response) {
                dismissDialog();
                ResponseUtil.dealResponseNoItems(response, new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total) {

                        ToastUtil.showToastResId(getActivity(), R.string.delete_successful, Toast.LENGTH_SHORT);
                        // Success switches on the pull-to-refresh state, whose listener reloads
                        // page 1 through reLoadList.
                        swipeToLoadLayout.setRefreshing(true);
                    }

                    @Override
                    public void onFailure(int error, String msg) {

                        ToastUtil.showToastMessageString(getActivity(), msg, Toast.LENGTH_SHORT);
                    }
                });
            }
        });

    }


    /**
     * 复制计划并拷贝到业务员
     */
    public void copyPlan(ArrayList<String> planId, ArrayList<String> usersId) {


        // The body is {"planId": [...], "userId": [...]}, with both keys holding arrays built in
        // the order of the argument lists.
        JSONObject jsonObject = new JSONObject();
        JSONArray array_planid = new JSONArray();//计划的id
        for (int i = 0; i < planId.size(); i++) {
            array_planid.put(planId.get(i));
        }
        JSONArray array_userid = new JSONArray();//业务员的id数组
        for (int i = 0; i < usersId.size(); i++) {
            array_userid.put(usersId.get(i));
        }
        try {
            jsonObject.put("planId", array_planid);
            jsonObject.put("userId", array_userid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ShowLoading(R.string.copying);
        OkHttpUtils.postString().url(APIConstant.copyPlan)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                dismissDialog();
                ToastUtil.showToastResId(getActivity(), R.string.copy_failure, Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("error") == 0) {

                        ToastUtil.showToastResId(getActivity(), R.string.copy_success, Toast.LENGTH_SHORT);
                        // Success rebuilds the list with a fresh adapter. The loading dialog is
                        // left up here and dismissed by getPlanList's response.
                        loadList();
                    } else {

                        dismissDialog();
                        ToastUtil.showToast_Short(jsonObject.getString("msg"), ActivitySaleManTasks.this);
                    }
                } catch (JSONException e) {
                    // A response that cannot be parsed is reported the same way as a network
                    // failure.
                    e.printStackTrace();
                    dismissDialog();
                    ToastUtil.showToastResId(getActivity(), R.string.copy_failure, Toast.LENGTH_SHORT);
                }
            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Edit mode is left every time the screen returns, for example from ActivityAddTask or
        // ActivitySaleManList.
        isEdit = false;
        rightButton.setText("编辑");
        ll_all.setVisibility(View.GONE);
        // mAdapter is null until the first loadList, for example on the FragmentMy path while the
        // org request is pending.
        if (mAdapter != null) {
            for (int i = 0; i < mAdapter.getList().size(); i++) {

                mAdapter.getList().get(i).setEdit(false);
            }
        }
    }


    @Override
    protected void onDestroy() {
        // The field is set at declaration and never reassigned, so the unregister call always
        // runs.
        if (broadCastReceiver != null) {
            getApplicationContext().unregisterReceiver(broadCastReceiver);
        }
        super.onDestroy();

    }



}
