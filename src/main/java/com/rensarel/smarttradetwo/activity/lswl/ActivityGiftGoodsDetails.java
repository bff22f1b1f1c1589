/*
 * Shows one points-shop goods item as a web page in the base WebView, with a bottom bar for
 * collecting, calling customer service, adding to the cart and buying now, and a top-bar share
 * action. init picks the goods id, then starts two loads in parallel: the page itself and a GET
 * for the goods detail. The handler waits until both loads have reported before it closes the
 * loading dialog and sets the collect checkbox. The page's JavaScript supplies goodsInfo through
 * the bridge named "Android", and sharing, buying, the cart and collecting all read it.
 */
package com.rensarel.smarttradetwo.activity.lswl;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.Result;
import com.rensarel.hx.db.Ease.HXHelper;
import com.rensarel.hx.ui.ChatActivity;
import com.rensarel.hx.ui.HuanxinLoginHelper;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.order_center.BaseWebActivity;
import com.rensarel.smarttradetwo.activity.order_center.order_gift.ActivityShoppingCartNew;
import com.rensarel.smarttradetwo.activity.user.ActivityMain;
import com.rensarel.smarttradetwo.bean.order_center.order_gift.OrgUserInfo;
import com.rensarel.smarttradetwo.bean.order_center.order_gift.PointShopInfo;
import com.rensarel.smarttradetwo.bean.order_center.order_gift.PointShopInfoList;
import com.rensarel.smarttradetwo.bean.order_center.order_gift.PointShopModelInfo;
import com.rensarel.smarttradetwo.bean.order_center.order_gift.ShopingCartInfo;
import com.rensarel.smarttradetwo.bean.user.FromHtmlToAppBean;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.DialogUtil;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.WebViewUtil;
import com.rensarel.smarttradetwo.utils.handler.HandlerWeakReference;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.rensarel.smarttradetwo.utils.purview.PurviewCallback;
import com.rensarel.smarttradetwo.utils.purview.PurviewResult;
import com.rensarel.smarttradetwo.utils.purview.PurviewUtil;
import com.rensarel.smarttradetwo.utils.zxing.MultipleWebView;
import com.rensarel.smarttradetwo.utils.zxing.QRUtil;
import com.rensarel.smarttradetwo.widgets.CheckableTextView;
import com.rensarel.smarttradetwo.widgets.dialog.BuyGoodsDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品详情
 *
 */
public class ActivityGiftGoodsDetails extends BaseWebActivity {

    private static final int COLLECTIONTYPE_GOOD = 2;
    /**
     * List-item bean taken from the "pointShopInfoList" extra and reread on every new intent. It
     * is null when the caller does not pass it, for example when the JS bridge opens another item.
     * In that case showBuyGoodsDialog builds one from goodsInfo and keeps it for later purchases.
     */
    private PointShopInfoList pointShopInfoList;

    //来自于h5界面传过来的参数
    private FromHtmlToAppBean mFromHtmlToAppBean = null;

    /**
     * Fade-in from alpha 0 to 1, created again in each init. The WebView and the bottom bar share
     * it.
     */
    private Animation anim;
    /**
     * Goods id from the H5 bean or from the "id" extra. It ends the page url and is also the "Id"
     * query parameter of the detail request.
     */
    private String id;
    /**
     * Recommender id. It is passed to the order screen as "posUserId" and to the add-to-cart
     * request as "recommendUserId".
     */
    private String posUserId;

    /**
     * Detail page address built in init as PointShopGoodsInfo + "/" + id, so id "42" gives
     * ".../42". Share links add "?inweixin=1" to it.
     */
    private String url;
    /**
     * Set in the thumbnail request's success callback to the host part of the goods image URL plus
     * the path the server returns. showShare uses it as the image URL.
     */
    private String compressImgFilePath;// 缩略图路径
    /**
     * Parsed from the JSON the page passes to JSBridge.alert, and null until the page makes that
     * call. GetImgThrmbnail returns early while it is null. Collecting, the buy dialog and the
     * cart request read it without a check.
     */
    private PointShopInfo goodsInfo;
    /**
     * Checked means collected. A click sends a delete or a create request based on the current
     * state. The state changes only in the success callbacks and in the handler's sync after both
     * loads.
     */
    private CheckableTextView ctv_collect;
    /**
     * Created on first use with the goodsInfo of that moment. Later opens refresh it through
     * setData instead of creating a new dialog.
     */
    private BuyGoodsDialog dialog;

    /**
     * Message codes the handler receives when the page finishes (LOAD_WEB) and when the detail
     * request reports (LOAD_OKHTTP_DETAIL).
     */
    private static final int LOAD_WEB = 0;
    private static final int LOAD_OKHTTP_DETAIL=1;
    /**
     * Joins the two parallel loads. Each message sets its own flag, and the closing work runs only
     * once both flags are true. The flags are then cleared, so the load started by a later init
     * waits for both messages again.
     */
    private HandlerWeakReference mHandler = new HandlerWeakReference(getActivity(), new HandlerWeakReference.Callback() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LOAD_WEB:
                    LOAD_WEB_SUCCESS=true;
                    break;
                case LOAD_OKHTTP_DETAIL:
                    LOAD_OKHTTP_DETAIL_SUCCESS=true;
                    break;
            }
            // Example: the page finishes first, so only LOAD_WEB_SUCCESS becomes true and nothing
            // else happens. When the detail response arrives, both flags are true: the dialog
            // closes and both flags go back to false.
            if (LOAD_WEB_SUCCESS && LOAD_OKHTTP_DETAIL_SUCCESS) {
                dismissDialog();
                LOAD_WEB_SUCCESS = false;
                LOAD_OKHTTP_DETAIL_SUCCESS=false;
                // goodsInfo is set by the page's bridge call, not by the detail request. If that
                // call has not happened yet, the checkbox keeps its current state.
                if (goodsInfo != null) {
                    ctv_collect.setChecked(goodsInfo.isCollection());
                }
            }
        }
    });
    private TextView tv_service;
    /**
     * Popup anchored above tv_service. It holds a horizontal list of customer-service users, and
     * initPopUpWindow builds it along with recyclerView, view and the adapter.
     */
    PopupWindow popupWindow = null;
    RecyclerView recyclerView = null;
    View view = null;
    MyRecyclerViewAdaper myRecyclerViewAdaper = null;
    /**
     * Detail parsed from the GetPointShopGoodInfo response. MyOnclickListener opens a chat only
     * when this is non-null.
     */
    PointShopInfo pointShopInfo = null;
    /**
     * Completion flags for the page load and the detail request. They are read and reset only by
     * the handler above.
     */
    private boolean LOAD_WEB_SUCCESS = false;
    private boolean LOAD_OKHTTP_DETAIL_SUCCESS = false;
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        pointShopInfoList = (PointShopInfoList) intent.getSerializableExtra("pointShopInfoList");
        init(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pointShopInfoList = (PointShopInfoList) getIntent().getSerializableExtra("pointShopInfoList");
        init(getIntent());
        initPopUpWindow();
    }

    /**
     * Resolves the goods id, sets the title bar and builds the bottom bar on first use. It then
     * starts the page load and the detail request, whose results meet in the handler.
     */
    private void init(Intent intent) {
        //先获取从h5界面传过来的参数
        mFromHtmlToAppBean = (FromHtmlToAppBean) intent.getSerializableExtra("mFromHtmlToAppBean");
        id = null;
        if (mFromHtmlToAppBean != null) {
            id = mFromHtmlToAppBean.getId();
            posUserId = mFromHtmlToAppBean.getPosUserId();
            // The permission request runs only when the screen was opened with the H5 bean.
            getPurview();
        }
        // An id from the H5 bean takes priority; the intent extras are read only when the bean is
        // absent or has an empty id. id is cleared first, so a new intent never reuses the
        // previous goods id.
        if (TextUtils.isEmpty(id)) {
            // 从intent中获取商品id
            id = intent.getStringExtra("id");
            posUserId = intent.getStringExtra("posUserId");
        }
        // With no id in either the bean or the extras, id is null here and the url ends in
        // "/null".
        url = APIConstant.PointShopGoodsInfo + "/" + id;

        // Title and top-bar buttons are set again on every init. This overwrites the text and
        // backgrounds with the same values.
        title.setText(getString(R.string.goods_details));

        left_rightButton.setBackgroundResource(R.mipmap.img_shopping_cart);
        rightButton.setBackgroundResource(R.mipmap.img_share);
        left_rightButton.setText(getString(R.string.shopping_cart));
        rightButton.setText(getString(R.string.share));
        // init also runs from onNewIntent, so the bottom button view and the JavaScript bridge
        // are set up only the first time.
        if (ctv_collect == null) {
            View bottomView = getLayoutInflater().inflate(R.layout.view_goods_bottom_button, mBottomLayout, false);
            mBottomLayout.addView(bottomView);
            tv_service = (TextView) bottomView.findViewById(R.id.tv_service);
            tv_service.setOnClickListener(this);
            ctv_collect = (CheckableTextView) bottomView.findViewById(R.id.ctv_collect);
            bottomView.findViewById(R.id.btn_join_shopping_cart).setOnClickListener(this);
            bottomView.findViewById(R.id.btn_buy_now).setOnClickListener(this);
            ctv_collect.setOnClickListener(this);
            mWebView.addJavascriptInterface(new JSBridge(), "Android");
        }
        // Registered on every init and replacing the previous callback. A long-pressed image URL
        // goes to onJsLongClick.
        mWebView.setLongClickCallBack(new MultipleWebView.LongClickCallBack() {
            @Override
            public void onLongClickCallBack(String imgUrl) {
                onJsLongClick(imgUrl);
            }
        });
        // The bottom bar is hidden until the page finishes, so its buttons cannot act before
        // goodsInfo can exist.
        mBottomLayout.setVisibility(View.GONE);

        anim = new AlphaAnimation(0, 1);
        anim.setDuration(1000);// 动画持续时间

        // When the page finishes, it reports LOAD_WEB to the handler. The WebView fades in only if
        // it is not yet visible, so a reload of an already visible page does not animate.
        loadUrl(url, new WebViewUtil.LoadCallback() {
            @Override
            public void onPageFinished(WebView view, String url) {
                ShowLoading(R.string.please_waitting);
                mHandler.sendEmptyMessage(LOAD_WEB);
                if (mWebView.getVisibility() != View.VISIBLE) {
                    mWebView.setVisibility(View.VISIBLE);
                    mWebView.startAnimation(anim);
                }
                // init has just set the bar to GONE, so the fade runs on each page load. The
                // animation starts before the bar is made visible.
                if (mBottomLayout.getVisibility() != View.VISIBLE) {
                    mBottomLayout.startAnimation(anim);
                }
                mBottomLayout.setVisibility(View.VISIBLE);


            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                dismissDialog();
                showExitDialog(getString(R.string.http_failure));
            }
        });
        // The detail request starts right after the page load begins. The two run in parallel, and
        // either may report first.
        GetPointShopGoodInfo();

    }

    /**
     * 分享
     */
    public void showShare(String platformToShare) {
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        //指定分享平台
        if (platformToShare != null) {
            oks.setPlatform(platformToShare);
        }
        //标题
        oks.setTitle(TextUtils.isEmpty(goodsInfo.getName()) ? "" : goodsInfo.getName());
        oks.setTitleUrl(url + "?inweixin=1");        //标题的超链接
        //text是分享文本
        oks.setText(TextUtils.isEmpty(goodsInfo.getIntroduced()) ? "" : goodsInfo.getIntroduced());

        //分享网络图
        oks.setImageUrl(compressImgFilePath);
        //网友点进链接后，可以看到分享的详情
        oks.setUrl(url + "?inweixin=1");
        // 编辑短信分享文本
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                // For SMS the image is dropped. Name, introduction and link go into the text on
                // three lines, because a text message carries the link in its body.
                if ("ShortMessage".equals(platform.getName())) {
                    paramsToShare.setImageUrl(null); // 不分享图片
                    paramsToShare.setText(goodsInfo.getName() + "\n" + goodsInfo.getIntroduced() + "\n" + url + "?inweixin=1");
                }
            }
        });
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, final HashMap<String, Object> hashMap) {
                // Switches to the UI thread so the toast runs there whatever thread the SDK calls
                // back on.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(getString(R.string.ssdk_oks_share_completed));
                    }
                });
            }

            @Override
            public void onError(final Platform platform, int i, Throwable throwable) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissDialog();
                        // Retries the same platform up to three times, with failCount kept across
                        // attempts. Example: the first failure sees 0 and retries, then the count
                        // becomes 1. The fourth failure sees 3, resets the count to 0 and shows
                        // the failure toast.
                        if (failCount<3){
                            ShowLoading(getString(R.string.please_waitting));
                            showShare(platform.getName());
                            failCount++;
                        }else {
                            failCount=0;
                            ToastUtil.showToast(getString(R.string.ssdk_oks_share_failed));
                        }
                    }
                });
            }

            @Override
            public void onCancel(Platform platform, int i) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(getString(R.string.ssdk_oks_share_canceled));
                    }
                });
            }
        });
        //启动分享GUI
        oks.show(getActivity());
    }
/**
 * Counts share failures across the retries started from onError. It is reset only when the retries
 * run out.
 */
private int failCount =0;
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rightButton:
                //获取商品缩略图
                GetImgThrmbnail();
                break;
            case R.id.left_rightButton:// 进入购物车
                startActivity(new Intent(this, ActivityShoppingCartNew.class));
                break;
            case R.id.tv_service:
                // ACTION_DIAL opens the dialer with the service number filled in; the user still
                // has to start the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getString(R.string.service_phone)));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case R.id.ctv_collect:// 收藏
                // The broadcast is sent as soon as the request starts, before the server has
                // answered. Receivers are notified even if the collect change later fails.
                onCtvCollectClicked();
            Intent mIntent = new Intent("collectBoradcastReceiver");
            this.sendBroadcast(mIntent);
                break;
            case R.id.btn_join_shopping_cart:
                // The same dialog serves both buttons: false adds the item to the cart, and true
                // goes to the order screen.
                showBuyGoodsDialog(false);
                break;
            case R.id.btn_buy_now:
                showBuyGoodsDialog(true);
                break;
            default:
                break;
        }
    }

    /**
     * Splits the goods image URL at "UploadImg" to get the host part and the server path. It asks
     * for a 200 by 200 thumbnail of that path and then opens the share panel with the result.
     */
    public void GetImgThrmbnail() {
        if (goodsInfo == null) {
            return;
        }
        ShowLoading(getString(R.string.please_waitting));
        String[] imgs = goodsInfo.getImgUrl().split("UploadImg");
        final String hostPath = imgs[0];
        String imgFilePath = "/UploadImg" + imgs[1];
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("imgFilePath", imgFilePath);
            jsonObject.put("width", 200);
            jsonObject.put("height", 200);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(APIConstant.GetImgThrmbnail)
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
                                // The share SDK is initialised just before the panel opens, on
                                // each successful thumbnail fetch.
                                ShareSDK.initSDK(getActivity());
                                compressImgFilePath = hostPath + items;
                                showShare(null);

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
     * Opens the goods dialog for buying or for adding to the cart. The confirm listener is set
     * again on each call, so the buy flag it captures always matches the button just pressed.
     */
    private void showBuyGoodsDialog(final boolean buy) {
        if (dialog == null) {
            dialog = new BuyGoodsDialog(this, goodsInfo, true, true);
        }
        dialog.setOnConfirmClickListener("", new BuyGoodsDialog.OnConfirmClickListener() {
            @Override
            public void onClick(View v, int count, PointShopModelInfo info) {
                if (buy) {
                    Intent intent = new Intent(getActivity(), ActivityMMakeOrder.class);
                    ArrayList<ShopingCartInfo> list_ShopingCartInfos = new ArrayList<>();
                    ShopingCartInfo shoppingCartInfo = new ShopingCartInfo();
                    shoppingCartInfo.setAmount(count);
                    // Without a list bean from the caller, one is built by copying fields from
                    // goodsInfo. It stays in the field, so later purchases reuse it without
                    // copying again.
                    if (pointShopInfoList == null && goodsInfo != null) {
                        pointShopInfoList = new PointShopInfoList();
                        pointShopInfoList.setCat(goodsInfo.getCat());
                        pointShopInfoList.setClassInfo(goodsInfo.getClassInfo());
                        pointShopInfoList.setCollectionCount(goodsInfo.getCollectionCount());
                        pointShopInfoList.setCreatedOn(goodsInfo.getCreatedOn());
                        pointShopInfoList.setGoodId(goodsInfo.getGoodId());
                        pointShopInfoList.setImgUrl(goodsInfo.getImgUrl());
                        pointShopInfoList.setIntegral(goodsInfo.getIntegral());
                        pointShopInfoList.setName(goodsInfo.getName());
                        pointShopInfoList.setPrice(goodsInfo.getPrice());
                        pointShopInfoList.setSort(goodsInfo.getSort());
                    }
                    shoppingCartInfo.setGoodInfo(pointShopInfoList);
                    shoppingCartInfo.setModelInfo(info);
                    list_ShopingCartInfos.add(shoppingCartInfo);
                    // The order screen receives a single-item list holding the chosen count, the
                    // goods and the chosen model.
                    intent.putExtra("list_ShopingCartInfos", list_ShopingCartInfos);
                    // 添加传过来的推荐人id，
                    intent.putExtra("posUserId", posUserId);
                    intent.putExtra("IsNeedShowCheckBox", true);
                    startActivity(intent);
                } else {//加入购物车
                    joinShoppingCart(count, info);
                }
            }
        });
        // Refreshes the reused dialog with the current goodsInfo before showing it.
        dialog.setData(goodsInfo);
        dialog.show();
    }

    /**
     * 加入购物车
     */
    private void joinShoppingCart(int count, PointShopModelInfo info) {
        ShowLoading(R.string.please_waitting);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("GoodId", goodsInfo.getGoodId());
            jsonObject.put("Amount", count);
            // The model is serialised with Gson and then parsed back into a JSONObject. This makes
            // ModelInfo a nested JSON object in the body rather than a quoted string.
            jsonObject.put("ModelInfo", new JSONObject(GsonHelper.getGson().toJson(info)));
            jsonObject.put("recommendUserId", posUserId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(APIConstant.AddShopingCart)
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
                                ToastUtil.showToast(getString(R.string.join_shopping_cart) + getString(R.string.success));
                                dialog.dismiss();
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
     * The checkbox state decides the request: checked removes the collection, and unchecked
     * creates it.
     */
    public void onCtvCollectClicked() {
        if (ctv_collect.isChecked()) {
            DeleteMyCollectionInfo();
        } else {
            CreateUserCollection();
        }
    }

    /**
     * Sends the goods id as the single element of the "Ids" array. The empty-items response
     * handler is used, and success unchecks the box.
     */
    private void DeleteMyCollectionInfo() {
        ShowLoading("正在取消收藏...");
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(goodsInfo.getGoodId());
        try {
            jsonObject.put("Ids", jsonArray);
            // COLLECTIONTYPE_GOOD is 2, the same value CreateUserCollection sends, so
            // both requests address the same collection type.
            jsonObject.put("CollectionType", COLLECTIONTYPE_GOOD);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(APIConstant.DeleteUserCollection)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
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
                        ResponseUtil.dealResponseNoItems(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                ToastUtil.showToast(getString(R.string.cancel) + getString(R.string.collect_success));
                                ctv_collect.setChecked(false);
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
     * Sends the goods id as "ObjectId", and on success checks the box.
     */
    protected void CreateUserCollection() {
        ShowLoading("正在收藏商品...");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ObjectId", goodsInfo.getGoodId());
            jsonObject.put("CollectionType", COLLECTIONTYPE_GOOD);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(APIConstant.CreateUserCollection)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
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
                        ResponseUtil.dealResponseNoItems(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                ToastUtil.showToast(getString(R.string.collect_success));
                                ctv_collect.setChecked(true);
                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                ToastUtil.showToast(msg);
                            }
                        });


                    }
                });
    }

    private void SearchOrgUserList() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("orgId", pointShopInfoList.getOrgId());
            jsonObject.put("UserId", "");
            jsonObject.put("NotShowDisable", "");
            jsonObject.put("userClass", "");
            jsonObject.put("confirmState", "");
            jsonObject.put("ShopManagerUserType", 1);
            jsonObject.put("q", "");
            jsonObject.put("pageIndex", 1);
            jsonObject.put("pageSize", Integer.MAX_VALUE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ShowLoading(R.string.please_waitting);
        OkHttpUtils.postString()
                .url(APIConstant.SearchOrgUserList)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        if (!isFinishing()) {
                            dismissDialog();
                            ToastUtil.showToastMessageString(getActivity(), e.toString(), Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        if (!isFinishing()) {
                            dismissDialog();
                            ResponseUtil.dealResponse(response, new DealCallBacks() {
                                @Override
                                public void onSuccess(String items, int total) {
                                    ArrayList<OrgUserInfo> orgUserInfos = GsonHelper.getGson().fromJson(items, new TypeToken<List<OrgUserInfo>>() {
                                    }.getType());
                                    if (orgUserInfos.size() == 0) {
                                        ToastUtil.showToastMessageString(getActivity(), "暂无客服", Toast.LENGTH_SHORT);
                                        return;
                                    } else {
                                        myRecyclerViewAdaper.notifyDate(orgUserInfos);
                                        int[] location = new int[2];
                                        tv_service.getLocationOnScreen(location);
                                        view.measure(0, 0);
                                        popupWindow.showAtLocation(tv_service, Gravity.TOP, location[0], location[1] - view.getMeasuredHeight());
                                    }
                                }

                                @Override
                                public void onFailure(int error, String msg) {
                                    ToastUtil.showToastMessageString(getActivity(), msg, Toast.LENGTH_SHORT);
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Builds the customer-service popup only while view is null. Because it is focusable and
     * touchable outside, a tap outside or the back key closes it. The list scrolls horizontally
     * and starts with an empty adapter.
     */
    private void initPopUpWindow() {
        if (view == null) {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_customer_service_list, null);
            popupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0xb0000000));
            popupWindow.setAnimationStyle(R.style.AnimBottomToTopShow);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    popupWindow.dismiss();
                }
            });
            recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(linearLayoutManager);
            myRecyclerViewAdaper = new MyRecyclerViewAdaper(null);
            recyclerView.setAdapter(myRecyclerViewAdaper);
        }
    }

    /**
     * Fetches the goods detail by id. On a network error it still sends LOAD_OKHTTP_DETAIL so the
     * handler's join can complete. A failure reported by the server shows the exit dialog and
     * sends no message.
     */
    private void GetPointShopGoodInfo() {
        ShowLoading(R.string.please_waitting);
        OkHttpUtils.get().addParams("Id", id).url(APIConstant.GetPointShopGoodInfo)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // Callbacks that arrive after the activity started finishing are ignored, so no
                // dialog or toast is shown on a closing screen.
                if (!isFinishing()) {
                    dismissDialog();
                    mHandler.sendEmptyMessage(LOAD_OKHTTP_DETAIL);
                    ToastUtil.showToastMessageString(getActivity(), e.toString(), Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onResponse(String response) {
                if (!isFinishing()) {
                    ResponseUtil.dealResponse(response, new DealCallBacks() {
                        @Override
                        public void onSuccess(String items, int total) {
                            mHandler.sendEmptyMessage(LOAD_OKHTTP_DETAIL);
                            pointShopInfo = GsonHelper.getGson().fromJson(items, PointShopInfo.class);
                        }

                        @Override
                        public void onFailure(int error, String msg) {
                            dismissDialog();
                            showExitDialog(msg);
                        }
                    });
                }
            }
        });


    }

    /**
     * Adapter for the customer-service list. A null list in the constructor becomes an empty list,
     * and notifyDate swaps in a new list and redraws everything.
     */
    class MyRecyclerViewAdaper extends RecyclerView.Adapter<ViewHolder> {
        ArrayList<OrgUserInfo> list;

        public MyRecyclerViewAdaper(ArrayList<OrgUserInfo> list) {
            if (list == null) {
                this.list = new ArrayList<>();
            } else {
                this.list = list;
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_customer_service_recycler_view, parent, false);
            ViewHolder viewHolder = new ViewHolder(view);
            viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            viewHolder.img_head = (ImageView) view.findViewById(R.id.img_head);
            viewHolder.ll_person = view.findViewById(R.id.ll_person);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // Only the nickname is bound; img_head is looked up but left unchanged.
            holder.tv_name.setText(list.get(position).getNikeName());
            // The listener captures the position and the list instance current at bind time. A
            // later notifyDate rebinds the rows with new listeners.
            holder.ll_person.setOnClickListener(new MyOnclickListener(position, list));

        }

        @Override
        public int getItemCount() {
            return list == null ? 0 : list.size();
        }

        public void notifyDate(ArrayList<OrgUserInfo> list) {
            this.list = list;
            notifyDataSetChanged();
        }
    }

    /**
     * Opens a chat with the chosen customer-service user, passing the IM user name, nickname and
     * phone. When HXHelper reports no login, it logs in first and starts the chat from the login
     * callback after closing the loading dialog.
     */
    class MyOnclickListener implements View.OnClickListener {
        int position;
        ArrayList<OrgUserInfo> list;

        public MyOnclickListener(int position, ArrayList<OrgUserInfo> list) {
            this.position = position;
            this.list = list;
        }

        @Override
        public void onClick(View v) {
            if (pointShopInfo != null) {
                final Intent intent = new Intent(getActivity(), ChatActivity.class);
                intent.putExtra("userId", list.get(position).getEasemobUserName());
                intent.putExtra("nickName", list.get(position).getNikeName());
                intent.putExtra("phone", list.get(position).getMobilePhone());
                intent.putExtra("isSupportTel", true);
                // 设置隐藏我的好友按钮
                intent.putExtra("isHideDeleFriend", true);
                if (HXHelper.getInstance().isLoggedIn()) {
                    startActivity(intent);
                } else {
                    ShowLoading(getString(R.string.Is_landing));
                    HuanxinLoginHelper hx = new HuanxinLoginHelper(getActivity());
                    hx.login(new HuanxinLoginHelper.closeDialog() {
                        @Override
                        public void closeMyDialog() {
                            dismissDialog();
                            startActivity(intent);
                        }
                    });
                }

            }
        }
    }

    /**
     * The fields are filled in onCreateViewHolder, not in this constructor.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;
        ImageView img_head;
        View ll_person;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class JSBridge {

        /**
         * 跳转
         */
        @JavascriptInterface
        public void click(String goodsId) {
            // Opens the detail screen for another goods id passed by the page, using the "id"
            // extra and no list bean.
            startActivity(new Intent(getActivity(), ActivityGiftGoodsDetails.class).putExtra("id", goodsId));
        }

        /**
         * 获取商品详情
         */
        @JavascriptInterface
        public void alert(String json) {
            Log.e("---alert", json);
            // The page reports the goods detail here as JSON. Each call replaces goodsInfo, which
            // sharing, collecting and the buy dialog then read.
            goodsInfo = GsonHelper.getGson().fromJson(json, PointShopInfo.class);
        }

        /**
         * 响应针对某个图像或链接的长按事件
         */
        @JavascriptInterface
        public void longPress(String url) {
            Log.e("---longPress", url);
        }

    }

    // 长按的图片，用于保存或识别二维码
    private Bitmap bitmapQrCode;

    /**
     * Loads the long-pressed image as a bitmap with Glide. When it is ready, the bitmap is kept in
     * bitmapQrCode and the options dialog opens.
     */
    private void onJsLongClick(final String url) {
        Log.e("---onJsLongClick", url);
        Glide.with(getActivity())
                .load(url)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        bitmapQrCode = resource;
                        showJsLongClickDialog();
                    }
                });
    }


    /**
     * Always offers saving. The QR option is added only when a code is decoded from the bitmap, so
     * position 1 can be chosen only when result is non-null.
     */
    private void showJsLongClickDialog() {
        ArrayList<String> list = new ArrayList<>();
        list.add("保存到手机");

        final Result result = QRUtil.handleQRCodeFormBitmap(bitmapQrCode);
        if (result != null) {
            list.add("识别图中二维码");
        }
        DialogUtil.getSimpleListDialog(getActivity(), list, new DialogUtil.DialogCallBackListView() {
            @Override
            public void resultHandlerListView(int position) {
                switch (position) {
                    case 0:

                        // Writes to a fixed "code.jpg" in the external storage root, so each save
                        // replaces the previous file, and then adds the file to the gallery.
                        String path = Environment.getExternalStorageDirectory() + "/code.jpg";
                        File file = QRUtil.savePhotoToSDCard(bitmapQrCode, path);
                        QRUtil.saveImageToGallery(getActivity(), file);

                        break;
                    case 1: // 识别二维码
                        if (result != null) {
                            // The decoded QR text is opened as a URI with ACTION_VIEW, and the
                            // system picks a handler for it.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(result.toString())));
                        }
                        break;
                }
            }
        });
    }

    /**
     * 获取用户的当前权限
     */
    private void getPurview() {
        // Runs only when the screen was opened with the H5 bean, and shows the loading dialog
        // first.
        ShowLoading(R.string.please_waitting);
        PurviewUtil.getUserPurviewFromServer(getActivity(), "", true, new PurviewCallback() {
            @Override
            public void onGetResult(PurviewResult result) {
            }

            @Override
            public void onFailure(String msg) {
                // A failed permission request closes the loading dialog and shows the message.
                dismissDialog();
                ToastUtil.showToast(msg);
            }
        });
    }

    @Override
    public void onBackPressed() {
        //判断是否是从h5界面跳转进来的
        if (mFromHtmlToAppBean != null) {//证明是从url过来的
            Intent intent = new Intent(getActivity(), ActivityMain.class);
            startActivity(intent);
            finish();
        } else {
            super.onBackPressed();
        }
    }
}
