/*
 * Shows a paged, filterable list of category messages for the message type passed in the launching
 * intent, and opens a detail screen when an entry is tapped. A pull, a search, or a change to any
 * filter goes through loadList, which sets the swipe layout refreshing so that onRefresh resets to
 * page one and SearchCategoryMessages posts the current keyword, city, district, sort order and
 * category. Load-more raises pageIndex and appends the next page. The category popup exists only
 * once GetCategoryCagegoryList has answered, and districts are fetched per city, so a city must be
 * chosen before its districts.
 */
package com.rensarel.smarttradetwo.activity.member;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.user.ActivityListHotCityInfo;
import com.rensarel.smarttradetwo.activity.user.ActivityMain;
import com.rensarel.smarttradetwo.adapter.member.AdapterMemberDirectoryInfo;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.member.CategoryMessagesInfoList;
import com.rensarel.smarttradetwo.bean.member.CategoryType;
import com.rensarel.smarttradetwo.bean.user.City;
import com.rensarel.smarttradetwo.bean.user.FilterBean;
import com.rensarel.smarttradetwo.bean.user.UAreaInfo;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.rensarel.smarttradetwo.widgets.BbxxPopWindow;
import com.rensarel.smarttradetwo.widgets.expandtabview.OnSelectListener;
import com.rensarel.smarttradetwo.widgets.expandtabview.ViewList;
import com.rensarel.smarttradetwo.widgets.popupwindow.MultilevelItem;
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
 * 会员名录详情
 */
public class ActivityMemberDirectoryInfo extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {

    /**
     * The four filter tabs are checkboxes, so a tap toggles the checked state before onClick runs,
     * and showPopupWindow uses that state to decide between showing and dismissing.
     */
    private CheckBox btn_one;
    private CheckBox btn_two;
    private CheckBox btn_three;
    private CheckBox btn_four;
    /**
     * Holds the district choices; it is created empty and filled each time districts are fetched
     * for the current city.
     */
    private ViewList viewTwo;
    private ViewList viewFour;
    /**
     * A shared popup that shows either the district list or the sort list; its callbacks toggle
     * the overlay image and uncheck every tab on dismiss.
     */
    private BbxxPopWindow bbxxPopWindow;
    /**
     * A full-screen overlay that is visible only while the shared popup is open; touching it
     * closes the popup.
     */
    private ImageView img_list_background;
    private City mCurrentCityModel;//选中的城市
    private List<MultilevelItem> multilevelItems;
    private MultilevelPopupWindow multilevelPopupWindow;
    private Button rightButton;
    private ImageButton searchBtn;
    private EditText searchEditText;
    //会员名录列表
    private ArrayList<CategoryMessagesInfoList> allCategoryMessagesInfoLists;
    /**
     * Holds only the last page returned by the server, while the list above accumulates every page
     * and backs the adapter.
     */
    private ArrayList<CategoryMessagesInfoList> categoryMessagesInfoLists;
    private AdapterMemberDirectoryInfo adapterMemberDirectory;
    private SwipeToLoadLayout swipeToLoadLayout;
    /**
     * The sort key sent as OrderType, either "0" or "1" as set in initFilterView; it is parsed to
     * a double when the request is built.
     */
    private String m_OrderType;
    /**
     * Passed to ActivityMain under "ServicePage" when the right button is tapped.
     */
    private static final int SERVICE_PAGE = 1;
    /**
     * The page size sent with every search, so each load-more asks for at most seven more entries.
     */
    private static final int SIZE = 7;
    /**
     * These three codes are matched against each entry's messagesType in the item click handler;
     * any other code only records a click.
     */
    private static final int PRODUCT = 0;
    private static final int SERVICE = 1;
    private static final int COOPERATION = 2;
    /**
     * Read from the intent extra "type" (default 0) and sent both as Cat for the category tree and
     * as MessagesType for the search.
     */
    private int type;

    private ArrayList<CategoryType> categoryTypes;
    /**
     * An empty string means no city is chosen; the district tab refuses to open until a city sets
     * this.
     */
    private String mCurrentCityId = "";
    private ArrayList<FilterBean> mFilterBeansArea = new ArrayList<>();
    /**
     * An empty string sends no district filter; it is cleared whenever a new city is picked,
     * because districts belong to the previous city.
     */
    private String mCurrentDistrictId = "";
    private ListView listView;
    /**
     * An empty string means no category filter, as set when the "all categories" row is chosen.
     */
    private String categoryClassId = "";
    /**
     * Stays null until the user types or searches; org.json drops a key whose value is null, so
     * KeyWords is left out of the request until then.
     */
    private String name;
    /**
     * Starts at 1 and is reset to 1 on refresh. Load-more raises it before the request, and a
     * failed request lowers it again.
     */
    private int pageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_directory_info);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        // initViews must run first, because loadList and both requests use the swipe layout, the
        // adapter and the popups it creates.
        initViews();
        //加载信息列表
        loadList();
        GetCategoryCagegoryList();
    }

    @Override
    protected void initViews() {
        super.initViews();
        // This dialog is closed by whichever response, category or search, arrives first.
        ShowLoading(getResources().getString(R.string.loading));
        m_OrderType = "0";

        type = getIntent().getIntExtra("type", 0);
        listView = (ListView) findViewById(R.id.swipe_target);
        searchBtn = (ImageButton) findViewById(R.id.btn_search);
        rightButton = (Button) findViewById(R.id.rightButton);
        searchEditText = (EditText) findViewById(R.id.edt_search);
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        img_list_background = (ImageView) findViewById(R.id.img_list_background);
        img_list_background.setVisibility(View.GONE);
        // Returning true consumes the touch, so rows under the overlay do not react while the
        // popup is open.
        img_list_background.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (bbxxPopWindow != null && bbxxPopWindow.isShowing()) {
                    bbxxPopWindow.dismiss();
                }
                return true;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the accumulated list, which is the same list the adapter
                // shows, so rows from later pages resolve correctly.
                CategoryMessagesInfoList categoryMessagesInfoList = allCategoryMessagesInfoLists.get(position);
                String messageId = categoryMessagesInfoList.getId();
                String orgId = categoryMessagesInfoList.getFkId();
                int messagesType = categoryMessagesInfoList.getMessagesType();
                // The click is recorded for every tapped entry before the type check, so entries
                // of unknown types are still counted.
                AddCategoryMessagesClickNum(messageId);
                switch (messagesType) {
                    case PRODUCT://产品供应
                    case SERVICE:
                    case COOPERATION://合作信息
                        // All three known types open the same detail screen, keyed by the entry id
                        // and its organization id.
                        Intent intentCP = new Intent(ActivityMemberDirectoryInfo.this, ActivityBbxxDetailCp.class);
                        intentCP.putExtra("Id", messageId);
                        intentCP.putExtra("orgId", orgId);
                        startActivity(intentCP);
                        break;
                }
            }
        });

        searchEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter stores the trimmed text and starts a refresh. Returning false lets the key
                // event continue to the view's own handling.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    name = searchEditText.getText().toString().trim();
                    swipeToLoadLayout.setRefreshing(true);
                    swipeToLoadLayout.setLoadMoreEnabled(true);
                }
                return false;
            }
        });
        searchEditText.addTextChangedListener(watcher);
        btn_one = (CheckBox) findViewById(R.id.btn_one);
        btn_one.setOnClickListener(this);
        btn_two = (CheckBox) findViewById(R.id.btn_two);
        btn_two.setOnClickListener(this);
        btn_three = (CheckBox) findViewById(R.id.btn_three);
        btn_three.setOnClickListener(this);
        btn_four = (CheckBox) findViewById(R.id.btn_four);
        btn_four.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        searchBtn.setOnClickListener(this);

        // The application context is passed here rather than the activity. Dismissal unchecks all
        // four tabs, so a tab never stays checked after its popup closes.
        bbxxPopWindow = new BbxxPopWindow(getApplicationContext(), new BbxxPopWindow.MyCallback() {
            @Override
            public void myShow() {
                img_list_background.setVisibility(View.VISIBLE);
            }

            @Override
            public void myDismiss() {
                img_list_background.setVisibility(View.GONE);
                resetCheckBox();
            }
        });
        allCategoryMessagesInfoLists = new ArrayList();
        // The adapter keeps a reference to the accumulating list, so addAll followed by
        // notifyDataSetChanged updates the rows without a new adapter.
        adapterMemberDirectory = new AdapterMemberDirectoryInfo(this, allCategoryMessagesInfoLists, "0");

        initFilterView();
    }

    @Override
    protected void loadList() {
        super.loadList();
        // Every filter change calls this method, so each change starts over from page one through
        // onRefresh and reLoadList.
        swipeToLoadLayout.setRefreshing(true);
        swipeToLoadLayout.setLoadMoreEnabled(true);
    }

    @Override
    public void onLoadMore() {
        // For example, after page 2 has loaded this requests page 3; if the request fails, onError
        // sets the index back to 2 so the next load-more tries page 3 again.
        pageIndex++;
        SearchCategoryMessages();
    }

    @Override
    public void onRefresh() {
        reLoadList();
    }

    public void reLoadList() {
        pageIndex = 1;
        // Old rows are cleared and the view is notified before the request, so stale results from
        // the previous filter disappear at once.
        allCategoryMessagesInfoLists.clear();
        adapterMemberDirectory.notifyDataSetChanged();
        SearchCategoryMessages();
    }

    public void GetCategoryCagegoryList() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Cat", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The category tree is fetched once per screen; on success it is turned into multilevel
        // items and a popup that uses the shared overlay image.
        OkHttpUtils.postString().url(APIConstant.GetCategoryCagegoryList).
                mediaType(MediaType.parse(getResources().getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissDialog();
                        ToastUtil.showToastResId(ActivityMemberDirectoryInfo.this, R.string.http_failure, Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onResponse(String response) {
                        dismissDialog();
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                categoryTypes = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<CategoryType>>() {
                                }.getType());
                                // Until this runs, multilevelPopupWindow is null and the category
                                // tab only unchecks itself.
                                multilevelItems = getList();
                                multilevelPopupWindow = new MultilevelPopupWindow(ActivityMemberDirectoryInfo.this, true, 2, multilevelItems, null, img_list_background);
                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                ToastUtil.showToastMessageString(ActivityMemberDirectoryInfo.this, msg, Toast.LENGTH_SHORT);
                            }
                        });
                    }
                });
    }

    public void SearchCategoryMessages() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("MessagesType", type);
            jsonObject.put("KeyWords", name);
            jsonObject.put("CityId", mCurrentCityId);
            jsonObject.put("DistrictId", mCurrentDistrictId);
            // For example, "1" becomes 1.0 in the JSON body.
            jsonObject.put("OrderType", Double.parseDouble(m_OrderType));
            jsonObject.put("CategoryClassId", categoryClassId);
            jsonObject.put("pageIndex", pageIndex);
            jsonObject.put("pageSize", SIZE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(APIConstant.SearchCategoryMessages).
                mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissDialog();
                        // The empty-view helper gets "1" on the failure path and "0" on the
                        // response path.
                        setEmptyView(listView, "1", (ViewGroup) swipeToLoadLayout.getParent());
                        if (pageIndex > 1) {
                            // Page one is never lowered below 1; only a failed load-more is
                            // undone, so the next attempt asks for the same page.
                            pageIndex--;
                        }
                        swipeToLoadLayout.setRefreshing(false);
                        swipeToLoadLayout.setLoadingMore(false);
                        ToastUtil.showToastResId(ActivityMemberDirectoryInfo.this, R.string.http_failure, Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onResponse(String response) {
                        setEmptyView(listView, "0", (ViewGroup) swipeToLoadLayout.getParent());
                        dismissDialog();
                        // The refresh and load-more indicators are stopped before the body is
                        // parsed, so they also stop when the server reports a failure.
                        swipeToLoadLayout.setRefreshing(false);
                        swipeToLoadLayout.setLoadingMore(false);
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                if (ActivityMemberDirectoryInfo.this == null || ActivityMemberDirectoryInfo.this.isFinishing()) {
                                    return;
                                }
                                categoryMessagesInfoLists = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<CategoryMessagesInfoList>>() {
                                }.getType());

                                if (categoryMessagesInfoLists != null) {
                                    // A null parse result adds nothing, but the adapter is still
                                    // notified.
                                    allCategoryMessagesInfoLists.addAll(categoryMessagesInfoLists);
                                }
                                adapterMemberDirectory.notifyDataSetChanged();
                                // On page one the adapter is attached only when the page has
                                // entries. A later page that comes back empty shows a no-info
                                // toast instead, and pageIndex keeps its raised value.
                                if (pageIndex == 1) {
                                    if (categoryMessagesInfoLists != null && categoryMessagesInfoLists.size() > 0) {
                                        listView.setAdapter(adapterMemberDirectory);
                                    }
                                } else {
                                    if (categoryMessagesInfoLists == null || categoryMessagesInfoLists.size() <= 0) {
                                        ToastUtil.showToastResId(ActivityMemberDirectoryInfo.this, R.string.no_info, Toast.LENGTH_SHORT);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                ToastUtil.showToastMessageString(ActivityMemberDirectoryInfo.this, msg, Toast.LENGTH_SHORT);
                            }
                        });
                    }
                });
    }

    private void AddCategoryMessagesClickNum(final String messageId) {
        // Records a click with a GET request carrying MessageId. The response needs no items, so
        // dealResponseNoItems is used, and success needs no UI change.
        OkHttpUtils.get().url(APIConstant.AddCategoryMessagesClickNum).
                addParams("MessageId", messageId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showToastResId(ActivityMemberDirectoryInfo.this, R.string.http_failure, Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onResponse(String response) {
                        ResponseUtil.dealResponseNoItems(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {

                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                ToastUtil.showToastMessageString(ActivityMemberDirectoryInfo.this, msg, Toast.LENGTH_SHORT);
                            }
                        });
                    }
                });
    }

    /**
     * 弹窗显示
     *
     * @param contentView view
     * @param parent      父布局
     */
    private void showPopupWindow(View contentView, CheckBox parent) {
        // The click has already toggled the checkbox, so a checked tab opens its list below itself
        // and a second tap on the same tab closes it.
        if (parent.isChecked()) {
            bbxxPopWindow.setContentView(contentView);
            // The x offset is half the tab's layout width; for example, a width of 200 px shifts
            // the popup 100 px right, with a 1 px drop.
            bbxxPopWindow.showAsDropDown(parent, parent.getLayoutParams().width / 2, 1);
        } else {
            bbxxPopWindow.dismiss();
        }
    }

    /**
     * 重置选中的按钮
     */
    private void resetCheckBox() {
        btn_one.setChecked(false);
        btn_two.setChecked(false);
        btn_three.setChecked(false);
        btn_four.setChecked(false);
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first, then the view id picks the action.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rightButton:
                Intent intent = new Intent(this, ActivityMain.class);
                intent.putExtra("ServicePage", SERVICE_PAGE);
                startActivity(intent);
                break;
            case R.id.btn_search:
                // Unlike the Enter key path, this does not re-enable load-more; it only stores the
                // text and starts a refresh.
                name = searchEditText.getText().toString().trim();
                swipeToLoadLayout.setRefreshing(true);
                break;
            case R.id.btn_one://城市
                Intent intentCity = new Intent(this, ActivityListHotCityInfo.class);
                // The request code 10 must match the case in onActivityResult, which applies the
                // chosen city.
                startActivityForResult(intentCity, 10);
                break;
            case R.id.btn_two://区域
                // Without a city there are no districts to fetch, so the tab is unchecked again
                // and the user is told to pick a city first.
                if ("".equals(mCurrentCityId)) {
                    ToastUtil.showToastMessageString(this, "请先选择城市", Toast.LENGTH_SHORT);
                    resetCheckBox();
                } else {
                    GetChinaCityAreaListByCityCode(mCurrentCityId);
                }
                break;
            case R.id.btn_three:
                // The category data may not have arrived yet; unchecking keeps the tab from
                // looking open with no popup.
                if (multilevelPopupWindow == null) {
                    resetCheckBox();
                    break;
                }
                multilevelPopupWindow.showAsDropDown(btn_three);
                // Both listeners are set again each time the popup opens, so they always refer to
                // the current multilevelItems.
                multilevelPopupWindow.setOnPopupItemSelectListener(new MultilevelPopupWindow.OnPopupItemSelectListener() {
                    @Override
                    public void onItemClick(int posFir, int posSec, int posThi) {
                        // -1 at the first level selects "all categories", which clears the filter.
                        if (posFir == -1) {
                            categoryClassId = "";
                            btn_three.setText("不限类别");
                        } else {
                            if (posSec == -1) {
                                // Indices from the popup are offset by one into multilevelItems.
                                // For example, posFir 0 reads item 1, and posSec 2 reads child 3
                                // of that item.
                                categoryClassId = multilevelItems.get(posFir + 1).getValue();
                                btn_three.setText(multilevelItems.get(posFir + 1).getTitle());
                            } else {
                                // A second-level pick on an item without children falls back to
                                // the first-level item's value and title.
                                if (multilevelItems.get(posFir + 1).getChildren() != null) {
                                    categoryClassId = multilevelItems.get(posFir + 1).getChildren().get(posSec + 1).getValue();
                                    btn_three.setText(multilevelItems.get(posFir + 1).getChildren().get(posSec + 1).getTitle());
                                } else {
                                    categoryClassId = multilevelItems.get(posFir + 1).getValue();
                                    btn_three.setText(multilevelItems.get(posFir + 1).getTitle());
                                }

                            }
                        }
                        // Refreshing before dismissing starts the page-one reload with the new
                        // categoryClassId; the dismiss listener then unchecks the tabs.
                        swipeToLoadLayout.setRefreshing(true);
                        multilevelPopupWindow.dismiss();
                    }
                });
                multilevelPopupWindow.setOnPopupDismissListener(new MultilevelPopupWindow.OnPopupDismissListener() {
                    @Override
                    public void onDismiss() {
                        resetCheckBox();
                    }
                });
                break;
            case R.id.btn_four:
                showPopupWindow(viewFour, btn_four);
                break;
        }
    }

    /**
     * 类别多级列表
     */
    private List<MultilevelItem> getList() {
        // Converts the parsed category tree into the popup's item model; it is called only after
        // categoryTypes has been set.
        return MultilevelUtil.getMultiList(categoryTypes);
    }

    /**
     * 排序筛选方式
     */
    private void initFilterView() {
        // Two fixed sort options whose keys "0" and "1" become m_OrderType and are sent as
        // OrderType.
        ArrayList<FilterBean> typeBeans = new ArrayList<>();
        FilterBean typeBean;
        typeBean = new FilterBean();
        typeBean.setKey("0");
        typeBean.setValue("时间排序");
        typeBeans.add(typeBean);
        typeBean = new FilterBean();
        typeBean.setKey("1");
        typeBean.setValue("关注度排序");
        typeBeans.add(typeBean);
        viewFour = new ViewList(this, typeBeans);
        viewFour.setOnSelectListener(new OnSelectListener() {
            @Override
            public void getValue(String showParentkey, String showKey, String showValue) {
                // The chosen key becomes the sort order, the popup and tabs are reset, the tab
                // shows the chosen label, and the list reloads from page one.
                m_OrderType = showKey;
                bbxxPopWindow.dismiss();
                resetCheckBox();
                btn_four.setText(showValue);
                loadList();
            }

            @Override
            public void setBtValue(String btValue) {

            }
        });

        // Starts with no entries and "不限区域" as its default label; refreshView fills it once
        // districts arrive for the selected city.
        viewTwo = new ViewList(this, null, "不限区域");
        viewTwo.setOnSelectListener(new OnSelectListener() {
            @Override
            public void getValue(String showParentkey, String showKey, String showValue) {
                // The key is the district's area id and is sent as DistrictId on the following
                // reload.
                mCurrentDistrictId = showKey;
                bbxxPopWindow.dismiss();
                resetCheckBox();
                btn_two.setText(showValue);
                loadList();
            }

            @Override
            public void setBtValue(String btValue) {

            }
        });
    }

    //根据城市编码获取城市区域列表
    private void GetChinaCityAreaListByCityCode(String cityId) {
        ShowLoading(getResources().getString(R.string.loading));
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("CityCode", cityId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Posts the selected city id as CityCode. The endpoint path is appended to the shared host
        // constant instead of using a named APIConstant entry.
        OkHttpUtils.postString().url(APIConstant.RENSAREL_HOST + "api/App/EpMember/GetChinaCityAreaListByCityCode").
                mediaType(MediaType.parse(getResources().getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissDialog();
                        ToastUtil.showToastResId(ActivityMemberDirectoryInfo.this, R.string.http_failure, Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onResponse(String response) {
                        dismissDialog();
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                ArrayList<UAreaInfo> uAreaInfos = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<UAreaInfo>>() {
                                }.getType());
                                FilterBean typeBean;
                                // A new list is built for every response, so districts from a
                                // previously chosen city never carry over; an empty or null reply
                                // leaves the list empty.
                                mFilterBeansArea = new ArrayList<>();
                                if (uAreaInfos != null && uAreaInfos.size() > 0) {
                                    for (int i = 0; i < uAreaInfos.size(); i++) {
                                        typeBean = new FilterBean();
                                        typeBean.setKey(uAreaInfos.get(i).getAreaId());
                                        typeBean.setValue(uAreaInfos.get(i).getAreaName());
                                        mFilterBeansArea.add(typeBean);
                                    }
                                }
                                viewTwo.refreshView(mFilterBeansArea);
                                // The popup opens only if the district tab is still checked when
                                // the response arrives.
                                showPopupWindow(viewTwo, btn_two);
                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                ToastUtil.showToastMessageString(ActivityMemberDirectoryInfo.this, msg, Toast.LENGTH_SHORT);
                            }
                        });
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result means the city picker was closed without a choice, so the current city is
        // kept.
        if (data != null) {
            switch (requestCode) {
                case 10:
                    mCurrentCityModel = (City) data.getSerializableExtra("city");
                    btn_one.setText(mCurrentCityModel.getCityName());
                    mCurrentCityId = mCurrentCityModel.getCityId();
                    // Changing city clears the district filter and resets its label, so a district
                    // from the old city is never sent with the new city id.
                    mCurrentDistrictId = "";
                    btn_two.setText("不限区域");
                    // Reloads page one with the new city.
                    loadList();
                    break;
            }
        }
    }

    /**
     * 输入框监听
     */
    TextWatcher watcher = new TextWatcher() {

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        public void afterTextChanged(Editable s) {
            name = searchEditText.getText().toString().trim();
        }
    };
}
