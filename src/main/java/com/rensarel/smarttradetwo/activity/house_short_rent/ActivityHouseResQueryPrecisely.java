/*
 * Shows a paged list of short-rent houses that the user narrows by a text query, a stay period, a
 * district/business/landmark position, price and facility filters, a sort order and a city. Each
 * filter is edited on its own screen, opened with startActivityForResult. onActivityResult copies
 * the returned values into fields and calls loadList, which restarts at page 1. SearchHouseInfo
 * builds one JSON body from all those fields and posts it. Its callback passes the items and
 * pageIndex to the adapter and tells the swipe layout whether more pages remain.
 */
package com.rensarel.smarttradetwo.activity.house_short_rent;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.baidu.location.BDLocation;
import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.user.ActivityListHotCityInfo;
import com.rensarel.smarttradetwo.adapter.house_short_rent.HouseShortRentAdapter;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.house_short_rent.HouseInfo;
import com.rensarel.smarttradetwo.bean.user.City;
import com.rensarel.smarttradetwo.myenum.SearchHouseType;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.Logger;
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

// 精准查找
public class ActivityHouseResQueryPrecisely extends BaseActivity implements OnRefreshListener, OnLoadMoreListener
{
    private View backButton;//返回
    private EditText edt_search;// 输入框
    private TextView tv_time;// 时段
    private TextView tv_position;//位置
    private TextView tv_selection;//筛选
    private TextView tv_sort;//排序
    private SwipeToLoadLayout swipeToLoadLayout;
    private ListView mListView;


    /**
     * One-based page number, shared by every request path: loadList and onRefresh set it to 1 and
     * onLoadMore increments it. The success callback reads it again, so it must still name the
     * page the response belongs to.
     */
    private int pageIndex = 1;
    /**
     * Fixed page length, sent with every request and passed with the server total to
     * closedLoadmore.
     */
    private int pageSize = 10;
    private HouseShortRentAdapter mAdapter = null;// 短租房源列表适配器
    /**
     * Starts as the "cityId" intent extra and is replaced by the city picker result; it becomes an
     * empty string when the picker returns no city.
     */
    private String cityId = "";// 当前查询的城市id
    /**
     * Taken from the "BDLocation" extra. initViews reads its address for the city label and the
     * nearest-first search reads its coordinates, so the caller is expected to supply it.
     */
    private BDLocation mBDLocation = null;

    // 排序下拉框
    private Dialog mDialog = null;
    private TextView tv_sort_recommended_ranking;// 排序_推荐排名
    private TextView tv_sort_highest_price;// 排序_最高价
    private TextView tv_sort_lowest_price;// 排序_最低价
    private TextView tv_sort_highest_scroe;// 排序_最高分
    private TextView tv_sort_most_comment;// 排序_评论最多
    private TextView tv_sort_book_up;// 排序_预定最多
    private TextView tv_sort_nearest;// 排序_距离最近

    /**
     * Sent as searchType and compared with the SearchHouseType keys to choose between sending
     * sortType and sending the location object; only the nearest-first option sets it to 1.
     */
    private int searchHouseType = 0;// 推荐排名
    /**
     * Set to 0 to 5 by the sort dialog entries, and sent only while searchHouseType equals the
     * Default key.
     */
    private int sortType = 0;// 排序_推荐排名

    // ------------------
    private Date checkInDate, checkOutDate;// 入住时间，离店时间
    // 数据请求参数
    private String cityName_selectCity = "";// 搜索的城市名称
    /**
     * Handed to ActivityRangeSearch so it can show the previous choice, then replaced by that
     * screen's result.
     */
    private String hasedSelected = "";// 精准查找 城区-商圈-地标
    /**
     * These three IDs and the label text come only from ActivityRangeSearch's result and are sent
     * unchanged in every request.
     */
    private String districtId = "";
    private String businessId = "";
    private String landmarkId = "";
    private String textPosition = "";//位置文字

    // ---筛选条件
    // 房屋基本设施
    private double minPriceNight = 0;// 最低租金
    /**
     * Zero when unset, which is also the default that getDoubleExtra supplies when the filter
     * screen returns no value.
     */
    private double maxPriceNight = 0;// 最高租金
    /**
     * The filter lists are created once in initViews and never reassigned; onActivityResult clears
     * and refills these same instances, and the filter screen receives them as extras.
     */
    private ArrayList<Integer> list_BedRoomNum = null;// 卧室个数
    private int peopleNum = 0;// 入住人数
    private ArrayList<Integer> list_HouseShowType = null;// 户型
    // 房屋床类型（Bedroom）
    private ArrayList<String> list_BedType = null;// 床的类型
    // 房屋周边设施
    private ArrayList<String> list_Supports = null;// 配套设施
    // 房屋特色
    private ArrayList<String> list_Features = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_res_query_precisely);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        // Must run before initViews, which dereferences mBDLocation for the right-button text.
        getIntentValue();
        initViews();
        // The dialog has to exist before any click, because the tv_sort case calls mDialog.show
        // directly.
        initSortDialog();
        // First query, using the default sort, no dates and empty filter lists.
        loadList();
    }

	private void getIntentValue() {
        mBDLocation = getIntent().getParcelableExtra("BDLocation");
        cityId = getIntent().getStringExtra("cityId");
    }

    @Override
    protected void initViews()
    {
        super.initViews();
        title.setText("全部房源");
        // 设置rightButton这个view的下拉图标
        Drawable drawable = getResources().getDrawable(R.mipmap.arrow_down_white_fill);
        // setCompoundDrawables draws the drawable within its own bounds, so without setBounds the
        // arrow would have zero size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        rightButton.setCompoundDrawables(null, null, drawable, null);
        rightButton.setCompoundDrawablePadding(10);
        // title and rightButton are inherited; the button shows the city from the passed location
        // until the city picker replaces it.
        rightButton.setText(mBDLocation.getAddress().city);
        backButton = findViewById(R.id.backButton);
        edt_search = (EditText) findViewById(R.id.edt_search);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_position = (TextView) findViewById(R.id.tv_position);
        tv_selection = (TextView) findViewById(R.id.tv_selection);
        tv_sort = (TextView) findViewById(R.id.tv_sort);
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swopeLayout);
        mListView = (ListView) findViewById(R.id.swipe_target);

		swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        // All these views share this activity's onClick, which switches on the view id.
        backButton.setOnClickListener(this);
        tv_time.setOnClickListener(this);
        tv_position.setOnClickListener(this);
        tv_selection.setOnClickListener(this);
        tv_sort.setOnClickListener(this);
        edt_search.setHint(getString(R.string.search_hit_all_house));
        // Either the keyboard's search action or a hardware search key reloads from page 1 with
        // the current text. Any other action returns false, so the editor's default handling still
        // runs.
        edt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean doSearch = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_SEARCH)) {
                    doSearch = true;
                    loadList();
                }
                return doSearch;
            }
        });

        // Each list is created only when still null, so a later call keeps the existing
        // selections.
        if (list_BedRoomNum == null)
        {
            list_BedRoomNum = new ArrayList<Integer>();
        }
        if (list_HouseShowType == null)
        {
            list_HouseShowType = new ArrayList<Integer>();
        }
        if (list_BedType == null)
        {
            list_BedType = new ArrayList<String>();
        }
        if (list_Supports == null)
        {
            list_Supports = new ArrayList<String>();
        }
        if (list_Features == null)
        {
            list_Features = new ArrayList<String>();
        }

        // The adapter starts with no data; SearchHouseInfo supplies each page through setDatas.
        mAdapter = new HouseShortRentAdapter(getActivity(), null);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        // A fresh Intent per click; the screen-opening cases either fill it with setClass or, for
        // the city picker, replace it.
        Intent intent = new Intent();
        switch (v.getId())
        {
        case R.id.backButton:// 返回
            getActivity().finish();
            break;
        // Opened with request code 9, but onActivityResult recognises the city answer by result
        // code 109 and ignores the request code there.
        case R.id.rightButton:// 更换城市
            intent = new Intent(this, ActivityListHotCityInfo.class);
            intent.putExtra("isShowWholeCountry", false);
            startActivityForResult(intent, 9);
            break;
        case R.id.tv_time:// 时段
        	intent.setClass(getActivity(), ActivityHouseQueryWithTime.class);
			// The current dates are sent so the period screen can preselect them; before any
			// choice both are null.
			intent.putExtra("checkInDate", checkInDate);
			intent.putExtra("checkOutDate", checkOutDate);
			startActivityForResult(intent, 1);
            break;
        case R.id.tv_position:// 精准查找页
        	intent.setClass(getActivity(), ActivityRangeSearch.class);
			intent.putExtra("cityId", cityId);
			intent.putExtra("hasedSelected", hasedSelected);
			startActivityForResult(intent, 2);
            break;
        case R.id.tv_selection:// 筛选条件
        	intent.setClass(getActivity(), ActivityHouseScreeningConditions.class);
			// Sends the current prices, people count and the five list instances; the answer
			// arrives under request code 3.
			intent.putExtra("minPriceNight", minPriceNight).putExtra("maxPriceNight", maxPriceNight)
					.putExtra("bedRoomNum", list_BedRoomNum).putExtra("peopleNum", peopleNum)
					.putExtra("houseShowType", list_HouseShowType).putExtra("bedType", list_BedType)
					.putExtra("supports", list_Supports).putExtra("features", list_Features);
			startActivityForResult(intent, 3);
            break;
        case R.id.tv_sort:
            mDialog.show();
            break;
        // Each sort entry sets the pair (searchHouseType, sortType), highlights itself, closes the
        // dialog and reloads from page 1. For example, highest price gives (0, 1), so the body
        // carries "searchType":0 and "sortType":1.
        case R.id.tv_sort_recommended_ranking:// 默认排序
            searchHouseType = 0;
            sortType = 0;
            setSortTextColor(tv_sort_recommended_ranking);
            mDialog.dismiss();
            loadList();
            break;
        case R.id.tv_sort_highest_price:// 最高价优先
            searchHouseType = 0;
            sortType = 1;
            setSortTextColor(tv_sort_highest_price);
            mDialog.dismiss();
            loadList();
            break;
        case R.id.tv_sort_lowest_price:// 最低价优先
            searchHouseType = 0;
            sortType = 2;
            setSortTextColor(tv_sort_lowest_price);
            mDialog.dismiss();
            loadList();
            break;
        case R.id.tv_sort_highest_scroe:// 评分最高
            searchHouseType = 0;
            sortType = 3;
            setSortTextColor(tv_sort_highest_scroe);
            mDialog.dismiss();
            loadList();
            break;
        case R.id.tv_sort_most_comment:// 评论最多
            searchHouseType = 0;
            sortType = 4;
            setSortTextColor(tv_sort_most_comment);
            mDialog.dismiss();
            loadList();
            break;
        case R.id.tv_sort_book_up:// 预订最多
            searchHouseType = 0;
            sortType = 5;
            setSortTextColor(tv_sort_book_up);
            mDialog.dismiss();
            loadList();
            break;
        case R.id.tv_sort_nearest:// 离我最近
            // Nearest-first is the only entry that switches searchHouseType; its request sends a
            // "loc" object with latitude and longitude instead of sortType.
            searchHouseType = 1;
            sortType = 0;
            setSortTextColor(tv_sort_nearest);
            mDialog.dismiss();
            loadList();
            break;

        default:
            break;
        }
    }

    /**
     * Resets all seven entries to black before colouring the chosen one green, so exactly one
     * entry is highlighted at a time.
     */
    private void setSortTextColor(TextView tv)
    {

        tv_sort_recommended_ranking.setTextColor(getResources().getColor(R.color.black));
        tv_sort_highest_price.setTextColor(getResources().getColor(R.color.black));
        tv_sort_lowest_price.setTextColor(getResources().getColor(R.color.black));
        tv_sort_highest_scroe.setTextColor(getResources().getColor(R.color.black));
        tv_sort_most_comment.setTextColor(getResources().getColor(R.color.black));
        tv_sort_book_up.setTextColor(getResources().getColor(R.color.black));
        tv_sort_nearest.setTextColor(getResources().getColor(R.color.black));
        tv.setTextColor(getResources().getColor(R.color.text_green));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Dispatches on the result code first. RESULT_OK is then routed by request code 1 to 3,
        // and 109 carries a city. Any other result, such as a cancel, leaves every filter as it
        // was.
        switch (resultCode)
        {
        case Activity.RESULT_OK:// 选择完后的返回结果
            switch (requestCode)
            {
            case 1:// 筛选时间
                if (data != null)
                {
                    checkInDate = (Date) data.getSerializableExtra("checkInDate");
                    checkOutDate = (Date) data.getSerializableExtra("checkOutDate");

                    // A null check-out date means the period was cleared. The label returns to its
                    // default text, and SearchHouseInfo then omits beginDate and endDate.
                    if (checkOutDate == null)
                    {
                        tv_time.setText(getString(R.string.time_interval));
                    } else
                    {
                        // The label uses the dateformat48 pattern, while the request body uses
                        // dateformat41, so the two can differ.
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(getString(R.string.dateformat48));
                        tv_time.setText(simpleDateFormat.format(checkInDate) + "-" + simpleDateFormat.format(checkOutDate));
                    }
                    loadList();
                }
                break;
            case 2:// 精准查找页
                if (data != null)
                {
                	// The old IDs are cleared before the new extras are read. A missing extra
                	// yields null, and org.json's put with a null value removes that key from the
                	// request body.
                	districtId = "";
        			businessId = "";
        			landmarkId = "";

                    hasedSelected = data.getStringExtra("hasedSelected");
	
					districtId = data.getStringExtra("districtId");
					businessId = data.getStringExtra("businessId");
					landmarkId = data.getStringExtra("landmarkId");
					textPosition = data.getStringExtra("textScreeningConditions");
					// An empty or missing label text falls back to the plain "位置" caption.
					tv_position.setText(TextUtils.isEmpty(textPosition) ? "位置" : textPosition);
					loadList();
				}
				break;
			case 3:// 筛选条件
				if (data != null)
				{
					// The lists are cleared and refilled rather than replaced, so the instances
					// sent to the filter screen next time stay the same objects.
					list_BedRoomNum.clear();
					list_HouseShowType.clear();
					list_BedType.clear();
					list_Supports.clear();
					list_Features.clear();
					// Numeric extras default to 0 when absent, which matches the fields' unset
					// values.
					minPriceNight = data.getDoubleExtra("minPriceNight", 0);
					maxPriceNight = data.getDoubleExtra("maxPriceNight", 0);
					list_BedRoomNum.addAll((ArrayList<Integer>) data.getSerializableExtra("bedRoomNum"));
					peopleNum = data.getIntExtra("peopleNum", 0);
					list_HouseShowType.addAll((ArrayList<Integer>) data.getSerializableExtra("houseShowType"));
					list_BedType.addAll((ArrayList<String>) data.getSerializableExtra("bedType"));
					list_Supports.addAll((ArrayList<String>) data.getSerializableExtra("supports"));
					list_Features.addAll((ArrayList<String>) data.getSerializableExtra("features"));
					loadList();
				}
            default:
                break;
            }
            break;
        case 109:
            if (data != null)
            {
                // A null city means the whole country: the label switches to that text and cityId
                // becomes empty. Otherwise both the name and the id come from the City.
                City city = (City) data.getSerializableExtra("city");
                if (city == null)
                {
                    rightButton.setText(R.string.whole_country);
                    cityId = "";
                } else
                {
                    cityName_selectCity = city.getCityName();
                    rightButton.setText(cityName_selectCity);
                    cityId = city.getCityId();
                }
                loadList();
            }
            break;

        }
    }

    @Override
    protected void loadList()
    {
        // loadList resets pageIndex, so a new search always starts from page 1 of the new query.
        super.loadList();
        pageIndex = 1;
        // The loading dialog opened here is closed by dismissDialog in both the error and the
        // response callbacks.
        ShowLoading(getString(R.string.loading));
        SearchHouseInfo();
    }

    // SwipeToLoadLayout加载更多数据的监听
    @Override
    public void onLoadMore()
    {
        // The page is advanced before the request and is rolled back when the server refuses it, so
        // the next load-more asks for that page again (a network error closes the screen).
        pageIndex++;
        SearchHouseInfo();
    }

    // SwipeToLoadLayout更新数据的监听
    @Override
    public void onRefresh()
    {
        // Unlike loadList, no loading dialog is shown; the swipe layout's own indicator is stopped
        // in the callbacks.
        pageIndex = 1;
        SearchHouseInfo();
    }


    /**
     * 初始化筛选排序下拉框
     */
    private void initSortDialog()
    {
        // The sheet is inflated once and reused; each show only makes it visible again, and the
        // entries keep their highlight colours between openings.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.house_short_rent_sort_dialog, null);
        mDialog = new Dialog(getActivity(), R.style.ActionSheetDialogStyle);
        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
        // The content width is set to the display width in pixels, so the sheet spans the screen
        // and sits at the bottom.
        mDialog.setContentView(view, new ViewGroup.LayoutParams(mDisplayMetrics.widthPixels,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mDialog.getWindow().setGravity(Gravity.START | Gravity.BOTTOM);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);

        tv_sort_recommended_ranking = (TextView) view.findViewById(R.id.tv_sort_recommended_ranking);
        tv_sort_highest_price = (TextView) view.findViewById(R.id.tv_sort_highest_price);
        tv_sort_lowest_price = (TextView) view.findViewById(R.id.tv_sort_lowest_price);
        tv_sort_highest_scroe = (TextView) view.findViewById(R.id.tv_sort_highest_scroe);
        tv_sort_most_comment = (TextView) view.findViewById(R.id.tv_sort_most_comment);
        tv_sort_book_up = (TextView) view.findViewById(R.id.tv_sort_book_up);
        tv_sort_nearest = (TextView) view.findViewById(R.id.tv_sort_nearest);

        // The sort entries use the same onClick as the toolbar views, where their ids pick the
        // sort pair.
        tv_sort_recommended_ranking.setOnClickListener(this);
        tv_sort_highest_price.setOnClickListener(this);
        tv_sort_lowest_price.setOnClickListener(this);
        tv_sort_highest_scroe.setOnClickListener(this);
        tv_sort_most_comment.setOnClickListener(this);
        tv_sort_book_up.setOnClickListener(this);
        tv_sort_nearest.setOnClickListener(this);

    }
    /**
     * 获取查询数据
     */
    private void SearchHouseInfo()
    {
        JSONObject jsonObject = new JSONObject();
        try
        {
            // Every request asks for rows and always sends a locationRange of 0.
            jsonObject.put("getRows", true);

            jsonObject.put("searchType", searchHouseType);
            // Only one of the two branches adds its field: Default adds sortType and Lacotion adds
            // loc. A value matching neither key adds neither.
            if (searchHouseType == SearchHouseType.Default.getKey())
            {
                jsonObject.put("sortType", sortType);
            } else if (searchHouseType == SearchHouseType.Lacotion.getKey())
            {
                JSONObject jsonObject_Location = new JSONObject();
                jsonObject_Location.put("lat", mBDLocation.getLatitude());
                jsonObject_Location.put("lng", mBDLocation.getLongitude());
                jsonObject.put("loc", jsonObject_Location);
            }
            jsonObject.put("locationRange", 0);

			SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat();
			mSimpleDateFormat.applyPattern(getString(R.string.dateformat41));
            // Only checkOutDate is tested, but both dates are formatted here, so the check-in date
            // is expected whenever a check-out date exists.
            if (checkOutDate != null)
            {
				jsonObject.put("beginDate", mSimpleDateFormat.format(checkInDate));
				jsonObject.put("endDate", mSimpleDateFormat.format(checkOutDate));
            }
			jsonObject.put("cityId", cityId);
			jsonObject.put("districtId", districtId);
			jsonObject.put("businessId", businessId);
			jsonObject.put("landmarkId", landmarkId);
            jsonObject.put("minPriceNight", minPriceNight);
            jsonObject.put("maxPriceNight", maxPriceNight);
            jsonObject.put("peopleNum", peopleNum);

			// Each list goes through Gson and back into a JSONArray so it nests as a real array,
			// not a quoted string. For example, [2, 3] becomes "bedRoomNum":[2,3], and an empty
			// list is sent as [].
			JSONArray bedRoomNum_JSONArray = new JSONArray(GsonHelper.getGson().toJson(list_BedRoomNum));
			JSONArray houseShowType_JSONArray = new JSONArray(GsonHelper.getGson().toJson(list_HouseShowType));
			JSONArray bedType_JSONArray = new JSONArray(GsonHelper.getGson().toJson(list_BedType));
			JSONArray supports_JSONArray = new JSONArray(GsonHelper.getGson().toJson(list_Supports));
			JSONArray features_JSONArray = new JSONArray(GsonHelper.getGson().toJson(list_Features));

            jsonObject.put("bedRoomNum", bedRoomNum_JSONArray);
            jsonObject.put("houseShowType", houseShowType_JSONArray);
            jsonObject.put("bedType", bedType_JSONArray);
            jsonObject.put("supports", supports_JSONArray);
            jsonObject.put("features", features_JSONArray);

            // The query text is sent even when empty, as "".
            jsonObject.put("q", edt_search.getText().toString());
            jsonObject.put("pageIndex", pageIndex);
            jsonObject.put("pageSize", pageSize);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }

        // The empty-view helper is called with "" before the request, "1" after a network error
        // and "0" after a successful page.
        setEmptyView(mListView, "");
        OkHttpUtils.postString().url(APIConstant.SearchHouseInfo)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString()).build().execute(new StringCallback()
        {
            @Override
            public void onError(Call call, Exception e)
            {
                dismissDialog();
                swipeToLoadLayout.stopLoadMore();
                swipeToLoadLayout.stopRefresh();
                setEmptyView(mListView, "1",(ViewGroup)swipeToLoadLayout.getParent());
                showExitDialog(getString(R.string.http_failure));
            }

            @Override
            public void onResponse(String response)
            {
                // A response that arrives while the activity is finishing is dropped without
                // touching any views.
                if (!isFinishing())
                {

                    Logger.e(ActivityHouseRentSearchMain.class.getSimpleName(), "SearchHouseInfo-->" + response);
                    dismissDialog();
                    swipeToLoadLayout.stopLoadMore();
                    swipeToLoadLayout.stopRefresh();
                    // dealResponse routes the raw body either to onSuccess with the items JSON and
                    // the total count, or to onFailure with an error code and message.
                    ResponseUtil.dealResponse(response, new DealCallBacks()
                    {
                        @Override
                        public void onSuccess(String items, int total)
                        {
                            List<HouseInfo> list_HouseInfo = GsonHelper.getGson().fromJson(items,
                                    new TypeToken<ArrayList<HouseInfo>>() { }.getType());
                            // pageIndex is passed along with the parsed page, so the value must
                            // not have changed since this request was sent.
                            mAdapter.setDatas(pageIndex, list_HouseInfo);
                            // The server total decides whether load-more stays available. For
                            // example, a total of 23 with pageSize 10 spans three pages, and a
                            // request for page 3 reaches the end.
                            swipeToLoadLayout.closedLoadmore(pageIndex, pageSize, total);
                            setEmptyView(mListView, "0",(ViewGroup)swipeToLoadLayout.getParent());
                        }

                        @Override
                        public void onFailure(int error, String msg)
                        {
                            // The page number never drops below 1, so a failed refresh or first
                            // load keeps pageIndex at 1.
                            if (pageIndex > 1)
                                pageIndex--;
                            ToastUtil.showToastMessageString(getActivity(), msg, Toast.LENGTH_SHORT);
                        }
                    });
                }
            }
        });
    }
}
