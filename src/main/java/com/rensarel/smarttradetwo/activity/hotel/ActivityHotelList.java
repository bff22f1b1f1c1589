/*
 * Shows a paged, sortable list of hotels for the city, dates and filters passed in the starting
 * intent, and from it opens a hotel's details, a map of the loaded hotels or the help-hotel page.
 * onCreate copies the extras into fields and into queryData before initViews, whose views loadList
 * and the request callbacks then use; GetHotelNumber runs alongside to fill the help-hotel
 * counter. Every list load goes through queryHotels, which posts the current pageIndex,
 * sort_indext and filters, then replaces or appends the adapter's rows depending on pageIndex.
 * Pull-to-refresh, load-more and the star, price and distance buttons only change pageIndex or
 * sort_indext and call it again.
 */
package com.rensarel.smarttradetwo.activity.hotel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.help.hotel.ActivityHelpHotel;
import com.rensarel.smarttradetwo.adapter.hotel.HotelListAdapter;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.hotel.HotelInfoList;
import com.rensarel.smarttradetwo.bean.hotel.HotelListRequest;
import com.rensarel.smarttradetwo.bean.hotel.ListHotelInfo;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.StringHelper;
import com.rensarel.smarttradetwo.utils.ToastUtil;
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
 * 酒店列表
 *
 */
public class ActivityHotelList extends BaseActivity {

    /**
     * Filters from the intent: starRate and districtId are sent only when non-empty, while
     * queryText is always sent.
     */
    private String starRate;
    private String themeIds;
    private String queryText;
    private String districtId;

    /**
     * The price range is always sent, and both values default to 0 when the intent lacks them.
     */
    private int lowRate;
    private int highRate;
    /**
     * Decides the title and whether the distance sort button stays visible; it comes from the
     * extras bundle, so a missing key reads as false.
     */
    private boolean which;//true是附近按钮，false是其他位置跳转
    private Button mBtStar;
    private Button mBtPrice;
    private Button mBtDistance;
    private ImageView mImagPriceIcon;
    private ListView mListView;
    private SwipeToLoadLayout swipeToLoadLayout;//下拉刷新控件
    private HotelListAdapter mAdapter = null;
    /**
     * pageIndex starts at 1; loadMore raises it before the request and the error paths lower it
     * again, and a value of 1 in the response handler means the rows are replaced rather than
     * appended.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    private int total = 0;
    private String arrivalDate;
    private String departureDate;
    private String cityId;
    private String cityName;
    /**
     * The sort code is sent as "Sort": 0 with no sort chosen, 1 for star, 2 and 4 for the two
     * price directions and 3 for distance, which is also the start value when searchByLocation is
     * set.
     */
    private int sort_indext = 0;
    private String latitude;
    private String longitude;
    private boolean searchByLocation;//是否是根据位置搜索
    private boolean searchByDistance = false;
    private boolean isPriceDesc = true;//初始为价格降序
    /**
     * Holds only the city and dates; it is handed to the map and help screens and is not used to
     * build the list request.
     */
    HotelListRequest queryData = new HotelListRequest();//要传的值
    private RelativeLayout pageTop;
    private TextView tv_num_of_help_hotel;//显示帮助酒店数量的文本
    private View btn_num_of_help_hotel;//整个统计的一个button

    /**
     * True while the star sort (code 1) is on, so the next tap on the star button turns it off
     * again.
     */
    private boolean btnStartSelected = false;

    private LinearLayout mLlPriceSortContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        starRate = getIntent().getStringExtra("starRate");
        themeIds = getIntent().getStringExtra("themeIds");
        queryText = getIntent().getStringExtra("queryText");
        districtId = getIntent().getStringExtra("districtId");

        lowRate = getIntent().getIntExtra("lowRate", 0);
        highRate = getIntent().getIntExtra("highRate", 0);
        setContentView(R.layout.hotel_list);
        Bundle b = getIntent().getExtras();
        //是否是“我附近的酒店”
        which = b.getBoolean("which");
        latitude = getIntent().getStringExtra("latitude");
        longitude = getIntent().getStringExtra("longitude");
        cityId = getIntent().getStringExtra("cityId");
        cityName = getIntent().getStringExtra("cityName");
        arrivalDate = getIntent().getStringExtra("ArrivalDate");
        departureDate = getIntent().getStringExtra("DepartureDate");
        searchByLocation = getIntent().getBooleanExtra("searchByLocation", false);
        // A location search starts out sorted by distance, before any button is pressed.
        if (searchByLocation) {
            sort_indext = 3;
        }
        queryData.CityId = cityId;
        queryData.cityName = cityName;//给酒店列表加入地图的城市查询
        queryData.ArrivalDate = arrivalDate;//给酒店列表加入入住日期，离店日期的查询
        queryData.DepartureDate = departureDate;
        initViews();

        loadList();
        GetHotelNumber();//获取帮助酒店的数量

    }

    @Override
    protected void initViews() {
        super.initViews();
        if (!which) {
            title.setText(R.string.hotel_info);
            findViewById(R.id.bt_distance_sort).setVisibility(View.GONE);//进入酒店时候，取消“按距离查询”
        } else {
            title.setText("我附近的酒店");
        }
        left_rightButton.setVisibility(View.GONE);
        left_rightButton.setText(R.string.str_zc);
        tv_num_of_help_hotel = (TextView) findViewById(R.id.tv_num_of_help_hotel);
        // The counter reads 0 until GetHotelNumber answers.
        tv_num_of_help_hotel.setText(getString(R.string.num_of_help_hotel, 0));
        rightButton.setBackgroundResource(R.mipmap.hotel_selector_map);
        rightButton.setWidth(40);//酒店列表地理位置的一个展示
        rightButton.setHeight(40);
        btn_num_of_help_hotel = findViewById(R.id.btn_num_of_help_hotel);
        mListView = (ListView) findViewById(R.id.swipe_target);

        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swopeLayout);
        // Refresh keeps the current adapter; the page-1 response then replaces its rows.
        swipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                reLoadList();
            }
        });

        swipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMore();
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The tapped hotel, its id and the stay dates are passed on to the detail screen.
                ListHotelInfo hotel = (ListHotelInfo) mAdapter.getItem(position);
                Intent intent = new Intent(ActivityHotelList.this,
                        ActivityHotelListDetail.class);
                intent.putExtra("hotel", hotel);
                intent.putExtra("hotelId", hotel.getHotelId());
                intent.putExtra("CheckInDate", arrivalDate);
                intent.putExtra("CheckOutDate", departureDate);
                startActivity(intent);
            }
        });

        mBtStar = (Button) findViewById(R.id.bt_star_sort);
        mBtPrice = (Button) findViewById(R.id.bt_price_sort);
        mBtDistance = (Button) findViewById(R.id.bt_distance_sort);
        mLlPriceSortContainer = (LinearLayout) findViewById(R.id.ll_price_sort);
        mImagPriceIcon = (ImageView) findViewById(R.id.img_price_icon);
        pageTop = (RelativeLayout) findViewById(R.id.page_top);
        btn_num_of_help_hotel.setOnClickListener(this);
        mBtStar.setOnClickListener(this);
        mLlPriceSortContainer.setOnClickListener(this);
        mBtDistance.setOnClickListener(this);

        // Both coordinates are parsed here, so the latitude and longitude extras must be present
        // and numeric; a zero in either one greys out and disables the distance button.
        if (Double.parseDouble(latitude) == 0 || Double.parseDouble(longitude) == 0) {
            mBtDistance.setTextColor(getResources().getColor(R.color.fontcolor));
            mBtDistance.setEnabled(false);
        } else {
            mBtDistance.setTextColor(getResources().getColor(R.color.white));
            mBtDistance.setEnabled(true);
        }
    }

    @Override
    protected void loadList() {
        swipeToLoadLayout.setRefreshing(true);
        // The first load starts from a new adapter with no rows, unlike reLoadList, which keeps
        // the current rows until page 1 arrives.
        mAdapter = new HotelListAdapter(this, null);
        mListView.setAdapter(mAdapter);
        pageIndex = 1;
        queryHotels();
    }

    /**
     * Used by pull-to-refresh and by every sort change, so a new sort always begins again at page
     * 1.
     */
    private void reLoadList() {
        swipeToLoadLayout.setRefreshing(true);
        pageIndex = 1;
        queryHotels();
    }

    private void loadMore() {
        swipeToLoadLayout.setLoadingMore(true);
        // The page is advanced before the request and rolled back on error, so a failed
        // load-more asks for that page again on the next try.
        pageIndex++;
        queryHotels();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.rightButton:
                // The map opens only when rows are loaded, and it receives the adapter's current
                // list plus queryData for its own city and date query.
                if (!(mAdapter.getList() == null || mAdapter.getList().size() == 0) && queryData != null) {
                    Intent mapIntent = new Intent(this, ActivityHotelsMap.class);
                    mapIntent.putExtra("uHotelLists", mAdapter.getList());
                    mapIntent.putExtra("queryData", queryData);//为了把头部数据的请求头放进地图中查询
                    startActivity(mapIntent);
                } else {
                    ToastUtil.showToast_Short("没有酒店数据", this);
                }
                break;

            case R.id.btn_num_of_help_hotel:
                intent.setClass(this, ActivityHelpHotel.class);
                intent.putExtra("cityId", queryData.CityId);
                intent.putExtra("cityName", queryData.cityName);
                startActivity(intent);
                break;
            case R.id.bt_star_sort:
                // Each sort button records whether the distance sort is active before begainSort
                // updates the colours and the sort code.
                searchByDistance = false;
                begainSort(0);
                break;
            case R.id.ll_price_sort:
                searchByDistance = false;
                begainSort(1);
                break;
            case R.id.bt_distance_sort:
                searchByDistance = true;
                begainSort(2);
                break;
            default:
                break;
        }
    }

    private void begainSort(int type) {
        switch (type) {
            case 0:
                // Star toggle: the first tap colours the star button, resets the others and sends
                // code 1; the next tap clears it and sends code 0.
                if (!btnStartSelected) {
                    btnStartSelected = true;
                    mBtStar.setTextColor(getResources().getColor(R.color.blue));
                    if (searchByLocation) {
                        mBtDistance.setTextColor(getResources().getColor(R.color.white));
                    }
                    mBtPrice.setTextColor(getResources().getColor(R.color.white));
                    mImagPriceIcon.setVisibility(View.GONE);
                    sort_indext = 1;
                } else {
                    btnStartSelected = false;
                    mBtStar.setTextColor(getResources().getColor(R.color.white));
                    sort_indext = 0;
                }
                reLoadList();
                break;
            case 1:
                mBtStar.setTextColor(getResources().getColor(R.color.white));
                btnStartSelected = false;
                mBtPrice.setTextColor(getResources().getColor(R.color.blue));
                if (searchByLocation) {
                    mBtDistance.setTextColor(getResources().getColor(R.color.white));
                }
                mImagPriceIcon.setVisibility(View.VISIBLE);
                // Price toggle: the first tap sends code 2, shows the up icon and clears
                // isPriceDesc; the second sends code 4, shows the down icon and sets it again, and
                // so on alternately.
                if (isPriceDesc) {
                    sort_indext = 2;
                    reLoadList();
                    isPriceDesc = false;
                    mImagPriceIcon.setBackgroundResource(R.mipmap.cb_up);
                } else {
                    sort_indext = 4;
                    reLoadList();
                    isPriceDesc = true;
                    mImagPriceIcon.setBackgroundResource(R.mipmap.cb_down);
                }
                break;
            case 2:
                mBtStar.setTextColor(getResources().getColor(R.color.white));
                btnStartSelected = false;
                mBtPrice.setTextColor(getResources().getColor(R.color.white));
                mBtDistance.setTextColor(getResources().getColor(R.color.blue));
                mImagPriceIcon.setVisibility(View.GONE);
                // The code is set to 3 before the coordinate check, so with a zero coordinate only
                // a toast appears, and a later refresh still sends 3.
                sort_indext = 3;
                if (Double.parseDouble(latitude) != 0 && Double.parseDouble(longitude) != 0) {
                    reLoadList();
                } else {
                    ToastUtil.showToast_Short("当前不可按距离查询", this);
                }
                break;
        }
    }

    void queryHotels() {

        // The body is built as {"Param": {...}}, with paging, dates, city, text, price range and
        // sort inside Param.
        JSONObject jo = new JSONObject();

        JSONObject jsonObject = new JSONObject();

        try {
            jo.put("PageIndex", pageIndex);
            jo.put("PageSize", pageSize);
            jo.put("ArrivalDate", arrivalDate);
            jo.put("DepartureDate", departureDate);
            jo.put("CityId", cityId);

            if (districtId != null && !districtId.equals("")) {
                jo.put("DistrictId", districtId);
            }

            if (starRate != null && !starRate.equals("")) {
                jo.put("StarRate", starRate);
            }

            jo.put("QueryText", queryText);
            jo.put("LowRate", lowRate);
            jo.put("HighRate", highRate);
            jo.put("Sort", sort_indext);

            // A location search adds a Position object holding the string coordinates and a fixed
            // radius of 2000, and uses QueryType 2; any other search sends QueryType 0.
            if (searchByLocation) {
                JSONObject jsonObject1 = new JSONObject();
                jsonObject1.put("Longitude", longitude);
                jsonObject1.put("Latitude", latitude);
                jsonObject1.put("Radius", 2000);
                jo.put("Position", jsonObject1);//位置接口
                jo.put("QueryType", 2);
            } else {
                jo.put("QueryType", 0);
            }

            jsonObject.put("Param", jo);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The loading dialog shown here is dismissed in both callbacks, but only while the
        // activity is not finishing.
        ShowLoading(R.string.please_waitting);
        OkHttpUtils.postString().url(APIConstant.GetHotelList)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // The rollback is skipped at page 1, so pageIndex never drops below 1, and
                        // UI calls are skipped once the activity is finishing.
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                        if (!isFinishing()) {
                            swipeToLoadLayout.stopLoadMore();
                            swipeToLoadLayout.stopRefresh();
                            dismissDialog();
                            ToastUtil.showToast_Short(e.toString(), ActivityHotelList.this);
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        if (!isFinishing()) {
                            swipeToLoadLayout.stopLoadMore();
                            swipeToLoadLayout.stopRefresh();
                            dismissDialog();
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // An error code of 0 with a nonzero total means rows came back;
                                // hotels whose detail is null are dropped, so a page can show
                                // fewer than the 10 requested.
                                if (jsonObject.getInt("error") == 0) {
                                    if (jsonObject.getInt("total") != 0) {
                                        rightButton.setVisibility(View.VISIBLE);

                                        HotelInfoList hotelInfoList = GsonHelper.getGson()
                                                .fromJson(jsonObject.getJSONObject("items").toString(), HotelInfoList.class);

                                        ArrayList<ListHotelInfo> listHotelInfos = new ArrayList<ListHotelInfo>();
                                        for (int i = 0; i < hotelInfoList.getHotels().size(); i++) {
                                            if (hotelInfoList.getHotels().get(i).getDetail() != null) {
                                                listHotelInfos.add(hotelInfoList.getHotels().get(i));
                                            }
                                        }

                                        // Page 1 replaces the adapter's rows on a first load,
                                        // refresh or sort, and later pages are appended to them.
                                        if (pageIndex == 1) {
                                            mAdapter.setListAndRefresh(listHotelInfos);
                                        } else {
                                            mAdapter.addListAndRefresh(listHotelInfos);
                                        }


                                    } else {

                                        // A zero total shows the empty view and hides the map
                                        // button, so there is no map to open without hotels.
                                        setEmptyView(mListView, "暂无数据", (ViewGroup) swipeToLoadLayout.getParent());
                                        rightButton.setVisibility(View.GONE);
                                    }
                                } else {
                                    // A server error lowers pageIndex the same way as onError and
                                    // shows the server's msg text as the empty view.
                                    if (pageIndex > 1) {
                                        pageIndex--;
                                    }
                                    setEmptyView(mListView, jsonObject.getString("msg"), (ViewGroup) swipeToLoadLayout.getParent());
                                }
                            } catch (JSONException e) {
                                // A malformed response is only logged, and no rows are added or
                                // replaced in the adapter.
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }


    /**
     * 获取帮助酒店的数量
     */
    private void GetHotelNumber() {
        // Called once from onCreate with the city id; the count arrives as the items string, and
        // text that does not parse counts as 0.
        OkHttpUtils
                .get()
                .url(APIConstant.GetHotelNumber)
                .addParams("cityId", queryData.CityId)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showToast(R.string.http_failure);
                    }

                    @Override
                    public void onResponse(String response) {
                        ResponseUtil.dealResponse(response, new DealCallBacks() {

                            @Override
                            public void onSuccess(String items, int total) {
                                int num = StringHelper.parseToInt(items,
                                        0);
                                // A count of 0 hides the counter button, and any other number
                                // shows the button with that count in its text.
                                if (num == 0) {
                                    btn_num_of_help_hotel
                                            .setVisibility(View.GONE);
                                } else {
                                    btn_num_of_help_hotel
                                            .setVisibility(View.VISIBLE);
                                    tv_num_of_help_hotel
                                            .setText(getString(
                                                    R.string.num_of_help_hotel,
                                                    num));
                                }
                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                // A failure reported in the response body shows its message, while
                                // a failed request shows the generic HTTP failure text.
                                ToastUtil.showToast(msg);
                            }
                        });
                    }

                });
    }

}
