/*
 * Shows hotel search filters for one city and returns the user's pick to the calling screen as an
 * activity result. On creation it runs three requests in a chain: area lists by city code, then
 * hotel themes, then hot brands. Each response fills a full list, a preview list of up to eight
 * items and a grid adapter. Arrow icons switch each grid between preview and full list by
 * attaching a new adapter. Typing in the filter box swaps the grid panel for a keyword panel.
 * Tapping a grid cell, a search row or the keyword row puts a value, a source code and a type code
 * into an Intent, sets result code 110 and finishes.
 */
package com.rensarel.smarttradetwo.activity.hotel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.hotel.HotelSearchItemInfo;
import com.rensarel.smarttradetwo.bean.hotel.ListItem;
import com.rensarel.smarttradetwo.bean.hotel.UAreaInfo;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.widgets.MyGridView;
import com.rensarel.smarttradetwo.widgets.MyListView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each filter category keeps three lists: the full server list, a preview of at most eight items
 * bound while collapsed, and a chosen list handed to every adapter built for that category.
 */
public class ActivityHotelNewQueryConditions extends BaseActivity {
    private MyGridView mGridView_Theme;
    private MyGridView mGridView_brand;
    private MyGridView mGridView_Business;
    private MyGridView mGridView_Landmark;
    private MyGridView mGridView_District;
    private MyListView mListView;
    private EditText filter_edit;
    private View linearLayout_gridView;
    private View frameLayout;
    private TextView filter_text;
    private View ll_KeyWords;
    private ImageView img_District;
    private ImageView img_Theme;
    private ImageView img_Brand;
    private ImageView img_Business_Circle;
    private ImageView img_Landmark;

    private MyThemeAdapter myThemeAdapter;
    private MyBrandAdapter myBrandAdapter;
    private MyBusinessCircleAdapter myBusinessCircleAdapter;
    private MyBusinessCircleAdapter myLandMarkAdapter;
    private MyBusinessCircleAdapter myDistrictAdapter;

    /**
     * Default city code; onCreate replaces it with the caller's "cityId" extra before the area
     * request reads it.
     */
    private String cityId = "0101";
    /**
     * Holds the raw filter text at the moment the keyword row is tapped; it is not trimmed.
     */
    private String str_filter_text;

    private ArrayList<UAreaInfo> list_District = new ArrayList<>();//行政区区域
    private ArrayList<UAreaInfo> list_District_Small = new ArrayList<>();//行政区区域显示
    private ArrayList<ListItem> list_HotelThemeInfos = new ArrayList<>();//酒店主题集合
    private ArrayList<ListItem> list_HotelThemeInfos_Small = new ArrayList<>();//酒店主题集合显示
    private ArrayList<ListItem> list_HotelSearchItemInfos = new ArrayList<>();//品牌集合
    private ArrayList<ListItem> list_HotelSearchItemInfos_Small = new ArrayList<>();//品牌集合显示
    private ArrayList<UAreaInfo> list_Business_Circle = new ArrayList<>();//商圈区域
    /**
     * Preview of business circles: the first show_num entries of list_Business_Circle, bound to
     * the grid while collapsed.
     */
    private ArrayList<UAreaInfo> list_Business_Circle_Small = new ArrayList<>();//商圈区域
    private ArrayList<UAreaInfo> list_LandMark = new ArrayList<>();//地标区域
    /**
     * Preview of landmarks, filled the same way from list_LandMark.
     */
    private ArrayList<UAreaInfo> list_LandMark_Small = new ArrayList<>();//地标区域

    /**
     * Each chosen list is passed by reference to every adapter built for its category, so
     * switching between preview and full list keeps the same list object.
     */
    private ArrayList<ListItem> list_HotelThemeInfos_Choosed = new ArrayList<>();//已经点击的酒店主题集合显示
    private ArrayList<ListItem> list_HotelSearchItemInfos_Choosed = new ArrayList<>();//已经点击的品牌集合显示
    private ArrayList<UAreaInfo> list_Business_Circle_Choosed = new ArrayList<>();//已经点击的商圈区域
    private ArrayList<UAreaInfo> list_LandMark_Choosed = new ArrayList<>();//已经点击的地标区域
    private ArrayList<UAreaInfo> list_District_Choosed = new ArrayList<>();//已经点击的行政区区域

    /**
     * Set while splitting area results to the class of the last item matched: 1 for business
     * circle, 2 for landmark, 3 for district; it stays 0 if no item matched.
     */
    int tag = 0;
    /**
     * Preview size for the three area grids: index i is copied while i <= show_num - 1, so 8 gives
     * indices 0 to 7. Theme and brand previews use the literal 7 in the same test, so all previews
     * have the same size only while this stays 8.
     */
    int show_num = 8;
    /**
     * Expanded flags, one per category: false means the grid shows the preview list with a down
     * arrow, true means the full list with an up arrow. They start false to match the preview
     * adapters the loaders attach.
     */
    private Boolean bool_District=false;
    private Boolean bool_Theme=false;
    private Boolean bool_Brand=false;
    private Boolean bool_Business_Circle=false;
    private Boolean bool_LandMark=false;

    /**
     * Reads cityId before the area request because the request body uses it. The loading chain
     * starts only after initViews, so every response finds its grid already looked up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cityId = this.getIntent().getStringExtra("cityId");
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        setContentView(R.layout.activity_hotel_new_query_conditions);
        initViews();
        // Starts the loading chain; the area stage sends 3 as T in its request body.
        GetChinaCityAreaListByCityCode(3);
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    /**
     * Calls super.initViews first, then sets the inherited title and looks up views. The five
     * arrow icons and the keyword row go to onClick; each grid and the search list get an item
     * listener that returns a result.
     */
    @Override
    protected void initViews() {
        super.initViews();
        title.setText("查询条件");
        filter_edit = (EditText) findViewById(R.id.filter_edit);
        linearLayout_gridView = findViewById(R.id.linearLayout_gridView);
        frameLayout = findViewById(R.id.frameLayout);
        mListView = (MyListView) findViewById(R.id.mListView);
        filter_text = (TextView) findViewById(R.id.filter_text);
        ll_KeyWords = findViewById(R.id.ll_KeyWords);
        ll_KeyWords.setOnClickListener(this);
        img_District = (ImageView) findViewById(R.id.img_District);
        img_Theme = (ImageView) findViewById(R.id.img_Theme);
        img_Brand = (ImageView) findViewById(R.id.img_Brand);
        img_Business_Circle = (ImageView) findViewById(R.id.img_Business_Circle);
        img_Landmark = (ImageView) findViewById(R.id.img_Landmark);
        img_District.setOnClickListener(this);
        img_Theme.setOnClickListener(this);
        img_Brand.setOnClickListener(this);
        img_Business_Circle.setOnClickListener(this);
        img_Landmark.setOnClickListener(this);
        mGridView_Theme = (MyGridView) findViewById(R.id.mGridView_Theme);
        mGridView_brand = (MyGridView) findViewById(R.id.mGridView_brand);
        mGridView_Business = (MyGridView) findViewById(R.id.mGridView_Business);
        mGridView_Landmark = (MyGridView) findViewById(R.id.mGridView_Landmark);
        mGridView_District = (MyGridView) findViewById(R.id.mGridView_District);
        // Grid picks share one result format: request_value carries the tapped item,
        // request_onclick is 1 and request_type names the category (2 theme, 3 brand, 4 business
        // circle, 1 district, 5 landmark). setResult is called before finish so the caller
        // receives the data.
        mGridView_Theme.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from the adapter attached at tap time, which holds the preview or
                // the full list depending on the arrow state.
                ListItem hotelThemeInfo = (ListItem) parent.getAdapter().getItem(position);
                Intent intent = new Intent(ActivityHotelNewQueryConditions.this, ActivityHotel.class);
                intent.putExtra("request_value", hotelThemeInfo);
                intent.putExtra("request_onclick", 1);
                intent.putExtra("request_type", 2);
                setResult(110,intent);
                finish();
            }
        });
        mGridView_brand.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ListItem listItem = (ListItem) parent.getAdapter().getItem(position);
                Intent intent = new Intent(ActivityHotelNewQueryConditions.this, ActivityHotel.class);
                intent.putExtra("request_value", listItem);
                intent.putExtra("request_onclick", 1);
                intent.putExtra("request_type", 3);
                setResult(110,intent);
                finish();
            }
        });
        mGridView_Business.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UAreaInfo uAreaInfoBean = (UAreaInfo) parent.getAdapter().getItem(position);
                Intent intent = new Intent(ActivityHotelNewQueryConditions.this, ActivityHotel.class);
                intent.putExtra("request_value", uAreaInfoBean);
                intent.putExtra("request_onclick", 1);
                intent.putExtra("request_type", 4);
                setResult(110,intent);
                finish();
            }
        });
        mGridView_District.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UAreaInfo uAreaInfoBean = (UAreaInfo) parent.getAdapter().getItem(position);
                Intent intent = new Intent();
                intent.putExtra("request_value", uAreaInfoBean);
                intent.putExtra("request_onclick", 1);
                intent.putExtra("request_type", 1);
                setResult(110,intent);
                finish();
            }
        });
        mGridView_Landmark.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UAreaInfo uAreaInfoBean = (UAreaInfo) parent.getAdapter().getItem(position);
                Intent intent = new Intent(ActivityHotelNewQueryConditions.this, ActivityHotel.class);
                intent.putExtra("request_value", uAreaInfoBean);
                intent.putExtra("request_onclick", 1);
                intent.putExtra("request_type", 5);
                setResult(110,intent);
                finish();
            }
        });
        // Search rows return the whole HotelSearchItemInfo with request_onclick 3; its type is
        // mapped to the same request_type codes the grids use.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HotelSearchItemInfo hotelSearchItemInfo_Search = (HotelSearchItemInfo) parent.getAdapter().getItem(position);
                Intent intent = new Intent(ActivityHotelNewQueryConditions.this, ActivityHotel.class);
                intent.putExtra("request_value", hotelSearchItemInfo_Search);
                intent.putExtra("request_onclick", 3);
                int type = hotelSearchItemInfo_Search.getType();
                // 搜索结果类型映射为返回的请求类型
                switch (type) {
                    // Mapping: 0 becomes 3 (brand), 1 becomes 1 (district), 2 becomes 5
                    // (landmark), 3 becomes 4 (business circle). Any other type matches no case,
                    // so no request_type extra is added, yet the result is still set.
                    case 0:
                        intent.putExtra("request_type", 3);
                        break;
                    case 1:
                        intent.putExtra("request_type", 1);
                        break;
                    case 2:
                        intent.putExtra("request_type", 5);
                        break;
                    case 3:
                        intent.putExtra("request_type", 4);
                        break;
                }
                setResult(110,intent);
                finish();
            }
        });
        // Only afterTextChanged acts; TextWatcher requires the other two callbacks.
        filter_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only text counts as empty: "  " keeps the grid panel visible.
                // Otherwise the untrimmed text is echoed into filter_text and the keyword panel
                // replaces the grids.
                if (filter_edit.getText().toString().trim().equals("")) {
                    linearLayout_gridView.setVisibility(View.VISIBLE);
                    frameLayout.setVisibility(View.GONE);
                } else {
                    filter_text.setText(filter_edit.getText().toString());
                    linearLayout_gridView.setVisibility(View.GONE);
                    frameLayout.setVisibility(View.VISIBLE);
                }
            }

        });
    }


    /**
     * An arrow tap flips its category's expanded flag, swaps the arrow image and attaches a fresh
     * adapter over the full or preview list; nothing is fetched again. The keyword row returns the
     * typed text instead.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.img_District://行政区
                if (!bool_District){
                    bool_District = true;
                    img_District.setImageResource(R.mipmap.common_icon_flight_arrow_up);
                    myDistrictAdapter = new MyBusinessCircleAdapter(this,list_District,
                            R.layout.single_text_item_line,list_District_Choosed);
                    mGridView_District.setAdapter(myDistrictAdapter);
                }else{
                    bool_District = false;
                    img_District.setImageResource(R.mipmap.common_icon_flight_arrow_down);
                    myDistrictAdapter = new MyBusinessCircleAdapter(this,list_District_Small,
                            R.layout.single_text_item_line,list_District_Choosed);
                    mGridView_District.setAdapter(myDistrictAdapter);
                }
                break;
            case R.id.img_Theme:
                if (!bool_Theme){
                    bool_Theme = true;
                    img_Theme.setImageResource(R.mipmap.common_icon_flight_arrow_up);
                    // The list field is read at click time. GetHotelThemes assigns a new list to
                    // list_HotelThemeInfos, so the expanded view shows the list that response
                    // produced.
                    myThemeAdapter = new MyThemeAdapter(this,list_HotelThemeInfos,
                            R.layout.single_text_item_line,list_HotelThemeInfos_Choosed);
                    mGridView_Theme.setAdapter(myThemeAdapter);
                }else{
                    bool_Theme = false;
                    img_Theme.setImageResource(R.mipmap.common_icon_flight_arrow_down);
                    myThemeAdapter = new MyThemeAdapter(this,list_HotelThemeInfos_Small,
                            R.layout.single_text_item_line,list_HotelThemeInfos_Choosed);
                    mGridView_Theme.setAdapter(myThemeAdapter);
                }
                break;
            case R.id.img_Brand:
                if (!bool_Brand){
                    bool_Brand = true;
                    img_Brand.setImageResource(R.mipmap.common_icon_flight_arrow_up);
                    myBrandAdapter = new MyBrandAdapter(this,list_HotelSearchItemInfos,
                            R.layout.single_text_item_line,list_HotelSearchItemInfos_Choosed);
                    mGridView_brand.setAdapter(myBrandAdapter);
                }else{
                    bool_Brand = false;
                    img_Brand.setImageResource(R.mipmap.common_icon_flight_arrow_down);
                    myBrandAdapter = new MyBrandAdapter(this,list_HotelSearchItemInfos_Small,
                            R.layout.single_text_item_line,list_HotelSearchItemInfos_Choosed);
                    mGridView_brand.setAdapter(myBrandAdapter);
                }
                break;
            case R.id.img_Business_Circle:
                if (!bool_Business_Circle){
                    bool_Business_Circle = true;
                    img_Business_Circle.setImageResource(R.mipmap.common_icon_flight_arrow_up);
                    myBusinessCircleAdapter = new MyBusinessCircleAdapter(this,list_Business_Circle,
                            R.layout.single_text_item_line,list_Business_Circle_Choosed);
                    mGridView_Business.setAdapter(myBusinessCircleAdapter);
                }else{
                    bool_Business_Circle = false;
                    img_Business_Circle.setImageResource(R.mipmap.common_icon_flight_arrow_down);
                    myBusinessCircleAdapter = new MyBusinessCircleAdapter(this,list_Business_Circle_Small,
                            R.layout.single_text_item_line,list_Business_Circle_Choosed);
                    mGridView_Business.setAdapter(myBusinessCircleAdapter);
                }
                break;
            case R.id.img_Landmark:
                if (!bool_LandMark){
                    bool_LandMark = true;
                    img_Landmark.setImageResource(R.mipmap.common_icon_flight_arrow_up);
                    myLandMarkAdapter = new MyBusinessCircleAdapter(this,list_LandMark,
                            R.layout.single_text_item_line,list_LandMark_Choosed);
                    mGridView_Landmark.setAdapter(myLandMarkAdapter);
                }else{
                    bool_LandMark = false;
                    img_Landmark.setImageResource(R.mipmap.common_icon_flight_arrow_down);
                    myLandMarkAdapter = new MyBusinessCircleAdapter(this,list_LandMark_Small,
                            R.layout.single_text_item_line,list_LandMark_Choosed);
                    mGridView_Landmark.setAdapter(myLandMarkAdapter);
                }
                break;
            // Returns the raw edit text as a String with request_onclick 2 and request_type 6,
            // even when the text is empty.
            case R.id.ll_KeyWords:
                str_filter_text = filter_edit.getText().toString();
                Intent intent = new Intent(ActivityHotelNewQueryConditions.this, ActivityHotel.class);
                intent.putExtra("request_value", str_filter_text);
                intent.putExtra("request_onclick", 2);
                intent.putExtra("request_type", 6);
                setResult(110,intent);
                finish();
                break;
        }
    }

    /**
     * 根据市代码获取区域列表、商圈和地标列表
     *
     * @param type 查询类型
     */
    void GetChinaCityAreaListByCityCode(int type) {
        // Builds a JSON body with CityCode, T (the type argument) and UsePageSize false, then
        // posts it. The loading dialog is shown only after all three puts succeed; if a put
        // throws, the request is still sent with the fields put so far.
        JSONObject jo = new JSONObject();
        try {
            jo.put("CityCode", cityId);
            jo.put("T", type);
            jo.put("UsePageSize", false);
            // The loading dialog is shown here and is dismissed only at the end of the chain or
            // when a request or a stage fails.
            ShowLoading(R.string.please_waitting);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        OkHttpUtils.postString().url(APIConstant.RENSAREL_HOST + "api/App/EpMember/GetChinaCityAreaListByCityCode")
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jo.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // On a network error only the dialog is closed: the area lists and grids
                        // stay empty, and themes and brands are not requested.
                        dismissDialog();
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Only error 0 counts as success; any other value closes the dialog
                            // and stops the chain.
                            int error = jsonObject.getInt("error");
                            if (error == 0) {
                                // The full and preview lists are appended to and never cleared, so
                                // this runs once per activity; a second call would duplicate
                                // entries.
                                ArrayList<UAreaInfo> list_UAreaInfoBeans = GsonHelper.getGson().fromJson(jsonObject.getJSONArray("items").toString(), new TypeToken<ArrayList<UAreaInfo>>() {
                                }.getType());
                                for (int i = 0; i < list_UAreaInfoBeans.size(); i++) {
                                    // AreaClass "1" goes to business circles, "2" to landmarks and
                                    // "0" to districts; items of any other class are dropped.
                                    // Server order is kept within each list.
                                    if (list_UAreaInfoBeans.get(i).getAreaClass().equals("1")) {
                                        list_Business_Circle.add(list_UAreaInfoBeans.get(i));
                                        tag = 1;
                                    } else if (list_UAreaInfoBeans.get(i).getAreaClass().equals("2")) {
                                        list_LandMark.add(list_UAreaInfoBeans.get(i));
                                        tag = 2;
                                    } else if (list_UAreaInfoBeans.get(i).getAreaClass().equals("0")) {
                                        list_District.add(list_UAreaInfoBeans.get(i));
                                        tag = 3;
                                    }
                                }

                                // Copies the first show_num entries: with 12 business circles,
                                // indices 0 to 7 are copied and 8 to 11 skipped, giving 8; with 5,
                                // all 5 are copied.
                                for (int i = 0; i < list_Business_Circle.size(); i++) {
                                    if (i <= show_num-1){
                                        list_Business_Circle_Small.add(list_Business_Circle.get(i));
                                    }
                                }
                                // Grids start collapsed on the preview lists, matching the false
                                // expanded flags.
                                myBusinessCircleAdapter = new MyBusinessCircleAdapter(ActivityHotelNewQueryConditions.this, list_Business_Circle_Small,
                                        R.layout.single_text_item_line, list_Business_Circle_Choosed);
                                mGridView_Business.setAdapter(myBusinessCircleAdapter);
                                for (int i = 0; i < list_LandMark.size(); i++) {
                                    if (i <= show_num-1){
                                        list_LandMark_Small.add(list_LandMark.get(i));
                                    }
                                }
                                myLandMarkAdapter = new MyBusinessCircleAdapter(ActivityHotelNewQueryConditions.this, list_LandMark_Small,
                                        R.layout.single_text_item_line, list_LandMark_Choosed);
                                mGridView_Landmark.setAdapter(myLandMarkAdapter);
                                for (int i = 0; i < list_District.size(); i++) {
                                    if (i <= show_num-1){
                                        list_District_Small.add(list_District.get(i));
                                    }
                                }
                                myDistrictAdapter = new MyBusinessCircleAdapter(ActivityHotelNewQueryConditions.this, list_District_Small,
                                        R.layout.single_text_item_line, list_District_Choosed);
                                mGridView_District.setAdapter(myDistrictAdapter);
                                // The requests run in a chain: areas, then themes, then brands.
                                // The loading dialog shown before the area request is dismissed in
                                // the brand response, in any onError or when a stage fails, so
                                // moving a stage out of this chain changes when the dialog closes.
                                GetHotelThemes();
                            } else {
                                dismissDialog();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A malformed body or a missing items array closes the dialog and
                            // stops the chain before themes are requested.
                            dismissDialog();
                        }
                    }
                });

    }

    //获取主题区
    void GetHotelThemes() {
        // Second stage, a GET with no parameters. The response is not checked for an error field;
        // a parse failure closes the dialog and stops the chain, and success moves on to brands.
        OkHttpUtils.get().url(APIConstant.RENSAREL_HOST + "api/App/Hotel/GetHotelThemes").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                dismissDialog();
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Assigns a new list to list_HotelThemeInfos rather than adding to the old
                    // one; the preview list is still appended to.
                    list_HotelThemeInfos = GsonHelper.getGson().fromJson(jsonObject.getJSONArray("items").toString(), new TypeToken<ArrayList<ListItem>>() {
                    }.getType());
                    for (int i = 0; i < list_HotelThemeInfos.size(); i++) {
                        // i <= 7 caps the preview at eight themes: 10 themes give indices 0 to 7.
                        if (i <= 7){
                            list_HotelThemeInfos_Small.add(list_HotelThemeInfos.get(i));
                        }
                    }
                    myThemeAdapter = new MyThemeAdapter(ActivityHotelNewQueryConditions.this, list_HotelThemeInfos_Small,
                            R.layout.single_text_item_line, list_HotelThemeInfos_Choosed);
                    mGridView_Theme.setAdapter(myThemeAdapter);
                    // Brands are requested only after the theme grid is bound.
                    GetHotelHotBrandList();
                } catch (JSONException e) {
                    e.printStackTrace();
                    dismissDialog();
                }
            }
        });
    }

    //获取品牌列表  GetHotelHotBrandList
    void GetHotelHotBrandList() {
        // Last stage: the dialog is closed as soon as any response arrives, before parsing. A
        // non-zero error or a parse failure then leaves the brand grid empty with no spinner
        // showing.
        OkHttpUtils.get().url(APIConstant.RENSAREL_HOST + "api/App/Hotel/GetHotelHotBrandList").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                dismissDialog();
            }

            @Override
            public void onResponse(String response) {
                dismissDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int error = jsonObject.getInt("error");
                    if (error == 0) {
                        list_HotelSearchItemInfos = GsonHelper.getGson().fromJson(jsonObject.getJSONArray("items").toString(), new TypeToken<ArrayList<ListItem>>() {
                        }.getType());
                        for (int i = 0; i < list_HotelSearchItemInfos.size(); i++) {
                            if (i <= 7){
                                list_HotelSearchItemInfos_Small.add(list_HotelSearchItemInfos.get(i));
                            }
                        }
                        myBrandAdapter = new MyBrandAdapter(ActivityHotelNewQueryConditions.this, list_HotelSearchItemInfos_Small,
                                R.layout.single_text_item_line, list_HotelSearchItemInfos_Choosed);
                        mGridView_brand.setAdapter(myBrandAdapter);
                        // ll_all is made visible only after a successful brand response, so a
                        // failure at any stage leaves it as the layout defines it.
                        findViewById(R.id.ll_all).setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 显示热门品牌
     */
    class MyBrandAdapter extends CommonAdapter<ListItem> {
        /**
         * Keeps the chosen-brand list the activity passes in; the same
         * list_HotelSearchItemInfos_Choosed object goes to both the preview and the full adapter.
         */
        ArrayList<ListItem> list_HotelSearchItemInfos_Choosed;

        public MyBrandAdapter(Context context, List<ListItem> listDatas, int layoutId, ArrayList<ListItem> list_HotelSearchItemInfos_Choosed) {
            super(context, listDatas, layoutId);
            this.list_HotelSearchItemInfos_Choosed = list_HotelSearchItemInfos_Choosed;
        }

        /**
         * Shows each brand's getText in ItemName; the one-argument setTextSize takes scaled
         * pixels, so this is 12sp.
         */
        @Override
        protected void fillData(ViewHolder holder, int position) {
            TextView tv_Brand = holder.getView(R.id.ItemName);
            tv_Brand.setText(listDatas.get(position).getText());
            tv_Brand.setTextSize(12);
        }


    }

    //显示主题区
    class MyThemeAdapter extends CommonAdapter<ListItem> {
        /**
         * Bound to theme items with the same cell layout and 12sp text as MyBrandAdapter; built
         * over both the preview and the full theme lists.
         */
        ArrayList<ListItem> list_HotelThemeInfos_Choosed;

        public MyThemeAdapter(Context context, List<ListItem> listDatas, int layoutId, ArrayList<ListItem> list_HotelThemeInfos_Choosed) {
            super(context, listDatas, layoutId);
            this.list_HotelThemeInfos_Choosed = list_HotelThemeInfos_Choosed;
        }

        @Override
        protected void fillData(ViewHolder holder, int position) {
            TextView tv_Start = holder.getView(R.id.ItemName);
            tv_Start.setText(listDatas.get(position).getText());
            tv_Start.setTextSize(12);
        }
    }


    /**
     * 行政区 商圈 地标适配器
     */
    class MyBusinessCircleAdapter extends CommonAdapter<UAreaInfo> {
        ArrayList<UAreaInfo> list_Choosed;

        /**
         * Shared by districts, business circles and landmarks; each category passes its own data
         * list and its own chosen list.
         */
        public MyBusinessCircleAdapter(Context context, List<UAreaInfo> listDatas, int layoutId, ArrayList<UAreaInfo> list_Choosed) {
            super(context, listDatas, layoutId);
            this.list_Choosed = list_Choosed;
        }

        @Override
        protected void fillData(ViewHolder holder, int position) {
            // Long area names are cut with an ellipsis at the end when the cell layout limits
            // their length.
            TextView tv_Brand = holder.getView(R.id.ItemName);
            tv_Brand.setText(listDatas.get(position).getAreaName());
            tv_Brand.setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    /**
     * Built in onCreate with the App Indexing API added.
     */
    private GoogleApiClient client;
}
