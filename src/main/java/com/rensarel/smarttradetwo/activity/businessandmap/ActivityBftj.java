/*
 * Shows a visit-plan statistics report in a WebView and, when the report page sends a position,
 * plots it on a Baidu map in an overlay panel. onCreate binds the views, reads the "Id" extra and
 * then sets up two WebViews. mWebView2 first posts the stored phone and password to the login
 * endpoint, and only when that page finishes does mWebView load the report for Id. The report page
 * calls back through the JSInterface bridge, which moves to the main thread, binds the map views
 * and hands the JSON to searchLocation. searchLocation fills the panel, drops a marker and centres
 * the map, and the panel's close controls hide it again in onClick.
 */
package com.rensarel.smarttradetwo.activity.businessandmap;

import android.annotation.SuppressLint;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.MD5Helper;
import com.rensarel.smarttradetwo.utils.SharePreferenceUtil;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.widgets.AlertDialog;

import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拜访计划数据统计
 */
public class ActivityBftj extends BaseActivity {
    /**
     * Record id from the launching intent, used as the only parameter of the report request.
     */
    private String Id;

    // 百度地图相关控件
    private BaiduMap mBaiduMap;
    private MapView popupMapView;
    private GeoCoder mSearch;
    private MarkerOptions markerOptions;

    // popupWindow相关控件
    private Button popupClose;
    private TextView popupAddress;
    private Button btnPopup;
    private PopupWindow popupWindow;
    private View popupWindowView;
    private RelativeLayout popupLayout;
    private FrameLayout frameLayout;

    private PoiSearch mPoiSearch;
    private Handler mHandler;

    private WebView mWebView, mWebView2;
    /**
     * Last position handled by searchLocation: first the adjusted marker point, then overwritten
     * by posInfo.point when that has non-zero coordinates.
     */
    LatLng latLng =null;
    /**
     * intId, name and address hold the values from the latest searchLocation call; the marker
     * click listener reads them at click time, so the info window shows the most recent entry.
     */
    String intId;
    String name;
    String address;
    /**
     * The "posInfo" object from the last bridge call; the lat/lng check in searchLocation reads
     * its "point" member through this field.
     */
    private JSONObject jsonPosInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bftj);
        ImmersionStatus.getInstance().setStateColor(this,R.color.blue_color_theme);
        initViews();
        // Read after initViews but before initWebView, because the report query built there embeds
        // this value.
        Id = (String) getIntent().getSerializableExtra("Id");
        initWebView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);//支持js
        // Pages without a declared charset are decoded as GBK, and caching is off so each visit
        // fetches fresh report data.
        webSettings.setDefaultTextEncodingName("GBK");
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Exposes JSInterface to page scripts as the object Android; the report page calls
        // Android.alert(json) to open the map panel.
        mWebView.addJavascriptInterface(new JSInterface(), "Android");
        mWebView.setWebChromeClient(new WebChromeClient());

        WebSettings webSettings2 = mWebView2.getSettings();
        webSettings2.setJavaScriptEnabled(true);//支持js
        webSettings2.setDefaultTextEncodingName("GBK");
        webSettings2.setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView2.setWebChromeClient(new WebChromeClient());
        // The report is requested as a GET with the id in the query string, e.g. Id "42" gives
        // PlaneReprot?Id=42.
        final String ReportUrl = APIConstant.PlaneReprot;
        final String PostDate = "Id=" + Id;
        // The loading dialog stays up across both page loads; only mWebView's onPageFinished
        // dismisses it.
        ShowLoading("正在加载...");
        mWebView2.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Chaining the report load here makes it start only after the login page has
                // finished, so the report request always follows the login request.
                mWebView.loadUrl(ReportUrl + "?" + PostDate);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the login load rather than proceeding, so the
                // report load chained above never starts.
                handler.cancel();
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dismissDialog();

            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Same rule for the report page; a cancelled load ends without this client's
                // onPageFinished dismissing the dialog.
                handler.cancel();
            }
        });

        SharePreferenceUtil sPreferenceUtil = new SharePreferenceUtil(ActivityBftj.this);
        // Form body with MobilePhone and Password taken from the "logininfo" preferences, the
        // password passed through MD5Helper.Encrypt5 before sending.
        String postDate = "MobilePhone=" + sPreferenceUtil.getPreference("logininfo", "name") + "&Password=" + MD5Helper.Encrypt5(sPreferenceUtil.getPreference("logininfo","pwd"));
        String NewUrl = APIConstant.RENSAREL_HOST + "api/App/User/Login";
        // This POST starts the chain; the report load in mWebView2's onPageFinished depends on it
        // finishing.
        mWebView2.postUrl(NewUrl, org.apache.http.util.EncodingUtils.getBytes(postDate, "base64"));

    }

    @Override
    protected void initViews() {
        super.initViews();
        mHandler = new Handler();
        title.setText("拜访计划数据统计");
        rightButton.setText("导出");
        rightButton.setVisibility(View.VISIBLE);
        mWebView = (WebView) findViewById(R.id.mWebView);
        mWebView2 = (WebView) findViewById(R.id.mWebView2);
        frameLayout = (FrameLayout) findViewById(R.id.frameLayout);
        popupLayout = (RelativeLayout) findViewById(R.id.ll_popup_location);
        // Export is not done in the app; the title-bar button only shows a dialog pointing the
        // user to the web portal.
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog(ActivityBftj.this).builder().setTitle("提示")
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).setMsg("请用电脑登录 \n web.tradeportal.example \n进行导出操作")
                        .show();
            }
        });
    }

    /**
     * Binds the map panel views and attaches onClick to the close button and the panel backdrop,
     * with the map at normal type and zoom 16. It runs on every bridge call before searchLocation,
     * so mBaiduMap is set before markers are drawn.
     */
    public void initWindowLayout() {
        popupMapView = (MapView) findViewById(R.id.popup_mapview);
        popupClose = (Button) findViewById(R.id.btn_close_popup);
        popupAddress = (TextView) findViewById(R.id.tv_address_popup);
        popupClose.setOnClickListener(this);
        popupLayout.setOnClickListener(this);
        mSearch = GeoCoder.newInstance();
        markerOptions = new MarkerOptions();
        mBaiduMap = popupMapView.getMap();
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(16f));
        mBaiduMap.setMyLocationEnabled(true);
        mPoiSearch = PoiSearch.newInstance();

    }

    /**
     * The backdrop and the close button act alike: hide the info window and the panel. Their
     * listeners are attached only in initWindowLayout, which also assigns mBaiduMap, so it is set
     * whenever these cases run.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_popup_location:
                mBaiduMap.hideInfoWindow();
                popupLayout.setVisibility(View.GONE);
                break;
            case R.id.btn_close_popup:
                mBaiduMap.hideInfoWindow();
                popupLayout.setVisibility(View.GONE);
                break;
        }

    }

    public class JSInterface {
        @JavascriptInterface
        public void alert(final String posInfo) {
            Log.i("alert", "posInfo---" + posInfo);
            // Bridge calls arrive on a WebView background thread, so the view and map work is
            // posted to the Handler created on the main thread in initViews.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    initWindowLayout();
                    searchLocation(posInfo);
                }
            });

        }
    }

    /**
     * Expects
     * {"posInfo":{"intId","name","address","point":{"lat","lng"}},"point":{"UpdateLat","UpdateLng"}
     * or null}. It clears the map, shows the address, adds a marker at the top-level point if one
     * is present, then centres on posInfo.point. A missing key throws JSONException, which is only
     * printed.
     */
    private void searchLocation(String posInfo) {
        try {
            // Clearing first leaves only this call's marker on the map.
            mBaiduMap.clear();
            JSONObject jsonObject = new JSONObject(new String(posInfo));
                jsonPosInfo = jsonObject.getJSONObject("posInfo");
            String point = jsonObject.getString("point");
            intId = jsonPosInfo.getString("intId");
                 name = jsonPosInfo.getString("name");
                 address = jsonPosInfo.getString("address");
            popupLayout.setVisibility(View.VISIBLE);
            popupAddress.setText(address);
            ShowLoading("加载中...");
            // A JSON null for "point" comes back from getString as the text "null", so the marker
            // is skipped when there is no adjusted point.
            if (point != null&&!point.equals("null")) {
                //显示现有经过偏移后的位置
                JSONObject jsonPosInfo = jsonObject.getJSONObject("point");
                double bd_lat = jsonPosInfo.getDouble("UpdateLat");
                double bd_lng = jsonPosInfo.getDouble("UpdateLng");
                latLng = new LatLng(bd_lat, bd_lng);
                BitmapDescriptor blue_BitmapDescriptor = BitmapDescriptorFactory.fromResource(R.mipmap.ic_location_in);
                mBaiduMap.addOverlay(markerOptions.position(latLng).icon(blue_BitmapDescriptor));
            }

            //判断经纬度是否为0
            if (jsonPosInfo.getJSONObject("point").getDouble("lat")!=0 && jsonPosInfo.getJSONObject("point").getDouble("lng")!=0) {
                // Reached only when neither posInfo.point.lat nor lng is 0; e.g. lat 31.2 with lng
                // 0 goes to the else branch and shows the no-location toast.
                JSONObject posPoint = jsonPosInfo.getJSONObject("point");
                double bd_lat = posPoint.getDouble("lat");
                double bd_lng = posPoint.getDouble("lng");
                latLng = new LatLng(bd_lat, bd_lng);
                MapStatus mMapStatus = new MapStatus.Builder()
                        .target(latLng).build();
                MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
                // Centres on posInfo.point, which may differ from the marker placed from the
                // top-level UpdateLat/UpdateLng.
                mBaiduMap.animateMapStatus(mMapStatusUpdate);
                dismissDialog();
                // Re-registered on each call; it reads the name, intId and address fields when
                // tapped, shows them 60 pixels above the marker, and returns true so the map does
                // not handle the tap further.
                mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
                    @Override
                    public boolean onMarkerClick(Marker marker) {
                        View contentView = LayoutInflater.from(ActivityBftj.this).inflate(R.layout.activity_business_and_map_pop, null);
                        TextView tv_name = (TextView) contentView.findViewById(R.id.tv_name);
                        TextView tv_ID = (TextView) contentView.findViewById(R.id.tv_ID);
                        TextView tv_adress = (TextView) contentView.findViewById(R.id.tv_adress);
                        tv_name.setText(name);
                        tv_ID.setText(intId);
                        tv_adress.setText(address);
                        // 创建InfoWindow，传入这个 view ，地图坐标，y 轴偏移量

                        InfoWindow mInfoWindow = new InfoWindow(contentView, marker.getPosition(), -60);
                        // 显示Infowindow
                        mBaiduMap.showInfoWindow(mInfoWindow);
                        return true;
                    }
                });
                // Tapping empty map closes the info window; POI taps return false so they are not
                // consumed.
                mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
                    /**
                     * 地图单击事件回调函数
                     * @param point 点击的地理坐标
                     */
                    @Override
                    public void onMapClick(LatLng point) {
                        mBaiduMap.hideInfoWindow();
                    }

                    /**
                     * 地图内 Poi 单击事件回调函数
                     * @param poi 点击的 poi 信息
                     */
                    @Override
                    public boolean onMapPoiClick(MapPoi poi) {
                        return false;
                    }
                });

            } else {
              // A zero coordinate means no position: the loading dialog is dismissed and the user
              // is told there is no location.
              dismissDialog();
              ToastUtil.showToast_Short("无定位信息",ActivityBftj.this);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

}
