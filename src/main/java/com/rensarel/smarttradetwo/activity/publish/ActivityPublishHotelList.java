/*
 * Shows the hotel search results for a city and keyword taken from the launching intent, and loads
 * them ten at a time through GetHotelList. The shared page counter drives paging: refresh and
 * loadList reset it to 1, load-more increments it, and each result batch goes to the adapter along
 * with it. Tapping a row starts a chain of requests. CheckHotelRelease first asks whether the
 * hotel is already published, then either GetHotelInfoById or GetMyCategoryHotelInfo fetches the
 * details and opens ActivityPublishAddHotelDetail. Every network callback returns early once the
 * activity is finishing, and mCity must be present before any request body is built.
 */
package com.rensarel.smarttradetwo.activity.publish;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.adapter.publish.PublishHotelListAdapter;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.hotel.HotelInfoList;
import com.rensarel.smarttradetwo.bean.hotel.ListHotelInfo;
import com.rensarel.smarttradetwo.bean.publish.CategoryHotelMessageInfo;
import com.rensarel.smarttradetwo.bean.user.City;
import com.rensarel.smarttradetwo.myenum.EnumHotelType;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.Logger;
import com.rensarel.smarttradetwo.utils.TimeHelper;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Calendar;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityPublishHotelList extends BaseActivity implements OnRefreshListener, OnLoadMoreListener, AdapterView.OnItemClickListener {
    @Bind(R.id.swipe_target)
    ListView lv_hotel;
    @Bind(R.id.mSwipeToLoadLayout)
    SwipeToLoadLayout mMSwipeToLoadLayout;
    private PublishHotelListAdapter adapter_hotel;
    /**
     * One-based page index sent as PageIndex; GetHotelList hands the same value to
     * adapter_hotel.addDatas with each batch.
     */
    private int page = 1;
    /**
     * Required search city from the "City" extra; initViews closes the screen when it is absent,
     * so the request builders can dereference it.
     */
    private City mCity;
    private Context mContext;
    /**
     * Search text from the "keyWord" extra, sent as QueryText and forwarded to the create screen;
     * if it is null, org.json drops the QueryText key from the body.
     */
    private String keyWord;
    private Button bt_create_hotel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        //设置状态栏颜色
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        setContentView(R.layout.activity_publish_hotel_list);
        // Binding must run before initViews, which uses lv_hotel and mMSwipeToLoadLayout right
        // away.
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        keyWord = getIntent().getStringExtra("keyWord");
        mCity = (City) getIntent().getSerializableExtra("City");
        // No request can be built without a city, so the screen closes; the return stops the
        // remaining setup, including the first load, from running on a finishing activity.
        if (null == mCity) {
            ToastUtil.showToast(R.string.data_wrong);
            finish();
            return;
        }
        title.setText(getString(R.string.search_result));
        // The adapter starts empty and is filled page by page from GetHotelList's success path.
        adapter_hotel = new PublishHotelListAdapter(mContext, new ArrayList<>());
        mMSwipeToLoadLayout.setOnRefreshListener(this);
        mMSwipeToLoadLayout.setOnLoadMoreListener(this);
        lv_hotel.setOnItemClickListener(this);
        lv_hotel.setAdapter(adapter_hotel);
        // The create button has no bound field, so it is looked up here; its clicks reach onClick
        // below.
        bt_create_hotel = (Button) findViewById(R.id.bt_create_hotel);
        bt_create_hotel.setOnClickListener(this);
        rightButton.setText(getString(R.string.power_add));
        // Only the first load shows the blocking dialog; refresh and load-more rely on the swipe
        // layout's own indicators.
        GetHotelList(true);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rightButton://自定义酒店
                // The right button passes the hotels currently listed, serialized as JSON. The
                // create button passes the search keyword.
                startActivity(new Intent(this, ActivityPublishAddHotelDetail.class)
                        .putExtra("City", mCity)
                        .putExtra("CategoryHotelshowListsGson", GsonHelper.getGson().toJson(adapter_hotel.getDatas()))
                        .putExtra("isCustomize", false));
                break;
            case R.id.bt_create_hotel://自定义酒店
                startActivity(new Intent(this, ActivityPublishAddHotelDetail.class)
                        .putExtra("City", mCity)
                        .putExtra("keyWord", keyWord)
                        .putExtra("isCustomize", false));
                break;
        }
    }

    //下拉刷新
    @Override
    public void onRefresh() {
        // Refresh restarts at page 1, so the response reaches addDatas as page 1.
        page = 1;
        GetHotelList(false);
    }

    //上拉加载
    @Override
    public void onLoadMore() {
        // The counter is advanced before the request, so GetHotelList sends the next index, e.g. 2
        // after the first ten hotels.
        page++;
        GetHotelList(false);
    }

    //搜索别名酒店
    private void SearchCategoryHotelInfoList(boolean isShowLoading) {
        //请求参数设置
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject Location = new JSONObject();
            Location.put("CityId", mCity.getCityId());
            Location.put("CityName", mCity.getCityName());
            jsonObject.put("Location", Location);
            jsonObject.put("HotelName", keyWord);
            //页码
            jsonObject.put("pageIndex", page);
            jsonObject.put("pageSize", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.e("Demo", "jsonObject-->" + jsonObject);
        if (isShowLoading) {
            //显示加载提示
            ShowLoading(getString(R.string.please_waitting));
        }
        //网络请求
        OkHttpUtils.postString().url(APIConstant.SearchCategoryHotelInfoList)
                .mediaType(MediaType.parse(getString(R.string.media_type))).content(jsonObject.toString())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                //防止请求回来后，页面已经关闭还执行当前代码导致程序崩溃
                if (isFinishing()) return;
                dismissDialog();
                mMSwipeToLoadLayout.stopRefresh();
                mMSwipeToLoadLayout.stopLoadMore();
                //默认提示,后台出现错误抛出的异常;
                ToastUtil.showToast(R.string.http_failure);
            }

            @Override
            public void onResponse(String response) {
                //防止请求回来后，页面已经关闭还执行当前代码导致程序崩溃
                if (isFinishing()) return;
                Logger.e(ActivityPublishHotelList.class.getSimpleName(), "SearchCategoryHotelInfoList-->" + response);
                //网络请求成功;隐藏加载提示

                dismissDialog();
                mMSwipeToLoadLayout.stopRefresh();
                mMSwipeToLoadLayout.stopLoadMore();
                //提交成功;处理网络请求返回参数
                ResponseUtil.dealResponse(response, new DealCallBacks() {

                    @Override
                    public void onSuccess(String items, int total) {
                    }

                    @Override
                    public void onFailure(int error, String msg) {
                        ToastUtil.showToast(msg);
                    }
                });
            }
        });

    }

    //列表item点击事件
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows reach the adapter here only through GetHotelList's filter on a non-null detail,
        // which CheckHotelRelease relies on when it reads getDetail().getHotelName().
        CheckHotelRelease(true, adapter_hotel.getItem(position));
    }

    //查询自定义酒店详情
    private void GetHotelInfoById(String hotelId) {
        //网络请求
        OkHttpUtils.get().url(APIConstant.GetHotelInfoById + "?catHotelId=" + hotelId)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                //防止请求回来后，页面已经关闭还执行当前代码导致程序崩溃
                if (isFinishing()) return;
                dismissDialog();
                //默认提示,后台出现错误抛出的异常;
                ToastUtil.showToast(R.string.http_failure);
            }

            @Override
            public void onResponse(String response) {
                //防止请求回来后，页面已经关闭还执行当前代码导致程序崩溃
                if (isFinishing()) return;

                Logger.e(ActivityPublishHotelList.class.getSimpleName(), "GetHotelInfoById-->" + response);
                dismissDialog();
                //提交成功;处理网络请求返回参数
                ResponseUtil.dealResponse(response, new DealCallBacks() {

                    @Override
                    public void onSuccess(String items, int total) {
                        //防止请求回来后，页面已经关闭还执行当前代码导致程序崩溃
                        if (isFinishing()) return;
                        // The raw items JSON is forwarded as "CategoryHotelInfoGson" for the
                        // detail screen to parse; this path adds no City extra.
                        startActivity(new Intent(ActivityPublishHotelList.this, ActivityPublishAddHotelDetail.class)
                                .putExtra("CategoryHotelInfoGson", items)
                                .putExtra("isCustomize", false)
                        );
                    }

                    @Override
                    public void onFailure(int error, String msg) {
                        ToastUtil.showToast(msg);
                    }
                });
            }
        });
    }

    @Override
    protected void loadList() {
        // Removes any empty placeholder left by an earlier load before reloading page 1 with the
        // dialog, so the placeholder does not stay over the new rows.
        super.loadList();
        //先把之前显示的空白提示页面移除
        removeEmptyView(lv_hotel);
        page = 1;
        GetHotelList(true);
    }

    //查询酒店列表
    private void GetHotelList(boolean isShowLoading) {
        //请求参数设置
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject HotelListApiParam = new JSONObject();
            // The stay always runs from today to tomorrow, as formatted by getDate.
            HotelListApiParam.put("ArrivalDate", getDate(true));
            HotelListApiParam.put("DepartureDate", getDate(false));
            HotelListApiParam.put("CityId", mCity.getCityId());
            //页码
            HotelListApiParam.put("PageIndex", page);
            // This page size has to match the >= 10 test in onSuccess, which decides whether
            // load-more stays enabled.
            HotelListApiParam.put("PageSize", 10);

            HotelListApiParam.put("QueryText", keyWord);
            HotelListApiParam.put("QueryType", 0);
            HotelListApiParam.put("Sort", 0);
            HotelListApiParam.put("StarRate", 0);
            jsonObject.put("Param", HotelListApiParam);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("Demo", "jsonObject-->" + jsonObject);
        if (isShowLoading) {
            //显示加载提示
            ShowLoading(getString(R.string.loading));
        }
        //网络请求
        OkHttpUtils.postString().url(APIConstant.GetHotelList)
                .mediaType(MediaType.parse(getString(R.string.media_type))).content(jsonObject.toString())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                //防止请求回来后，页面已经关闭还执行当前代码导致程序崩溃
                if (isFinishing()) return;
                dismissDialog();
                //默认提示,后台出现错误抛出的异常;
                mMSwipeToLoadLayout.stopRefresh();
                mMSwipeToLoadLayout.stopLoadMore();
                // A network error shows the empty placeholder with code "0" under the swipe
                // layout's parent.
                setEmptyView(lv_hotel, "0", (ViewGroup) mMSwipeToLoadLayout.getParent());
                ToastUtil.showToast(R.string.http_failure);
            }

            @Override
            public void onResponse(String response) {
                //防止请求回来后，页面已经关闭还执行当前代码导致程序崩溃
                if (isFinishing()) return;
                Log.e(ActivityPublishHotelList.class.getSimpleName(), "GetHotelList-->" + response);
                //网络请求成功;隐藏加载提示

                dismissDialog();
                // Both indicators are stopped because this callback serves the initial load,
                // refresh and load-more alike.
                mMSwipeToLoadLayout.stopRefresh();
                mMSwipeToLoadLayout.stopLoadMore();
                //提交成功;处理网络请求返回参数
                ResponseUtil.dealResponse(response, new DealCallBacks() {

                    @Override
                    public void onSuccess(String items, int total) {
                        // The items string holds the whole hotel list payload; the hotels inside
                        // it are read through getHotels().
                        HotelInfoList hotelInfoList = GsonHelper.getGson().fromJson(items, HotelInfoList.class);
                        if (hotelInfoList.getHotels() != null && !hotelInfoList.getHotels().isEmpty()) {
                            ArrayList<ListHotelInfo> listHotelInfos = new ArrayList<>();
                            for (int i = 0; i < hotelInfoList.getHotels().size(); i++) {
                                // Hotels without a detail are dropped, because a later row click
                                // needs the detail's hotel name.
                                if (hotelInfoList.getHotels().get(i).getDetail() != null) {
                                    listHotelInfos.add(hotelInfoList.getHotels().get(i));
                                }
                            }
                            if (!listHotelInfos.isEmpty()) {
                                adapter_hotel.addDatas(page, listHotelInfos);
                            } else if (adapter_hotel.getCount() == 0) {
                                setEmptyView(lv_hotel, "0", (ViewGroup) mMSwipeToLoadLayout.getParent());
                            }
                            // This test counts hotels before filtering, so a full page keeps
                            // load-more on even if rows were dropped; e.g. 10 returned with 3
                            // lacking detail still allows page 2.
                            mMSwipeToLoadLayout.setLoadMoreEnabled(hotelInfoList.getHotels().size() >= 10);
                        } else if (page > 1) {
                            ToastUtil.showToast(R.string.no_more_data);
                            mMSwipeToLoadLayout.setLoadMoreEnabled(false);
                        } else {
                            // An empty first page, from the initial load or a refresh, clears
                            // stale rows before the placeholder is shown.
                            if (adapter_hotel.getCount() > 0) {
                                adapter_hotel.getDatas().clear();
                                adapter_hotel.notifyDataSetChanged();
                            }
                            setEmptyView(lv_hotel, "0", (ViewGroup) mMSwipeToLoadLayout.getParent());
                        }
                    }

                    @Override
                    public void onFailure(int error, String msg) {
                        ToastUtil.showToast(msg);
                    }
                });
            }
        });

    }

    //获取当前2天日期
    private String getDate(boolean isStartDate) {
        // Formats today's date for the start and tomorrow's for the end; Calendar.add rolls over
        // month and year ends, so the last day of a month yields the first of the next.
        String startTime;
        Calendar today_calendar = Calendar.getInstance();
        if (isStartDate) {
            startTime = TimeHelper.getDateTimeShot(today_calendar.getTime());
        } else {
            today_calendar.add(Calendar.DATE, 1);
            startTime = TimeHelper.getDateTimeShot(today_calendar.getTime());
        }
        return startTime;
    }

    //查询酒店是否已发布并自定义
    private void CheckHotelRelease(boolean isShowLoading, ListHotelInfo hotelInfo) {
        //请求参数设置
        JSONObject jsonObject = new JSONObject();
        try {
            // The hotel's id and name are sent alongside a fixed type key and account type 0.
            jsonObject.put("HotelType", EnumHotelType.Elong.getKey());
            jsonObject.put("AccountType", 0);
            jsonObject.put("OrgId", "");
            jsonObject.put("ElongHotelId", hotelInfo.getHotelId());
            jsonObject.put("HotelName", hotelInfo.getDetail().getHotelName());
            // The nested location object holds the same CityId and CityName that
            // getLocationInfoJson reads from mCity.
            jsonObject.put("LocationInfo", getLocationInfoJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (isShowLoading) {
            //显示加载提示
            ShowLoading(getString(R.string.please_waitting));
        }
        Log.e("Demo", "jsonObject-->" + jsonObject);
        //网络请求
        OkHttpUtils.postString().url(APIConstant.CheckHotelRelease)
                .mediaType(MediaType.parse(getString(R.string.media_type))).content(jsonObject.toString())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                //防止请求回来后，页面已经关闭还执行当前代码导致程序崩溃
                if (isFinishing()) return;
                dismissDialog();
                //默认提示,后台出现错误抛出的异常;
                ToastUtil.showToast(R.string.http_failure);
            }

            @Override
            public void onResponse(String response) {
                //防止请求回来后，页面已经关闭还执行当前代码导致程序崩溃
                if (isFinishing()) return;
                // On a response the loading dialog is left open, so it stays visible through the
                // follow-up request, which dismisses it.
                Logger.e(ActivityPublishHotelList.class.getSimpleName(), "CheckHotelRelease-->" + response);
                //提交成功;处理网络请求返回参数
                ResponseUtil.dealResponse(response, new DealCallBacks() {

                    @Override
                    public void onSuccess(String items, int total) {
                        // An empty items string or the literal "null" counts as unpublished; any
                        // other value is passed to GetMyCategoryHotelInfo as the hotel id.
                        if (TextUtils.isEmpty(items) || items.equals("null")) {//未发布，调用查询酒店详情获取详情信息
                            GetHotelInfoById(hotelInfo.getHotelId());
                        } else {//已发布，调用自定义详情获取详情信息
                            GetMyCategoryHotelInfo(items);
                        }

                    }

                    @Override
                    public void onFailure(int error, String msg) {
                        // No follow-up request runs on failure, so the dialog has to be closed
                        // here.
                        dismissDialog();
                        ToastUtil.showToast(msg);
                    }
                });
            }
        });
    }

    //自定义酒店参数位置信息
    private JSONObject getLocationInfoJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("CityId", mCity.getCityId());
            jsonObject.put("CityName", mCity.getCityName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    //获取自定义详情
    private void GetMyCategoryHotelInfo(String hotelId) {
        String orgId = "";
        // hotelId is the raw items string returned by CheckHotelRelease's success callback.
        String url = APIConstant.GetMyCategoryHotelInfo + "?hotelId=" + hotelId + "&orgId=" + orgId;
        //网络请求
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                //防止请求回来后，页面已经关闭还执行当前代码导致程序崩溃
                if (isFinishing()) return;
                dismissDialog();
                //默认提示,后台出现错误抛出的异常;
                ToastUtil.showToast(R.string.http_failure);
            }

            @Override
            public void onResponse(String response) {
                //防止请求回来后，页面已经关闭还执行当前代码导致程序崩溃
                if (isFinishing()) return;

                Logger.e(ActivityPublishHotelList.class.getSimpleName(), "GetMyCategoryHotelInfo---->" + response);
                dismissDialog();
                //提交成功;处理网络请求返回参数
                ResponseUtil.dealResponse(response, new DealCallBacks() {

                    @Override
                    public void onSuccess(String items, int total) {
                        //防止请求回来后，页面已经关闭还执行当前代码导致程序崩溃
                        if (isFinishing()) return;
                        // Gson returns null for an empty items string, and that case is reported
                        // as a generic HTTP failure instead of opening the detail screen.
                        CategoryHotelMessageInfo hotelMessageInfo = GsonHelper.getGson().fromJson(items, CategoryHotelMessageInfo.class);
                        if (hotelMessageInfo != null) {
                            // Unlike the unpublished path, this passes the parsed object itself as
                            // an extra rather than its JSON text.
                            startActivity(new Intent(ActivityPublishHotelList.this, ActivityPublishAddHotelDetail.class)
                                    .putExtra("CategoryHotelMessageInfo", hotelMessageInfo)
                                    .putExtra("isCustomize", false)
                            );
                        } else {
                            ToastUtil.showToast(R.string.http_failure);
                        }
                    }

                    @Override
                    public void onFailure(int error, String msg) {
                        ToastUtil.showToast(msg);
                    }
                });
            }
        });
    }
}
