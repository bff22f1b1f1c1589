/*
 * Lets a user pick shops (PosInfo records) from a paged, filterable server list and returns the
 * chosen ids and records to the caller as an activity result. onCreate reads task details from the
 * intent, initViews wires the views, and loadList builds the adapter before SearchPosList fetches
 * page 1. Refresh, the self-report box and the region dialog restart at page 1, while load-more
 * moves to the next page. The province, city and district labels each fetch a list and show it in
 * one wheel dialog from initPopWindowOne, which sets the region ids that SearchPosList sends as
 * filters.
 */
package com.rensarel.smarttradetwo.activity.businessandmap;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.adapter.businessandmap.ShopKeeperListAdapter;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.base.BaseApplication;
import com.rensarel.smarttradetwo.bean.businessandmap.PosInfo;
import com.rensarel.smarttradetwo.bean.team.DepartmentUser;
import com.rensarel.smarttradetwo.bean.user.City;
import com.rensarel.smarttradetwo.bean.user.District;
import com.rensarel.smarttradetwo.bean.user.Province;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.DialogUtil;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.rensarel.smarttradetwo.widgets.CustomList;
import com.rensarel.smarttradetwo.widgets.CycleWheelView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityShopKeeperList extends BaseActivity {
    /**
     * Deserialized from the "dUserInfo" extra. initViews reads its full name for the title, so
     * onCreate must set it before calling initViews.
     */
    private DepartmentUser dUserInfo = null;//传过来的
    private TextView tv_task_name, tv_start_date, tv_task_cycle, tv_report_template, tv_valid_range;//传过来的
    /**
     * Copied from the intent extras of the same names and shown unchanged in the matching
     * TextViews. str_task_name also decides whether the plan-name row is shown.
     */
    private String str_task_name, str_task_date, str_task_cycle, str_task_template, str_task_range;//传过来的
    private TextView tv_add_shopkeeper;

    private CheckBox check_selected_all;
    private ShopKeeperListAdapter mAdapter;
    private ListView mListView;
    SwipeToLoadLayout swipeToLoadLayout;
    /**
     * Page number sent to the server. loadList and reLoadList set it to 1, loadMore adds one, and
     * a failed request steps it back when it is above 1.
     */
    private int pageIndex = 0;
    /**
     * Rows asked for per page. It is also passed to closedLoadmore together with the server total.
     */
    private int pageSize = 15;
    /**
     * Rows parsed from the last non-empty successful response.
     */
    private ArrayList<PosInfo> posInfo_list = null;
    /**
     * Ids of the checked rows, shared with the adapter from construction. They are returned to the
     * caller under "posId" when the add button is tapped.
     */
    private CustomList ids_selected = new CustomList();//当前页面

    /**
     * Returned to the caller under "posInfos". Here it is filled by the select-all box with the
     * rows loaded so far, and it is also handed to the adapter.
     */
    private ArrayList<PosInfo> posInfos_selected = new ArrayList<PosInfo>();//传到上一页

    private TextView tv_planName, tv_province, tv_city, tv_district;
    CheckBox cb_reporthimself;
    /**
     * An empty string means no filter, because SearchPosList sends a region id only when it is
     * non-empty. Picking a province clears city and district, and picking a city clears district,
     * so a set id always sits under its current parent.
     */
    private String provinceId = "";
    private String cityId = "";
    private String districtId = "";
    CycleWheelView cycleWheelView;
    Dialog dialog;
    ArrayList<Province> list_province;
    ArrayList<City> list_city;
    ArrayList<District> list_area;
    /**
     * Shown only after a search returns rows, and hidden when the server total is 0.
     */
    private View ll_all;
    LinearLayout ll_playName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopkeeper_list);
        ImmersionStatus.getInstance().setStateColor(this, R.color.shdetailtittlecolor);

        dUserInfo = (DepartmentUser) getIntent().getSerializableExtra("dUserInfo");
        str_task_name = getIntent().getStringExtra("tv_task_name");
        str_task_date = getIntent().getStringExtra("tv_start_date");
        str_task_cycle = getIntent().getStringExtra("tv_task_cycle");
        str_task_template = getIntent().getStringExtra("tv_report_template");
        str_task_range = getIntent().getStringExtra("tv_valid_range");

        // initViews must run before loadList, since loadList uses swipeToLoadLayout, mListView and
        // check_selected_all, which are found there.
        initViews();
        loadList();
    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText(dUserInfo.getFullName() + "的任务");
        tv_planName = (TextView) findViewById(R.id.tv_planName);
        tv_province = (TextView) findViewById(R.id.tv_province);
        tv_city = (TextView) findViewById(R.id.tv_city);
        tv_district = (TextView) findViewById(R.id.tv_district);
        cb_reporthimself = (CheckBox) findViewById(R.id.cb_reporthimself);

        tv_planName.setText(str_task_name);
        tv_province.setOnClickListener(this);
        tv_city.setOnClickListener(this);
        tv_district.setOnClickListener(this);
        ll_playName = (LinearLayout) findViewById(R.id.ll_playName);
        // The plan-name row is hidden when the passed task name is the empty string.
        if (str_task_name.equals("")) {
            ll_playName.setVisibility(View.GONE);
        } else {
            ll_playName.setVisibility(View.VISIBLE);
        }
        // Checking the box clears all three region filters and resets their labels. Checking and
        // unchecking both reload from page 1, and SearchPosList adds the current user's id only
        // while the box is checked.
        cb_reporthimself.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    provinceId = "";
                    tv_province.setText("省");
                    cityId = "";
                    tv_city.setText("市");
                    districtId = "";
                    tv_district.setText("区");
                }
                reLoadList();
            }
        });

        tv_task_name = (TextView) findViewById(R.id.tv_task_name);
        tv_start_date = (TextView) findViewById(R.id.tv_start_date);
        tv_task_cycle = (TextView) findViewById(R.id.tv_task_cycle);
        tv_report_template = (TextView) findViewById(R.id.tv_report_template);
        tv_valid_range = (TextView) findViewById(R.id.tv_valid_range);
        tv_add_shopkeeper = (TextView) findViewById(R.id.tv_add_shopkeeper);

        tv_task_name.setText(str_task_name);
        tv_start_date.setText(str_task_date);
        tv_task_cycle.setText(str_task_cycle);
        tv_report_template.setText(str_task_template);
        tv_valid_range.setText(str_task_range);

        ll_all = findViewById(R.id.ll_all);

        tv_add_shopkeeper.setOnClickListener(this);
        check_selected_all = (CheckBox) findViewById(R.id.check_selected_all);
        mListView = (ListView) findViewById(R.id.swipe_target);
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swopeLayout);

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
        // A row tap toggles the row's checkbox through the ViewHolder stored as the view's tag,
        // then adds or removes that row's id to match.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PosInfo posInfo = (PosInfo) mAdapter.getItem(position);
                ShopKeeperListAdapter.ViewHolder viewHolder = (ShopKeeperListAdapter.ViewHolder) view.getTag();
                viewHolder.check_selected.toggle();
                if (viewHolder.check_selected.isChecked()) {
                    ids_selected.add(posInfo.getId());
                } else {
                    ids_selected.remove(posInfo.getId());
                    // Unchecking any row means not everything is selected any more, so the
                    // select-all box is unticked at once.
                    check_selected_all.setChecked(false);
                }
                // The adapter gets the loaded rows, the selected ids and the select-all box, then
                // redraws so the row checkboxes match ids_selected.
                mAdapter.setSelectedAllState(mAdapter.getList(), ids_selected, check_selected_all);
                mAdapter.notifyDataSetChanged();
            }
        });

        cb_reporthimself.requestLayout();
        // Select-all rebuilds both selections from scratch. Ticking it puts every row loaded so
        // far into both collections, for example 30 ids after two pages of 15. Unticking it leaves
        // both empty, which also drops picks made by tapping rows.
        check_selected_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ids_selected.clear();
                posInfos_selected.clear();
                if (check_selected_all.isChecked()) {
                    for (int i = 0; i < mAdapter.getList().size(); i++) {
                        ids_selected.add(((PosInfo) mAdapter.getList().get(i)).getId());
                    }
                    posInfos_selected.addAll(mAdapter.getList());
                }
                mAdapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.tv_add_shopkeeper:
                // At least one id is needed to return. With none, a toast is shown and the screen
                // stays open.
                if (ids_selected.size() == 0) {
                    ToastUtil.showToast_Short("请选择商户", this);
                } else {
                    intent.putExtra("posId", ids_selected);
                    intent.putExtra("posInfos", posInfos_selected);
                    // The caller receives RESULT_OK with the ids and records, and this screen
                    // closes.
                    setResult(RESULT_OK, intent);
                    this.finish();
                }
                break;
            case R.id.tv_province:
                GetChinaProvinceList();
                break;
            case R.id.tv_city:
                // Cities are fetched per province, so the city list needs a chosen province, and
                // the district list needs both a province and a city.
                if (!provinceId.equals(""))
                    GetChinaCityInfoListByProvinceId(provinceId);
                else
                    ToastUtil.showToast("请先选择省");
                break;
            case R.id.tv_district:
                if (!provinceId.equals("") && !cityId.equals("")) {
                    GetChinaCityAreaListByCityCode(cityId);
                } else
                    ToastUtil.showToast("请先选择省、市");
                break;
        }
    }

    /**
     * Fetches all provinces with a GET and parses the items into list_province. It then opens the
     * wheel dialog with them. An HTTP error or a failed response shows a toast and opens no
     * dialog.
     */
    void GetChinaProvinceList() {
        OkHttpUtils.get().url(APIConstant.RENSAREL_HOST + "api/App/Address/GetProvinceList").build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showToast("获取省份列表失败");
                    }

                    @Override
                    public void onResponse(String response) {
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                list_province = GsonHelper.getGson()
                                        .fromJson(items, new TypeToken<ArrayList<Province>>() {
                                        }.getType());
                                initPopWindowOne(list_province);
                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                ToastUtil.showToast("获取省份列表失败");
                            }
                        });
                    }
                });
    }

    /**
     * Works like the province fetch, with provinceId as a query parameter. On an HTTP error or a
     * failed response, nothing is shown and no dialog opens.
     */
    void GetChinaCityInfoListByProvinceId(String ProvinceId) {
        OkHttpUtils.get().url(APIConstant.RENSAREL_HOST + "api/App/Address/GetCityList").addParams("provinceId", ProvinceId)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                ResponseUtil.dealResponse(response, new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total) {
                        list_city = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<City>>() {
                        }.getType());
                        initPopWindowOne(list_city);
                    }

                    @Override
                    public void onFailure(int error, String msg) {

                    }
                });
            }
        });
    }

    /**
     * Fetches the districts of cityID and opens the wheel dialog with them. An HTTP error shows
     * nothing.
     */
    void GetChinaCityAreaListByCityCode(final String cityID) {
        OkHttpUtils.get().url(APIConstant.RENSAREL_HOST + "api/App/Address/GetDistrictList").addParams("cityId", cityID).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                ResponseUtil.dealResponse(response, new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total) {
                        list_area = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<District>>() {
                        }.getType());
                        initPopWindowOne(list_area);
                    }


                    @Override
                    public void onFailure(int error, String msg) {
                        // On a failed response the district list is not requested again.
                        ToastUtil.showToast("获取区县列表失败");
                    }
                });
            }
        });
    }

    <T> void initPopWindowOne(final ArrayList<T> arrayList) {
        // Builds a one-column wheel dialog for a province, city or district list. The element type
        // is judged from the first entry, and a null or empty list gives an empty wheel. Moving
        // the wheel writes the filter id at once, and only the OK button reloads the shop list.
        View window_threeButtonView = LayoutInflater.from(this).inflate(R.layout.dialog_wheelpick_one, null);
        // The dialog field is replaced on each call, so OK dismisses the dialog opened most
        // recently.
        dialog = DialogUtil.getDialog(this, (float) 0.5, window_threeButtonView);
        Button btn_ok = (Button) window_threeButtonView.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reLoadList();
                dialog.dismiss();
            }
        });
        cycleWheelView = (CycleWheelView) window_threeButtonView.findViewById(R.id.mCycleWheelView1);
        dialog.setCancelable(false);
        // Closing by an outside touch does not reload, so ids already picked on the wheel stay set
        // and are used by the next search.
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setWindowAnimations(R.style.AnimBottom);
        ArrayList<String> names = new ArrayList<>();
        // Labels keep the list's order, so a wheel position maps back to the same index in
        // arrayList.
        if (arrayList == null || arrayList.size() == 0) {
        } else if (arrayList.get(0) instanceof Province) {
            for (int i = 0; i < arrayList.size(); i++) {
                names.add(((Province) arrayList.get(i)).getProvinceName());
            }
        } else if (arrayList.get(0) instanceof City) {
            for (int i = 0; i < arrayList.size(); i++) {
                names.add(((City) arrayList.get(i)).getCityName());
            }
        } else {
            for (int i = 0; i < arrayList.size(); i++) {
                names.add(((District) arrayList.get(i)).getDistrictName());
            }
        }
        cycleWheelView.setLabels(names);
        cycleWheelView.setCycleEnable(true);
        cycleWheelView.setLabelSelectColor(Color.RED);
        // number of items visible on the wheel at once
        try {
            cycleWheelView.setWheelSize(3);
        } catch (CycleWheelView.CycleWheelViewException e) {
            // A rejected wheel size is only printed, and the dialog is still shown.
            e.printStackTrace();
        }
        cycleWheelView.setOnWheelItemSelectedListener(new CycleWheelView.WheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, String label) {
                // Every queued or running call on the shared OkHttp client is cancelled first, so
                // a list search or region fetch still in flight is dropped too.
                OkHttpUtils.getInstance().getOkHttpClient().dispatcher().cancelAll();
                // The entry is found by comparing names with the label, and the first match wins.
                // The ids are cleared before the loop, so a label with no match leaves the filter
                // empty. A new province also clears city and district, because their ids belonged
                // to the old province.
                if (arrayList.get(position) instanceof Province) {
                    provinceId = "";
                    cityId = "";
                    districtId = "";
                    tv_city.setText("市");
                    tv_district.setText("区");
                    for (int i = 0; i < arrayList.size(); i++) {
                        if (((Province) arrayList.get(i)).getProvinceName().equals(label)) {
                            provinceId = ((Province) arrayList.get(i)).getProvinceId();
                            tv_province.setText(((Province) arrayList.get(i)).getProvinceName());
                            return;
                        }
                    }
                } else if (arrayList.get(position) instanceof City) {
                    // A new city clears only the district below it. The province stays as it was.
                    cityId = "";
                    districtId = "";
                    tv_district.setText("区");
                    for (int i = 0; i < arrayList.size(); i++) {
                        if (((City) arrayList.get(i)).getCityName().equals(label)) {
                            cityId = ((City) arrayList.get(i)).getCityId();
                            tv_city.setText(((City) arrayList.get(i)).getCityName());
                            return;
                        }
                    }
                } else {
                    // Only the district id is reset. tv_district changes only when a name matches.
                    districtId = "";
                    for (int i = 0; i < arrayList.size(); i++) {
                        if (((District) arrayList.get(i)).getDistrictName().equals(label)) {
                            districtId = ((District) arrayList.get(i)).getDistrictId();
                            tv_district.setText(((District) arrayList.get(i)).getDistrictName());
                            return;
                        }
                    }
                }
            }
        });
        // The wheel opens on the first entry.
        cycleWheelView.setSelection(0);
        dialog.show();

    }

    @Override
    protected void loadList() {
        // Sets a fresh adapter with no rows that shares both selection collections. It then loads
        // page 1 with the refresh spinner showing.
        swipeToLoadLayout.setRefreshing(true);
        mAdapter = new ShopKeeperListAdapter(this, null, posInfos_selected, ids_selected, check_selected_all);
        mListView.setAdapter(mAdapter);
        pageIndex = 1;
        SearchPosList();
    }

    /**
     * Keeps the current adapter and selections. The page-1 result replaces the rows.
     */
    private void reLoadList() {
        swipeToLoadLayout.setRefreshing(true);
        pageIndex = 1;
        SearchPosList();
    }

    /**
     * For example, going from page 1 to 2 asks for rows 16 to 30 with pageSize 15. If that call
     * fails, onError steps pageIndex back to 1, so the next load-more asks for page 2 again.
     */
    private void loadMore() {
        pageIndex++;
        SearchPosList();
    }

    private void SearchPosList() {
        // The body holds the ids from the "posIds" extra under ruleOutId, the "orgid" extra, an
        // optional UserId and region ids, and the page number and page size. A JSONException is
        // only printed, and the request is still sent with the fields put so far.
        JSONObject jsonObject = new JSONObject();
        ArrayList<String> ruleOutIds = (ArrayList<String>) getIntent().getSerializableExtra("posIds");
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < ruleOutIds.size(); i++) {
            jsonArray.put(ruleOutIds.get(i));
        }
        try {
            jsonObject.put("ruleOutId", jsonArray);
            jsonObject.put("orgid", getIntent().getStringExtra("orgid"));
            if (cb_reporthimself.isChecked()) {
                jsonObject.put("UserId", BaseApplication.getInstance().getUser_2().getUserId());
            }
            if (!provinceId.equals("")) {
                jsonObject.put("ProvinceId", provinceId);
            }
            if (!cityId.equals("")) {
                jsonObject.put("CityId", cityId);
            }
            if (!districtId.equals("")) {
                jsonObject.put("DistrictId", districtId);
            }
            jsonObject.put("pageIndex", pageIndex);
            jsonObject.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpUtils.postString()
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .url(APIConstant.SearchPosList)
                .content(jsonObject.toString())
                .build()
                .execute(new com.zhy.http.okhttp.callback.StringCallback() {

                    @Override
                    public void onError(Call call, Exception e) {
                        // Steps back the page that a failed load-more asked for. Page 1 is never
                        // decremented.
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                        dismissDialog();
                        swipeToLoadLayout.stopRefresh();
                        swipeToLoadLayout.stopLoadMore();
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            // Spinners stop before parsing, so a body that fails to parse still
                            // ends the refresh or load-more.
                            dismissDialog();
                            swipeToLoadLayout.stopRefresh();
                            swipeToLoadLayout.stopLoadMore();

                            JSONObject object = new JSONObject(response);
                            // With a nonzero error code nothing else happens, and the rows already
                            // shown stay.
                            if (object.getInt("error") == 0) {
                                // A total of 0 empties the list, shows the empty view and hides
                                // ll_all, whatever page was asked for.
                                if (object.getInt("total") == 0) {
                                    mAdapter.setListAndRefresh(null);
                                    setEmptyView(mListView, "暂无数据", (ViewGroup) swipeToLoadLayout.getParent());
                                    ll_all.setVisibility(View.GONE);
                                } else {
                                    posInfo_list = GsonHelper.getGson().fromJson(object.getJSONArray("items").toString(),
                                            new TypeToken<ArrayList<PosInfo>>() {
                                            }.getType());
                                    ll_all.setVisibility(View.VISIBLE);
                                    // Page 1 replaces the adapter rows, and later pages are
                                    // appended to them.
                                    if (pageIndex == 1) {
                                        mAdapter.setListAndRefresh(posInfo_list);
                                    } else {
                                        mAdapter.addListAndRefresh(posInfo_list);
                                    }

                                    // Gets the current page, the page size and the server total,
                                    // for example 2, 15 and 28.
                                    swipeToLoadLayout.closedLoadmore(pageIndex, pageSize, object.getInt("total"));

                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
