/*
 * Activity that shows a map point (display mode when the "type" extra is 0) or lets the user pick
 * one and return it with its city, district and detail address. onCreate reads the intent extras,
 * then sets up the map, a one-shot device location request, a geocoder and a district-boundary
 * search, and only then the views. Map taps are reverse-geocoded into the address labels and
 * mCoord, and the server is then asked for the matching cityId and districtId. The city and
 * district pickers update those ids, clear dependent fields and redraw the district border. The
 * confirm button checks mCoord, cityId, districtId and the detail text, in that order, before
 * returning them.
 */
package com.rensarel.smarttradetwo.activity.user;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.district.DistrictResult;
import com.baidu.mapapi.search.district.DistrictSearch;
import com.baidu.mapapi.search.district.DistrictSearchOption;
import com.baidu.mapapi.search.district.OnGetDistricSearchResultListener;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.adapter.user.MySpinnerAdapter;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.hotel.Coord;
import com.rensarel.smarttradetwo.bean.hotel.MyGeoInfo;
import com.rensarel.smarttradetwo.bean.user.City;
import com.rensarel.smarttradetwo.bean.user.FilterBean;
import com.rensarel.smarttradetwo.bean.user.UAreaInfo;
import com.rensarel.smarttradetwo.location.CustomLocationListener;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.ActivityRequestCode;
import com.rensarel.smarttradetwo.utils.DialogUtil;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.StringHelper;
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
 * Description:地图选点
 */
public class ActivitySelectPointInMap extends BaseActivity
        implements
        CustomLocationListener.GetLocationListener, OnGetGeoCoderResultListener,OnGetDistricSearchResultListener{
    /**
     * Last address text from either geocoder callback; it only feeds the detail label and a log
     * line.
     */
    private String address;
    private View ll_address;
    private Button btn_my_location;
    /**
     * Coordinates of the latest geocoder result, 0 until a callback fills them, then copied into
     * mCoord by the reverse-geocode path.
     */
    private double currentLatitude = 0;
    private double currentLongitude = 0;

    private TextView tv_city;
    private TextView tv_district;
    private TextView tv_detail_address;
    /**
     * A missing extra yields -1, which takes the selectable branch everywhere, since only 0 means
     * display-only.
     */
    private int type;//类型，0：不可选点，仅做展示；其他：可选点

    // 定位相关
    private MapView mMapView = null;
    private CustomLocationListener mCustomLocationListener = null;// 定位监听器
    /**
     * First location fix. It stays null until onGetLocationSuccess, and the my-location button
     * refuses to act while it is null.
     */
    private BDLocation mBDLocation = null;

    private BaiduMap mBaiduMap = null;// 当前地图

    private GeoCoder mSearch = null;// 地理编码搜索模块
    private DistrictSearch mDistrictSearch = null;// 行政区边界搜索模块
    /**
     * Start as empty strings, but getIntentValue overwrites all three with whatever the intent
     * carries, which may be null.
     */
    private String cityName = "",districtName = "",detailAddressName="";

    /**
     * Null until a point comes from the intent, a map tap or the my-location dialog. The confirm
     * button rejects a null value.
     */
    private Coord mCoord = null;//地图选择的坐标点

    /**
     * Start from the intent. They are replaced by the city picker, the district picker, or the
     * server lookup in GetMyPlaceByCoord, and the confirm button requires both to be non-empty.
     */
    private String cityId,districtId;//地图选择坐标点时带过来的信息

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The loading dialog opened here stays up until a location callback or a later map step
        // dismisses it.
        super.onCreate(savedInstanceState);
        ShowLoading(R.string.locating);
        // The map SDK is initialised before the layout containing the MapView is inflated.
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.activity_select_point_map);
        ImmersionStatus.getInstance().setStateColor(this,R.color.blue_color_theme);
        // Must run before initBaiduMap and initViews, because both read type, cityName and
        // districtName.
        getIntentValue();
        initBaiduMap();
        initViews();
    }

    private void getIntentValue() {
        type=getIntent().getIntExtra("type",-1);

        // May be null. The selectable branch of onGetLocationSuccess then centres on the device
        // position instead.
        mCoord= (Coord) getIntent().getSerializableExtra("coord");
        cityName=getIntent().getStringExtra("cityName");
        districtName=getIntent().getStringExtra("districtName");
        detailAddressName=getIntent().getStringExtra("detailAddressName");

        cityId=getIntent().getStringExtra("cityId");
        districtId=getIntent().getStringExtra("districtId");

    }

    /**
     * title and rightButton come from BaseActivity. Every clickable view here uses this activity
     * as its listener, and onClick dispatches by view id.
     */
    @Override
    protected void initViews() {
        super.initViews();
        title.setText(getString(R.string.map_selected_point));
        ll_address = findViewById(R.id.ll_address);
        ll_address.setVisibility(View.VISIBLE);
        btn_my_location = (Button) findViewById(R.id.btn_my_location);

        tv_city = (TextView) findViewById(R.id.tv_city);
        tv_district = (TextView) findViewById(R.id.tv_district);
        tv_detail_address = (TextView) findViewById(R.id.tv_detail_address);

        btn_my_location.setOnClickListener(this);
        tv_city.setOnClickListener(this);
        tv_district.setOnClickListener(this);
        tv_detail_address.setOnClickListener(this);

        // Copies the intent names into the labels; the fields are reassigned the same values.
        setAddressValue(cityName,districtName,detailAddressName);

        // Display mode hides the confirm button and locks the city and district labels. The detail
        // label stays clickable so its full text can be shown in a dialog.
        if (type==0) {
            rightButton.setVisibility(View.GONE);
            tv_city.setEnabled(false);
            tv_district.setEnabled(false);
        }else{
            rightButton.setText(getString(R.string.ok));
            rightButton.setVisibility(View.VISIBLE);
            tv_city.setEnabled(true);
            tv_district.setEnabled(true);
        }

    }

    /**
     * Keeps the name fields and their labels in step. cityId and districtId are not touched here,
     * so callers update them separately, as GetMyPlaceByCoord does.
     */
    private void setAddressValue(String cityName, String districtName, String detailAddressName) {
        this.cityName = cityName;
        this.districtName = districtName;
        this.detailAddressName = detailAddressName;
        tv_city.setText(cityName);
        tv_district.setText(districtName);
        tv_detail_address.setText(detailAddressName);
    }

    private void initBaiduMap() {
        SDKInitializer.initialize(getApplicationContext());
        mMapView = (MapView) findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        mMapView.showZoomControls(true);// 是否打开缩放控件

        // Starts a location request whose result arrives in onGetLocationSuccess or
        // onGetLocationFail.
        mCustomLocationListener = new CustomLocationListener(this, ActivitySelectPointInMap.this);
        mCustomLocationListener.getMyLocation();
        mSearch = GeoCoder.newInstance();
        // This activity receives both forward and reverse geocode results.
        mSearch.setOnGetGeoCodeResultListener(this);

        mDistrictSearch=DistrictSearch.newInstance();

        // Selectable mode only: draw the border of the district named in the intent (the result
        // reaches drawDistrictBorder through onGetDistrictResult), and turn map taps into point
        // selection.
        if(type!=0) {
            //查询区县边界
            mDistrictSearch.setOnDistrictSearchListener(this);
            mDistrictSearch.searchDistrict((new DistrictSearchOption())
                    .cityName(cityName).districtName(districtName));

            mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
                @Override
                public void onMapClick(LatLng latLng) {
                    // Clears the city-centring flag left by a city pick, so a later forward
                    // geocode result is handled as point selection again.
                    ShowLoading(getString(R.string.locating));
                    isUpdateCityInMap=false;
                    mBaiduMap.hideInfoWindow();
                    // The address and coordinates come back asynchronously in
                    // onGetReverseGeoCodeResult, which closes the loading dialog.
                    mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
                    Log.i("ActivitySelectPointInMap", "--------------地图选点完毕");
                }

                @Override
                public boolean onMapPoiClick(MapPoi mapPoi) {
                    return false;
                }

            });
        }
    }

    /**
     * Ends the initial location flow, so it also closes the locating dialog. Only the centre is
     * set; the current zoom level is not touched.
     */
    private void setMyPositionToScreenCenter(LatLng myPoint) {
        dismissDialog();
        MapStatus mapStatus = new MapStatus.Builder().target(myPoint).build();
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
                .newMapStatus(mapStatus);
        mBaiduMap.animateMapStatus(mMapStatusUpdate);

    }

    /**
     * Marker for the device position. The my-location button removes it before redrawing, so only
     * one is shown at a time.
     */
    Marker myPositionMarker;

    /**
     * Adds a new overlay on each call without removing the old one; callers handle removal.
     */
    private void setMyPositionMarker(BDLocation location) {
        LatLng centerPoint = new LatLng(location.getLatitude(),
                location.getLongitude());
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.mipmap.icon_show_location);

        OverlayOptions option = new MarkerOptions().position(
                centerPoint).icon(bitmap);
        myPositionMarker = (Marker) mBaiduMap.addOverlay(option);
    }

    /**
     * Marker for the selected point. initMarker removes the previous one, so at most one exists at
     * a time.
     */
    Marker marker;
    /**
     * True after a city is picked. onGetGeoCodeResult then only pans the map to the city instead
     * of treating the result as a chosen point.
     */
    boolean isUpdateCityInMap=false;
    /**
     * Set once the district picker is opened, and nothing here resets it. From then on initMarker
     * no longer recentres, so the district view fitted by drawDistrictBorder is kept.
     */
    boolean isUpdateMapShowArea=false;
    private void initMarker(double lat,double lng) {
        if (marker != null) {
            marker.remove();
        }
        BitmapDescriptor blue_BitmapDescriptor = BitmapDescriptorFactory.fromResource(R.mipmap.ic_location_in);
        LatLng point = new LatLng(lat, lng);
        //将所定位的地点移居地图视野中间
        if(!isUpdateMapShowArea) {
            // Jumps without animation and keeps the zoom. For example, after a district border is
            // fitted, the centre moves to the point while the zoom chosen from the border stays.
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(point));
        }
        OverlayOptions options = new MarkerOptions().position(point).
                icon(blue_BitmapDescriptor);
        marker = (Marker) (mBaiduMap.addOverlay(options));
    }

    @Override
    public void onGetLocationSuccess(BDLocation location) {
        // A null fix is ignored and the locating dialog stays open.
        if(location!=null){
            mBDLocation=location;
            // Stops location updates after the first fix, so this callback runs once per activity.
            mCustomLocationListener.destroyLocation();
            if(type!=0) {
                // With no point passed in, show and centre on the device position. Otherwise mark
                // the given point.
                if (mCoord == null) {
                    setMyPositionMarker(mBDLocation);
                    setMyPositionToScreenCenter(new LatLng(mBDLocation.getLatitude(), mBDLocation.getLongitude()));
                } else {
                    initMarker(mCoord.getLat(), mCoord.getLng());
                }
            }else{
                // Display mode depends on the caller passing "coord", because mCoord is read here
                // without a null check.
                dismissDialog();
                initMarker(mCoord.getLat(), mCoord.getLng());
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Validation runs in this order and stops at the first failure with a toast: point,
            // city id, district id, detail text. Note that the point leaves under the key
            // "mCoord", while it arrives as "coord".
            case R.id.rightButton:
                if(mCoord==null){
                    ToastUtil.showToastMessageString(getActivity(),
                            getString(R.string.please_sign_position_in_map), Toast.LENGTH_SHORT);
                }else {
                    if (TextUtils.isEmpty(cityId)) {
                        ToastUtil.showToastMessageString(getActivity(),
                                getString(R.string.please_choose_city), Toast.LENGTH_SHORT);
                    } else if (TextUtils.isEmpty(districtId)) {
                        ToastUtil.showToastMessageString(getActivity(),
                                getString(R.string.publish_edit_district_hint), Toast.LENGTH_SHORT);
                    } else if (TextUtils.isEmpty(tv_detail_address.getText().toString().trim())) {
                        ToastUtil.showToastMessageString(getActivity(),
                                getString(R.string.please_input)+getString(R.string.detail_address), Toast.LENGTH_SHORT);
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("mCoord", mCoord);
                        intent.putExtra("cityId",cityId);
                        intent.putExtra("districtId",districtId);
                        intent.putExtra("cityName", cityName);
                        intent.putExtra("districtName", districtName);
                        // Reads the label rather than detailAddressName, because text returned
                        // from the editor only updates the label.
                        intent.putExtra("detailAddressName", tv_detail_address.getText().toString().trim());
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
                break;
            case R.id.tv_district:
                // The flag is set even when the city check below fails.
                isUpdateMapShowArea=true;
                // A district list can only be fetched once both a city label and a cityId exist.
                if(!TextUtils.isEmpty(tv_city.getText()) && !TextUtils.isEmpty(cityId)){
                    GetChinaCityAreaListByCityCode(cityId);
                }else{
                    ToastUtil.showToastMessageString(getActivity(), "请先选择城市", Toast.LENGTH_SHORT);
                }
                break;
            case R.id.tv_city:
                Intent intent = new Intent(this, ActivityListHotCityInfo.class);
                // Request code 9 is matched in onActivityResult to read the chosen City.
                startActivityForResult(intent, 9);
                break;
            case R.id.btn_my_location:
                if (mBDLocation == null) {
                    ToastUtil.showToastMessageString(getActivity(), getString(R.string.located_failed), Toast.LENGTH_SHORT);
                    break;
                }
                // Removes the old device marker so repeated taps leave only one.
                if (myPositionMarker != null) {
                    myPositionMarker.remove();
                }
                setMyPositionMarker(mBDLocation);
                setMyPositionToScreenCenter(new LatLng(mBDLocation.getLatitude(), mBDLocation.getLongitude()));
                // Only selectable mode offers to use the fix as the chosen point. Confirming fills
                // the names from the fix, sets mCoord and asks the server for the ids.
                if(type!=0)
                DialogUtil.getGeneralContentDialog(getActivity(), 0.8f, false, getString(R.string.cancel), getString(R.string.ok),
                        getString(R.string.is_set_current_point_to_sign_point),
                        new DialogUtil.DialogCallBack() {

                            @Override
                            public void ok() {
                                // The detail is street followed directly by street number; for
                                // example, "Main Road" and "12" give "Main Road12".
                                setAddressValue(mBDLocation.getCity(),mBDLocation.getDistrict(),mBDLocation.getStreet()+mBDLocation.getStreetNumber());
                                if(mCoord==null){
                                    mCoord=new Coord();
                                }
                                mCoord.setLat(mBDLocation.getLatitude());
                                mCoord.setLng(mBDLocation.getLongitude());
                                GetMyPlaceByCoord(mBDLocation.getLatitude(),mBDLocation.getLongitude());
                            }

                            @Override
                            public void cancel() {
                            }
                        });
                break;
            case R.id.tv_detail_address:
                // Display mode only reads the address: a toast if it is empty, otherwise a
                // one-button dialog showing detailAddressName.
                if(type==0){
                    if(StringHelper.isEmpty(tv_detail_address.getText().toString().trim())) {
                        ToastUtil.showToast(getString(R.string.no_available_data) + getString(R.string.detail_address));
                    }else{
                        DialogUtil.getOneButtonShowGeneralDialog(getActivity(), 0.8f,
                                getString(R.string.detail_address), detailAddressName,
                                getString(R.string.know),
                                new DialogUtil.DialogCallBack() {

                                    @Override
                                    public void ok() {
                                    }

                                    @Override
                                    public void cancel() {
                                    }
                                });
                    }
                }else {
                    // Opens the text editor. Its result returns under
                    // ActivityRequestCode.edt_Address with the text in "content".
                    Intent intent2 = new Intent(this, ActivityEditContent.class);
                    // Existing text is passed for editing only when the label is not empty.
                    if (!"".equals(tv_detail_address.getText().toString())) {
                        intent2.putExtra("detail", tv_detail_address.getText().toString());
                    }
                    intent2.putExtra("tittleshow", "企业详细地址");
                    intent2.putExtra("input_type", "");
                    intent2.putExtra("needLimit", false);
                    startActivityForResult(intent2, ActivityRequestCode.edt_Address);

                }

                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result intent (for example a back press) changes nothing.
        if (data != null) {
            switch (requestCode) {
                case 9:
                    City mCurrentCityModel = (City) data.getSerializableExtra(
                            "city");
                    // The name and label are updated even when the same city is chosen again.
                    cityName=mCurrentCityModel.getCityName();
                    //更新城市名称
                    tv_city.setText(cityName);
                    //选择城市发生改变时
                    if(!TextUtils.equals(cityId, mCurrentCityModel.getCityId())) {
                        //更新城市Id
                        cityId=mCurrentCityModel.getCityId();
                        // A different city invalidates the district and the detail address, so
                        // both are cleared and districtId is emptied. Re-picking the same city
                        // keeps them.
                        districtId="";
                        //更新区域字段
                        tv_district.setText("");
                        //清空详细地址
                        tv_detail_address.setText("");
                    }
                    // Prompts for a district after every city pick, whether or not it changed.
                    ToastUtil.showToastMessageString(getActivity(),
                            getResources().getString(R.string.pleaseselect) + getResources().getString(R.string.district), Toast.LENGTH_SHORT);
                    if (mCurrentCityModel != null) {
                        // Geocodes the city name so onGetGeoCodeResult can pan there. The flag
                        // makes that callback skip marker and address updates.
                        isUpdateCityInMap=true;
                        mSearch.setOnGetGeoCodeResultListener(this);
                        mSearch.geocode(new GeoCodeOption().city(cityName).address(cityName));
                    }
                    break;
                case ActivityRequestCode.edt_Address:
                    // Only the label changes; detailAddressName keeps its old value.
                    tv_detail_address.setText(data.getStringExtra("content"));
                    break;
            }
        }
    }

    @Override
    public void onGetLocationFail(String msg) {
        // Closes the locating dialog opened in onCreate, so the screen does not stay blocked.
        dismissDialog();
        ToastUtil.showToastMessageString(this, getString(R.string.located_failed), Toast.LENGTH_SHORT);
    }

    /*查询地址得到经纬度对象*/
    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
        // 选择城市时
        if(isUpdateCityInMap){
            // City-pick case: only the camera moves. The marker, mCoord and the labels stay as
            // they were.
            MapStatusUpdate u = MapStatusUpdateFactory
                    .newLatLng(geoCodeResult.getLocation());
            mBaiduMap.animateMapStatus(u);
        }else{
            // 获取地理编码结果
            address=geoCodeResult.getAddress();
            // Point case: the detail label and marker are updated, but mCoord and the ids are not.
            tv_detail_address.setText(address);
            currentLatitude=geoCodeResult.getLocation().latitude;
            currentLongitude=geoCodeResult.getLocation().longitude;
            initMarker(currentLatitude, currentLongitude);
        }
        // In the city case, address still holds the previous value, so the log shows stale text.
        Log.i("ActivitySelectPointInMap", "--------------通过地址获取经纬度-------address=="+address);
        dismissDialog();
    }

    /**
     * Any error, a missing location or missing address detail ends with a toast and no change. A
     * valid result updates the marker, the labels and mCoord, then asks the server for the ids.
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        /**
         * 根据经纬度 获取地址以后 自动开始调用该方法
         */
        if (reverseGeoCodeResult == null || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR
                || reverseGeoCodeResult.getLocation() == null || reverseGeoCodeResult.getAddressDetail() == null) {
            dismissDialog();
            ToastUtil.showToastMessageString(getActivity(), getString(R.string.RESULT_NOT_FOUND), Toast.LENGTH_SHORT);
            return;
        }
        address=reverseGeoCodeResult.getAddress();
        // Replaced a few steps later by setAddressValue with street plus number, so the full
        // address only appears briefly.
        tv_detail_address.setText(address);
        currentLatitude=reverseGeoCodeResult.getLocation().latitude;
        currentLongitude=reverseGeoCodeResult.getLocation().longitude;
        initMarker(currentLatitude, currentLongitude);
        setAddressValue(reverseGeoCodeResult.getAddressDetail().city,reverseGeoCodeResult.getAddressDetail().district,
                reverseGeoCodeResult.getAddressDetail().street+reverseGeoCodeResult.getAddressDetail().streetNumber);
        // Created on the first tap when no point came with the intent.
        if(mCoord==null){
            mCoord=new Coord();
        }
        mCoord.setLat(currentLatitude);
        mCoord.setLng(currentLongitude);
        // Dismissed before GetMyPlaceByCoord, which opens its own loading dialog.
        dismissDialog();
        // cityId and districtId stay at their old values until this request succeeds. If the
        // server finds no address, both become empty and the confirm button will refuse.
        GetMyPlaceByCoord(currentLatitude,currentLongitude);
        Log.i("ActivitySelectPointInMap", "--------------通过经纬度返回地址");
    }

    //回调函数，输出结果
    @Override
    public void onGetDistrictResult(DistrictResult districtResult) {
        // Handles the initial search for the intent's district. A district chosen in the picker
        // later installs its own listener, which calls the same method.
        drawDistrictBorder(districtResult);
    }

    private void drawDistrictBorder(DistrictResult districtResult) {
        Log.i("ActivitySelectPointInMap", "--------------绘制区域边界完毕");
        dismissDialog();
        // Clearing removes every overlay, including both markers. The marker fields still point to
        // the removed overlays until they are redrawn.
        mBaiduMap.clear();

        // Display mode stops after clearing. A null result leaves the map empty.
        if (districtResult==null || type==0){
            return;
        } else if (districtResult.error == SearchResult.ERRORNO.NO_ERROR) {
            // Reminds the user to tap inside the drawn district. The dialog is shown before the
            // border data is checked.
            DialogUtil.getGeneralContentDialog(getActivity(), 0.8f, true, "", getString(R.string.know),
                    getString(R.string.please_choose_point_in_range_map),
                    new DialogUtil.DialogCallBack() {

                        @Override
                        public void ok() {
                        }

                        @Override
                        public void cancel() {
                        }
                    });

            List<List<LatLng>> polyLines = districtResult.getPolylines();
            if (polyLines == null) {
                // Without border data the map stays cleared and the view does not move.
                return;
            }
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (List<LatLng> polyline : polyLines) {
                OverlayOptions ooPolyline11 = new PolylineOptions().width(10)
                        .points(polyline).dottedLine(true).color(getResources().getColor(R.color.color_warning_text));
                mBaiduMap.addOverlay(ooPolyline11);
                //构建用户绘制多边形的Option对象
                OverlayOptions ooPolygon = new PolygonOptions().points(polyline)
                        .stroke(new Stroke(5, 0xAA00FF88)).fillColor(getResources().getColor(R.color.transparent));
                //在地图上添加多边形Option，用于显示
                mBaiduMap.addOverlay(ooPolygon);
                // Every point of every ring goes into one bounds, so the fitted view covers all
                // parts of a district with more than one ring.
                for (LatLng latLng : polyline) {
                    builder.include(latLng);
                }

            }
            mBaiduMap.setMapStatus(MapStatusUpdateFactory
                    .newLatLngBounds(builder.build()));
            // Redraws the selected point that clear() removed. Before the picker has been used,
            // initMarker also recentres on that point, keeping the fitted zoom.
            if(mCoord!=null){
                initMarker(mCoord.getLat(),mCoord.getLng());
            }
        }else {
            // When the search fails, falls back to marking the device fix, if one exists, and
            // reports that nothing was found.
            if(mBDLocation!=null) {
                initMarker(mBDLocation.getLatitude(),mBDLocation.getLongitude());
            }
                DialogUtil.getGeneralContentDialog(getActivity(), 0.8f, true, "", getString(R.string.know),
                        getString(R.string.RESULT_NOT_FOUND),
                        new DialogUtil.DialogCallBack() {

                            @Override
                            public void ok() {
                            }

                            @Override
                            public void cancel() {
                            }
                        });

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The MapView's lifecycle calls are forwarded from the activity's own.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    /**
     * 根据城市编码从服务器获取区县列表
     */
    private void GetChinaCityAreaListByCityCode (String cityId) {
        // Posts {"CityCode": cityId} as JSON. On success, each UAreaInfo becomes a FilterBean (key
        // = area id, value = area name) and the district picker opens. Transport errors only show
        // a toast.
        ShowLoading(getResources().getString(R.string.loading));
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put ("CityCode", cityId);
        } catch (JSONException e) {
            e.printStackTrace ();
        }
        OkHttpUtils
                .postString ()
                .url (APIConstant.RENSAREL_HOST + "api/App/EpMember/GetChinaCityAreaListByCityCode")
                .mediaType (MediaType.parse (getResources ().getString (R.string.media_type)))
                .content (jsonObject.toString ())
                .build ()
                .execute (new StringCallback () {
                    @Override
                    public void onError (Call call, Exception e) {
                        dismissDialog ();
                        ToastUtil.showToastResId (getActivity (), R.string.http_failure,
                                Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onResponse (String response) {
                        dismissDialog ();
                        ResponseUtil.dealResponse (response,
                                new DealCallBacks () {

                                    @Override
                                    public void onSuccess (String items, int total) {
                                        ArrayList<UAreaInfo> uAreaInfos = GsonHelper.getGson ().fromJson (items,
                                                new TypeToken<ArrayList<UAreaInfo>> () {
                                                }.getType ());
                                        ArrayList<FilterBean> mFilterBeansArea = new ArrayList<> ();
                                        // A null or empty reply gives an empty list.
                                        if (uAreaInfos != null && uAreaInfos.size () > 0) {
                                            for (int i = 0; i < uAreaInfos.size (); i++) {
                                                FilterBean typeBean = new FilterBean ();
                                                typeBean.setKey (uAreaInfos.get (i).getAreaId ());
                                                typeBean.setValue (uAreaInfos.get (i).getAreaName ());
                                                mFilterBeansArea.add (typeBean);
                                            }
                                        }
                                        // With an empty list, createDistrictDialog shows nothing,
                                        // so the user gets no feedback.
                                        createDistrictDialog (mFilterBeansArea);
                                    }

                                    @Override
                                    public void onFailure (int error, String msg) {
                                        // Server-side failures show the server's message, and the
                                        // picker is not opened.
                                        ToastUtil.showToastMessageString(getActivity(), msg, Toast.LENGTH_SHORT);
                                    }
                                });
                    }
                });
    }

    /**
     * Builds a list dialog of districts, but only when the list is non-empty. Choosing a different
     * district updates the name and id and clears the detail address. Any choice then searches and
     * draws that district's border.
     */
    private void createDistrictDialog(ArrayList<FilterBean> mFilterBeansArea) {
        final Dialog mDialog = new Dialog (this, R.style.ListDialog);
        mDialog.getWindow ().setContentView (R.layout.spinner_listview);
        ListView mDialogLv = (ListView) mDialog.getWindow ().findViewById (R.id.mListView);
        if (mFilterBeansArea.size () != 0) {
            MySpinnerAdapter mySpinnerAdapter = new MySpinnerAdapter (this,
                    mFilterBeansArea, cityId);
            mDialogLv.setAdapter (mySpinnerAdapter);

            mDialogLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
                    FilterBean filterBean=(FilterBean)arg0.getItemAtPosition(position);

                    // Re-choosing the current district keeps the detail address but still redraws
                    // its border.
                    if(!TextUtils.equals(districtId, filterBean.getKey())) {
                        //更新区域字段
                        districtName=filterBean.getValue();
                        tv_district.setText(districtName);
                        //更新区域Id
                        districtId=filterBean.getKey();
                        //清空详细地址
                        tv_detail_address.setText("");
                    }
                    mDialog.dismiss();

                    ShowLoading(getString(R.string.please_waitting));
                    // The search takes the city name together with the chosen district name. Its
                    // result is drawn by drawDistrictBorder, through the listener set next or the
                    // activity's own, since both do the same.
                    mDistrictSearch.searchDistrict((new DistrictSearchOption()).cityName(cityName).districtName(filterBean.getValue()));
                    mDistrictSearch.setOnDistrictSearchListener(new OnGetDistricSearchResultListener() {
                        @Override
                        public void onGetDistrictResult(DistrictResult districtResult) {
                            drawDistrictBorder(districtResult);
                        }
                    });

                    Log.i("ActivitySelectPointInMap", "--------------行政区选择完毕");
                }
            });
            mDialog.show ();
            DialogUtil.setDialogWidth(getApplicationContext(), 0.8, 0.7, mDialog);
        }
    }

    /**
     * Posts {"Lat": lat, "Lng": lng} and takes cityId from the server's elong city id and
     * districtId from its district id. A request error or failure leaves both ids unchanged.
     */
    void GetMyPlaceByCoord(double lat,double lng){

        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("Lat",lat);
            jsonObject.put("Lng",lng);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ShowLoading(R.string.locating);
        OkHttpUtils
                .postString()
                .url(APIConstant.RENSAREL_HOST + "api/App/Push/GetMyPlaceByCoord")
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissDialog();
                        ToastUtil.showToastMessageString(getActivity(), getString(R.string.http_failure), Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onResponse(String response) {
                        dismissDialog();
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                MyGeoInfo myGeoInfo=GsonHelper.getGson().fromJson(items,MyGeoInfo.class);
                                // With no address in the reply, both ids are set to "", so the
                                // confirm button will then report that a city must be chosen.
                                if(myGeoInfo.getAddress()!=null){
                                    cityId=myGeoInfo.getAddress().getElongCityId();
                                    districtId=myGeoInfo.getAddress().getDistrictId();
                                }else{
                                    cityId="";
                                    districtId="";
                                }
                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                ToastUtil.showToastMessageString(getActivity(), msg, Toast.LENGTH_SHORT);
                            }
                        });
                    }
                });

    }

}
