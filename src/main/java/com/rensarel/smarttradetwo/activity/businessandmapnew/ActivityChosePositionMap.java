/*
 * Lets the user pick a place on a Baidu map and hands its coordinates and address back to the
 * calling screen. On start it locates the device through CustomLocationListener and drops a single
 * marker there. Tapping the map reverse-geocodes the tapped point. Typing in the address field
 * runs a nearby POI search around the current coordinates and lists matches in a dropdown popup,
 * and picking one moves the marker. The fields currentLatitude, currentLongitude and address hold
 * the current pick; whichever callback arrives last overwrites them, and the confirm button
 * returns them.
 */
package com.rensarel.smarttradetwo.activity.businessandmapnew;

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

public class ActivityChosePositionMap extends BaseActivity implements OnGetGeoCoderResultListener, CustomLocationListener.GetLocationListener {
    private String[] permissions = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
    };
    private MapView mMapView = null;
    private AddressResultAdapter mResultAdpter = null;
    private Button btn_range;
    private LinearLayout llRange;
    private LinearLayout ll_range_hunt;
    private EditText edt_space;
    private ClearEditText edt_address;
    private Marker marker;
    private PopupWindow addressPopupWindow;
    private ListView mLvContainer;
    private GeoCoder mSearch = null;
    private CustomLocationListener locationListner = null;
    private Button mBtLocation;
    /**
     * Loaded from resources in initData; the int keys and string values come from two separate
     * resource arrays.
     */
    private int[] mRangeKeyData = null;
    private List<String> mRangeValueData = null;
    private BaiduMap mBaiduMap;
    /**
     * Gates searching in the address watcher. While false, the next edit, which is usually a
     * setText from a location or geocode callback, starts no search but sets the flag back to
     * true, so only later edits by the user search.
     */
    private boolean isGetLocation = false;
    /**
     * Zero in both coordinates is treated as "no fix yet" by the space watcher and by
     * onGetLocationSuccess.
     */
    private double currentLatitude = 0;
    private double currentLongitude = 0;
    /**
     * Filled by the location, geocode and item-pick callbacks, but onClick reloads it from the
     * address field on every click, so text typed by hand wins at confirm time.
     */
    private String address;
    String cityName;
    private PoiSearch mPoiSearch;
    private String keywords;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Baidu SDK must be initialized before setContentView, because the layout inflates the
        // MapView.
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.activity_team_map);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        mMapView = (MapView) findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        // Fixes the initial zoom before any location arrives; initMarker later only recenters and
        // keeps this zoom.
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(18));
        mSearch = GeoCoder.newInstance();
        // This activity receives both the forward and the reverse geocode results.
        mSearch.setOnGetGeoCodeResultListener(this);
        if (locationListner == null) {
            locationListner = new CustomLocationListener(getActivity(), this);
        }
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(poiListener);
        // initData starts the location request before initViews binds the views.
        // onGetLocationSuccess writes to edt_address and mBtLocation, so it relies on the fix
        // arriving only after initViews has run.
        initData();
        initViews();
    }

    @Override
    protected void onResume() {
        // Forwards the lifecycle to the MapView, which the map SDK requires for rendering and
        // releasing resources.
        mMapView.onResume();
        super.onResume();
    }

    private void initData() {
        mRangeKeyData = getResources().getIntArray(R.array.range_key);
        mRangeValueData = Arrays.asList(getResources().getStringArray(R.array.range_value));
        // The loading dialog is closed in the location and geocode callbacks, not here.
        ShowLoading(getString(R.string.locating));
        locationListner.getMyLocation();
    }

    @Override
    protected void initViews() {
        super.initViews();
        // title and rightButton are inherited from BaseActivity; rightButton is the confirm action
        // handled in onClick.
        title.setText(getResources().getString(R.string.range_map));
        rightButton.setText(getResources().getString(R.string.str_ok));
        edt_address = (ClearEditText) findViewById(R.id.edt_address);
        edt_space = (EditText) findViewById(R.id.edt_space);
        mBtLocation = (Button) findViewById(R.id.btn_my_location);
        ll_range_hunt=(LinearLayout)findViewById(R.id.ll_range_hunt);
        // Shows the search row that the result popup anchors to, and hides the range row.
        ll_range_hunt.setVisibility(View.VISIBLE);
        llRange=(LinearLayout)findViewById(R.id.llRange);
        llRange.setVisibility(View.GONE);
        mBtLocation.setSelected(false);
        mBtLocation.setOnClickListener(this);
        btn_range = (Button)findViewById(R.id.btn_range);
        btn_range.setOnClickListener(this);
        edt_space.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Redraws the marker at the current point after each edit of the space field, but
                // only once a fix and an address exist.
                if (currentLatitude != 0 && currentLongitude != 0 && StringHelper.isNotEmpty(address))
                    initMarker(currentLatitude, currentLongitude);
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
                // Stored for searchAddress and for onGetPoiResult, which checks whether the field
                // was cleared before the results came back.
                keywords = s.toString().trim();
                // Clearing the field closes an open popup. Any other edit goes to the else branch,
                // which searches only when the flag is set and the text is non-empty. Both
                // branches leave the flag unchanged or set it to true.
                if (StringHelper.isEmpty(s.toString()) && addressPopupWindow != null && addressPopupWindow.isShowing()) {
                    addressPopupWindow.dismiss();
                } else {
                    if (isGetLocation && StringHelper.isNotEmpty(s.toString()))
                        searchAddress();

                    // Re-arms searching, so the first edit after a reset is skipped and the ones
                    // after it search.
                    isGetLocation = true;
                }
            }

        });
        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            LatLng startLng, finishLng;

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
                // The map center when a pan or zoom begins, compared against the center when it
                // ends.
                startLng = mapStatus.target;
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                finishLng = mapStatus.target;
                // Exact coordinate inequality alone would count tiny drifts as moves, so the
                // change is also measured on screen. For example, a shift of 0.4 px by 0 px is
                // ignored, while 3 px by 0 px counts as a move.
                if (startLng != null && finishLng != null && (startLng.latitude != finishLng.latitude || startLng.longitude != finishLng.longitude)) {
                    // only treat it as a move if the center shifted by more than a pixel on screen
                    Projection ject = mBaiduMap.getProjection();
                    Point startPoint = ject.toScreenLocation(startLng);
                    Point finishPoint = ject.toScreenLocation(finishLng);
                    double x = Math.abs(finishPoint.x - startPoint.x);
                    double y = Math.abs(finishPoint.y - startPoint.y);
                    if (x > 1 || y > 1) {
                        Log.i("onMapStatusChangeFinish", "地图已经移动");
                        // Once the map has moved away from the fix, the my-location button is
                        // enabled again and shows its normal icon.
                        mBtLocation.setEnabled(true);
                        mBtLocation.setBackgroundResource(R.mipmap.ic_my_location);
                    }
                }
            }
        });

        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // Resetting the flag keeps the setText in onGetReverseGeoCodeResult from starting
                // a POI search.
                isGetLocation = false;
                mBtLocation.setEnabled(false);
                ShowLoading(getString(R.string.locating));
                mBaiduMap.hideInfoWindow();
                // The answer arrives in onGetReverseGeoCodeResult, which re-enables the button and
                // closes the dialog.
                mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                // Returning false leaves POI taps unhandled here.
                return false;
            }
        });
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_strac, null);
                TextView tv_adress = (TextView) view.findViewById(R.id.tv_map_title);
                // Shows the current address field value rather than anything stored on the tapped
                // marker.
                tv_adress.setText(address);
                // The -90 y offset places the window above the marker's anchor point.
                InfoWindow mInfoWindow = new InfoWindow(view, marker.getPosition(), -90);
                mBaiduMap.showInfoWindow(mInfoWindow);
                // Returning true consumes the tap, so the map's own marker handling does not run.
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Read before the switch, so every click, including the location button, refreshes address
        // from the field.
        address = edt_address.getText().toString();
        switch (v.getId()) {
            case R.id.rightButton:
                if (StringHelper.isNotEmpty(address)) {
                    Intent intent=new Intent();
                    // The caller reads these extra keys; renaming them breaks the hand-off.
                    intent.putExtra("latitudem", currentLatitude);
                    intent.putExtra("longitudem", currentLongitude);
                    intent.putExtra("address", address);
                    // The caller receives the position under result code 2. Nothing is returned if
                    // the address is empty.
                    setResult(2,intent);
                    getActivity().finish();
                }else
                    ToastUtil.showToast_Short("地址不能为空",getActivity());
                break;
            case R.id.btn_my_location:
                // Same reset as a map tap, so the address written by the new fix is not treated as
                // a search.
                isGetLocation = false;
                mBtLocation.setEnabled(false);
                ShowLoading(getString(R.string.locating));
                // A fresh request is needed because onGetLocationSuccess stops location updates
                // after each fix.
                locationListner.getMyLocation();
                break;
            default:
                break;
        }
    }
    OnGetPoiSearchResultListener poiListener=new OnGetPoiSearchResultListener() {
        @Override
        public void onGetPoiResult(PoiResult result) {
            // Only RESULT_NOT_FOUND is treated as failure. Other outcomes go on, and a null POI
            // list is handled as empty by showSearchResultPopupWindow.
            if (result != null && result.error != SearchResult.ERRORNO.RESULT_NOT_FOUND) {
                List<CityInfo> cityInfos;
                // Suggested cities are only logged and do not affect the popup.
                if (result.getSuggestCityList() == null) {
                    cityInfos = new ArrayList<>();
                } else {
                    cityInfos = result.getSuggestCityList();
                }
                for (CityInfo info : cityInfos) {
                    Log.i("所有结果", info.city);
                }
                List<PoiInfo> poiInfoList = result.getAllPoi();
                // If the field was cleared while the search was running, null is passed so that an
                // open popup closes instead of showing stale matches.
                if (TextUtils.isEmpty(keywords)) {
                    showSearchResultPopupWindow(null);
                } else {
                    showSearchResultPopupWindow(poiInfoList);
                }
            } else {
                ToastUtil.showToastMessageString(getActivity(), "未找到结果", Toast.LENGTH_LONG);
            }
        }

        @Override
        public void onGetPoiDetailResult(PoiDetailResult result) {
            // Detail results are only logged.
            Log.i("所有结果", result.getAddress());
        }

        @Override
        public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

        }
    };
    private void searchAddress() {
        // Searches within 1000 metres of the current coordinates, first page only. Results go to
        // poiListener.
        mPoiSearch.searchNearby(new PoiNearbySearchOption().location(new LatLng(currentLatitude, currentLongitude)).keyword(keywords).radius(1000).pageNum(0));
        Log.i("所有结果-关键字", keywords);
    }
    /**
     * Runs when the user taps a row in the result popup. It makes the tapped POI the current pick
     * and draws its marker.
     */
    public void mOnclickItem(PoiInfo poiInfo) {
        // Reset so that the setText below does not search again for the chosen address.
        isGetLocation = false;
        // Uses city plus name as the address, with a fixed placeholder if that concatenation is
        // empty.
        address = StringHelper.isEmpty(poiInfo.city + poiInfo.name) ? "该条地址信息有误" : poiInfo.city + poiInfo.name;
        currentLatitude = poiInfo.location.latitude;
        currentLongitude = poiInfo.location.longitude;
        edt_address.setText(address);
        initMarker(currentLatitude, currentLongitude);
        // The popup exists here, because the tapped row lives in it.
        addressPopupWindow.dismiss();
    }
    /**
     * Shows the popup with the given results, or refreshes it if it is already showing. An empty
     * or null list closes it if it is open, and otherwise leaves it hidden.
     */
    private void showSearchResultPopupWindow(List<PoiInfo> infoList) {
        // Created lazily on the first result: full width, a third of the screen height, with a
        // transparent background.
        if (addressPopupWindow == null) {
            View view = getLayoutInflater().inflate(R.layout.single_listview, null);
            mLvContainer = (ListView) view.findViewById(R.id.lv_container);
            addressPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, SystemUtil.getPhoneHeight(this) / 3);
            addressPopupWindow.setOutsideTouchable(false);
            addressPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        }
        if (addressPopupWindow.isShowing() && (infoList == null || infoList.size() == 0)) {
            addressPopupWindow.dismiss();
        } else {
            if (infoList == null || infoList.size() == 0) {
                return;
            } else {
                for (PoiInfo info : infoList) {
                    Log.i("所有结果poi", "city" + info.city + "---name" + info.name + "---address" + info.address);
                }
            }
            // Shown below the search row. The adapter is created with the first list and its tap
            // handler, and later results only refresh its data.
            addressPopupWindow.showAsDropDown(ll_range_hunt);
            if (mResultAdpter == null) {
                mResultAdpter = new AddressResultAdapter(this, infoList);
                mResultAdpter.setmOnClickItem(new AddressResultAdapter.onClickItem() {
                    @Override
                    public void clickItem(PoiInfo poiInfo) {
                        mOnclickItem(poiInfo);

                    }
                });
                // Passes the current field text to the adapter alongside the list.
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
        // A failure only shows a toast. On success the position and marker are updated the same
        // way as in the reverse case.
        if (geoCodeResult == null || geoCodeResult.error != SearchResult.ERRORNO.NO_ERROR)
            ToastUtil.showToast_Short("未找到输入的位置", getActivity());
        else {
            address = geoCodeResult.getAddress();
            edt_address.setText(address);
            currentLatitude = geoCodeResult.getLocation().latitude;
            currentLongitude = geoCodeResult.getLocation().longitude;
            initMarker(currentLatitude, currentLongitude);
        }
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        // Re-enabled on both paths, so a failed lookup after a map tap does not leave the button
        // disabled.
        mBtLocation.setEnabled(true);
        if (reverseGeoCodeResult == null || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
            // Both branches close the dialog opened by the map tap or the location request.
            dismissDialog();
            ToastUtil.showToast_Short("抱歉，未能找到结果", getActivity());
        } else {
            mBtLocation.setEnabled(true);
            mBtLocation.setBackgroundResource(R.mipmap.ic_my_location);
            address = reverseGeoCodeResult.getAddress();
            edt_address.setText(address);
            currentLatitude = reverseGeoCodeResult.getLocation().latitude;
            currentLongitude = reverseGeoCodeResult.getLocation().longitude;
            // The marker is redrawn and the map recentered on the geocoded point, which may differ
            // slightly from the tapped one.
            initMarker(currentLatitude, currentLongitude);
            dismissDialog();
        }
    }

    @Override
    public void onGetLocationSuccess(BDLocation location) {
        // Stops location updates after the first callback. Every retry below calls getMyLocation
        // again to restart them.
        locationListner.destroyLocation();
        // The pressed icon marks the map as showing the device's own position until the map-move
        // listener swaps it back.
        mBtLocation.setBackgroundResource(R.mipmap.ic_my_location_press);
        if (location != null) {
            cityName = location.getCity();
            Log.i("onGetLocationSuccess", location.getLatitude() + "___" + location.getLongitude() + "___" + location.getAddrStr());
            currentLatitude = location.getLatitude();
            currentLongitude = location.getLongitude();
            // There are three cases. Coordinates without an address text are reverse-geocoded, and
            // that callback closes the dialog. Coordinates with an address are used directly. Both
            // coordinates zero with no address triggers a retry. For example, 31.2 and 121.4 with
            // an empty address string go to the reverse geocode.
            if (currentLatitude != 0 && currentLongitude != 0 && StringHelper.isEmpty(location.getAddrStr())) {
                mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(currentLatitude, currentLongitude)));
            }
            if (currentLatitude != 0 && currentLongitude != 0 && StringHelper.isNotEmpty(location.getAddrStr())) {
                address = location.getAddrStr();
                edt_address.setText(address);
                initMarker(currentLatitude, currentLongitude);
                dismissDialog();
            }
            if (currentLatitude == 0 && currentLongitude == 0 && StringHelper.isEmpty(location.getAddrStr())) {
                locationListner.getMyLocation();
            }
        } else {
            // A null location also triggers a new request.
            locationListner.getMyLocation();
        }
    }

    @Override
    public void onGetLocationFail(String msg) {
        // Reset so that the next edit after a failure does not start a search.
        isGetLocation = false;
        dismissDialog();
        ToastUtil.showToast_Short("定位失败", getActivity());
    }

    private void initMarker(double lat, double lng) {
        // clear() removes every overlay and the info window, so at most one marker is ever shown.
        mBaiduMap.clear();
        LatLng cenpt = new LatLng(lat, lng);
        //定义地图状态
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(cenpt));
        TextView tv_mark = new TextView(getApplicationContext());
        tv_mark.setBackgroundResource(R.mipmap.img_map_mred_marker);
        // The marker icon is rendered from a TextView whose background is the red marker image.
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(tv_mark);
        //构建MarkerOption，用于在地图上添加Marker
        OverlayOptions option = new MarkerOptions()
                .position(cenpt)
                .icon(bitmap);
        //在地图上添加Marker，并显示
        marker = (Marker) mBaiduMap.addOverlay(option);
    }

    @Override
    protected void onPause() {
        // Pauses the MapView along with the activity, mirroring onResume.
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Releases the map view and the geocoder before the activity is torn down.
        mMapView.onDestroy();
        mSearch.destroy();
        super.onDestroy();
    }
}
