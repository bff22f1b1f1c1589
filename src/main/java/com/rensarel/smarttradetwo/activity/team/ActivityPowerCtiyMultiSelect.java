/*
 * Lets the user pick which cities a role's permission range covers and saves the choice to the
 * server. initViews reads the OrgId, Role, Purview and isEdit extras and closes the screen if any
 * required one is missing; otherwise it loads the city list. getData fetches cities, optionally
 * filtered by keyword. The first full result becomes allCities and is ticked from the Purview's
 * stored ranges; later loads reuse those same City objects, so ticks survive searches and
 * refreshes. On the right button, checkCityStatus gathers the ticked ids and, if they differ from
 * the stored ranges, updatePurview posts them and returns the updated Purview as the result.
 */
package com.rensarel.smarttradetwo.activity.team;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.adapter.team.PowerCityMultiSelectAdapter;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.team.Purview;
import com.rensarel.smarttradetwo.bean.team.Role;
import com.rensarel.smarttradetwo.bean.user.City;
import com.rensarel.smarttradetwo.sortlistview.PinyinUtils;
import com.rensarel.smarttradetwo.sortlistview.SideLetterBar;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.Logger;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the pull-to-refresh listener and as the adapter's listener for taps on a city row.
 */
public class ActivityPowerCtiyMultiSelect extends BaseActivity implements OnRefreshListener, PowerCityMultiSelectAdapter.OnCityClickListener {

    @Bind(R.id.layout_chooseAll)
    LinearLayout layoutChooseAll;
    @Bind(R.id.iv_choose)
    ImageView iv_choose;
    @Bind(R.id.line_select)
    View line_select;
    @Bind(R.id.swipe_target)
    ListView lv_citys;
    @Bind(R.id.img_keySearch)
    ImageView img_keySearch;

    @Bind(R.id.et_search)
    EditText et_search;
    @Bind(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @Bind(R.id.side_letter_bar)
    SideLetterBar sideLetterBar;
    @Bind(R.id.tv_overlay)
    TextView tv_overlay;
    /**
     * Editing needs this extra to be true and also a role type other than 1, as checked in
     * getEditStatus.
     */
    private boolean isEdit;
    private PowerCityMultiSelectAdapter adapter_citys;


    private Role mRole;
    private Purview mPurview;
    private String OrgId;
    /**
     * Maps a first letter to the position of that letter's run in the list currently shown; each
     * successful load builds a new map.
     */
    private HashMap<String, Integer> letterIndexes;
    /**
     * The full list of the first load; later loads (search, clearing the box, pull to refresh) show
     * these same City objects, so ticks made under any filter are kept and saved.
     */
    private List<City> allCities;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before initViews, because the toast, the adapter and the network callbacks all use
        // mContext.
        mContext = this;
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        setContentView(R.layout.activity_power_city_multi_select);
        ButterKnife.bind(this);
        initViews();
    }
    @Override
    protected void initViews() {
        super.initViews();
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        OrgId = getIntent().getStringExtra("OrgId");
        mRole = (Role) getIntent().getSerializableExtra("Role");
        mPurview = (Purview) getIntent().getSerializableExtra("Purview");
        // If any required extra is missing, the screen closes straight away and no list is loaded.
        if (TextUtils.isEmpty(OrgId) || mRole == null || mPurview == null) {
            ToastUtil.showToast_Short(R.string.data_wrong, mContext);
            finish();
        } else {
            title.setText(getString(R.string.power_range_city));
            rightButton.setText(getString(R.string.ok));
            // The adapter starts with no data; getData fills it through refreshDatas.
            adapter_citys = new PowerCityMultiSelectAdapter(mContext, null, this);
            initSearch();
            swipeToLoadLayout.setOnRefreshListener(this);
            // The select-all row stays hidden unless the screen is editable.
            if (getEditStatus()) {
                layoutChooseAll.setVisibility(View.VISIBLE);
                line_select.setVisibility(View.VISIBLE);
                layoutChooseAll.setOnClickListener(this);
            }
            sideLetterBar.setOverlay(tv_overlay);
            sideLetterBar.setOnLetterChangedListener(new SideLetterBar.OnLetterChangedListener() {
                @Override
                public void onLetterChanged(String letter) {
                    Integer position = letterIndexes.get(letter);
                    // A letter with no run in the current list gives -1.
                    lv_citys.setSelection(position == null ? -1 : position);
                }
            });
            lv_citys.setAdapter(adapter_citys);
            // The first load uses an empty keyword, so its result is the full list that becomes
            // allCities.
            getData("", true);
        }
    }

    private void initSearch() {
        img_keySearch.setOnClickListener(this);
        et_search.setHint("请输入城市名称");
        et_search.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the release of Enter starts a search and consumes the event; every other
                // key, including Enter being pressed down, is passed on.
                if ((keyCode == KeyEvent.KEYCODE_ENTER) && event.getAction() == KeyEvent.ACTION_UP) {
                    checkEtSeach();
                    return true;
                }
                return false;
            }
        });
        et_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit that leaves the box empty or only whitespace reloads the full list
                // with the loading dialog.
                if (TextUtils.isEmpty(s.toString().trim())) {
                    getData("", true);
                }
            }
        });
    }

    private void checkEtSeach() {
        getData(et_search.getText().toString().trim(), true);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rightButton:
                checkCityStatus();
                break;
            case R.id.layout_chooseAll:
                if (getEditStatus()) {
                    Logger.e("Demo", "layout_chooseAll");
                    // The tag is a "yes"/"no" string set by setLayoutSelectStatus; until one of
                    // those calls runs it is null, which counts as "no".
                    if (!"yes".equals(layoutChooseAll.getTag())) {
                        Logger.e("Demo", "layout_chooseAll---yes");
                        setLayoutSelectStatus(true);
                        // Select-all changes only the cities the adapter shows, which may be a
                        // search result. Those are the allCities objects, so the change is kept
                        // when the list is saved.
                        setCitySelectStatus(adapter_citys.getDatas(), true);
                        adapter_citys.notifyDataSetChanged();
                    } else {
                        setLayoutSelectStatus(false);
                        setCitySelectStatus(adapter_citys.getDatas(), false);
                        adapter_citys.notifyDataSetChanged();
                    }
                } else {
                    ToastUtil.showToast_Short("当前角色不可编辑", mContext);
                }
                break;
            case R.id.img_keySearch:
                checkEtSeach();
                break;
        }
    }

    private void checkCityStatus() {
        // With no cities shown, the screen closes without sending anything and without a Purview
        // in the result.
        if (adapter_citys.getCount() > 0) {
            List<String> rangs = new ArrayList<>();
            // This reads allCities rather than the shown list, so ticks made under any search
            // filter all count.
            for (City city : allCities) {
                if (city.isSelect()) {
                    rangs.add(city.getCityId());
                }
            }
            //所有城市都选中时用 -1 表示全部城市
            if (rangs.size() == allCities.size()) {
                rangs.clear();
                rangs.add("-1");
            }
            // The request is sent only on a change: stored ranges are null and some city is
            // ticked, or stored ranges are not null and differ. List.equals compares in order, so
            // the same ids in another order count as a change.
            if (mPurview.getRanges() == null && !rangs.isEmpty() || mPurview.getRanges() != null && !mPurview.getRanges().equals(rangs)) {
                updatePurview(rangs);
                return;
            }
        }
        // Returns RESULT_OK without the Purview extra, which tells the caller nothing changed.
        back(false);
    }

    /**
     * Only with isRefresh is the updated Purview attached to the result.
     */
    private void back(boolean isRefresh) {
        Intent intent = new Intent();
        if (isRefresh) {
            intent.putExtra("Purview", mPurview);
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onRefresh() {
        // Pull to refresh always reloads the full list, with no loading dialog, even when the
        // search box has text.
        getData("", false);
    }

    @Override
    public void onCityClick(City city) {
        // Toggling the shared City object also changes its entry in allCities.
        city.setSelect(!city.isSelect());
        adapter_citys.notifyDataSetChanged();
        refreshLayoutSelect();
    }

    /**
     * Counts down from the shown total once per unticked city. For example, with 5 shown and 1
     * unticked, 4 is not 5, so select-all shows as off.
     */
    private void refreshLayoutSelect() {
        int count_quanxuan = adapter_citys.getCount();
        for (City mCity : adapter_citys.getDatas()) {
            if (!mCity.isSelect()) {
                count_quanxuan--;
            }
        }
        if (count_quanxuan == adapter_citys.getCount()) {
            setLayoutSelectStatus(true);
        } else {
            setLayoutSelectStatus(false);
        }
    }
    /**
     * Keeps the tag and the icon in step; onClick reads the tag to decide which way select-all
     * toggles.
     */
    private void setLayoutSelectStatus(boolean isAll) {
        if (isAll) {
            layoutChooseAll.setTag("yes");
            iv_choose.setImageResource(R.mipmap.icon_select);
        } else {
            layoutChooseAll.setTag("no");
            iv_choose.setImageResource(R.mipmap.icon_select_none);
        }
    }
    private void setCitySelectStatus(List<City> list, boolean status) {
        // A null or empty list changes nothing.
        if (list != null && !list.isEmpty()) {
            for (City city : list) {
                city.setSelect(status);
            }
        }
    }
    private boolean getEditStatus() {
        return isEdit && mRole.getRoleType() != 1;
    }

    /**
     * Sends the keyword as a query parameter; an empty keyword asks for the full list.
     */
    public void getData(String keyword, boolean isShowLoading) {
        if (isShowLoading) {
            ShowLoading(getString(R.string.please_waitting));
        }
        String url = APIConstant.RENSAREL_HOST + "api/App/Hotel/GetAllCityList";
        OkHttpUtils.get().url(url)

                .addParams("keyword", keyword)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // A network error closes the screen, including after a pull to refresh.
                        dismissDialog();
                        swipeToLoadLayout.stopRefresh();
                        ToastUtil.showToast_Short(R.string.http_failure, mContext);
                        finish();
                    }

                    @Override
                    public void onResponse(String response) {
                        Logger.e(ActivityPowerCtiyMultiSelect.class.getSimpleName(), "GetAllCityList--》" + response);
                        dismissDialog();
                        swipeToLoadLayout.stopRefresh();
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                // Parses the items JSON into City objects through Gson.
                                List<City> cityList = GsonHelper.getGson().fromJson(items, new TypeToken<List<City>>() {
                                }.getType());
                                if (cityList != null && !cityList.isEmpty()) {
                                    // An explicit iterator is used so entries can be removed while
                                    // looping. Cities whose first letter comes back as "定位" or
                                    // "热门" are dropped.
                                    for (Iterator<City> iterator = cityList.iterator(); iterator.hasNext(); ) {
                                        City city = iterator.next();
                                        String currentLetter = PinyinUtils.getFirstLetter(city.getPinYin());
                                        if (!TextUtils.isEmpty(currentLetter)) {
                                            if (currentLetter.equals("定位") || currentLetter.equals("热门")) {
                                                iterator.remove();
                                            }
                                        }
                                    }
                                    // Only the first non-empty result is kept as allCities; later
                                    // results are matched against it by city id.
                                    if (allCities == null) {
                                        allCities = cityList;
                                    } else {
                                        // Later loads show the first load's City objects, so
                                        // their ticks carry over.
                                        for (int i = 0; i < cityList.size(); i++) {
                                            for (City city : allCities) {
                                                if (city.getCityId().equals(cityList.get(i).getCityId())) {
                                                    cityList.set(i, city);
                                                }
                                            }
                                        }
                                    }
                                    // Indexes are built from the list as it will be shown, so the
                                    // letter bar jumps to the right positions within a search
                                    // result.
                                    initLetterIndexes(cityList);
                                    adapter_citys.refreshDatas(cityList);
                                    // Runs after refreshDatas so the adapter holds the same City
                                    // objects whose select flags are being set; the stored
                                    // ranges are marked once, on the full first load.
                                    if (cityList == allCities) {
                                        initCityStatus(cityList);
                                    } else {
                                        refreshLayoutSelect();
                                    }
                                } else {

                                    // An empty list is treated as no data, and the exit dialog is
                                    // shown.
                                    showExitDialog(getString(R.string.http_noget_data));
                                }
                            }

                            @Override
                            public void onFailure(int error, String msg) {

                                showExitDialog(getString(R.string.http_noget_data));
                                ToastUtil.showToast_Short(msg, mContext);
                            }
                        });
                    }
                });
    }


    private void initLetterIndexes(List<City> cityList) {
        String currentLetter;
        String previousLetter;
        int size = cityList.size();
        letterIndexes = new HashMap<>();
        for (int i = 0; i < size; i++) {
            currentLetter = PinyinUtils.getFirstLetter(cityList.get(i).getPinYin());
            // For the first city the previous letter is "", so its letter is recorded unless it is
            // also empty. With letters A, A, B the map is A→0, B→2. A letter that appears in two
            // separate runs keeps the start of the later run.
            previousLetter = i >= 1 ? PinyinUtils.getFirstLetter(cityList.get(i - 1).getPinYin()) : "";
            if (!TextUtils.equals(currentLetter, previousLetter)) {
                letterIndexes.put(currentLetter, i);
            }
        }
    }

    private void initCityStatus(List<City> cityList) {
        // With null ranges nothing is ticked, and select-all keeps its current state.
        if (mPurview.getRanges() != null) {
            // A single "-1" range means all cities, so every city of the full list is checked.
            if (mPurview.getRanges().size() == 1 && mPurview.getRanges().get(0).equals("-1")) {
                setLayoutSelectStatus(true);
                setCitySelectStatus(cityList, true);
            } else {
                // Ids that match no city are skipped, and a repeated id just ticks the same city
                // again.
                for (String cityId : mPurview.getRanges()) {
                    for (City city : cityList) {
                        if (cityId.equals(city.getCityId())) {
                            city.setSelect(true);
                        }
                    }
                }
                // This shows select-all as on only if the listed ids cover every city.
                refreshLayoutSelect();
            }
            adapter_citys.notifyDataSetChanged();
        }
    }

    private void updatePurview(final List<String> rangs) {
        // Saved because addPurview writes the new ranges into mPurview before the request is sent;
        // both failure paths put these back.
        final List<String> oldRanges = mPurview.getRanges();
        JSONObject jsonObject = new JSONObject();
        try {
            // The body holds RoleId, a Purviews array with a single entry and OrgId.
            jsonObject.put("RoleId", mRole.getId());
            JSONArray jsonArray = new JSONArray();
            addPurview(jsonArray,mPurview, rangs);
            jsonObject.put("Purviews", jsonArray);
            jsonObject.put("OrgId", OrgId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("Demo", "jsonObject-->" + jsonObject.toString());
        ShowLoading(getString(R.string.please_waitting));
        OkHttpUtils.postString()
                .url(APIConstant.UpdatePurview)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // A network error restores the old ranges. The toast and dialog dismissal
                        // happen only while the screen is not finishing.
                        mPurview.setRanges(oldRanges);
                        if (!ActivityPowerCtiyMultiSelect.this.isFinishing()) {
                            ToastUtil.showToast_Short(getString(R.string.http_failure), mContext);
                            dismissDialog();
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        // A response that arrives after the screen has started finishing is
                        // ignored.
                        if (!ActivityPowerCtiyMultiSelect.this.isFinishing()) {

                            Logger.e(ActivityPowerCtiyMultiSelect.class.getSimpleName(), "updatePurview-->" + response);
                            dismissDialog();
                            ResponseUtil.dealResponseNoItems(response, new DealCallBacks() {

                                @Override
                                public void onSuccess(String items, int total) {
                                    mPurview.setRanges(rangs);
                                    // Closes the screen and returns the updated Purview, so the
                                    // caller can refresh its copy.
                                    back(true);
                                }

                                @Override
                                public void onFailure(int error, String msg) {
                                    // On a server-side failure the old ranges come back, and the
                                    // screen stays open for another try.
                                    mPurview.setRanges(oldRanges);
                                    ToastUtil.showToast_Short(msg, mContext);
                                }
                            });
                        }
                    }
                });
    }
    /**
     * Builds the single purview entry from the Purview's ModelId, OperId, HasPurview and Values,
     * along with the new ranges.
     */
    private void addPurview(JSONArray jsonArray, Purview purview, List<String> rangs) {
        JSONObject purviewObject = new JSONObject();
        try {
            purviewObject.put("ModelId", purview.getModelId());
            purviewObject.put("OperId", purview.getOperId());
            purviewObject.put("HasPurview", purview.isHasPurview());
            if (purview.getValues() == null || purview.getValues().isEmpty()) {
                // Null or empty values are sent as an empty string rather than an empty array.
                purviewObject.put("Values", "");
            } else {
                JSONArray values = new JSONArray();
                for (String value : purview.getValues()) {
                    values.put(value);
                }
                purviewObject.put("Values", values);
            }
            // This changes the caller's Purview before the request is sent; a failed update
            // restores the previous ranges in updatePurview.
            purview.setRanges(rangs);
            JSONArray rangArray = new JSONArray();
            if (rangs == null || rangs.isEmpty()) {
                // For example, an empty range list is sent as "Ranges": "", while ["-1"] is sent
                // as a one-element array.
                purviewObject.put("Ranges", "");
            } else {
                for (String idStr : rangs) {
                    rangArray.put(idStr);
                }
                purviewObject.put("Ranges", rangArray);
            }
            jsonArray.put(purviewObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
