/*
 * Lets the user pick a point and a search radius on a Baidu map, then returns both to the calling
 * screen. A point can come from the device location through CustomLocationListener, from a tap on
 * the map (reverse geocoded), or from a nearby POI found by typing in the address box. Every path
 * writes the shared fields currentLatitude, currentLongitude, address and range, then calls
 * initMarker, which redraws a single marker and a radius circle from them. The right title button
 * validates those fields and puts them into the result intent. onCreate must set up the SDK, the
 * map and both searchers before initViews, because initViews may start locating or drawing
 * straight away.
 */
package com.rensarel.smarttradetwo.activity.epsign;

import android.Manifest;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.adapter.epsign.AddressResultAdapter;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.location.CustomLocationListener;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.StringHelper;
import com.rensarel.smarttradetwo.utils.SystemUtil;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.widgets.ClearEditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 百度地图
 * */
public class ActivityRangeMap extends BaseActivity implements OnGetGeoCoderResultListener, CustomLocationListener.GetLocationListener{
    private String[] permissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_PHONE_STATE};
    private Button mBtLocation;
    private LinearLayout ll_range_hunt;
    private Button btn_range;
    private ListView mLvContainer;
    /**
     * Both popups are created on first use and then reused: one lists fixed radius choices, the
     * other lists POI search results.
     */
    private PopupWindow rangePopupWindow,addressPopupWindow;

    private ClearEditText edt_address;
    private EditText edt_space;
    private MapView mMapView = null;
    private BaiduMap mBaiduMap;
    /**
     * Created on the first non-empty result list; later results go through refreshDatas instead of
     * a new adapter.
     */
    private AddressResultAdapter mResultAdpter = null;
    private Marker marker;
    private PoiSearch mPoiSearch;
    /**
     * Trimmed text of the address box, used as the POI search keyword; when empty, results are not
     * shown.
     */
    private String keywords;
    /**
     * Radius in metres, kept as text and parsed with Integer.valueOf or parseInt wherever it is
     * drawn, searched or returned.
     */
    private String range = "100";//搜寻范围
    private GeoCoder mSearch = null;
    private CustomLocationListener locationListner = null;
    /**
     * Parallel to mRangeValueData: a row position in the range popup picks the number here, while
     * the string list supplies the row labels.
     */
    private int[] mRangeKeyData = null;
    private List<String> mRangeValueData = null;
    /**
     * Gate for the address watcher: false means the next text change was set by code (locating,
     * map tap, POI pick), so no search starts; the watcher then sets it true so later typing does
     * search.
     */
    private boolean isGetLocation =false;
    /**
     * When true, onClick keeps the current range instead of re-reading the distance box; any edit
     * of that box sets it false.
     */
    private boolean isChoose;
    /**
     * A latitude and longitude of 0 together are treated as no known position.
     */
    private double currentLatitude = 0.0;
    private double currentLongitude = 0.0;
    /**
     * 1 shows the passed-in address and point, 2 starts by locating the device; other values start
     * neither.
     */
    private int map_type = 0;
    private String address;
    String cityName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // SDKInitializer must run before setContentView, because the layout inflates the MapView.
        super.onCreate(savedInstanceState);
        //在使用SDK各组件之前初始化context信息，传入ApplicationContext
        //注意该方法要再setContentView方法之前实现
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.activity_team_map);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        // 获取地图控件引用
        mMapView = (MapView) findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        // Initial zoom; initMarker later changes it according to the radius.
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(18));
        // 初始化搜索模块，注册事件监听
        mSearch = GeoCoder.newInstance();
        // Geocoder results come back to this activity's onGetGeoCodeResult and
        // onGetReverseGeoCodeResult.
        mSearch.setOnGetGeoCodeResultListener(this);

        // The listener reports to onGetLocationSuccess or onGetLocationFail on this activity.
        if (locationListner==null){
            locationListner = new CustomLocationListener(this, this);
        }

        mPoiSearch = PoiSearch.newInstance();
        // Nearby search results arrive asynchronously in poiListener.
        mPoiSearch.setOnGetPoiSearchResultListener(poiListener);
        // initData must run first: initViews reads map_type, address, range and the coordinates it
        // loads.
        initData();
        initViews();

    }

    @Override
    protected void onResume() {
// 在Activity执行onResume时，必须调用mMapView. onResume ()
        mMapView.onResume();
        super.onResume();
    }

    private void initData() {
        mRangeKeyData = getResources().getIntArray(R.array.range_key);
        mRangeValueData = Arrays.asList(getResources().getStringArray(R.array.range_value));
        // Missing extras default to 0, which the rest of the code reads as no known position.
        currentLatitude = getIntent().getDoubleExtra("lat", 0);
        currentLongitude = getIntent().getDoubleExtra("lng", 0);
        address = getIntent().getStringExtra("address");
        range = getIntent().getStringExtra("range");
        // A missing or empty range extra falls back to 100 metres.
        if (TextUtils.isEmpty(range)){
            range ="100";
        }
        map_type = getIntent().getIntExtra("map_type", 0);
    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText(getResources().getString(R.string.range_map));
        rightButton.setText(getResources().getString(R.string.str_ok));
        edt_address = (ClearEditText) findViewById(R.id.edt_address);
        edt_space = (EditText) findViewById(R.id.edt_space);

        mBtLocation = (Button) findViewById(R.id.btn_my_location);
        ll_range_hunt = (LinearLayout) findViewById(R.id.ll_range_hunt);
        mBtLocation.setSelected(false);


        // Both buttons route to this activity's onClick.
        mBtLocation.setOnClickListener(this);
        btn_range = (Button) findViewById(R.id.btn_range);
        btn_range.setOnClickListener(this);

        edt_space.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Typing a distance drops any kept range choice, so onClick will read the box
                // again.
                isChoose = false;
                range = edt_space.getText().toString();
                // A value longer than six characters, such as 1000000, is replaced by "100"; that
                // setText re-enters this watcher, which then continues with range "100".
                if(range.length() >6) {
                    edt_space.setText("100");
                    ToastUtil.showToast_Short("输入的范围过大，请重新输入！", ActivityRangeMap.this);
                }
                // The circle is redrawn only once both a position and an address are known, so
                // early text changes just update range.
                if (currentLatitude != 0 && currentLongitude != 0 && StringHelper.isNotEmpty(address) && StringHelper.isNotEmpty(range)) {
                    initMarker(currentLatitude, currentLongitude);
                }
            }
        });
        edt_address.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // On every edit the trimmed text becomes the search keyword, even when no search
                // follows.
                keywords = s.toString().trim();
                // Clearing the box closes an open result list. An empty box while no list is
                // showing goes to the else branch, starts no search and only sets the gate.
                if (StringHelper.isEmpty(s.toString()) && addressPopupWindow != null && addressPopupWindow.isShowing()) {
                    addressPopupWindow.dismiss();
                } else {
                    // After a map tap, POI pick or locate, isGetLocation is false, so the setText
                    // those paths make is skipped here; the gate flips to true and the next
                    // keystroke searches.
                    if (isGetLocation) {
                        if (StringHelper.isNotEmpty(s.toString())){
                            if (StringHelper.isNotEmpty(range)){
                                searchAddress();
                            }else{
                                ToastUtil.showToast_Short("请输入范围", ActivityRangeMap.this);
                            }
                        }

                    }
                    isGetLocation = true;
                }
            }
        });

        // 对地图状态改变相关事件响应类，即监控手指在地图上的动作
        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            // Map centre at the start of a gesture, compared with the centre at its end.
            LatLng startLng;
            LatLng finishLng;

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
                startLng = mapStatus.target;
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                finishLng = mapStatus.target;
                // Both centres are turned into screen pixels so that moves smaller than a pixel
                // are ignored. For example, start (100,200) and finish (101,200) give x = 1, which
                // is not above 1, so the button stays as it was.
                if (startLng != null && finishLng != null) {
                    if (startLng.latitude != finishLng.latitude || startLng.longitude != finishLng.longitude) {
                        Projection ject=mBaiduMap.getProjection();
                        Point startPoint= ject.toScreenLocation(startLng);
                        Point finishPoint= ject.toScreenLocation(finishLng);
                        double x = Math.abs(finishPoint.x - startPoint.x);
                        double y = Math.abs(finishPoint.y - startPoint.y);
                        //判断地图是否移动，微小的数据忽略
                        if (x > 1 || y > 1) {
                            Log.i("onMapStatusChangeFinish", "地图已经移动");
                            // After a real move the locate button becomes usable again so the user
                            // can jump back to the device position.
                            mBtLocation.setEnabled(true);
                            mBtLocation.setBackgroundResource(R.mipmap.ic_my_location);
                        }
                    }
                }
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }
        });

        // 对地图事件的消息响应
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {

            //单击地图
            @Override
            public void onMapClick(LatLng latLng) {
                // Clearing the gate keeps the address text set by the reverse geocode result from
                // starting a POI search.
                isGetLocation = false;
                // The locate button stays disabled until onGetReverseGeoCodeResult enables it
                // again.
                mBtLocation.setEnabled(false);
                ShowLoading(getString(R.string.locating));
                mBaiduMap.hideInfoWindow();
                //针对点击位置的经纬度进行反地理编码
                mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
            }

            //单击地图中的POI
            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                // A tap on a map POI starts no reverse geocode here.
                return false;
            }

        });

        //对事件Marker标覆盖物的消息响应
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            //单击标注
            @Override
            public boolean onMarkerClick(Marker marker) {
                // 使用view返回infowindow
                View view = LayoutInflater.from(ActivityRangeMap.this).inflate(R.layout.activity_strac, null);
                // The bubble shows the current address field, not data stored on the marker.
                TextView tv_adress = (TextView) view.findViewById(R.id.tv_map_title);
                tv_adress.setText(address);
                // 构造 infowindow
                InfoWindow mInfoWindow = new InfoWindow(view, marker.getPosition(), -90);
                // 显示 infowindow
                mBaiduMap.showInfoWindow(mInfoWindow);
                // Returning true consumes the tap so only this custom bubble shows.
                return true;//false同时会显示地图自带气泡；ture时，需要自己写气泡，则气泡不显示，且不能返回false
            }
        });

        //触发定位
        if (map_type == 2) {
            ll_range_hunt.setVisibility(View.VISIBLE);
            mBtLocation.setVisibility(View.VISIBLE);
            // range is read from the distance box before the extra is written into it at the end
            // of this method; the location result then draws with whatever range holds at that
            // time.
            range = edt_space.getText().toString().trim();
            ShowLoading(getString(R.string.locating));
            // The result arrives in onGetLocationSuccess, which fills the address and draws the
            // marker.
            locationListner.getMyLocation();
        } else if (map_type ==1){
            ll_range_hunt.setVisibility(View.VISIBLE);
            mBtLocation.setVisibility(View.VISIBLE);
            mBtLocation.setEnabled(true);
            mBtLocation.setBackgroundResource(R.mipmap.ic_my_location);
            // This setText fires the address watcher while isGetLocation is still false, so no POI
            // search starts.
            edt_address.setText(address);
            edt_space.setText(range);
            // With no coordinates passed in, the device is located instead of drawing at 0,0.
            if (currentLatitude ==0 && currentLongitude==0) {
                ShowLoading(getString(R.string.lagnull));
                locationListner.getMyLocation();
            }else{
                initMarker(currentLatitude, currentLongitude);
            }
        }

        /*如果接受到距离不为零。则设置地图范围*/
        String rangeExtra = getIntent().getStringExtra("range");
        int m = TextUtils.isEmpty(rangeExtra) ? 0 : Integer.valueOf(rangeExtra);
        if (m == 0) {
            edt_space.setText("100");
        } else {
            edt_space.setText(rangeExtra);
        }


    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The address and, unless a range is kept, the distance are read from the boxes first, so
        // the confirm button returns exactly what is on screen.
        address = edt_address.getText().toString();
        if (!isChoose) {
            range = edt_space.getText().toString();
        }
        switch (v.getId()) {
            // 完成，返回结果
            case R.id.rightButton:
                // Checks run in order: address present, range present, range at least 100. For
                // example, "80" shows the minimum-100 message and the screen stays open.
                if (StringHelper.isNotEmpty(address)) {
                    if (StringHelper.isNotEmpty(range)) {
                        if (Integer.valueOf(range) >= 100) {

                            Intent intent = new Intent();
                            // The caller reads these keys: latitudem, longitudem, add and space.
                            intent.putExtra("latitudem", currentLatitude);
                            intent.putExtra("longitudem", currentLongitude);
                            intent.putExtra("add", address);
                            intent.putExtra("space", range);
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            ToastUtil.showToast_Short("范围最小为100米", this);
                        }

                    } else {
                        ToastUtil.showToast_Short("范围不能为空", this);
                    }
                } else {
                    ToastUtil.showToast_Short("地址不能为空", this);
                }
                break;

            case R.id.btn_my_location:
                // Clearing the gate keeps the address text from the location result from starting
                // a search.
                isGetLocation = false;
                mBtLocation.setEnabled(false);
                // 移动到定位的位置
                ShowLoading(getString(R.string.locating));
                locationListner.getMyLocation();
                break;

            case R.id.btn_range:
                // Toggles the button's selected look; dismissing the popup clears it again.
                if (btn_range.isSelected()) {
                    btn_range.setSelected(false);
                } else {
                    btn_range.setSelected(true);

                }
                // Opens the range list, or closes it if it is already showing.
                initRangePopupWindow();
                break;
        }
    }
    /**
     * 搜索地址
     * */
    private void searchAddress() {
        // 发起poi检索请求，获取当前位置POI热点
        mPoiSearch.searchNearby(new PoiNearbySearchOption()
                .location(new LatLng(currentLatitude, currentLongitude))
                .keyword(keywords)
                .radius(Integer.parseInt(range))
                .pageNum(0));
        Log.i("所有结果-关键字",keywords);
    }

    /**
     * Builds the range popup once at a third of the screen width and height; each call then
     * toggles it between shown and dismissed.
     */
    private void initRangePopupWindow() {
        View view = getLayoutInflater().inflate(R.layout.single_listview, null);
        ListView mLvContainer = (ListView) view.findViewById(R.id.lv_container);
        if (rangePopupWindow == null) {
            rangePopupWindow = new PopupWindow(view, SystemUtil.getPhoneWidth(this) / 3, SystemUtil.getPhoneHeight(this) / 3);
            // Focusable and outside-touchable, so a tap outside closes it and fires the dismiss
            // listener.
            rangePopupWindow.setFocusable(true);
            rangePopupWindow.setOutsideTouchable(true);
            rangePopupWindow.setBackgroundDrawable(new ColorDrawable(0));
            rangePopupWindow.setAnimationStyle(R.style.AnimationPreview);
            rangePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    btn_range.setSelected(false);
                }

            });
        }

        mLvContainer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The tapped row index selects the numeric radius; for example, row 0 takes
                // mRangeKeyData[0], while the label shown came from mRangeValueData[0].
                range = String.valueOf(mRangeKeyData[position]);
                edt_space.setText(range);
                // Redraws at once with the new radius; the distance box text set just above also
                // fires its watcher.
                initMarker(currentLatitude, currentLongitude);
                rangePopupWindow.dismiss();
            }
        });
        if (rangePopupWindow.isShowing()) {
            rangePopupWindow.dismiss();
        } else {
            // The x offset is screen width minus the popup content width minus 20, which places
            // the list toward the right edge, 2 pixels below the range bar.
            rangePopupWindow.showAsDropDown(ll_range_hunt, SystemUtil.getPhoneWidth(this) - rangePopupWindow.getContentView().getMeasuredWidth() - 20, 2);
            // The adapter is set after showing, on each opening.
            ArrayAdapter<String> mRangeAdapter = new ArrayAdapter<String>(this, R.layout.single_text_item, mRangeValueData);
            mLvContainer.setAdapter(mRangeAdapter);
        }
    }

    /**
     * 地址点击事件处理
     */
    public void mOnclickItem(PoiInfo poiInfo) {
        // Set false before setText so the new address text does not start another search.
        isGetLocation = false;
        // The shown address is the city followed by the POI name; if that is empty, a fixed error
        // text is used.
        address = StringHelper.isEmpty(poiInfo.city + poiInfo.name) ? "该条地址信息有误" : poiInfo.city + poiInfo.name;
        currentLatitude = poiInfo.location.latitude;
        currentLongitude = poiInfo.location.longitude;
        edt_address.setText(address);
        initMarker(currentLatitude, currentLongitude);
        addressPopupWindow.dismiss();
    }

    /**
     * 搜索结果数据
     *
     * @param infoList
     */
    private void showSearchResultPopupWindow(List<PoiInfo> infoList) {
        if (addressPopupWindow == null) {
            //初始化popupWindow
            View view = getLayoutInflater().inflate(R.layout.single_listview, null);
            mLvContainer = (ListView) view.findViewById(R.id.lv_container);
            addressPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, SystemUtil.getPhoneHeight(this) / 3);
            // Not outside-touchable: the list stays open until a row is picked, the box is
            // cleared, or another call toggles it.
            addressPopupWindow.setOutsideTouchable(false);
            addressPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        }

        if (addressPopupWindow.isShowing()) {
            addressPopupWindow.dismiss();
        } else {
            // A null or empty list shows nothing; poiListener passes null when the keyword is
            // empty.
            if (infoList == null || infoList.size() == 0) {
                return;
            }

            for (PoiInfo poi :infoList){
                Log.i("所有结果poi","city"+poi.city+"---name"+poi.name +"---address"+poi.address);
            }



            addressPopupWindow.showAsDropDown(ll_range_hunt);
            // The first result set creates the adapter and row callback; later sets only replace
            // its data.
            if (mResultAdpter == null) {
                mResultAdpter = new AddressResultAdapter(this, infoList);
                mResultAdpter.setmOnClickItem(new AddressResultAdapter.onClickItem() {

                    @Override
                    public void clickItem(PoiInfo poiInfo) {
                        mOnclickItem(poiInfo);
                    }
                });
                // The adapter gets the current box text as its keyword.
                mResultAdpter.setKeyWords(edt_address.getText().toString().trim());
                mLvContainer.setAdapter(mResultAdpter);
            } else {
                mResultAdpter.setKeyWords(edt_address.getText().toString().trim());
                mResultAdpter.refreshDatas(infoList);
            }
        }
    }



    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
        // A null or failed result only shows a message; otherwise the address and point are taken
        // from the result and redrawn.
        if (geoCodeResult == null || geoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
            ToastUtil.showToast_Short("未找到输入的位置", this);
        } else {
            address = geoCodeResult.getAddress();
            edt_address.setText(address);
            currentLatitude = geoCodeResult.getLocation().latitude;
            currentLongitude = geoCodeResult.getLocation().longitude;
            initMarker(currentLatitude, currentLongitude);
        }
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        // The button is enabled again whether the lookup succeeded or failed.
        mBtLocation.setEnabled(true);
        if (reverseGeoCodeResult == null || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
            dismissDialog();
            ToastUtil.showToast_Short("抱歉，未能找到结果", this);
        } else {

            mBtLocation.setEnabled(true);
            mBtLocation.setBackgroundResource(R.mipmap.ic_my_location);
            address = reverseGeoCodeResult.getAddress();
            // The address watcher sees this text while isGetLocation is false, so no search
            // starts.
            edt_address.setText(address);
            currentLatitude = reverseGeoCodeResult.getLocation().latitude;
            currentLongitude = reverseGeoCodeResult.getLocation().longitude;
            initMarker(currentLatitude, currentLongitude);
            // Closes the loading dialog opened by the map tap or by the locate call.
            dismissDialog();
        }
    }

    @Override
    public void onGetLocationSuccess(BDLocation location) {
        locationListner.destroyLocation();
        mBtLocation.setBackgroundResource(R.mipmap.ic_my_location_press);
        if (location != null) {
            cityName = location.getCity();
            Log.i("onGetLocationSuccess", location.getLatitude() + "___" + location.getLongitude()+"___"+location.getAddrStr());
            currentLatitude = location.getLatitude();
            currentLongitude = location.getLongitude();

            // There are three cases. With coordinates but no address text, a reverse geocode is
            // started and the dialog stays open until its result. With both, they are used
            // directly. With neither, locating is retried.
            if (currentLatitude !=0 && currentLongitude !=0 && StringHelper.isEmpty(location.getAddrStr())){
                mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(currentLatitude, currentLongitude)));
            }

            if (currentLatitude != 0 && currentLongitude != 0 && StringHelper.isNotEmpty(location.getAddrStr())) {
                address = location.getAddrStr();
                edt_address.setText(address);
                initMarker(currentLatitude, currentLongitude);
                dismissDialog();
            }
            if (currentLatitude == 0 && currentLongitude == 0  && StringHelper.isEmpty(location.getAddrStr())){
                locationListner.getMyLocation();
            }
        } else {
            // A null fix retries locating, and the loading dialog stays open.
            locationListner.getMyLocation();
        }
    }

    @Override
    public void onGetLocationFail(String msg) {
        // Resets the gate, closes the loading dialog and shows a failure message.
        isGetLocation = false;
        dismissDialog();
        ToastUtil.showToast_Short("定位失败",this);
    }

    /**
     * 标记marker点
     */
    private void initMarker(double lat, double lng) {
        mBaiduMap.clear();
        // add marker overlay
        LatLng cenpt = new LatLng(lat, lng);
        //定义地图状态
        mBaiduMap.setMapStatus(MapStatusUpdateFactory
                .newLatLng(cenpt));
        //定义Maker坐标点
        // 构建Marker图标
        final TextView tv_mark = new TextView(getApplicationContext());
        tv_mark.setBackgroundResource(R.mipmap.img_map_mred_marker);
        // The marker icon is rendered from a TextView that has the red marker image as its
        // background.
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(tv_mark);
        //构建MarkerOption，用于在地图上添加Marker
        OverlayOptions option = new MarkerOptions().position(cenpt).icon(bitmap);
        //在地图上添加Marker，并显示
        marker = (Marker) mBaiduMap.addOverlay(option);

        /**标记以该点为中心、半径为搜寻范围的圆*/
        CircleOptions circleOptions = new CircleOptions();
        circleOptions.center(cenpt);
        circleOptions.fillColor(getResources().getColor(R.color.lightblue));
        circleOptions.stroke(new Stroke(5, getResources().getColor(R.color.lightblue)));
        // Only an exactly empty range gets the 150 m fallback radius; other text is parsed.
        if ("".equals(range)) {
            circleOptions.radius(150);
        } else {
            circleOptions.radius(Integer.valueOf(range));
        }
        mBaiduMap.addOverlay(circleOptions);
        // An empty range counts as 500 for zoom purposes only. For example, "1000" falls in the
        // 500 to 2000 band and gives zoom 15, "300" gives 17, and 0 or less leaves the zoom
        // unchanged.
        int spaceNum = Integer.valueOf(StringHelper.isEmpty(range) ? "500" : range);
        if (spaceNum > 0 && spaceNum <= 300) {
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(17));
        } else if (spaceNum > 300 && spaceNum <= 500) {
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(16));
        } else if (spaceNum > 500 && spaceNum <= 2000) {
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(15));
        } else if (spaceNum > 2000 && spaceNum <= 3000) {
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(14));
        } else if (spaceNum > 3000 && spaceNum <= 6000) {
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(13));
        } else if (spaceNum > 6000 && spaceNum <= 9000) {
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(11));
        } else if (spaceNum > 9000) {
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(9));
        }
    }

    OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {
        // A null result or RESULT_NOT_FOUND only shows a message; any other result goes to
        // showSearchResultPopupWindow.
        public void onGetPoiResult(PoiResult result) {
            if (result == null
                    || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
                ToastUtil.showToastMessageString(ActivityRangeMap.this, "未找到结果",Toast.LENGTH_LONG);
                return;
            }
            List<CityInfo> cityInfos = null;
            // A missing city suggestion list is replaced by an empty one so the logging loop can
            // run.
            if (result.getSuggestCityList() == null) {
                cityInfos = new ArrayList<CityInfo>();
            } else {
                cityInfos = result.getSuggestCityList();
            }
           for (CityInfo cityInfo:cityInfos){
               Log.i("所有结果", cityInfo.city);
           }
            //获取POI检索结果
            List<PoiInfo> poiInfoList = result.getAllPoi();
            // If the box was cleared before the results arrived, null is passed, so nothing new is
            // shown and an open list is dismissed.
            if (TextUtils.isEmpty(keywords)) {
                showSearchResultPopupWindow(null);
            } else {
                showSearchResultPopupWindow(poiInfoList);
            }
        }

        public void onGetPoiDetailResult(PoiDetailResult result) {
            // Detail results are only logged.
            Log.i("所有结果", result.getAddress());
        }

        @Override
        public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

        }
    };


    @Override
    protected void onPause() {
        // Map lifecycle forwarding; see onResume.
        mMapView.onPause();
        super.onPause();
    }


    @Override
    protected void onDestroy() {
        // 释放地理位置检索
        mMapView.onDestroy();
        mSearch.destroy();
        super.onDestroy();
    }
}
