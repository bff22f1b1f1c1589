/*
 * Shows one order's detail page in a WebView and lets that page call native code through a
 * JavaScript object named "Android". The "type" extra chooses the title and whether the sales or
 * the purchase order URL is loaded. The page's alert call sends an action name and its fields: it
 * can open a chat, confirm a phone call, or start a location chain. That chain stores the page's
 * store, gets the device location, then makes two server coordinate lookups in turn, device first
 * and store second, before opening the store map. The loading dialog stays up until the page
 * finishes, the chain ends or a step fails.
 */
package com.rensarel.smarttradetwo.activity.retail_and_shopping_guide;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.rensarel.hx.db.Ease.HXHelper;
import com.rensarel.hx.ui.ChatActivity;
import com.rensarel.hx.ui.HuanxinLoginHelper;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.hotel.MyGeoInfo;
import com.rensarel.smarttradetwo.bean.retailandshopping.PosMall;
import com.rensarel.smarttradetwo.location.CustomLocationListener;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.DialogUtil;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.WebViewSetCookies;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订房详情
 */

public class ActivityBookingDetails extends BaseActivity implements CustomLocationListener.GetLocationListener{

    private WebView mWebView;
    /**
     * Only 0 and 1 are handled, both for the title in initViews and for the URL in initWebView.
     */
    private int type;//0:商家；1：个人
    private String OrderId;//订单ID
    private CustomLocationListener customLocationListener;
    private BDLocation mBDLocation=null;//定位信息

    /**
     * Holds just the store from the latest Locate message, because it is cleared and refilled each
     * time, and it is passed whole to the map screen.
     */
    private ArrayList<PosMall> list_PosMall =null;//导购所有门店信息
    /**
     * Set by the first coordinate lookup, for the device, and read when the second lookup, for the
     * store, opens the map.
     */
    private String cityId_localCity;//当前位置城市ID.传值去弹窗

    /**
     * One reused object that each Locate message overwrites; its lat and lng feed the second
     * coordinate lookup.
     */
    private PosMall PosMall;//导购门店

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_booking_details);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);

        // Location results come back to this activity through onGetLocationSuccess and
        // onGetLocationFail.
        customLocationListener=new CustomLocationListener(this,this);
        // initViews must run first because it reads type and OrderId, which initWebView needs to
        // build the URL.
        initViews();
        loadList();

    }

    @Override
    protected void initViews() {
        super.initViews();

        // A missing extra falls back to 0, the merchant view.
        type=getIntent().getIntExtra("type",0);
        OrderId=getIntent().getStringExtra("OrderId");

        switch (type){
            case 0:
                title.setText(getString(R.string.title_merchant_booking_details));
                break;
            case 1:
                title.setText(getString(R.string.title_personal_booking_details));
                break;
        }

        mWebView=(WebView)findViewById(R.id.mWebView);
    }

    @Override
    protected void loadList() {
        super.loadList();

        // Both objects are created before initWebView registers the bridge, so a Locate message
        // from the page has something to fill.
        list_PosMall =new ArrayList<>();
        PosMall =new PosMall();

        initWebView();

    }

    //面向JS的接口类
    public class JSBridge{
        /**
         * Expects "Action;field|field|..."; for example "Phone;123" gives actionContent ["Phone",
         * "123"] and content ["123"]. Anything that does not split into exactly two parts on ";"
         * shows an error toast, and an action name not in the switch does nothing.
         */
        @JavascriptInterface
        public void alert(String userInfo){
            String[]actionContent=userInfo.split(";");
            if(actionContent.length!=2){
                ToastUtil.showToast_Short(getString(R.string.result_error),getActivity());
            }else{
                // The pipe is escaped because split takes a regular expression.
                final String[]content=actionContent[1].split("\\|");
                switch (actionContent[0]){
                    // Fields in order are nickname, avatar image and user ID; the ID is also the
                    // chat partner saved below.
                    case "WeChat":
                        final Intent intent=new Intent(getActivity(), ChatActivity.class);
                        intent.putExtra("nickName",content[0]);
                        intent.putExtra("user_face_image",content[1]);
                        intent.putExtra("userId",content[2]);
                        intent.putExtra("isHideDeleFriend", true);
                        intent.putExtra("isSupportTel", true);
                        // When already logged in to the chat service, the chat is saved and opened
                        // at once; otherwise a login runs behind a loading dialog and its callback
                        // does the same steps after closing the dialog.
                        if (HXHelper.getInstance().isLoggedIn()) {
                            HXHelper.getInstance().saveTemporaryChat(content[2], content[0], content[1]);
                            startActivity(intent);
                        } else {
                            ShowLoading(getString(R.string.Is_landing));
                            HuanxinLoginHelper hx=new HuanxinLoginHelper(getActivity());
                            hx.login(new HuanxinLoginHelper.closeDialog() {
                                @Override
                                public void closeMyDialog() {
                                    dismissDialog();
                                    HXHelper.getInstance().saveTemporaryChat(content[2], content[0], content[1]);
                                    startActivity(intent);
                                }
                            });
                        }
                        break;
                    case "Phone":
                        // content[0] is the number, shown after the message text; only the OK
                        // button goes on to place the call.
                        DialogUtil.getTwoButtonWarningGeneralDialog(getActivity(), 0.8f, false, getString(R.string.cancel), getString(R.string.ok), getString(R.string.server_phong)+content[0], new DialogUtil.DialogCallBack() {
                            @Override
                            public void ok() {
                                Intent intent = new Intent();
                                // The call action dials straight away without showing the dialer,
                                // which on Android needs the CALL_PHONE permission.
                                intent.setAction("android.intent.action.CALL");
                                intent.setData(Uri.parse("tel:" + content[0]));
                                startActivity(intent);
                            }

                            @Override
                            public void cancel() {

                            }
                        });
                        break;
                    // Fields in order are latitude, longitude, name, address, mall ID and system
                    // user ID.
                    case "Locate":
                        //调用百度定位
                        ShowLoading(R.string.locating);
                        PosMall.setLat(Double.valueOf(content[0]));
                        PosMall.setLng(Double.valueOf(content[1]));
                        PosMall.setNickName(content[2]);
                        PosMall.setAddress(content[3]);
                        PosMall.setMallId(content[4]);
                        PosMall.setSysUserId(content[5]);
                        // The list is reset so that it holds exactly this one store.
                        list_PosMall.clear();
                        list_PosMall.add(PosMall);
                        // The result arrives asynchronously in onGetLocationSuccess or
                        // onGetLocationFail, which continue or end the chain and close the loading
                        // dialog.
                        customLocationListener.getMyLocation();
                        break;
                }
            }

        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        // Dismissed in onPageFinished.
        ShowLoading(getString(R.string.loading));
        String url = null;
        switch(type){
            case 0:
                url= APIConstant.SalesOrderDetail+"?Id=" +OrderId;
                break;
            case 1:
                url=APIConstant.PurchaseOrderDetail+"?Id=" +OrderId;
                break;
        }
//设置cookie
        WebViewSetCookies.synCookies(this,url);

        final WebSettings settings = mWebView.getSettings();
        //启用JS
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        //缩放操作
        settings.setSupportZoom(true); //支持缩放，默认为true。是下面那个的前提。
        settings.setDomStorageEnabled(true); //打开本地缓存提供JS调用,至关重要
        settings.setAllowFileAccess(true); //设置可以访问文件

        //缩放适配
        settings.setUseWideViewPort(true);//将图片调整到适合webview的大小
        settings.setBuiltInZoomControls(true);
        settings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        // Exposed under the name "Android", so the page calls Android.alert(...).
        mWebView.addJavascriptInterface(new JSBridge(), "Android");
        mWebView.requestFocus();
        mWebView.loadUrl(url);
        //设置WebViewClient类
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();// 证书无效时中止加载
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Ends the loading dialog shown at the start of initWebView.
                dismissDialog();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // When the page itself fails, its content is replaced with a fixed HTML notice.
                if (request.isForMainFrame()) {
                    view.loadData("<html><body><h1 align=\"center\" style=\"color:blue;\">Page not find!</h1></body></html>", "text/html", "UTF-8");
                }
            }

        });

    }

    /**
     * 获取到位置信息回调,查询所在城市后打开门店地图
     */
    @Override
    public void onGetLocationSuccess(BDLocation location) {
        // A null location ends the chain quietly, closing the dialog without a toast.
        if(location!=null){
            mBDLocation=location;
            // false marks the first phase, the lookup for the device's own coordinates.
            GetMyPlaceByCoord(location.getLatitude() , location.getLongitude() , false);
        }else{
            dismissDialog();
        }
    }

    @Override
    public void onGetLocationFail(String msg) {
        dismissDialog();
        ToastUtil.showToastMessageString(getActivity(),getString(R.string.located_failed),Toast.LENGTH_SHORT);

    }

    /**
     * Runs in two phases chosen by the flag. With false it posts the device coordinates, keeps the
     * returned city ID and calls itself with the store's coordinates and true. With true it takes
     * the store's city from the reply and opens the map screen. For example, a device in one city
     * and a store in another give cityName_localCity from the location fix and cityName from this
     * second reply.
     */
    void GetMyPlaceByCoord(double lat , double lng, final boolean toNextAxtivity) {
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("Lat",lat);
            jsonObject.put("Lng",lng);
        } catch (JSONException e) {
            // If building the JSON fails, the request is still sent with whatever fields were
            // added.
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(APIConstant.RENSAREL_HOST+ "api/App/Push/GetMyPlaceByCoord")
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString()).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // A network failure in either phase ends the chain here.
                        dismissDialog();
                        ToastUtil.showToastMessageString(getActivity(), getString(R.string.http_failure), Toast.LENGTH_SHORT);
                    }
                    @Override
                    public void onResponse(String response) {
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                // The dialog stays open through the first phase so it covers both
                                // requests, and it closes only once the second reply succeeds.
                                if(toNextAxtivity){
                                    dismissDialog() ;
                                }
                                MyGeoInfo myGeoInfo= GsonHelper.getGson().fromJson(items,MyGeoInfo.class);

                                if(!toNextAxtivity){
                                    // City ID for the device's position, kept for the map screen's
                                    // dialog.
                                    cityId_localCity=myGeoInfo.getAddress().getElongCityId();

                                    GetMyPlaceByCoord(PosMall.getLat(), PosMall.getLng() , true);
                                }else{
                                    Intent intent=new Intent(getActivity(),ActivityAllRetailShoppingGuideMapMarker.class);
                                    intent.putExtra("mBDLocation", mBDLocation);
                                    intent.putExtra("list_PosMall", list_PosMall);//所有门店信息
                                    // The device's city name comes from the location fix, while
                                    // the store's city comes from this reply.
                                    intent.putExtra("cityName_localCity" ,mBDLocation.getCity() );//定位城市名
                                    intent.putExtra("cityName" ,myGeoInfo.getAddress().getCity() );//门店城市名
                                    intent.putExtra("cityId_localCity", cityId_localCity);//当前位置城市ID.传值去弹窗
                                    startActivity(intent);
                                    // Location updates stop once the map screen has taken over.
                                    customLocationListener.destroyLocation();
                                }


                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                // A failure reported by the server in either phase ends the chain
                                // and shows the server's message.
                                dismissDialog() ;
                                ToastUtil.showToastMessageString(getActivity(), msg, Toast.LENGTH_SHORT);
                            }

                        });

                    }

                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also stops location here, in case the chain was left before the map screen opened.
        if (customLocationListener!=null){
            customLocationListener.destroyLocation();
        }
    }
}
