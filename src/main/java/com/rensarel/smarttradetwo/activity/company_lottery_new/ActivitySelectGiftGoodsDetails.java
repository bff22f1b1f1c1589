/*
 * Shows a point-shop gift in a web view and lets the user pick it, handing the choice back to the
 * screen that opened it. init runs on both onCreate and onNewIntent: it takes the goods id and
 * posUserId either from a FromHtmlToAppBean extra or from plain extras, builds the goods URL, adds
 * a "select" button and registers a JavaScript bridge named "Android". The page sends the goods
 * JSON through the bridge's alert method, which fills goodsInfo. When loading finishes, the bottom
 * bar stays visible only if goodsInfo has arrived. The button opens BuyGoodsDialog, and confirming
 * packs a ShopingCartInfo and posUserId into the result intent and finishes.
 */
package com.rensarel.smarttradetwo.activity.company_lottery_new;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.Button;

import cn.sharesdk.framework.ShareSDK;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.order_center.BaseWebActivity;
import com.rensarel.smarttradetwo.activity.order_center.order_gift.ActivityShoppingCartNew;
import com.rensarel.smarttradetwo.activity.user.ActivityMain;
import com.rensarel.smarttradetwo.bean.order_center.order_gift.PointShopInfo;
import com.rensarel.smarttradetwo.bean.order_center.order_gift.PointShopInfoList;
import com.rensarel.smarttradetwo.bean.order_center.order_gift.PointShopModelInfo;
import com.rensarel.smarttradetwo.bean.order_center.order_gift.ShopingCartInfo;
import com.rensarel.smarttradetwo.bean.user.FromHtmlToAppBean;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.DensityUtil;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.WebViewUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.rensarel.smarttradetwo.utils.purview.PurviewCallback;
import com.rensarel.smarttradetwo.utils.purview.PurviewResult;
import com.rensarel.smarttradetwo.utils.purview.PurviewUtil;
import com.rensarel.smarttradetwo.widgets.CheckableTextView;
import com.rensarel.smarttradetwo.widgets.dialog.BuyGoodsDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 礼品商品选择页面
 */
public class ActivitySelectGiftGoodsDetails extends BaseWebActivity {
    /**
     * Fade-in from alpha 0 to 1 over 1000 ms, created anew in each init.
     */
    private Animation anim;
    /**
     * Thumbnail URL set by GetImgThrmbnail on success: the host part of the goods image plus the
     * path the server returns.
     */
    private String compressImgFilePath;//图片地址
    /**
     * Filled only by JSBridge.alert; null until the page sends goods data.
     */
    private PointShopInfo goodsInfo;
    /**
     * Created on first use with the goods data at that moment and reused after; showBuyGoodsDialog
     * refreshes it with setData.
     */
    private BuyGoodsDialog dialog;
    private String id;
    private String url;
    /**
     * Not used here except to be passed back unchanged in the result intent.
     */
    private String posUserId;

    /**
     * Non-null only when opened from an HTML page; it makes the back key go to the main screen.
     */
    private FromHtmlToAppBean mFromHtmlToAppBean = null;

    private int failCount = 0;

    private static final int COLLECTIONTYPE_GOOD = 2;
    private CheckableTextView ctv_collect;

    /**
     * Asks the server once: a failure closes the loading dialog and shows the message, and a
     * result is ignored.
     */
    private void getPurview() {
        ShowLoading(R.string.please_waitting);
        PurviewUtil.getUserPurviewFromServer(getActivity(), "", true, new
                PurviewCallback() {
                    @Override
                    public void onGetResult(PurviewResult result) {

                    }

                    @Override
                    public void onFailure(String msg) {
                        dismissDialog();
                        ToastUtil.showToast(msg);
                    }
                });
    }

    @Override
    public void onBackPressed() {
        //从Html页面进来时，点返回键回到首页，而不是上一页
        if(mFromHtmlToAppBean!=null){
            Intent intent = new Intent(getActivity(), ActivityMain.class);
            startActivity(intent);
            finish();
        }else{
            super.onBackPressed();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Re-running init with the new intent replaces id, posUserId and url and loads the new
        // goods page into this same activity.
        super.onNewIntent(intent);
        init(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init(getIntent());
    }

    private void init(Intent intent){
        //从Html页面进来
        mFromHtmlToAppBean = (FromHtmlToAppBean)intent.getSerializableExtra("mFromHtmlToAppBean");
        // When the bean is present its id and posUserId win, and only this path calls getPurview.
        if(mFromHtmlToAppBean!=null){
            id=mFromHtmlToAppBean.getId();
            posUserId=mFromHtmlToAppBean.getPosUserId();
            getPurview();
        }
        // Plain extras are read only while id is still empty, for example when the bean is missing
        // or carries a blank id.
        if(TextUtils.isEmpty(id)){
            id = intent.getStringExtra("id");
            posUserId = intent.getStringExtra("posUserId");
        }
        // For an id of "12" the URL is the goods-info base followed by "/12?type=1".
        url = APIConstant.PointShopGoodsInfo + "/" + id+"?type="+1;
        title.setText(getString(R.string.goods_details));
        left_rightButton.setBackgroundResource(R.mipmap.img_shopping_cart);
        rightButton.setBackgroundResource(R.mipmap.img_share);
        // Both header buttons are hidden here; onClick still handles their ids.
        left_rightButton.setVisibility(View.GONE);
        rightButton.setVisibility(View.GONE);
        Button button = new Button(this);
        // Full width and 50 dp tall, converted to pixels for the current screen density.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtil.dip2px(this, 50));
        button.setLayoutParams(params);
        button.setText("选择该商品");
        button.setTextColor(ContextCompat.getColor(this, R.color.white));
        button.setTextSize(18);
        button.setBackgroundResource(R.drawable.btn_corner_orange_0);
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showBuyGoodsDialog(false);
            }
        });

        mBottomLayout.addView(button);
        // Page scripts reach JSBridge as window.Android; WebView runs these calls off the UI
        // thread.
        mWebView.addJavascriptInterface(new JSBridge(), "Android");
        // Kept hidden until the page finishes loading.
        mBottomLayout.setVisibility(View.GONE);
        anim = new AlphaAnimation(0, 1);
        anim.setDuration(1000);
        loadUrl(url, new WebViewUtil.LoadCallback() {
            @Override
            public void onPageFinished(WebView view, String url) {
                dismissDialog();
                if (mWebView.getVisibility() != View.VISIBLE) {
                    mWebView.setVisibility(View.VISIBLE);
                    mWebView.startAnimation(anim);
                }
                if (mBottomLayout.getVisibility() != View.VISIBLE) {
                    mBottomLayout.startAnimation(anim);
                }
                mBottomLayout.setVisibility(View.VISIBLE);
                // The bar is shown and then hidden again if the page has not called alert yet, so
                // a selection needs goods data to arrive before loading finishes.
                if (goodsInfo == null) {
                    mBottomLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Any resource error shows the exit dialog with the network-failure text.
                showExitDialog(getString(R.string.http_failure));
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rightButton: // 分享

                GetImgThrmbnail();
                break;

            case R.id.left_rightButton: // 购物车
                startActivity(new Intent(this, ActivityShoppingCartNew.class));
                break;
        }
    }

    /**
     * 获取图片缩略图
     */
    public void GetImgThrmbnail() {
        ShowLoading(getString(R.string.please_waitting));
        // Expects "UploadImg" in the image URL: for "H/UploadImg/a.jpg" the host part is "H/" and
        // the path sent becomes "/UploadImg/a.jpg".
        String[] imgs = goodsInfo.getImgUrl().split("UploadImg");
        final String hostPath = imgs[0];
        final String imgFilePath = "/UploadImg" + imgs[1];
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("imgFilePath", imgFilePath);
            // Asks the server for a 200 by 200 thumbnail.
            jsonObject.put("width", 200);
            jsonObject.put("height", 200);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .postString()
                .url(APIConstant.GetImgThrmbnail)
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
                                //分享sdk
                                ShareSDK.initSDK(getActivity());
                                compressImgFilePath =
                                        hostPath + items;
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
     * 展示购物界面
     */
    private void showBuyGoodsDialog(boolean isDirectlyBuy) {
        // Built once; later calls reuse the same dialog.
        if (dialog == null) {
            dialog = new BuyGoodsDialog(this, goodsInfo, false);
        }
        // The confirm listener is replaced on each call.
        dialog.setOnConfirmClickListener("", new BuyGoodsDialog.OnConfirmClickListener() {
            @Override
            public void onClick(View v, int count, PointShopModelInfo modelInfo) {
                Intent intent = new Intent();
                List<ShopingCartInfo> list_ShopingCartInfos = new ArrayList<ShopingCartInfo>();
                ShopingCartInfo shopingCartInfo = new ShopingCartInfo();
                //获取商品数据
                PointShopInfoList infos = (PointShopInfoList) getIntent().getSerializableExtra("pointShopInfoList");

                shopingCartInfo.setAmount(count);
                if (infos == null && goodsInfo != null) {
                    infos = new PointShopInfoList();
                    infos.setCat(goodsInfo.getCat());
                    infos.setClassInfo(goodsInfo.getClassInfo());
                    infos.setCollectionCount(goodsInfo.getCollectionCount());
                    infos.setCreatedOn(goodsInfo.getCreatedOn());
                    infos.setGoodId(goodsInfo.getGoodId());
                    infos.setImgUrl(goodsInfo.getImgUrl());
                    infos.setIntegral(goodsInfo.getIntegral());
                    infos.setName(goodsInfo.getName());
                    infos.setPrice(goodsInfo.getPrice());
                    infos.setSort(goodsInfo.getSort());
                }
                shopingCartInfo.setGoodInfo(infos);
                shopingCartInfo.setModelInfo(modelInfo);
                // A single ShopingCartInfo is put under this key, together with the chosen count
                // and model.
                intent.putExtra("list_ShopingCartInfos", shopingCartInfo);
                intent.putExtra("posUserId",posUserId);
                //返回
                setResult(Activity.RESULT_OK,intent);
                getActivity().finish();
            }
        });
        dialog.setData(goodsInfo);
        dialog.show();
    }

    public class JSBridge {
        @JavascriptInterface
        public void click(String id) {
            // Opens a new copy of this screen for the linked goods, passing only "id", so that
            // copy gets a null posUserId.
            startActivity(new Intent(getActivity(), ActivitySelectGiftGoodsDetails.class)
                    .putExtra("id", id));
        }

        @JavascriptInterface
        public void alert(String goodsInfo) {
            Log.e("---alert", goodsInfo);
            // Each call replaces goodsInfo, so the latest goods JSON sent by the page is used by
            // the dialog and by sharing.
            ActivitySelectGiftGoodsDetails.this.goodsInfo = GsonHelper.getGson().fromJson
                    (goodsInfo,
                            PointShopInfo.class);
        }
    }
}
