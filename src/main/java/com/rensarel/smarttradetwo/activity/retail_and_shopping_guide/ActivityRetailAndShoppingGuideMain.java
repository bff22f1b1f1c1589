/*
 * Shows a paged list of shopping-area merchants, filtered by keyword, city and brand, and opens a
 * chat with a merchant or a map of all of them. On create it asks for a location fix. A successful
 * fix goes to the place-by-coordinate service, which yields the local city id and then calls
 * loadList. A coordinate lookup with no usable coordinates instead shows a one-time dialog and
 * loads the list without them. loadList builds a fresh adapter and fetches page 1 through
 * GetPosMallList, while refresh and load-more keep the adapter and only change pageIndex. The
 * search, city and brand pickers return through onActivityResult, which updates the shared filter
 * fields before reloading, because every request reads them.
 */
package com.rensarel.smarttradetwo.activity.retail_and_shopping_guide;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.baidu.location.BDLocation;
import com.google.gson.reflect.TypeToken;
import com.rensarel.hx.db.Ease.HXHelper;
import com.rensarel.hx.ui.ChatActivity;
import com.rensarel.hx.ui.HuanxinLoginHelper;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.publish.ActivityPublishRetailList;
import com.rensarel.smarttradetwo.activity.user.ActivityListHotCityInfo;
import com.rensarel.smarttradetwo.adapter.retailandshopping.RetailAndShoppingGuideAdapter;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.base.BaseApplication;
import com.rensarel.smarttradetwo.bean.hotel.MyGeoInfo;
import com.rensarel.smarttradetwo.bean.retailandshopping.KeywordHis;
import com.rensarel.smarttradetwo.bean.retailandshopping.PosMall;
import com.rensarel.smarttradetwo.bean.retailandshopping.UserKeyword;
import com.rensarel.smarttradetwo.bean.user.City;
import com.rensarel.smarttradetwo.location.CustomLocationListener;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.DialogUtil;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.StringHelper;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.rensarel.smarttradetwo.widgets.RotateRefreshAnim;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.Serializable;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商圈与导购首页
 */

public class ActivityRetailAndShoppingGuideMain extends BaseActivity implements OnRefreshListener, OnLoadMoreListener, CustomLocationListener.GetLocationListener {
    private SwipeToLoadLayout swipeToLoadLayout;
    private ListView mListView;
    private RetailAndShoppingGuideAdapter mAdapter = null;
    /**
     * pageIndex is 1-based. loadList and onRefresh reset it to 1 and onLoadMore raises it before
     * fetching. The response handler reads it to choose between replacing and appending rows.
     * pageSize 20 is sent with every request and also passed to closedLoadmore.
     */
    private int pageIndex = 1, pageSize = 20;
    private RotateRefreshAnim mRotateRefreshAnim = null;
    private TextView header_title, tv_prompt, tv_keywords, tv_city, tv_brand, tv_my_location;
    private View backButton, rightTwoButton, rl_search, ll_city, ll_brand, rl_rightButton;
    private ImageView img_close, img_my_location;
    /**
     * Latest location fix, null until onGetLocationSuccess stores one. While it is null, requests
     * send the Double.MIN_VALUE marker, and the map button asks for a fix instead of opening the
     * map.
     */
    private BDLocation mBDLocation = null;
    /**
     * An empty keyword sends no PosName filter. After a successful load, an empty keyword also
     * hides the clear icon and restores the search hint.
     */
    private String keyWords = "";
    /**
     * cityId is the value sent as CityId. It comes either from the coordinate lookup (local city)
     * or from the city picker (selected city). The _localCity and _selectCity fields keep the two
     * sources apart so the map screen can receive both. cityName_selectCity is set to the
     * whole-country label in initViews.
     */
    private String cityId = "", cityId_localCity = "", cityId_selectCity = "", cityName_localCity = "", cityName_selectCity = "";
    private CustomLocationListener customLocationListener;     //百度地图定位
    /**
     * Set when the map button is tapped before any fix exists, so that the next successful fix
     * opens the map screen and clears the flag.
     */
    private boolean isClickrl_rightButton = false;
    private int posMallPurview = -1;
    /**
     * Brand ids returned by the brand picker. The field stays null until a result arrives, and in
     * that case an empty BrandId array is sent.
     */
    private ArrayList<String> list_mProductBrand_Id_Choosed = null;
    /**
     * Set by the my-location icon and not cleared anywhere in this class. From then on, successful
     * fixes skip the coordinate lookup, so they update the shown position and mBDLocation without
     * reloading the list.
     */
    private boolean isOnClickLocation = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retail_and_shopping_guide_main);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        customLocationListener = new CustomLocationListener(this, this);
        Log.e("lifei", "oncreate");
        // The locating dialog is closed by onGetLocationFail, or by the dismissDialog calls in
        // GetMyPlaceByCoord and its request callbacks.
        ShowLoading(R.string.locating);
        customLocationListener.getMyLocation();
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        header_title = (TextView) findViewById(R.id.header_title);
        header_title.setText(getString(R.string.retail_and_guide));
        cityName_selectCity = getString(R.string.whole_country);
        tv_prompt = (TextView) findViewById(R.id.tv_prompt);
        // The prompt shows tip text from the app configuration, and tapping it shows the same text
        // in a dialog.
        tv_prompt.setText(BaseApplication.getInstance().getmConfigSet().getPosRetailTips());
        tv_prompt.setOnClickListener(this);
        rl_search = findViewById(R.id.rl_search);
        rl_rightButton = findViewById(R.id.rl_rightButton);
        rightTwoButton = findViewById(R.id.rightTwoButton);
        backButton = findViewById(R.id.backButton);
        tv_keywords = (TextView) findViewById(R.id.tv_keywords);
        img_close = (ImageView) findViewById(R.id.img_close);
        tv_city = (TextView) findViewById(R.id.tv_city);
        tv_brand = (TextView) findViewById(R.id.tv_brand);
        ll_city = findViewById(R.id.ll_city);
        ll_brand = findViewById(R.id.ll_brand);
        tv_my_location = (TextView) findViewById(R.id.tv_my_location);
        img_my_location = (ImageView) findViewById(R.id.img_my_location);
        rl_rightButton.setOnClickListener(this);
        rightTwoButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        img_close.setOnClickListener(this);
        ll_city.setOnClickListener(this);
        ll_brand.setOnClickListener(this);
        rl_search.setOnClickListener(this);
        img_my_location.setOnClickListener(this);
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        mListView = (ListView) findViewById(R.id.swipe_target);
        // Tapping a row opens a chat with that merchant. If the merchant's chat user name equals
        // the signed-in user's, only a toast is shown.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PosMall mPosMall = mAdapter.getItem(position);
                if (BaseApplication.getInstance().getUser_2().getEasemobUserName().equals(mAdapter.getList().get(position).getEasemobUserName())) {
                    ToastUtil.showToastMessageString(ActivityRetailAndShoppingGuideMain.this, getString(R.string.do_not_chat_to_myself), Toast.LENGTH_SHORT);
                } else {
                    String name;
                    // The display name prefers the organisation name and falls back to the
                    // nickname when it is empty.
                    if (StringHelper.isNotEmpty(mPosMall.getOrgName())) {
                        name = mPosMall.getOrgName();
                    } else {
                        name = mPosMall.getNickName();
                    }
                    String username = mAdapter.getList().get(position).getEasemobUserName();

                    Intent intent = new Intent(ActivityRetailAndShoppingGuideMain.this, ChatActivity.class);
                    intent.putExtra("userId", username);
                    intent.putExtra("nickName", name);
                    intent.putExtra("user_face_image", mAdapter.getList().get(position).getPhotoUrl());
                    intent.putExtra("chatType", 1);
                    String phone;
                    // The phone number prefers the link phone and falls back to the mobile phone
                    // when the link phone is empty.
                    if (StringHelper.isEmpty(mPosMall.getLinkPhone())) {
                        phone = mPosMall.getMobilePhone();
                    } else {
                        phone = mPosMall.getLinkPhone();
                    }
                    intent.putExtra("phone", phone);
                    // The whole merchant is serialised to JSON with Gson so the chat screen
                    // receives every field in one extra.
                    intent.putExtra("mPosMall", GsonHelper.getGson().toJson(mPosMall));
                    intent.putExtra("isHideDeleFriend", true);
                    intent.putExtra("isSupportTel", true);
                    // The temporary chat entry is saved before the login check, so the nickname
                    // and photo are recorded whether or not a login is needed.
                    HXHelper.getInstance().saveTemporaryChat(username, mAdapter.getList().get(position).getNickName(), mAdapter.getList().get(position).getPhotoUrl());
                    // When the chat service is not logged in, the helper logs in first and the
                    // chat starts from its callback. The same intent is captured by the anonymous
                    // class.
                    if (HXHelper.getInstance().isLoggedIn()) {
                        startActivity(intent);
                    } else {
                        //未登录
                        ShowLoading(getString(R.string.Is_landing));
                        HuanxinLoginHelper mHuanxinLoginHelper = new HuanxinLoginHelper(ActivityRetailAndShoppingGuideMain.this);
                        mHuanxinLoginHelper.login(new HuanxinLoginHelper.closeDialog() {
                            @Override
                            public void closeMyDialog() {
                                startActivity(intent);
                            }
                        });
                    }
                }
            }
        });
        // The publish button is shown only to business users.
        if (BaseApplication.getInstance().getUser_2().isBizUser()) {
            rightTwoButton.setVisibility(View.VISIBLE);
        } else {
            rightTwoButton.setVisibility(View.GONE);
        }
        // The rotating animation is on the my-location icon. A tap starts it and the next
        // successful fix stops it.
        mRotateRefreshAnim = new RotateRefreshAnim(img_my_location, R.mipmap.img_refresh_location);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.backButton:
                finish();
                break;
            case R.id.tv_prompt://点击提示
                DialogUtil.getGeneralContentDialog(ActivityRetailAndShoppingGuideMain.this, 0.8f,
                        true, null, getString(R.string.ok), BaseApplication.getInstance().getmConfigSet().getPosRetailTips(), new DialogUtil.DialogCallBack() {
                            @Override
                            public void ok() {
                            }

                            @Override
                            public void cancel() {
                            }
                        });
                break;
            // With a fix and a non-empty list, this opens the map with the current rows and
            // filters. Without a fix, it requests one and sets isClickrl_rightButton so that
            // onGetLocationSuccess opens the map later.
            case R.id.rl_rightButton://有门店的才可以查看地图上的商家
                if (mBDLocation != null) {
                    if (mAdapter.getList().size() > 0) {
                        intent.setClass(this, ActivityAllRetailShoppingGuideMapMarker.class);
                        intent.putExtra("mBDLocation", mBDLocation);
                        intent.putExtra("list_PosMall", mAdapter.getList());
                        intent.putExtra("cityName_selectCity", cityName_selectCity);
                        intent.putExtra("cityId_localCity", cityId_localCity);
                        intent.putExtra("cityId_selectCity", cityId_selectCity);
                        intent.putExtra("keyWords", keyWords);
                        intent.putExtra("list_mProductBrand_Id_Choosed", list_mProductBrand_Id_Choosed);
                        intent.putExtra("fromWhere", "ActivityRetailAndShoppingGuideMain");
                        startActivity(intent);
                    } else {
                        ToastUtil.showToastResId(this, R.string.no_shop, Toast.LENGTH_SHORT);
                    }
                } else {
                    Log.e("lifei", "rightbutton");
                    ShowLoading(R.string.locating);
                    isClickrl_rightButton = true;
                    customLocationListener.getMyLocation();
                }
                break;
            case R.id.rightTwoButton:
                intent.setClass(this, ActivityPublishRetailList.class);
                startActivity(intent);
                break;
            case R.id.rl_search:
                intent.setClass(this, ActivityRetailShoppingGuideMainSearch.class);
                // Request code 74 is for keywords, 9 for cities and 75 for brands.
                // onActivityResult matches 74 and 75 under RESULT_OK, but it recognises the city
                // result by result code 109, not by request code.
                startActivityForResult(intent, 74);
                break;
            case R.id.img_close:
                // Only the keyword is cleared here. The search text and close icon are reset by
                // the success handler once the reload finds keyWords empty.
                keyWords = "";
                loadList();
                break;
            case R.id.ll_city:
                intent = new Intent(this, ActivityListHotCityInfo.class);
                intent.putExtra("isShowWholeCountry", true);
                intent.putExtra("fromWhere", "ActivityRetailAndShoppingGuideMain");
                startActivityForResult(intent, 9);
                break;
            case R.id.ll_brand:
                intent = new Intent(this, ActivityListRetailShoppingGuideBrand.class);
                intent.putExtra("list_mProductBrand_Id_Choosed", list_mProductBrand_Id_Choosed);
                startActivityForResult(intent, 75);
                break;
            case R.id.img_my_location:
                isOnClickLocation = true;
                // Because isOnClickLocation is now true, the resulting fix skips GetMyPlaceByCoord
                // and leaves the list and city unchanged.
                customLocationListener.getMyLocation();
                mRotateRefreshAnim.startAnim();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (resultCode == RESULT_OK) {
                switch (requestCode) {
                    case 74://返回关键字
                        // The keyword can arrive as a UserKeyword, a KeywordHis or a plain String.
                        // Any other type leaves keyWords as it was, while the close icon is still
                        // shown.
                        Serializable mKeyword = data.getSerializableExtra("Keyword");
                        img_close.setVisibility(View.VISIBLE);
                        if (mKeyword instanceof UserKeyword) {
                            keyWords = ((UserKeyword) mKeyword).getKeyword();
                        }
                        if (mKeyword instanceof KeywordHis) {
                            keyWords = ((KeywordHis) mKeyword).getKeyword();
                        }
                        if (mKeyword instanceof String) {
                            keyWords = (String) mKeyword;
                        }
                        tv_keywords.setText(keyWords);
                        tv_city.setText(R.string.whole_country);
                        cityName_selectCity = getString(R.string.whole_country);
                        loadList();
                        break;
                    case 75://返回品牌
                        // The brand label gets the count in full-width parentheses. For example,
                        // three chosen ids give the brand text followed by （3）.
                        list_mProductBrand_Id_Choosed = (ArrayList<String>) data.getSerializableExtra("list_mProductBrand_Id_Choosed");
                        tv_brand.setText(getString(R.string.brand) + "（" + list_mProductBrand_Id_Choosed.size() + "）");
                        tv_city.setText(R.string.whole_country);
                        cityName_selectCity = getString(R.string.whole_country);
                        loadList();
                        break;
                    default:
                        break;
                }
            } else if (resultCode == 109) {//返回城市
                City city = (City) data.getSerializableExtra("city");
                if (city == null) {
                    tv_city.setText(R.string.whole_country);
                    cityName_selectCity = getString(R.string.whole_country);
                    cityId_selectCity = "";
                    cityId_localCity = "";
                } else {
                    cityName_selectCity = city.getCityName();
                    tv_city.setText(cityName_selectCity);
                    cityId_selectCity = city.getCityId();
                    cityId = cityId_selectCity;
                }
                loadList();
            }
        }
    }

    @Override
    protected void loadList() {
        ShowLoading(getResources().getString(R.string.loading));
        mAdapter = new RetailAndShoppingGuideAdapter(this, null, mBDLocation, cityId_localCity);
        mListView.setAdapter(mAdapter);
        pageIndex = 1;
        GetPosMallList(mBDLocation);
    }


    @Override
    public void onLoadMore() {
        pageIndex++;
        GetPosMallList(mBDLocation);
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        GetPosMallList(mBDLocation);
    }

    /**
     * 获取商圈和导购列表
     */
    private void GetPosMallList(BDLocation mBDLocation) {
        // Builds the JSON body from the shared filter fields and posts it. For example, keyword
        // "shoe", a picked city and no brands give Lat, Lng, PosName "shoe", CityId, an empty
        // BrandId array, pageIndex 1 and pageSize 20.
        JSONObject jsonObject = new JSONObject();
        try {
            // Without a fix yet, the Double.MIN_VALUE marker for unusable coordinates is sent,
            // as for a location that has no coordinates.
            jsonObject.put("Lat", mBDLocation != null ? mBDLocation.getLatitude() : Double.MIN_VALUE);
            jsonObject.put("Lng", mBDLocation != null ? mBDLocation.getLongitude() : Double.MIN_VALUE);
            if (StringHelper.isNotEmpty(keyWords)) {
                jsonObject.put("PosName", keyWords);
            }
            // The city filter depends on the label text, not on cityId. While the label reads
            // whole-country, no CityId is sent even if cityId holds an earlier id.
            if (!tv_city.getText().toString().trim().equals(getString(R.string.whole_country))) {
                jsonObject.put("CityId", cityId);
            }
            // BrandId is always sent as an array. The Gson output is parsed into a JSONArray so it
            // nests in the body rather than being sent as a string.
            if (list_mProductBrand_Id_Choosed == null) {
                jsonObject.put("BrandId", new JSONArray(GsonHelper.getGson().toJson(new ArrayList<>())));
            } else {
                jsonObject.put("BrandId", new JSONArray(GsonHelper.getGson().toJson(list_mProductBrand_Id_Choosed)));
            }
            jsonObject.put("pageIndex", pageIndex);
            jsonObject.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("Demo", jsonObject.toString());
        // The body is posted as a string using the media type from resources.
        OkHttpUtils.postString().url(APIConstant.GetPosMallList)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString()).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // The isFinishing check keeps the callback from touching views or dialogs
                        // once the screen is closing.
                        if (!isFinishing()) {
                            dismissDialog();
                            swipeToLoadLayout.setRefreshing(false);
                            swipeToLoadLayout.setLoadingMore(false);
                            // A network error passes "1" to setEmptyView, while an empty result
                            // below passes "0".
                            setEmptyView(mListView, "1", (ViewGroup) swipeToLoadLayout.getParent());
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        if (!isFinishing()) {
                            Log.e("onResponse-->", response);
                            dismissDialog();
                            swipeToLoadLayout.setRefreshing(false);
                            swipeToLoadLayout.setLoadingMore(false);
                            ResponseUtil.dealResponse(response, new DealCallBacks() {
                                @Override
                                public void onSuccess(String items, int total) {
                                    Log.e("lifei", "response====onSuccess========" + items);
                                    // When there is no keyword, the search bar returns to its hint
                                    // and the clear icon hides. This completes the reset started
                                    // by the clear icon.
                                    if (StringHelper.isEmpty(keyWords)) {
                                        img_close.setVisibility(View.GONE);
                                        tv_keywords.setText(getString(R.string.retail_shopping_search_content));
                                    }
                                    ArrayList<PosMall> posMalls = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<PosMall>>() {
                                    }.getType());
                                    // total decides between showing rows and showing the empty
                                    // view. With total 0, the adapter's existing rows are left as
                                    // they are.
                                    if (total > 0) {
                                        if (mAdapter == null) {
                                            // No list was loaded yet (no first fix): the adapter is made here.
                                            mAdapter = new RetailAndShoppingGuideAdapter(ActivityRetailAndShoppingGuideMain.this, null, mBDLocation, cityId_localCity);
                                            mListView.setAdapter(mAdapter);
                                        }
                                        // Page 1 replaces the adapter's rows and later pages
                                        // append to them.
                                        if (pageIndex == 1) {
                                            mAdapter.setListAndRefresh(posMalls);
                                        } else {
                                            mAdapter.addListAndRefresh(posMalls);
                                        }
                                    } else {
                                        setEmptyView(mListView, "0", (ViewGroup) swipeToLoadLayout.getParent());
                                    }
                                    // The layout receives the page index, page size and total
                                    // after every successful response, including empty ones.
                                    swipeToLoadLayout.closedLoadmore(pageIndex, pageSize, total);
                                }

                                @Override
                                public void onFailure(int error, String msg) {
                                    Log.e("lifei", "response====onFailure========" + msg);
                                    ToastUtil.showToastMessageString(ActivityRetailAndShoppingGuideMain.this, msg, Toast.LENGTH_SHORT);
                                    // A failure reported by the server closes the whole screen
                                    // after the toast.
                                    finish();
                                }
                            });

                        }
                    }
                });
    }

    /**
     * A one-shot guard, so the location-failed dialog and the fallback load happen only the first
     * time unusable coordinates arrive.
     */
    boolean isfirstGetLocationFail = true;

    /**
     * 根据坐标点获取当前所在区域信息
     */
    void GetMyPlaceByCoord(double lat, double lng) {
        // Only lat is checked against the Double.MIN_VALUE marker. With the marker, the first call
        // shows a dialog, closes the loading dialog and loads the list without a city, and later
        // calls return with no request.
        JSONObject jsonObject = new JSONObject();
        try {
            if (lat != Double.MIN_VALUE) {
                Log.e("lifei", "lng=====" + lng + "lat======" + lat + (lat > 180) + (lng > 180));
                jsonObject.put("Lat", lat);
                jsonObject.put("Lng", lng);
            } else {
                if (isfirstGetLocationFail) {
                    DialogUtil.getOneButtonShowGeneralDialog(ActivityRetailAndShoppingGuideMain.this, 0.8f, "提示", "定位失败,可查看全国商户", new DialogUtil.DialogCallBack() {
                        @Override
                        public void ok() {
                        }

                        @Override
                        public void cancel() {
                        }
                    });
                    dismissDialog();
                    loadList();
                    isfirstGetLocationFail = false;
                }
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("lifei", "根据坐标点获取当前所在区域信息");
        ShowLoading(R.string.locating);
        // The endpoint is the host constant plus a fixed path. The body carries only Lat and Lng.
        OkHttpUtils.postString().url(APIConstant.RENSAREL_HOST + "api/App/Push/GetMyPlaceByCoord")
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString()).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // A network error here only shows a toast. No list load follows on this
                        // path.
                        dismissDialog();
                        ToastUtil.showToastMessageString(ActivityRetailAndShoppingGuideMain.this, getString(R.string.http_failure), Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onResponse(String response) {
                        dismissDialog();
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                MyGeoInfo myGeoInfo = GsonHelper.getGson().fromJson(items, MyGeoInfo.class);
                                // The local city id comes from the address in the response. cityId
                                // takes the same value, but loadList sends it as CityId only if
                                // tv_city is not showing the whole-country label.
                                cityId_localCity = myGeoInfo.getAddress().getElongCityId();
                                cityId = cityId_localCity;
                                loadList();
                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                ToastUtil.showToastMessageString(ActivityRetailAndShoppingGuideMain.this, msg, Toast.LENGTH_SHORT);
                            }
                        });
                    }
                });
    }

    @Override
    public void onGetLocationSuccess(BDLocation location) {
        if (location != null) {
            mBDLocation = location;
            cityName_localCity = location.getCity();
            mRotateRefreshAnim.stopAnim(R.mipmap.img_refresh_location);
            if (!isOnClickLocation) {
                GetMyPlaceByCoord(location.getLatitude(), location.getLongitude());
            }
            // If the city name ends with the city0 string, the label shows the current-location
            // text and the full address. Otherwise it shows just the city name.
            if (location.getCity().endsWith(getString(R.string.city0))) {
                tv_my_location.setText(getString(R.string.current_location) + ":" + location.getAddress().address);
            } else {
                tv_my_location.setText(location.getCity());
            }
            // This completes a map request made before a fix existed. Unlike the button path, it
            // passes cityName_localCity instead of cityName_selectCity and no fromWhere extra, and
            // it passes an empty list when no adapter exists yet.
            if (isClickrl_rightButton) {
                isClickrl_rightButton = false;
                Intent intent = new Intent(this, ActivityAllRetailShoppingGuideMapMarker.class);
                intent.putExtra("mBDLocation", mBDLocation);
                intent.putExtra("list_PosMall", mAdapter != null ? mAdapter.getList() : new ArrayList<PosMall>());
                intent.putExtra("cityName_localCity", cityName_localCity);
                intent.putExtra("cityId_localCity", cityId_localCity);
                intent.putExtra("cityId_selectCity", cityId_selectCity);
                intent.putExtra("keyWords", keyWords);
                intent.putExtra("list_mProductBrand_Id_Choosed", list_mProductBrand_Id_Choosed);
                startActivity(intent);
            }
            // Location updates stop after each successful fix. A later fix needs a new
            // getMyLocation call, as the map button and the my-location icon make.
            customLocationListener.destroyLocation();
        }
    }

    @Override
    public void onGetLocationFail(String msg) {
        dismissDialog();
        ToastUtil.showToastMessageString(this, getString(R.string.located_failed), Toast.LENGTH_SHORT);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (customLocationListener != null) {
            customLocationListener.destroyLocation();
        }
    }
}
