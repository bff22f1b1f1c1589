/*
 * Lets the user publish a hotel with its room types, either from a hotel record passed in or as a
 * custom hotel entered by name, city and map address. initViews reads the intent and builds the
 * list header and footer. A non-null mCategoryHotelInfo puts the screen in reference mode through
 * showHotelInfo, and null means custom entry. Name edits run checkHotelNameInfo and
 * CheckHotelRelease, which can load a listed or already published hotel into the form. Saving runs
 * checkPublishInfo and then CreateCategoryHotelMessages, either directly or after
 * CheckHotelRelease supplies a hotel id; mCity, remark, orgId and the adapter rows are shared by
 * all these steps.
 */
package com.rensarel.smarttradetwo.activity.publish;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.businessandmap.ActivityChooseMap;
import com.rensarel.smarttradetwo.activity.user.ActivityEditContent;
import com.rensarel.smarttradetwo.activity.user.ActivityListHotCityInfo;
import com.rensarel.smarttradetwo.adapter.publish.PublishAddHotelDetailAdapter;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.base.BaseApplication;
import com.rensarel.smarttradetwo.bean.hotel.ListHotelInfo;
import com.rensarel.smarttradetwo.bean.hotel.MyGeoInfo;
import com.rensarel.smarttradetwo.bean.member.CategoryHotelInfo;
import com.rensarel.smarttradetwo.bean.member.CategoryHotelRoomInfo;
import com.rensarel.smarttradetwo.bean.publish.CategoryHotelMessageInfo;
import com.rensarel.smarttradetwo.bean.user.City;
import com.rensarel.smarttradetwo.myenum.EnumCategoryMessagesType;
import com.rensarel.smarttradetwo.myenum.EnumHotelType;
import com.rensarel.smarttradetwo.myenum.EnumMoreClassCat;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.DialogUtil;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.Logger;
import com.rensarel.smarttradetwo.utils.OnItemClickListener;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own long-click, text-change, refresh and adapter item listener. The adapter gets
 * this activity as its OnItemClickListener, so row deletes requested from inside a row come back
 * through onItemClick.
 */
public class ActivityPublishAddHotelDetail extends BaseActivity implements AdapterView.OnItemLongClickListener, TextWatcher, OnRefreshListener, OnItemClickListener {

    /**
     * Filled by the generated view binder during ButterKnife.bind in onCreate, which is why these
     * two fields are not private.
     */
    @Bind(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @Bind(R.id.swipe_target)
    ListView mLvContainer;

    /**
     * These header views are looked up from the list header inflated in initViews, not from the
     * activity layout, so they stay null until initViews has run.
     */
    TextView tv_orgName;
    /**
     * Declared as a TextView. In custom-hotel mode its text changes only through the name dialog
     * that its click listener opens.
     */
    TextView ed_hotel_name;
    TextView tv_referencePrice;

    LinearLayout layout_org;
    LinearLayout layout_city;
    LinearLayout layout_cityParent;
    LinearLayout layout_chooseAddres;

    TextView mTvHotelCity;

    LinearLayout layout_remark_container;
    TextView tv_hotel_remark;             //备注

    EditText ed_hotel_address;
    /**
     * An empty orgId means a personal account: CheckHotelRelease then sends AccountType 0 instead
     * of 1, and the org label shows the personal text.
     */
    private String orgId = "";
    private String orgName = "";
    private PublishAddHotelDetailAdapter adapter_roomType;
    /**
     * Compared with the adapter's own count, which does not include the ListView header and
     * footer. With 50 room rows the add button is refused and a toast shows the limit.
     */
    private final int ROOM_MAX = 50;

    /**
     * Request codes that tell onActivityResult which child screen is answering, so they must stay
     * distinct.
     */
    private final int REQUEST_ORG = 0;
    private final int REQUEST_EXPAIN = 1;
    private final int REQUEST_CITY = 2;
    private final int REQUEST_CHOOSE_MAP = 3;

    /**
     * Read from the intent with a default of true. On save, false sends a CheckHotelRelease
     * request first, and true publishes directly.
     */
    private boolean isCustomize;//是否自定义酒店
    /**
     * Shared by the remark editor, the remark label and the publish payload. A non-empty value
     * here replaces every room's own remark when rooms are serialized.
     */
    private String remark;

    /**
     * Created on first use in showHotelNameDialog and reused afterwards, together with its edit
     * box in et_dialog_prompt_message.
     */
    private Dialog hotelNameDilog;  //酒店名称弹窗

    private EditText et_dialog_prompt_message;//弹窗编辑框

    /**
     * Read without null checks in onActivityResult, CreateCategoryHotelMessages and
     * getLocationInfoJson. It is set from the City extra, and showHotelInfo creates one when it is
     * absent; the city picker and the coordinate lookup change it later.
     */
    private City mCity;

    /**
     * Decoded from a Gson string extra in custom mode. checkHotelNameInfo compares typed names
     * against the entries' hotel names.
     */
    private ArrayList<ListHotelInfo> CategoryHotelshowLists;

    /**
     * Starting coordinates that the map picker result replaces. They are sent as the custom
     * hotel's Point only when an address has been typed.
     */
    private double longitude = 116.32298703399;
    private double latitude = 39.983424120354;

    /**
     * Null means a custom hotel whose name, address and coordinates come from the form. Non-null
     * means a hotel record whose fields are sent as they are. checkPublishInfo, CheckHotelRelease
     * and CreateCategoryHotelMessages all branch on it.
     */
    private CategoryHotelInfo mCategoryHotelInfo;

    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for the anonymous callbacks below, where this refers to the callback object and not
        // to the activity.
        mContext = this;
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        setContentView(R.layout.activity_publish_add_hotel_detail);
        // Must run after setContentView so the two bound views exist; initViews uses both right
        // away.
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void initViews() {
        // title and rightButton are inherited fields and are used only after the base setup has
        // run.
        super.initViews();
        title.setText(getString(R.string.publish_add_hotel_title));
        rightButton.setText(getString(R.string.save));

        // Starts with an empty room list. Passing this activity as the listener routes delete
        // requests from rows to onItemClick.
        adapter_roomType = new PublishAddHotelDetailAdapter(mContext, new ArrayList<CategoryHotelRoomInfo>(), false, this);  //普通的适配器

        // Header and footer are added here, before setAdapter further down. The header takes list
        // position 0, which onItemLongClick subtracts when it maps a position to a room index.
        View lvHead = LayoutInflater.from(mContext).inflate(R.layout.include_publish_hotel_add_head, null);
        mLvContainer.addHeaderView(lvHead);
        tv_orgName = (TextView) lvHead.findViewById(R.id.tv_orgName);
        ed_hotel_name = (TextView) lvHead.findViewById(R.id.ed_hotel_name);
        tv_referencePrice = (TextView) lvHead.findViewById(R.id.tv_referencePrice);

        layout_org = (LinearLayout) lvHead.findViewById(R.id.layout_org);
        mTvHotelCity = (TextView) lvHead.findViewById(R.id.tv_hotel_city);
        layout_city = (LinearLayout) lvHead.findViewById(R.id.layout_city);
        layout_cityParent = (LinearLayout) lvHead.findViewById(R.id.layout_cityParent);

        layout_remark_container = (LinearLayout) lvHead.findViewById(R.id.layout_remark_container);
        tv_hotel_remark = (TextView) lvHead.findViewById(R.id.tv_hotel_remark);

        ed_hotel_address = (EditText) lvHead.findViewById(R.id.ed_hotel_address);
        layout_chooseAddres = (LinearLayout) lvHead.findViewById(R.id.layout_chooseAddres);

        // Final so it can be filled at the end of this method from the app's config set.
        final TextView tv_tips = (TextView) lvHead.findViewById(R.id.tv_tips);

        View lvFooter = LayoutInflater.from(mContext).inflate(R.layout.include_publish_hotel_add_footer, null);
        mLvContainer.addFooterView(lvFooter);

        // The footer's add button goes to the layout_add case in onClick.
        lvFooter.findViewById(R.id.layout_add).setOnClickListener(this);

        layout_remark_container.setOnClickListener(this);

        mLvContainer.setOnItemLongClickListener(this);

        // Refresh and load-more are both turned off, so the swipe layout only hosts the list and
        // onRefresh does nothing.
        swipeToLoadLayout.setRefreshEnabled(false);
        swipeToLoadLayout.setLoadMoreEnabled(false);

        ed_hotel_name.setHint(getString(R.string.publish_add_hotel_name_edit_hint));

        mLvContainer.setAdapter(adapter_roomType);

        // A missing extra counts as true.
        isCustomize = getIntent().getBooleanExtra("isCustomize", true); // 是否是自定义酒店

        // Here the hotel comes from a serialized CategoryHotelMessageInfo. When that extra is
        // absent it comes from a Gson string, and a missing string gives a null record, so
        // setViewStaus switches to custom-hotel mode.
        if (!isCustomize) {
            CategoryHotelMessageInfo hotelMessageInfo = (CategoryHotelMessageInfo) getIntent().getSerializableExtra("CategoryHotelMessageInfo");
            if (hotelMessageInfo != null) {
                mCategoryHotelInfo = hotelMessageInfo.getHotelInfo();
                // Remark rule used here, below and in GetMyCategoryHotelInfo: take the message's
                // remark, otherwise the first room's remark, otherwise leave remark unset.
                if (!TextUtils.isEmpty(hotelMessageInfo.getRemark())) {
                    remark = hotelMessageInfo.getRemark();
                    tv_hotel_remark.setText(remark);
                } else if (mCategoryHotelInfo != null && mCategoryHotelInfo.getRoomsInfo() != null && !mCategoryHotelInfo.getRoomsInfo().isEmpty()) {
                    CategoryHotelRoomInfo roomInfo = mCategoryHotelInfo.getRoomsInfo().get(0);
                    if (!TextUtils.isEmpty(roomInfo.getRemark())) {
                        remark = roomInfo.getRemark();
                        tv_hotel_remark.setText(roomInfo.getRemark());
                    }
                }
            } else {
                mCategoryHotelInfo = GsonHelper.getGson().fromJson(getIntent().getStringExtra("CategoryHotelInfoGson"), CategoryHotelInfo.class);
            }
            // Called after mCategoryHotelInfo is settled, because setViewStaus picks the hotel or
            // custom layout from whether it is null.
            setViewStaus();
            tv_orgName.setText(getString(R.string.personal));
        } else {
            // In this path the org also comes from extras, and the hotel is always shown through
            // showHotelInfo(true), which closes the screen if no hotel info arrived.
            CategoryHotelMessageInfo hotelMessageInfo = (CategoryHotelMessageInfo) getIntent().getSerializableExtra("CategoryHotelMessageInfo");
            ed_hotel_name.setEllipsize(TextUtils.TruncateAt.END);
            orgId = getIntent().getStringExtra("orgId");
            orgName = getIntent().getStringExtra("orgName");
            mCategoryHotelInfo = hotelMessageInfo.getHotelInfo();

            showHotelInfo(true);

            // An empty org name falls back to the personal label.
            if (!TextUtils.isEmpty(orgName)) {
                tv_orgName.setText(orgName);
            } else {
                tv_orgName.setText(getString(R.string.personal));
            }

            // Same remark rule as the other branch.
            if (!TextUtils.isEmpty(hotelMessageInfo.getRemark())) {
                remark = hotelMessageInfo.getRemark();
                tv_hotel_remark.setText(remark);
            } else if (mCategoryHotelInfo != null && mCategoryHotelInfo.getRoomsInfo() != null && !mCategoryHotelInfo.getRoomsInfo().isEmpty()) {
                CategoryHotelRoomInfo roomInfo = mCategoryHotelInfo.getRoomsInfo().get(0);
                if (!TextUtils.isEmpty(roomInfo.getRemark())) {
                    remark = roomInfo.getRemark();
                    tv_hotel_remark.setText(roomInfo.getRemark());
                }
            }
        }

        ToastUtil.showToast(R.string.publish_add_hotel_detail_del_hint);

        // The tips text is set only when the config set is loaded; otherwise tv_tips keeps
        // whatever text its layout gives it.
        if (null != BaseApplication.getInstance().getmConfigSet()) {
            String tips = BaseApplication.getInstance().getmConfigSet().getAssociateHotelPublishRemark();

            tv_tips.setText(tips);
        }
    }

    /**
     * Refresh is disabled in initViews, so this is never needed for a refresh gesture.
     */
    @Override
    public void onRefresh() {

    }

    /**
     * Org selection is always clickable. With a hotel record the record is shown. Without one, the
     * name dialog, city picker and map picker are enabled, the reference price is hidden, the city
     * row is shown, the City and hotel-list extras are read and one blank room row is seeded. A
     * missing City extra is reported and the screen is finished.
     */
    private void setViewStaus() {

        layout_org.setOnClickListener(this);

        if (mCategoryHotelInfo != null) {  //酒店
            ed_hotel_name.setEllipsize(TextUtils.TruncateAt.END);
            showHotelInfo(true);
        } else { //城市
            ed_hotel_name.setOnClickListener(this);
            layout_city.setOnClickListener(this);
            layout_chooseAddres.setOnClickListener(this);

            tv_referencePrice.setVisibility(View.GONE);
            layout_cityParent.setVisibility(View.VISIBLE);

            mCity = (City) getIntent().getSerializableExtra("City");

            if (mCity == null) {
                ToastUtil.showToast(R.string.data_wrong);
                finish();
            }

            CategoryHotelshowLists = GsonHelper.getGson().fromJson(getIntent().getStringExtra("CategoryHotelshowListsGson"), new TypeToken<ArrayList<ListHotelInfo>>() {
            }.getType());

            // Seeds one blank row so the user has a room to fill in. Unnamed rows are skipped on
            // save.
            adapter_roomType.setDatas(1, getHintRooms());
        }
        // In hotel mode, showHotelInfo has already filled mCity from the record's location info;
        // in custom mode it comes from the City extra.
        if (mCity != null) {
            mTvHotelCity.setText(mCity.getCityName());
        }


    }

    /**
     * isFirst is true only on the initial load: a missing record then closes the screen, and the
     * record's caption is copied into the name field. Loads after network calls pass false and
     * keep the name the user entered. Both cases switch to reference mode and load the record's
     * rooms, or one blank row when it has none.
     */
    private void showHotelInfo(boolean isFirst) {
        if (isFirst && mCategoryHotelInfo == null) {
            ToastUtil.showToast(R.string.data_wrong);
            finish();
            return;
        }

        tv_referencePrice.setVisibility(View.VISIBLE);
        layout_cityParent.setVisibility(View.GONE);

        // Creates a City when none exists yet, so the setters below and the payload builders
        // always have an object to work on.
        if (mCity == null) {
            mCity = new City();
        }

        // Without location info, mCity keeps its earlier values.
        if (mCategoryHotelInfo.getLocationInfo() != null) {
            mCity.setProvinceId(mCategoryHotelInfo.getLocationInfo().getProvinceId());
            mCity.setCityId(mCategoryHotelInfo.getLocationInfo().getCityId());
            mCity.setCityName(mCategoryHotelInfo.getLocationInfo().getCityName());
        }
        if (isFirst && !TextUtils.isEmpty(mCategoryHotelInfo.getCaption()))
            ed_hotel_name.setText(mCategoryHotelInfo.getCaption());

        // The adapter reads this flag; checkHotelNameInfo clears it again when the name no longer
        // matches a known hotel.
        adapter_roomType.isReference = true;
        if (mCategoryHotelInfo.getRoomsInfo() != null && mCategoryHotelInfo.getRoomsInfo().size() > 0) {
            adapter_roomType.setDatas(1, mCategoryHotelInfo.getRoomsInfo());
        } else {
            adapter_roomType.setDatas(1, getHintRooms());
        }
    }

    /**
     * A single empty room used as a placeholder. It has no room name, so checkPublishInfo does not
     * count it and CreateCategoryHotelMessages does not send it.
     */
    private List<CategoryHotelRoomInfo> getHintRooms() {
        ArrayList<CategoryHotelRoomInfo> list = new ArrayList<>();
        CategoryHotelRoomInfo info = new CategoryHotelRoomInfo();
        list.add(info);
        return list;
    }

    /**
     * The lint suppression covers the format call that passes ROOM_MAX into
     * publish_hotel_room_max.
     */
    @SuppressLint("StringFormatMatches")
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // The title bar's save button arrives here and starts the save checks.
            case R.id.rightButton:
                checkPublishInfo();
                break;
            case R.id.layout_city:
                startActivityForResult(new Intent(this, ActivityListHotCityInfo.class), REQUEST_CITY);
                break;
            case R.id.layout_org:
                // Sends the current orgId along; the chosen org comes back under REQUEST_ORG.
                startActivityForResult(new Intent(this, ActivityPublishChooseOrg.class).putExtra("orgId", orgId), REQUEST_ORG);
                break;
            case R.id.layout_remark_container:
                // Opens the editor with the current remark; the edited text comes back as the
                // content extra.
                startActivityForResult(new Intent(this, ActivityEditContent.class)
                        .putExtra("tittleshow", getString(R.string.edit_explain))
                        .putExtra("detail", remark), REQUEST_EXPAIN);
                break;
            case R.id.layout_add:
                if (adapter_roomType.getCount() < ROOM_MAX) {
                    CategoryHotelRoomInfo info = new CategoryHotelRoomInfo();
                    // The blank row is added to the adapter's data list and the list is redrawn.
                    // It is ignored on save until it gets a room name.
                    adapter_roomType.getDatas().add(info);
                    adapter_roomType.notifyDataSetChanged();
                } else {
                    ToastUtil.showToast_Short(getString(R.string.publish_hotel_room_max, ROOM_MAX), mContext);
                }
                break;
            case R.id.ed_hotel_name:
                showHotelNameDialog();
                break;
            case R.id.layout_chooseAddres:
                startActivityForResult(new Intent(this, ActivityChooseMap.class), REQUEST_CHOOSE_MAP);
                break;
        }
    }


    /**
     * 酒店名称弹窗
     */
    private void showHotelNameDialog() {

        // Builds the dialog only once; later calls only refill the text and show it again.
        if (hotelNameDilog == null) {
            View dialog_view = LayoutInflater.from(mContext).inflate(R.layout.dialog_edittext, null);
            hotelNameDilog = new Dialog(mContext, R.style.genaralDialog);
            Window window = hotelNameDilog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();

            lp.dimAmount = 0.8f;  //设置Dialog背景灰暗的数值
            window.setAttributes(lp);
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

            hotelNameDilog.setContentView(dialog_view);
            // Neither back nor an outside touch closes it, so only the two buttons dismiss it.
            hotelNameDilog.setCancelable(false);
            hotelNameDilog.setCanceledOnTouchOutside(false);

            ((TextView) dialog_view.findViewById(R.id.tv_dialog_title)).setText("酒店名称");

            et_dialog_prompt_message = (EditText) dialog_view.findViewById(R.id.et_dialog_prompt_message);
            et_dialog_prompt_message.setHintTextColor(mContext.getResources().getColor(R.color.grey));
            et_dialog_prompt_message.setHint(getString(R.string.please_input) + getString(R.string.publish_add_hotel_name_edit_hint));

            // Limits hotel names typed here to 30 characters.
            et_dialog_prompt_message.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
            TextView button1 = (TextView) dialog_view.findViewById(R.id.button1);
            TextView button2 = (TextView) dialog_view.findViewById(R.id.button2);

            // The cancel button leaves the current name unchanged.
            button1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hotelNameDilog.dismiss();
                }
            });

            // The confirm button refuses an empty name with a toast. Otherwise it writes the name,
            // runs the existence check for that name and closes the dialog.
            button2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String msg = et_dialog_prompt_message.getText().toString();
                    if (TextUtils.isEmpty(msg)) {
                        ToastUtil.showToast_Short(getString(R.string.please_input) + getString(R.string.publish_add_hotel_name_edit_hint), mContext);
                    } else {
                        ed_hotel_name.setText(msg);
                        checkHotelNameInfo(msg);
                        hotelNameDilog.dismiss();
                    }
                }
            });
        }

        // Prefills the dialog with the current name on every show and puts the cursor at its end.
        String hotelName = ed_hotel_name.getText().toString().trim();
        if (!TextUtils.isEmpty(hotelName)) {
            et_dialog_prompt_message.setText(hotelName);
            et_dialog_prompt_message.setSelection(et_dialog_prompt_message.getText().length());
        }
        hotelNameDilog.show();
    }

    /**
     * Each child screen reports success with a different result code: RESULT_OK for org and
     * remark, 109 for the city picker and 101 for the map picker. Any other code leaves the form
     * unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_ORG:
                if (resultCode == RESULT_OK) {
                    orgId = data.getStringExtra("orgId");
                    orgName = data.getStringExtra("name");
                    // After a choice, an empty orgId shows the personal label and orgName is shown
                    // only when an id came back.
                    tv_orgName.setText(!TextUtils.isEmpty(orgId) ? orgName : getString(R.string.personal));
                }
                break;
            case REQUEST_EXPAIN:
                if (resultCode == RESULT_OK) {
                    // An empty result is still stored in remark, so it is what gets published,
                    // while the label is updated only for non-empty text.
                    remark = data.getStringExtra("content");
                    if (!TextUtils.isEmpty(remark)) {
                        tv_hotel_remark.setText(remark);
                    }
                }
                break;
            case REQUEST_CITY:
                if (resultCode == 109) {
                    City city = (City) data.getSerializableExtra("city");
                    // Only a different city id replaces mCity. The name check then runs again,
                    // because the same hotel name can match a different hotel in another city.
                    if (city != null && !mCity.getCityId().equals(city.getCityId())) {  //更换城市后 需重新判断酒店是否已经存在
                        mCity = city;
                        mTvHotelCity.setText(mCity.getCityName());
                        checkAddHotelInfo();
                    }
                }
                break;
            case REQUEST_CHOOSE_MAP:
                if (resultCode == 101) {
                    // Each coordinate keeps its current value when the result lacks it.
                    latitude = data.getDoubleExtra("Lat", latitude);
                    longitude = data.getDoubleExtra("Lon", longitude);
                    String address = data.getStringExtra("address");
                    if (!TextUtils.isEmpty(address)) {
                        // Removes the nationally resource text, then finds the provines and city0
                        // markers that bound the city name.
                        address = address.replace(getString(R.string.nationally), "");
                        int indexStart = address.indexOf(getString(R.string.provines));
                        int indexEnd = address.indexOf(getString(R.string.city0));

                        // indexOf returns -1 when the marker is missing, and this check needs the
                        // city marker past position 0. Example: with no province marker, indexStart becomes 0 and
                        // the city name is taken from the start of the address up to and including
                        // the city marker.
                        if (indexEnd > 0) {
                            // When the province marker is found, the start moves past it. For
                            // example, a province marker at 2 and a city marker at 5 give
                            // substring(3, 6), which is the characters between the markers plus
                            // the city marker.
                            if (indexStart != 0) {
                                indexStart++;
                            }
                            String cityName = address.substring(indexStart, indexEnd + 1);
                            // If the city in the address differs from mCity, the coordinate lookup
                            // sets the city and the address itself, so this returns before the
                            // address is written. Otherwise, or when no city marker is found, the
                            // address is written directly.
                            if (!mCity.getCityName().equals(cityName)) {
                                GetMyPlaceByCoord(address);
                                return;
                            }
                        }
                        ed_hotel_address.setText(address);
                        ed_hotel_address.setSelection(ed_hotel_address.getText().length());
                    }
                }
                break;
        }
    }

    /**
     * 根据坐标获取城市信息
     */
    private void GetMyPlaceByCoord(final String address) {
        // Posts the current latitude and longitude. On success, the response must have both a city
        // name and an ElongCityId, which replace mCity's id and name before the address is
        // written. mCity's province id is left unchanged, and on failure the address field is not
        // updated.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Lat", latitude);
            jsonObject.put("Lng", longitude);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // This loading dialog is closed in both callbacks below.
        ShowLoading(getString(R.string.please_waitting));
        Log.e("Demo", "jsonObject-->" + jsonObject);

        OkHttpUtils
                .postString()
                .url(APIConstant.RENSAREL_HOST + "api/App/Push/GetMyPlaceByCoord")
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // Every callback here first checks isFinishing so it does not touch views
                        // after the screen has started closing.
                        if (!isFinishing()) {
                            dismissDialog();
                            ToastUtil.showToast(R.string.http_failure);
                        }

                    }

                    @Override
                    public void onResponse(String response) {
                        if (!isFinishing()) {
                            Logger.e(ActivityPublishAddHotelDetail.class.getSimpleName(), "GetMyPlaceByCoord-->" + response);
                            dismissDialog();
                            // ResponseUtil.dealResponse passes the items string to onSuccess or a
                            // code and message to onFailure.
                            ResponseUtil.dealResponse(response, new DealCallBacks() {
                                @Override
                                public void onSuccess(String items, int total) {
                                    MyGeoInfo info = GsonHelper.getGson().fromJson(items, MyGeoInfo.class);
                                    if (info != null && info.getAddress() != null && !TextUtils.isEmpty(info.getAddress().getCity()) && !TextUtils.isEmpty(info.getAddress().getElongCityId())) {
                                        mCity.setCityId(info.getAddress().getElongCityId());
                                        mCity.setCityName(info.getAddress().getCity());
                                        mTvHotelCity.setText(mCity.getCityName());
                                        ed_hotel_address.setText(address);
                                    } else {
                                        ToastUtil.showToast_Short("获取地址信息失败，请重新选择", mContext);
                                    }
                                }

                                @Override
                                public void onFailure(int error, String msg) {
                                    ToastUtil.showToast(msg);
                                }
                            });

                        }
                    }
                });
    }


    /**
     * 检查信息 发布酒店
     */
    private void checkPublishInfo() {
        // Checks in order: the name must be set, custom hotels (null record) must have an address,
        // and at least one row must have a room name. For example, three rows with only one named
        // give typeNum 1 and pass.
        if (TextUtils.isEmpty(ed_hotel_name.getText().toString().trim())) {
            ToastUtil.showToast(getString(R.string.please_input) + getString(R.string.publish_add_hotel_name_edit_hint));
        } else if (mCategoryHotelInfo == null && TextUtils.isEmpty(ed_hotel_address.getText().toString().trim())) {
            ToastUtil.showToast(getString(R.string.input_address));
        } else {
            int typeNum = 0;
            for (CategoryHotelRoomInfo info : adapter_roomType.getDatas()) {
                if (!TextUtils.isEmpty(info.getRoomName())) {
                    typeNum++;
                }
            }

            if (typeNum == 0) {
                ToastUtil.showToast(R.string.publish_add_hotel_type_hint);
            } else {
                // With isCustomize false, the save first calls CheckHotelRelease, whose returned
                // id decides between edit and create. With isCustomize true it creates directly
                // with no id.
                if (!isCustomize) {
                    CheckHotelRelease(true, false, null);
                } else {
                    CreateCategoryHotelMessages(true, null);
                }
            }
        }
    }

    /**
     * 长按删除房型
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        // Position 0 is the header, so a list position p maps to room index p - 1.
        if (position > 0) {
            DialogUtil.getTwoButtonWarningGeneralDialog(mContext, (float) 0.8, false, getString(R.string.cancel), getString(R.string.ok), getString(R.string.publish_add_hotel_detail_del),
                    new DialogUtil.DialogCallBack() {
                        @Override
                        public void ok() {
                            adapter_roomType.getDatas().remove(position - 1);
                            adapter_roomType.notifyDataSetChanged();
                        }

                        @Override
                        public void cancel() {

                        }
                    });
        }
        // Returns true so the long press is consumed even on the header.
        return true;
    }

    /**
     * 发布酒店
     */
    private void CreateCategoryHotelMessages(boolean isShowLoading, String hotelId) {
        // A hotelId that is non-empty and not the text "null" chooses the edit endpoint and
        // replaces the record's HotelId; any other value creates a new message. For example, a
        // check that returned "null" leads to a create.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("OrgId", orgId);
            jsonObject.put("MessagesType", EnumCategoryMessagesType.RES.getKey());
            jsonObject.put("CategoryMoreClassSet", EnumMoreClassCat.Hotel.getKey());
            jsonObject.put("Remark", remark);
            JSONObject HotelInfo = new JSONObject();
            // A record sends its own id, address, point, star and images. A custom hotel sends an
            // empty HotelId, the typed address, and the coordinates only when an address was
            // typed.
            if (mCategoryHotelInfo != null) {
                HotelInfo.put("HotelId", (!TextUtils.isEmpty(hotelId) && !hotelId.equals("null")) ? hotelId : mCategoryHotelInfo.getHotelId());

                if (!TextUtils.isEmpty(mCategoryHotelInfo.getCatHotelId())) {
                    HotelInfo.put("CatHotelId", mCategoryHotelInfo.getCatHotelId());
                }

                HotelInfo.put("Address", mCategoryHotelInfo.getAddress());
                JSONObject point = new JSONObject();
                if (mCategoryHotelInfo.getPoint() != null) {
                    point.put("Lat", mCategoryHotelInfo.getPoint().getLat());
                    point.put("Lng", mCategoryHotelInfo.getPoint().getLng());
                }
                HotelInfo.put("Point", point);
                HotelInfo.put("Star", mCategoryHotelInfo.getStar());
                HotelInfo.put("HeadImg", mCategoryHotelInfo.getHeadImg());
                HotelInfo.put("ImgList", mCategoryHotelInfo.getImgList());
            } else {
                HotelInfo.put("HotelId", "");
                HotelInfo.put("Address", ed_hotel_address.getText().toString().trim());
                JSONObject point = new JSONObject();
                if (!TextUtils.isEmpty(ed_hotel_address.getText().toString().trim())) {
                    point.put("Lat", latitude);
                    point.put("Lng", longitude);
                }

                HotelInfo.put("Point", point);
            }

            // The caption always comes from the name field, even when a record supplies its own
            // caption.
            HotelInfo.put("Caption", ed_hotel_name.getText().toString().trim());
            JSONObject locationInfo = new JSONObject();
            // ProvinceId is added only when mCity has one; CityId and CityName are always sent.
            if (!TextUtils.isEmpty(mCity.getProvinceId())) {
                locationInfo.put("ProvinceId", mCity.getProvinceId());
            }
            locationInfo.put("CityId", mCity.getCityId());
            locationInfo.put("CityName", mCity.getCityName());
            HotelInfo.put("locationInfo", locationInfo);

            JSONArray RoomsInfo = new JSONArray();
            // Only rows with a room name are sent, so blank placeholder rows never reach the
            // server.
            for (CategoryHotelRoomInfo info : adapter_roomType.getDatas()) {
                if (!TextUtils.isEmpty(info.getRoomName())) {
                    JSONObject roomType = new JSONObject();
                    roomType.put("HotelRoomId", TextUtils.isEmpty(info.getHotelRoomId()) ? "" : info.getHotelRoomId());
                    roomType.put("RoomName", info.getRoomName());
                    roomType.put("HasBreakfast", info.isHasBreakfast());
                    roomType.put("PriceNight", info.getPriceNight());
                    roomType.put("CatHotelRoomId", TextUtils.isEmpty(info.getCatHotelRoomId()) ? "" : info.getCatHotelRoomId());
                    // A LowPrice of 0 is sent as an empty string, and any other value as its
                    // string form.
                    roomType.put("LowPrice", info.getLowPrice() != 0 ? info.getLowPrice() + "" : "");
                    roomType.put("headImg", TextUtils.isEmpty(info.getHeadImg()) ? "" : info.getHeadImg());
                    // ImgList is converted to Gson text and parsed back into a JSONObject, while
                    // PriceList below stays a JSON string inside the payload.
                    roomType.put("ImgList", info.getImgList() != null ? new JSONObject(GsonHelper.getGson().toJson(info.getImgList())) : "");
                    roomType.put("Description", !TextUtils.isEmpty(info.getDescription()) ? info.getDescription() : "");
                    roomType.put("Quantity", info.getQuantity());
                    // A non-empty screen remark replaces each room's own remark.
                    roomType.put("remark", !TextUtils.isEmpty(remark) ? remark : info.getRemark());
                    roomType.put("PriceList", info.getPriceList() != null ? GsonHelper.getGson().toJson(info.getPriceList()) : "");

                    RoomsInfo.put(roomType);
                }
            }

            HotelInfo.put("RoomsInfo", RoomsInfo);
            jsonObject.put("HotelInfo", HotelInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // CheckHotelRelease passes false because its own loading dialog is still open; this
        // request's callbacks close it.
        if (isShowLoading) {
            ShowLoading(getString(R.string.please_waitting));
        }
        Log.e("Demo", "jsonObject-->" + jsonObject);

        OkHttpUtils
                .postString()
                .url(!TextUtils.isEmpty(hotelId) && !hotelId.equals("null") ? APIConstant.EditCategoryHotelMessages : APIConstant.CreateCategoryHotelMessages)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        if (!isFinishing()) {
                            dismissDialog();
                            ToastUtil.showToast(R.string.http_failure);
                        }

                    }

                    @Override
                    public void onResponse(String response) {
                        if (!isFinishing()) {
                            Logger.e(ActivityPublishAddHotelDetail.class.getSimpleName(), ((!TextUtils.isEmpty(hotelId) && !hotelId.equals("null")) ? "EditCategoryHotelMessages-->" : "CreateCategoryHotelMessages-->") + response);
                            dismissDialog();
                            ResponseUtil.dealResponse(response, new DealCallBacks() {
                                @Override
                                public void onSuccess(String items, int total) {
                                    // On success the caller receives RESULT_OK and the screen
                                    // closes.
                                    ToastUtil.showToast(R.string.publish_success);
                                    setResult(RESULT_OK);
                                    finish();
                                }

                                @Override
                                public void onFailure(int error, String msg) {
                                    ToastUtil.showToast(msg);
                                }
                            });

                        }
                    }
                });
    }

    /**
     * 获取酒店信息 通过酒店ID
     */
    private void GetHotelInfoById(boolean isShowLoading, String hotelId) {
        // Fetches a hotel by catHotelId. On success it replaces mCategoryHotelInfo and redisplays
        // it with isFirst false, so the name the user typed is kept. CheckHotelRelease calls it
        // with false so that its own loading dialog carries over.
        if (isShowLoading) ShowLoading(getString(R.string.please_waitting));

        OkHttpUtils.get().url(APIConstant.GetHotelInfoById + "?catHotelId=" + hotelId).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                if (!isFinishing()) {
                    dismissDialog();
                    ToastUtil.showToast(R.string.http_failure);
                }
            }

            @Override
            public void onResponse(String response) {
                if (!isFinishing()) {
                    Logger.e(ActivityPublishAddHotelDetail.class.getSimpleName(), "GetMyCategoryHotelInfo-->" + response);
                    dismissDialog();
                    ResponseUtil.dealResponse(response, new DealCallBacks() {
                        @Override
                        public void onSuccess(String items, int total) {
                            mCategoryHotelInfo = GsonHelper.getGson().fromJson(items, CategoryHotelInfo.class);

                            if (mCategoryHotelInfo != null) {
                                showHotelInfo(false);
                            }
                        }

                        @Override
                        public void onFailure(int error, String msg) {
                            ToastUtil.showToast(msg);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Reruns the name check after each edit of a watched field.
        checkHotelNameInfo(s.toString());
    }


    /**
     * 比较酒店是否已经存在
     */
    private void checkHotelNameInfo(String hotelName) {
        // An exact name match with an entry in the hotel list stops here and runs the check with
        // that entry's hotel id. For example, typing a name equal to an entry's hotel name gives
        // CheckHotelRelease(true, true, thatId).
        if (!TextUtils.isEmpty(hotelName) && CategoryHotelshowLists != null && !CategoryHotelshowLists.isEmpty()) {
            for (ListHotelInfo hotelInfo : CategoryHotelshowLists) {
                if (hotelInfo.getDetail().getHotelName().equals(hotelName)) {
                    CheckHotelRelease(true, true, hotelInfo.getHotelId());
                    return;
                }
            }
        }

        // With no match, the form drops back to custom mode: price hidden, city row shown, adapter
        // reference mode off.
        if (tv_referencePrice.getVisibility() == View.VISIBLE) tv_referencePrice.setVisibility(View.GONE);

        if (layout_cityParent.getVisibility() == View.GONE) layout_cityParent.setVisibility(View.VISIBLE);

        if (adapter_roomType.isReference) {
            adapter_roomType.isReference = false;
            adapter_roomType.notifyDataSetChanged();
        }

        // Dropping the record makes later requests treat the hotel as custom: HotelType Customize,
        // and an address is required.
        if (mCategoryHotelInfo != null) {
            mCategoryHotelInfo = null;
        }

        checkAddHotelInfo();
    }

    /**
     * 添加酒店前是否检测已经存在此酒店
     */
    private void checkAddHotelInfo() {
        // Does nothing while the name is empty.
        if (!TextUtils.isEmpty(ed_hotel_name.getText().toString().trim())) {
            CheckHotelRelease(true, true, null);
        }
    }

    /**
     * @param isShowLoading 是否加载弹窗
     * @param isAdd         是否检测酒店发布时已存在
     * @param hotelId       酒店ID
     */
    private void CheckHotelRelease(boolean isShowLoading, final boolean isAdd, final String hotelId) {
        // The request sends HotelType Customize when there is no record and Elong otherwise,
        // AccountType 0 without an org and 1 with one, ElongHotelId from the record's CatHotelId,
        // and location info from the record or from mCity.
        String hotelName = ed_hotel_name.getText().toString().trim();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("HotelType", mCategoryHotelInfo == null ? EnumHotelType.Customize.getKey() : EnumHotelType.Elong.getKey());//酒店类型
            jsonObject.put("AccountType", TextUtils.isEmpty(orgId) ? 0 : 1);
            jsonObject.put("OrgId", orgId);
            jsonObject.put("ElongHotelId", mCategoryHotelInfo == null ? "" : mCategoryHotelInfo.getCatHotelId());
            jsonObject.put("HotelName", hotelName);
            jsonObject.put("LocationInfo", mCategoryHotelInfo == null ? getLocationInfoJson() : new JSONObject(GsonHelper.getGson().toJson(mCategoryHotelInfo.getLocationInfo())));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (isShowLoading) {
            ShowLoading(getString(R.string.please_waitting));
        }

        Logger.e("Demo", "jsonObject-->" + jsonObject);
        OkHttpUtils
                .postString()
                .url(APIConstant.CheckHotelRelease)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        if (!isFinishing()) {
                            dismissDialog();
                            swipeToLoadLayout.setRefreshing(false);
                            ToastUtil.showToast(R.string.http_failure);
                        }

                    }

                    @Override
                    public void onResponse(String response) {
                        if (!isFinishing()) {
                            swipeToLoadLayout.setRefreshing(false);
                            Logger.e(ActivityPublishAddHotelDetail.class.getSimpleName(), "CheckHotelRelease-->" + response);
                            // On success this callback leaves the loading dialog open: a follow-up
                            // request closes it, or it is closed in the branch that makes no
                            // follow-up request.
                            ResponseUtil.dealResponse(response, new DealCallBacks() {
                                @Override
                                public void onSuccess(String items, int total) {
                                    // In add mode, a returned id other than empty or "null" means
                                    // a published hotel, which is loaded by
                                    // GetMyCategoryHotelInfo. Otherwise a hotel id from the list
                                    // loads through GetHotelInfoById. Outside add mode, the
                                    // returned text becomes the hotelId for publishing.
                                    if (isAdd) {
                                        if (!TextUtils.isEmpty(items) && !items.equals("null")) {
                                            ToastUtil.showToast_Short("酒店已存在，正在加载房型", mContext);
                                            GetMyCategoryHotelInfo(false, items);
                                        } else {
                                            if (!TextUtils.isEmpty(hotelId)) {
                                                GetHotelInfoById(false, hotelId);
                                            } else {
                                                dismissDialog();
                                            }
                                        }
                                    } else {
                                        CreateCategoryHotelMessages(false, items);
                                    }
                                }

                                @Override
                                public void onFailure(int error, String msg) {
                                    dismissDialog();
                                    ToastUtil.showToast(msg);
                                }
                            });

                        }
                    }
                });
    }

    /**
     * Holds only CityId and CityName from mCity; no province is sent for custom hotels in the
     * check request.
     */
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

    /**
     * 获取已发布的酒店信息
     */
    private void GetMyCategoryHotelInfo(boolean isShowLoading, String hotelId) {
        // orgId is always present as a parameter and empty when there is none. For example, hotel
        // id h1 without an org gives ?hotelId=h1&orgId=.
        String suffix = "?hotelId=" + hotelId + "&orgId=";

        if (!TextUtils.isEmpty(orgId)) suffix += orgId;

        if (isShowLoading) ShowLoading(getString(R.string.loading));

        OkHttpUtils
                .get()
                .url(APIConstant.GetMyCategoryHotelInfo + suffix)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        if (!isFinishing()) {
                            dismissDialog();
                            ToastUtil.showToast(R.string.http_failure);
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        if (!isFinishing()) {
                            Logger.e(ActivityPublishAddHotelDetail.class.getSimpleName(), "GetMyCategoryHotelInfo---->" + response);
                            dismissDialog();
                            ResponseUtil.dealResponse(response, new DealCallBacks() {
                                @Override
                                public void onSuccess(String items, int total) {
                                    // The published message replaces the current record and is
                                    // redisplayed without changing the typed name. The remark
                                    // follows the same rule as in initViews.
                                    CategoryHotelMessageInfo hotelMessageInfo = GsonHelper.getGson().fromJson(items, CategoryHotelMessageInfo.class);
                                    if (hotelMessageInfo != null) {
                                        mCategoryHotelInfo = hotelMessageInfo.getHotelInfo();
                                        showHotelInfo(false);
                                        if (!TextUtils.isEmpty(hotelMessageInfo.getRemark())) {
                                            remark = hotelMessageInfo.getRemark();
                                            tv_hotel_remark.setText(remark);
                                        } else if (mCategoryHotelInfo != null && mCategoryHotelInfo.getRoomsInfo() != null && !mCategoryHotelInfo.getRoomsInfo().isEmpty()) {
                                            CategoryHotelRoomInfo roomInfo = mCategoryHotelInfo.getRoomsInfo().get(0);
                                            if (!TextUtils.isEmpty(roomInfo.getRemark())) {
                                                remark = roomInfo.getRemark();
                                                tv_hotel_remark.setText(roomInfo.getRemark());
                                            }
                                        }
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
                    }
                });

    }

    /**
     * 删除房型
     */
    @Override
    public void onItemClick(final int position) {
        // Unlike onItemLongClick, the position here comes from the adapter and is already a room
        // index, so no header offset is subtracted.
        DialogUtil.getTwoButtonWarningGeneralDialog(mContext, (float) 0.8, false, getString(R.string.cancel), getString(R.string.ok), getString(R.string.publish_add_hotel_detail_del),
                new DialogUtil.DialogCallBack() {
                    @Override
                    public void ok() {
                        adapter_roomType.getDatas().remove(position);
                        adapter_roomType.notifyDataSetChanged();
                    }

                    @Override
                    public void cancel() {

                    }
                });
    }
}
