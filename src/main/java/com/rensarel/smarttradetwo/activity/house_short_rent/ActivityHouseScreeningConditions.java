/*
 * Lets the user pick short-rent house filters: a price range, rooms, guest count, room type, bed
 * type, facilities and features. The launching intent carries the current choices, which
 * pre-select items in each section. Bed, facility and feature options come from SharedPreferences
 * when cached; otherwise three HTTP requests fetch them and cache the results. onItemClick keeps a
 * running count of selected list items and restyles the confirm button, and the price bar and
 * guest pager report through the same method. Confirming packs every choice into a result intent
 * under the extra keys the screen was opened with, then finishes; clearing resets all sections in
 * place.
 */
package com.rensarel.smarttradetwo.activity.house_short_rent;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.adapter.house_short_rent.HouseScreeningConditionsAdapters;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.house_short_rent.HouseScreeningConditionField;
import com.rensarel.smarttradetwo.bean.house_short_rent.HouseSupportBaseDetail;
import com.rensarel.smarttradetwo.myenum.HouseShowType;
import com.rensarel.smarttradetwo.myenum.IEnum;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.HouseRentUtil;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.Logger;
import com.rensarel.smarttradetwo.utils.SharePreferenceUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.rensarel.smarttradetwo.widgets.DividerGridItemDecoration;
import com.rensarel.smarttradetwo.widgets.SeekBarPressure;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 筛选条件
 */
public class ActivityHouseScreeningConditions extends BaseActivity implements HouseScreeningConditionField, HouseScreeningConditionsAdapters.OnScreeningConditionsItemsListener {

    /**
     * Tags each option with its section so onItemClick can tell price and guest count apart from
     * counted list items. The constructor never sets parentKey, so it starts at 0. Enum constants
     * are single shared instances, so the setters change a constant for every caller in the
     * process.
     */
    public static enum ConditionEnum implements IEnum {

        Price(0, "价格"),
        RoomHabitable(1, "居室"),
        PeopleNum(2, "人数"),
        RoomType(3, "房型"),
        BedType(4, "床型"),
        Facilities(5, "设施"),
        Feature(6, "特色");

        private int parentKey;
        private int key;
        private String value;

        private ConditionEnum(int key, String value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public int getParentKey() {
            return parentKey;
        }

        @Override
        public void setParentKey(int parentKey) {
            this.parentKey = parentKey;
        }

        @Override
        public int getKey() {
            return key;
        }

        @Override
        public void setKey(int key) {
            this.key = key;
        }

        @Override
        public String getValue() {
            return value;
        }

        @Override
        public void setValue(String value) {
            this.value = value;
        }
    }

    //最低价
    private double minPrice;
    //最高价
    private double maxPrice;
    //入住人数
    private int peopleNum;

    /**
     * These fields are filled by ButterKnife.bind in onCreate and are null before that call.
     */
    @Bind(R.id.tv_empty)
    TextView mTvEmpty;
    @Bind(R.id.seekBar_price)
    SeekBarPressure mSeekBarPrice;
    @Bind(R.id.rc_roomHabitalbe)
    RecyclerView mRcRoomHabitalbe;
    @Bind(R.id.flyt_peopleNumber)
    FrameLayout flyt_peopleNumber;
    @Bind(R.id.viewPager_peopleNumber)
    ViewPager mViewPagerPeopleNumber;
    @Bind(R.id.rc_roomType)
    RecyclerView mRcRoomType;
    @Bind(R.id.rc_bedHabitalbe)
    RecyclerView mRcBedType;
    @Bind(R.id.rc_facilities)
    RecyclerView mRcFacilities;
    @Bind(R.id.rc_feature)
    RecyclerView mRcFeature;

    @Bind(R.id.tv_noData)
    TextView tv_noData;

    @Bind(R.id.layout_bedType)
    LinearLayout layout_bedType;
    @Bind(R.id.layout_facilities)
    LinearLayout layout_facilities;
    @Bind(R.id.layout_feature)
    LinearLayout layout_feature;
    @Bind(R.id.btn_sure)
    Button mBtnSure;

    private int stratPeoplePosition;
    /**
     * One adapter per list section. Selection state lives in each item's select flag inside the
     * adapter's mList, which sureCondition and emptyConditon read back directly.
     */
    private HouseScreeningConditionsAdapters habitableAdapter;
    private HouseScreeningConditionsAdapters roomTypeAdapter;
    private HouseScreeningConditionsAdapters bedTypeAdapter;
    private HouseScreeningConditionsAdapters facilitiesAdapter;
    private HouseScreeningConditionsAdapters featureAdapter;


    //是否单选
    private boolean isSingleSelectHatiable = false;

    private Context mContext;
    private SharePreferenceUtil sharePreference;

    /**
     * Selections from the intent for bed, facility and feature sections that had no cached
     * options. The network callbacks pass them to the refresh methods once the options arrive;
     * they stay null when the cache was used.
     */
    private ArrayList<String> bedTypes;
    private ArrayList<String> facilities;
    private ArrayList<String> features;
    /**
     * 选中的条件
     */
    private int conditions = 0;

    /**
     * Order matters: setContentView must come before ButterKnife.bind, and bind must come before
     * initViews, which uses the bound views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        setContentView(R.layout.activity_house_screening_conditions);
        ButterKnife.bind(this);

        initViews();
    }

    @Override
    protected void initViews() {

        super.initViews();

        sharePreference = new SharePreferenceUtil(mContext);

        title.setText(getString(R.string.str_filter));
        rightButton.setText(getString(R.string.clean));

        // The clear text, the retry text and the confirm button all route to onClick below.
        mTvEmpty.setOnClickListener(this);
        tv_noData.setOnClickListener(this);
        mBtnSure.setOnClickListener(this);

        Intent intent = getIntent();
        //初始化最高价和最低价
        initPriceSweekBar(intent.getDoubleExtra("minPriceNight", 0), intent.getDoubleExtra("maxPriceNight", 1000));
        //初始化居室
        initRoomHabitable(intent.getIntegerArrayListExtra("bedRoomNum"));
        //初始化人数
        initPeopleNumber(intent.getIntExtra("peopleNum", 0));
        //初始化房型列表
        initRoomType(intent.getIntegerArrayListExtra("houseShowType"));

        //初始化床型
        initBedType(intent.getStringArrayListExtra("bedType"));
        //初始化设施
        initFacilities(intent.getStringArrayListExtra("supports"));
        //初始化特色
        initFeature(intent.getStringArrayListExtra("features"));

        // Must run after the init calls, because it decides what to fetch from the section
        // visibility those calls set.
        refereshData();
    }

    /**
     * The adapter starts with no items. A cached JSON option list fills it at once and marks the
     * feature request as done; otherwise the incoming selection is kept for the network callback
     * to apply.
     */
    private void initFeature(ArrayList<String> features) {
        // 特色
        featureAdapter = new HouseScreeningConditionsAdapters(mContext, null, this);
        mRcFeature.setLayoutManager(new GridLayoutManager(mContext, 3));
        mRcFeature.setAdapter(featureAdapter);


        //特色
        String featureItems = sharePreference.getPreference("house_short_rent_screening_conditions", "house_short_rent_feature_condition");
        if (TextUtils.isEmpty(featureItems)) {
            this.features = features;
        } else {
            isFeature = true;
            refreshFeatureList(features, featureItems);
        }
    }

    /**
     * Same pattern as initFeature, with a four-column grid and the facilities cache key.
     */
    private void initFacilities(ArrayList<String> facilities) {
        //设施
        facilitiesAdapter = new HouseScreeningConditionsAdapters(mContext, null, this);
        mRcFacilities.setLayoutManager(new GridLayoutManager(mContext, 4));
        mRcFacilities.setAdapter(facilitiesAdapter);

        String facilitiesItems = sharePreference.getPreference("house_short_rent_screening_conditions", "house_short_rent_facilities_condition");
        if (TextUtils.isEmpty(facilitiesItems)) {
            this.facilities = facilities;
        } else {
            isFacilities = true;
            refreshFacilitiesList(facilities, facilitiesItems);
        }

    }

    /**
     * Same pattern as initFeature, using the bed cache key and a grid with dividers.
     */
    private void initBedType(ArrayList<String> bedTypes) {
        // 床型
        bedTypeAdapter = new HouseScreeningConditionsAdapters(mContext, null, this);
        mRcBedType.setLayoutManager(new GridLayoutManager(mContext, 3));
        mRcBedType.addItemDecoration(new DividerGridItemDecoration(mContext));
        mRcBedType.setAdapter(bedTypeAdapter);

        //床型
        String bedItems = sharePreference.getPreference("house_short_rent_screening_conditions", "house_short_rent_bed_condition");
        if (TextUtils.isEmpty(bedItems)) {
            this.bedTypes = bedTypes;
        } else {
            isBedType = true;
            refreshBedTypeList(bedTypes, bedItems);
        }

    }

    /**
     * Parses a JSON array of objects with code and name, walking from last to first, so the grid
     * shows the array in reverse order. An item whose code equals a string in bedTypes starts
     * selected and adds to conditions through onItemClick once per matching string. A
     * JSONException stops parsing but keeps the items built so far. An empty result hides the
     * section and shows the retry text.
     */
    private void refreshBedTypeList(ArrayList<String> bedTypes, String bedItems) {
        List<HouseSupportBaseDetail> bedTypeList = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(bedItems);
            for (int i = jsonArray.length() - 1; i >= 0; i--) {
                JSONObject facilitie = jsonArray.getJSONObject(i);
                HouseSupportBaseDetail detail = new HouseSupportBaseDetail();
                detail.setCode(facilitie.getString("code"));
                detail.setName(facilitie.getString("name"));
                detail.setType(ConditionEnum.BedType);

                if (bedTypes != null && !bedTypes.isEmpty()) {
                    for (String bedType : bedTypes) {
                        if (!TextUtils.isEmpty(bedType) && bedType.equals(detail.getCode())) {
                            detail.setSelect(true);
                            onItemClick(0, ConditionEnum.BedType, true);
                        }
                    }
                }

                bedTypeList.add(detail);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (bedTypeList == null || bedTypeList.isEmpty()) {
            setNoBedType();
        } else {
            if (layout_bedType.getVisibility() == View.GONE) {
                layout_bedType.setVisibility(View.VISIBLE);
            }
            // The adapter's list is replaced, not merged, so a repeated refresh drops selections
            // made on the earlier list.
            bedTypeAdapter.mList = bedTypeList;
            bedTypeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Parses the same way as refreshBedTypeList and also builds an icon for each code through
     * HouseRentUtil. Codes found in facilities start selected.
     */
    private void refreshFacilitiesList(ArrayList<String> facilities, String facilitieItems) {
        List<HouseSupportBaseDetail> facilitiesList = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(facilitieItems);
            for (int i = jsonArray.length() - 1; i >= 0; i--) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                HouseSupportBaseDetail detail = new HouseSupportBaseDetail();
                detail.setCode(jsonObject.getString("code"));
                detail.setName(jsonObject.getString("name"));
                detail.setIcon(HouseRentUtil.getLayerDrawable(mContext, HouseRentUtil.getSupportsDrawable(mContext, detail.getCode(), false, false)));
                detail.setType(ConditionEnum.Facilities);

                if (facilities != null && !facilities.isEmpty()) {
                    for (String facilitie : facilities) {
                        if (facilitie.equals(detail.getCode())) {
                            detail.setSelect(true);
                            onItemClick(0, ConditionEnum.Facilities, true);
                        }
                    }
                }

                facilitiesList.add(detail);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (facilitiesList == null || facilitiesList.isEmpty()) {
            Logger.e("Http", "设施异常");
            setNoFacilities();
        } else {
            if (layout_facilities.getVisibility() == View.GONE) {
                layout_facilities.setVisibility(View.VISIBLE);
            }
            facilitiesAdapter.mList = facilitiesList;
            facilitiesAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Parses the same way as refreshBedTypeList; codes found in features start selected.
     */
    private void refreshFeatureList(ArrayList<String> features, String featureItems) {
        List<HouseSupportBaseDetail> featureList = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(featureItems);
            for (int i = jsonArray.length() - 1; i >= 0; i--) {
                JSONObject facilitie = jsonArray.getJSONObject(i);
                HouseSupportBaseDetail detail = new HouseSupportBaseDetail();
                detail.setType(ConditionEnum.Feature);
                detail.setCode(facilitie.getString("code"));
                detail.setName(facilitie.getString("name"));
                if (features != null && !features.isEmpty()) {
                    for (String featrue : features) {
                        if (featrue.equals(detail.getCode())) {
                            detail.setSelect(true);
                            onItemClick(0, ConditionEnum.Feature, true);
                        }
                    }
                }
                featureList.add(detail);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (featureList == null || featureList.isEmpty()) {
            Logger.e("Http", "特色异常");
            setNoFeature();
        } else {
            if (layout_feature.getVisibility() == View.GONE) {
                layout_feature.setVisibility(View.VISIBLE);
            }
            featureAdapter.mList = featureList;
            featureAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Hides the section and shows the shared retry text. One tv_noData serves all three sections,
     * and httpFinishStatus hides it only once all three are visible.
     */
    private void setNoBedType() {
        if (layout_bedType.getVisibility() == View.VISIBLE) {
            layout_bedType.setVisibility(View.GONE);
        }
        if (tv_noData.getVisibility() == View.GONE) {
            tv_noData.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same as setNoBedType, for the facilities section.
     */
    private void setNoFacilities() {
        if (layout_facilities.getVisibility() == View.VISIBLE) {
            layout_facilities.setVisibility(View.GONE);
        }
        if (tv_noData.getVisibility() == View.GONE) {
            tv_noData.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same as setNoBedType, for the features section.
     */
    private void setNoFeature() {
        if (layout_feature.getVisibility() == View.VISIBLE) {
            layout_feature.setVisibility(View.GONE);
        }
        if (tv_noData.getVisibility() == View.GONE) {
            tv_noData.setVisibility(View.VISIBLE);
        }
    }

    //初始化房型列表
    private void initRoomType(List<Integer> roomTypes) {
        Logger.e("roomTypes-->", String.valueOf(roomTypes));
        // One entry per HouseShowType constant in declaration order, so an incoming number is an
        // index into HouseShowType.values(); for example, 0 selects the first constant. Each index
        // adds one to conditions. An index outside the range throws from ArrayList.get.
        ArrayList<HouseSupportBaseDetail> roomTypeList = new ArrayList<>();
        int index = 0;
        for (HouseShowType houseType : HouseShowType.values()) {
            HouseSupportBaseDetail roomType = new HouseSupportBaseDetail();
            roomType.setName(houseType.getValue());
            roomType.setType(ConditionEnum.RoomType);
            roomTypeList.add(roomType);
            index++;
        }
        if (roomTypes != null && !roomTypes.isEmpty()) {
            for (Integer integer : roomTypes) {
                int position = integer;
                roomTypeList.get(position).setSelect(true);
                onItemClick(0, ConditionEnum.RoomType, true);
            }
        }

        roomTypeAdapter = new HouseScreeningConditionsAdapters(mContext, roomTypeList, this);
        mRcRoomType.setLayoutManager(new GridLayoutManager(mContext, 4));
        mRcRoomType.setAdapter(roomTypeAdapter);

    }

    /**
     * The guest count is picked from a looping ViewPager of 18 text pages. Pages 0–3 repeat 10–13
     * (labels 6–9), pages 4 and 14 both read 不限, and pages 15–17 repeat 5–7 (labels 1–3), so the
     * real value page is always in 4..13. peopleNum holds that page index, which is the guest
     * count plus 4. For example, num 0 lands on page 4 (unlimited) and num 3 on page 7 (label 3).
     */
    private void initPeopleNumber(int num) {

        // Touches anywhere on the wider frame are handed to the pager, so labels beside the narrow
        // pager can still be swiped and tapped.
        flyt_peopleNumber.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mViewPagerPeopleNumber.dispatchTouchEvent(event);
            }
        });
        // The margins can only be set after the first layout, when the pager's width is known; see
        // mOnGlobalLayoutListener.
        mViewPagerPeopleNumber.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);

        peopleNum = num + 4;

        List<TextView> viewList = new ArrayList<>();
        for (int i = 0; i < 18; i++) {
            TextView textView = new TextView(mContext);
            textView.setTag(i);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams((int) getResources().getDimension(R.dimen.publish_item_height), (int) getResources().getDimension(R.dimen.publish_item_height));
            textView.setLayoutParams(layoutParams);
            textView.setGravity(Gravity.CENTER);
            // Worked labels: i=2 gives "8", i=4 gives 不限, i=9 gives "5", i=14 gives 不限 and i=16
            // gives "2".
            textView.setText(i < 4 ? "" + (i + 6) : i == 4 ? "不限" : i == 14 ? "不限" : i > 14 ? "" + (i - 10 - 4) : "" + (i - 4));
            textView.setTextColor(ContextCompat.getColor(mContext, R.color.text_norm_6));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            viewList.add(textView);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override


                public void onClick(View v) {
                    int index = (int) textView.getTag();
                    Logger.e("Demo", "index-->" + textView.getTag());
                    // Tags run 0..17, so the first test always holds and the tag is shifted down
                    // by 3, matching the three page widths of margin set in
                    // mOnGlobalLayoutListener. The second line folds the result into 4..13 the
                    // same way onPageSelected does: tag 10 becomes 7, and tag 5 becomes 2 and then
                    // 12.
                    index = index <= 17 ? index - 3 : index;
                    index = index < 4 ? index + 10 : index >= 14 ? index - 10 : index;
                    if (peopleNum != index) {
                        mViewPagerPeopleNumber.setCurrentItem(index, false);
                    }
                }
            });
        }

        mViewPagerPeopleNumber.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A duplicate page at either end is swapped, without animation, for its twin in
                // 4..13: position 2 goes to 12, 14 to 4 and 16 to 6. That jump runs this method
                // again with the twin, which then needs no further jump.
                peopleNum = position;
                peopleNum = peopleNum < 4 ? position + 10 : peopleNum >= 14 ? position - 10 : peopleNum;
                if (position != peopleNum) {
                    mViewPagerPeopleNumber.setCurrentItem(peopleNum, false);
                }
                // Colours only the page whose index equals peopleNum, so after a jump the label on
                // the duplicate page stays grey.
                int index = 0;
                for (TextView tv : viewList) {
                    if (peopleNum != index) {
                        tv.setTextColor(ContextCompat.getColor(mContext, R.color.text_norm_6));
                    } else {
                        tv.setTextColor(ContextCompat.getColor(mContext, R.color.dark_green));
                    }
                    index++;
                }
                // Page 4 (unlimited) counts as no guest filter; any other page lets the confirm
                // button light up.
                onItemClick(-1, ConditionEnum.PeopleNum, peopleNum == 4 ? false : true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Keeps seven pages alive on each side of the current one, so neighbouring labels are not
        // destroyed while they may still be on screen.
        mViewPagerPeopleNumber.setOffscreenPageLimit(7);
        mViewPagerPeopleNumber.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return viewList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(viewList.get(position));
                return viewList.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(viewList.get(position));

            }
        });
        // The start page always differs from the pager's initial page 0, so this call runs
        // onPageSelected, which colours the label and updates the confirm button.
        mViewPagerPeopleNumber.setCurrentItem(peopleNum);
    }

    //初始化居室
    private void initRoomHabitable(List<Integer> positionHabitable) {
        Logger.e("positionHabitable-->", String.valueOf(positionHabitable));
        // Four fixed entries. Incoming numbers are 1-based, so 1 selects "1居" and 4 selects "4居+";
        // 0 or anything above 4 throws from ArrayList.get. Each pre-selected entry adds one to
        // conditions.
        String[] habitableStr = {"1居", "2居", "3居", "4居+"};
        ArrayList<HouseSupportBaseDetail> habitableList = new ArrayList<>();
        int index = 0;
        for (String habitableName : habitableStr) {
            HouseSupportBaseDetail habitable = new HouseSupportBaseDetail();
            habitable.setName(habitableName);
            habitable.setType(ConditionEnum.RoomHabitable);
            habitableList.add(habitable);
            index++;
        }

        if (positionHabitable != null && !positionHabitable.isEmpty()) {
            for (Integer integer : positionHabitable) {
                int position = integer;
                habitableList.get(position - 1).setSelect(true);
                onItemClick(0, ConditionEnum.RoomType, true);
            }
        }
        mRcRoomHabitalbe.setLayoutManager(new GridLayoutManager(mContext, 4));
        habitableAdapter = new HouseScreeningConditionsAdapters(mContext, habitableList, this);
        // The flag is false here, so sureCondition collects multi-select positions from the items
        // rather than from currentPosition.
        habitableAdapter.isSingleSelectHatiable = isSingleSelectHatiable;
        mRcRoomHabitalbe.setAdapter(habitableAdapter);
    }

    /**
     * The bar always spans 0–1000 with at least 100 between its thumbs. The listener truncates
     * each thumb to a whole number before storing it in the double fields, and it always reports a
     * price change as active. When the incoming max is not above the min, for example 0 and 0, the
     * high thumb is drawn at 1000.
     */
    private void initPriceSweekBar(double minPriceNight, double maxPriceNight) {
        mSeekBarPrice.setMinValue(0.00);
        mSeekBarPrice.setMaxValue(1000.00);
        mSeekBarPrice.setMinSpaceing(100);
        mSeekBarPrice.setValuesPro(10);
        mSeekBarPrice.setOnSeekBarChangeListener(new SeekBarPressure.OnSeekBarChangeListener() {
            @Override
            public void onProgressBefore() {

            }

            @Override
            public void onProgressChanged(SeekBarPressure seekBar, double progressLow, double progressHigh) {
                minPrice = (int) progressLow;
                maxPrice = (int) progressHigh;
                ActivityHouseScreeningConditions.this.onItemClick(-1, ConditionEnum.Price, true);
            }

            @Override
            public void onProgressAfter() {

            }
        });
        Logger.e("Price", "minPriceNight-->" + minPriceNight + "\nmaxPriceNight-->" + maxPriceNight);
        minPrice = minPriceNight;
        maxPrice = maxPriceNight;
        mSeekBarPrice.setProgressLow(minPrice);
        mSeekBarPrice.setProgressHigh(maxPrice > minPrice ? maxPrice : 1000);
    }

    /**
     * The base class handling runs first. rightButton and tv_empty both clear all conditions;
     * tv_noData retries the failed option lists.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rightButton:
            case R.id.tv_empty:
                //清空条件
                emptyConditon();
                break;
            case R.id.btn_sure:
                //确定
                sureCondition();
                break;
            case R.id.tv_noData:
                refereshData();
                break;
        }
    }

    /**
     * Shows the loading dialog, then starts a request for each section still hidden, resetting
     * that section's done flag first. Sections filled from the cache are visible and are skipped.
     * The trailing httpFinishStatus closes the dialog at once when nothing was requested, for
     * example when all three lists came from the cache.
     */
    private void refereshData() {
        ShowLoading(getString(R.string.please_waitting));
        if (layout_bedType.getVisibility() == View.GONE) {
            //床型
            isBedType = false;
            getHouseSupportBeds();
        }

        if (layout_facilities.getVisibility() == View.GONE) {
            isFacilities = false;
            getHouseSupportSupports();
        }

        if (layout_feature.getVisibility() == View.GONE) {
            isFeature = false;
            getHouseSupportFeatures();
        }
        httpFinishStatus();
    }

    //网络请求是否完毕
    private boolean isBedType = false;
    /**
     * Each flag turns true once its option list is settled, whether from the cache, a response or
     * an error. httpFinishStatus closes the loading dialog only when all three are true.
     */
    private boolean isFacilities = false;
    private boolean isFeature = false;

    /**
     * Runs once after layout. It gives the pager left and right margins of three sevenths of its
     * width, leaving it the middle seventh: a 700 px pager gets margins of 300 and becomes 100 px
     * wide. It removes itself at once, since the new layout params would otherwise trigger it
     * again on the next pass. The older removal method is used below API 16.
     */
    ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            int padding = mViewPagerPeopleNumber.getWidth() / 7;
            padding = padding * 3;
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mViewPagerPeopleNumber.getLayoutParams();
            layoutParams.setMargins(padding, 0, padding, 0);
            mViewPagerPeopleNumber.setLayoutParams(layoutParams);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                mViewPagerPeopleNumber.getViewTreeObserver().removeOnGlobalLayoutListener(mOnGlobalLayoutListener);
            } else {
                mViewPagerPeopleNumber.getViewTreeObserver().removeGlobalOnLayoutListener(mOnGlobalLayoutListener);
            }

        }
    };

    /**
     * Called after every request outcome and once from refereshData. The two checks are
     * independent: the dialog closes when all flags are set, and the retry text hides only when
     * all three sections are visible, so the dialog can close while the retry text still shows.
     */
    private void httpFinishStatus() {
        if (isBedType && isFacilities && isFeature) {
            dismissDialog();
        }

        if (layout_bedType.getVisibility() == View.VISIBLE && layout_feature.getVisibility() == View.VISIBLE && layout_facilities.getVisibility() == View.VISIBLE) {
            tv_noData.setVisibility(View.GONE);
        }
    }

    /**
     * Reads selections straight from each adapter's items and returns them under the same extra
     * keys initViews reads, so reopening the screen restores the choices.
     */
    private void sureCondition() {
        // 居室
        ArrayList<Integer> positionHabitable = new ArrayList();
        // Multi-select positions are stored 1-based to match initRoomHabitable, so the second
        // entry, "2居", is sent as 2.
        if (isSingleSelectHatiable) {
            positionHabitable.add(habitableAdapter.currentPosition);
        } else {
            int indexHabitable = 0;
            for (HouseSupportBaseDetail habitable : habitableAdapter.mList) {
                if (habitable.isSelect()) {
                    positionHabitable.add(indexHabitable + 1);
                }
                indexHabitable++;
            }
        }

        // Room types go back as 0-based indices into HouseShowType.values(), as initRoomType
        // expects.
        ArrayList<Integer> positionRoomType = new ArrayList();
        int indexRoomType = 0;
        for (HouseSupportBaseDetail roomType : roomTypeAdapter.mList) {
            if (roomType.isSelect()) {
                positionRoomType.add(indexRoomType);
            }
            indexRoomType++;
        }

        // Bed types, facilities and features go back as their codes. A section whose options never
        // loaded has a null list and contributes an empty list.
        ArrayList<String> StrBedType = new ArrayList<>();
        if (bedTypeAdapter.mList != null && !bedTypeAdapter.mList.isEmpty()) {
            for (HouseSupportBaseDetail bedType : bedTypeAdapter.mList) {
                if (bedType.isSelect()) {
                    StrBedType.add(bedType.getCode());
                }
            }
        }

        ArrayList<String> StrFacilities = new ArrayList<>();
        if (facilitiesAdapter.mList != null && !facilitiesAdapter.mList.isEmpty()) {
            for (HouseSupportBaseDetail facilities : facilitiesAdapter.mList) {
                if (facilities.isSelect()) {
                    StrFacilities.add(facilities.getCode());
                }
            }
        }

        ArrayList<String> StrFeature = new ArrayList<>();
        if (featureAdapter.mList != null && !featureAdapter.mList.isEmpty()) {
            for (HouseSupportBaseDetail feature : featureAdapter.mList) {
                if (feature.isSelect()) {
                    StrFeature.add(feature.getCode());
                }
            }
        }

        // peopleNum is turned back into a count: page 4 sends 0 (unlimited) and page 7 sends 3.
        setResult(RESULT_OK, new Intent()
                .putExtra("minPriceNight", minPrice)
                .putExtra("maxPriceNight", maxPrice)
                .putExtra("bedRoomNum", positionHabitable)
                .putExtra("peopleNum", peopleNum - 4)
                .putExtra("houseShowType", positionRoomType)
                .putExtra("bedType", StrBedType)
                .putExtra("supports", StrFacilities)
                .putExtra("features", StrFeature));
        Logger.e("Demo", "minPrice: "+minPrice+"\nmaxPrice:"+maxPrice + "\npositionHabitable ：" + positionHabitable.toString() + "\n peopleNum-->" + (peopleNum - 4)
                + "\npositionRoomType-->" + positionRoomType + "\nStrBedType : " + StrBedType.toString() + "\nStrFacilities--->" + StrFacilities + "\nStrFeature" + StrFeature);
        finish();
    }

    //重置
    private void emptyConditon() {

        // Clears every section in place and zeroes conditions last. Moving the pager to page 4 can
        // run onPageSelected, which restyles the button, so the final setBtnSureStatus(false)
        // leaves it inactive either way.
        minPrice = 0;
        maxPrice = 0;
        mSeekBarPrice.setProgressLow(minPrice);
        mSeekBarPrice.setProgressHigh(1000);

        for (HouseSupportBaseDetail habitable : habitableAdapter.mList) {
            if (habitable.isSelect()) {
                habitable.setSelect(false);
            }
        }
        habitableAdapter.notifyDataSetChanged();

        // Page 4 is the unlimited value page; the jump is not animated.
        peopleNum = 4;
        mViewPagerPeopleNumber.setCurrentItem(peopleNum, false);

        for (HouseSupportBaseDetail roomType : roomTypeAdapter.mList) {
            if (roomType.isSelect()) {
                roomType.setSelect(false);
            }
        }
        roomTypeAdapter.notifyDataSetChanged();

        // These lists can still be null when their options never loaded, hence the guards before
        // clearing.
        if (bedTypeAdapter.mList != null && !bedTypeAdapter.mList.isEmpty()) {
            for (HouseSupportBaseDetail bedType : bedTypeAdapter.mList) {
                if (bedType.isSelect()) {
                    bedType.setSelect(false);
                }
            }
            bedTypeAdapter.notifyDataSetChanged();
        }


        if (facilitiesAdapter.mList != null && !facilitiesAdapter.mList.isEmpty()) {
            for (HouseSupportBaseDetail bedType : facilitiesAdapter.mList) {
                if (bedType.isSelect()) {
                    bedType.setSelect(false);
                }
            }
            facilitiesAdapter.notifyDataSetChanged();
        }

        if (featureAdapter.mList != null && !featureAdapter.mList.isEmpty()) {
            for (HouseSupportBaseDetail bedType : featureAdapter.mList) {
                if (bedType.isSelect()) {
                    bedType.setSelect(false);
                }
            }
            featureAdapter.notifyDataSetChanged();
        }

        conditions = 0;
        setBtnSureStatus(false);
    }

    //床型
    private void getHouseSupportBeds() {

        // Each outcome sets the done flag before calling httpFinishStatus, so the last of the
        // three requests to finish closes the dialog. On success the raw items string is cached
        // under the key initBedType reads, then parsed with the selection kept from the intent.
        OkHttpUtils.get().url(APIConstant.getHouseSupportBeds).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                isBedType = true;
                setNoBedType();
                httpFinishStatus();
            }

            @Override
            public void onResponse(String response) {
                Logger.e(ActivityHouseScreeningConditions.class.getSimpleName(), "getHouseSupportBeds-->" + response);
                isBedType = true;

                ResponseUtil.dealResponse(response, new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total) {
                        sharePreference.savePreference("house_short_rent_screening_conditions", "house_short_rent_bed_condition", items);
                        refreshBedTypeList(bedTypes, items);
                        httpFinishStatus();
                    }

                    @Override
                    public void onFailure(int error, String msg) {
                        setNoBedType();
                        httpFinishStatus();
                    }
                });
            }
        });
    }

    //设施
    private void getHouseSupportSupports() {

        // Same flow as getHouseSupportBeds, using the facilities cache key and
        // refreshFacilitiesList.
        OkHttpUtils.get().url(APIConstant.getHouseSupportSupports).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                isFacilities = true;
                setNoFacilities();
                httpFinishStatus();
            }

            @Override
            public void onResponse(String response) {
                Logger.e(ActivityHouseScreeningConditions.class.getSimpleName(), "getHouseSupportSupports-->" + response);
                isFacilities = true;

                ResponseUtil.dealResponse(response, new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total) {
                        sharePreference.savePreference("house_short_rent_screening_conditions", "house_short_rent_facilities_condition", items);
                        refreshFacilitiesList(facilities, items);
                        httpFinishStatus();
                    }

                    @Override
                    public void onFailure(int error, String msg) {
                        setNoFacilities();
                        httpFinishStatus();
                    }
                });
            }
        });
    }

    //特色
    private void getHouseSupportFeatures() {

        // Same flow as getHouseSupportBeds, using the features cache key and refreshFeatureList.
        OkHttpUtils.get().url(APIConstant.getHouseSupportFeatures).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                isFeature = true;
                setNoFeature();
                httpFinishStatus();
            }

            @Override
            public void onResponse(String response) {
                Logger.e(ActivityHouseScreeningConditions.class.getSimpleName(), "getHouseSupportFeatures-->" + response);
                isFeature = true;

                ResponseUtil.dealResponse(response, new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total) {
                        sharePreference.savePreference("house_short_rent_screening_conditions", "house_short_rent_feature_condition", items);
                        refreshFeatureList(features, items);
                        httpFinishStatus();
                    }

                    @Override
                    public void onFailure(int error, String msg) {
                        setNoFeature();
                        httpFinishStatus();
                    }
                });
            }
        });
    }

    /**
     * conditions counts selected list items across sections: each true call adds one and each
     * false call removes one, so calls for an item must pair up. Price and guest count are not
     * counted; they only affect the button for this call. For example, with conditions at 1 a
     * deselect makes it 0 and the button goes inactive, while a price change with conditions at 0
     * still lights it.
     */
    @Override
    public void onItemClick(int position, ConditionEnum conditionEnum, boolean isSelect) {
        boolean isPriceOrNum = false;
        switch (conditionEnum) {
            case Price:
            case PeopleNum:
                isPriceOrNum = isSelect;
                break;
            default:
                if (isSelect) {
                    conditions++;
                } else {
                    conditions--;
                }
        }

        if (conditions > 0 || isPriceOrNum) {
            setBtnSureStatus(true);
        } else {
            setBtnSureStatus(false);
        }
    }

    //Sure点击的状态
    private void setBtnSureStatus(boolean isSelect) {
        // Only the look changes; the button stays clickable in both states, so sureCondition runs
        // even when nothing is chosen.
        if (isSelect) {
            mBtnSure.setBackgroundResource(R.drawable.bg_corners_5_solid_green);
            mBtnSure.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        } else {
            mBtnSure.setBackgroundResource(R.drawable.bg_corner_3white_stroke_green);
            mBtnSure.setTextColor(ContextCompat.getColor(mContext, R.color.text_norm_6));
        }
    }
}
