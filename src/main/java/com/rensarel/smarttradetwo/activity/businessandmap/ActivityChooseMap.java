/*
 * Lets the user pick a place on a map and hands back its coordinates and address text. On start it
 * asks for the device location. A fix that carries an address fills the text box and drops a
 * marker; a fix without one is reverse-geocoded first. Tapping the map reverse-geocodes the tapped
 * point, and typing runs a nearby POI search whose hits appear in a popup list. All paths share
 * currentLatitude, currentLongitude and address, and isGetLocation keeps text set by the code from
 * starting a search; the confirm button returns the current values and closes the screen.
 */
package com.rensarel.smarttradetwo.activity.businessandmap;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Projection;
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
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.location.CustomLocationListener;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.RxBus;
import com.rensarel.smarttradetwo.utils.StringHelper;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.widgets.ClearEditText;

import java.util.ArrayList;
import java.util.List;

/***
 * 选择地图界面
 *
 */
public class ActivityChooseMap extends BaseActivity implements
        OnGetGeoCoderResultListener, CustomLocationListener.GetLocationListener {


    /**
     * Its lifecycle is forwarded from onResume, onPause and onDestroy below.
     */
    MapView mapview;
    BaiduMap baiduMap;
    /**
     * Created in initViews with this activity as listener, so both geocode and reverse-geocode
     * results arrive in the callbacks below; released in onDestroy.
     */
    GeoCoder mSearch = null;// 地理编码类
    // 当前的POI搜索实例
    private PoiSearch mPoiSearch;
    /**
     * Anchor view under which the search-suggestion popup drops down.
     */
    private LinearLayout ll_range_hunt;
    /**
     * Created once and reports back through onGetLocationSuccess or onGetLocationFail.
     */
    CustomLocationListener locationListner;
    /**
     * Holds the marker added last; initMarker clears the map before adding a new one, so at most
     * one marker is shown.
     */
    Marker marker;
    // 搜索建议的popupWindow
    PopupWindow addressPopupWindow;
    // 搜索建议的ListView
    ListView mLvContainer;
    // listview的适配器
    AddressResultAdapter mResultAdpter;
    // 地址
    String address;
    // 组件变量
    ClearEditText edt_address;
    // 为true时，输入框文字变化才触发搜索；程序自行设置文字前置为false
    private boolean isGetLocation = false;
    // 当前选中位置的经纬度
    private double currentLatitude = 0;
    /**
     * A value of 0 means no position is known yet; these feed the centre of the nearby search and
     * the values returned on confirm.
     */
    private double currentLongitude = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK is initialised before setContentView because the layout inflates the MapView.
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.activity_choosemap);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText("选择地点");
        rightButton.setText("确定");
        mapview=(MapView)findViewById(R.id.mapview);
        baiduMap=mapview.getMap();
        // Street-level zoom; initMarker later recentres without changing it.
        baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(18f));
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);
        ll_range_hunt=(LinearLayout)findViewById(R.id.ll_range_hunt);
        edt_address=(ClearEditText)findViewById(R.id.edt_address);
        /** 文本框的搜索功能 */
        edt_address.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the box also hides any open suggestion list.
                if (StringHelper.isEmpty(s.toString()) && addressPopupWindow != null && addressPopupWindow.isShowing())
                    addressPopupWindow.dismiss();// 隐藏PopupWindow
                // Code paths set isGetLocation to false before calling setText, so the change they
                // cause skips the search here. The flag is then set back to true so the user's
                // next edit searches again.
                if (isGetLocation && StringHelper.isNotEmpty(s.toString()))
                {
                    searchAddress(s.toString());
                }
                isGetLocation=true;
            }
        });
        // 获取定位服务实例
        if (locationListner == null) {
            locationListner = new CustomLocationListener(this, this);
        }
        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            // Map centres captured when a gesture starts and when it ends.
            LatLng startLng;
            LatLng finishLng;
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
               startLng=mapStatus.target;
            }


            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                //点位转化为屏幕坐标
                finishLng=mapStatus.target;
                // Only a change of centre between start and finish reaches the projection step.
                if(startLng.latitude!=finishLng.latitude||startLng.longitude!=finishLng.longitude)
                {
                    //  获取位置
                    Projection ject = baiduMap.getProjection();
                    ject.toScreenLocation(startLng);
                    ject.toScreenLocation(finishLng);


                }

            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same three values are sent twice: as a bus event with code 1 and as extras
                // on result code 101. The address comes from the text box, so any hand edit made
                // after a pick is what gets returned.
                Bundle bundle = new Bundle();
                bundle.putDouble("Lat", currentLatitude);
                bundle.putDouble("Lon", currentLongitude);
                bundle.putString("address", edt_address.getText().toString());
                RxBus.getInstance().send(1, bundle);
                setResult(101,new Intent().putExtra("Lat",currentLatitude).putExtra("Lon",currentLongitude).putExtra("address",edt_address.getText().toString()));
                finish();
            }
        });
        /** 地图点击 */
        baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(final LatLng latLng) {
                // Cleared so that the setText in onGetReverseGeoCodeResult does not start a POI
                // search.
                isGetLocation = false;
                ShowLoading("正在定位");
                // Hides the bubble for the old marker before the new address arrives.
                baiduMap.hideInfoWindow();

                /* 经纬度反转地址 */
                mSearch.reverseGeoCode(new ReverseGeoCodeOption()
                        .location(latLng));
            }
            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                // Returning false leaves clicks on built-in map POIs unhandled here.
                return false;
            }

        });
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener()
        {
            @Override
            public boolean onMarkerClick(final Marker marker)
            {
                //从布局中获取
                final View view= LayoutInflater.from(ActivityChooseMap.this).inflate(R.layout.activity_strac,null);
                //获取组件，并赋值
                TextView tv_adress=(TextView)view.findViewById(R.id.tv_map_title);
                tv_adress.setText(address);
                // The y offset of -90 pixels places the bubble above the marker icon.
                InfoWindow mInfoWindow = new InfoWindow(view, marker.getPosition(), -90);
                baiduMap.showInfoWindow(mInfoWindow);
                // Returning true consumes the click.
                return true;
            }
        });
        // This dialog is closed by the success path with an address, by the reverse-geocode
        // callback, or by onGetLocationFail.
        ShowLoading("正在定位,请稍后");
        locationListner.getMyLocation();
    }

    @Override
    protected void onResume() {
        mapview.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        mapview.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mapview.onDestroy();
        // Releases the search objects; mPoiSearch exists only after a first text search.
        mSearch.destroy();
        if (mPoiSearch != null) {
            mPoiSearch.destroy();
        }
        super.onDestroy();
    }
    @Override
    public void onGetLocationSuccess(BDLocation location) {
        // Locating stops after the first callback; the retries below start it again.
        locationListner.destroyLocation();

        if (location != null) {
            Log.i("onGetLocationSuccess", location.getLatitude() + "___" + location.getLongitude() + "___" + location.getAddrStr());

            currentLatitude = location.getLatitude();
            currentLongitude = location.getLongitude();
            // Three cases: a fix such as (30.5, 114.3) with no address string is reverse-geocoded;
            // the same fix with an address is shown directly; (0, 0) with no address is retried.
            // If exactly one coordinate is 0, none of these branches runs.
            if (currentLatitude != 0 && currentLongitude != 0 && StringHelper.isEmpty(location.getAddrStr())) {
                mSearch.reverseGeoCode(new ReverseGeoCodeOption()
                        .location(new LatLng(currentLatitude, currentLongitude)));
            }

            if (currentLatitude != 0 && currentLongitude != 0 && StringHelper.isNotEmpty(location.getAddrStr())) {
                address = location.getAddrStr();
                // isGetLocation is not reset here, so this setText searches only if an earlier
                // text change already set the flag.
                edt_address.setText(address);

                initMarker(currentLatitude, currentLongitude);
                dismissDialog();
            }

            if (currentLatitude == 0 && currentLongitude == 0 && StringHelper.isEmpty(location.getAddrStr())) {
                // Zero coordinates with no address count as no fix, so another request is made.
                locationListner.getMyLocation();
            }

        } else {

            // A null location is also retried.
            locationListner.getMyLocation();
        }
    }


    @Override
    public void onGetLocationFail(String errorMessage) {
        // Later text changes, including ones made by the code, will search again once
        // afterTextChanged sets the flag back.
        isGetLocation = false;
        dismissDialog();
        ToastUtil.showToast_Short("定位失败",this);
    }

    /*
* 地理编码（address-location）
*
* */
    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        // On success it updates the same shared fields and the marker as the reverse path; on
        // failure it only shows a toast.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            //未找到结果
            ToastUtil.showToast_Short("未找到输入的位置",this);

        } else {
            address = result.getAddress();
            edt_address.setText(address);
            currentLatitude = result.getLocation().latitude;
            currentLongitude = result.getLocation().longitude;
            initMarker(currentLatitude, currentLongitude);
        }
    }

    /*
    *逆地理编码（location-address）
    */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // Both outcomes close the dialog opened for locating or for a map tap.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            dismissDialog();
            ToastUtil.showToast_Short("抱歉，未能找到结果",this);

        } else
        {
            address = result.getAddress();
            edt_address.setText(address);
            // The coordinates are taken from the result rather than from the tapped point.
            currentLatitude = result.getLocation().latitude;
            currentLongitude = result.getLocation().longitude;
            initMarker(currentLatitude, currentLongitude);
            dismissDialog();
        }
    }
    /**
     * 显示搜索的地址
     * @param infoList 搜索到的POI列表
     */
    private void showSearchResultPopupWindow(final List<PoiInfo> infoList) {
        // The popup and its list click handler are built once, on the first result set, at one
        // third of the screen height.
        if (addressPopupWindow == null) {
            View v = getLayoutInflater().inflate(R.layout.single_listview, null);
            mLvContainer = (ListView) v.findViewById(R.id.lv_container);

            addressPopupWindow = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDisplayMetrics().heightPixels / 3);
            addressPopupWindow.setOutsideTouchable(false);

            // A transparent background drawable.
            addressPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
            mLvContainer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    PoiInfo poiInfo = (PoiInfo) parent.getItemAtPosition(position);
                    // Cleared so that the setText below does not search again for the picked name.
                    isGetLocation = false;
                    // City and name are joined, for example "A" and "B" give "AB". Java turns a
                    // null part into "null", so the placeholder is used only when both are empty
                    // strings.
                    address = StringHelper.isEmpty(poiInfo.city + poiInfo.name) ? "该条地址信息有误" : poiInfo.city + poiInfo.name;
                    currentLatitude = poiInfo.location.latitude;
                    currentLongitude = poiInfo.location.longitude;
                    edt_address.setText(address);
                    initMarker(currentLatitude, currentLongitude);
                    addressPopupWindow.dismiss();
                }
            });
        }
        //有结果时显示popuWindow，否则让他隐藏
        if (infoList != null && infoList.size() != 0) {
            for(PoiInfo info:infoList)
            {
                Log.i("所有结果poi","city"+info.city+"---name"+info.name+"---address"+info.address);
            }
            if (!addressPopupWindow.isShowing()) {
                addressPopupWindow.showAsDropDown(ll_range_hunt);
            }
            // The adapter is created on the first results and refreshed after that; both paths
            // pass the trimmed box text as keywords.
            if (mResultAdpter == null) {
                mResultAdpter = new AddressResultAdapter(this, infoList);
                mResultAdpter.setKeyWords(edt_address.getText().toString().trim());
                mLvContainer.setAdapter(mResultAdpter);
            } else {
                mResultAdpter.setKeyWords(edt_address.getText().toString().trim());
                mResultAdpter.refreshDatas(infoList);
            }
        } else if (addressPopupWindow.isShowing()) {
            addressPopupWindow.dismiss();
        }
    }

    /*
    * 初始化标注
    * @param  latitude 纬度
    * @param  longtitude 经度
    *
    * */
    private void initMarker(double latitude, double longtitude)
    {
        // Removes every overlay, including the previous marker and any info window.
        baiduMap.clear();
        LatLng cenpt = new LatLng(latitude,longtitude);
        //定义地图状态
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(cenpt));
        //定义Maker坐标点
        //构建Marker图标
        //在地图上添加Marker，并显示
        //获取图标
        TextView tv_mark = new TextView(getApplicationContext());
        // A TextView with the pin image as background is rendered into the marker bitmap.
        tv_mark.setBackgroundResource(R.mipmap.ic_location_in);
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(tv_mark);
        OverlayOptions option = new MarkerOptions()
                .position(cenpt)
                .icon(bitmap);
        marker = (Marker) baiduMap.addOverlay(option);
    }



    private void searchAddress(String keywords)
    {
        // 初始化POI搜索实例
        if (mPoiSearch != null) {
            mPoiSearch.destroy();
        }
        mPoiSearch = PoiSearch.newInstance();

        // The search is centred on the current coordinates; before any position is known this is
        // (0, 0).
        mPoiSearch.searchNearby((new PoiNearbySearchOption()).location(new LatLng(currentLatitude, currentLongitude)).keyword(keywords));

        Log.i("所有结果-关键字",keywords);
       OnGetPoiSearchResultListener poiListener= new OnGetPoiSearchResultListener() {
            // POI搜索
            @Override
            public void onGetPoiResult(PoiResult poiResult) {
                // Only a null result or RESULT_NOT_FOUND stops here; other outcomes go on to
                // getAllPoi.
                if (null == poiResult || poiResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
                    ToastUtil.showToast_Short("未找到结果",ActivityChooseMap.this);
                    return;
                }

                // A null suggested-city list is replaced with an empty one, and the cities are
                // only logged.
                List<CityInfo> cityInfos=  poiResult.getSuggestCityList()==null?new ArrayList<CityInfo>():poiResult.getSuggestCityList();
                for(CityInfo info:cityInfos)
                {
                    Log.i("所有结果",info.city);
                }
              List<PoiInfo> poiInfoList=  poiResult.getAllPoi();
                // A null POI list here closes the popup rather than failing.
                showSearchResultPopupWindow(poiInfoList);
            }

            /* POI详情结果，仅打印地址 */
            @Override
            public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
                // Detail results are only logged.
                Log.i("所有结果",poiDetailResult.getAddress());

            }

            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

            }
        };
        // Attaches the result handler to the instance created above.
        mPoiSearch.setOnGetPoiSearchResultListener(poiListener);

    }
}
