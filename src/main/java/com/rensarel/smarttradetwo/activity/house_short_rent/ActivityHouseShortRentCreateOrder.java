/*
 * Drives the order-confirmation screen for a whole-house short rental. The house comes either as
 * JSON in the launching intent or, failing that, is fetched by id; setData then fills the header
 * and resets the stay to empty. Picking dates goes through a date-picker activity, whose result
 * replaces the selected day list and arrival hour and re-prices the screen and the price-detail
 * dialog. Actions that need complete data (ticking the agreement, opening it, submitting) all pass
 * through isInformationEnough, which may first require an identity-completion dialog. Submitting
 * posts the order and hands its id to the payment screen.
 */
package com.rensarel.smarttradetwo.activity.house_short_rent;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.user.ActivityWebInstruction;
import com.rensarel.smarttradetwo.adapter.house_short_rent.AdapterHouseShortRentPriceDetailDialog;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.house_short_rent.HouseDateInfo;
import com.rensarel.smarttradetwo.bean.house_short_rent.HouseInfo;
import com.rensarel.smarttradetwo.bean.order_center.order_house_rent.HouseOrderInfo;
import com.rensarel.smarttradetwo.bean.user.User;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.DoubelHelper;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.HouseRentUtil;
import com.rensarel.smarttradetwo.utils.IdcardValidator;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.ScreenUtils;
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
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Order screen; the listeners for the choose-date, agreement, price-detail and commit views are
 * this activity's onClick.
 */
public class ActivityHouseShortRentCreateOrder extends BaseActivity {

    //  创建订单
    private TextView tv_title, tv_footer, tv_days_count, tv_start_date, tv_end_date ,tv_refund_tips;
    /**
     * Person count, contact name and contact phone; the name and phone are prefilled from the
     * stored user in setData.
     */
    private EditText edt_person_count, edt_name, edt_phone;
    private ImageView img;
    /**
     * Agreement tick box; it only toggles once isInformationEnough passes, and createHouseOrder
     * refuses to submit while it is unchecked.
     */
    private CheckableImageView img_check;

    //  在线支付
    private TextView tv_online_payment, tv_order_total;

    //  价格明细
    private TextView tv_housePrice, tv_description_dialog, tv_deposit_dialog, tv_total_price_dialog;
    /**
     * Price-detail list adapter; it only exists after the price-detail dialog is first opened.
     */
    private AdapterHouseShortRentPriceDetailDialog<HouseDateInfo> adapterDialogPriceDetail;

    /**
     * Both dialogs are built lazily on first use and then reused, so later data changes must be
     * pushed into the existing views.
     */
    private Dialog dialogPriceDetail, dialogCompleteInfo;
    /**
     * Selected days from the picker, including the check-out day, so nights = size - 1; empty when
     * no dates are chosen.
     */
    private List<HouseDateInfo> list;
    private HouseInfo info;
    /**
     * First and last selected day, or null when nothing is chosen; they are passed back to the
     * picker so it can reopen on the current choice.
     */
    private Date startDate, endDate;
    /**
     * Arrival time as "HH:mm" built from the picker's hour, or "" once reset; leave time is always
     * reset to "12:00".
     */
    private String arrTime, leaTime = "12:00";

    /**
     * Name and ID-card inputs inside the identity-completion dialog, read by updateInfo.
     */
    private EditText edt_full_name, edt_id_card;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_short_rent_create_order);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        initViews();

        // A missing or unparsable "info" extra leaves info null, which falls back to loading the
        // house by the "id" extra.
        info = GsonHelper.getGson().fromJson(getIntent().getStringExtra("info"), HouseInfo.class);
        if (info == null) {
            String id = getIntent().getStringExtra("id");
            if (TextUtils.isEmpty(id)) {
                // With neither extra there is nothing to show, so the screen offers only an exit.
                showExitDialog(getString(R.string.data_wrong));
            } else {
                // setData runs later, from the request callback.
                getHouseInfo(id);
            }
        } else {
            setData();
        }
    }

    /**
     *  获取房源信息
     */
    private void getHouseInfo(String id) {
        // Loads one house by id and then fills the screen, or offers to exit when the request or
        // the server response fails.
        ShowLoading(R.string.loading);
        String url = APIConstant.GetHouseInfo + "/" + id;
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // The callback can arrive after the activity is closing; touching dialogs then is
                // skipped.
                if (!isFinishing()) {
                    dismissDialog();
                    showExitDialog(getString(R.string.http_failure));
                }
            }
            @Override
            public void onResponse(String response) {
                if (!isFinishing()) {
                    dismissDialog();
                    ResponseUtil.dealResponse(response, new DealCallBacks() {
                        @Override
                        public void onSuccess(String items, int total) {
                            info = GsonHelper.getGson().fromJson(items, HouseInfo.class);
                            setData();
                        }
                        @Override
                        public void onFailure(int error, String msg) {
                            showExitDialog(msg);
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void initViews() {
        super.initViews();
        img = (ImageView) findViewById(R.id.img);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_footer = (TextView) findViewById(R.id.tv_footer);
        tv_days_count = (TextView) findViewById(R.id.tv_days_count);
        View btn_choose_date = findViewById(R.id.btn_choose_date);
        tv_start_date = (TextView) findViewById(R.id.tv_start_date);
        tv_end_date = (TextView) findViewById(R.id.tv_end_date);
        edt_person_count = (EditText) findViewById(R.id.edt_person_count);
        edt_name = (EditText) findViewById(R.id.edt_name);
        edt_phone = (EditText) findViewById(R.id.edt_phone);
        tv_refund_tips = (TextView) findViewById(R.id.tv_refund_tips);
        img_check = (CheckableImageView) findViewById(R.id.img_check);
        TextView tv_agreement = (TextView) findViewById(R.id.tv_agreement);
        Button btn_commit = (Button) findViewById(R.id.btn_commit);
        View btn_price_detail = findViewById(R.id.btn_price_detail);
        tv_online_payment = (TextView) findViewById(R.id.tv_online_payment);
        tv_order_total = (TextView) findViewById(R.id.tv_order_total);

        btn_choose_date.setOnClickListener(this);
        img_check.setOnClickListener(this);
        tv_agreement.setOnClickListener(this);
        btn_price_detail.setOnClickListener(this);
        btn_commit.setOnClickListener(this);
    }

    /**
     * Fills the header from info and resets the stay; it must run only once info is set.
     */
    private void setData(){
        title.setText(getString(R.string.confirm_order));

        Glide.with(this).load(APIConstant.RENSAREL_HOST + info.getHeadImg()).placeholder(R.mipmap.detail_default).into(img);
        tv_title.setText(info.getCaption().getCaption());
        // The footer joins the whole-rent label, the house type (omitted with its separator when
        // it has no numeric form) and the capacity, with dot separators between them.
        String houseTypeNum = HouseRentUtil.getHouseTypeArabicNumber(info.getBaseInfo().getHouseType());
        String footer = getString(R.string.whole_rent)
                + getString(R.string.circle_point)
                + (TextUtils.isEmpty(houseTypeNum) ? "" : houseTypeNum + getString(R.string.circle_point))
                + getString(R.string.house_can_stay, info.getBaseInfo().getHousePeople() + "");
        tv_footer.setText(footer);

        edt_person_count.setHint(getString(R.string.house_max_stay, info.getBaseInfo().getHousePeople() + ""));
        // The watcher reads info's capacity, so it is attached only here, after info is known.
        edt_person_count.addTextChangedListener(watcher);

        // Starts with no dates chosen, so the totals show only the deposit.
        initDateAndPrice();
        User user = UserUtil.getUser(this);
        edt_name.setText(user.getFullName());
        edt_phone.setText(user.getMobilePhone());
    }

    /**
     * Clears the stay: an empty list drives setDateAndPrice into its reset branch, which also
     * blanks arrTime.
     */
    private void initDateAndPrice(){
        List<HouseDateInfo> initList = new ArrayList<>();
        leaTime = "12:00";
        setDateAndPrice(initList);
    }

    /**
     *  设置入住日期
     */
    private void setDateAndPrice(List<HouseDateInfo> list){
        this.list = list;

        if (!isEmpty(list)) {
            tv_days_count.setText(getString(R.string.how_many_nights, (list.size() - 1) + ""));
            startDate = TimeHelper.getDateByString(list.get(0).getDay());
            endDate = TimeHelper.getDateByString(list.get(list.size() - 1).getDay());
            // Label is the date, the weekday text and the time, e.g. start uses the arrival hour
            // and end uses leaTime.
            String startTime = TimeHelper.formattingTime(startDate, "yyyy-MM-dd") + " " + TimeHelper.getWeekFromDate(startDate) + " " + arrTime;
            String endTime = TimeHelper.formattingTime(endDate, "yyyy-MM-dd") + " " + TimeHelper.getWeekFromDate(endDate) + " " + leaTime;
            SpannableStringBuilder startBuilder = new SpannableStringBuilder(startTime);
            SpannableStringBuilder endBuilder = new SpannableStringBuilder(endTime);
            // The colour covers the first 13 characters: the 10-character date, a space and the
            // first two characters of the weekday text.
            startBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.text_green)), 0, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            endBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.text_green)), 0, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_start_date.setText(startBuilder);
            tv_end_date.setText(endBuilder);
        } else {
            tv_days_count.setText(getString(R.string.how_many_nights, "0"));
            startDate = endDate = null;
            arrTime = "";
            tv_start_date.setText("");
            tv_end_date.setText("");
        }

        // The refund tip and both totals are refreshed in both branches, so an empty stay shows a
        // total equal to the deposit alone.
        tv_refund_tips.setText(getString(R.string.refund_house_tips, leaTime, leaTime));
        tv_online_payment.setText(getString(R.string.pay_online, getTotalPrice() + ""));
        tv_order_total.setText(getString(R.string.order_total_with_price, getTotalPrice() + ""));
    }

    /**
     *  获取入住总天数的总价格(除了押金)
     */
    private double getDatePrice(){
        double price = 0;
        int i = 0;
        for (HouseDateInfo bean : list){
            // The arrival-hour test comes last in the chain, so arrTime is only parsed when the
            // other conditions hold; its fallback hour is 12.
            if (i == 0 && info.getPrice().getPriceNight() == bean.getPrice()
                    && info.getPrice().isDiscountForTime()
                    && StringHelper.parseToInt(arrTime.substring(0, 2), 12) >= info.getPrice().getDiscountTime()) {
                price = price + bean.getPrice() * info.getPrice().getDiscountNum() * 0.1;
            } else if (i != list.size() - 1) {
                price = price + bean.getPrice();
            }
            i++;
        }
        // Rounded to one decimal place; an empty list gives 0.
        return DoubelHelper.getWithOneDecimal(price);
    }

    /**
     *  获取入住总天数的总价格(含押金)
     */
    private double getTotalPrice(){
        double price = getDatePrice();
        price = price + info.getPrice().getSecurityDeposit();
        return price;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_choose_date: //  选择入住日期
                // Request code 0 is the one onActivityResult checks; current dates (possibly null)
                // let the picker reopen on the existing choice.
                Intent intent = new Intent(getActivity(), ActivityHouseOrderCheckTime.class);
                intent.putExtra("checkInDate", startDate);
                intent.putExtra("checkOutDate", endDate);
                // The hour is passed as its digits plus the time-point suffix, e.g. "14:00"
                // becomes "14" + suffix; onActivityResult reverses this.
                intent.putExtra("checkInHour", TextUtils.isEmpty(arrTime)?"":arrTime.split(":")[0] + getString(R.string.time_point));
                intent.putExtra("info", info);
                startActivityForResult(intent, 0);
                break;
            case R.id.img_check: //  同意房屋租赁协议
                if (isInformationEnough()) {
                    img_check.toggle();
                }
                break;
            case R.id.tv_agreement: //  进入房屋租赁协议
                enterAgreement();
                break;
            case R.id.btn_price_detail: //  价格明细
                // Built and filled only on first open; later date changes refresh it from
                // onActivityResult.
                if (dialogPriceDetail == null) {
                    initDialogPriceDetail();
                    setDialogPriceDetailData();
                }
                dialogPriceDetail.show();
                break;
            case R.id.btn_commit: //  提交订单
                createHouseOrder();
                break;
            default:
                break;
        }
    }

    /**
     *  判断信息是否齐全
     */
    private boolean isInformationEnough() {
        if (isEmpty(list)) {
            ToastUtil.showToast(R.string.please_choose_date);
        } else if (TextUtils.isEmpty(edt_person_count.getText().toString().trim())) {
            ToastUtil.showToast(R.string.please_input_check_in_person_count);
        } else if (TextUtils.isEmpty(edt_name.getText().toString().trim())) {
            ToastUtil.showToast(R.string.please_input_contacts_name);
        } else if (!Validator.isMobilPhone(edt_phone.getText().toString().trim())) {
            ToastUtil.showToast(R.string.phone_error);
        } else {
            User user = UserUtil.getUser(this);
            if (TextUtils.isEmpty(user.getFullName())
                    || user.getIdType() != 0
                    || TextUtils.isEmpty(user.getIdCard())) {
                // The dialog keeps the user it was built with; after a successful save that same
                // object is updated.
                if (dialogCompleteInfo == null) {
                    initCompleteInfoDialog(user);
                }
                dialogCompleteInfo.show();
            } else {
                return true;
            }
        }

        return false;
    }

    /**
     *  进入房屋租赁协议
     */
    private void enterAgreement(){
        if (isInformationEnough()) {
            startActivity(new Intent(this, ActivityWebInstruction.class)
                    .putExtra("url", APIConstant.xieyi)
                    .putExtra("title", getString(R.string.rent_agreement))
                    .putExtra("json", getRequestJsonObject().toString()));
        }
    }

    /**
     *  创建房屋订单
     */
    private void createHouseOrder(){
        if (isInformationEnough()) {
            if (!img_check.isChecked()) {
                ToastUtil.showToast(R.string.please_agree_house_rent_agreement);
            } else {
                ShowLoading(R.string.please_waitting);
                OkHttpUtils.postString()
                        .url(APIConstant.CreateHouseOrder)
                        .mediaType(MediaType.parse(getString(R.string.media_type)))
                        .content(getRequestJsonObject().toString())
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
                                    dismissDialog();
                                    ResponseUtil.dealResponse(response, new DealCallBacks() {
                                        @Override
                                        public void onSuccess(String items, int total) {
                                            ToastUtil.showToast(R.string.success);
                                            HouseOrderInfo orderInfo = GsonHelper.getGson().fromJson(items, HouseOrderInfo.class);
                                            // On success the payment screen gets the new order's
                                            // id, and this screen closes so the order cannot be
                                            // sent twice from it.
                                            startActivity(new Intent(getActivity(), ActivityHouseShortRentPay.class)
                                                    .putExtra("id", orderInfo.getId()));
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
        }
    }

    /**
     * Builds the order body {"request": {beginDate, endDate, linkMan, linkPhone, personNum}, "Id":
     * houseId}. It reads the first and last list entries, so the list must not be empty; callers
     * reach it only after isInformationEnough.
     */
    private JSONObject getRequestJsonObject() {
        String count = edt_person_count.getText().toString().trim();
        String name = edt_name.getText().toString().trim();
        String phone = edt_phone.getText().toString().trim();
        JSONObject jsonObject = new JSONObject();
        JSONObject requestObject = new JSONObject();

        try {
            // Begin uses the arrival time on the first day; end uses leaTime on the check-out day.
            requestObject.put("beginDate", getDateString(list.get(0).getDay(), arrTime));
            requestObject.put("endDate", getDateString(list.get(list.size() - 1).getDay(), leaTime));
            requestObject.put("linkMan", name);
            requestObject.put("linkPhone", phone);
            // An unparsable count falls back to 1.
            requestObject.put("personNum", StringHelper.parseToInt(count, 1));

            jsonObject.put("request", requestObject);
            jsonObject.put("Id", info.getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Adds the hour and minute of time to the parsed day and formats the result as
     * "yyyy-MM-dd'T'HH:mm:ss". Example: with time "14:30" the day advances by 14 hours and 30
     * minutes. A time without exactly one colon returns the day string unchanged.
     */
    private String getDateString(String date, String time) {
        Calendar calendar = Calendar.getInstance();
        Date beginDate = TimeHelper.getDateByString(date);
        calendar.setTime(beginDate);

        String[] arr = time.split(":");
        if (arr.length == 2) {
            // Fallbacks of 12 hours and 0 minutes are used when a part is not a number.
            calendar.add(Calendar.HOUR_OF_DAY, StringHelper.parseToInt(arr[0], 12));
            calendar.add(Calendar.MINUTE, StringHelper.parseToInt(arr[1], 0));
            date = TimeHelper.formattingTime(calendar.getTime(), "yyyy-MM-dd'T'HH:mm:ss");
        }
        return date;
    }

    /**
     *  初始化入住天数和金额明细
     */
    private void initDialogPriceDetail() {
        View view = getLayoutInflater().inflate(R.layout.dialog_house_short_rent_price_detail, (ViewGroup) getWindow().getDecorView(), false);
        tv_housePrice = (TextView) view.findViewById(R.id.tv_housePrice);
        ListView listView = (ListView) view.findViewById(R.id.listView);
        ImageButton btn_cancel = (ImageButton) view.findViewById(R.id.btn_cancel);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(this), ScreenUtils.getScreenHeight(this) - ScreenUtils.getStatusHeight(this));
        dialogPriceDetail = new Dialog(this, R.style.ActionSheetDialogStyle);
        dialogPriceDetail.setContentView(view, params);

        // Inflated against the list so its layout parameters fit a list footer; it must be added
        // before setAdapter.
        View footer = getLayoutInflater().inflate(R.layout.footer_dialog_house_short_rent_price_detail, listView, false);
        tv_description_dialog = (TextView) footer.findViewById(R.id.tv_description_dialog);
        tv_deposit_dialog = (TextView) footer.findViewById(R.id.tv_deposit_dialog);
        tv_total_price_dialog = (TextView) footer.findViewById(R.id.tv_total_price_dialog);
        listView.addFooterView(footer);

        adapterDialogPriceDetail = new AdapterHouseShortRentPriceDetailDialog<>(this, R.layout.item_adapter_house_short_rent_price_detail_dialog);
        listView.setAdapter(adapterDialogPriceDetail);

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPriceDetail.dismiss();
            }
        });
    }

    /**
     * Pushes the current list and prices into the dialog; before the dialog exists it does
     * nothing. The header shows nights (size - 1) and the stay price; the adapter also gets the
     * price rules and arrival time so it can show the first-night discount.
     */
    private void setDialogPriceDetailData(){
        if (dialogPriceDetail != null) {
            tv_housePrice.setText(getString(R.string.house_price_detail_title, (list.size() - 1) + "", getString(R.string.how_much_money_rmb, getDatePrice() + "")));
            adapterDialogPriceDetail.setListAndRefresh(list, info.getPrice(), arrTime);
            tv_description_dialog.setText(getString(R.string.house_price_detail_desc));
            tv_deposit_dialog.setText(getString(R.string.how_much_money_rmb, info.getPrice().getSecurityDeposit() + ""));
            tv_total_price_dialog.setText(getString(R.string.how_much_money_rmb, getTotalPrice() + ""));
        }
    }

    /**
     *  初始化补充身份信息对话框
     */
    private void initCompleteInfoDialog(final User user) {
        View view = getLayoutInflater().inflate(R.layout.dialog_house_short_rent_complete_info, (ViewGroup) getWindow().getDecorView(), false);
        TextView tv_phone = (TextView) view.findViewById(R.id.tv_phone);
        edt_full_name = (EditText) view.findViewById(R.id.edt_name);
        edt_id_card = (EditText) view.findViewById(R.id.edt_id_card);
        Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
        Button btn_save = (Button) view.findViewById(R.id.btn_save);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams((int)(ScreenUtils.getScreenWidth(this) * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogCompleteInfo = new Dialog(this, R.style.AlertDialogStyle);
        dialogCompleteInfo.setContentView(view, params);

        tv_phone.setText(user.getMobilePhone());
        if (!TextUtils.isEmpty(user.getFullName())) {
            edt_full_name.setText(user.getFullName());
        }
        if (user.getIdType() == 0 && !TextUtils.isEmpty(user.getIdCard())) {
            edt_id_card.setText(user.getIdCard());
        }

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogCompleteInfo.dismiss();
            }
        });

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateInfo(user);
            }
        });
    }

    /**
     *  更新用户资料
     */
    private void updateInfo(final User user){
        final String fullName = edt_full_name.getText().toString().trim();
        final String idCard = edt_id_card.getText().toString().trim();
        if (TextUtils.isEmpty(fullName)) {
            ToastUtil.showToast(getString(R.string.full_name) + getString(R.string.can_not_null));
        } else if (!new IdcardValidator().isValidatedAllIdcard(idCard)) {
            ToastUtil.showToast(R.string.card_format_not_right_hint);
        } else {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("FullName", fullName);
                // Fields the dialog does not edit are sent back from the stored user.
                jsonObject.put("Sex", user.getSex());
                jsonObject.put("MobilePhone", user.getMobilePhone());
                jsonObject.put("NickName", user.getNickName());
                jsonObject.put("IdType", 0);
                jsonObject.put("IdCard", idCard);
                jsonObject.put("Address", user.getAddress());
                jsonObject.put("Weixin", user.getWeixin());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            ShowLoading(R.string.please_waitting);
            OkHttpUtils.postString().url(APIConstant.RENSAREL_HOST + "api/App/User/UpdateUser")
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
                            dismissDialog();
                            ResponseUtil.dealResponse(response, new DealCallBacks() {
                                @Override
                                public void onSuccess(String items, int total) {
                                    user.setFullName(fullName);
                                    user.setIdType(0);
                                    user.setIdCard(idCard);
                                    // Storing the user is what lets the identity check pass next
                                    // time, since isInformationEnough reads it from UserUtil.
                                    UserUtil.putUser(getActivity(), user);

                                    dialogCompleteInfo.dismiss();
                                    ToastUtil.showToast(R.string.http_save_success);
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the date picker (request code 0) are handled, and only when it returns
        // RESULT_OK.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            if (data != null) {
                list = (List<HouseDateInfo>) data.getSerializableExtra("list_CheckedHouseDateInfo");
                String checkInHour = data.getStringExtra("checkInHour");
                // Strips the time-point suffix and adds minutes, e.g. "14" + suffix becomes
                // "14:00".
                arrTime = checkInHour.replace(getString(R.string.time_point), "") + ":00";
                setDateAndPrice(list);
                // The dialog is refreshed too, since it is built only once and would otherwise
                // show the old stay.
                setDialogPriceDetailData();
            } else {
                // OK without data is treated as clearing the chosen dates.
                initDateAndPrice();
                setDialogPriceDetailData();
            }
        }
    }

    /**
     * Keeps the person count between 1 and the house capacity. Non-numbers parse to -1 and are
     * left alone. Setting the text here fires the watcher again, but the new value is in range, so
     * it stops there. Example: capacity 4, typing 6 resets the field to "4".
     */
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            int num = StringHelper.parseToInt(s.toString(), -1);
            if (num > info.getBaseInfo().getHousePeople()) {
                edt_person_count.setText(info.getBaseInfo().getHousePeople() + "");
                edt_person_count.clearFocus();
                ToastUtil.showToast(getString(R.string.house_max_stay, info.getBaseInfo().getHousePeople() + ""));
            } else if (num == 0) {
                edt_person_count.setText("1");
                edt_person_count.clearFocus();
                ToastUtil.showToast(getString(R.string.house_min_stay));
            }
        }
        @Override
        public void afterTextChanged(Editable s) { }
    };

}
