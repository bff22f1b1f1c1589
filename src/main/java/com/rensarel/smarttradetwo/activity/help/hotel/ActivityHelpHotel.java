/*
 * Lists hotels from a paged search endpoint, filtered by city, hotel name and a sort mode, with
 * pull-to-refresh and load-more. onCreate takes an optional city from the Intent, then asks for
 * the device location; on success or failure the listener stops locating and runs the first
 * refresh, so the distance sort works only after a fix was found. Every query goes through
 * searchCategoryHotelInfoList, which packs the current city, keyword, sort, location and page into
 * JSON and posts it; page 1 replaces the list and later pages append. Tapping the title opens a
 * city picker whose result resets the city and reloads, and the sort buttons and search field also
 * reload from page 1.
 */
package com.rensarel.smarttradetwo.activity.help.hotel;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.publish.ActivityPublishHotel;
import com.rensarel.smarttradetwo.activity.user.ActivityListHotCityInfo;
import com.rensarel.smarttradetwo.adapter.help.HelpHotelAdapter;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.member.LocationInfo;
import com.rensarel.smarttradetwo.bean.publish.CategoryHotelshowList;
import com.rensarel.smarttradetwo.bean.user.City;
import com.rensarel.smarttradetwo.location.CustomLocationListener;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.rensarel.smarttradetwo.widgets.CheckableTextView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

// 爆特帮-住-酒店
public class ActivityHelpHotel extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {

    private EditText edt_search;
    private SwipeToLoadLayout swipeToLoadLayout;
    private ListView listView;
    /**
     * Holds the loaded rows; page 1 responses replace its contents, later pages are appended.
     */
    private HelpHotelAdapter adapter;
    // 当前查询位置（传入的城市或用户切换的城市）
    private LocationInfo mCurLoc;
    // 当前页码
    private int pageIndex = 1;
    // 每页请求数
    private final int pageSize = 10;
    // 查询关键字
    private String key;
    // 排序：0默认；1星级；2价格升序；3距离；4价格降序
    private int sort;
    /**
     * Shows the up or down arrow for the price sort and is cleared when another sort is chosen.
     */
    private ImageView img_price_icon;
    private CheckableTextView ctv_star, ctv_price, ctv_distance;

    /**
     * Device latitude and longitude; null until a location fix succeeds, and only then sent as
     * "Point" and usable for the distance sort.
     */
    private LatLng point;
    private CustomLocationListener customLocationListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_hotel);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        initViews();

        // 判断是否已选城市
        String cityId = getIntent().getStringExtra("cityId");
        String cityName = getIntent().getStringExtra("cityName");
        // The whole-country title is the default and is overwritten when a city id was passed in.
        title.setText(getString(R.string.whole_country));
        if (!TextUtils.isEmpty(cityId)) {
            title.setText(cityName);
            // Only the city name and id are filled; the other location fields are sent as empty
            // strings.
            mCurLoc = new LocationInfo("", "", "", cityName, cityId, "");
        }

        // 初始化自定义定位监听管理器
        ShowLoading(R.string.loading);
        // The loading dialog shown above stays up until the first search callback calls
        // dismissDialog.
        customLocationListener = new CustomLocationListener(this, new CustomLocationListener.GetLocationListener() {
            @Override
            public void onGetLocationSuccess(BDLocation location) {
                point = new LatLng(location.getLatitude(), location.getLongitude());
                // Locating is stopped before the first refresh, which now carries the device
                // point.
                customLocationListener.destroyLocation();
                onRefresh();
            }

            @Override
            public void onGetLocationFail(String msg) {
                customLocationListener.destroyLocation();
                // Without a fix the list still loads, just with no "Point", and the distance
                // button later refuses to sort.
                onRefresh();
            }
        });
        customLocationListener.getMyLocation();
    }

    @Override
    protected void initViews() {
        super.initViews();
        edt_search = (EditText) findViewById(R.id.edt_search);
        ImageButton btn_search = (ImageButton) findViewById(R.id.btn_search);
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        listView = (ListView) findViewById(R.id.swipe_target);
        ctv_star = (CheckableTextView) findViewById(R.id.ctv_star);
        ctv_price = (CheckableTextView) findViewById(R.id.ctv_price);
        View btn_price = findViewById(R.id.btn_price);
        img_price_icon = (ImageView) findViewById(R.id.img_price_icon);
        ctv_distance = (CheckableTextView) findViewById(R.id.ctv_distance);

        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);

        title.setOnClickListener(this);

        rightButton.setBackgroundResource(R.mipmap.img_publish_hotel);
        rightButton.setOnClickListener(this);

        btn_search.setOnClickListener(this);
        edt_search.setHint(getString(R.string.publish_add_hotel_name_edit_hint));
        // Runs a search on every key event the field receives, not only Enter; returning false
        // leaves the key to the EditText so typing still works.
        edt_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                onSearch();
                return false;
            }
        });

        // 热门筛选
        ctv_star.setOnClickListener(this);
        btn_price.setOnClickListener(this);
        ctv_distance.setOnClickListener(this);

        adapter = new HelpHotelAdapter(this, R.layout.item_adapter_help_hotel);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the details screen with the hotel id of the tapped row.
                startActivity(new Intent(getActivity(), ActivityHelpHotelDetails.class).putExtra("id",
                        adapter.getItem(position).getHotelId()));
            }
        });
        swipeToLoadLayout.setmAutoLoading(listView);
    }

    @Override
    protected void loadList() {
        // onSearch and the city picker result both reload through here.
        super.loadList();
        swipeToLoadLayout.startRefresh();
    }

    @Override
    public void onRefresh() {
        // Resetting to page 1 makes the response replace the list rather than append.
        pageIndex = 1;
        searchCategoryHotelInfoList();
    }

    @Override
    public void onLoadMore() {
        // Advanced before the request; both failure paths step it back, so a retry asks for the
        // same page.
        pageIndex++;
        searchCategoryHotelInfoList();
    }

    // 查询接口
    private void searchCategoryHotelInfoList() {
        // 创建基本数据
        JSONObject jsonObject = new JSONObject();
        // mCurLoc is null for the whole country, in which case "Location" is sent as an empty
        // string instead of an object.
        try {
            jsonObject.put("Location", mCurLoc != null ? new JSONObject(GsonHelper.getGson().toJson(mCurLoc)) : "");
            // org.json drops a key whose value is null, so "HotelName" is left out until the first
            // search sets key; an empty search sends "".
            jsonObject.put("HotelName", key);
            jsonObject.put("Sort", sort);
            if (point != null) {
                // "Point" is included only once a location fix exists.
                jsonObject.put("Point", new JSONObject(GsonHelper.getGson().toJson(point)));
            }
            jsonObject.put("pageIndex", pageIndex);
            jsonObject.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The JSON is posted as a string body with the media type read from resources.
        OkHttpUtils.postString().url(APIConstant.SearchCategoryHotelInfoList)//
                .mediaType(MediaType.parse(getString(R.string.media_type)))//
                .content(jsonObject.toString())//
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // Callbacks that arrive after the activity started finishing are ignored so its
                // views are not touched.
                if (isFinishing())
                    return;
                dismissDialog();
                swipeToLoadLayout.stopRefresh();
                swipeToLoadLayout.stopLoadMore();
                // Rolls back a failed load-more, e.g. a failing page 3 leaves pageIndex at 2; page
                // 1 is never decremented.
                if (pageIndex > 1)
                    pageIndex--;
                setEmptyView(listView, "1", (ViewGroup) swipeToLoadLayout.getParent());
            }

            @Override
            public void onResponse(String response) {
                if (isFinishing())
                    return;
                dismissDialog();
                swipeToLoadLayout.stopRefresh();
                swipeToLoadLayout.stopLoadMore();
                ResponseUtil.dealResponse(response, new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total) {
                        List<CategoryHotelshowList> list = GsonHelper.getGson().fromJson(items,
                                new TypeToken<List<CategoryHotelshowList>>() {
                                }.getType());

                        // pageIndex still holds the requested page here, so page 1 replaces the
                        // rows and higher pages append.
                        if (pageIndex == 1)
                            adapter.setListAndRefresh(list);
                        else
                            adapter.addListAndRefresh(list);

                        setEmptyView(listView, "0", (ViewGroup) swipeToLoadLayout.getParent());

                        // 根据请求页码和请求数，设置能否加载更大
                        swipeToLoadLayout.closedLoadmore(pageIndex, pageSize, total);
                    }

                    @Override
                    public void onFailure(int error, String msg) {
                        // Same rollback as a network error when the server reports failure.
                        if (pageIndex > 1)
                            pageIndex--;
                        setEmptyView(listView, "1", (ViewGroup) swipeToLoadLayout.getParent());
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Request code 10 is the one onActivityResult checks for the picked city.
            case R.id.header_title:
                startActivityForResult(new Intent(this, ActivityListHotCityInfo.class).putExtra("isShowWholeCountry",
                        true), 10);
                break;
            case R.id.rightButton:
                startActivity(new Intent(this, ActivityPublishHotel.class));
                break;
            case R.id.btn_search:
                onSearch();
                break;
            case R.id.ctv_star:
                // A second tap on star clears back to the default sort 0; a first tap sets 1 and
                // clears the price and distance states, including the price arrow.
                if (ctv_star.isChecked()) {
                    ctv_star.setChecked(false);
                    sort = 0;
                } else {
                    ctv_star.setChecked(true);
                    ctv_price.setChecked(false);
                    img_price_icon.setImageBitmap(null);
                    ctv_distance.setChecked(false);
                    sort = 1;
                }
                ShowLoading(R.string.loading);
                onRefresh();
                break;
            case R.id.btn_price:
                // Price toggles between ascending 2 and descending 4, and any other sort starts at
                // ascending, e.g. 1 gives 2, then 4, then 2.
                if (sort == 2) {
                    sort = 4;
                    img_price_icon.setImageResource(R.mipmap.cb_down);
                } else {
                    sort = 2;
                    img_price_icon.setImageResource(R.mipmap.cb_up);
                }
                ctv_star.setChecked(false);
                ctv_price.setChecked(true);
                ctv_distance.setChecked(false);
                ShowLoading(R.string.loading);
                onRefresh();
                break;
            case R.id.ctv_distance:
                // Distance sorting is refused without a fix, since the request would carry no
                // "Point".
                if (point == null) {
                    ToastUtil.showToast(R.string.no_location_info);
                    break;
                }
                if (ctv_distance.isChecked()) {
                    ctv_distance.setChecked(false);
                    sort = 0;
                } else {
                    ctv_star.setChecked(false);
                    ctv_price.setChecked(false);
                    img_price_icon.setImageBitmap(null);
                    ctv_distance.setChecked(true);
                    sort = 3;
                }
                ShowLoading(R.string.loading);
                onRefresh();
                break;
        }
    }

    private void onSearch() {
        // The text is trimmed; an empty box searches with "" rather than no name.
        key = edt_search.getText().toString().trim();
        loadList();
    }

    // 切换城市后，重新刷新页面
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on result code 109 from the picker; a null city means whole country was
        // chosen, which clears mCurLoc.
        if (requestCode == 10 && resultCode == 109) {
            City city = (City) data.getSerializableExtra("city");
            if (city != null) {
                title.setText(city.getCityName());
                mCurLoc = new LocationInfo(city.getProvinceId(), "", "", city.getCityName(), city.getCityId(), "");
            } else {
                title.setText(getString(R.string.whole_country));
                mCurLoc = null;
            }
            // Reloads from page 1 with the new city.
            loadList();
        }
    }

}
