/*
 * Lets the user pick a city, with a hot-city section and the device's located city shown above the
 * full list. On open it starts a location fix and, at the same time, requests the city list from
 * an endpoint chosen by the "fromWhere" extra. The first list response also fills hotCityList from
 * a fixed set of names. A successful fix leads to a coordinate lookup whose answer is stored in
 * myGeoInfo. The list response and the lookup each post a message to mHandler, which builds and
 * shows the adapter only after both have arrived. A tapped city is returned with result code 109,
 * and the two "all" controls return a null city.
 */
package com.rensarel.smarttradetwo.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.hotel.MyGeoInfo;
import com.rensarel.smarttradetwo.bean.user.City;
import com.rensarel.smarttradetwo.location.CustomLocationListener;
import com.rensarel.smarttradetwo.sortlistview.CityListAdapter;
import com.rensarel.smarttradetwo.sortlistview.ClearEditText;
import com.rensarel.smarttradetwo.sortlistview.SideLetterBar;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.handler.HandlerWeakReference;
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

public class ActivityListHotCityInfo extends BaseActivity implements CustomLocationListener.GetLocationListener {

    public ListView listview_all_city;
    private CityListAdapter mAdapter;

    private TextView tv_overlay;
    private ClearEditText mClearEditText;

    private SideLetterBar side_letter_bar;
    /**
     * Comes from the boolean extra "visible" and decides whether rightButton is shown.
     */
    private boolean rightBtnVisible;
    private TextView tv_all;//全国
    /**
     * Replaced by every getData response, including the filtered responses triggered by typing.
     */
    private ArrayList<City> cityList = null;
    //是否第一次加载热门城市
    private boolean isFirst = true;
    /**
     * Matched exactly against getCityName; the resulting hot list follows cityList's order, not
     * the order of this array.
     */
    private String cities[] = {"北京", "上海", "广州", "深圳", "杭州", "南京", "天津", "武汉", "重庆"};
    public ArrayList<City> hotCityList = null;

    private BDLocation location = null;
    /**
     * Comes from the extra "isShowWholeCountry"; when true, tv_all is shown and returns a null
     * city.
     */
    private boolean isShowWholeCountry = false;
    private String cityId = "";
    /**
     * getDateSuccess and getCityIdSuccess are set by handler messages 0 and 1 and are never reset,
     * so once both are true every later list response rebuilds the adapter.
     */
    private boolean getDateSuccess = false;
    private boolean getCityIdSuccess = false;
    private MyGeoInfo myGeoInfo = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sort_list);
        ImmersionStatus.getInstance().
                setStateColor(this, R.color.blue_color_theme);
        rightBtnVisible = getIntent().getBooleanExtra("visible", false);
        isShowWholeCountry = getIntent().getBooleanExtra("isShowWholeCountry", false);
        initViews();

        // A placeholder adapter gives the side letter bar something to query before real data
        // arrives.
        mAdapter = new CityListAdapter(this, null, null);
        if (customLocationListener == null) {
            customLocationListener = new CustomLocationListener(ActivityListHotCityInfo.this, this);
        }
        // The location fix and the list request run concurrently; the loading dialog is dismissed
        // in the handler once both have finished, or on an error.
        customLocationListener.getMyLocation();
        ShowLoading(getResources().getString(R.string.loading));
        getData("");
    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText(R.string.select_city);
        tv_all = (TextView) findViewById(R.id.tv_all);
        tv_all.setOnClickListener(this);
        side_letter_bar = (SideLetterBar) findViewById(R.id.side_letter_bar);
        tv_overlay = (TextView) findViewById(R.id.tv_overlay);
        side_letter_bar.setOverlay(tv_overlay);
        listview_all_city = (ListView) findViewById(R.id.listview_all_city);
        side_letter_bar.setOnLetterChangedListener(new SideLetterBar.OnLetterChangedListener() {

            @Override
            public void onLetterChanged(String letter) {
                // Maps the touched letter to the first row of that section and scrolls the list
                // there.
                int position = mAdapter.getLetterPosition(letter);
                listview_all_city.setSelection(position);

            }
        });
        mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);

        mClearEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String queryStr = mClearEditText.getText().toString();
                // 输入chongq时按zhongqing查询
                if (queryStr.toLowerCase().contains("chongq")) {
                    queryStr = "zhongqing";
                }
                // Every edit sends a new request; when it returns, message 0 reaches the handler
                // again and the list is redrawn with the filtered cities.
                getData(queryStr);
            }
        });
        if (rightBtnVisible) {
            rightButton.setText(getString(R.string.buxian));
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setOnClickListener(this);
        } else {
            rightButton.setVisibility(View.INVISIBLE);
        }
        if (isShowWholeCountry) {
            tv_all.setVisibility(View.VISIBLE);
        }
    }

    public void getData(String keyword) {
        String fromWhere = getIntent().getStringExtra("fromWhere");
        String url = "";
        // Only the "ActivityRetailAndShoppingGuideMain" caller uses the retail city list; every
        // other caller, including one with no extra, gets the hotel city list.
        if (!TextUtils.isEmpty(fromWhere) && fromWhere.equals("ActivityRetailAndShoppingGuideMain")) {
            url = APIConstant.RENSAREL_HOST + "api/App/PosRetail/GetPosMallCityList";
        } else {
            url = APIConstant.RENSAREL_HOST + "api/App/Hotel/GetAllCityList";
        }
        OkHttpUtils
                .get()
                .url(url)
                .addParams("keyword", keyword)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e) {
                        dismissDialog();
                        ToastUtil.showToastResId(ActivityListHotCityInfo.this, R.string.http_failure, Toast.LENGTH_SHORT);
                        // A network error closes the picker without setting a result.
                        finish();
                    }

                    @Override
                    public void onResponse(String response) {
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                cityList = GsonHelper.getGson().fromJson(items, new TypeToken<List<City>>() {
                                }.getType());
                                // Only the first response builds the hot list. For example, if the
                                // first full list contains all nine names, hotCityList has 9
                                // entries, and later keyword responses leave it unchanged.
                                if (isFirst) {
                                    hotCityList = new ArrayList<City>();
                                    for (City city : cityList) {
                                        for (int i = 0; i < cities.length; i++) {
                                            if (city.getCityName().equals(cities[i])) {
                                                hotCityList.add(city);
                                            }
                                        }
                                    }
                                }
                                isFirst = false;
                                Message msg = Message.obtain();
                                msg.what = 0;
                                // The UI is not touched here; message 0 lets the handler combine
                                // this result with the located city.
                                mHandler.sendMessage(msg);
                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                // Unlike onError, a server-reported failure keeps the screen open.
                                dismissDialog();
                                ToastUtil.showToastMessageString(ActivityListHotCityInfo.this, msg, Toast.LENGTH_SHORT);
                            }
                        });
                    }
                });
    }

    public void back(City city) {
        Intent intent = new Intent();
        intent.putExtra("city", city);
        // Callers must check for result code 109 rather than RESULT_OK; a null city is sent by
        // both rightButton and tv_all.
        setResult(109, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rightButton:
                back(null);
                break;
            case R.id.tv_all:
                back(null);
                break;
            default:
                break;
        }
    }

    /**
     * Joins the two asynchronous results: message 0 marks the list as loaded and message 1 marks
     * the geocode as loaded. The adapter is built only when both flags are set.
     */
    private HandlerWeakReference mHandler = new HandlerWeakReference(getActivity(), new HandlerWeakReference.Callback() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    getDateSuccess = true;
                    break;
                case 1:
                    getCityIdSuccess = true;
                    break;
                default:
                    break;
            }
            if (getDateSuccess && getCityIdSuccess) {
                dismissDialog();
                // Each rebuild uses the current cityList, which may be filtered, together with the
                // hot list from the first load.
                mAdapter = new CityListAdapter(ActivityListHotCityInfo.this, cityList, hotCityList);
                listview_all_city.setAdapter(mAdapter);
                // myGeoInfo is set before message 1 is sent, so it is non-null here. If the lookup
                // gave no ElongCityId and a fix exists, the adapter derives the located city from
                // the BDLocation; otherwise it uses the looked-up id and city name.
                if (location != null && (TextUtils.isEmpty(myGeoInfo.getAddress().getElongCityId()))) {
                    mAdapter.updateLocateState(location);
                } else {
                    mAdapter.city.setCityId(myGeoInfo.getAddress().getElongCityId());
                    mAdapter.city.setCityName(myGeoInfo.getAddress().getCity());
                }
                mAdapter.notifyDataSetChanged();
                mAdapter.setOnCityClickListener(new CityListAdapter.OnCityClickListener() {

                    @Override
                    public void onCityClick(City city) {
                        back(city);
                    }
                });
            }
        }
    });

    /**
     * Sends the coordinates and, when "error" is 0, stores the "items" object as myGeoInfo and
     * posts message 1. On any other code only a toast is shown, and the handler keeps waiting for
     * message 1.
     */
    void GetMyPlaceByCoord(double lat, double lng) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Lat", lat);
            jsonObject.put("Lng", lng);
        } catch (JSONException e) {
            e.printStackTrace();
        }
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
                        ToastUtil.showToastResId(ActivityListHotCityInfo.this, R.string.http_failure, Toast.LENGTH_SHORT);
                        finish();
                    }

                    @Override
                    public void onResponse(String response) {
                        dismissDialog();
                        try {
                            // The response is parsed by hand here rather than through
                            // ResponseUtil, reading the "error", "items" and "msg" fields
                            // directly.
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getInt("error") == 0) {
                                myGeoInfo = GsonHelper.getGson().fromJson(jsonObject.getJSONObject("items").toString(), MyGeoInfo.class);
                                Message msg = Message.obtain();
                                msg.what = 1;
                                mHandler.sendMessage(msg);
                            } else {
                                ToastUtil.showToast_Short(jsonObject.getString("msg"), getActivity());
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    private CustomLocationListener customLocationListener;

    @Override
    public void onGetLocationSuccess(BDLocation location) {
        this.location = location;
        // With a null location no lookup is sent, so getCityIdSuccess stays false and the handler
        // does not build the list.
        if (location != null) {
            GetMyPlaceByCoord(location.getLatitude(), location.getLongitude());
        }
        // Location updates stop after the first callback.
        customLocationListener.destroyLocation();

    }

    @Override
    public void onGetLocationFail(String msg) {
        dismissDialog();
        showExitDialog("加载失败，请重试！");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops location again here in case no fix ever arrived before the screen closed.
        customLocationListener.destroyLocation();
    }
}
