/*
 * Shows one published retail record: the current user's profile card at the top and a
 * pull-to-refresh list of PosRetail rows below it, where tapping a row opens that product's
 * pictures. The screen is keyed on the CreatedOn string passed in the Intent. initViews reads that
 * string, wires the listeners and the adapter, then starts two independent requests: GetUserInfo
 * for the profile and GetPosRetailHistoryDetail for the list. Each request parses its response
 * through ResponseUtil and GsonHelper and fills the views on success. The refresh, reload and
 * result-handling paths share the page and adapter_product state.
 */
package com.rensarel.smarttradetwo.activity.publish;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.makeramen.roundedimageview.RoundedImageView;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.retail_and_shopping_guide.ActivityPictureShow;
import com.rensarel.smarttradetwo.adapter.publish.PublishRetailDetailAdapter;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.publish.PosRetail;
import com.rensarel.smarttradetwo.bean.retailandshopping.Product;
import com.rensarel.smarttradetwo.bean.user.UserWithEp;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.Logger;
import com.rensarel.smarttradetwo.utils.OnItemClickListener;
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
 * @Description 商品推荐之发布的零售商品详情
 */
public class ActivityPublishRetailDetail extends BaseActivity implements OnRefreshListener, OnItemClickListener {


    private Context mContext;
    /**
     * Page number passed to the adapter with each result. Refresh and reload reset it to 1. A
     * value above 1 turns an empty result into a "no more data" toast instead of the empty view.
     */
    private int page = 1;
    private String ProductId;
    private String orgId;
    /**
     * Record timestamp read from the Intent. It is the only value sent in the list request, and it
     * is also shown in mTvDate.
     */
    private String CreatedOn;

    @Bind(R.id.iv_pic)
    RoundedImageView mIvPic;
    @Bind(R.id.tv_addr)
    TextView mTvAddr;
    @Bind(R.id.tv_namePhone)
    TextView mTvNamePhone;
    @Bind(R.id.tv_wechat)
    TextView mTvWechat;
    @Bind(R.id.mSwipeToLoadLayout)
    SwipeToLoadLayout mSwipeToLoadLayout;
    @Bind(R.id.swipe_target)
    ListView lv_product;
    @Bind(R.id.tv_back)
    TextView mTvBack;
    @Bind(R.id.tv_date)
    TextView mTvDate;
    @Bind(R.id.iv_arrow)
    ImageView mIvArrow;

    private PublishRetailDetailAdapter adapter_product;
    private UserWithEp userWithEp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        setContentView(R.layout.activity_publish_retail_detail);
        // Binding must come after setContentView, because the views are looked up in the inflated
        // layout. It must also come before initViews, which uses the bound fields.
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        ProductId = getIntent().getStringExtra("ProductId");
        orgId = getIntent().getStringExtra("orgId");
        CreatedOn = getIntent().getStringExtra("CreatedOn");
        // finish() only marks the activity to close, so the setup below still runs and both
        // requests are still sent. The response handlers skip their work once isFinishing() is
        // true.
        if (TextUtils.isEmpty(CreatedOn)) {
            ToastUtil.showToast(R.string.data_wrong);
            finish();
        }
        mSwipeToLoadLayout.setOnRefreshListener(this);
        mTvBack.setOnClickListener(this);
        // The adapter starts with no data, and rows arrive through setDatas once the list request
        // succeeds. This activity is passed as the item-click listener.
        adapter_product = new PublishRetailDetailAdapter(mContext, null, this);
        mIvArrow.setVisibility(View.GONE);
        lv_product.setAdapter(adapter_product);
        // The two requests run at the same time and can complete in either order. Each one fills
        // only its own views.
        GetUserInfo();
        GetPosRetailHistoryDetail(true);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh() {
        page = 1;
        // No dialog is shown here because the pull-to-refresh header already shows progress. Both
        // request callbacks stop that header.
        GetPosRetailHistoryDetail(false);
    }

    /**
     * 显示用户信息,有商城联系人时优先显示其姓名和电话
     */
    private void setUserInfo() {
        title.setText(userWithEp.getNickName());
        Glide.with(mContext)
                .load(userWithEp.getFaceUrl())
                .asBitmap()
                .placeholder(R.mipmap.em_default_avatar)
                .into(mIvPic);
        mTvAddr.setText(TextUtils.isEmpty(userWithEp.getAddress()) ? getString(R.string.no_available_data) : userWithEp.getAddress());
        String NickName;
        // The display name prefers the mall contact's name, then the nickname, then a "no data"
        // string. For example, a PosMall whose link name is empty falls through to the nickname,
        // and if the nickname is also empty the placeholder is shown. The phone below follows the
        // same order, using the link phone and then the mobile phone.
        if (userWithEp.getPosMall() == null
                || TextUtils.isEmpty(userWithEp.getPosMall().getLinkName())) {
            NickName = TextUtils.isEmpty(userWithEp.getNickName()) ? getString(R.string.no_available_data) : userWithEp.getNickName();
        } else {
            NickName = userWithEp.getPosMall().getLinkName();
        }
        String phone;
        if (userWithEp.getPosMall() == null
                || TextUtils.isEmpty(userWithEp.getPosMall().getLinkPhone())) {
            phone = TextUtils.isEmpty(userWithEp.getMobilePhone()) ? getString(R.string.no_available_data) : userWithEp.getMobilePhone();
        } else {
            phone = userWithEp.getPosMall().getLinkPhone();
        }
        // Name and phone share one TextView, separated by a tab.
        mTvNamePhone.setText(NickName + "\t" + phone);
        mTvWechat.setText(TextUtils.isEmpty(userWithEp.getWeixin()) ? getString(R.string.no_available_data) : userWithEp.getWeixin());
        if (!TextUtils.isEmpty(CreatedOn)) {
            mTvDate.setVisibility(View.VISIBLE);
            mTvDate.setText(CreatedOn);
        } else {
            mTvDate.setVisibility(View.GONE);

        }
    }

    /**
     * @Description:获取用户信息
     */
    public void GetUserInfo() {
        ShowLoading(getString(R.string.please_waitting));
        OkHttpUtils.get().url(APIConstant.GetUserInfo).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // A failed profile request closes the whole screen. A failed list request only
                // shows a toast.
                dismissDialog();
                ToastUtil.showToast(R.string.network_not_activated);
                finish();
            }

            @Override
            public void onResponse(String response) {
                // Drops the response once the activity is closing, so the views are not touched
                // after finish.
                if (isFinishing()) {
                    return;
                }
                Log.e(ActivityPublishRetailDetail.class.getSimpleName(), "GetUserInfo-->" + response);
                dismissDialog();
                ResponseUtil.dealResponse(response, new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total) {
                        userWithEp = GsonHelper.getGson().fromJson(items, new TypeToken<UserWithEp>() {
                        }.getType());
                        // setUserInfo uses userWithEp without null checks, so it runs only when
                        // parsing produced an object.
                        if (userWithEp != null) {
                            setUserInfo();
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
     * 零售商详情
     * @param isShowLoading 是否显示加载框
     */
    private void GetPosRetailHistoryDetail(boolean isShowLoading) {

        // The request body is a JSON object with the single key CreatedOn. It is posted as a
        // string, with the media type taken from resources.
        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("CreatedOn", CreatedOn);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (isShowLoading) {
            ShowLoading(getString(R.string.please_waitting));
        }
        OkHttpUtils
                .postString()
                .url(APIConstant.GetPosRetailHistoryDetail)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        if (!isFinishing()) {
                            dismissDialog();
                            // Both the refresh and load-more indicators are stopped on error as
                            // well as on success, so the spinner does not hang after a failed
                            // pull.
                            mSwipeToLoadLayout.stopRefresh();
                            mSwipeToLoadLayout.stopLoadMore();
                            ToastUtil.showToast(R.string.http_failure);
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        if (!isFinishing()) {
                            Logger.e("零售商品详情", "ActivityPublishRetailDetail--GetUserInfo-->" + response);
                            dismissDialog();
                            mSwipeToLoadLayout.stopRefresh();
                            mSwipeToLoadLayout.stopLoadMore();
                            ResponseUtil.dealResponse(response, new DealCallBacks() {
                                @Override
                                public void onSuccess(String items, int total) {
                                    List<PosRetail> list = GsonHelper.getGson()
                                            .fromJson(items, new TypeToken<ArrayList<PosRetail>>() {
                                            }.getType());

                                    // For an empty or missing result on page 1, existing rows are
                                    // cleared and the empty view is placed in the swipe layout's
                                    // parent. On a later page the current rows are kept and only a
                                    // toast is shown.
                                    if (list == null || list.isEmpty()) {
                                        if (page > 1) {
                                            ToastUtil.showToast(R.string.no_more_data);
                                            return;
                                        }
                                        if (adapter_product.getCount() > 0) {
                                            adapter_product.getDatas().clear();
                                            adapter_product.notifyDataSetChanged();
                                        }
                                        setEmptyView(lv_product, "0", (ViewGroup) mSwipeToLoadLayout.getParent());
                                    } else {
                                        adapter_product.setDatas(page, list);
                                    }
                                }

                                @Override
                                public void onFailure(int error, String msg) {
                                    ToastUtil.showToast(msg);
                                }
                            });
                        }
                    }
                });
    }

    /**
     * @Description:重新加载数据
     */
    @Override
    protected void loadList() {
        super.loadList();
        // Removes the empty view added by the list handler before fetching again, then resets to
        // page 1 and reloads with the loading dialog.
        removeEmptyView(lv_product);
        page = 1;
        GetPosRetailHistoryDetail(true);
    }

    /**查看图片*/
    @Override
    public void onItemClick(int position) {
        PosRetail posRetail = adapter_product.getItem(position);

        Product product = posRetail.getProduct();
        // Opens the viewer only when the product's first image exists and has a non-empty URL;
        // otherwise a toast says there is no picture. Only the first image is checked. The whole
        // Product is passed in the Intent under the key "Product".
        if (product.getImages() == null || product.getImages().isEmpty()
                || product.getImages().get(0) == null
                || TextUtils.isEmpty(product.getImages().get(0).getImgUrl())) {
            ToastUtil.showToastResId(mContext,R.string.no_more_picture, Toast.LENGTH_SHORT);
            return;
        }
        startActivity(new Intent(this, ActivityPictureShow.class).putExtra("Product", product));
    }
}
