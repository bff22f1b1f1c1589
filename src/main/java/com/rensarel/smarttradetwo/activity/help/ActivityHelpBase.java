/*
 * Shows a searchable, paged list of help entries for one category chosen by the integer "type"
 * extra, with filters for city, district or hospital, and a category tree. Startup fetches the
 * category list first, and only on its success does loadList start a pull-to-refresh. That refresh
 * resets pageIndex to 1 and calls getHelpList, which builds a category-specific JSON body from the
 * shared filter fields and posts it. Each filter change (search key, picked city, district popup,
 * category popup, picked hospital) updates those fields and calls loadList again, so each request
 * reflects the current filters. Medical uses a hospital adapter and a hospital picker; the other
 * types use the base adapter and a district popup.
 */
package com.rensarel.smarttradetwo.activity.help;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.publish.ActivityChooseHospital;
import com.rensarel.smarttradetwo.activity.user.ActivityListHotCityInfo;
import com.rensarel.smarttradetwo.adapter.help.HelpBaseAdapter;
import com.rensarel.smarttradetwo.adapter.help.HelpHospitalAdapter;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.help.SearchHospitalListInfo;
import com.rensarel.smarttradetwo.bean.hospital.SysCategoryHospitalInfo;
import com.rensarel.smarttradetwo.bean.member.CategoryMessagesInfoList;
import com.rensarel.smarttradetwo.bean.publish.CategoryInfo;
import com.rensarel.smarttradetwo.bean.user.City;
import com.rensarel.smarttradetwo.bean.user.UAreaInfo;
import com.rensarel.smarttradetwo.myenum.EnumMoreClassCat;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.rensarel.smarttradetwo.widgets.CheckableTextView;
import com.rensarel.smarttradetwo.widgets.popupwindow.ListPopupAdapter;
import com.rensarel.smarttradetwo.widgets.popupwindow.ListPopupWindow;
import com.rensarel.smarttradetwo.widgets.popupwindow.MultilevelPopupWindow;
import com.rensarel.smarttradetwo.widgets.popupwindow.MultilevelUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The two onItemClick(int...) overloads differ only in arity: the one-argument form comes from the
 * district list popup, the three-argument form from the category popup. The AdapterView form
 * handles taps on list rows.
 */
public class ActivityHelpBase extends BaseActivity implements OnRefreshListener, OnLoadMoreListener, ListPopupWindow.OnPopupItemClickListener, MultilevelPopupWindow.OnPopupItemSelectListener, AdapterView.OnItemClickListener {

    /**
     * Only one of these two adapters is created, chosen by mHelpType in initViews; the other stays
     * null, so any code using one must first switch on mHelpType.
     */
    private HelpBaseAdapter adapterBase;
    private HelpHospitalAdapter adapterHospital;

    private EnumMoreClassCat mHelpType;//帮助类型

    private EditText edt_search;
    private CheckableTextView ctv_city, ctv_area, ctv_type;//搜索栏
    private SwipeToLoadLayout swipeToLoadLayout;//刷新布局
    private ListView listView;//列表

    private ListPopupAdapter popupAdapterList;//下拉列表的适配器
    private ListPopupWindow popupWindowList;//下拉列表
    private MultilevelPopupWindow popupWindowMulti;//分类列表

    /**
     * One-based. onRefresh sets it to 1, onLoadMore increments it before the request, and a failed
     * request rolls it back.
     */
    private int pageIndex;//页码
    private final int pageSize = 10;//每页条目数

    private List<UAreaInfo> mAreaList;//地区列表
    private List<CategoryInfo> mTypeList;//类型列表
    private City mCurCity;
    private UAreaInfo mCurArea;
    /**
     * Index into mTypeList; -1 means no category filter, and the request then sends "" for the
     * category id.
     */
    private int mCurTypeIndex = -1;//当前选中的类型
    /**
     * Index into the child list of the selected top-level category; -1 means no child chosen.
     */
    private int mCurChildTypeIndex = -1;//当前选中的次级类型
    //医院
    private SysCategoryHospitalInfo mCurHospital;
    /**
     * Null until the first search, and org.json drops a name put with a null value, so KeyWords is
     * left out of list requests until then.
     */
    private String key;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_base);
        ImmersionStatus.getInstance().setStateColor(this,R.color.blue_color_theme);
        // Without the extra this falls back to the Place key. An unknown key makes getEnum return
        // null, and the return below is required because initViews dereferences mHelpType.
        int type = getIntent().getIntExtra("type", EnumMoreClassCat.Place.getKey());
        mHelpType = EnumMoreClassCat.getEnum(type);
        if (mHelpType == null) {
            showExitDialog(getString(R.string.no_more_data));
            return;
        }
        initViews();
        // The category fetch is what eventually starts the first list load; initViews alone loads
        // nothing.
        getTypeList();
    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText(mHelpType.getValue());
        edt_search = (EditText) findViewById(R.id.edt_search);
        ImageButton btn_phone = (ImageButton) findViewById(R.id.btn_phone);
        ctv_city = (CheckableTextView) findViewById(R.id.ctv_city);
        ctv_area = (CheckableTextView) findViewById(R.id.ctv_area);
        ctv_type = (CheckableTextView) findViewById(R.id.ctv_type);
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        listView = (ListView) findViewById(R.id.swipe_target);
        View shadowView = findViewById(R.id.shadowView);

        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        // Clicks go to this.onClick, which passes them to super.onClick; none of the cases below
        // match btn_phone.
        btn_phone.setOnClickListener(this);
        ctv_city.setOnClickListener(this);
        ctv_area.setOnClickListener(this);
        ctv_type.setOnClickListener(this);

        popupAdapterList = new ListPopupAdapter(this);
        popupWindowList = new ListPopupWindow(this, popupAdapterList, shadowView);
        popupWindowList.setOnPopupItemClickListener(this);

        // Both drawables get the search icon's minimum size, so the transparent right drawable
        // reserves the same width as the left icon.
        Drawable drawable = ContextCompat.getDrawable(this,R.mipmap.search);
        Drawable drawableNull = new ColorDrawable(Color.TRANSPARENT);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        drawableNull.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        edt_search.setCompoundDrawables(drawable, null, drawableNull, null);
        edt_search.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter runs a search with the trimmed text. Returning false lets the EditText
                // still process the key itself.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    onSearch();
                }
                return false;
            }
        });

        // Each branch chooses the hint, the adapter layout and the category popup. Medical also
        // clears the phone image and relabels the area and type buttons as hospital and department
        // filters.
        switch (mHelpType) {
            case Car:
                edt_search.setHint(getString(R.string.please_input_key_car_model));
                adapterBase = new HelpBaseAdapter(this, R.layout.item_adapter_help_base, mHelpType);
                listView.setAdapter(adapterBase);
                popupWindowMulti = new MultilevelPopupWindow(this, true, 2, shadowView);
                break;
            case Place:
            case HR:
                edt_search.setHint(getString(R.string.please_input_title_or_key));
                adapterBase = new HelpBaseAdapter(this, R.layout.item_adapter_help_base, mHelpType);
                listView.setAdapter(adapterBase);
                popupWindowMulti = new MultilevelPopupWindow(this, true, 1, shadowView);
                break;
            case Medical:
                edt_search.setHint(getString(R.string.please_input_hospital_or_department_name));
                adapterHospital = new HelpHospitalAdapter(this, R.layout.item_adapter_help_base_hospital);
                listView.setAdapter(adapterHospital);
                popupWindowMulti = new MultilevelPopupWindow(this, true, 2, shadowView);
                btn_phone.setImageBitmap(null);
                ctv_area.setText(getString(R.string.unlimited_hospital));
                ctv_type.setText(getString(R.string.unlimited_department));
                break;
        }
        // Placed after the switch because listView's adapter and popupWindowMulti exist only once
        // a branch has run.
        listView.setOnItemClickListener(this);
        popupWindowMulti.setOnPopupItemSelectListener(this);
    }

    /**
     * Fetches the category tree for this help type with empty keywords. On success it stores
     * mTypeList, fills the popup and starts the first list load. On a network error or a server
     * failure only a toast appears, and the list is never loaded.
     */
    private void getTypeList() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("KeyWords", "");
            jsonObject.put("Cat", mHelpType.getKey());
            jsonObject.put("OrderType", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ShowLoading(R.string.please_waitting);
        OkHttpUtils
                .postString()
                .url(APIConstant.SearchCategoryList)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissDialog();
                        ToastUtil.showToast(R.string.http_failure);
                    }

                    @Override
                    public void onResponse(String response) {
                        // The loading dialog is dismissed before the response is parsed, so it
                        // also closes when the server reports failure.
                        dismissDialog();
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                mTypeList = GsonHelper.getGson().fromJson(items, new TypeToken<List<CategoryInfo>>() {
                                }.getType());
                                // Positions later reported by the popup are used as indexes into
                                // mTypeList and its child lists, so the two must stay built from
                                // the same list.
                                popupWindowMulti.setListAndRefresh(MultilevelUtil.getMultiList(mTypeList));
                                loadList();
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
        super.loadList();
        // Shows the refresh header, and the layout calls back into onRefresh, which reloads from
        // page 1.
        swipeToLoadLayout.startRefresh();
    }

    @Override
    public void onRefresh() {
        // Restarting at page 1 makes onSuccess replace the adapter's list instead of appending to
        // it.
        pageIndex = 1;
        try {
            getHelpList();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request. On error or failure it is decremented again, so the next
        // load-more asks for the same page: if page 3 fails, pageIndex returns to 2 and the next
        // pull requests 3 again.
        pageIndex++;
        try {
            getHelpList();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void getHelpList() throws JSONException {
        JSONObject jsonObject = null;
        String url = "";
        // Each help type has its own body builder and endpoint. If no case matches, jsonObject
        // stays null and no request is sent.
        switch (mHelpType) {
            case Car: {
                jsonObject = getCarJson();
                url = APIConstant.SearchCarCategoryMessages;
            }
            break;
            case Place: {
                jsonObject = getPlaceJson();
                url = APIConstant.SearchPlaceCategoryMessages;
            }
            break;
            case HR: {
                jsonObject = getPeopleJson();
                url = APIConstant.SearchHrCategoryMessages;
            }
            break;
            case Medical: {
                jsonObject = getHospitalJson();
                url = APIConstant.SearchHospitalList;
            }
            break;
        }
        if (jsonObject != null) {
            Log.e("---json", jsonObject.toString());
            OkHttpUtils
                    .postString()
                    .url(url)
                    .mediaType(MediaType.parse(getString(R.string.media_type)))
                    .content(jsonObject.toString())
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            // Both are stopped because either a refresh or a load-more may have
                            // started this request.
                            swipeToLoadLayout.stopRefresh();
                            swipeToLoadLayout.stopLoadMore();
                            // A failed first page keeps pageIndex at 1 rather than letting it drop
                            // to 0.
                            if (pageIndex > 1)
                                pageIndex--;
                            // The empty view is updated on error here and in onFailure with "1",
                            // and in onSuccess with "0".
                            setEmptyView(listView, "1",(ViewGroup) swipeToLoadLayout.getParent());
                            ToastUtil.showToast(R.string.http_failure);
                        }

                        @Override
                        public void onResponse(String response) {
                            swipeToLoadLayout.stopRefresh();
                            swipeToLoadLayout.stopLoadMore();
                            Log.e("---getHelpList", response);
                            ResponseUtil.dealResponse(response, new DealCallBacks() {
                                @Override
                                public void onSuccess(String items, int total) {
                                    // The response shape depends on the help type: hospital
                                    // entries for Medical, category messages otherwise. It must
                                    // match the adapter chosen in initViews.
                                    switch (mHelpType) {
                                        case Medical: {
                                            List<SearchHospitalListInfo> listHospital = GsonHelper.getGson().fromJson(items, new TypeToken<List<SearchHospitalListInfo>>() {
                                            }.getType());
                                            if (pageIndex == 1)
                                                adapterHospital.setListAndRefresh(listHospital);
                                            else
                                                adapterHospital.addListAndRefresh(listHospital);
                                        }
                                        break;

                                        default: {
                                            List<CategoryMessagesInfoList> listBase = GsonHelper.getGson().fromJson(items, new TypeToken<List<CategoryMessagesInfoList>>() {
                                            }.getType());
                                            if (pageIndex == 1)
                                                adapterBase.setListAndRefresh(listBase);
                                            else
                                                adapterBase.addListAndRefresh(listBase);
                                        }
                                        break;
                                    }
                                    // The page index, page size and the total returned by the
                                    // server are passed to the layout after every successful page.
                                    swipeToLoadLayout.closedLoadmore(pageIndex, pageSize, total);
                                    setEmptyView(listView, "0",(ViewGroup) swipeToLoadLayout.getParent());
                                }

                                @Override
                                public void onFailure(int error, String msg) {
                                    if (pageIndex > 1)
                                        pageIndex--;
                                    ToastUtil.showToast(msg);
                                    setEmptyView(listView, "1",(ViewGroup) swipeToLoadLayout.getParent());
                                }
                            });
                        }
                    });
        }
    }

    /**
     * Place filters only by the selected top-level category id.
     */
    private JSONObject getPlaceJson() throws JSONException {
        return getBaseJson()
                .put("PlaceClassId", mCurTypeIndex == -1 ? "" : mTypeList.get(mCurTypeIndex).getCategoryId());
    }

    /**
     * CarBrandCategoryId holds a child id only when a top-level category is selected, it has
     * children, and a child is selected; otherwise it is "". For example, mCurTypeIndex 0 and
     * mCurChildTypeIndex -1 send the first category's id with an empty brand. HasDriver is always
     * sent as "".
     */
    private JSONObject getCarJson() throws JSONException {
        return getBaseJson()
                .put("CarCategoryId", mCurTypeIndex == -1 ? "" : mTypeList.get(mCurTypeIndex).getCategoryId())
                .put("CarBrandCategoryId", mCurTypeIndex == -1 ? "" : isEmpty(mTypeList.get(mCurTypeIndex).getCategoryChildList()) ? ""
                        : mCurChildTypeIndex == -1 ? "" : mTypeList.get(mCurTypeIndex).getCategoryChildList().get(mCurChildTypeIndex).getId())
                .put("HasDriver", "");
    }

    /**
     * HR filters only by the selected top-level category id.
     */
    private JSONObject getPeopleJson() throws JSONException {
        return getBaseJson()
                .put("HrClassId", mCurTypeIndex == -1 ? "" : mTypeList.get(mCurTypeIndex).getCategoryId());
    }

    /**
     * HospitalId comes from the hospital picker result, and OfficeIds from the selected top-level
     * category; each is "" when unset.
     */
    private JSONObject getHospitalJson() throws JSONException {
        return getBaseJson()
                .put("HospitalId", mCurHospital == null ? "" : mCurHospital.getHospitalId())
                .put("OfficeIds", mCurTypeIndex == -1 ? "" : mTypeList.get(mCurTypeIndex).getCategoryId());
    }

    /**
     * Fields shared by every help type. City and district ids fall back to "" when unset, and
     * pageIndex and pageSize drive server paging.
     */
    private JSONObject getBaseJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("OrderType", 0);
        jsonObject.put("KeyWords", key);
        jsonObject.put("CityId", mCurCity == null ? "" : mCurCity.getCityId());
        jsonObject.put("DistrictId", mCurArea == null ? "" : mCurArea.getAreaId());
        jsonObject.put("pageIndex", pageIndex);
        jsonObject.put("pageSize", pageSize);
        return jsonObject;
    }

    private void onSearch() {
        // Trimming means text of only spaces is sent as an empty keyword, not null.
        key = edt_search.getText().toString().trim();
        loadList();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ctv_city:
                // Request code 10 opens the city picker; its result is handled in
                // onActivityResult.
                startActivityForResult(new Intent(this, ActivityListHotCityInfo.class).putExtra("visible", true), 10);
                break;

            case R.id.ctv_area: {
                // For Medical the area button acts as a hospital filter and opens the hospital
                // picker with request code 1.
                if (mHelpType == EnumMoreClassCat.Medical) {
                    startActivityForResult(new Intent(this, ActivityChooseHospital.class).putExtra("fromWhere", "ActivityHelpBase"), 1);
                } else {
                    // A district list needs a city. The button is unchecked again so it does not
                    // stay in the checked state with no popup shown.
                    if (mCurCity == null) {
                        ToastUtil.showToast(R.string.please_choose_city_first);
                        ctv_area.setChecked(false);
                    } else if (!isEmpty(mAreaList) && mCurCity.getCityId().equals(mAreaList.get(0).getPatendId())) {
                        popupAdapterList.setDataAndRefresh(mAreaList, 0);
                        // Both popups are anchored below ctv_type.
                        popupWindowList.showAsDropDown(ctv_type, 0, 1);
                    } else
                        GetChinaCityAreaListByCityCode(mCurCity.getCityId());
                }
            }
            break;

            case R.id.ctv_type:
                popupWindowMulti.showAsDropDown(ctv_type, 0, 1);
                break;
        }
    }

    /**
     * The chosen district becomes the filter. Position 0 holds the placeholder entry that
     * GetChinaCityAreaListByCityCode inserts.
     */
    @Override
    public void onItemClick(int position) {
        popupWindowList.dismiss();
        mCurArea = (UAreaInfo) popupAdapterList.getItem(position);
        ctv_area.setText(mCurArea.getAreaName());
        loadList();
    }

    /**
     * Only the first two levels are used; posThi is ignored.
     */
    @Override
    public void onItemClick(int posFir, int posSec, int posThi) {
        popupWindowMulti.dismiss();
        mCurTypeIndex = posFir;
        mCurChildTypeIndex = posSec;
        // The label is "unlimited" when no category is chosen. If the category has children, it
        // shows the chosen child's caption, or "unlimited" when no child is chosen. Otherwise it
        // shows the category's caption. For example, posFir 2 and posSec -1 on a category with
        // children shows "unlimited" while still filtering by category 2.
        ctv_type.setText(mCurTypeIndex == -1 ? getString(R.string.unlimited_categories) : !isEmpty(mTypeList.get(mCurTypeIndex).getCategoryChildList())
                ? (mCurChildTypeIndex == -1 ? getString(R.string.unlimited_categories) : mTypeList.get(mCurTypeIndex).getCategoryChildList().get(mCurChildTypeIndex).getCaption()) : mTypeList.get(mCurTypeIndex).getCaption());
        loadList();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The detail screen receives the tapped row serialized as JSON, its id, and the help type
        // key so it can read the right shape.
        Intent intent = new Intent(this, ActivityHelpDetails.class);
        switch (mHelpType){
            case Medical:{
                intent.putExtra("info", GsonHelper.getGson().toJson(adapterHospital.getItem(position)));
                intent.putExtra("id", adapterHospital.getItem(position).getHospitalId());
            }break;
            default:{
                intent.putExtra("info", GsonHelper.getGson().toJson(adapterBase.getItem(position)));
                intent.putExtra("id", adapterBase.getItem(position).getId());
            }break;
        }
        intent.putExtra("type", mHelpType.getKey());
        startActivity(intent);
    }

    /**
     * 获取地区
     */
    private void GetChinaCityAreaListByCityCode(String cityId) {
        // Fetches the districts of a city by its id. On success it caches them in mAreaList and
        // opens the district popup.
        ShowLoading(R.string.loading);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("CityCode", cityId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .postString()
                .url(APIConstant.RENSAREL_HOST + "api/App/EpMember/GetChinaCityAreaListByCityCode")
                .mediaType(MediaType.parse(getResources().getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissDialog();
                        ToastUtil.showToast(R.string.http_failure);
                    }

                    @Override
                    public void onResponse(String response) {
                        dismissDialog();
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                mAreaList = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<UAreaInfo>>() {
                                }.getType());
                                // A placeholder entry is put first so the popup's first option
                                // stands for "unlimited area".
                                mAreaList.add(0, new UAreaInfo("", getString(R.string.unlimited_area)));
                                popupAdapterList.setDataAndRefresh(mAreaList, 0);
                                // The popup opens only after the fetch succeeds; a failure shows a
                                // toast and no popup.
                                popupWindowList.showAsDropDown(ctv_type, 0, 1);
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 10 expects result code 109 from the city picker. A null city means "unlimited".
        // The district chosen earlier is cleared, since it belongs to the previous city.
        if (requestCode == 10 && resultCode == 109) {
            mCurCity = (City) data
                    .getSerializableExtra("city");
            mCurArea = null;
            // For Medical, ctv_area shows the hospital filter, so its label is left as is;
            // mCurHospital is not touched here.
            if (mHelpType != EnumMoreClassCat.Medical) {
                ctv_area.setText(getString(R.string.unlimited_area));
            }
            if (mCurCity != null) {
                ctv_city.setText(mCurCity.getCityName());
            } else {
                ctv_city.setText(getString(R.string.unlimited_city));
            }
            loadList();
        } else if (requestCode == 1 && resultCode == RESULT_OK) {
            // Request 1 is the hospital picker. A null hospital resets the filter to "unlimited",
            // and getHospitalJson then sends "" for HospitalId.
            mCurHospital = (SysCategoryHospitalInfo) data.getSerializableExtra("SysCategoryHospitalInfo");
            if (mCurHospital != null) {
                ctv_area.setText(mCurHospital.getCaption());
            } else {
                ctv_area.setText(getString(R.string.unlimited_hospital));
            }
            loadList();
        }
    }
}
