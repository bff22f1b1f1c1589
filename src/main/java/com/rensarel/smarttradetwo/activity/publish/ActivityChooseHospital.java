/*
 * Shows a searchable, paged list of hospitals fetched from the server, split by province header
 * rows, and returns the tapped hospital to the caller. initViews wires the swipe layout, search
 * icon and list, then loads page 1. Search, pull-to-refresh, the empty-view retry and an OK return
 * from the add screen all reset page to 1, while load-more increments it. Every load goes through
 * SearchCategoryHospitalList, whose callback replaces or appends adapter rows and turns load-more
 * on or off. The fromWhere extra decides whether the right button returns at once or opens the
 * add-hospital screen.
 */
package com.rensarel.smarttradetwo.activity.publish;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.adapter.publish.ChooseHospitalAdapter;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.hospital.SysCategoryHospitalInfo;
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
 * 医疗资源
 *
 */

public class ActivityChooseHospital extends BaseActivity implements OnRefreshListener, OnLoadMoreListener, AdapterView.OnItemClickListener {

    private Context mContext;
    /**
     * Read from the launching intent; only compared with "ActivityHelpBase" to pick the right
     * button's label and action.
     */
    private String fromWhere;
    private ChooseHospitalAdapter adapter_hospital;

    /**
     * These four fields are filled by ButterKnife.bind in onCreate and must not be used before it.
     */
    @Bind(R.id.mSwipeToLoadLayout)
    SwipeToLoadLayout mMSwipeToLoadLayout;
    @Bind(R.id.swipe_target)
    ListView lv_hospital;
    @Bind(R.id.searchEt)
    EditText mSearchEt;
    @Bind(R.id.searchIv)
    ImageView mSearchIv;

    /**
     * One-based page index sent as pageIndex; shared by every load path, so each caller sets it
     * before loading.
     */
    private int page = 1;
    /**
     * Set only when the search icon is tapped. Until then it is null, and org.json drops a null
     * value, so the first request has no KeyWords entry.
     */
    private String KeyWords;// 关键字 string

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        // The layout must be set before ButterKnife.bind, which looks the views up in it.
        setContentView(R.layout.activity_choose_hospital);

        fromWhere = getIntent().getStringExtra("fromWhere");
        ButterKnife.bind(this);
        // initViews uses the bound views, so it runs after bind.
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText(getString(R.string.publish_hospital_choose_title));
        // The same button either returns with no choice or opens the add screen, matching the
        // branches in onClick.
        rightButton.setText("ActivityHelpBase".equals(fromWhere) ? getString(R.string.buxian) : getString(R.string.add));

        adapter_hospital = new ChooseHospitalAdapter(mContext);
        mMSwipeToLoadLayout.setOnRefreshListener(this);
        mMSwipeToLoadLayout.setOnLoadMoreListener(this);

        mSearchIv.setOnClickListener(this);
        lv_hospital.setOnItemClickListener(this);
        lv_hospital.setAdapter(adapter_hospital);
        // The first load shows the waiting dialog; swipe-driven loads pass false because the swipe
        // layout shows its own indicator.
        SearchCategoryHospitalList(true);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rightButton:
                // Coming from ActivityHelpBase, the caller gets RESULT_OK with an intent that has
                // no hospital extra.
                if ("ActivityHelpBase".equals(fromWhere)) {
                    setResult(Activity.RESULT_OK, new Intent());
                    finish();
                } else {
                    // Request code 0 is the case onActivityResult handles by refreshing.
                    startActivityForResult(new Intent(this, ActivityAddHospital.class), 0);
                }
                break;
            case R.id.searchIv:
                KeyWords = mSearchEt.getText().toString().trim();
                // A search shows the dialog and starts again from the first page.
                page = 1;
                SearchCategoryHospitalList(true);
                break;
        }
    }

    @Override
    public void onRefresh() {
        // A refresh always reloads the first page, so the callback replaces the adapter list
        // rather than appending to it.
        page = 1;
        SearchCategoryHospitalList(false);
    }

    @Override
    public void onLoadMore() {
        // The next page is requested; the callback appends because page is now above 1.
        page++;
        SearchCategoryHospitalList(false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SysCategoryHospitalInfo info = adapter_hospital.getItem(position);
        // Province header rows built by addProvinceSort carry only a province name, so their
        // hospital id is empty and tapping them does nothing.
        if (!TextUtils.isEmpty(info.getHospitalId())) {
            // The chosen bean travels as the "SysCategoryHospitalInfo" extra, so it must be
            // Serializable or Parcelable.
            setResult(Activity.RESULT_OK, new Intent().putExtra("SysCategoryHospitalInfo", info));
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result triggers a reload, so cancelling the add screen leaves the list as it
        // was.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 0:
                    onRefresh();
                    break;
            }
        }
    }

    /**
     * 获取医疗资源列表
     *
     */
    private void SearchCategoryHospitalList(boolean showDialog) {
        // pageSize 10 here must match the size check after a successful load, which uses 10 to
        // decide whether more pages exist.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("KeyWords", KeyWords);//  关键字 string
            jsonObject.put("OrderType", "1");// 排序类型 string
            jsonObject.put("pageIndex", page);//  页索引 integer
            jsonObject.put("pageSize", 10);// 每页条数 integer
        } catch (JSONException e) {
            // A JSON error is only printed, and the request still goes out with whatever fields
            // were put.
            e.printStackTrace();
        }
        if (showDialog) {
            ShowLoading(getString(R.string.please_waitting));
        }
        OkHttpUtils
                .postString()
                .url(APIConstant.SearchCategoryHospitalList)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // Both stop calls run because the same callback serves refresh and
                        // load-more, and either one may be in progress.
                        dismissDialog();
                        mMSwipeToLoadLayout.stopRefresh();
                        mMSwipeToLoadLayout.stopLoadMore();

                        ToastUtil.showToast(R.string.http_failure);
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.e("选择医疗资源", "ActivityChooseHospital--SearchCategoryHospitalList-->" + response);
                        dismissDialog();
                        mMSwipeToLoadLayout.stopRefresh();
                        mMSwipeToLoadLayout.stopLoadMore();

                        // dealResponse passes the items text and total to onSuccess, or an error
                        // code and message to onFailure.
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                List<SysCategoryHospitalInfo> list = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<SysCategoryHospitalInfo>>() {
                                }.getType());
                                // Gson returns null for null or empty input, so both cases count
                                // as an empty page.
                                if (list == null || list.isEmpty()) {
                                    // An empty later page means the end was reached, so load-more
                                    // is switched off until a later full page turns it back on.
                                    if (page > 1) {
                                        ToastUtil.showToast(R.string.no_more_data);
                                        mMSwipeToLoadLayout.setLoadMoreEnabled(false);
                                    } else {
                                        // An empty first page, such as a search with no match,
                                        // clears old rows before the empty view is shown so
                                        // earlier results do not stay visible.
                                        if (adapter_hospital.getCount() > 0) {
                                            adapter_hospital.mList.clear();
                                            adapter_hospital.notifyDataSetChanged();
                                        }
                                        setEmptyView(lv_hospital, "0", (ViewGroup) mMSwipeToLoadLayout.getParent());
                                    }
                                } else {
                                    // This page's rows plus province header rows replace the list
                                    // on the first page and are appended on later pages.
                                    List<SysCategoryHospitalInfo> sorted = addProvinceSort(list);
                                    // Example: page 1 with provinces A, A, B becomes five rows
                                    // that replace the list, and page 2's rows are added after
                                    // them.
                                    if (page == 1) {
                                        adapter_hospital.mList = sorted;
                                    } else {
                                        adapter_hospital.mList.addAll(sorted);
                                    }
                                    // Load-more stays on only if this page held a full 10
                                    // hospitals; for example, 7 rows marks the last page. Header
                                    // rows are not counted, since the check uses the raw list.
                                    adapter_hospital.notifyDataSetChanged();
                                    /****** 隐藏加载更多效果 *****/
                                    mMSwipeToLoadLayout.setLoadMoreEnabled(list.size() >= 10);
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
     * 网络请求失败时添加点击操作，去重新加载医院
     *
     */
    @Override
    protected void loadList() {
        // Reached from the empty view's retry; the empty view is removed first, then page 1
        // reloads with the dialog.
        super.loadList();
        removeEmptyView(lv_hospital);
        page = 1;
        SearchCategoryHospitalList(true);
    }

    /**
     * 在上面的列表中加入　省份　一项,因为是默认按省份ID排序，所以可以以此判断添加加入位置
     */
    private List<SysCategoryHospitalInfo> addProvinceSort(List<SysCategoryHospitalInfo> list) {
        // Builds a new list with a header row before each run of one province. For example, rows
        // with province ids 3, 3, 8 become header(3), h1, h2, header(8), h3. This relies on rows
        // arriving ordered by province id, and an empty input gives an empty list.
        List<SysCategoryHospitalInfo> infos = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            // The first row always gets a header holding its province name.
            if (i == 0) {
                SysCategoryHospitalInfo provinceInfo = new SysCategoryHospitalInfo();
                provinceInfo.setProvinceName(list.get(i).getProvinceName());
                infos.add(provinceInfo);
            }
            infos.add(list.get(i));
            // The i + 1 bound keeps the look-ahead inside the list, and a header is added only
            // where the next row's province id differs.
            if ((i + 1 < list.size()) && !list.get(i).getProvinceId().equals(list.get(i + 1).getProvinceId())) {
                SysCategoryHospitalInfo provinceInfo = new SysCategoryHospitalInfo();
                provinceInfo.setProvinceName(list.get(i + 1).getProvinceName());
                infos.add(provinceInfo);
            }
        }
        return infos;
    }
}
