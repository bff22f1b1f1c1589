/*
 * Shows the user's followed companies as a paged, pull-to-refresh list with an edit mode for
 * removing several at once. Pages come from GetUserFocusList, which replaces the adapter's rows on
 * page 1 and appends them on later pages. In edit mode, tapping a row adds it to or removes it
 * from mepInfoLists, and the select-all control keeps isSelectedAll in step with that list.
 * collect sends the chosen org ids to the delete endpoint and then drops them from the adapter.
 * Outside edit mode, tapping a row opens the company page; coming back from it reloads from page
 * 1.
 */
package com.rensarel.smarttradetwo.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.member.ActivityCompanyInfoShow;
import com.rensarel.smarttradetwo.adapter.user.MyFocusAdapter;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.member.EpInfoList;
import com.rensarel.smarttradetwo.myenum.CollectionType;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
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
 * 我的页面
 * <p>
 * 我关注的
 * </p>
 *
 */
public class ActivityMyFocus extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {

    private SwipeToLoadLayout swipeToLoadLayout;
    private ListView listView;

    private MyFocusAdapter<EpInfoList> focusAdapter;
    /**
     * Holds only the most recently parsed page, not the whole list shown.
     */
    private ArrayList<EpInfoList> epInfoLists;   //从服务器获取得数据
    private LinearLayout ll_all;
    private LinearLayout btn_select_all;
    private TextView check_selected_all;
    private TextView tv_delete_saleman_batch;
    /**
     * Flips on each tap of the right button and records whether edit mode is on.
     */
    private boolean isOnClickModify;
    /**
     * True when every row in the adapter is selected; newly loaded pages are then added to the
     * selection too.
     */
    private boolean isSelectedAll;

    /**
     * One-based page number sent to the server; onRefresh resets it to 1, onLoadMore advances it
     * and failed loads roll it back.
     */
    private int pageIndex = 1;
    private final int pageSize = 10;

    /**
     * Rows picked in edit mode; this same list object is also handed to the adapter when it is
     * built.
     */
    private ArrayList<EpInfoList> mepInfoLists = new ArrayList<>(); //已经选择的数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_focus);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        // The loading dialog shown here is hidden by dismissDialog in the list request's
        // callbacks.
        ShowLoading(getResources().getString(R.string.loading));
        initViews();
        loadList();
    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText(getResources().getString(R.string.my_focus));
        rightButton.setText(getString(R.string.edit));
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        listView = (ListView) findViewById(R.id.swipe_target);
        focusAdapter = new MyFocusAdapter<>(this, R.layout.item_adapter_my_focus, mepInfoLists);
        listView.setAdapter(focusAdapter);

        //item点击事件 如果是编辑状态 点击添加数据或者移除数据
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The select-all bar being visible is what marks edit mode for this handler.
                if (ll_all.getVisibility() == View.VISIBLE) {
                    EpInfoList epInfoList = focusAdapter.getItem(position);//点击的item
                    boolean isRemove;
                    if (mepInfoLists.contains(epInfoList)) {
                        isRemove = true;
                    } else {
                        isRemove = false;
                    }
                    // A row already in the selection is removed, otherwise it is added.
                    onClickedItrem(isRemove, epInfoList);
                } else {
                    EpInfoList epInfoList = focusAdapter.getItem(position);
                    Intent intent = new Intent(ActivityMyFocus.this, ActivityCompanyInfoShow.class);
                    intent.putExtra("orgId", epInfoList.getOrgId());
                    // REQUEST_CODE is 0, and onActivityResult reloads no matter which code comes
                    // back.
                    startActivityForResult(intent, REQUEST_CODE);
                }
            }
        });


        swipeToLoadLayout.setmAutoLoading(listView);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);

        ll_all = (LinearLayout) findViewById(R.id.ll_all);
        btn_select_all = (LinearLayout) findViewById(R.id.btn_select_all);
        btn_select_all.setOnClickListener(this);
        check_selected_all = (TextView) findViewById(R.id.check_selected_all);
        tv_delete_saleman_batch = (TextView) findViewById(R.id.tv_delete_saleman_batch);
        tv_delete_saleman_batch.setOnClickListener(this);
    }

    /**
     * 点击了item 选择或者取消选择后刷新当前数据
     *
     * @param isRemove
     * @param EpInfo
     */
    public void onClickedItrem(boolean isRemove, EpInfoList EpInfo) {
        // Removing any row clears select-all; adding one sets it only when the selection covers
        // every row, e.g. with 10 rows and 9 selected, picking the tenth gives 10 == 10 and the
        // checked icon.
        if (isRemove) { //已经选择过了 将其移除
            mepInfoLists.remove(EpInfo);
            isSelectedAll = false;
        } else {//还没选择过 将其添加进集合中
            mepInfoLists.add(EpInfo);
            if (mepInfoLists.size() == focusAdapter.getList().size()) {//已经选择全部了
                isSelectedAll = true;
            }
        }
        if (isSelectedAll) {
            check_selected_all.setBackgroundResource(R.mipmap.img_item_checked);
        } else {
            check_selected_all.setBackgroundResource(R.mipmap.img_item_unchecked);
        }

        focusAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rightButton://编辑和取消
                // With no followed companies, edit mode is not entered and a toast explains why.
                if (focusAdapter.getList().size() == 0) {
                    ToastUtil.showToast(getString(R.string.not_focus));
                    return;
                }
                isOnClickModify = !isOnClickModify;
                if (isOnClickModify) {//编辑
                    // Entering edit mode starts from an empty selection.
                    mepInfoLists.clear();
                    rightButton.setText(getString(R.string.cancel));
                    ll_all.setVisibility(View.VISIBLE);
                    focusAdapter.setModify(true);
                } else {//取消
                    rightButton.setText(getString(R.string.edit));
                    ll_all.setVisibility(View.GONE);
                    // Leaving edit mode resets the flag, the selection and the icon, so reopening
                    // it starts clean.
                    isSelectedAll = false;
                    focusAdapter.setModify(false);
                    mepInfoLists.clear();
                    check_selected_all.setBackgroundResource(R.mipmap.img_item_unchecked);
                }
                focusAdapter.notifyDataSetChanged();
                break;
            case R.id.btn_select_all://全选 或者 取消全选
                isSelectedAll = !isSelectedAll;
                if (isSelectedAll) {//全选
                    mepInfoLists.clear();
                    // Select-all copies every row currently in the adapter into the selection.
                    ArrayList<EpInfoList> EpInfoLists = (ArrayList<EpInfoList>) focusAdapter.getList();
                    mepInfoLists.addAll(EpInfoLists);
                } else {//取消全选
                    // The selection is cleared only if it still matches the full row count; once a
                    // single row has been deselected, isSelectedAll is already false, so a tap
                    // here turns select-all back on instead.
                    if (mepInfoLists.size() == focusAdapter.getList().size()) {//当 编辑状态下单独删除某个数据 禁止掉全选状态
                        mepInfoLists.clear();
                    }
                }
                if (isSelectedAll) {
                    check_selected_all.setBackgroundResource(R.mipmap.img_item_checked);
                } else {
                    check_selected_all.setBackgroundResource(R.mipmap.img_item_unchecked);
                }
                focusAdapter.notifyDataSetChanged();
                break;

            case R.id.tv_delete_saleman_batch://移除选中的数据
                collect();
                break;
        }
    }

    @Override
    protected void loadList() {
        super.loadList();
        swipeToLoadLayout.startRefresh();
    }

    @Override
    public void onLoadMore() {
        // The page number is advanced before the request and is rolled back on error, so a
        // failed load-more asks for that page again on the next try.
        pageIndex++;
        GetUserFocusList();
    }

    @Override
    public void onRefresh() {
        // A refresh starts again from page 1 with nothing selected, and the adapter is emptied
        // before the new first page arrives.
        pageIndex = 1;
        isSelectedAll = false;
        mepInfoLists.clear();
        if (ll_all.getVisibility() == View.VISIBLE) {
            // The select-all icon is reset only while the edit bar is showing.
            check_selected_all.setBackgroundResource(R.mipmap.img_item_unchecked);
        }
        focusAdapter.setListAndRefresh(null);
        GetUserFocusList();
    }


    /**
     * 获取收藏的公司列表
     */
    private void GetUserFocusList() {
        OkHttpUtils.get()
                .url(APIConstant.GetUserFocusList)
                .addParams("pageIndex", String.valueOf(pageIndex))
                .addParams("pageSize", String.valueOf(pageSize))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // A failed load-more steps the page back, e.g. a failure on page 3 leaves
                        // pageIndex at 2; page 1 is never lowered.
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                        dismissDialog();
                        swipeToLoadLayout.stopRefresh();
                        swipeToLoadLayout.stopLoadMore();
                        ToastUtil.showToast(R.string.http_failure);
                    }

                    @Override
                    public void onResponse(String response) {
                        // Both spinners and the dialog are stopped before the body is parsed, so
                        // they close whatever the server reports.
                        swipeToLoadLayout.stopRefresh();
                        swipeToLoadLayout.stopLoadMore();
                        dismissDialog();
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                epInfoLists = (ArrayList<EpInfoList>) GsonHelper.getGson().fromJson(items, new TypeToken<List<EpInfoList>>() {
                                }.getType());
                                if (epInfoLists != null) {
                                    // With select-all on, rows from a newly loaded page join the
                                    // selection so it keeps covering the whole list.
                                    if (isSelectedAll) {
                                        mepInfoLists.addAll(epInfoLists);
                                    }
                                }

                                if (pageIndex == 1) { //首页
                                    focusAdapter.setListAndRefresh(epInfoLists);
                                    // The empty view is set only when the first page has no rows.
                                    if (isEmpty(epInfoLists)) {
                                        setEmptyView(listView, "0", (ViewGroup) swipeToLoadLayout.getParent());
                                    }
                                } else {
                                    focusAdapter.addListAndRefresh(epInfoLists);
                                }
                                swipeToLoadLayout.closedLoadmore(pageIndex, pageSize, total);
                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                // A failure reported by the server rolls the page back in the same
                                // way as a network error.
                                if (pageIndex > 1) {
                                    pageIndex--;
                                }
                                ToastUtil.showToastMessageString(ActivityMyFocus.this, msg, Toast.LENGTH_SHORT);
                            }
                        });

                    }
                });
    }

    private void collect() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Request body holds the enterprise collection type plus an Ids array of the selected
            // org ids.
            jsonObject.put("CollectionType", CollectionType.Enterprise.getKey());

            JSONArray jsonArray = new JSONArray();

            //将选择的数据存入
            if (mepInfoLists.size() <= 0) {
                ToastUtil.showToast(getString(R.string.del_ids));
                return;
            }
            for (int i = 0; i < mepInfoLists.size(); i++) {
                jsonArray.put(mepInfoLists.get(i).getOrgId());
            }
            jsonObject.put("Ids", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ShowLoading(R.string.please_waitting);
        String url = APIConstant.DeleteUserCollection;
        OkHttpUtils
                .postString()
                .url(url)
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
                                // Deleted rows are taken out of the adapter locally instead of
                                // reloading the page.
                                focusAdapter.getList().removeAll(mepInfoLists);
                                // When the last row is gone, edit mode is fully closed, the list
                                // is reloaded from page 1, and a broadcast with the action
                                // collectBoradcastReceiver is sent.
                                if (focusAdapter.getList().size() == 0) {
                                    isOnClickModify = false;
                                    isSelectedAll = false;
                                    focusAdapter.setModify(false);
                                    rightButton.setText(getString(R.string.edit));
                                    ll_all.setVisibility(View.GONE);
                                    check_selected_all.setBackgroundResource(R.mipmap.img_item_unchecked);
                                    onRefresh();
                                    Intent intent = new Intent("collectBoradcastReceiver");
                                    sendBroadcast(intent);
                                }
                                // The selection is emptied after every successful delete, whether
                                // or not rows remain.
                                mepInfoLists.clear();
                                focusAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                ToastUtil.showToast(msg);
                            }
                        });
                    }
                });

    }

    private static final int REQUEST_CODE = 0;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from any activity started here reloads the list from page 1, whatever the
        // request or result code.
        onRefresh();
    }
}
