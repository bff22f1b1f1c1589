/*
 * Lets the user pick product brands from a paged server list and returns the chosen brand ids to
 * the caller. Ids chosen earlier arrive in the intent and seed list_mProductBrand_Id_Choosed,
 * which is also given to the adapter. Tapping a row toggles its checkbox and adds or removes that
 * brand's id. GetProductBrand posts pageIndex and pageSize: refresh resets to page 1 and replaces
 * the rows, while load-more moves to the next page and appends. The right button returns the id
 * list with RESULT_OK.
 */
package com.rensarel.smarttradetwo.activity.retail_and_shopping_guide;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.adapter.retailandshopping.ListRetailShoppingGuideBrandAdapter;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.retailandshopping.ProductBrand;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.rensarel.smarttradetwo.widgets.CustomList;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择品牌
 */
public class ActivityListRetailShoppingGuideBrand extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {
    private ListView mListView;
    private SwipeToLoadLayout swipeToLoadLayout;

    private ArrayList<ProductBrand> list_mProductBrand;
    private ProductBrand mProductBrand;
    private ArrayList<ProductBrand> list_ProductBrand_Choosed = new ArrayList<ProductBrand>();
    /**
     * Holds brand ids, not brand objects; it is what the right button returns, and loadList hands
     * it to the adapter.
     */
    private CustomList list_mProductBrand_Id_Choosed = new CustomList<String>();
    private ListRetailShoppingGuideBrandAdapter mAdapter;
    /**
     * Pages are 1-based; page 1 replaces the adapter contents, and any later page is appended.
     */
    private int pageIndex = 1;
    private int pageSize = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_no_search);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        // The extra is cast to ArrayList<String>, so callers must pass brand ids in that form.
        if (getIntent().getSerializableExtra("list_mProductBrand_Id_Choosed") != null){
            list_mProductBrand_Id_Choosed.addAll( (ArrayList<String>) getIntent().getSerializableExtra("list_mProductBrand_Id_Choosed"));
        }
        initViews();
        loadList();
    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText("选择品牌");
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText(R.string.ok);
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        mListView = (ListView) findViewById(R.id.swipe_target);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Works through the tapped row's ViewHolder. The checkbox is toggled first, and
                // its new state decides whether the brand id is added to or removed from the
                // chosen list.
                mProductBrand = mAdapter.getItem(position);
                ListRetailShoppingGuideBrandAdapter.ViewHolder viewHolder = (ListRetailShoppingGuideBrandAdapter.ViewHolder) view.getTag();
                viewHolder.check_selected.toggle();
                if (viewHolder.check_selected.isChecked()) {
                    list_mProductBrand_Id_Choosed.add(mProductBrand.getBrandId());
                } else {
                    list_mProductBrand_Id_Choosed.remove(mProductBrand.getBrandId());
                }
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void loadList() {
        ShowLoading(R.string.loading);
        // list_mProductBrand is still null here, because nothing has loaded yet; rows arrive later
        // through setListAndRefresh.
        mAdapter = new ListRetailShoppingGuideBrandAdapter(ActivityListRetailShoppingGuideBrand.this, list_mProductBrand, list_mProductBrand_Id_Choosed);
        mListView.setAdapter(mAdapter);
        pageIndex = 1;
        GetProductBrand();
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        GetProductBrand();
    }

    @Override
    public void onLoadMore() {
        // The index moves before the request, so the first load-more asks for page 2 with pageSize
        // 20.
        pageIndex++;
        GetProductBrand();
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own buttons first; the switch adds the confirm action.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rightButton:
                Intent intent = new Intent();
                if (list_ProductBrand_Choosed == null) {
                    intent.putExtra("list_mProductBrand_Id_Choosed", new ArrayList<ProductBrand>());
                } else {
                    intent.putExtra("list_mProductBrand_Id_Choosed", list_mProductBrand_Id_Choosed);
                }
                // The chosen ids go back under "list_mProductBrand_Id_Choosed", the same key used
                // to receive them, so the caller can send them back in next time.
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    /**
     * 商品品牌接口
     */
    private void GetProductBrand() {
        // Clears any empty-state view before the request; both callbacks may set a new one.
        setEmptyView(mListView, "");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pageIndex", pageIndex);
            jsonObject.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(APIConstant.GetProductBrand1).mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                dismissDialog();
                // Both indicators are stopped whichever one started the request, and the "1" empty
                // view marks a network error.
                swipeToLoadLayout.setRefreshing(false);
                swipeToLoadLayout.setLoadingMore(false);
                setEmptyView(mListView, "1", (ViewGroup) swipeToLoadLayout.getParent());
            }

            @Override
            public void onResponse(String response) {
                dismissDialog();
                swipeToLoadLayout.setRefreshing(false);
                swipeToLoadLayout.setLoadingMore(false);
                ResponseUtil.dealResponse(response, new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total) {
                        // A positive total fills or extends the list according to pageIndex; a
                        // zero total shows the "0" empty view.
                        list_mProductBrand = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<ProductBrand>>() {
                        }.getType());
                        if (total > 0) {
                            if(pageIndex ==1){
                                mAdapter.setListAndRefresh(list_mProductBrand);
                            } else {
                                mAdapter.addListAndRefresh(list_mProductBrand);
                            }
                        } else {
                            setEmptyView(mListView, "0", (ViewGroup) swipeToLoadLayout.getParent());
                        }
                        swipeToLoadLayout.closedLoadmore(pageIndex, pageSize, total);
                    }

                    @Override
                    public void onFailure(int error, String msg) {
                        ToastUtil.showToastMessageString(ActivityListRetailShoppingGuideBrand.this, msg, Toast.LENGTH_SHORT);
                        // On a server failure the message is toasted and the screen closes without
                        // setResult, so the caller gets RESULT_CANCELED.
                        finish();
                    }
                });
            }
        });

    }

}
