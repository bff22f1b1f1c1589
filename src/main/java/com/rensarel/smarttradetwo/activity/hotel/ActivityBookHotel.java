/*
 * Collects the booking details for one room rate plan and submits them as an order. onCreate reads
 * the room, the rate plan, the hotel's rule lists, the stay dates and the paying organisation from
 * the launching Intent. checkBookRule then sorts the plan's guarantee or prepay rule into
 * guaranteeRuleTag before initViews builds the screen. Tapping the next-step button checks the
 * guest names and the phone locally and posts a validation request. The validation result and the
 * tag then decide whether the order is created directly or handed to the card payment screen. All
 * of these steps share nameArray, checkInPeopleNum and lateastArrTime.
 */
package com.rensarel.smarttradetwo.activity.hotel;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.ta.utdid2.android.utils.StringUtils;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.order_center.order_hotel.ActivityOrderHotelDetails;
import com.rensarel.smarttradetwo.adapter.hotel.HotelRoomAdapter;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.base.BaseApplication;
import com.rensarel.smarttradetwo.bean.hotel.CreateOrderBean;
import com.rensarel.smarttradetwo.bean.hotel.GuaranteeRule;
import com.rensarel.smarttradetwo.bean.hotel.HotelInfoDetailBooking;
import com.rensarel.smarttradetwo.bean.hotel.PrepayRule;
import com.rensarel.smarttradetwo.bean.hotel.RatePlan;
import com.rensarel.smarttradetwo.bean.hotel.TravellerAndEpUser;
import com.rensarel.smarttradetwo.bean.hotel.UHotelValidateCreateOrderReplay;
import com.rensarel.smarttradetwo.bean.hotel.UhotelRoom;
import com.rensarel.smarttradetwo.bean.hotel.UserBookHotelOrderReplay;
import com.rensarel.smarttradetwo.bean.team.EPBase;
import com.rensarel.smarttradetwo.bean.user.EpPolicy;
import com.rensarel.smarttradetwo.bean.user.User;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.DialogUtil;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.StringHelper;
import com.rensarel.smarttradetwo.utils.TimeHelper;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.rensarel.smarttradetwo.widgets.MyGridView;
import com.rensarel.smarttradetwo.widgets.MyListView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields below are read and written both by view listeners and by the HTTP callbacks. Each of
 * those callbacks ends by touching views, so the shared state is used from the UI thread.
 */
public class ActivityBookHotel extends BaseActivity {
    /**
     * Number of rooms picked in the grid, starting at 1. It is also sent as the number of
     * customers, and it bounds every loop over nameArray.
     */
    private int checkInPeopleNum = 1;
    /**
     * One guest name per room, indexed by row position. The array has ten slots, so the room count
     * read by the loops must stay at or below ten. Slot 0 is filled with the logged-in user's name
     * in initViews.
     */
    private String[] nameArray = {"", "", "", "", "", "", "", "", "", ""};
    TextView tv_orgName;
    private View arrivalTimeRL;
    private ArrayList<String> arrivalTimeList = new ArrayList<>();
    private TextView lateastArrivalTimeTv;
    /**
     * Result of checkBookRule. 1 means a time and amount guarantee, 2 time only, 3 amount only and
     * 4 any other guarantee. 5 means neither a guarantee nor a prepay rule. The value stays 0 for
     * a prepay plan, or when no guarantee rule matches the plan's id.
     */
    private int guaranteeRuleTag;
    private String endTime;
    private int amount;
    /**
     * Validation flags for the next-step tap. They are reset to true after a failed check so that
     * the next tap starts clean.
     */
    private boolean nameAllEntered = true;
    private boolean phoneEntered = true;
    private String startTime;
    private MyListView peopleLv;
    private PeopleAdapter peopleAdapter;
    private View changeRuleRl;
    private View guarrenteeRL;

    private CheckBox invoiceCB;

    private Button minusBtn, plusBtn, nextStepBtn;
    /**
     * These three values are captured once, when the activity object is built. The "is check-in
     * today" tests compare CheckInDate with todayDate, so both strings must share the format
     * TimeHelper.getDateTimeShot produces.
     */
    private String todayDate = TimeHelper.getDateTimeShot(new Date());
    private Calendar mCalendar = Calendar.getInstance();
    private int nowHour = mCalendar.get(Calendar.HOUR_OF_DAY);

    /**
     * Latest arrival in the form date + "T" + "HH:mm:ss" + "+08:00", for example CheckInDate +
     * "T20:00:00+08:00". It is sent in both the validation and the order payloads, and it is also
     * the source of the earliest arrival time.
     */
    private String lateastArrTime;

    private String[] timeArray;
    private MyGridView roomGridView;
    private HotelRoomAdapter roomAdapter;
    private RelativeLayout rlGridView;
    private TextView roomNumTv;
    private TextView changeRuleTv;
    private DecimalFormat df;
    private EditText contactEt;
    private EditText phoneEt;
    private TextView roomNameTv;
    private TextView roomSizeTv;
    private TextView floorTv;
    private TextView breakfastTv;
    private TextView bedTv;
    private TextView payTypeTv;
    private TextView payTv;
    private TextView checkInTimeTv;
    private TextView checkOutTimeTv;
    private TextView totalFeeTv;
    private TextView moneyTv;
    private String CheckInDate;
    private String CheckOutDate;

    private String prepay;
    private String prepayChangeRule;

    private UhotelRoom roomBean;
    private RatePlan rpb;
    /**
     * Parsed from the "guaranteeRuleType" extra. It is only forwarded to the card payment screen
     * as "OrderType".
     */
    private int orderType;

    TravellerAndEpUser travellerAndEpUser;
    private boolean needInvoice;
    EditText ClickTextView;
    private BigDecimal bd;
    private String guaranteeChangeRulel;
    private TextView networkTv;
    private String guarantee;
    private String hotelName;
    private String hotelPhone;
    private String hotelId;
    /**
     * Holds the hotel's guarantee and prepay rule lists, which checkBookRule searches by id. It
     * must be present whenever the rate plan carries either kind of rule id.
     */
    private HotelInfoDetailBooking hoteldetailBean_list = null;
    UHotelValidateCreateOrderReplay uHotelValidateCreateOrderReplay;
    /**
     * Room count from the previous grid pick. It lets a smaller pick blank the names of the rooms
     * that were dropped.
     */
    private int currentIndex = 0;
    EPBase orginfo;
    /**
     * 1 when an organisation pays and 0 for a personal booking. createHotelOrder sends orgid only
     * while this is 1.
     */
    int PayAccount = 0;
    ListView mListView;
    ArrayList<EPBase> list_ep;
    MyAdapter myAdapter;
    Dialog dialog;
    String orgid;
    LinearLayout ll_org;
    private EpPolicy bestPolicy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        hoteldetailBean_list = (HotelInfoDetailBooking) intent.getSerializableExtra("hoteldetailBean_list");
        PayAccount = intent.getIntExtra("PayAccount", 0);
        orginfo = (EPBase) intent.getSerializableExtra("orginfo");
        hotelName = intent.getStringExtra("hotelName");
        hotelPhone = intent.getStringExtra("hotelPhone");
        hotelId = intent.getStringExtra("hotelId");
        roomBean = (UhotelRoom) intent.getSerializableExtra("RoomBean");
        rpb = (RatePlan) intent.getSerializableExtra("RatePlansBean");
        CheckInDate = intent.getStringExtra("CheckInDate");
        CheckOutDate = intent.getStringExtra("CheckOutDate");
        // The second argument is the fallback passed for a missing or unparsable extra.
        orderType = StringHelper.parseToInt(intent.getStringExtra("guaranteeRuleType"), 0);
        // Default latest arrival of 14:00 on the check-in day. initViews replaces it when check-in
        // is today, and so does the arrival-time dialog.
        lateastArrTime = CheckInDate + "T14:00:00+08:00";
        setContentView(R.layout.booking_order_new);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);

        // checkBookRule must run before initViews. initViews reads guaranteeRuleTag, startTime,
        // amount and the change-rule texts that checkBookRule sets.
        checkBookRule();
        initViews();
        df = new DecimalFormat(".00");
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText(roomBean.getName());
        rightButton.setText(R.string.str_zc);
        rightButton.setOnClickListener(this);
        CardView mCardView = (CardView) findViewById(R.id.mCardView);
        ll_org = (LinearLayout) findViewById(R.id.layout_org);
        tv_orgName = (TextView) findViewById(R.id.tv_orgName);
        // An organisation passed in with a non-empty id becomes the payer, and the policy button
        // is shown. Otherwise the booking is personal, orgid is empty and the button is hidden.
        if (orginfo != null && !orginfo.getOrgId().equals("")) {
            tv_orgName.setText(orginfo.getOrgName());
            orgid = orginfo.getOrgId();
            rightButton.setVisibility(View.VISIBLE);
        } else {
            tv_orgName.setText("个人");
            orgid = "";
            rightButton.setVisibility(View.GONE);
        }
        ll_org.setOnClickListener(this);
        roomSizeTv = (TextView) findViewById(R.id.roomSizeTv);
        roomSizeTv.setText(StringHelper.isEmpty(roomBean.getArea()) ? "暂无" : roomBean.getArea() + "㎡");

        floorTv = (TextView) findViewById(R.id.floorTv);
        floorTv.setText(StringHelper.isEmpty(roomBean.getFloor()) ? "暂无" : roomBean.getFloor() + getString(R.string.floor));

        networkTv = (TextView) findViewById(R.id.networkTv);
        // A switch on a String throws on null, so the broadband code must be set. Codes other than
        // "0", "1" and "2" leave the text as the layout has it.
        switch (roomBean.getBroadnetAccess()) {
            case "0":
                networkTv.setText(getString(R.string.no_available_data));
                break;
            case "1":
                networkTv.setText(R.string.free_wire);
                break;
            case "2":
                networkTv.setText(getString(R.string.free_wire) + "￥" + roomBean.getBroadnetFee());
                break;
        }

        breakfastTv = (TextView) findViewById(R.id.breakfastTv);
        breakfastTv.setText(rpb.getRatePlanName());

        bedTv = (TextView) findViewById(R.id.bedTv);
        bedTv.setText(roomBean.getBedType());

        checkInTimeTv = (TextView) findViewById(R.id.checkInTimeTv);
        checkInTimeTv.setText(TimeHelper.getMDTimeFormat(CheckInDate));
        checkOutTimeTv = (TextView) findViewById(R.id.checkOutTimeTv);
        checkOutTimeTv.setText(TimeHelper.getMDTimeFormat(CheckOutDate));

        payTypeTv = (TextView) findViewById(R.id.payTypeTv);
        prepay = rpb.getPrepayRuleIds();
        guarantee = rpb.getGuaranteeRuleIds();
        // Prepay takes precedence over guarantee, and a plan with neither rule id is labelled as
        // pay at the hotel.
        if (!StringHelper.isEmpty(prepay)) {
            payTypeTv.setText(R.string.prepay_money);
        } else if (!StringHelper.isEmpty(guarantee)) {
            payTypeTv.setText(R.string.guarantee_money);
        } else {
            payTypeTv.setText(R.string.pay_at_hotel);
        }
        payTv = (TextView) findViewById(R.id.payTv);
        payTv.setText("￥" + rpb.getTotalRate());

        changeRuleRl = findViewById(R.id.changeRuleRl);
        // These branches test for null rather than emptiness. An empty guarantee id therefore
        // still shows the row, with the no-data text, because guaranteeChangeRulel was never set.
        if (rpb.getGuaranteeRuleIds() != null) {
            changeRuleRl.setVisibility(View.VISIBLE);
            changeRuleTv = (TextView) findViewById(R.id.changeRuleTv);
            changeRuleTv.setText(StringUtils.isEmpty(guaranteeChangeRulel) ? getString(R.string.no_available_data) : guaranteeChangeRulel);
        } else if (rpb.getPrepayRuleIds() != null) {
            changeRuleRl.setVisibility(View.VISIBLE);
            changeRuleTv = (TextView) findViewById(R.id.changeRuleTv);
            changeRuleTv.setText(StringUtils.isEmpty(prepayChangeRule) ? getString(R.string.no_available_data) : prepayChangeRule);
        } else {
            changeRuleRl.setVisibility(View.GONE);
        }

        invoiceCB = (CheckBox) findViewById(R.id.invoiceCB);
        invoiceCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                needInvoice = isChecked;
            }
        });

        peopleLv = (MyListView) findViewById(R.id.peopleLv);
        // The guest list starts with one row, matching checkInPeopleNum.
        peopleAdapter = new PeopleAdapter(checkInPeopleNum);
        peopleLv.setAdapter(peopleAdapter);

        roomNumTv = (TextView) findViewById(R.id.roomNumTv);
        guarrenteeRL = findViewById(R.id.guarrenteeRL);
        moneyTv = (TextView) findViewById(R.id.moneyTv);
        moneyTv.setText("¥" + rpb.getTotalRate());


        arrivalTimeRL = findViewById(R.id.arrivalTimeRL);
        arrivalTimeRL.setOnClickListener(this);
        // The guarantee row is shown only for a rule that always needs a guarantee (tag 4). Tag 3
        // keeps the layout's default visibility, and every other tag hides the row.
        if (guaranteeRuleTag == 3) {
            // 按房间数担保时保持布局中的默认可见性
        } else if (guaranteeRuleTag == 4) {
            guarrenteeRL.setVisibility(View.VISIBLE);

        } else {
            guarrenteeRL.setVisibility(View.GONE);
        }
        lateastArrivalTimeTv = (TextView) findViewById(R.id.lateastArrivalTimeTv);
        // When check-in is today, the default latest arrival is the current hour plus four,
        // clamped. Before 10:00 it becomes 14:00, and from 21:00 on it becomes 6:00 the next day.
        // Hours 10 to 20 give 14 to 24. For example, hour 15 gives "19:00" and CheckInDate +
        // "T19:00:00+08:00".
        if (CheckInDate.equals(todayDate)) {
            if (mCalendar.get(Calendar.HOUR_OF_DAY) + 4 < 14) {
                lateastArrivalTimeTv.setText("14:00");
                lateastArrTime = CheckInDate + "T14:00:00+08:00";
            } else if (nowHour + 4 > 24) {
                lateastArrivalTimeTv.setText(getString(R.string.the_day_after) + "6:00");
                lateastArrTime = TimeHelper.getSpecifiedDayAfter(CheckInDate) + "T06:00:00+08:00";
            } else {
                lateastArrivalTimeTv.setText((nowHour + 4) + ":00");
                lateastArrTime = CheckInDate + "T" + (nowHour + 4) + ":00:00+08:00";
            }
        }
        // The contact fields are prefilled from the logged-in user. Seeding nameArray[0] makes the
        // first guest row show the same name.
        User loginUser = BaseApplication.getInstance().getUser_2();
        contactEt = ((EditText) findViewById(R.id.contactEt));
        phoneEt = ((EditText) findViewById(R.id.phoneEt));
        phoneEt.setText(loginUser.getMobilePhone());
        contactEt.setText(loginUser.getFullName());
        nameArray[0] = loginUser.getFullName();

        rlGridView = (RelativeLayout) findViewById(R.id.rl_gridview);
        rlGridView.setOnClickListener(this);
        roomGridView = (MyGridView) findViewById(R.id.room_gridview);
        roomAdapter = new HotelRoomAdapter(this);
        roomGridView.setAdapter(roomAdapter);
        // Grid positions are 0-based, so position p picks p + 1 rooms. totalFeeTv and nextStepBtn
        // are assigned further down, which works because this listener only runs on a later tap.
        roomGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                System.out.println("---position" + position);
                roomGridView.setVisibility(View.GONE);
                checkInPeopleNum = position + 1;
                roomNumTv.setText(checkInPeopleNum + getString(R.string.jian));
                if (guaranteeRuleTag == 3 && checkInPeopleNum < amount) {
                    nextStepBtn.setText(R.string.book);
                } else if (guaranteeRuleTag == 3 && checkInPeopleNum >= amount) {
                    nextStepBtn.setText(R.string.next_step);
                }
                // Shrinking the count blanks the dropped slots. Going from 3 rooms to 1 clears
                // nameArray[1] and nameArray[2]. On the first pick currentIndex is still 0, so
                // nothing is cleared.
                if (checkInPeopleNum < currentIndex) {
                    for (int i = checkInPeopleNum; i < currentIndex; i++) {
                        nameArray[i] = "";
                    }
                }
                // The total is the per-room rate times the room count, rounded to cents. For
                // example, 358.5 × 3 = 1075.5.
                totalFeeTv.setText(String.valueOf(parsePrice(rpb.getTotalRate() * checkInPeopleNum)) + "");
                peopleAdapter.refreshData(checkInPeopleNum);
                currentIndex = position + 1;
            }
        });
        totalFeeTv = (TextView) findViewById(R.id.totalFeeTv);
        // Before any grid pick, the total shows the single-room rate as stored.
        totalFeeTv.setText(rpb.getTotalRate() + "");

        nextStepBtn = (Button) findViewById(R.id.nextStepBtn);
        // The button reads "book" when the current state needs no guarantee, using the same tests
        // checkHotelOrder applies later. This runs once at setup, so a later change of arrival
        // time does not update the text.
        switch (guaranteeRuleTag) {
            case 1:
                if (TimeHelper.compareTime(lateastArrTime, startTime) < 0 && checkInPeopleNum < amount) {

                    nextStepBtn.setText(R.string.book);
                }
                break;
            case 2:
                if (TimeHelper.compareTime(lateastArrTime, startTime) < 0) {

                    nextStepBtn.setText(R.string.book);
                }
                break;
            case 3:
                if (checkInPeopleNum < amount) {

                    nextStepBtn.setText(R.string.book);
                }
                break;
            case 4:
                break;
            case 5:
                nextStepBtn.setText(R.string.book);
                break;

        }
        nextStepBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rightButton:
                GetBestEpPolicy();
                break;
            case R.id.layout_org:
                getMyOrgList();
                break;
            case R.id.nextStepBtn:
                // Each used name slot is checked in turn, and the phone is only checked after a
                // non-empty name. An empty first name is therefore reported before the phone is
                // ever looked at, and the loop stops at the first failure.
                for (int i = 0; i < checkInPeopleNum; i++) {
                    if (StringHelper.isEmpty(nameArray[i])) {
                        nameAllEntered = false;
                        break;
                    } else {
                        if (!StringHelper.phoneNOAvailable(phoneEt.getText().toString())) {
                            phoneEntered = false;
                            break;
                        }
                    }
                }
                // A phone error is reported in preference to a name error. Only when both checks
                // pass does the validation request go out.
                if (!phoneEntered) {
                    ToastUtil.showToast_Short(R.string.enter_right_phoneno, this.getApplicationContext());
                    nameAllEntered = true;
                    phoneEntered = true;
                } else if (!nameAllEntered) {
                    ToastUtil.showToast_Short(R.string.enter_room_stayer, this.getApplicationContext());
                    nameAllEntered = true;
                } else {
                    checkHotelOrder();
                }
                break;
            case R.id.arrivalTimeRL:
                // The radio handler is created with index 0 on each tap, so the dialog always
                // highlights the first option rather than the last choice.
                RadioOnClick radioOnClick = new RadioOnClick(0);
                arrivalTimeList.clear();
                // Tags 1 and 2 offer the guarantee start time and the end time, with the end time
                // marked as needing a guarantee. Tag 5 offers fixed slots. Any other tag leaves
                // the list empty, and the dialog then has no items.
                switch (guaranteeRuleTag) {
                    case 1:
                        arrivalTimeList.add(startTime);
                        arrivalTimeList.add(endTime + getString(R.string.need_guarantee));
                        break;
                    case 2:
                        arrivalTimeList.add(startTime);
                        arrivalTimeList.add(endTime + getString(R.string.need_guarantee));
                        break;
                    case 5:
                        // When check-in is today, the first slot is the current hour plus four. At
                        // hour 17 the options are 21:00, 23:59 and next-day 6:00. From hour 21 on,
                        // every branch is skipped and no option is added.
                        if (CheckInDate.equals(todayDate)) {
                            int hour = mCalendar.get(Calendar.HOUR_OF_DAY);
                            if (hour + 4 <= 14) {
                                arrivalTimeList.add("14:00");
                                arrivalTimeList.add("20:00");
                                arrivalTimeList.add("23:59");
                                arrivalTimeList.add("次日6:00");
                            } else if (hour + 4 <= 20) {
                                arrivalTimeList.add(hour + 4 + ":00");
                                arrivalTimeList.add("23:59");
                                arrivalTimeList.add("次日6:00");
                            } else if (hour + 4 <= 24) {
                                arrivalTimeList.add(hour + 4 + ":00");
                                arrivalTimeList.add("23:59");
                                arrivalTimeList.add("次日6:00");
                            }
                        } else {
                            arrivalTimeList.add("14:00");
                            arrivalTimeList.add("20:00");
                            arrivalTimeList.add("23:59");
                            arrivalTimeList.add("次日6:00");
                        }

                        break;
                }

                // The list is copied into a plain array because setSingleChoiceItems takes a
                // String array.
                int listSize = arrivalTimeList.size();
                timeArray = new String[listSize];
                for (int i = 0; i < listSize; i++) {
                    timeArray[i] = arrivalTimeList.get(i);
                }


                AlertDialog ad = new AlertDialog.Builder(this)
                        .setTitle(R.string.choose_latest_arrival_time)
                        .setSingleChoiceItems(timeArray, radioOnClick.getIndex(), radioOnClick)
                        .create();
                /**
                 * 定义并生成Radio对话框,并使第一项默认选中,radioOnClick为点击事件对象
                 */
                ad.show();
                break;
            case R.id.rl_gridview:
                // Tapping the room row toggles the count grid, and picking a count hides the grid
                // again.
                if (roomGridView.getVisibility() == View.GONE) {
                    roomGridView.setVisibility(View.VISIBLE);
                } else {
                    roomGridView.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Fetches the best policy of the selected organisation, sending orgid with policyClass "1". On
     * success it shows the policy's hotel text in a dialog whose confirm button only closes it.
     * The policy button that triggers this is visible only while an organisation is selected.
     */
    void GetBestEpPolicy() {
        OkHttpUtils.get()
                .url(APIConstant.GetBestEpPolicy)
                .addParams("orgId", orgid)
                .addParams("policyClass", "1")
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
                                // The parsed policy is kept in bestPolicy. Only its hotel content
                                // is displayed here.
                                bestPolicy = GsonHelper.getGson().fromJson(items, EpPolicy.class);
                                new com.rensarel.smarttradetwo.widgets.AlertDialog(ActivityBookHotel.this).builder()
                                        .setTitle("政策").setPositiveButton("确定", new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {


                                    }
                                }).setMsg(bestPolicy.getHotelContent())
                                        .show();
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
     * Loads the user's confirmed organisations and shows them in a picker dialog with a personal
     * entry appended. The choice sets PayAccount, orgid, the label and the policy button. A
     * network failure or an error reply only shows a toast.
     */
    public void getMyOrgList() {
        getActivity().ShowLoading(getString(R.string.please_waitting));
        OkHttpUtils.get()
                .url(APIConstant.RENSAREL_HOST + "api/App/Ep/GetUserEPList")
                .addParams("confirmState", "true")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        getActivity().dismissDialog();
                        ToastUtil.showToastResId(getActivity(), R.string.network_not_activated, Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onResponse(String response) {
                        getActivity().dismissDialog();
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                list_ep = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<EPBase>>() {
                                }.getType());
                                // The personal entry, with an empty id, is added only when parsing
                                // produced a list. A null list hides the list view instead.
                                if (list_ep != null) {
                                    EPBase epBase = new EPBase("", "个人",0);
                                    list_ep.add(epBase);
                                }
                                dialog = new Dialog(ActivityBookHotel.this, R.style.mdialog);
                                dialog.setTitle("");
                                View view = LayoutInflater.from(ActivityBookHotel.this).inflate(R.layout.listview, null, true);
                                mListView = (ListView) view.findViewById(R.id.listview);
                                myAdapter = new MyAdapter(list_ep);
                                if (list_ep == null || list_ep.size() == 0) {
                                    mListView.setVisibility(View.GONE);
                                } else {
                                    mListView.setAdapter(myAdapter);
                                }
                                mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        // A non-empty org id selects organisation payment. The
                                        // appended personal entry, or any entry with an empty id,
                                        // switches back to a personal booking.
                                        if (list_ep.get(position).getOrgId() != null && !list_ep.get(position).getOrgId().equals("")) {
                                            PayAccount = 1;
                                            orgid = list_ep.get(position).getOrgId();
                                            tv_orgName.setText(list_ep.get(position).getOrgName());
                                            rightButton.setVisibility(View.VISIBLE);
                                        } else {
                                            PayAccount = 0;
                                            orgid = "";
                                            tv_orgName.setText(list_ep.get(position).getOrgName());
                                            rightButton.setVisibility(View.GONE);
                                        }
                                        dialog.dismiss();
                                    }
                                });
                                dialog.setContentView(view);
                                // The reply can arrive after the activity has started finishing.
                                // Showing a dialog on a finishing activity's window can throw, so
                                // the dialog is shown only while the activity is alive.
                                if (!isFinishing()) {
                                    dialog.show();
                                }
                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                ToastUtil.showToastMessageString(getActivity(), msg, Toast.LENGTH_SHORT);
                            }
                        });
                    }
                });
    }

    /**
     * Measures an unattached 18sp text view with 20 pixels of vertical padding. It then sizes the
     * dialog window to the full screen width and twice that text height. dialog must already be
     * built, as getMyOrgList does.
     */
    void setHeight() {
        //获取宽度和高度
        final int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        final int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        TextView textView = new TextView(getActivity());
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(0, 20, 0, 20);
        textView.setTextSize(18);
        textView.measure(w, h);
        int height2 = textView.getMeasuredHeight();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        WindowManager.LayoutParams windowparams = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        windowparams.width = width;
        windowparams.height = height2 * 2;
        window.setAttributes(windowparams);
    }

    /**
     * Finds the hotel rule whose id equals the rate plan's rule id, toasts a summary and records
     * the fields the later steps branch on. If several rules share the id, the last one wins.
     */
    private void checkBookRule() {
        if (!StringHelper.isEmpty(rpb.getGuaranteeRuleIds())) {
            ArrayList<GuaranteeRule> guaranteeRuleList = hoteldetailBean_list.getGuaranteeRules();
            for (GuaranteeRule gb : guaranteeRuleList) {
                if (gb.getGuranteeRuleId().equals(rpb.getGuaranteeRuleIds())) {
                    // The time flag arrives as a string compared with "true", while the amount
                    // flag is a boolean. A missing time flag would throw here.
                    boolean isTimeGuarantee = gb.getIsTimeGuarantee().equals("true");
                    boolean isAmountGuarantee = gb.isAmountGuarantee();
                    startTime = gb.getStartTime();
                    endTime = gb.getEndTime();
                    amount = gb.getAmount();
                    // The two flags map to tags 1 to 4. For example, a time-only rule from 18:00
                    // to 23:59 gives tag 2, and the arrival dialog then offers those two times.
                    if (isTimeGuarantee && isAmountGuarantee) {
                        ToastUtil.showToast_Short(startTime + "~" + endTime + getString(R.string.arrival_or_room_amout)
                                + amount + getString(R.string.need_to_guarantee), this.getApplicationContext());
                        guaranteeRuleTag = 1;
                    } else if (isTimeGuarantee && !isAmountGuarantee) {
                        ToastUtil.showToast_Short(startTime + "~" + endTime + getString(R.string.arrival_need_guarantee), this.getApplicationContext());
                        guaranteeRuleTag = 2;
                    } else if (!isTimeGuarantee && isAmountGuarantee) {
                        ToastUtil.showToast_Short(getString(R.string.room_amount_upto) + amount + getString(R.string.need_to_guarantee), this.getApplicationContext());
                        guaranteeRuleTag = 3;
                    } else {
                        ToastUtil.showToast_Short(R.string.force_guarantee, this.getApplicationContext());
                        guaranteeRuleTag = 4;
                    }
                    guaranteeChangeRulel = gb.getDescription();
                    Log.d("show", isTimeGuarantee + "/" + isAmountGuarantee + "/" + startTime + "/" + endTime);
                }
            }
        } else if (!StringHelper.isEmpty(rpb.getPrepayRuleIds())) {
            ArrayList<PrepayRule> prepayRuleList = hoteldetailBean_list.getPrepayRules();
            for (PrepayRule pr : prepayRuleList) {
                if (pr.getPrepayRuleId().equals(rpb.getPrepayRuleIds())) {
                    switch (pr.getChangeRule()) {
                        case 0:
                            prepayChangeRule = getString(R.string.forbid_change_or_quit);
                            break;
                        case 1:
                            // parseInt throws on a null or non-numeric value. A value of 0 puts
                            // the before-hour deduction percentage into the text; any other value
                            // starts with free changes before midnight of the arrival day. Both
                            // then add the percentage between hour and hour2, and no changes after
                            // hour2.
                            if (Integer.parseInt(pr.getDeductFeesBefore()) == 0) {
                                prepayChangeRule = getString(R.string.before_24_aclock_at_arrivalday) + pr.getHour() + getString(R.string.hour_by) + pr.getDeductNumBefore()
                                        + "%扣费，在" + pr.getHour() + "和"
                                        + pr.getHour2() + "之间按规" + pr.getDeductNumAfter() + "%扣费，" + pr.getHour2() + "之后不能变更取消";
                            } else {
                                prepayChangeRule = "在到店当日24点前免费变更取消，在" + pr.getHour() + "和"
                                        + pr.getHour2() + "之间按规" + pr.getDeductNumAfter() + "%扣费，" + pr.getHour2() + "之后不能变更取消";
                            }
                            break;
                        case 2:
                            prepayChangeRule = "在约定日期时间点(" + pr.getDateNum() + " + " + pr.getTime() + ")前可以免费变更取消";
                            break;
                    }
                    ToastUtil.showToast_Short(R.string.prepay, this.getApplicationContext());
                }
            }
        } else {
            // Neither a guarantee nor a prepay rule applies, so the plan is payable at the hotel
            // and gets tag 5.
            ToastUtil.showToast_Short(R.string.pay_after_arrivaled, this.getApplicationContext());
            guaranteeRuleTag = 5;
        }
    }

    /**
     * Builds the full order JSON and posts it. A success reply with a booked order opens its
     * detail screen. Success without one shows a wait-for-confirmation dialog, and a business
     * error goes to the hotel-contact dialog.
     */
    private void createHotelOrder() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("PayAccount", PayAccount);
            // The org id is sent only for organisation payment. A personal booking, or a null
            // orgid, sends an empty string.
            if (orgid != null && PayAccount == 1) {
                jsonObject.put("OrgId", orgid);
            } else {
                jsonObject.put("OrgId", "");
            }
            jsonObject.put("HotelId", hotelId);
            jsonObject.put("RoomTypeId", rpb.getRoomTypeId());
            jsonObject.put("RatePlanId", rpb.getRatePlanId());
            jsonObject.put("ArrivalDate", CheckInDate);
            jsonObject.put("DepartureDate", CheckOutDate);
            jsonObject.put("CustomerType", rpb.getCustomerType());
            jsonObject.put("PaymentType", rpb.getPaymentType());
            // Rooms and customers are both set to the room count, so each room is booked for one
            // guest.
            jsonObject.put("NumberOfRooms", checkInPeopleNum);
            jsonObject.put("NumberOfCustomers", checkInPeopleNum);
            jsonObject.put("CurrencyCode", 0);
            // The total is the unrounded product, for example 358.5 × 2 = 717.0. The screen shows
            // the value rounded by parsePrice.
            jsonObject.put("TotalPrice", rpb.getTotalRate() * checkInPeopleNum);
            jsonObject.put("CustomerIPAddress", NetWorkHelper.getLocalIpAddress());
            JSONObject contactJo = new JSONObject();
            contactJo.put("Name", contactEt.getText().toString());
            contactJo.put("Mobile", phoneEt.getText().toString());
            jsonObject.put("contact", contactJo);


            // put on a JSONObject replaces an existing key. However often the inner loop runs,
            // each room ends with a Customers array holding one guest, nameArray[i], who is listed
            // as having the app's nationality string.
            JSONArray customs = new JSONArray();
            for (int i = 0; i < checkInPeopleNum; i++) {
                JSONObject jsonObject1 = new JSONObject();
                for (int j = 0; j < checkInPeopleNum; j++) {

                    JSONArray jsonArray = new JSONArray();
                    JSONObject jo = new JSONObject();
                    jo.put("Name", nameArray[i]);
                    jo.put("Nationality", getString(R.string.nationally));
                    jsonArray.put(jo);
                    jsonObject1.put("Customers", jsonArray);
                }
                customs.put(jsonObject1);
            }
            jsonObject.put("OrderRooms", customs);
            jsonObject.put("NoteToHotel", "");
            jsonObject.put("NoteToElong", "");
            jsonObject.put("CreditCard", "");
            // The earliest arrival is derived from the latest one by TimeHelper, so both move
            // together when the dialog changes lateastArrTime.
            jsonObject.put("EarliestArrivalTime", TimeHelper.getEarliestArrivalTime(lateastArrTime));
            jsonObject.put("LatestArrivalTime", lateastArrTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ShowLoading("正在创建酒店订单...");
        OkHttpUtils.postString().url(APIConstant.UserBookHotelOrder).mediaType(MediaType.parse(getString(R.string.media_type))).content(jsonObject.toString()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                dismissDialog();
                ToastUtil.showToast_Short(e.toString(), ActivityBookHotel.this);
            }

            @Override
            public void onResponse(String response) {
                dismissDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // An "error" of 0 means the order call succeeded. A null book in the items
                    // means the order was accepted but has no order id yet.
                    if (jsonObject.getInt("error") == 0) {
                        JSONObject jsonObject1 = new JSONObject(response);
                        UserBookHotelOrderReplay userBookHotelOrderReplay = GsonHelper.getGson().fromJson(jsonObject1.getJSONObject("items").toString(), UserBookHotelOrderReplay.class);
                        if (userBookHotelOrderReplay.getBook() == null) {
                            dismissDialog();
                            showExitDialog(getString(R.string.ordersuccessandwait));
                        } else {
                            String orderString = userBookHotelOrderReplay.getBook().getHotelOrderId();
                            Intent hotelOrderListIntent = new Intent(ActivityBookHotel.this, ActivityOrderHotelDetails.class);
                            hotelOrderListIntent.putExtra("id", orderString);
                            // The org id travels with the order id, presumably so the detail
                            // screen can load the order in the right organisation context.
                            hotelOrderListIntent.putExtra("orgId", orgid);
                            startActivity(hotelOrderListIntent);
                        }
                    } else {
                        // The pattern matches single CJK ideographs from U+4E00 to U+9FA5.
                        // Concatenating every match keeps only the Chinese text of the server
                        // message and drops digits, Latin letters and punctuation before it is
                        // shown.
                        Pattern pattern = Pattern.compile("[\u4e00-\u9fa5]"); // 声明一个 Pattern并编译 参数为匹配规则
                        String str = jsonObject.getString("msg");
                        Matcher matcher = pattern.matcher(str); // 开始匹配
                        StringBuffer stringBuffer = new StringBuffer(); // 建立可变字符串
                        while (matcher.find()) {
                            stringBuffer.append(matcher.group(0));
                        }
                        askHotel(stringBuffer.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends the stay, arrival window, room, rate plan, count and total for server-side validation.
     * OrgId is sent as is here, so a personal booking sends an empty string, whereas
     * createHotelOrder also gates it on PayAccount.
     */
    private void checkHotelOrder() {
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObject1 = new JSONObject();
        try {
            jsonObject1.put("ArrivalDate", CheckInDate);
            jsonObject1.put("DepartureDate", CheckOutDate);
            jsonObject1.put("EarliestArrivalTime", TimeHelper.getEarliestArrivalTime(lateastArrTime));
            jsonObject1.put("LatestArrivalTime", lateastArrTime);
            jsonObject1.put("HotelId", hotelId);
            jsonObject1.put("LatestArrivalTime", lateastArrTime);
            jsonObject1.put("RoomTypeId", rpb.getRoomTypeId());
            jsonObject1.put("RatePlanId", rpb.getRatePlanId());
            jsonObject1.put("NumberOfRooms", checkInPeopleNum);
            jsonObject1.put("TotalPrice", rpb.getTotalRate() * checkInPeopleNum);
            jsonObject.put("Param", jsonObject1);
            jsonObject.put("OrgId", orgid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The loading dialog is not dismissed at the top of the reply. On the direct-order path it
        // stays up until createHotelOrder replaces and then dismisses it; every other handled path
        // dismisses it itself.
        ShowLoading("订单校验中...");
        OkHttpUtils.postString().url(APIConstant.ValidateCreateOrder).mediaType(MediaType.parse(getString(R.string.media_type))).content(jsonObject.toString()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                dismissDialog();
                ToastUtil.showToast_Short(e.toString(), ActivityBookHotel.this);
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject2 = new JSONObject(response);
                    if (jsonObject2.getInt("error") == 0) {
                        UHotelValidateCreateOrderReplay uHotelValidateCreateOrderReplay = GsonHelper.getGson().fromJson(jsonObject2.getJSONObject("items").toString(), UHotelValidateCreateOrderReplay.class);
                        // Result code 0 means the order is valid. Codes 1 to 3 show the server's
                        // error message in the hotel-contact dialog, and other codes fall through
                        // with no action.
                        switch (uHotelValidateCreateOrderReplay.getResultCode()) {
                            case 0:
                                // Tags 1 to 3 order directly when their conditions show no
                                // guarantee is needed. For example, tag 3 with amount 3 orders
                                // directly for 2 rooms but goes to card payment for 3. Tags 4 and
                                // 0 always go to the card screen, and tag 5 always orders
                                // directly.
                                switch (guaranteeRuleTag) {
                                    case 1:
                                        if (TimeHelper.compareTime(lateastArrTime, startTime) < 0 && checkInPeopleNum < amount) {
                                            createHotelOrder();
                                        } else {
                                            dismissDialog();
                                            goToCreditCard();
                                        }
                                        break;
                                    case 2:
                                        if (TimeHelper.compareTime(lateastArrTime, startTime) < 0) {
                                            createHotelOrder();
                                        } else {
                                            dismissDialog();
                                            goToCreditCard();
                                        }
                                        break;
                                    case 3:
                                        if (checkInPeopleNum < amount) {
                                            createHotelOrder();
                                        } else {
                                            dismissDialog();
                                            goToCreditCard();
                                        }
                                        break;
                                    case 4:
                                        dismissDialog();
                                        goToCreditCard();
                                        break;
                                    case 5:
                                        createHotelOrder();
                                        break;
                                    case 0:
                                        dismissDialog();
                                        goToCreditCard();
                                        break;
                                }
                                break;
                            case 1:
                                dismissDialog();
                                askHotel(uHotelValidateCreateOrderReplay.getErrorMessage());
                                break;
                            case 2:
                                dismissDialog();
                                askHotel(uHotelValidateCreateOrderReplay.getErrorMessage());
                                break;
                            case 3:
                                dismissDialog();
                                askHotel(uHotelValidateCreateOrderReplay.getErrorMessage());
                                break;
                        }

                    } else {
                        // A non-zero "error" is shown as a toast with the server's msg.
                        dismissDialog();
                        ToastUtil.showToast_Short(jsonObject2.getString("msg"), ActivityBookHotel.this);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows the message with cancel and contact-hotel buttons. Confirming places a call to
     * hotelPhone only if CALL_PHONE is already granted. The permission is not requested here, so
     * without it the button does nothing.
     */
    private void askHotel(String msg) {
        DialogUtil.getGeneralContentDialog(ActivityBookHotel.this, 0.5f, false,
                "取消", "咨询该酒店", msg, new DialogUtil.DialogCallBack() {
                    @Override
                    public void ok() {
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        intent.setData(Uri.parse(
                                "tel:" + hotelPhone));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (ActivityCompat.checkSelfPermission(ActivityBookHotel.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void cancel() {

                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 111:
                if (data != null) {
                    travellerAndEpUser = (TravellerAndEpUser) data.getSerializableExtra("choosedtraveller");
                    ClickTextView.setText(travellerAndEpUser.getFullName());
                }
                break;
        }
    }

    /**
     * Builds the same order as createHotelOrder, one room entry per room each holding a single
     * guest, and passes it to the card payment screen.
     */
    private void goToCreditCard() {
        Intent intent = new Intent(getApplicationContext(), ActivityCreditCardPay.class);
        // The card screen receives the payer, hotel name and order type alongside the order bean.
        // It has to create the order itself, since nothing is posted from here.
        intent.putExtra("orgid",orgid);
        intent.putExtra("PayAccount", PayAccount);
        intent.putExtra("hotelName", hotelName);
        intent.putExtra("OrderType", orderType);
        CreateOrderBean createOrderBean = new CreateOrderBean();
        createOrderBean.CustomerType = rpb.getCustomerType();
        createOrderBean.PaymentType = rpb.getPaymentType();
        createOrderBean.NumberOfCustomers = checkInPeopleNum;
        createOrderBean.CurrencyCode = 0;
        createOrderBean.CustomerIPAddress = "192.168.1.199";
        CreateOrderBean.ContactBean contact = new CreateOrderBean.ContactBean();
        contact.mobileField = phoneEt.getText().toString();
        contact.nameField = contactEt.getText().toString();
        createOrderBean.contact = contact;

        List<CreateOrderBean.CustomersBean> OrderRooms = new ArrayList<>();
        for (int i = 0; i < checkInPeopleNum; i++) {
            List<CreateOrderBean.CustomerBean> customersField = new ArrayList<>();
            CreateOrderBean.CustomerBean cb = new CreateOrderBean.CustomerBean();
            cb.nameField = nameArray[i];
            cb.nationalityField = getString(R.string.nationally);
            customersField.add(cb);
            CreateOrderBean.CustomersBean customsBean = new CreateOrderBean.CustomersBean();
            customsBean.customersField = customersField;
            OrderRooms.add(customsBean);
        }
        createOrderBean.OrderRooms = OrderRooms;

        createOrderBean.NoteToElong = "";
        createOrderBean.NoteToHotel = "";
        createOrderBean.ArrivalDate = CheckInDate;
        createOrderBean.DepartureDate = CheckOutDate;
        createOrderBean.EarliestArrivalTime = TimeHelper.getEarliestArrivalTime(lateastArrTime);
        createOrderBean.LatestArrivalTime = lateastArrTime;
        createOrderBean.HotelId = hotelId;
        createOrderBean.RoomTypeId = rpb.getRoomTypeId();
        // The bean takes the rate plan id as an int. parseInt throws if the id is not numeric.
        createOrderBean.RatePlanId = Integer.parseInt(rpb.getRatePlanId());
        createOrderBean.NumberOfCustomers = checkInPeopleNum;
        createOrderBean.NumberOfRooms = checkInPeopleNum;
        createOrderBean.TotalPrice = rpb.getTotalRate() * checkInPeopleNum;
        intent.putExtra("createOrderBean", createOrderBean);
        // A plan with prepay ids is marked "prepay". Every other plan reaching this screen,
        // guarantee tags 1 to 4 or an unmatched rule, is marked "guarantee".
        if (!StringHelper.isEmpty(prepay)) {
            intent.putExtra("payType", "prepay");
        } else {
            intent.putExtra("payType", "guarantee");
        }

        startActivity(intent);
    }

    /**
     * Rounds half up to cents through Math.round on the value times 100. For example, 1075.455
     * becomes 107545.5, then 107546, then 1075.46. A value with no exact binary form can round
     * either way at the half cent, and a null argument throws on unboxing.
     */
    private Double parsePrice(Double value) {
        long   l1=Math.round(value*100);
        double   ret=(double)l1/100;
        return ret;
    }

    /**
     * Holds the two widgets of one guest row. A new instance is made for each getView call and is
     * not cached on the view.
     */
    static class ViewHolder {
        EditText nameEt;
        Button alwayscontact;
    }

    /**
     * Shows num guest rows, one per room, with the names kept in nameArray rather than in item
     * objects.
     */
    class PeopleAdapter extends BaseAdapter {
        int num;
        ViewHolder vh;

        public PeopleAdapter(int num) {
            this.num = num;
        }

        /**
         * Changes the row count and redraws. Rows beyond the new count disappear, while their
         * names are blanked separately by the grid listener.
         */
        public void refreshData(int num) {
            this.num = num;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return num;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is ignored. Each row therefore
            // gets exactly one watcher and one click listener bound to its own position.
            View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.checkin_people_new,
                    null);
            vh = new ViewHolder();
            vh.nameEt = ((EditText) view.findViewById(R.id.nameEt));
            // The watcher is attached before setText, so setting the stored name fires
            // afterTextChanged. That writes the same value back into its slot, or does nothing
            // when the slot is empty.
            vh.nameEt.addTextChangedListener(new MyTextWatcher(position));
            vh.nameEt.setText(nameArray[position]);
            vh.alwayscontact = (Button) view.findViewById(R.id.alwayscontact);
            vh.alwayscontact.setOnClickListener(new MyClickListener(position));

            return view;
        }

    }

    /**
     * Copies the typed name into nameArray at its row's position. Only non-empty text is stored,
     * so clearing a field leaves the previous name in its slot.
     */
    class MyTextWatcher implements TextWatcher {
        int position;

        public MyTextWatcher(int position) {
            this.position = position;
        }


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (!StringHelper.isEmpty(s.toString())) {
                nameArray[position] = s.toString();
            }
        }
    }

    /**
     * Opens the traveller list for one guest row. The result arrives in onActivityResult under
     * request code 111.
     */
    class MyClickListener implements View.OnClickListener {
        int position;

        public MyClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // The row's name field is looked up by child index equal to the adapter position. It
            // is kept in ClickTextView so that onActivityResult knows which field to fill.
            ClickTextView = (EditText) peopleLv.getChildAt(position).findViewById(R.id.nameEt);
            Intent intent = new Intent(ActivityBookHotel.this, ActivityTravellerlList.class);
            startActivityForResult(intent, 111);
        }
    }

    /**
     * 单选列表框的点 击事件，继承android.content.DialogInterface.OnClickListener
     */
    class RadioOnClick implements DialogInterface.OnClickListener {
        private int index;        //当前选中项的下标

        public RadioOnClick(int index) {
            this.index = index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }

        //　　选中某一项时回调，更新最晚到店时间
        @Override
        public void onClick(DialogInterface dialog, int whichButton) {
            setIndex(whichButton);
            String selectedTime = arrivalTimeList.get(whichButton);        //由whichButton可以得到选定的选项
            lateastArrivalTimeTv.setText(selectedTime);
            // A next-day option keeps the text before the next-day marker and pairs it with the
            // day after check-in. A guarantee option keeps the text before its marker and appends
            // it as is after "T", without the ":00+08:00" the other branches add. A plain "HH:mm"
            // such as "20:00" becomes CheckInDate + "T20:00:00+08:00".
            if (selectedTime.contains(getString(R.string.the_day_after))) {
                selectedTime = selectedTime.substring(0, selectedTime.indexOf(getString(R.string.the_day_after)));
                lateastArrTime = TimeHelper.getSpecifiedDayAfter(CheckInDate) + "T" + selectedTime + ":00+08:00";
            } else if (selectedTime.contains(getString(R.string.need_guarantee1))) {
                lateastArrTime = CheckInDate + "T" + selectedTime.substring(0, selectedTime.indexOf(getString(R.string.need_guarantee1)));
            } else {
                lateastArrTime = CheckInDate + "T" + selectedTime + ":00+08:00";
            }
            dialog.dismiss();        //关闭对话框
        }
    }

    /**
     * Lists the organisations plus the personal entry for the payer picker, showing only each
     * entry's name.
     */
    class MyAdapter extends BaseAdapter {
        ArrayList<EPBase> epBases;

        public MyAdapter(ArrayList<EPBase> epBases) {
            this.epBases = epBases;
        }

        @Override
        public int getCount() {
            return epBases.size();
        }

        @Override
        public Object getItem(int position) {
            return epBases.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(ActivityBookHotel.this)
                    .inflate(R.layout.include_item_textview, null);
            TextView textView = (TextView) view.findViewById(R.id.tv_hint);
            textView.setText(epBases.get(position).getOrgName());
            // With more than five entries, each row is measured unconstrained, and the list height
            // is set to five rows so the rest scroll. Every getView call repeats this, and the
            // last measured height is what sticks.
            if (epBases.size() > 5) {
                final int w = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                final int h = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                view.measure(w, h);
                height = view.getMeasuredHeight();
                android.view.ViewGroup.LayoutParams layoutParams1 = mListView.getLayoutParams();
                layoutParams1.height = height * 5;
                mListView.setLayoutParams(layoutParams1);
            }
            return view;
        }
    }

    /**
     * Last measured height of an organisation row, written only by MyAdapter.getView.
     */
    int height;
}
