/*
 * Lets a user pick products for a retail listing and publish them. It loads products ten per page,
 * with pull-to-refresh and load-more both going through GetProductList, and keeps the rows in the
 * adapter. Tapping a row toggles its selection and updates the count in the submit bar. Tapping
 * next checks every selected product for a non-zero price and stock. It then branches on
 * retailUserState: it opens the info-editing screen for a result, updates the user and then
 * publishes, or publishes directly. A successful publish sets RESULT_OK and finishes. A layout
 * listener turns pull-to-refresh off while the root view has shrunk by more than a quarter of the
 * screen height.
 */
package com.rensarel.smarttradetwo.activity.publish;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.adapter.publish.PublishRetailChooseProductAdapter;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.retailandshopping.Product;
import com.rensarel.smarttradetwo.bean.user.User;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.Logger;
import com.rensarel.smarttradetwo.utils.OnItemClickListener;
import com.rensarel.smarttradetwo.utils.SoftKeyboardUtil;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加商品类
 */
public class ActivityPublishRetailChooseProduct extends BaseActivity implements OnRefreshListener, OnLoadMoreListener, AdapterView.OnItemClickListener,
        OnItemClickListener, View.OnLayoutChangeListener {
    @Bind(R.id.swipe_target)
    ListView lv_product;
    @Bind(R.id.mSwipeToLoadLayout)
    SwipeToLoadLayout mSwipeToLoadLayout;
    @Bind(R.id.root_view)
    LinearLayout mRootView;
    @Bind(R.id.layout_submit)
    LinearLayout mLayoutSubmit;
    @Bind(R.id.tv_numberHint)
    TextView mTvNumberHint;
    @Bind(R.id.tv_next)
    TextView mTvNext;
    /**
     * View
     */
    private Context mContext;
    /**
     * The adapter's data list is the only record of products and their selection. The selection
     * count, the price and stock checks and the publish request body all read it.
     */
    private PublishRetailChooseProductAdapter adapter_product;
    /**
     * Shrink threshold for keyboard detection, set to a quarter of the screen height: a 1920-pixel
     * screen gives 480.
     */
    private int keyHeight;

    /**
     * 传入数据
     */
    private User mUser;
    /**
     * Chooses the path on next. -1 is also the default when the extra is missing and leads to the
     * edit-info screen. 0 updates the user first. Any other value publishes directly. It becomes 1
     * after a successful edit or update.
     */
    private int retailUserState;
    /**
     * 请求参数
     */
    private int page = 1;
    /**
     * Formats the CreatedOn timestamp of each published product in the device's local time.
     */
    private SimpleDateFormat mDateFormatAdd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        setContentView(R.layout.activity_publish_retail_choose_product);
        ButterKnife.bind(this);
        initViews();
    }


    @Override
    protected void initViews() {
        super.initViews();
        // The user arrives as JSON in the "User" extra. UpdateUser reads it, and it is forwarded
        // as JSON to the edit-info screen.
        mUser = GsonHelper.getGson().fromJson(getIntent().getStringExtra("User"), User.class);
        retailUserState = getIntent().getIntExtra("retailUserState", -1);
        title.setText(getString(R.string.publish_retail_choose_product_title));
        // Starts with no data; the adapter also receives this activity as its project-level item
        // listener.
        adapter_product = new PublishRetailChooseProductAdapter(mContext, null, this);
        // The click lands in onClick, which passes it to the base class before handling tv_next.
        mTvNext.setOnClickListener(this);
        mSwipeToLoadLayout.setOnRefreshListener(this);
        mSwipeToLoadLayout.setOnLoadMoreListener(this);
        //获取屏幕高度
        int screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        keyHeight = screenHeight / 4;//如果屏幕的高度减去键盘顶部到屏幕底部的距离大于了这个值，我们就认为软键盘弹出了
        lv_product.setAdapter(adapter_product);
        // The first load shows a loading dialog; later refresh and load-more rely on the swipe
        // indicators instead.
        GetProductList(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered in onResume so onLayoutChange can watch the root view's height for the soft
        // keyboard.
        mRootView.addOnLayoutChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_next://立即发布
                checkProductStatus();
                break;
        }
    }

    /**
     * 1、价格、库存不为空
     * 2、如果没有完善资料，意见跳转完善资料
     */
    private void checkProductStatus() {
        // Only selected rows are checked. The first one with a zero price, or else zero stock,
        // stops everything with a toast naming that product, so nothing is sent.
        for (Product product : adapter_product.getDatas()) {
            if (product.isSelect()) {
                if (product.getPrice() == 0) {
                    ToastUtil.showToast(getString(R.string.please_input) + product.getProductName() + getString(R.string.str_filter_price));
                    return;
                }
                if (product.getStockNum() == 0) {
                    ToastUtil.showToast(getString(R.string.please_input) + product.getProductName() + getString(R.string.stock_number));
                    return;
                }
            }
        }
        // Reached only when all selected products passed the checks above.
        if (retailUserState == -1) {//没有完善资料，先去完善资料
            // Request code 0 is the one onActivityResult handles. isChoose is passed as true
            // alongside the serialized user.
            startActivityForResult(new Intent(this, ActivityPublishRetailEditInfo.class)
                    .putExtra("User", GsonHelper.getGson().toJson(mUser)).putExtra("isChoose", true), 0);
        } else if (retailUserState == 0) {//修改用户信息
            UpdateUser();
        } else {
            CreatePosRetail(true, false);
        }
    }

    @Override
    public void onRefresh() {
        // The page is reset before the request, so the response is treated as page 1.
        page = 1;
        closeSoftStatus();
        GetProductList(false);
    }

    @Override
    public void onLoadMore() {
        // The page is incremented before the request, so the handler sees the page just asked for.
        // For example, going from page 2 to 3 fetches pageIndex 3.
        page++;
        GetProductList(false);
        closeSoftStatus();
    }

    private void closeSoftStatus() {//关闭软件盘
        SoftKeyboardUtil.closeKeyboard(mContext);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //获取商品信息
        Product product = adapter_product.getItem(position);
        // Flips the tapped product's flag in the shared list, redraws and recounts for the submit
        // bar.
        product.setSelect(!product.isSelect());
        adapter_product.notifyDataSetChanged();
        initViewStatus(getSelectNum());
    }

    @Override
    public void onItemClick(int position) {
        // Called back from the adapter; it only recounts the selection, because the adapter
        // changes the flag itself.
        initViewStatus(getSelectNum());
    }

    /**
     * Counts selected products in the adapter list. It returns 0 when the list is null or empty.
     */
    private int getSelectNum() {
        int num = 0;
        if (adapter_product.getDatas() != null && !adapter_product.getDatas().isEmpty()) {
            for (Product product : adapter_product.getDatas()) {
                if (product.isSelect()) {
                    num++;
                }
            }
        }
        return num;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, or with other request codes, are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0://零售资料完善成功
                    // After editing, the user counts as complete, so a later next publishes
                    // directly.
                    retailUserState = 1;
                    // The edited user replaces mUser before publishing. Passing true below makes
                    // the result carry it.
                    mUser = GsonHelper.getGson().fromJson(data.getStringExtra("User"), User.class);
                    CreatePosRetail(true, true);
                    break;
            }
        }
    }

    /**
     * 获取商品列表
     */
    private void GetProductList(boolean isShowLoading) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("UserId", "");
            jsonObject.put("pageIndex", page);
            // The page size of 10 is also the threshold the response handler uses to decide
            // whether more pages exist.
            jsonObject.put("pageSize", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (isShowLoading) {
            ShowLoading(getString(R.string.please_waitting));
        }
        OkHttpUtils.postString().url(APIConstant.GetProductList).mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // Skips all UI work if the activity is already finishing when the request
                        // ends.
                        if (!isFinishing()) {
                            dismissDialog();
                            // Both indicators are stopped because either a refresh or a load-more
                            // may have started this request.
                            mSwipeToLoadLayout.stopRefresh();
                            mSwipeToLoadLayout.stopLoadMore();
                            ToastUtil.showToast(R.string.http_failure);
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        if (!isFinishing()) {
                            Logger.e("发布零售导购--添加商品", ActivityPublishRetailChooseProduct.this.getClass().getSimpleName() + "--GetProductList-->" + response);
                            dismissDialog();
                            mSwipeToLoadLayout.stopRefresh();
                            mSwipeToLoadLayout.stopLoadMore();
                            ResponseUtil.dealResponse(response, new DealCallBacks() {
                                @Override
                                public void onSuccess(String items, int total) {
                                    List<Product> list = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<Product>>() {
                                    }.getType());
                                    if (list != null && !list.isEmpty()) {
                                        adapter_product.setDatas(page, list);
                                        // A full page keeps load-more on; a short page such as 7
                                        // items marks the last page and turns it off.
                                        mSwipeToLoadLayout.setLoadMoreEnabled(list.size() < 10 ? false : true);
                                    } else {
                                        // An empty later page only ends paging. An empty first
                                        // page clears any stale rows and shows the empty view.
                                        if (page > 1) {
                                            ToastUtil.showToast(R.string.no_more_data);
                                            mSwipeToLoadLayout.setLoadMoreEnabled(false);
                                        } else {
                                            if (adapter_product.getCount() > 0) {
                                                adapter_product.getDatas().clear();
                                                adapter_product.notifyDataSetChanged();
                                            }
                                            setEmptyView(lv_product, "0", (ViewGroup) mSwipeToLoadLayout.getParent());
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(int error, String errorMsg) {
                                    ToastUtil.showToast(errorMsg);
                                }
                            });
                        }
                    }
                });
    }

    @Override
    protected void loadList() {
        super.loadList();
        removeEmptyView(lv_product);
        page = 1;
        GetProductList(true);
    }

    private void initViewStatus(int number) {
        // The submit bar is visible only while at least one product is selected. A count of 3 is
        // shown between the two hint strings.
        mLayoutSubmit.setVisibility(number > 0 ? View.VISIBLE : View.GONE);
        mTvNumberHint.setText(getString(R.string.publish_ratail_number_hint0) + number + getString(R.string.publish_ratail_number_hint1));
    }

    /**
     * 发布导购
     */
    private void CreatePosRetail(boolean isShowLoading, final boolean isUpdateUserStatus) {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray jsonArray = new JSONArray();
            // Only selected products go into the "retail" array. Price is sent as a string and
            // Stock as a number.
            for (Product product : adapter_product.getDatas()) {
                if (product.isSelect()) {
                    JSONObject PosRetail = new JSONObject();
                    PosRetail.put("ProductId", product.getProductId());
                    PosRetail.put("Price", "" + product.getPrice());
                    PosRetail.put("Currency", product.getCurrency());
                    PosRetail.put("Unit", product.getUnit());
                    PosRetail.put("Stock", product.getStockNum());
                    PosRetail.put("OrgId", product.getOrgId());
                    PosRetail.put("CreatedOn", mDateFormatAdd.format(new Date()));
                    jsonArray.put(PosRetail);
                }
            }
            jsonObject.put("retail", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The caller decides the dialog. The path through UpdateUser passes false here, and the
        // dialog it showed is already dismissed when this runs.
        if (isShowLoading) {
            ShowLoading(getString(R.string.please_waitting));
        }
        Log.e("Demo", "jsonArray-->" + jsonObject);
        OkHttpUtils.postString().url(APIConstant.CreatePosRetail).mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        if (!isFinishing()) {
                            dismissDialog();
                            ToastUtil.showToast(R.string.http_failure);
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        if (!isFinishing()) {
                            Logger.e(ActivityPublishRetailList.class.getSimpleName(), "CreatePosRetail-->" + response);
                            dismissDialog();
                            ResponseUtil.dealResponse(response, new DealCallBacks() {
                                @Override
                                public void onSuccess(String items, int total) {
                                    ToastUtil.showToast(R.string.publish_success);
                                    // When the user was completed or updated on this screen, the
                                    // result also carries the User extra; otherwise it is a bare
                                    // RESULT_OK.
                                    if(isUpdateUserStatus){
                                        setResult(RESULT_OK, new Intent().putExtra("User", mUser));
                                    }else{
                                        setResult(RESULT_OK);
                                    }
                                    finish();
                                }

                                @Override
                                public void onFailure(int error, String errorMsg) {
                                    ToastUtil.showToast(errorMsg);
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Sends the user's profile fields to the UpdatePosMall endpoint. mUser and its coordinate must
     * be non-null, or building the request throws a NullPointerException before anything is sent.
     */
    private void UpdateUser() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("NickName", mUser.getNickName());
            jsonObject.put("Address", mUser.getAddress());
            jsonObject.put("Weixin", mUser.getWeixin());
            jsonObject.put("Lat", mUser.getCoord().getLat());
            jsonObject.put("Lng", mUser.getCoord().getLng());
            jsonObject.put("CityName", mUser.getCityName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ShowLoading(getString(R.string.please_waitting));
        OkHttpUtils.postString().url(APIConstant.UpdatePosMall).mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        if (!isFinishing()) {
                            dismissDialog();
                            ToastUtil.showToast(R.string.http_failure);
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        if (!isFinishing()) {
                            Logger.e("完善用户信息", "ActivityPublishRetailEditInfo--UpdateUser-->" + response);
                            dismissDialog();
                            ResponseUtil.dealResponse(response, new DealCallBacks() {
                                @Override
                                public void onSuccess(String items, int total) {
                                    // Once the update succeeds, the state moves to 1 and
                                    // publishing follows straight away. It passes true so the
                                    // finished result includes the user.
                                    retailUserState = 1;
                                    CreatePosRetail(false, true);
                                }

                                @Override
                                public void onFailure(int error, String errorMsg) {
                                    ToastUtil.showToast(errorMsg);
                                }
                            });
                        }
                    }
                });
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Zero bottoms, as on a first layout, are ignored. On a 1920 screen with a threshold of
        // 480, a bottom drop from 1920 to 1100 is 820 and turns refresh off; any smaller change
        // turns it back on.
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > keyHeight) {
            mSwipeToLoadLayout.setRefreshEnabled(false);
        } else {
            mSwipeToLoadLayout.setRefreshEnabled(true);
        }
    }
}
