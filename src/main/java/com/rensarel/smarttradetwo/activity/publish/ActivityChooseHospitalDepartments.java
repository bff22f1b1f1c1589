/*
 * Shows medical department categories as expandable groups with selectable children, and returns
 * the selected children to the caller. Children whose ids came in through the CategoryChildList
 * extra are marked selected whenever the list loads. SearchCategoryList sends only a category key
 * and order type, replaces the whole adapter list on success and expands every group. The add
 * button opens the add-department screen with the current list, and an OK return refreshes.
 */
package com.rensarel.smarttradetwo.activity.publish;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.adapter.publish.ChooseHoapitalDepartmentsAdapter;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.publish.CategoryChildList;
import com.rensarel.smarttradetwo.bean.publish.CategoryInfo;
import com.rensarel.smarttradetwo.myenum.EnumMoreClassCat;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 医疗资源---科室
 *
 */
public class ActivityChooseHospitalDepartments extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {

    private Context mContext;
    /**
     * Children chosen earlier, passed in by the caller; may be null when the extra is absent.
     */
    private ArrayList<CategoryChildList> mCategoryChildLists;
    private ChooseHoapitalDepartmentsAdapter adapter_departments;

    @Bind(R.id.mSwipeToLoadLayout)
    SwipeToLoadLayout mMSwipeToLoadLayout;
    @Bind(R.id.swipe_target)
    ExpandableListView lv_departments;
    @Bind(R.id.searchEt)
    EditText mSearchEt;
    @Bind(R.id.searchIv)
    ImageView mSearchIv;

    /**
     * Never sent to the server. It only decides, on an empty result, whether to show "no more
     * data" or the empty view.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mContext = this;
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        setContentView(R.layout.activity_choose_hospital_departments);

        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Unchecked cast of the extra; a missing extra gives null, which the load callback
        // tolerates.
        mCategoryChildLists = (ArrayList<CategoryChildList>) getIntent().getSerializableExtra("CategoryChildList");
        title.setText(getString(R.string.choose_hospital_departments_title));
        // left_rightButton opens the add screen and rightButton confirms the selection.
        left_rightButton.setText(getString(R.string.add));
        rightButton.setText(getString(R.string.ok));

        adapter_departments = new ChooseHoapitalDepartmentsAdapter(mContext);
        mMSwipeToLoadLayout.setOnRefreshListener(this);
        mMSwipeToLoadLayout.setOnLoadMoreListener(this);
        // The request has no paging, so load-more starts off, and nothing in this class turns it
        // back on.
        mMSwipeToLoadLayout.setLoadMoreEnabled(false);
        // Passing null removes the default expand arrow from group rows.
        lv_departments.setGroupIndicator(null);
        lv_departments.setAdapter(adapter_departments);
        SearchCategoryList(true);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left_rightButton:
                // With no loaded categories there is nothing to pass to the add screen, so the tap
                // is ignored.
                if (adapter_departments.mList == null || adapter_departments.mList.isEmpty())
                    return;
                // The current categories go as a JSON string under "items", with request code 0.
                startActivityForResult(new Intent(this, ActivityAddHospitalDepartment.class).putExtra("items", GsonHelper.getGson().toJson(adapter_departments.mList)), 0);
                break;
            case R.id.rightButton:
                // With nothing loaded, the caller gets RESULT_OK with no data intent, so it
                // receives null data instead of an empty list.
                if (adapter_departments.mList == null || adapter_departments.mList.isEmpty()) {
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    checkSelectInfo();
                }
                break;
        }
    }

    /**
     * Collects every child flagged selected across all groups, in group then child order. Groups
     * with null or empty children are skipped, and the result may be an empty list.
     */
    private void checkSelectInfo() {
        ArrayList<CategoryChildList> lists = new ArrayList<>();
        for (CategoryInfo info : adapter_departments.mList) {
            if (info.getCategoryChildList() == null || info.getCategoryChildList().isEmpty())
                continue;
            for (CategoryChildList childList : info.getCategoryChildList()) {
                if (childList.isSelect()) {
                    lists.add(childList);
                }
            }
        }
        setResult(Activity.RESULT_OK, new Intent().putExtra("CategoryChildList", lists));
        finish();
    }

    @Override
    public void onRefresh() {
        // Resetting page only affects which empty-result branch runs, because the request itself
        // is the same every time.
        page = 1;
        SearchCategoryList(false);
    }

    @Override
    public void onLoadMore() {
        page++;
        SearchCategoryList(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK return from the add screen reloads the categories.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            onRefresh();
        }
    }

    /**
     * 获取医院的科室
     */
    private void SearchCategoryList(boolean showDialog) {

        JSONObject jsonObject = new JSONObject();
        try {
            // The body has no page fields, so each load returns the full category set.
            jsonObject.put("Cat", EnumMoreClassCat.Medical.getKey());// 分类 CategoryCls string
            jsonObject.put("OrderType", "1");// 排序类型 string
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (showDialog) {
            ShowLoading(getString(R.string.please_waitting));
        }
        OkHttpUtils
                .postString()
                .url(APIConstant.SearchCategoryList)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // Both indicators are stopped because either a refresh or a load-more may
                        // have started this request.
                        dismissDialog();
                        mMSwipeToLoadLayout.stopRefresh();
                        mMSwipeToLoadLayout.stopLoadMore();
                        ToastUtil.showToast(R.string.http_failure);
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.e("选择医院的科室", "ActivityChooseHospitalDepartments--SearchCategoryList-->" + response);
                        dismissDialog();
                        mMSwipeToLoadLayout.stopRefresh();
                        mMSwipeToLoadLayout.stopLoadMore();

                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                List<CategoryInfo> list = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<CategoryInfo>>() {
                                }.getType());
                                // Gson returns null for null or empty input, so both are handled
                                // as an empty result.
                                if (list == null || list.isEmpty()) {
                                    if (page > 1) {
                                        ToastUtil.showToastResId(mContext, R.string.no_more_data, Toast.LENGTH_SHORT);
                                        mMSwipeToLoadLayout.setLoadMoreEnabled(false);
                                    } else {
                                        // Old groups are cleared before the empty view is shown,
                                        // so stale categories do not remain visible.
                                        if (adapter_departments.getGroupCount() > 0) {
                                            adapter_departments.mList.clear();
                                            adapter_departments.notifyDataSetChanged();
                                        }
                                        setEmptyView(lv_departments, "0", (ViewGroup) mMSwipeToLoadLayout.getParent());
                                    }
                                } else {
                                    // Marks each fetched child whose id equals any passed-in id.
                                    // For example, passed ids {5, 9} and a group with children 5
                                    // and 7 leave only child 5 selected. Because the list is
                                    // refetched, flags on the previous list's objects are not
                                    // carried over; only the extra's ids are restored.
                                    if (mCategoryChildLists != null && !mCategoryChildLists.isEmpty()) {
                                        for (CategoryInfo info : list) {
                                            if (info.getCategoryChildList() == null || info.getCategoryChildList().isEmpty())
                                                continue;
                                            for (CategoryChildList categoryChildList : info.getCategoryChildList()) {
                                                for (CategoryChildList childList : mCategoryChildLists) {
                                                    if (categoryChildList.getId().equals(childList.getId())) {
                                                        categoryChildList.setSelect(true);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // The whole list is replaced, since there is no paging to
                                    // append to.
                                    adapter_departments.mList = list;
                                    adapter_departments.notifyDataSetChanged();
                                    // Runs after notifyDataSetChanged so the group count reflects
                                    // the new list, which leaves every group open.
                                    for (int i = 0; i < adapter_departments.getGroupCount(); i++) {
                                        lv_departments.expandGroup(i);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                ToastUtil.showToast(msg);
                            }
                        });
                    }
                });
    }

    /**
     * 网络请求失败时添加点击操作，去重新加载科室
     */
    @Override
    protected void loadList() {
        // Reached from the empty view's retry; the empty view is removed and categories reload
        // with the dialog.
        super.loadList();
        removeEmptyView(lv_departments);
        page = 1;
        SearchCategoryList(true);
    }
}
