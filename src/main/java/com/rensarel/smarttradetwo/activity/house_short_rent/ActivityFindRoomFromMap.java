/*
 * Shows short-rent houses on a map. After the device location arrives, the code asks the server
 * which city that point is in, then posts a house search and draws one price marker per result. It
 * also draws a marker for the user's point and one for the last map-move target. A ViewPager of
 * house cards follows the markers: picking a card or tapping a marker highlights that marker,
 * recenters the map and updates the region label. Date, area, filter and city screens are opened
 * for a result, and each call to onActivityResult ends with a fresh search.
 */
package com.rensarel.smarttradetwo.activity.house_short_rent;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.user.ActivityListHotCityInfo;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.hotel.MyGeoInfo;
import com.rensarel.smarttradetwo.bean.house_short_rent.HouseBaseTypeInfo;
import com.rensarel.smarttradetwo.bean.house_short_rent.HouseInfo;
import com.rensarel.smarttradetwo.bean.house_short_rent.HouseLocationInfo;
import com.rensarel.smarttradetwo.bean.user.City;
import com.rensarel.smarttradetwo.location.CustomLocationListener;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.StringHelper;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地图找房
 */
public class ActivityFindRoomFromMap extends BaseActivity implements CustomLocationListener.GetLocationListener {
    /**
     * Serves two roles: it is the house-type code that getRoomNum treats as bedrooms, and
     * SearchHouseInfo uses it as index 0, so the first result is selected after each load.
     */
    private static final int ROOM = 0;//房间
    /**
     * Filled from the server's reverse lookup of the located point or from a picked city. It is
     * sent as cityId in every search and handed to the area screen.
     */
    private String cityId;//城市id
    /**
     * Kept after a successful fix so GetMyPlaceByCoord and the current-location button can read
     * its coordinates.
     */
    private BDLocation mBDLocation;
    /**
     * Set only when an activity returns result code 109 with a "city" extra.
     */
    private City mCurrentCityModel;//当前城市对象

    private TextView tv_selection_count;//筛选个数
    private CheckBox cb_position;//位置
    private CheckBox cb_selection;//筛选
    private CheckBox cb_sort;//排序
    private CheckBox btn_time;//入住时间
    private TextView tv_region_name;//区域名
    private Button btn_my_current_location;//当前位置
    private Button btn_current_screen_room;//当前屏幕找房
    private CustomLocationListener customLocationListener;
    private FrameLayout fl_frame_layout;//布局
    private MapView mMapView = null;
    private BaiduMap mBaiduMap;
    /**
     * The user's located point; every marker redraw puts the blue icon here. It stays null until a
     * fix succeeds, and the current-location button does nothing while it is null.
     */
    private LatLng myPoint;
    /**
     * Holds whichever overlay was added last; addMarkerToMap uses it to set the title and top
     * order of each house marker in turn.
     */
    private Marker marker = null;
    private ViewPager id_viewpager;//滑动框
    private LinearLayout ll_no_data;//没有数据
    /**
     * The page the adapter last made primary, kept so its highlight strip can be hidden when
     * another page takes over.
     */
    private View mCurrentView;//当前页面View
    private ImageView img_close_no_data_prompt;//关闭无数据提示

    private PagerAdapter mAdapter;//滑动框Adapter
    /**
     * Sent with every search together with pageSize; nothing here changes it, so each search asks
     * for page 1 of up to 20 houses.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    /**
     * Number of filter groups in use, shown as a badge. It is zeroed when the filter screen opens
     * and recounted when that screen returns OK.
     */
    private int selectionCount = 0;//选中过滤条件个数

    /**
     * Replaced as a whole by each non-empty search. Its index i matches pager page i and the
     * marker whose title is "i".
     */
    private ArrayList<HouseInfo> list_houseInfo = null;

    /**
     * When false, the next qualifying map move hides the card strip. Tapping a marker, selecting a
     * page or searching the current screen sets it back to true.
     */
    private boolean isShowFrameLayout = true;//显示当前框
    /**
     * Makes the first qualifying move after creation leave isShowFrameLayout untouched.
     */
    private boolean isFirstLoadView = true;//第一次加载View
    /**
     * True only after the current-screen search button. It makes SearchHouseInfo send finishLng as
     * coordinates and makes showRegionName center on finishLng instead of the selected house.
     * Marker taps, page changes and other searches set it back to false.
     */
    private boolean isUseLocationSearch = false;//是否使用定位查询
    /**
     * Set after the first non-empty search; until then the position box does not open the area
     * screen.
     */
    private boolean isViewLoadFinish = false;//框加载完成

    //筛选条件－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－
    private String hasedSelected = "";//传给当前屏幕位置已选中的label
    /**
     * The three area ids are empty strings when no area is chosen, and are always sent in the
     * search body in that form.
     */
    private String districtId = "";                                  //区域ID
    private String businessId = "";
    private String landmarkId = "";
    /**
     * Display text returned by the area screen; it is also the address given to the geocoder so
     * the map pans to the chosen area.
     */
    private String textPosition = "";//筛选条件－位置显示
    /**
     * If both price bounds are 0, the filter count treats price as unset.
     */
    private double minPriceNight = 0;                                  //最低价格
    private double maxPriceNight = 0;                                   //最高价格
    private ArrayList<Integer> list_BedRoomNum = null;//房间个数
    private int peopleNum = 0;//几人入住
    private ArrayList<Integer> list_HouseShowType = null;//房间类型
    private ArrayList<String> list_BedType = null;//床铺类型
    private ArrayList<String> list_Supports = null;//支持类型
    private ArrayList<String> list_Features = null;//房子带有的特色
    //筛选条件－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－

    private Date checkInDate;                                       //入住日期
    private Date checkOutDate;                                      //离店日期
    //地图拖拽监听
    private LatLng startLng;
    private LatLng finishLng;
    /**
     * Forward-geocodes the area text or city name so the map can pan there; it is released in
     * onDestroy.
     */
    private GeoCoder geoCoder;//地理编码


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The map SDK has to be initialized with the application context before the layout holding
        // the MapView is inflated.
        super.onCreate(savedInstanceState);
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.activity_find_room_from_map);
        ImmersionStatus.getInstance().setStateColor(ActivityFindRoomFromMap.this, R.color.blue_color_theme);
        // initBaiduMap has to come before initViews, because initViews attaches listeners to
        // mBaiduMap. initViewPager comes after initViews because it uses id_viewpager.
        initBaiduMap();
        initViews();
        initViewPager();//初始化Viewpager
    }

    @Override
    protected void initViews() {
        super.initViews();
        geoCoder = GeoCoder.newInstance();
        tv_selection_count = (TextView) findViewById(R.id.tv_selection_count);
        tv_region_name = (TextView) findViewById(R.id.tv_region_name);
        img_close_no_data_prompt = (ImageView) findViewById(R.id.img_close_no_data_prompt);
        img_close_no_data_prompt.setOnClickListener(this);
        id_viewpager = (ViewPager) findViewById(R.id.id_viewpager);
        ll_no_data = (LinearLayout) findViewById(R.id.ll_no_data);
        fl_frame_layout = (FrameLayout) findViewById(R.id.fl_frame_layout);
        // The overlay frame covers the pager, so touches on it are passed to the pager to keep the
        // cards swipeable.
        fl_frame_layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return id_viewpager.dispatchTouchEvent(event);//当遮罩层触碰,分发事件
            }
        });
        btn_time = (CheckBox) findViewById(R.id.btn_time);
        cb_selection = (CheckBox) findViewById(R.id.cb_selection);
        cb_position = (CheckBox) findViewById(R.id.cb_position);
        cb_sort = (CheckBox) findViewById(R.id.cb_sort);
        btn_my_current_location = (Button) findViewById(R.id.btn_my_current_location);
        btn_current_screen_room = (Button) findViewById(R.id.btn_current_screen_room);
        btn_current_screen_room.setOnClickListener(this);
        btn_my_current_location.setOnClickListener(this);
        btn_time.setOnClickListener(this);
        cb_selection.setOnClickListener(this);
        cb_position.setOnClickListener(this);
        cb_sort.setOnClickListener(this);
        title.setText(getResources().getString(R.string.find_room_from_map));
        // Starts a one-time location request. The answer comes back through onGetLocationSuccess
        // or onGetLocationFail, and only the success path leads to the first search.
        customLocationListener = new CustomLocationListener(ActivityFindRoomFromMap.this, this);
        customLocationListener.getMyLocation();
        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
                startLng = mapStatus.target;//返回拖拽开始地图当前中心点位置
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                //返回拖拽最后地图当前屏幕位置
                finishLng = mapStatus.target;

                if (startLng.latitude == finishLng.latitude && startLng.longitude == finishLng.longitude) {
                    return;
                }
                // Both centers are projected into screen pixels using the current projection. A
                // move counts only if it is more than 2 px on either axis: going from (500,800) to
                // (501,803) gives y = 3, so it counts.
                Projection projection = mBaiduMap.getProjection();
                Point startPoint = projection.toScreenLocation(startLng);
                Point finishPoint = projection.toScreenLocation(finishLng);
                double x = finishPoint.x - startPoint.x;//屏幕上水平方向的拖拽距离
                double y = finishPoint.y - startPoint.y;//屏幕上垂直方向的拖拽距离
                //为了避免抖动，需要仅当拖拽位置大于一定距离时才触发
                if (Math.abs(x) > 2 || Math.abs(y) > 2) {
                    // Hiding trails one move behind: a qualifying move first clears
                    // isShowFrameLayout, and the next qualifying move hides the frame. After the
                    // very first move the clear happens one move later still.
                    if (!isShowFrameLayout) {
                        fl_frame_layout.setVisibility(View.GONE);
                    }
                    if (!isFirstLoadView) {
                        isShowFrameLayout = false;
                    }
                    isFirstLoadView = false;
                }
            }
        });


        //地图marker的点击事件
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            /**
             * 地图 Marker 覆盖物点击事件监听函数
             * @param marker 被点击的 marker
             */
            @Override
            public boolean onMarkerClick(Marker marker) {
                isShowFrameLayout = true;
                if (StringHelper.isNotEmpty(marker.getTitle())) {
                    // Parses the title back into the index of list_houseInfo that this marker was
                    // drawn from.
                    int index = Integer.valueOf(marker.getTitle());
                    // Redraws every marker with this one highlighted, moves the pager to the
                    // matching card and shows the card strip again.
                    addMarkerToMap(index);//添加覆盖物
                    //设置当前显示页
                    id_viewpager.setCurrentItem(index);
                    fl_frame_layout.setVisibility(View.VISIBLE);
                    // Cleared so showRegionName centers the map on the tapped house, not on the
                    // last move target.
                    isUseLocationSearch = false;
                    showRegionName(index);//选择显示位置信息
                }
                return false;
            }
        });

        // The fields start null, so these create empty lists on first run. Gson then writes [] for
        // them in the search body, and reset and filter handling have lists to clear and fill.
        if (list_BedRoomNum == null) {
            list_BedRoomNum = new ArrayList<>();
        }
        if (list_HouseShowType == null) {
            list_HouseShowType = new ArrayList<>();
        }
        if (list_BedType == null) {
            list_BedType = new ArrayList<>();
        }
        if (list_Supports == null) {
            list_Supports = new ArrayList<>();
        }
        if (list_Features == null) {
            list_Features = new ArrayList<>();
        }

        // The filter badge is hidden until a filter return counts at least one group.
        if (selectionCount == 0) {
            tv_selection_count.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化ViewPager
     */
    public void initViewPager() {
        // Gap of 20 px between cards. Up to 3 pages on each side of the current one are kept
        // built.
        id_viewpager.setPageMargin(20); //设置page间间距
        id_viewpager.setOffscreenPageLimit(3);//设置缓存的页面数量
        id_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                isShowFrameLayout = true;
                isUseLocationSearch = false;
                showRegionName(position);
                addMarkerToMap(position);//添加覆盖物
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * 设置ViewPager的Adapter
     */
    public void setViewPagerAdapter() {
        id_viewpager.setAdapter(mAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return list_houseInfo.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as the key object, so a match means
                // the same view.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = LayoutInflater.from(ActivityFindRoomFromMap.this).inflate(R.layout.item_find_room_from_map_viewpager, container, false);
               final ImageView iv_viewpager_bg = (ImageView) view.findViewById(R.id.iv_viewpager_bg);
                TextView tv_price_and_room_num = (TextView) view.findViewById(R.id.tv_price_and_room_num);
                TextView tv_comment = (TextView) view.findViewById(R.id.tv_comment);
                final HouseInfo houseInfo = list_houseInfo.get(position);
                // The price and bedroom label are joined with a dot. A nightly price of 288 with
                // three bedrooms gives "￥288·三居".
                String roomNum = getRoomNum(houseInfo);
                String priveAndRommNum = "￥" + houseInfo.getPrice().getPriceNight() + "·" + roomNum;
                // Rating text has three cases. An average of 4.5 with 12 reviews shows
                // "4.5分/12条评论". A zero average with 3 reviews shows "3条评论". A zero count, or no
                // extra info at all, shows the no-comments string.
                if(houseInfo.getExInfo()!=null){
                    if (houseInfo.getExInfo().getAveScore() != 0) {
                        tv_comment.setText(houseInfo.getExInfo().getAveScore() + "分" + "/" + houseInfo.getExInfo().getEvaluateCount() + "条评论");
                    } else if (houseInfo.getExInfo().getEvaluateCount() != 0) {
                        tv_comment.setText(houseInfo.getExInfo().getEvaluateCount() + "条评论");
                    } else {
                        tv_comment.setText(getString(R.string.no_comments));
                    }
                }else{
                    tv_comment.setText(getString(R.string.no_comments));
                }
                tv_price_and_room_num.setText(priveAndRommNum);
                // The head image path is relative, so it is prefixed with the API host constant. A
                // placeholder shows while Glide loads it.
                Glide.with(ActivityFindRoomFromMap.this).load(APIConstant.RENSAREL_HOST + houseInfo.getHeadImg()).asBitmap().placeholder(R.mipmap.detail_default).into(iv_viewpager_bg);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ActivityFindRoomFromMap.this, ActivityHouseShortRentDetails.class);
                        // The details screen gets only the house id under the key "id".
                        intent.putExtra("id", houseInfo.getId());
                        startActivity(intent);
                    }
                });
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public void setPrimaryItem(ViewGroup container, int position, Object object) {
                if (mCurrentView != null) {
                    mCurrentView.findViewById(R.id.view_top_green).setVisibility(View.GONE);
                }
                mCurrentView = (View) object;
                mCurrentView.findViewById(R.id.view_top_green).setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 显示范围名
     */
    public void showRegionName(int position) {
        final HouseLocationInfo houseLocationInfo = list_houseInfo.get(position).getLocationInfo();
        //显示区域名
        if (StringHelper.isNotEmpty(houseLocationInfo.getDistrictName())) {
            if (StringHelper.isNotEmpty(houseLocationInfo.getBusinessName())) {
                tv_region_name.setText(houseLocationInfo.getDistrictName() + ' ' + houseLocationInfo.getBusinessName());
            } else {
                tv_region_name.setText(houseLocationInfo.getDistrictName() + ' ' + houseLocationInfo.getLandmarkName());
            }
        } else {
            tv_region_name.setText(houseLocationInfo.getAddress());
        }
        LatLng cenpt;
        // After a current-screen search the map stays on the searched point. Otherwise it pans to
        // the selected house's coordinates.
        if (isUseLocationSearch) {
            cenpt = new LatLng(finishLng.latitude, finishLng.longitude);
        } else {
            cenpt = new LatLng(houseLocationInfo.getLoc().getLat(), houseLocationInfo.getLoc().getLng());  //要移动的点
        }
        //定义地图状态
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(cenpt);  //MapStatusUpdateFactory创建地图状态
        mBaiduMap.animateMapStatus(u);
    }

    /**
     * 根据规定格式获取房间数
     */
    public String getRoomNum(HouseInfo houseInfo) {
        String[] roomNum = new String[]{"一居", "二居", "三居", "四居", "五居", "六居", "七居", "八居", "九居", "十居"};
        // Stays 0 when no entry has type ROOM, which gives an empty label.
        int bedroomRoom = 0;
        List<HouseBaseTypeInfo> houseBaseTypeInfos = houseInfo.getBaseInfo().getHouseType();
        for (int i = 0; i < houseBaseTypeInfos.size(); i++) {
            HouseBaseTypeInfo houseBaseTypeInfo = houseBaseTypeInfos.get(i);
            //获取房间信息,类型0为房间
            //房间数最小为1
            if (houseBaseTypeInfo.getType() == ROOM) {
                bedroomRoom = houseBaseTypeInfo.getNum();
            }
        }
        // The house type entry with type ROOM gives the bedroom count, which indexes this label
        // table at num - 1: a count of 3 gives roomNum[2], "三居". A count outside 1 to 10 has no
        // label and gives an empty string. If several entries have type ROOM, the last one wins.
        if (bedroomRoom < 1 || bedroomRoom > roomNum.length) {
            return "";
        }
        return roomNum[bedroomRoom - 1];
    }


    /**
     * 查询房源
     */
    public void SearchHouseInfo() {
        // The loading dialog is dismissed in both onError and onResponse.
        ShowLoading(R.string.loading);
        JSONObject jsonObject = new JSONObject();
        try {
            // Searches by coordinates only after a current-screen search. Otherwise no searchType
            // is sent and the search is by cityId and the area ids.
            if (isUseLocationSearch) {
                JSONObject loc = new JSONObject();//地理坐标
                loc.put("lat", finishLng.latitude);//当前地理位置纬度
                loc.put("lng", finishLng.longitude);//当前地理位置经度
                jsonObject.put("searchType", 1);// 0 或空 行政区编号   1 地理坐标
                jsonObject.put("loc", loc);//地理坐标 当且仅当searchType=1时该参数生效
            }
            SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat();
            // The date pattern comes from resources and is shared by both dates.
            mSimpleDateFormat.applyPattern(getString(R.string.dateformat41));
            // Only checkOutDate is tested, and check-in is formatted alongside it.
            if (checkOutDate != null) {
                jsonObject.put("beginDate", mSimpleDateFormat.format(checkInDate));//入住日期
                jsonObject.put("endDate", mSimpleDateFormat.format(checkOutDate));//离店日期
            }

            // cityId, the area ids and the price bounds are always sent; empty strings and zeros
            // mean nothing was chosen.
            jsonObject.put("cityId", cityId);//城市编号
            jsonObject.put("districtId", districtId);//区域ID
            jsonObject.put("businessId", businessId);
            jsonObject.put("landmarkId", landmarkId);
            jsonObject.put("minPriceNight", minPriceNight);
            jsonObject.put("maxPriceNight", maxPriceNight);

            // Each list is turned into JSON text with Gson and parsed back into a JSONArray, so it
            // nests in the body as a real array and not as a quoted string.
            JSONArray bedRoomNum = new JSONArray(GsonHelper.getGson().toJson(list_BedRoomNum));
            JSONArray houseShowType = new JSONArray(GsonHelper.getGson().toJson(list_HouseShowType));
            JSONArray bedType = new JSONArray(GsonHelper.getGson().toJson(list_BedType));
            JSONArray supports = new JSONArray(GsonHelper.getGson().toJson(list_Supports));
            JSONArray features = new JSONArray(GsonHelper.getGson().toJson(list_Features));

            jsonObject.put("bedRoomNum", bedRoomNum);//卧室数
            jsonObject.put("peopleNum", peopleNum);// 人数
            jsonObject.put("houseShowType", houseShowType);//上架类型
            jsonObject.put("bedType", bedType);// 床铺类型
            jsonObject.put("supports", supports);//住宿支持类型
            jsonObject.put("features", features);//房子带有的特色
            jsonObject.put("pageIndex", pageIndex);//第几页
            jsonObject.put("pageSize", pageSize);//每页数量
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body is posted as a raw JSON string, with its media type read from resources.
        OkHttpUtils
                .postString()
                .url(APIConstant.SearchHouseInfo)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissDialog();
                        ToastUtil.showToastResId(ActivityFindRoomFromMap.this, R.string.http_failure, Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onResponse(String response) {
                        dismissDialog();
                        // ResponseUtil splits the reply into onSuccess, which gets the items text
                        // and a total, or onFailure, which gets a code and a message.
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                // Skips any view work once the activity is finishing, because the
                                // reply can arrive after the user has left.
                                if (getActivity() != null && !getActivity().isFinishing()) {
                                    // Only a total above 0 counts as data; items are parsed only
                                    // in that case.
                                    if (total > 0) {
                                        list_houseInfo = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<HouseInfo>>() {
                                        }.getType());
                                        ll_no_data.setVisibility(View.GONE);
                                        fl_frame_layout.setVisibility(View.VISIBLE);
                                        // list_houseInfo has to be set before these calls, since
                                        // both read it. Index 0 is centered on and highlighted
                                        // first, and then the adapter is built over the new list.
                                        showRegionName(ROOM);//选择显示位置信息
                                        addMarkerToMap(ROOM);//添加覆盖物
                                        setViewPagerAdapter();//设置适配器
                                        // From here on the position box can open the area screen.
                                        isViewLoadFinish = true;
                                    } else {
                                        // Same redraw as the start of addMarkerToMap, without
                                        // house markers: the blue marker at the user's point, and
                                        // the red one when a move target exists.
                                        ll_no_data.setVisibility(View.VISIBLE);
                                        fl_frame_layout.setVisibility(View.GONE);
                                        //清除所有的覆盖物
                                        mBaiduMap.clear();
                                        BitmapDescriptor blue_BitmapDescriptor = BitmapDescriptorFactory.fromResource(R.mipmap.ic_location_in);
                                        BitmapDescriptor red_BitmapDescriptor = BitmapDescriptorFactory.fromResource(R.mipmap.ic_location_out);
                                        OverlayOptions myOption = new MarkerOptions().position(myPoint).icon(blue_BitmapDescriptor);
                                        marker = (Marker) mBaiduMap.addOverlay(myOption);//设置马克点

                                        if (finishLng != null) {
                                            OverlayOptions centerOption = new MarkerOptions().position(finishLng).icon(red_BitmapDescriptor);
                                            marker = (Marker) mBaiduMap.addOverlay(centerOption);//设置马克点
                                        }
                                        ToastUtil.showToastResId(ActivityFindRoomFromMap.this, R.string.no_house_message, Toast.LENGTH_SHORT);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                if (getActivity() != null && !getActivity().isFinishing()) {
                                    ToastUtil.showToastMessageString(ActivityFindRoomFromMap.this, msg, Toast.LENGTH_SHORT);
                                }
                            }
                        });
                    }
                });
    }

    /**
     * The zoom and scale controls are hidden, and the starting zoom level is 12.
     * onGetLocationSuccess keeps level 12 when it moves to the fix.
     */
    private void initBaiduMap() {
        mMapView = (MapView) findViewById(R.id.bmapView);
        mMapView.showZoomControls(false);
        mMapView.showScaleControl(false);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(12));
    }

    /**
     * 根据位置向地图中添加覆盖物
     *
     * @param index 当前的下标
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void addMarkerToMap(int index) {
        //清除所有的覆盖物
        mBaiduMap.clear();
        BitmapDescriptor blue_BitmapDescriptor = BitmapDescriptorFactory.fromResource(R.mipmap.ic_location_in);
        BitmapDescriptor red_BitmapDescriptor = BitmapDescriptorFactory.fromResource(R.mipmap.ic_location_out);
        OverlayOptions myOption = new MarkerOptions().position(myPoint).icon(blue_BitmapDescriptor);
        marker = (Marker) mBaiduMap.addOverlay(myOption);//设置马克点

        if (finishLng != null) {
            OverlayOptions centerOption = new MarkerOptions().position(finishLng).icon(red_BitmapDescriptor);
            marker = (Marker) mBaiduMap.addOverlay(centerOption);//设置马克点
        }

        // An index past the end of the list, or any index when there are no houses, highlights
        // nothing.
        if (list_houseInfo != null && list_houseInfo.size() > 0) {
            for (int i = 0; i < list_houseInfo.size(); i++) {
                double lat = list_houseInfo.get(i).getLocationInfo().getLoc().getLat();//当前地理位置纬度
                double lng = list_houseInfo.get(i).getLocationInfo().getLoc().getLng();//当前地理位置经度
                LatLng point = new LatLng(lat, lng);
                //构建点标记的图标
                View view = LayoutInflater.from(ActivityFindRoomFromMap.this).inflate(R.layout.activity_find_room_from_map_pop, null, false);
                LinearLayout ll_marker_bg = (LinearLayout) view.findViewById(R.id.ll_marker_bg);
                TextView tv_room_num = (TextView) view.findViewById(R.id.tv_room_num);
                TextView tv_price = (TextView) view.findViewById(R.id.tv_price);
                tv_room_num.setText(getRoomNum(list_houseInfo.get(i)));
                tv_price.setText("￥" + list_houseInfo.get(i).getPrice().getPriceNight());
                //如果是当前的屏幕
                if (i == index) {
                    ll_marker_bg.setBackground(getResources().getDrawable(R.mipmap.img_marker_green));
                    tv_room_num.setTextColor(getResources().getColor(R.color.white));
                    tv_price.setTextColor(getResources().getColor(R.color.white));
                }
                // The view is rendered into a bitmap for the icon, so it has to be fully styled
                // before this call.
                BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(view);
                //在地图中显示添加marker
                OverlayOptions option = new MarkerOptions().position(point).icon(bitmapDescriptor);
                marker = (Marker) mBaiduMap.addOverlay(option);
                if (i == index) {
                    // Draws the selected marker above nearby markers that overlap it.
                    marker.setToTop();
                }
                //为每一个marker添加一个标记，用来区分marker
                marker.setTitle("" + i);
            }
        }
    }

    /**
     * 定位结果获得成功
     *
     * @param location
     */
    @Override
    public void onGetLocationSuccess(BDLocation location) {
        dismissDialog();
        if (location != null) {
            mBDLocation = location;
            int mLocType = location.getLocType();
            if (62 == mLocType || 63 == mLocType || 67 == mLocType || (161 < mLocType && mLocType < 168)
                    || location.getLatitude() == Double.MIN_VALUE || location.getLongitude() == Double.MIN_VALUE) {
                showExitDialog(getString(R.string.located_fail));
                customLocationListener.destroyLocation();
            } else {
                myPoint = new LatLng(location.getLatitude(), location.getLongitude());
                //移动地图到定位点
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(myPoint).zoom(12);//zoom为地图显示等级
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                // The city lookup's reply is what sets cityId and starts the first search.
                GetMyPlaceByCoord();//获取根据经纬度解析地址的信息
                // Locating is stopped after one fix, so the user's point is not updated later.
                customLocationListener.destroyLocation();
            }
        }
    }

    /**
     * 定位结果获得失败
     */
    @Override
    public void onGetLocationFail(String msg) {
        dismissDialog();
        ToastUtil.showToastMessageString(ActivityFindRoomFromMap.this, getString(R.string.located_failed), Toast.LENGTH_SHORT);
    }

    /**
     * Posts the stored fix's coordinates as "Lat" and "Lng" so the server can resolve the place.
     * On error 0 it reads the city id, the city name for the city button and a formatted address
     * for the position box, then runs a city-based search. Any other error code shows the server's
     * message.
     */
    public void GetMyPlaceByCoord() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Lat", mBDLocation.getLatitude());
            jsonObject.put("Lng", mBDLocation.getLongitude());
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
                        ToastUtil.showToastResId(ActivityFindRoomFromMap.this, R.string.http_failure, Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onResponse(String response) {
                        dismissDialog();
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                int error = jsonObject.getInt("error");
                                if (error == 0) {
                                    // The "items" object is re-serialized and parsed with Gson
                                    // into MyGeoInfo.
                                    MyGeoInfo myGeoInfo = GsonHelper.getGson().fromJson(jsonObject.getJSONObject("items").toString(), MyGeoInfo.class);
                                    cityId = myGeoInfo.getAddress().getElongCityId();
                                    rightButton.setText(myGeoInfo.getAddress().getCity());//解析当前城市
                                    cb_position.setText(myGeoInfo.getFormattedAddress());//范围名取请求到的数据
                                    cb_position.setTextColor(getResources().getColor(R.color.light_green));//设置绿色
                                    isUseLocationSearch = false;//不使用定位查询
                                    //进行搜索房源信息
                                    SearchHouseInfo();
                                } else {
                                    ToastUtil.showToast_Short(jsonObject.getString("msg"), ActivityFindRoomFromMap.this);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * 重置筛选条件
     */
    public void onResetSelectCondition() {
        districtId = "";//区域ID
        businessId = "";
        landmarkId = "";
        minPriceNight = 0;
        maxPriceNight = 0;
        peopleNum = 0;
        list_BedRoomNum.clear();//房间个数
        list_HouseShowType.clear();//房间类型
        list_BedType.clear();//床铺类型
        list_Supports.clear();//支持类型
        list_Features.clear();//房子带有的特色
        cb_selection.setText(getString(R.string.str_filter));
        cb_position.setText(getString(R.string.location_area));
        cb_position.setTextColor(getResources().getColor(R.color.black));
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own clicks, such as the title-bar buttons, before this
        // switch.
        super.onClick(v);
        Intent intent;
        switch (v.getId()) {
            case R.id.rightButton:
                // 编辑城市
                intent = new Intent(ActivityFindRoomFromMap.this, ActivityListHotCityInfo.class);
                intent.putExtra("isShowWholeCountry", false);
                startActivityForResult(intent, 9);
                break;
            case R.id.btn_time://入住时间
                intent = new Intent(ActivityFindRoomFromMap.this, ActivityHouseQueryWithTime.class);
                // The current dates are passed in, and the chosen ones come back under the same
                // keys in case 1.
                intent.putExtra("checkInDate", checkInDate);
                intent.putExtra("checkOutDate", checkOutDate);
                startActivityForResult(intent, 1);
                break;
            case R.id.btn_my_current_location://我的当前地址
                //无数据布局显示的时候,屏蔽
                if (ll_no_data.getVisibility() != View.VISIBLE && myPoint != null) {
                    LatLng cenpt = new LatLng(mBDLocation.getLatitude(), mBDLocation.getLongitude());
                    MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(cenpt);
                    mBaiduMap.animateMapStatus(u);
                }
                break;
            case R.id.cb_selection://筛选
                // The count is rebuilt from 0 when this screen returns OK.
                selectionCount = 0;//清除选择次数
                intent = new Intent(ActivityFindRoomFromMap.this, ActivityHouseScreeningConditions.class);
                // The current filters are passed in under the same keys that case 3 reads back.
                intent.putExtra("minPriceNight", minPriceNight).putExtra("maxPriceNight", maxPriceNight)
                        .putExtra("bedRoomNum", list_BedRoomNum).putExtra("peopleNum", peopleNum)
                        .putExtra("houseShowType", list_HouseShowType).putExtra("bedType", list_BedType)
                        .putExtra("supports", list_Supports).putExtra("features", list_Features);
                startActivityForResult(intent, 3);
                break;
            case R.id.cb_position://位置
                // Does nothing before the first non-empty search.
                if (isViewLoadFinish) {
                    intent = new Intent(ActivityFindRoomFromMap.this, ActivityRangeSearch.class);
                    intent.putExtra("cityId",cityId);
                    intent.putExtra("hasedSelected", hasedSelected);
                    startActivityForResult(intent, 2);
                }
                break;
            case R.id.cb_sort://排序


                ToastUtil.showToast(getResources().getString(R.string.map_mode_cannot_be_sorted));
                break;
            case R.id.btn_current_screen_room://当前屏幕找房
                //无数据布局显示的时候,屏蔽
                if (ll_no_data.getVisibility() != View.VISIBLE) {
                    isUseLocationSearch = true;
                    isShowFrameLayout = true;
                    cb_position.setText(getString(R.string.location_area));
                    cb_position.setTextColor(getResources().getColor(R.color.black));
                    districtId = "";//区域ID
                    businessId = "";
                    landmarkId = "";
                    SearchHouseInfo();
                }
                break;
            case R.id.img_close_no_data_prompt://点击关闭提示框
                ll_no_data.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops locating, releases the geocoder and destroys the MapView. The map references are
        // nulled so the map is not used after destroy.
        super.onDestroy();
        if (customLocationListener != null) {
            customLocationListener.destroyLocation();//停止定位
        }
        geoCoder.destroy();//释放地理编码检索实例
        //要求必须调用
        mMapView.onDestroy();
        mMapView = null;
        mBaiduMap = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The MapView has to receive the activity's resume and pause calls.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    /**
     * @param requestCode 1入住时间
     *                    2区域
     *                    3筛选
     * @param resultCode  返回消息
     * @param data        数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request-code cases run only on RESULT_OK. The 109 check further down looks only at the
        // result code.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1: {
                    if (null != data) {
                        checkInDate = (Date) data.getSerializableExtra("checkInDate");//用以表示左边的时间
                        checkOutDate = (Date) data.getSerializableExtra("checkOutDate");//用以表示右边的时间
                        // Without a check-out date the button shows the choose-date text.
                        // Otherwise it shows both dates in the resource pattern, joined by "-".
                        if (checkOutDate == null) {
                            btn_time.setText(getString(R.string.choose_date));
                        } else {
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(getString(R.string.dateformat48));
                            btn_time.setText(simpleDateFormat.format(checkInDate) + "-" + simpleDateFormat.format(checkOutDate));
                        }
                    }
                }
                break;
                case 2: {
                    if (null != data) {
                        // All three ids are cleared and then read again from the extras, so an id
                        // that is not returned ends up null.
                        districtId = "";//区域ID
                        businessId = "";
                        landmarkId = "";
                        hasedSelected = data.getStringExtra("hasedSelected");//传给当前屏幕位置已选中的label
                        districtId = data.getStringExtra("districtId");//区域ID
                        businessId = data.getStringExtra("businessId");
                        landmarkId = data.getStringExtra("landmarkId");
                        textPosition = data.getStringExtra("textScreeningConditions");//筛选条件列表显示
                        // An empty area text shows the default label. A non-empty one is geocoded
                        // in the city named on the city button so the map pans there.
                        cb_position.setText(TextUtils.isEmpty(textPosition) ? getString(R.string.location_area) : textPosition);
                        if (StringHelper.isNotEmpty(textPosition)) {
                            geoCoder.setOnGetGeoCodeResultListener(getGeoCoderResultListener);
                            geoCoder.geocode(new GeoCodeOption().city(rightButton.getText().toString()).address(textPosition));
                        }
                    }
                }
                break;
                case 3: {
                    if (data != null) {
                        // Each list is cleared and then refilled from the returned extras, so the
                        // returned filters replace the old ones instead of adding to them.
                        list_BedRoomNum.clear();
                        list_HouseShowType.clear();
                        list_BedType.clear();
                        list_Supports.clear();
                        list_Features.clear();
                        minPriceNight = data.getDoubleExtra("minPriceNight", 0);
                        maxPriceNight = data.getDoubleExtra("maxPriceNight", 0);
                        list_BedRoomNum.addAll((ArrayList<Integer>) data.getSerializableExtra("bedRoomNum"));
                        peopleNum = data.getIntExtra("peopleNum", 0);
                        list_HouseShowType.addAll((ArrayList<Integer>) data.getSerializableExtra("houseShowType"));
                        list_BedType.addAll((ArrayList<String>) data.getSerializableExtra("bedType"));
                        list_Supports.addAll((ArrayList<String>) data.getSerializableExtra("supports"));
                        list_Features.addAll((ArrayList<String>) data.getSerializableExtra("features"));
                        //这段代码主要用以计算被选择了多少个过滤条件
                        if (!(minPriceNight == 0.0 && maxPriceNight == 0.0)) {
                            selectionCount++;
                        }
                        if (list_BedRoomNum.size() > 0) {
                            selectionCount++;
                        }

                        if (list_HouseShowType.size() > 0) {
                            selectionCount++;
                        }
                        if (list_BedType.size() > 0) {
                            selectionCount++;
                        }
                        if (list_Supports.size() > 0) {
                            selectionCount++;
                        }

                        if (list_Features.size() > 0) {
                            selectionCount++;
                        }

                        if (peopleNum > 0) {
                            selectionCount++;
                        }
                        // The badge shows only a count above zero.
                        if (selectionCount != 0) {
                            tv_selection_count.setText("" + selectionCount);
                            tv_selection_count.setVisibility(View.VISIBLE);
                        } else {
                            tv_selection_count.setVisibility(View.GONE);
                        }
                    }


                }
            }
        }
        // A picked city sets the city button and cityId, geocodes the city name to pan the map
        // there, and clears all filters.
        if (109 == resultCode) {
            if (data != null) {
                mCurrentCityModel = (City) data.getSerializableExtra("city");
            }
            if (mCurrentCityModel != null) {
                rightButton.setText(mCurrentCityModel.getCityName());//解析当前城市
                cityId=mCurrentCityModel.getCityId();
            }
            geoCoder.setOnGetGeoCodeResultListener(getGeoCoderResultListener);
            geoCoder.geocode(new GeoCodeOption().city(mCurrentCityModel.getCityName()).address(mCurrentCityModel.getCityName()));
            onResetSelectCondition();
        }
        // Every return ends in a fresh search by city, even a cancelled one, since the coordinate
        // mode is switched off first.
        isUseLocationSearch = false;
        //进行搜索房源信息
        SearchHouseInfo();
    }

    //地理编码
    OnGetGeoCoderResultListener getGeoCoderResultListener = new OnGetGeoCoderResultListener() {
        @Override
        public void onGetGeoCodeResult(GeoCodeResult result) {
            // The geocode result's location is used for panning when one was found.
            if (result == null || result.getLocation() == null) {
                return;
            }
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(result.getLocation());
            mBaiduMap.animateMapStatus(u);
        }

        // Reverse geocoding is never requested here, so this callback is left empty.
        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {

        }
    };


}
