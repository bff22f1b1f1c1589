/*
 * Shows the paged task plans of one salesperson, passed in as the "dUserInfo" extra, and opens a
 * plan's detail on tap or, in edit mode, lets the user tick rows to batch-delete them or copy them
 * to other users. loadList, reLoadList and loadMore only set pageIndex (and loadList also rebuilds
 * the adapter) before calling SearchTaskList, whose response replaces or appends the adapter's
 * rows. ids_selected is the one selection list shared with the adapter, the select-all box and the
 * delete and copy requests. Copying goes through ActivitySaleManList for a result and then
 * CopyTaskPlan. A receiver for action "14" reloads the list or patches the last tapped row after a
 * plan is added or edited elsewhere.
 */
package com.rensarel.smarttradetwo.activity.businessandmap;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.adapter.businessandmap.SaleManTasksAdapter;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.businessandmap.DUserInfo;
import com.rensarel.smarttradetwo.bean.businessandmap.PosTaskInfo;
import com.rensarel.smarttradetwo.bean.businessandmap.UpdateItemBusinessAndMap;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.StringHelper;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.widgets.CustomList;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivitySaleManTasks extends BaseActivity {

    /**
     * Rebuilt by every loadList call, so it must be created before onResume, which reads its list;
     * onCreate calls loadList before onResume runs.
     */
    private SaleManTasksAdapter mAdapter = null;//任务列表adapter
    /**
     * Page numbers are 1-based; the starting 0 is replaced by 1 in loadList before any request
     * goes out.
     */
    private int pageIndex = 0;//分页的当前的页
    /**
     * Sent with every search request and passed, together with the server's total, to
     * closedLoadmore to end paging.
     */
    private int pageSize = 10;//分页的每页的数量
    /**
     * Holds only the page from the latest response, not all loaded rows.
     */
    private ArrayList<PosTaskInfo> posTaskInfoLists = null;

    private  DUserInfo dUserInfo = null;

    private  View ll_add_salesman_task; //添加任务计划view
    private  View ll_all;//所有的需要编辑的

    private CheckBox check_selected_all;//是否选择所有
    /**
     * The same instance is handed to the adapter's constructor, so the adapter sees each add,
     * remove and clear made here without being told.
     */
    private CustomList ids_selected=new CustomList<String>();//选中列表

    private TextView tv_delete_saleman_batch;//删除选中
    private TextView tv_copy_new_task_batch;//复制任务计划

    private boolean isEdit=false;//是否是编辑模式
    private boolean isDeleteOrCopy=false;//是否有删除或者复制

    private ListView mListView;
    SwipeToLoadLayout swipeToLoadLayout;

    /**
     * The row tapped most recently; the broadcast receiver compares incoming updates against its
     * id and edits it in place.
     */
    private PosTaskInfo posTaskInfo=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sale_man_tasks);
        ImmersionStatus.getInstance().setStateColor(this,R.color.blue_color_theme);
        // Must be present, because initViews reads the full name for the title and every search
        // request sends its user id.
        dUserInfo = getIntent().getParcelableExtra("dUserInfo");//用户信息
        initViews();
        loadList();
        // Registered on the application context, so onDestroy unregisters it from that same
        // context.
        getApplicationContext().registerReceiver(broadCastReceiver, new IntentFilter("14"));
    }

    @Override
    protected void initViews() {
        super.initViews();
        // title and rightButton are inherited from BaseActivity.
        title.setText(dUserInfo.getFullName()+"的任务");
        ll_add_salesman_task = findViewById(R.id.ll_add_salesman_task);
        ll_add_salesman_task.setOnClickListener(this);

        ll_all = findViewById(R.id.ll_all);
        check_selected_all= (CheckBox)findViewById(R.id.check_selected_all);

        tv_delete_saleman_batch= (TextView)findViewById(R.id.tv_delete_saleman_batch);
        tv_delete_saleman_batch.setOnClickListener(this);

        tv_copy_new_task_batch=(TextView)findViewById(R.id.tv_copy_new_task_batch);
        tv_copy_new_task_batch.setOnClickListener(this);

        mListView=(ListView)findViewById(R.id.swipe_target);
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swopeLayout);
        // Pull-to-refresh keeps the current adapter and its selection object, and only resets the
        // page to 1.
        swipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                //下拉刷新数据
                reLoadList();
            }
        });
        swipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                //上拉加载
                loadMore();
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Saved so the broadcast receiver can tell the adapter which row to update after
                // the detail screen edits it.
                postion_item=position;
                //listview 点击
                posTaskInfo= (PosTaskInfo) mAdapter.getItem(position);
                // In normal mode a tap opens the detail screen, passing on the task id, the user
                // and the org id this screen got.
                if (!isEdit){

                    Intent intent=new Intent(ActivitySaleManTasks.this,ActivityTaskDetail.class);
                    intent.putExtra("Id",posTaskInfo.getId());
                    intent.putExtra("dUserInfo",dUserInfo);
                    intent.putExtra("orgid",getIntent().getStringExtra("orgid"));
                    startActivity(intent);
                }else{
                    // The row view's tag is the adapter's ViewHolder, so its checkbox is flipped
                    // directly and the result is copied into ids_selected.
                    final SaleManTasksAdapter.ViewHolder view_viewholder = (SaleManTasksAdapter.ViewHolder) view.getTag();
                    view_viewholder.check_selected.toggle();
                    if(view_viewholder.check_selected.isChecked()){
                        ids_selected.add(posTaskInfo.getId());
                    }else{
                        ids_selected.remove(posTaskInfo.getId());
                        // Removing any single row means not everything is selected any more, so
                        // the select-all box is cleared at once.
                        check_selected_all.setChecked(false);
                    }
                    // Hands the full row list, the selection and the select-all box to the adapter
                    // so it can settle the box's state before the redraw.
                    mAdapter.setSelectedAllState(mAdapter.getList(),ids_selected,check_selected_all);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });

        check_selected_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared first so that ticking select-all twice never adds the same id twice;
                // unticking leaves the selection empty.
                ids_selected.clear();
                if(check_selected_all.isChecked()){
                    // Selects only rows already loaded; ids on pages not yet fetched from the
                    // server are not included.
                    for(int i=0;i<mAdapter.getList().size();i++){
                        ids_selected.add(mAdapter.getList().get(i).getId());
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent = new Intent();
        switch (v.getId()) {
            // Toggles edit mode: flips the label, shows or hides the batch bar ll_all and sets the
            // edit flag on every loaded row so the adapter draws or hides the checkboxes.
            case R.id.rightButton://编辑状态--显示选中
                if(isEdit){
                    isEdit=false;
                    rightButton.setText("编辑");
                    ll_all.setVisibility(View.GONE);
                    // Leaving edit mode does not clear ids_selected; the ticked ids stay until the
                    // next full load.
                    for(int i=0;i<mAdapter.getList().size();i++){
                        mAdapter.getList().get(i).setEdit(false);
                    }
                }else{
                    isEdit=true;
                    rightButton.setText("完成");
                    ll_all.setVisibility(View.VISIBLE);
                    for(int i=0;i<mAdapter.getList().size();i++){
                        mAdapter.getList().get(i).setEdit(true);
                    }
                }
                mAdapter.notifyDataSetChanged();
                break;
            case R.id.tv_delete_saleman_batch://删除选中任务
                // DeleteTask returns at once when nothing is selected; the select-all box is
                // unticked here either way, before any server reply.
                DeleteTask();
                check_selected_all.setChecked(false);
                break;
            case R.id.ll_add_salesman_task://添加任务计划
                intent.setClass(getApplicationContext(), ActivityAddTask.class);
                intent.putExtra("dUserInfo",dUserInfo);
                intent.putExtra("orgid",getIntent().getStringExtra("orgid"));
                startActivity(intent);
                break;
            case R.id.tv_copy_new_task_batch://复制新任务计划
                // An empty selection stops here with a toast and opens no screen.
                if(ids_selected.size()==0){
                    ToastUtil.showToast_Short("请选择任务计划", ActivitySaleManTasks.this);
                    return;
                }
                intent.setClass(getApplicationContext(),ActivitySaleManList.class);
                intent.putExtra("ids_selected_tasks",ids_selected);
                intent.putExtra("orgid",getIntent().getStringExtra("orgid"));
                // Request code 107 is handled in onActivityResult, which reads the chosen user ids
                // back from the result.
                startActivityForResult(intent,107);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result does anything; the loading dialog shown here is closed by the
        // callbacks of CopyTaskPlan.
        if (resultCode == RESULT_OK) {
            ShowLoading("");
            switch (requestCode){
                // Codes 107 and 108 are handled the same way: the plan ids and user ids in the
                // returned intent go to CopyTaskPlan.
                case 107:
                    if(data!=null){
                        CopyTaskPlan((ArrayList<String>)data.getSerializableExtra("ids_selected_tasks"),(ArrayList<String>)data.getSerializableExtra("usersId"));
                    }
                    break;
                case 108:
                    if(data!=null){
                        CopyTaskPlan((ArrayList<String>)data.getSerializableExtra("ids_selected_tasks"),(ArrayList<String>)data.getSerializableExtra("usersId"));
                    }
                    break;
            }
            check_selected_all.setChecked(false);
        }
    }

    /**
     * A full reset that discards the selection and builds a new adapter with no rows; used at
     * start-up and after a batch delete or copy succeeds.
     */
    @Override
    protected void loadList() {
        //初始化
        ids_selected.clear();//清空列表
        ShowLoading("");
        mAdapter = new SaleManTasksAdapter(ActivitySaleManTasks.this, null, ids_selected, check_selected_all);
        mListView.setAdapter(mAdapter);
        pageIndex = 1;
        SearchTaskList();
    }

    /**
     * Unlike loadList, the old rows stay visible until the page 1 response replaces them.
     */
    private void reLoadList() {
        ids_selected.clear();
        pageIndex = 1;
        SearchTaskList();
    }

    /**
     * The page number is raised before the request; onError lowers it again, so when page 3 fails
     * pageIndex goes back to 2 and the next pull asks for page 3 again.
     */
    private void loadMore() {
        pageIndex++;
        SearchTaskList();
    }

    //查询任务列表
    void SearchTaskList() {
        ShowLoading("请稍后");
        // Paging values are sent as decimal strings, such as pageIndex "1" and pageSize "10".
        OkHttpUtils.post()
                .url(APIConstant.SearchTaskList)
                .addParams("userId", dUserInfo.getSysUserId())
                .addParams("orgid",getIntent().getStringExtra("orgid"))
                .addParams("pageIndex", pageIndex + "")
                .addParams("pageSize", pageSize + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissDialog();
                        // Rolls back only the page added by loadMore; a failed page 1 load stays
                        // at page 1.
                        if (pageIndex > 1) pageIndex--;
                        swipeToLoadLayout.setRefreshing(false);
                        swipeToLoadLayout.setLoadingMore(false);
                    }

                    @Override
                    public void onResponse(String response) {
                        dismissDialog();
                        swipeToLoadLayout.setRefreshing(false);//下拉刷新完成
                        swipeToLoadLayout.setLoadingMore(false);//上拉加载完成
                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            // Nothing happens when error is not 0, apart from the dialog and the
                            // swipe spinners being closed above.
                            if (jsonObject.getInt("error") == 0) {
                                if(jsonObject.getInt("total")> 0){
                                    rightButton.setVisibility(View.VISIBLE);
                                    rightButton.setEnabled(true);
                                    posTaskInfoLists = GsonHelper.getGson().fromJson(jsonObject.getJSONArray("items").toString(), new TypeToken<ArrayList<PosTaskInfo>>() {
                                    }.getType());
                                    // Page 1 replaces the rows (first load or refresh); any later
                                    // page is appended to the rows already shown.
                                    if (pageIndex == 1) {
                                        mAdapter.setListAndRefresh(posTaskInfoLists);
                                    } else {
                                        mAdapter.addListAndRefresh(posTaskInfoLists);
                                    }

                                    //刷新的时候，判断是否需要设置编辑状态

                                    if(isEdit){
                                        // Only the rows of the page just received get the flag;
                                        // rows loaded earlier got it when the edit button was
                                        // pressed.
                                        for(int i=0;i<posTaskInfoLists.size();i++){
                                            posTaskInfoLists.get(i).setEdit(true);
                                        }
                                        rightButton.setText("完成");
                                    }else{
                                        for(int i=0;i<posTaskInfoLists.size();i++){
                                            posTaskInfoLists.get(i).setEdit(false);
                                        }
                                        rightButton.setText("编辑");
                                    }

                                    swipeToLoadLayout.closedLoadmore(pageIndex, pageSize, jsonObject.getInt("total"));//自定义方法 关闭上拉
                                }else{
                                    // With a total of 0 the list is emptied and a tap-to-refresh
                                    // empty view is put in the swipe layout's parent.
                                    mAdapter.setListAndRefresh(new ArrayList<PosTaskInfo>());
                                    setEmptyView(mListView, "暂无数据，点击刷新", (ViewGroup) swipeToLoadLayout.getParent());
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    //删除单个任务
    public void DeleteTaskSigle(String id){

        // Builds a body of the form {"Ids":[id]}, the same shape DeleteTask sends for several ids.
        JSONObject jsonObject_ReceiptInfoIds = new JSONObject();

        JSONArray jsonArray = new JSONArray();

        try{
            jsonArray.put(id);
            jsonObject_ReceiptInfoIds.put("Ids", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpUtils
                .postString()
                .url(APIConstant.DeleteTask)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject_ReceiptInfoIds.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showToast_Short("网络错误，请重试", ActivitySaleManTasks.this);
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getInt("error") == 0) {
                                isDeleteOrCopy=true;
                                // On success it refreshes page 1 but keeps the current adapter.
                                reLoadList();
                            } else {
                                ToastUtil.showToast_Short(jsonObject.getString("msg"), ActivitySaleManTasks.this);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtil.showToast_Short("解析失败", ActivitySaleManTasks.this);
                        }
                    }
                });
    }

    //批量删除任务
    public void DeleteTask() {
        // With no ticked rows it only shows a toast and sends no request.
        if (ids_selected.size() == 0) {
            ToastUtil.showToast_Short("请选择任务计划", ActivitySaleManTasks.this);
            return;
        } else {
            JSONObject jsonObject_ReceiptInfoIds = new JSONObject();

            JSONArray jsonArray = new JSONArray();
            try {
                // Every selected id goes into the "Ids" array, for example two ticked rows become
                // {"Ids":["a","b"]}.
                for (int i = 0; i < ids_selected.size(); i++) {
                    jsonArray.put(ids_selected.get(i));
                }

                jsonObject_ReceiptInfoIds.put("Ids", jsonArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            OkHttpUtils
                    .postString()
                    .url(APIConstant.DeleteTask)
                    .mediaType(MediaType.parse(getString(R.string.media_type)))
                    .content(jsonObject_ReceiptInfoIds.toString())
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            ToastUtil.showToast_Short("网络错误，请重试", ActivitySaleManTasks.this);
                        }

                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                if (jsonObject.getInt("error") == 0) {
                                    isDeleteOrCopy=true;
                                    // loadList rather than reLoadList, so the deleted ids are
                                    // dropped from the selection and the adapter is rebuilt from
                                    // page 1.
                                    loadList();
                                } else {
                                    // A non-zero error shows the server's msg text; a reply that
                                    // is not valid JSON shows a parse-failure toast instead.
                                    ToastUtil.showToast_Short(jsonObject.getString("msg"), ActivitySaleManTasks.this);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ToastUtil.showToast_Short("解析失败", ActivitySaleManTasks.this);
                            }
                        }
                    });
        }
    }

    //复制任务计划
    public void CopyTaskPlan(ArrayList<String> planId, ArrayList<String> usersId) {
        // The body pairs two arrays, {"planId":[...],"userId":[...]}, so every chosen plan is
        // copied to every chosen user in one request.
        JSONObject jsonObject = new JSONObject();
        JSONArray array_planid = new JSONArray();
        for (int i=0;i<planId.size();i++){
            array_planid.put(planId.get(i));
        }
        JSONArray array_userid = new JSONArray();
        for (int i=0;i<usersId.size();i++){
            array_userid.put(usersId.get(i));
        }
        try {
            jsonObject.put("planId",array_planid);
            jsonObject.put("userId",array_userid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .postString()
                .url(APIConstant.CopyTaskPlan)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // Both callbacks close the loading dialog that onActivityResult opened
                        // before calling this method.
                        dismissDialog();
                        ToastUtil.showToast_Short("复制失败,请检查网络", ActivitySaleManTasks.this);
                    }

                    @Override
                    public void onResponse(String response) {
                        dismissDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getInt("error") == 0) {
                                ToastUtil.showToast_Short("复制成功",ActivitySaleManTasks.this);
                                isDeleteOrCopy=true;
                                // A successful copy resets the list in the same way a batch delete
                                // does.
                                loadList();
                            } else {
                                ToastUtil.showToast_Short(jsonObject.getString("msg"), ActivitySaleManTasks.this);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtil.showToast_Short("解析失败", ActivitySaleManTasks.this);
                        }
                    }
                });
    }

    //回到界面时退出编辑模式
    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs after onActivityResult and after returning from the detail or add screens,
        // so the screen always comes back out of edit mode.
        isEdit=false;
        rightButton.setText("编辑");
        ll_all.setVisibility(View.GONE);
        // Clears the edit flag on every loaded row; mAdapter is never null here because loadList
        // runs in onCreate.
        for(int i=0;i<mAdapter.getList().size();i++){
            mAdapter.getList().get(i).setEdit(false);
        }
    }

    @Override
    protected void onDestroy() {
        if(broadCastReceiver!=null){
            // Unregisters from the application context used in onCreate, so the receiver does not
            // outlive this screen.
            getApplicationContext().unregisterReceiver(broadCastReceiver);
        }
        super.onDestroy();
    }

    /**
     * Set in the item click listener and read by the receiver when it patches a single row.
     */
    private int  postion_item;
    private BroadcastReceiver broadCastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A non-empty "updateItemBusinessAndMap_add" extra means a plan was added, so page 1
            // is reloaded.
            String updateItemBusinessAndMap_add = intent.getStringExtra("updateItemBusinessAndMap_add");
            if(StringHelper.isNotEmpty(updateItemBusinessAndMap_add)){//刷新任务列表
                reLoadList();
            }else{
                UpdateItemBusinessAndMap updateItemBusinessAndMap = (UpdateItemBusinessAndMap) intent.getSerializableExtra("updateItemBusinessAndMap");
                // Otherwise the extra carries an edited plan; its fields are copied only when its
                // id matches the last tapped row.
                if(posTaskInfo.getId().equals(updateItemBusinessAndMap.getId())){
                    posTaskInfo.setPlanName(updateItemBusinessAndMap.getPlanName());
                    posTaskInfo.setStartDate(updateItemBusinessAndMap.getStartDate());
                    // Cycle and shopkeeper count arrive as strings and are parsed to int; a value
                    // that is not a number throws NumberFormatException.
                    posTaskInfo.setCycle(Integer.parseInt(updateItemBusinessAndMap.getCycle()));
                    posTaskInfo.setPosCount(Integer.parseInt(updateItemBusinessAndMap.getShopkeeperCount()));
                }
                // The row at the saved position is refreshed even when the ids did not match.
                mAdapter.updateList(postion_item);
            }
        }
    };

}
