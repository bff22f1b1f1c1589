/*
 * Drives the hotel search screen: it gathers a city, a stay range, optional query conditions and
 * an optional price-and-star filter, then opens ActivityHotelList with them as intent extras. The
 * city comes from device location (with a one-time fixed fallback) or from a city picker, and
 * GetMyPlaceByCoord resolves coordinates to the cityId and cityName the list screen receives.
 * Dates and query conditions come back from child screens through onActivityResult under request
 * codes 6, 109 and 110. The price and star choices live in two lists shared by reference between
 * the activity, the popup's click handlers and the two grid adapters, and btn_ok turns them into
 * lowRate, highRate and starRate. The which flag lets one location lookup open the list screen
 * directly in nearby mode.
 */
package com.rensarel.smarttradetwo.activity.hotel;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.flight.ActivityFlight;
import com.rensarel.smarttradetwo.activity.user.ActivityCustomerService;
import com.rensarel.smarttradetwo.activity.user.ActivityListHotCityInfo;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.hotel.HotelSearchItemInfo;
import com.rensarel.smarttradetwo.bean.hotel.ListItem;
import com.rensarel.smarttradetwo.bean.hotel.MyGeoInfo;
import com.rensarel.smarttradetwo.bean.hotel.UAreaInfo;
import com.rensarel.smarttradetwo.bean.user.City;
import com.rensarel.smarttradetwo.location.CustomLocationListener;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.TimeHelper;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.widgets.MyGridView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityHotel extends BaseActivity implements CustomLocationListener.GetLocationListener {
    /**
     * Initial city sent with a search until a location lookup or the city picker replaces it;
     * latitude and longitude stay empty strings until a fix or the fallback sets them.
     */
    String cityName = "", cityId = "0101", latitude = "", longitude = "";
    private String queryText = "";
    City city;
    private TextView tv_location, tv_in_date, tv_out_date, tv_in_remark, tv_out_remark,
            tv_out_note, btn_txt_jpyd, tv_new_query_conditions, tv_price_and_start;
    private RelativeLayout rl_time;
    private View btn_location, ll_new_query_conditions, ll_price_and_start;
    private Button btn_query, btn_hotel_near_me;
    private ImageView img_hotel_query_del, img_price_star_del;
    private Date checkInDate, checkOutDate;
    private String startTime, endTime;
    private CustomLocationListener customLocationListener;
    LocationClient mLocClient;
    /**
     * Set only by the near-me button; when true, the next successful GetMyPlaceByCoord response
     * opens the hotel list in location mode. onResume clears it.
     */
    private boolean which = false;
    private boolean isFirst = true;
    private boolean searchByLocation;
    private MyGridView mGridView_Price, mGridView_Start;
    private MyPriceAdapter myPriceAdapter;
    private Button btn_ok, bottom_view;
    private View popupWindowView;
    private PopupWindow popupWindow;
    ArrayList<String> list_Stars = new ArrayList<>();
    private String starRate = "";
    private String themeIds = "";
    private String districtId = "";
    /**
     * Price bounds parsed from the chosen price label; 0 means no bound, and a zero value is left
     * out of the list intent entirely.
     */
    private int lowRate;
    private int highRate;
    /**
     * Guards the fixed-city fallback in onGetLocationSuccess so it runs on the first invalid fix
     * only.
     */
    boolean isfirstgetLocationFail = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before setHeadLayout and initViews look up views in it.
        setContentView(R.layout.hotel_activity);
        setHeadLayout();
        customLocationListener = new CustomLocationListener(this, this);
        ShowLoading(getString(R.string.str_locating));
        customLocationListener.getMyLocation();
        // Must run before initPopupWindow, whose star adapter wraps list_Stars and shows whatever
        // it holds at that point.
        getlist_Stars();
        initViews();
        initPopupWindow();
        loadList();
    }

    @Override
    protected void initViews() {
        super.initViews();
        ImageButton btn_phone = (ImageButton) this.findViewById(R.id.btn_phone);
        btn_phone.setOnClickListener(this);
        title = (TextView) this.findViewById(R.id.header_title);
        title.setText(R.string.query_hotel);
        btn_hotel_near_me = (Button) this.findViewById(R.id.btn_hotel_near_me);
        btn_hotel_near_me.setOnClickListener(this);
        img_hotel_query_del = (ImageView) this.findViewById(R.id.img_hotel_query_del);
        img_hotel_query_del.setBackgroundResource(R.drawable.btn_arrow_selector);
        img_hotel_query_del.setOnClickListener(this);
        img_price_star_del = (ImageView) this.findViewById(R.id.img_price_star_del);
        img_price_star_del.setBackgroundResource(R.drawable.btn_arrow_selector);
        img_price_star_del.setOnClickListener(this);
        tv_new_query_conditions = (TextView) this.findViewById(R.id.tv_new_query_conditions);
        tv_price_and_start = (TextView) this.findViewById(R.id.tv_price_and_start);
        ll_new_query_conditions = this.findViewById(R.id.ll_new_query_conditions);
        ll_price_and_start = this.findViewById(R.id.ll_price_and_start);
        ll_new_query_conditions.setOnClickListener(this);
        ll_price_and_start.setOnClickListener(this);
        tv_location = (TextView) this.findViewById(R.id.tv_location);
        tv_location.setOnClickListener(this);
        btn_location = this.findViewById(R.id.btn_location);
        btn_location.setOnClickListener(this);
        rl_time = (RelativeLayout) this.findViewById(R.id.rl_time);
        rl_time.setOnClickListener(this);
        tv_in_date = (TextView) this.findViewById(R.id.tv_in_date);
        tv_out_date = (TextView) this.findViewById(R.id.tv_out_date);
        tv_out_note = (TextView) this.findViewById(R.id.tv_out_note);
        btn_query = (Button) this.findViewById(R.id.btn_query);
        btn_query.setOnClickListener(this);
        btn_txt_jpyd = (TextView) this.findViewById(R.id.btn_txt_jpyd);
        btn_txt_jpyd.setOnClickListener(this);
        // Default stay is today to tomorrow, so the label shows one night until the date picker
        // returns.
        Calendar calendar = Calendar.getInstance();
        checkInDate = calendar.getTime();
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        checkOutDate = calendar.getTime();
        String startTime = TimeHelper.getDateTimeShot(checkInDate);
        String endTime = TimeHelper.getDateTimeShot(checkOutDate);
        this.startTime = TimeHelper.getMDTimeFormat(startTime);
        this.endTime = TimeHelper.getMDTimeFormat(endTime);
        tv_in_date.setText(this.startTime);
        tv_out_date.setText(this.endTime);
        tv_out_note.setText(getString(R.string.stay) +
                calNightsNum(checkInDate, checkOutDate) +
                getString(R.string.night));
        // The arrow icon becomes a cancel icon whenever conditions text is present; the same
        // ImageView's click clears the conditions, so the icon tells the user a clear is possible.
        tv_new_query_conditions.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!s.toString().equals("")) {
                    img_hotel_query_del.setBackgroundResource(R.mipmap.emotionstore_progresscancelbtn);
                } else {
                    img_hotel_query_del.setBackgroundResource(R.drawable.btn_arrow_selector);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Same icon swap for the price and star summary, whose clear is handled under
        // img_price_star_del.
        tv_price_and_start.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!s.toString().equals("")) {
                    img_price_star_del.setBackgroundResource(R.mipmap.emotionstore_progresscancelbtn);
                } else {
                    img_price_star_del.setBackgroundResource(R.drawable.btn_arrow_selector);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
    /**
     * Whole days between the two instants, by integer division of the millisecond difference by
     * 86,400,000; for check-in today and check-out one calendar day later this yields 1, and any
     * remainder under a full day is dropped.
     */
    private long calNightsNum(Date checkInDate, Date checkOutDate) {
        return (checkOutDate.getTime() - checkInDate.getTime()) / 1000 / 60 / 60 / 24;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes match the startActivityForResult calls in onClick: 6 for the date range,
        // 109 for the city picker, 110 for query conditions.
        switch (requestCode) {
            case 6:
                if (data != null) {
                    String startTime = data.getStringExtra("startTime");
                    String endTime = data.getStringExtra("endTime");
                    // Both dates are rebuilt from the returned strings so later searches and the
                    // nights label use the picked range.
                    this.startTime = startTime;
                    this.endTime = endTime;
                    checkInDate = TimeHelper.getDateByString(this.startTime);
                    checkOutDate = TimeHelper.getDateByString(this.endTime);
                    tv_in_date.setText(TimeHelper.getMDTimeFormat(startTime));
                    tv_out_date.setText(TimeHelper.getMDTimeFormat(endTime));
                    tv_out_note.setText(getString(R.string.stay) +
                            calNightsNum(checkInDate, checkOutDate) +
                            getString(R.string.night));
                }
                break;
            case 109:
                if (data != null) {
                    city = (City) data.getSerializableExtra("city");

                    String locaition_city = city.getCityName();
                    // The picker reports the special name "mylocation" to ask for a fresh device
                    // fix instead of a fixed city; the label and cityId then change only in the
                    // location callbacks.
                    if (locaition_city.equals("mylocation")) {
                        ShowLoading(getString(R.string.str_locating));
                        customLocationListener.getMyLocation();
                    } else {
                        tv_location.setText(locaition_city);
                        // Conditions are cleared only when the city ID actually changes, so
                        // re-picking the same city keeps the district, theme and query text.
                        if (!cityId.equals(city.getCityId())){
                            //重新清空搜索条件
                            tv_new_query_conditions.setText("");
                            themeIds = "";
                            queryText ="";
                            districtId = "";
                        }
                        this.cityId = city.getCityId();
                        this.cityName = locaition_city;
                    }
                }
                // Runs even when the picker returns no data.
                searchByLocation = false;
                break;
            case 110:
                if (data != null) {
                    int query_type = data.getIntExtra("request_type", 0);
                    int query_onclick = data.getIntExtra("request_onclick", 0);
                    // request_onclick selects which object type request_value carries (UAreaInfo
                    // or ListItem for 1, a plain string for 2, HotelSearchItemInfo for 3) and
                    // request_type selects which search field receives it. Each branch sets one
                    // field and leaves the others as they were, so for example a district picked
                    // earlier is still sent after a brand is picked.
                    switch (query_onclick) {
                        case 1://查询项（按末端搜索）
                            switch (query_type) {
                                case 1://行政区
                                    UAreaInfo uAreaInfoBean = (UAreaInfo) data.getSerializableExtra("request_value");
                                    districtId = uAreaInfoBean.getAreaId();
                                    tv_new_query_conditions.setText(uAreaInfoBean.getAreaName());
                                    break;
                                case 2://主题
                                    ListItem hotelThemeInfo = (ListItem) data.getSerializableExtra("request_value");
                                    themeIds = hotelThemeInfo.getId();
                                    tv_new_query_conditions.setText(hotelThemeInfo.getText());
                                    break;
                                case 3://品牌
                                    ListItem hotelSearchItemInfo = (ListItem) data.getSerializableExtra("request_value");
                                    queryText = hotelSearchItemInfo.getText();
                                    tv_new_query_conditions.setText(hotelSearchItemInfo.getText());
                                    break;
                                case 4://商圈
                                    UAreaInfo uAreaInfoBean_Business_Circle = (UAreaInfo) data.getSerializableExtra("request_value");
                                    queryText = uAreaInfoBean_Business_Circle.getAreaName();
                                    tv_new_query_conditions.setText(uAreaInfoBean_Business_Circle.getAreaName());
                                    break;
                                case 5://地标
                                    UAreaInfo uAreaInfoBean_LandMark = (UAreaInfo) data.getSerializableExtra("request_value");
                                    queryText = uAreaInfoBean_LandMark.getAreaName();
                                    tv_new_query_conditions.setText(uAreaInfoBean_LandMark.getAreaName());
                                    break;
                            }
                            break;
                        case 2://原串
                            // A raw string goes into queryText as typed, with no district or theme
                            // ID.
                            queryText = data.getStringExtra("request_value");
                            tv_new_query_conditions.setText(queryText);
                            break;
                        case 3:
                            switch (query_type) {
                                case 1://行政区
                                    HotelSearchItemInfo hotelSearchItemInfo_City = (HotelSearchItemInfo) data.getSerializableExtra("request_value");
                                    districtId = hotelSearchItemInfo_City.getValue();
                                    tv_new_query_conditions.setText(hotelSearchItemInfo_City.getCaptin());
                                    break;
                                case 3://品牌
                                    HotelSearchItemInfo hotelSearchItemInfo_Brand = (HotelSearchItemInfo) data.getSerializableExtra("request_value");
                                    queryText = hotelSearchItemInfo_Brand.getCaptin();
                                    tv_new_query_conditions.setText(hotelSearchItemInfo_Brand.getCaptin());
                                    break;
                                case 4://商圈
                                    HotelSearchItemInfo hotelSearchItemInfo_Business_Circle = (HotelSearchItemInfo) data.getSerializableExtra("request_value");
                                    queryText = hotelSearchItemInfo_Business_Circle.getCaptin();
                                    tv_new_query_conditions.setText(hotelSearchItemInfo_Business_Circle.getCaptin());
                                    break;
                                case 5://地标
                                    HotelSearchItemInfo hotelSearchItemInfo_LandMark = (HotelSearchItemInfo) data.getSerializableExtra("request_value");
                                    queryText = hotelSearchItemInfo_LandMark.getCaptin();
                                    tv_new_query_conditions.setText(hotelSearchItemInfo_LandMark.getCaptin());
                                    break;
                            }
                            break;
                    }

                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.btn_ok:
                StringBuilder sb = new StringBuilder();
                // Both btn_ok branches need at least one chosen price item;
                // MyPriceAdapter.fillData guarantees one by defaulting to the first item when the
                // list is empty. Example: price "不限" with stars [三星级, 五星级] gives the text
                // "三星级、五星级"; a concrete price label is written first, then "、", then the stars.
                if (list_HotelPriceItemInfos_Choosed.get(0).getText().equals("不限")) {
                    if (list_Stars_Choosed.size() > 0 && !list_Stars_Choosed.contains("不限")) {
                        for (int i = 0; i < list_Stars_Choosed.size(); i++) {
                            if (i < list_Stars_Choosed.size() - 1) {
                                sb.append(list_Stars_Choosed.get(i) + "、");
                            } else {
                                sb.append(list_Stars_Choosed.get(i));
                            }
                        }
                    }
                } else {
                    sb.append(list_HotelPriceItemInfos_Choosed.get(0).getText());
                    if (list_Stars_Choosed.size() > 0 && !list_Stars_Choosed.contains("不限")) {
                        sb.append("、");
                        for (int i = 0; i < list_Stars_Choosed.size(); i++) {
                            if (i < list_Stars_Choosed.size() - 1) {
                                sb.append(list_Stars_Choosed.get(i) + "、");
                            } else {
                                sb.append(list_Stars_Choosed.get(i));
                            }
                        }
                    }
                }
                tv_price_and_start.setText(sb.toString());
                //查询所用的最高和最低价
                if (list_HotelPriceItemInfos_Choosed.get(0).getText().contains("-")) {
                    lowRate = Integer.parseInt(list_HotelPriceItemInfos_Choosed.get(0).getText().split("-")[0].substring(1, list_HotelPriceItemInfos_Choosed.get(0).getText().split("-")[0].length()));
                    highRate = Integer.parseInt(list_HotelPriceItemInfos_Choosed.get(0).getText().split("-")[1]);
                } else if (list_HotelPriceItemInfos_Choosed.get(0).getText().contains("以上")) {
                    highRate = Integer.MAX_VALUE;
                    lowRate = Integer.parseInt(list_HotelPriceItemInfos_Choosed.get(0).getText().substring(1, list_HotelPriceItemInfos_Choosed.get(0).getText().length() - 2));
                } else if (list_HotelPriceItemInfos_Choosed.get(0).getText().contains("以下")) {
                    highRate = Integer.parseInt(list_HotelPriceItemInfos_Choosed.get(0).getText().substring(1, list_HotelPriceItemInfos_Choosed.get(0).getText().length() - 2));
                    lowRate = 0;
                } else {
                    lowRate = 0;
                    highRate = 0;
                }
                //星级
                StringBuilder sb_Star = new StringBuilder();
                // Each star label maps to its digit, comma-separated except after the last entry;
                // [三星级, 五星级] becomes "3,5". Labels with no mapping, such as "不限", add nothing, so
                // an unrestricted choice gives an empty starRate.
                for (int i = 0; i < list_Stars_Choosed.size(); i++) {
                    if (i < list_Stars_Choosed.size() - 1) {
                        if (list_Stars_Choosed.get(i).equals("一星级")) {
                            sb_Star.append("1,");
                        } else if (list_Stars_Choosed.get(i).equals("二星级")) {
                            sb_Star.append("2,");
                        } else if (list_Stars_Choosed.get(i).equals("三星级")) {
                            sb_Star.append("3,");
                        } else if (list_Stars_Choosed.get(i).equals("四星级")) {
                            sb_Star.append("4,");
                        } else if (list_Stars_Choosed.get(i).equals("五星级")) {
                            sb_Star.append("5,");
                        }
                    } else {
                        if (list_Stars_Choosed.get(i).equals("一星级")) {
                            sb_Star.append("1");
                        } else if (list_Stars_Choosed.get(i).equals("二星级")) {
                            sb_Star.append("2");
                        } else if (list_Stars_Choosed.get(i).equals("三星级")) {
                            sb_Star.append("3");
                        } else if (list_Stars_Choosed.get(i).equals("四星级")) {
                            sb_Star.append("4");
                        } else if (list_Stars_Choosed.get(i).equals("五星级")) {
                            sb_Star.append("5");
                        }
                    }
                }
                starRate = sb_Star.toString();
                popupWindow.dismiss();
                break;
            case R.id.btn_phone://客服
                startActivity(new Intent(this, ActivityCustomerService.class));
                break;
            case R.id.btn_location:
                ShowLoading(getString(R.string.str_locating));
                customLocationListener.getMyLocation();
                break;
            case R.id.btn_query:
                // A manual search always sends searchByLocation false; only the near-me path in
                // GetMyPlaceByCoord sends true.
                intent.setClass(getApplicationContext(), ActivityHotelList.class);
                intent.putExtra("cityId", cityId);
                intent.putExtra("cityName", cityName);
                intent.putExtra("searchByLocation", false);
                intent.putExtra("ArrivalDate", TimeHelper.getDateTimeShot(checkInDate));
                intent.putExtra("DepartureDate", TimeHelper.getDateTimeShot(checkOutDate));
                intent.putExtra("latitude", latitude);
                intent.putExtra("longitude", longitude);
                intent.putExtra("starRate", starRate);
                intent.putExtra("themeIds", themeIds);
                intent.putExtra("queryText", queryText);
                // A zero bound is omitted so the list screen sees no extra at all rather than a 0
                // limit; a "以上" choice still sends highRate as Integer.MAX_VALUE.
                if (lowRate != 0) {
                    intent.putExtra("lowRate", lowRate);
                }
                if (highRate != 0) {
                    intent.putExtra("highRate", highRate);
                }
                intent.putExtra("districtId", districtId);
                startActivity(intent);
                break;
            case R.id.tv_location://选择城市
                // The picker gets the label text, not the cityId, as the current city.
                if (mLocClient != null) mLocClient.stop();
                intent.setClass(this, ActivityListHotCityInfo.class);
                intent.putExtra("fromWhere", "ActivityHotel");
                intent.putExtra("curr_city", tv_location.getText().toString());
                startActivityForResult(intent, 109);
                break;
            case R.id.rl_time:
                intent.setClass(this, ActivityTimeRange.class);
                intent.putExtra("startTime", TimeHelper.getDateTimeShot(checkInDate));
                intent.putExtra("endTime", TimeHelper.getDateTimeShot(checkOutDate));
                startActivityForResult(intent, 6);
                break;
            case R.id.ll_new_query_conditions://查询条件
                intent.setClass(getApplicationContext(), ActivityHotelNewQueryConditions.class);
                intent.putExtra("cityId", cityId);
                startActivityForResult(intent, 110);
                break;
            case R.id.img_hotel_query_del://清空查询条件
                tv_new_query_conditions.setText("");
                themeIds = "";
                queryText ="";
                districtId = "";
                break;
            case R.id.ll_price_and_start://价格星级
                // The popup is shown only after the price list request succeeds, inside
                // GetHotelPriceItmes.
                GetHotelPriceItmes();
                break;
            case R.id.img_price_star_del://清空价格星级
                tv_price_and_start.setText("");
                starRate = "";
                lowRate = 0;
                highRate = 0;
                // Emptying both shared lists lets the adapters fall back to their default first
                // entries the next time they draw.
                list_Stars_Choosed.clear();
                list_HotelPriceItemInfos_Choosed.clear();
                break;
            case R.id.btn_hotel_near_me://重新定位并搜索周边酒店
                // Must be set before the lookup starts, because the GetMyPlaceByCoord response
                // reads it to decide whether to open the list screen.
                which = true;
                ShowLoading("正在定位准确位置...");
                reSetLocation();
                break;
            case R.id.btn_txt_jpyd://机票预订
                intent.setClass(this, ActivityFlight.class);
                startActivity(intent);
                // Finishing makes the flight screen replace this one instead of stacking over it.
                finish();
                break;
        }
    }

    /**
     * 根据经纬度得到城市编码
     *
     * @param Lat 纬度
     * @param Lng 经度
     */
    void GetMyPlaceByCoord(double Lat, double Lng) {
        // The request body is a JSON object with Lat and Lng. Both the plain lookup and the
        // near-me launch depend on this call, and it overwrites cityId and cityName with the
        // server's values.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Lat", Lat);
            jsonObject.put("Lng", Lng);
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
                    }

                    @Override
                    public void onResponse(String response) {
                        // The loading dialog is dismissed on either outcome before the body is
                        // parsed.
                        dismissDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // error equal to 0 means success and the result sits under "items";
                            // any other value shows the server's msg as a toast and leaves cityId
                            // and cityName unchanged.
                            if (jsonObject.getInt("error") == 0) {
                                MyGeoInfo myGeoInfo = GsonHelper.getGson().fromJson(jsonObject.getJSONObject("items").toString(), MyGeoInfo.class);
                                cityId = myGeoInfo.getAddress().getElongCityId();
                                cityName = myGeoInfo.getAddress().getCity();
                               if (which) {//重新定位并搜索周边酒店
                                    Intent intent = new Intent();
                                    intent.setClass(getApplicationContext(), ActivityHotelList.class);
                                    intent.putExtra("cityId", cityId);
                                    intent.putExtra("cityName", cityName);
                                    // Location mode additionally passes the which flag, which a
                                    // manual search never sends.
                                    intent.putExtra("searchByLocation", true);
                                    intent.putExtra("ArrivalDate", TimeHelper.getDateTimeShot(checkInDate));
                                    intent.putExtra("DepartureDate", TimeHelper.getDateTimeShot(checkOutDate));
                                    intent.putExtra("latitude", latitude);
                                    intent.putExtra("longitude", longitude);
                                    intent.putExtra("which", which);
                                    intent.putExtra("starRate", starRate);
                                    intent.putExtra("themeIds", themeIds);
                                    intent.putExtra("queryText", queryText);
                                    if (lowRate != 0) {
                                        intent.putExtra("lowRate", lowRate);
                                    }
                                    if (highRate != 0) {
                                        intent.putExtra("highRate", highRate);
                                    }
                                    intent.putExtra("districtId", districtId);
                                    startActivity(intent);
                                }
                            } else {
                                ToastUtil.showToast_Short(jsonObject.getString("msg"), ActivityHotel.this);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onGetLocationSuccess(BDLocation location) {
        // A longitude of Double.MIN_VALUE is treated as no valid fix, even though this is the
        // success callback.
        if (location.getLongitude() == Double.MIN_VALUE) {
            // On the first invalid fix only, a fixed city and its coordinates are used and
            // resolved through GetMyPlaceByCoord; later invalid fixes change nothing.
            if (isfirstgetLocationFail){
                tv_location.setText("北京");
                cityId = "0101";
                cityName ="北京";
                latitude = "39.908357";
                longitude = "116.414704";
                GetMyPlaceByCoord(Double.parseDouble(latitude), Double.parseDouble(longitude));
                dismissDialog();
                isfirstgetLocationFail=false;
            }
        } else {
            // Stops location updates once a valid fix arrives, so this branch handles one fix per
            // getMyLocation call.
            customLocationListener.destroyLocation();
            searchByLocation = true;
            latitude = String.valueOf(location.getLatitude());
            longitude = String.valueOf(location.getLongitude());

            // The city label and cityId are first set from the location SDK's own fields; the
            // GetMyPlaceByCoord response then replaces cityId and cityName when it arrives.
            setValueAftergetLocation(location);
            GetMyPlaceByCoord(location.getLatitude(), location.getLongitude());

        }
    }

    @Override
    public void onGetLocationFail(String msg) {
        // Location failure leaves the city, coordinates and labels at their previous values.
        searchByLocation = false;
        dismissDialog();
    }

    private void reSetLocation() {
        searchByLocation = true;
        customLocationListener.getMyLocation();
    }

    /**
     * 获取地理位置信息后刷新城市信息
     *
     * @param location 地理信息
     */
    void setValueAftergetLocation(BDLocation location) {
        dismissDialog();
        cityId = location.getCityCode();
        tv_location.setText(location.getCity());
        searchByLocation = true;
    }

    /******************** 加载PopupWindow价格星级的方法 ********************/
    //价格星级
    private ArrayList<ListItem> list_HotelPriceItemInfos_Choosed = new ArrayList<>();
    /**
     * Chosen star labels, multi-select; "不限" appears either alone or not at all, as the star click
     * handler ensures.
     */
    private ArrayList<String> list_Stars_Choosed = new ArrayList<>();

    public void initPopupWindow() {
        // The popup and its view are built once; the lookups and listeners below are redone on
        // each call.
        if (popupWindowView == null) {
            popupWindowView = getLayoutInflater().inflate(R.layout.popup_price_start, null);
            popupWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // 使其聚集
            popupWindow.setFocusable(true);
            // 设置允许在外点击消失
            popupWindow.setBackgroundDrawable(new ColorDrawable(0xB0000000));
            // 设置动画
            popupWindow.setAnimationStyle(R.style.AnimBottom);
            popupWindow.setOutsideTouchable(true);
            // Any touch that reaches the popup's root view, rather than a child that consumes it,
            // dismisses the popup.
            popupWindowView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    popupWindow.dismiss();
                    return true;
                }
            });
        }
        //初始化所有控件
        bottom_view = (Button) popupWindowView.findViewById(R.id.bottom_view);
        btn_ok = (Button) popupWindowView.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(this);
        mGridView_Price = (MyGridView) popupWindowView.findViewById(R.id.mGridView_Price);
        //GridView的点击事件
        mGridView_Price.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                final ListItem hotelPriceItemInfo = (ListItem) parent.getAdapter().getItem(position);
                // Single choice: the list is emptied and refilled with the tapped item, then
                // notifyDataSetChanged redraws every cell so fillData turns off the previous
                // highlight.
                list_HotelPriceItemInfos_Choosed.clear();
                //点击事件：单选
                list_HotelPriceItemInfos_Choosed.add(hotelPriceItemInfo);
                ViewHolder viewHoulder = (ViewHolder) view.getTag();
                //一旦找到该position便改变其背景颜色
                if (list_HotelPriceItemInfos_Choosed.get(0).getText().equals(hotelPriceItemInfo.getText())) {
                    viewHoulder.getView(R.id.ItemName).setBackgroundResource(R.color.blue);
                    ((TextView) viewHoulder.getView(R.id.ItemName)).setTextColor(getResources().getColor(R.color.white));
                } else {
                    viewHoulder.getView(R.id.ItemName).setBackgroundResource(R.color.white);
                    ((TextView) viewHoulder.getView(R.id.ItemName)).setTextColor(getResources().getColor(R.color.black));
                }
                myPriceAdapter.notifyDataSetChanged();
            }
        });
        mGridView_Start = (MyGridView) popupWindowView.findViewById(R.id.mGridView_Start);
        //星级适配器，选中项存于list_Stars_Choosed，可以多选
        final MyStartAdapter mStartAdapter = new MyStartAdapter(this, list_Stars, R.layout.item_list_center, list_Stars_Choosed);
        mGridView_Start.setAdapter(mStartAdapter);
        //GridView的点击事件:多选
        mGridView_Start.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final String str_Start = (String) parent.getAdapter().getItem(position);
                ViewHolder viewHoulder_Start = (ViewHolder) view.getTag();
                // Tapping "不限" clears the list and adds it, after which the toggle below sees it
                // present and removes it, leaving the list empty; fillData on the following redraw
                // re-adds it as the default. The net result is "不限" alone. Tapping a star first
                // removes "不限", then toggles that star; toggling off the last star also leaves the
                // list empty, so "不限" comes back.
                if (position == 0) {
                    list_Stars_Choosed.clear();
                    list_Stars_Choosed.add(list_Stars.get(0));
                } else {
                    list_Stars_Choosed.remove(list_Stars.get(0));
                }
                if (list_Stars_Choosed.contains(str_Start)) {
                    list_Stars_Choosed.remove(str_Start);//移除该项
                    //已选中的项再次点击时取消选中，背景变为白色
                    viewHoulder_Start.getView(R.id.ItemName).setBackgroundResource(R.color.white);
                    ((TextView) viewHoulder_Start.getView(R.id.ItemName)).setTextColor(getResources().getColor(R.color.black));
                } else {//未选中的项点击时记录，多选
                    list_Stars_Choosed.add(str_Start);
                    viewHoulder_Start.getView(R.id.ItemName).setBackgroundResource(R.color.blue);
                    ((TextView) viewHoulder_Start.getView(R.id.ItemName)).setTextColor(getResources().getColor(R.color.white));
                }
                mStartAdapter.notifyDataSetChanged();
            }
        });
    }

    private void showPopUpWindow(Button button) {
        // Anchored on bottom_view only to get a window token; the gravity places the popup at the
        // bottom centre of the screen.
        popupWindow.showAtLocation(button, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void getlist_Stars() {
        list_Stars.add("不限");
        list_Stars.add("一星级");
        list_Stars.add("二星级");
        list_Stars.add("三星级");
        list_Stars.add("四星级");
        list_Stars.add("五星级");
    }

    /**
     * Draws price labels and highlights the one whose text equals the current single choice. It
     * shares the activity's choice list, so the default it inserts is what btn_ok later reads.
     */
    class MyPriceAdapter extends CommonAdapter<ListItem> {

        ArrayList<ListItem> list_HotelPriceItemInfos_Choosed;

        public MyPriceAdapter(Context context, ArrayList<ListItem> listDatas, int layoutId, ArrayList<ListItem> list_HotelPriceItemInfos_Choosed) {
            super(context, listDatas, layoutId);
            this.list_HotelPriceItemInfos_Choosed = list_HotelPriceItemInfos_Choosed;
        }

        @Override
        protected void fillData(ViewHolder holder, int position) {
            TextView tv_price = (TextView) holder.getView(R.id.ItemName);
            tv_price.setTextSize(12);
            tv_price.setText(listDatas.get(position).getText());
            // Drawing doubles as initialization: an empty choice list gets the first price item,
            // so get(0) below and in btn_ok has an entry once the grid has drawn.
            if (list_HotelPriceItemInfos_Choosed.size() == 0) {
                list_HotelPriceItemInfos_Choosed.add(listDatas.get(0));
            }
            //单选：与已选项相同的项高亮，未选时默认选中第一项
            if (listDatas.get(position).getText().equals(list_HotelPriceItemInfos_Choosed.get(0).getText())) {
                tv_price.setBackgroundResource(R.color.blue);
                tv_price.setTextColor(getResources().getColor(R.color.white));
            } else {//没有被点击的项保持原样
                tv_price.setBackgroundResource(R.color.white);
                tv_price.setTextColor(getResources().getColor(R.color.black));
            }
        }
    }

    /**
     * Highlights every star label found in the shared choice list, reading labels from the
     * activity's list_Stars.
     */
    class MyStartAdapter extends CommonAdapter<String> {

        ArrayList<String> list_Stars_Choosed;
        ArrayList<String> list_Stars_Choosed_new = new ArrayList<>();

        public MyStartAdapter(Context context, ArrayList<String> list_Stars, int layoutId, ArrayList<String> list_Stars_Choosed) {
            super(context, list_Stars, layoutId);
            this.list_Stars_Choosed = list_Stars_Choosed;
        }

        @Override
        protected void fillData(ViewHolder holder, int position) {
            TextView tv_Start = (TextView) holder.getView(R.id.ItemName);
            tv_Start.setText(list_Stars.get(position));
            // The choices are copied into a fresh list on every draw, and the highlight check
            // reads that copy.
            list_Stars_Choosed_new.clear();
            // An empty choice list, after a clear or after deselecting the last star, is reset to
            // "不限" here.
            if (list_Stars_Choosed.size() == 0) {
                list_Stars_Choosed.add(list_Stars.get(0));//刚进来时，默认选中第一项
            }

            for (int i = 0; i < list_Stars_Choosed.size(); i++) {
                list_Stars_Choosed_new.add(list_Stars_Choosed.get(i));
            }
            //多选：已选中的项高亮
            if (list_Stars_Choosed_new.contains(list_Stars.get(position))) {
                tv_Start.setBackgroundResource(R.color.blue);
                tv_Start.setTextColor(getResources().getColor(R.color.white));
            } else {//其余项如果点击未被选中保持原样
                tv_Start.setBackgroundResource(R.color.white);
                tv_Start.setTextColor(getResources().getColor(R.color.black));
            }

        }
    }


    /**
     * The price options are fetched again each time the popup is opened, and a new adapter is
     * built over the shared choice list. On a request error the handler does nothing, so the popup
     * does not open.
     */
    private void GetHotelPriceItmes() {
        OkHttpUtils
                .get()//
                .url(APIConstant.GetHotelPriceList)//
                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray jsonArray = jsonObject.getJSONArray("items");
                            // Gson turns the "items" array into ListItem objects; a missing or
                            // malformed array ends in the JSONException branch and no popup.
                            ArrayList<ListItem> listItems = GsonHelper.getGson().fromJson(jsonArray.toString(),
                                    new TypeToken<ArrayList<ListItem>>() {
                                    }.getType());
                            myPriceAdapter = new MyPriceAdapter(ActivityHotel.this, listItems, R.layout.item_list_center, list_HotelPriceItemInfos_Choosed);
                            mGridView_Price.setAdapter(myPriceAdapter);
                            showPopUpWindow(bottom_view);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the near-me flag on every resume, so coming back from the list screen does not
        // make a later location lookup open it again.
        which = false;
    }

    // 设置头部占位条的高度
    protected void setHeadLayout() {
        // 第一步：获取头部占位条
        LinearLayout llTop = (LinearLayout) findViewById(R.id.page_top);
        // 第二步：给占位条设置高度
        ImmersionStatus.getInstance().setHeadPadding(this, llTop);
    }
}
