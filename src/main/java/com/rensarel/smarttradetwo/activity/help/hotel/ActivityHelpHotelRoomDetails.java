/*
 * Shows one room offer of a hotel and lets the user book it. The room data arrives either as JSON
 * from the calling screen or from a hotel lookup that finds the room by id, and both paths end in
 * setData, which fills the page. The shared state is info together with roomPos, an index into
 * info's message list. Every later handler reads its price, id, images and collection flag through
 * those two fields, so setData must not run before both are set. Room count, stay dates and
 * arrival time are kept in views and fields, and the points estimate is recomputed whenever one of
 * them changes. Collecting and ordering each post a JSON body to the server.
 */
package com.rensarel.smarttradetwo.activity.help.hotel;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.bumptech.glide.Glide;
import com.trello.rxlifecycle.ActivityEvent;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.help.ActivityOrderDateChooser;
import com.rensarel.smarttradetwo.activity.order_center.order_help_hotel.ActivityOrderHelpHotelDetails;
import com.rensarel.smarttradetwo.activity.user.ActivityCustomerService;
import com.rensarel.smarttradetwo.activity.user.ActivityEditText;
import com.rensarel.smarttradetwo.activity.user.ActivitySelectTraveller;
import com.rensarel.smarttradetwo.activity.user.ActivityWebInstruction;
import com.rensarel.smarttradetwo.adapter.team.MyPagerAdapter;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.base.BaseApplication;
import com.rensarel.smarttradetwo.base.BaseFragment;
import com.rensarel.smarttradetwo.bean.help.CategoryHotelOrderInfo;
import com.rensarel.smarttradetwo.bean.help.CategoryHotelOrderPerson;
import com.rensarel.smarttradetwo.bean.help.CategoryHotelroomMessageInfo;
import com.rensarel.smarttradetwo.bean.help.CategoryHotelroomShowInfo;
import com.rensarel.smarttradetwo.bean.help.CategoryHotelshowInfo;
import com.rensarel.smarttradetwo.bean.hotel.TravellerAndEpUser;
import com.rensarel.smarttradetwo.bean.member.CategoryImgInfo;
import com.rensarel.smarttradetwo.myenum.CollectionType;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.Events;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.RxBus;
import com.rensarel.smarttradetwo.utils.StringHelper;
import com.rensarel.smarttradetwo.utils.TimeHelper;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.UserUtil;
import com.rensarel.smarttradetwo.utils.Validator;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.rensarel.smarttradetwo.widgets.CheckableImageView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

/**
 * 酒店房型明细页
 */

public class ActivityHelpHotelRoomDetails extends BaseActivity implements TimePickerDialog.OnTimeSetListener {

    private TabLayout tabLayout;
    private TextView tv_title;
    private TextView tv_price;
    private TextView tv_breakfast;
    private TextView tv_footer;
    private TextView tv_count;
    private ImageView img;
    private ViewPager viewPager;
    private CheckableImageView btn_collect;
    private TextView tv_date_start;
    private TextView tv_date_end;
    private TextView tv_room_count;
    private EditText edt_name_stay;
    private EditText edt_name_link;
    private EditText edt_phone;
    private Button btn_time;
    private Button btn_order;
    private TextView tv_remark;
    /**
     * Latest arrival time as "HH:mm", starting at 18:00. The time picker is seeded from it,
     * onTimeSet replaces it, and it is sent as the order's latest time.
     */
    private String arrTime = "18:00";
    private CheckableImageView img_check;
    /**
     * Index into info.getMessageList() that selects the offer shown. It comes from the intent
     * extra or from the position found during lookup, and falls back to 0 when the extra is
     * missing.
     */
    private int roomPos;
    /**
     * Room type holding the selected offer. While it is null the page has no data, and the click
     * handlers that read it expect setData to have run.
     */
    private CategoryHotelroomShowInfo info;
    /**
     * Check-in and check-out dates in the text form made by TimeHelper.getDateTimeShot. They
     * default to today and tomorrow, and the date chooser can replace them.
     */
    private String startTime;
    private String endTime;
    private TextView tv_integral;
    private String hotelId;
    private String hotelName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_hotel_room_details);
        ImmersionStatus.getInstance().setImmerseLayout(this, R.id.page_top);
        initViews();
        // There are two entry paths. From the hotel details screen, the room JSON and its position
        // come in directly. Any other caller passes only hotelId and roomId, and the room is
        // fetched.
        boolean fromHotelDetails = getIntent().getBooleanExtra("fromHotelDetails", false);
        if (fromHotelDetails) {
            info = GsonHelper.getGson().fromJson(getIntent().getStringExtra("json"), CategoryHotelroomShowInfo.class);
            roomPos = getIntent().getIntExtra("roomPos", 0);
            hotelId = getIntent().getStringExtra("hotelId");
            hotelName = getIntent().getStringExtra("hotelName");
            // If the JSON is missing or cannot be parsed to an object, info stays null. The exit
            // dialog is shown and setData is skipped.
            if (info == null) {
                showExitDialog(getString(R.string.data_wrong));
                return;
            }
            setData();
        } else {
            hotelId = getIntent().getStringExtra("hotelId");
            final String roomId = getIntent().getStringExtra("roomId");
            // Both ids are needed: the hotel id for the request and the room id for the local
            // search.
            if (TextUtils.isEmpty(hotelId) || TextUtils.isEmpty(roomId)) {
                showExitDialog(getString(R.string.data_wrong));
            } else {
                getCategoryHotelShowInfo(roomId);
            }
        }

        // Listens on bus event 2 and closes this page when it arrives. Ending the subscription at
        // DESTROY means the listener does not outlive the activity.
        RxBus.with(this)
                .setEvent(2)
                .setEndEvent(ActivityEvent.DESTROY)
                .onNext(new Action1<Events<?>>() {
                    @Override
                    public void call(Events<?> events) {
                        getActivity().finish();
                    }
                })
                .onError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ToastUtil.showToast(throwable.getMessage());
                    }
                })
                .create();

    }

    /**
     * Binds the views and registers this activity as click listener for every interactive one. It
     * also fills the default stay dates before any room data exists.
     */
    @Override
    protected void initViews() {
        super.initViews();
        img = (ImageView) findViewById(R.id.img);
        tv_count = (TextView) findViewById(R.id.tv_count);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_price = (TextView) findViewById(R.id.tv_price);
        btn_collect = (CheckableImageView) findViewById(R.id.btn_collect);
        tv_breakfast = (TextView) findViewById(R.id.tv_breakfast);
        tv_footer = (TextView) findViewById(R.id.tv_footer);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        View btn_date = findViewById(R.id.btn_date);
        tv_date_start = (TextView) findViewById(R.id.tv_date_start);
        tv_date_end = (TextView) findViewById(R.id.tv_date_end);
        ImageButton img_del = (ImageButton) findViewById(R.id.img_del);
        tv_room_count = (TextView) findViewById(R.id.tv_room_count);
        ImageButton img_add = (ImageButton) findViewById(R.id.img_add);

        Button btn_contact_stay = (Button) findViewById(R.id.btn_contact_stay);
        edt_name_stay = (EditText) findViewById(R.id.edt_name_stay);
        Button btn_contact_link = (Button) findViewById(R.id.btn_contact_link);
        edt_name_link = (EditText) findViewById(R.id.edt_name_link);
        edt_phone = (EditText) findViewById(R.id.edt_phone);
        btn_time = (Button) findViewById(R.id.btn_time);
        tv_remark = (TextView) findViewById(R.id.tv_remark);
        img_check = (CheckableImageView) findViewById(R.id.img_check);
        TextView tv_statement = (TextView) findViewById(R.id.tv_statement);
        tv_integral = (TextView) findViewById(R.id.tv_integral);
        btn_order = (Button) findViewById(R.id.btn_order);
        ImageButton btn_phone = (ImageButton) findViewById(R.id.btn_phone);
        TextView tv_pay_instruction = (TextView) findViewById(R.id.tv_pay_instruction);
        btn_phone.setOnClickListener(this);
        img.setOnClickListener(this);
        btn_collect.setOnClickListener(this);
        btn_date.setOnClickListener(this);
        img_del.setOnClickListener(this);
        img_add.setOnClickListener(this);
        btn_contact_stay.setOnClickListener(this);
        btn_contact_link.setOnClickListener(this);
        btn_time.setOnClickListener(this);
        tv_remark.setOnClickListener(this);
        img_check.setOnClickListener(this);
        tv_statement.setOnClickListener(this);
        btn_order.setOnClickListener(this);
        // The payment note comes from the app-wide config. If no config is loaded yet, the text
        // view keeps its layout text.
        if (BaseApplication.getInstance().getmConfigSet() != null) {
            String tips = BaseApplication.getInstance().getmConfigSet().getAssociateHotelPayRemark();
            tv_pay_instruction.setText(tips);
        }

        // The default stay is today to tomorrow, which is one night. Because of this,
        // getNeededIntegral has a day count of 1 before the user picks dates.
        Calendar today = Calendar.getInstance();
        Date startDate = today.getTime();
        today.add(Calendar.DAY_OF_MONTH, 1);
        Date endDate = today.getTime();
        startTime = TimeHelper.getDateTimeShot(startDate);
        endTime = TimeHelper.getDateTimeShot(endDate);
        tv_date_start.setText(startTime);
        tv_date_end.setText(endTime);

    }

    /**
     * 获取房型详情
     */
    private void getCategoryHotelShowInfo(final String roomId) {
        // Loads the whole hotel, then searches its room types for the offer whose room id matches.
        // The room id is not sent to the server; only hotelId and an empty orgId go out.
        ShowLoading(R.string.loading);
        OkHttpUtils.get().url(APIConstant.GetCategoryHotelShowInfo).addParams("hotelId", hotelId)
                .addParams("orgId", "")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                dismissDialog();
                showExitDialog(getString(R.string.http_failure));
            }

            @Override
            public void onResponse(String response) {
                dismissDialog();
                ResponseUtil.dealResponse(response, new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total) {
                        CategoryHotelshowInfo hotelInfo = GsonHelper.getGson().fromJson(items, CategoryHotelshowInfo.class);
                        // The labeled break leaves both loops at the first match. posChild
                        // restarts at 0 for each room type, so it is a position inside that type's
                        // message list. For example, a match on the third offer of the second type
                        // sets info to the second type and roomPos to 2.
                        rooms:
                        for (CategoryHotelroomShowInfo parent : hotelInfo.getRoomsList()) {
                            int posChild = 0;
                            for (CategoryHotelroomMessageInfo chid : parent.getMessageList()) {
                                if (chid.getRoomId().equals(roomId)) {
                                    info = parent;
                                    roomPos = posChild;
                                    hotelName = hotelInfo.getCaption();
                                    break rooms;
                                } else {
                                    ++posChild;
                                }
                            }

                        }

                        // info is still null when no offer matched, and this also covers an empty
                        // room list.
                        if (info != null) {
                            setData();
                        } else {
                            showExitDialog(getString(R.string.data_wrong));
                        }

                    }

                    @Override
                    public void onFailure(int error, String msg) {
                        showExitDialog(getString(R.string.http_failure));
                    }
                });
            }
        });
    }

    /**
     * 填充数据
     */
    private void setData() {
        Glide.with(this)
                .load(info.getHeadImg())
                .asBitmap()
                .placeholder(R.mipmap.img_default_bg)
                .into(img);

        // The image counter badge is shown only when the selected offer has images; otherwise it
        // keeps its layout visibility.
        if (!isEmpty(info.getMessageList().get(roomPos).getImgList())) {
            tv_count.setVisibility(View.VISIBLE);
            tv_count.setText(String.valueOf(info.getMessageList().get(roomPos).getImgList().size()));
        }

        tv_title.setText(info.getRoomName());
        tv_price.setText(String.valueOf(getString(R.string.rmb_icon) + info.getMessageList().get(roomPos).getPrice()));
        tv_breakfast.setText(info.getMessageList().get(roomPos).isHasBreakfast() ? getString(R.string.as_breakfast) : getString(R.string.no_breakfast));
        tv_footer.setText(info.getDescription());
        btn_collect.setChecked(info.getMessageList().get(roomPos).isCollection());

        tv_room_count.setText(String.valueOf(1));
        btn_time.setText(String.valueOf(arrTime + getString(R.string.before)));
        tv_integral.setText(String.valueOf(getNeededIntegral()));

        // Tab titles come from a string array, and the fragments are added in the same order: the
        // offer's remark first, then its comments. The comment list goes to the fragment as JSON,
        // together with the room id.
        List<String> titles = Arrays.asList(getResources().getStringArray(R.array.help_hotel_title));
        List<BaseFragment> fragments = new ArrayList<>();
        Bundle bundleExplain = new Bundle();
        bundleExplain.putString("content", info.getMessageList().get(roomPos).getRemark());
        fragments.add(FragmentHelpHotelRoomExplain.newInstance(bundleExplain));
        Bundle bundleComments = new Bundle();
        bundleComments.putString("content", GsonHelper.getGson().toJson(info.getMessageList().get(roomPos).getOrderCommentLists()));
        bundleComments.putString("roomId", info.getMessageList().get(roomPos).getRoomId());
        fragments.add(FragmentHelpHotelRoomComment.newInstance(bundleComments));
        MyPagerAdapter<BaseFragment> viewPagerAdapter = new MyPagerAdapter<>(fragmentManager, fragments, titles);
        viewPager.setAdapter(viewPagerAdapter);
        // One tab is added per fragment before setupWithViewPager links the tabs to the pager's
        // pages.
        for (int i = 0; i < fragments.size(); i++) {
            tabLayout.addTab(tabLayout.newTab());
        }
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_time:
                // Seeds the picker from arrTime split at the colon. The hour falls back to 18 and
                // the minute to 0 if a part does not parse. The dialog uses 24-hour mode.
                String[] arrTimes = arrTime.split(":");
                int hour = StringHelper.parseToInt(arrTimes[0], 18);
                int min = StringHelper.parseToInt(arrTimes[1], 0);
                TimePickerDialog dialog = new TimePickerDialog(this, this, hour, min, true);
                dialog.show();
                break;
            case R.id.img_check:
                // The order button is enabled only while the agreement box is checked, and each
                // tap flips both.
                img_check.toggle();
                btn_order.setEnabled(img_check.isChecked());
                break;
            case R.id.btn_phone:
                startActivity(new Intent(this, ActivityCustomerService.class));
                break;
            case R.id.img:
                // Collects every image URL of the selected offer into an array for the display
                // screen. Nothing opens when the list is empty.
                List<CategoryImgInfo> imgList = info.getMessageList().get(roomPos).getImgList();
                if (!isEmpty(imgList)) {
                    String[] uri = new String[imgList.size()];
                    int i = 0;
                    for (CategoryImgInfo imgInfo : imgList) {
                        uri[i] = imgInfo.getImgUrl();
                        i++;
                    }
                    startActivity(new Intent(this, ActivityDisplay.class).putExtra("uri", uri));
                }
                break;
            case R.id.btn_collect:
                collect();
                // The broadcast is sent right after the request starts, without waiting for the
                // collect result.
                Intent mIntent = new Intent("collectBoradcastReceiver");
                sendBroadcast(mIntent);
                break;
            case R.id.btn_date:
                // Request code 130 brings back new dates, which onActivityResult stores before it
                // recomputes points.
                startActivityForResult(new Intent(this, ActivityOrderDateChooser.class)
                        .putExtra("startTime", startTime)
                        .putExtra("endTime", endTime), 130);
                break;
            case R.id.img_del:
                // The count is read back from the text view, with 1 if it does not parse. A count
                // of 1 or less stays unchanged and a toast explains the minimum. The points are
                // refreshed on both branches.
                int count = StringHelper.parseToInt(tv_room_count.getText().toString(), 1);
                if (count <= 1) {
                    ToastUtil.showToast(R.string.minimum_count_is_one);
                } else {
                    tv_room_count.setText(String.valueOf(--count));
                }
                tv_integral.setText(String.valueOf(getNeededIntegral()));
                break;
            case R.id.img_add:
                // There is no upper bound on the room count here; each tap adds one.
                int count1 = StringHelper.parseToInt(tv_room_count.getText().toString(), 1);
                tv_room_count.setText(String.valueOf(++count1));
                tv_integral.setText(String.valueOf(getNeededIntegral()));
                break;
            case R.id.btn_contact_stay:
                // Request code 1 fills the guest name and request code 2 fills the contact name
                // and phone, both from the chosen traveller.
                startActivityForResult(new Intent(this, ActivitySelectTraveller.class), 1);
                break;
            case R.id.btn_contact_link:
                startActivityForResult(new Intent(this, ActivitySelectTraveller.class), 2);
                break;
            case R.id.tv_remark:
                startEdit(tv_remark.getText().toString(), 255, 3);
                break;
            case R.id.tv_statement:
                startActivity(new Intent(this, ActivityWebInstruction.class)
                        .putExtra("url", APIConstant.disclaimer)
                        .putExtra("title", getString(R.string.disclaimer)));
                break;
            case R.id.btn_order:
                // A user may not book their own room. That case is an offer with no organisation
                // id whose creator id equals the signed-in user's id. Any other offer goes on to
                // validation.
                if (TextUtils.isEmpty(info.getMessageList().get(roomPos).getOrgId()) && info.getMessageList().get(roomPos).getCreatedBy().equals(UserUtil.getUser(this).getUserId())) {
                    ToastUtil.showToast(R.string.can_not_order_my_room);
                } else {
                    createOrder();
                }
                break;
        }
    }

    /**
     * 获取所需积分
     */
    private int getNeededIntegral() {
        double price = info.getMessageList().get(roomPos).getPrice();//房间价格
        int roomCount = StringHelper.parseToInt(tv_room_count.getText().toString(), 1);//房间数量
        // The night count comes from the two date strings in the same format the date fields use.
        // It is truncated to an int.
        int dayCount = (int) TimeHelper.getDaysBetween2Date(startTime, endTime);//入住天数
        double rate = 0.1;
        return (int) (roomCount * price * dayCount * rate * 10);
    }

    /**
     * Opens the generic text editor with a title, the current text, a hint and a length limit.
     * requestCode selects which result branch stores the edited text. The key "tittle" is used as
     * it stands.
     */
    private void startEdit(String content, int length, int requestCode) {
        Intent intent = new Intent(this, ActivityEditText.class);
        intent.putExtra("tittle", getString(R.string.remark));
        intent.putExtra("content", content);
        intent.putExtra("hint", getString(R.string.please_input) + getString(R.string.remark));
        intent.putExtra("length", length);
        startActivityForResult(intent, requestCode);
    }

    /**
     * 收藏
     */
    private void collect() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("CollectionType", CollectionType.HelpHotelRoom.getKey());
            if (btn_collect.isChecked()) {
                JSONArray jsonArray = new JSONArray();
                jsonArray.put(info.getMessageList().get(roomPos).getRoomId());
                jsonObject.put("Ids", jsonArray);
            } else {
                jsonObject.put("ObjectId", info.getMessageList().get(roomPos).getRoomId());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ShowLoading(R.string.please_waitting);
        // This choice of endpoint and the body built above both read isChecked, so the two stay
        // consistent as long as the button is not toggled in between.
        String s = btn_collect.isChecked() ? APIConstant.DeleteUserCollection : APIConstant.CreateUserCollection;
        OkHttpUtils.postString().url(s).mediaType(MediaType.parse(getString(R.string.media_type))).content(jsonObject.toString()).build().execute(new StringCallback() {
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
                        // The toast is picked before the toggle. A checked button means the offer
                        // was just removed, so "cancel collect" is shown. The button is flipped
                        // only after the server reports success.
                        ToastUtil.showToast(btn_collect.isChecked() ? R.string.cancel_collect : R.string.collect_success);
                        btn_collect.toggle();
                        // Reports the new collection state to the caller as the extra "collect".
                        setResult(RESULT_OK, new Intent().putExtra("collect", btn_collect.isChecked()));
                    }

                    @Override
                    public void onFailure(int error, String msg) {
                        ToastUtil.showToast(msg);
                    }
                });
            }
        });
    }

    /**
     * 预定
     */
    private void createOrder() {
        if (TextUtils.isEmpty(edt_name_stay.getText().toString().trim())) {
            ToastUtil.showToast(getString(R.string.guests_name) + getString(R.string.can_not_null));
        } else if (TextUtils.isEmpty(edt_name_link.getText().toString().trim())) {
            ToastUtil.showToast(getString(R.string.company_linkman_str) + getString(R.string.can_not_null));
        } else if (!Validator.isMobilPhone(edt_phone.getText().toString().trim())) {
            ToastUtil.showToast(getString(R.string.phone_error));
        } else {
            CategoryHotelOrderInfo orderInfo = new CategoryHotelOrderInfo();
            orderInfo.setHotelId(hotelId);
            orderInfo.setRoomId(info.getMessageList().get(roomPos).getRoomId());
            orderInfo.setStartDate(startTime);
            orderInfo.setEnddate(endTime);
            orderInfo.setRoomAmount(StringHelper.parseToInt(tv_room_count.getText().toString(), 1));
            orderInfo.setLinkMan(edt_name_link.getText().toString().trim());
            orderInfo.setLinkMobile(edt_phone.getText().toString().trim());
            orderInfo.setLatestTime(arrTime);
            List<CategoryHotelOrderPerson> checkInPersons = new ArrayList<>();
            // One check-in person is sent: the typed guest name, with an empty first argument.
            checkInPersons.add(new CategoryHotelOrderPerson("", edt_name_stay.getText().toString().trim()));
            orderInfo.setRemark(tv_remark.getText().toString().trim());
            orderInfo.setCheckInPerson(checkInPersons);

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("Caption", hotelName);
                jsonObject.put("Remark", tv_remark.getText().toString().trim());
                // The order bean is serialized by Gson and then re-parsed, so it nests as a JSON
                // object rather than a string. The remark is sent both at the top level and inside
                // the bean.
                jsonObject.put("HotelOrderInfo", new JSONObject(GsonHelper.getGson().toJson(orderInfo)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ShowLoading(R.string.loading);
            OkHttpUtils.postString().url(APIConstant.CreateCategoryHotelOrder).mediaType(MediaType.parse(getString(R.string.media_type))).content(jsonObject.toString()).build().execute(new StringCallback() {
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
                            ToastUtil.showToast(getString(R.string.submit_order) + getString(R.string.success));
                            try {
                                // Opens the new order's details from the "OrderId" in the
                                // response. If that key is missing, the JSON exception is printed
                                // and the page stays open.
                                JSONObject obj = new JSONObject(items);
                                startActivity(new Intent(getActivity(), ActivityOrderHelpHotelDetails.class)
                                        .putExtra("id", obj.getString("OrderId"))
                                        .putExtra("searchType", 1));
                            } catch (JSONException e) {
                                e.printStackTrace();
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

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // Pads hour and minute to two digits, so 9 and 5 become "09:05". This keeps the "HH:mm"
        // form that the btn_time handler splits on.
        arrTime = new StringBuilder().append(hourOfDay < 10 ? "0" + hourOfDay : hourOfDay).append(":").append(minute < 10 ? "0" + minute : minute).toString();
        btn_time.setText(String.valueOf(arrTime + getString(R.string.before)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than OK are ignored, so cancelling a picker leaves the current values
        // unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // The chosen traveller comes back as JSON. A result that parses to null leaves
                    // the fields as they are.
                    TravellerAndEpUser address = GsonHelper.getGson().fromJson(data.getStringExtra("json"), TravellerAndEpUser.class);
                    if (address != null) {
                        edt_name_stay.setText(address.getFullName());
                    }
                    break;
                case 2:
                    TravellerAndEpUser address1 = GsonHelper.getGson().fromJson(data.getStringExtra("json"), TravellerAndEpUser.class);
                    if (address1 != null) {
                        edt_name_link.setText(address1.getFullName());
                        edt_phone.setText(address1.getPhone());
                    }
                    break;
                case 130:
                    // The new dates change the night count, so the points estimate is recomputed
                    // right after they are stored.
                    startTime = data.getStringExtra("startTime");
                    endTime = data.getStringExtra("endTime");
                    tv_date_start.setText(startTime);
                    tv_date_end.setText(endTime);
                    tv_integral.setText(String.valueOf(getNeededIntegral()));
                    break;
                case 3:
                    tv_remark.setText(data.getStringExtra("content"));
                    break;
            }
        }
    }
}
