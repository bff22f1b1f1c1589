/*
 * Shows a list of malls, received by intent, as markers on a Baidu map and starts a driving route
 * from the device location to one of them. onCreate reads the extras, binds the views and sets up
 * the map and its tap listeners. It then centres on the first mall and adds one marker per mall. A
 * marker tap records that marker's position and title and opens a popup that links to the shop
 * detail screen; the navigate button later uses the recorded values. When fromWhere is
 * "ActivityRetailAndShoppingGuideMain", the screen also geocodes the selected city, sets the zoom
 * and shows the my-location button.
 */
package com.rensarel.smarttradetwo.activity.retail_and_shopping_guide;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.SDKInitializer;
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
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.base.BaseApplication;
import com.rensarel.smarttradetwo.bean.retailandshopping.PosMall;
import com.rensarel.smarttradetwo.location.BaiduMapUtils;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.StringHelper;
import com.rensarel.smarttradetwo.utils.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class ActivityAllRetailShoppingGuideMapMarker extends BaseActivity {

    private TextView tv_city;
    private ImageView img_BackButton;
    private Button btn_my_location;
    private TextView tv_navigate;

    /**
     * Malls from the intent, in the same order as their markers are created. Index 0 is the first
     * map centre and the single-mall route target.
     */
    private ArrayList<PosMall> list_PosMall = null;
    private ArrayList<String> list_ProductBrand_Choosed = null;
    private String cityId_localCity = "";
    private String cityId_selectCity = "";
    private String cityName = "";
    private String cityName_selectCity = "";
    private String keyWords= "";

    /**
     * Upper limit on markers drawn. addMarkerToMap lowers it to the list size when the list is
     * shorter.
     */
    private int total_markers = 999;
    private GeoCoder geoCoder;

    private MapView mMapView = null;
    private BaiduMap mBaiduMap;
    /**
     * Holds the last mall marker added by addMarkerToMap, and navigate() reads its title. Marker
     * taps never overwrite it.
     */
    private Marker marker = null;

    /**
     * markerTitle and mMarkerLatLng describe the last tapped marker and are set in onMarkerClick.
     * mMarkerLatLng stays null until the first tap.
     */
    private String markerTitle = "";
    private LatLng mMarkerLatLng = null;
    private BDLocation mBDLocation;
    private double lat_center;
    private double lng_center;
    private LatLng myPoint;

    private boolean isSelectPoint = false;// 是否选择了一个点
    /**
     * Only the value "ActivityRetailAndShoppingGuideMain" turns on geocoding, zooming, the
     * my-location button and the select-a-shop check in onClick. Null or any other value turns
     * them off.
     */
    private String fromWhere = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK is initialised before setContentView, because the layout inflates a MapView that
        // needs it.
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.activity_all_retail_shopping_guide_map_marker);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        // The order matters. initViews reads cityName and fromWhere set by getIntentValue, and
        // both later steps use mBaiduMap, which intBaiduMap creates.
        getIntentValue();
        initViews();
        intBaiduMap();
        setMyPositionToScreen(myPoint);
        addMarkerToMap();
    }

    private void getIntentValue() {
        fromWhere = getIntent().getStringExtra("fromWhere");
        mBDLocation = getIntent().getParcelableExtra("mBDLocation");
        list_PosMall = (ArrayList<PosMall>) getIntent().
                getSerializableExtra("list_PosMall");
        cityName_selectCity = getIntent().getStringExtra("cityName_selectCity");
        cityId_localCity = getIntent().getStringExtra("cityId_localCity");
        cityId_selectCity = getIntent().getStringExtra("cityId_selectCity");
        keyWords = getIntent().getStringExtra("keyWords");
        list_ProductBrand_Choosed = (ArrayList<String>) getIntent().
                getSerializableExtra("list_ProductBrand_Choosed");
        cityName = cityName_selectCity;
        // The caller must send a non-empty list_PosMall, because index 0 is read here with no
        // check.
        myPoint = new LatLng(
                list_PosMall.get(0).getLat(),
                list_PosMall.get(0).getLng());
    }

    @Override
    protected void initViews() {
        super.initViews();
        tv_city = (TextView) findViewById(R.id.tv_city);
        // The city label is hidden when the intent carried no selected city name.
        if (TextUtils.isEmpty(cityName)) {
            tv_city.setVisibility(View.GONE);
        } else {
            tv_city.setVisibility(View.VISIBLE);
        }
        img_BackButton = (ImageView) findViewById(R.id.img_BackButton);
        btn_my_location = (Button) findViewById(R.id.btn_my_location);
        tv_navigate = (TextView) findViewById(R.id.tv_navigate);
        img_BackButton.setOnClickListener(this);
        btn_my_location.setOnClickListener(this);
        tv_navigate.setOnClickListener(this);

        tv_city.setText(cityName);
        // Only callers from the main guide screen keep the my-location button.
        if (TextUtils.isEmpty(fromWhere) ||
                !fromWhere.equals("ActivityRetailAndShoppingGuideMain")
                ) {
            btn_my_location.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.img_BackButton:
                finish();
                break;
            // Recentres on the device location and drops a marker there. The field "marker" keeps
            // its mall marker, which navigate() reads afterwards.
            case R.id.btn_my_location:
                tv_city.setText(cityName);
                LatLng myPointCurrent = new LatLng(
                        mBDLocation.getLatitude(),
                        mBDLocation.getLongitude());
                setMyPositionToScreenCurrent(myPointCurrent);
                break;
            case R.id.tv_navigate:
                // 导航
                if (!TextUtils.isEmpty(fromWhere) &&
                        fromWhere.equals("ActivityRetailAndShoppingGuideMain")
                        ) {
                    // From the main screen, navigating also reveals the my-location button.
                    btn_my_location.setVisibility(View.VISIBLE);
                    // With a single mall, that mall is the destination. No marker needs to be
                    // selected first.
                    if (list_PosMall.size() == 1) {
                        double myLat = mBDLocation.getLatitude();
                        double myLng = mBDLocation.getLongitude();

                        BaiduMapUtils.startRoutePlanDriving(this,
                                myLat, myLng,
                                list_PosMall.get(0).getLat(),
                                list_PosMall.get(0).getLng(),
                                mBDLocation.getAddrStr(),
                                list_PosMall.get(0).getAddress(),
                                "");
                    } else {
                        // isSelectPoint becomes true on the first tap of any marker, the
                        // own-location one included, and is never reset.
                        if (isSelectPoint) {
                            navigate();
                        } else {
                            ToastUtil.showToastResId(
                                    ActivityAllRetailShoppingGuideMapMarker.this,
                                    R.string.please_select_shop, Toast.LENGTH_SHORT);
                        }
                    }
                } else {
                    // For other callers, navigate() decides on its own and shows the select-shop
                    // toast when several malls exist and none has been tapped.
                    btn_my_location.setVisibility(View.GONE);
                    navigate();
                }
                break;
        }
    }

    private void intBaiduMap() {
        // geoCoder is created on every path, so onDestroy always has one to release, but only the
        // main-screen path sends a request.
        geoCoder = GeoCoder.newInstance();
        //隐藏地图缩放控件
        mMapView = (MapView) findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        mMapView.showZoomControls(false);
        if (!TextUtils.isEmpty(fromWhere) &&
                fromWhere.equals("ActivityRetailAndShoppingGuideMain")
               ) {
            // The selected city name serves as both city and address. The listener registered next
            // animates the map to the location that comes back.
            geoCoder.geocode(new GeoCodeOption()
                    .city(cityName_selectCity)
                    .address(cityName_selectCity));
            geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
                public void onGetGeoCodeResult(GeoCodeResult result) {
                    MapStatusUpdate u = MapStatusUpdateFactory
                            .newLatLng(result.getLocation());
                    mBaiduMap.animateMapStatus(u);
                }

                @Override
                public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {

                }
            });
            // The whole-country choice zooms out to level 5 and any single city uses level 12.
            // Later recentring keeps this zoom.
            if(getString(R.string.whole_country).equals(cityName_selectCity)){
                mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(5.0f));
            }else {
                mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(12.0f));
            }
        }

        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // A tap on empty map closes any open popup. POI taps return false, so they are
                // left unhandled here.
                mBaiduMap.hideInfoWindow();
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                return false;
            }
        });
        //设置mark监听
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(final Marker marker) {
                // The parameter marker shadows the field, so a tap changes only isSelectPoint,
                // mMarkerLatLng and markerTitle, which navigate() reads.
                isSelectPoint = true;
                mMarkerLatLng = marker.getPosition();
                markerTitle = marker.getTitle();
                final View view = LayoutInflater.from(ActivityAllRetailShoppingGuideMapMarker.this)
                        .inflate(R.layout.activity_business_and_map_pop, null);
                final TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
                final TextView tv_ID = (TextView) view.findViewById(R.id.tv_ID);
                final TextView tv_adress = (TextView) view.findViewById(R.id.tv_adress);
                tv_ID.setVisibility(View.GONE);
                // Looks for the mall whose id matches the tapped title and fills the popup from
                // it. With no match, the popup keeps the layout's default texts and gets no click
                // action.
                for (int i = 0; i < list_PosMall.size(); i++) {
                    // the own-location marker has no title
                    if (marker != null && marker.getTitle() != null) {
                        String sourceString = marker.getTitle();
                        // Titles are built in addMarkerToMap as address_mallId_sysUserId, so "Main
                        // St_m42_u7" splits into ["Main St", "m42", "u7"] and index 1 gives "m42".
                        String[] sourceStrArray = sourceString.split("_");
                        if (list_PosMall.get(i).getMallId().equals(sourceStrArray[1])) {
                            // Shows orgName, or nickName when orgName is empty. An empty address
                            // is replaced by a fixed placeholder.
                            tv_name.setText(StringHelper.isEmpty(list_PosMall.get(i).getOrgName()) ?
                                    list_PosMall.get(i).getNickName() :
                                    list_PosMall.get(i).getOrgName());
                            tv_adress.setText(StringHelper.isEmpty(list_PosMall.get(i).getAddress()) ?
                                    "[未填写]" : list_PosMall.get(i).getAddress());
                            // The loop index is copied into an effectively final variable so the
                            // anonymous listener can capture it.
                            final int finalI = i;
                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Opens the shop detail screen with the matched mall, the
                                    // device location, the city name and both city ids.
                                    Intent intent = new Intent(ActivityAllRetailShoppingGuideMapMarker.this,
                                            ActivityBusinessOfShop.class);
                                    intent.putExtra("mPosMall",
                                            (Serializable) list_PosMall.get(finalI));
                                    intent.putExtra("mBDLocation", mBDLocation);
                                    intent.putExtra("cityId_localCity", cityId_localCity);
                                    intent.putExtra("cityName", cityName);
                                    intent.putExtra("cityId_localCity", cityId_localCity);
                                    intent.putExtra("cityId_selectCity", cityId_selectCity);
                                    startActivity(intent);
                                }
                            });
                            break;
                        }
                    }
                }
                //创建InfoWindow
                InfoWindow mInfoWindow = new InfoWindow(view, marker.getPosition(), -60);
                //显示InfoWindow
                mBaiduMap.showInfoWindow(mInfoWindow);
                // The popup is anchored at the marker with a y offset of -60, and returning true
                // consumes the tap.
                return true;
            }
        });
    }

    private void addMyPositionToList() {
        if (!TextUtils.isEmpty(fromWhere) &&
                fromWhere.equals("ActivityRetailAndShoppingGuideMain")
                ) {
            PosMall mPosMall = new PosMall();
            mPosMall.setLat(mBDLocation.getLatitude());
            mPosMall.setLng(mBDLocation.getLongitude());
            mPosMall.setMallId("myPositon");
            mPosMall.setSysUserId(BaseApplication.getInstance().getUser_2().getUserId());
            list_PosMall.add(0, mPosMall);
        }
    }

    private void setMyPositionToScreen(LatLng myPoint) {
        // Only the centre is set, so the map animates there and keeps its current zoom.
        MapStatus mapStatus = new MapStatus.Builder()
                .target(myPoint)
                .build();
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
        mBaiduMap.animateMapStatus(mMapStatusUpdate);
    }

    private void setMyPositionToScreenCurrent(LatLng myPoint) {
        MapStatus mapStatus = new MapStatus.Builder()
                .target(myPoint)
                .build();
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);

        // Adds an untitled marker at the device location. Markers from earlier taps stay on the
        // map, since clear() runs only in addMarkerToMap.
        BitmapDescriptor red_BitmapDescriptor = BitmapDescriptorFactory.fromResource(R.mipmap.icon_show_location);
        OverlayOptions myOption = new MarkerOptions()
                .position(myPoint)
                .icon(red_BitmapDescriptor);

        // Leaves the field "marker" alone: this marker has no title for navigate() to read.
        mBaiduMap.addOverlay(myOption);
        mBaiduMap.animateMapStatus(mMapStatusUpdate);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void addMarkerToMap() {
        // clear() removes every overlay first, so the map shows only what this method rebuilds
        // from list_PosMall.
        mBaiduMap.clear();
        BitmapDescriptor red_BitmapDescriptor = BitmapDescriptorFactory.fromResource(R.mipmap.icon_show_location);
        BitmapDescriptor blue_BitmapDescriptor = BitmapDescriptorFactory.fromResource(R.mipmap.ic_location_in);
        ArrayList<LatLng> latLngs = new ArrayList<>();
        if (list_PosMall != null && list_PosMall.size() > 0) {
            // Caps the marker count at 999: 5 malls give 5 markers and 1500 malls give 999.
            if (total_markers > list_PosMall.size()) {
                total_markers = list_PosMall.size();
            }
            for (int i = 0; i < total_markers; i++) {
                double lat = list_PosMall.get(i).getLat();
                double lng = list_PosMall.get(i).getLng();
                LatLng point = new LatLng(lat, lng);
                latLngs.add(point);
                OverlayOptions option = new MarkerOptions()
                        .position(point)
                        .icon(blue_BitmapDescriptor);
                // The field is overwritten on each pass and ends up as the last mall's marker.
                // With one mall that is its only marker, which the single-mall branch of
                // navigate() relies on.
                marker = (Marker) (mBaiduMap.addOverlay(option));
                // The mall id sits at index 1 of this underscore-joined title, and onMarkerClick
                // matches taps by that index.
                marker.setTitle(list_PosMall.get(i).getAddress() + "_"
                        + list_PosMall.get(i).getMallId() + "_"
                        + list_PosMall.get(i).getSysUserId());
            }
        }
        // Jumps to the first mall without animation. latLngs.get(0) needs at least one mall, which
        // getIntentValue already requires.
        MapStatusUpdate u = MapStatusUpdateFactory
                .newLatLng(latLngs.get(0));
        mBaiduMap.setMapStatus(u);

        // Draws an invisible line, width 0 and transparent, through the points when there are two
        // or more. The upper bound always holds, since total_markers is at most 999.
        if (latLngs.size() > 1 && latLngs.size() < 1000) {
            //构建折线的Option对象
            OverlayOptions overlayOptions = new PolylineOptions()
                    .width(0)
                    .color(getResources().getColor(R.color.transparent))
                    .points(latLngs);
            //在地图上画出直线
            mBaiduMap.addOverlay(overlayOptions);
        }
    }

    /**
     * Drives from the device location. With one mall, the route goes to that mall, named by index 0
     * of the title of the field "marker". Otherwise it goes to the last tapped marker's position,
     * named by index 0 of that marker's title (unnamed for the untitled own-location marker).
     */
    private void navigate() {
        // The field marker must already be set by addMarkerToMap. Its title is split here on every
        // call, although only the single-mall branch uses the result.
        String sourceString = marker.getTitle();
        String[] sourceStrArray = sourceString.split("_");
        if (list_PosMall.size() > 0) {
            double myLat = mBDLocation.getLatitude();
            double myLng = mBDLocation.getLongitude();
            if (list_PosMall.size() == 1) {
                BaiduMapUtils.startRoutePlanDriving(ActivityAllRetailShoppingGuideMapMarker.this,
                        myLat, myLng,
                        list_PosMall.get(0).getLat(),
                        list_PosMall.get(0).getLng(),
                        mBDLocation.getAddrStr(),
                        sourceStrArray[0],
                        "");
            } else {
                // mMarkerLatLng stays null until a marker is tapped, so a caller from another
                // screen gets the select-shop toast here.
                if (mMarkerLatLng == null) {
                    ToastUtil.showToastResId(ActivityAllRetailShoppingGuideMapMarker.this, R.string.please_select_shop, Toast.LENGTH_SHORT);
                } else {
                    BaiduMapUtils.startRoutePlanDriving(ActivityAllRetailShoppingGuideMapMarker.this,
                            myLat, myLng,
                            mMarkerLatLng.latitude,
                            mMarkerLatLng.longitude,
                            mBDLocation.getAddrStr(),
                            markerTitle == null ? null : markerTitle.split("_")[0],
                            "");
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the MapView and the GeoCoder created in intBaiduMap before the base class
        // finishes tearing down.
        mMapView.onDestroy();
        if (null != geoCoder) {
            geoCoder.destroy();
        }
        super.onDestroy();
    }
}
