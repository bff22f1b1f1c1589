/*
 * A calendar screen for a short-rent house. It shows the current month and the next two or three
 * as a seven-column grid, and the user picks a check-in date, a check-in hour and a check-out
 * date, or, in renewal mode, only a new check-out date. onCreate calls getIntentValue, initViews
 * and setData, and that order is required because each step reads fields the step before it set.
 * Taps go through MyOnClickListener. A check-in goes through setCheckInHour, GetServerTime,
 * initDialog and the dialog's OK handler, which calls clearCheckState. A check-out marks the range
 * directly. The selection lives in the shared fields checkInDate, checkOutDate, checkInHour and
 * the two positions. It is returned to the caller or, in renewal mode, posted as an order by
 * relete.
 */
package com.rensarel.smarttradetwo.activity.house_short_rent;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.TimePickerView;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.house_short_rent.HouseDateInfo;
import com.rensarel.smarttradetwo.bean.house_short_rent.HouseInfo;
import com.rensarel.smarttradetwo.bean.order_center.order_house_rent.HouseOrderInfo;
import com.rensarel.smarttradetwo.myenum.HouseDateInfoType;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.StringHelper;
import com.rensarel.smarttradetwo.utils.TimeHelper;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.rensarel.smarttradetwo.widgets.wheel.WheelView;
import com.rensarel.smarttradetwo.widgets.wheel.adapters.AbstractWheelTextAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityHouseOrderCheckTime extends BaseActivity {
    /**
     * One formatter is shared by setTitle, getDates and clearCheckState, and each of them applies
     * its own pattern before formatting. It is created in initViews, so setData must not run
     * before initViews.
     */
    private SimpleDateFormat mSimpleDateFormat = null;
    private TimePickerView mTimePickerView = null;
    /**
     * Holds the hour in two forms. From the intent it carries the "点" suffix and defaults to
     * "12点". After the dialog's OK it is the bare number taken from a "H:00" label. Parsing code
     * strips the suffix first (getDates, the renewal path) or expects the bare number
     * (clearCheckState).
     */
    private String checkInHour = "";
    /**
     * When false the grid is read-only: the normal binding path adds no click listeners, and the
     * title shows the viewing text instead of the selected range.
     */
    private boolean isCanClick = true;
    /**
     * Both positions index the flat adapter list, which includes month title rows and blank
     * padding cells, not just days. -1 means unset. The check-out position is written on a tap
     * before that tap is validated.
     */
    private int checkInDatePosition = -1;
    private int checkOutDatePosition = -1;
    private HouseInfo info = null;

    //打折的时间
    private int discountTime = 0;
    //打的几折
    private double discountNum=0;
    //是否是按打折时间而设定有意义的打折
    private boolean isDiscountForTime = false;
    //设置当前是按晚数来算的，打折是按打折时间算的价格
    private double priceNight = 0;

    /**
     * Filled by checkOutDateIsChecked with every dated cell from check-in through check-out. It is
     * handed back to the caller on confirm. It stays null if no range was ever validated.
     */
    ArrayList<HouseDateInfo> list_CheckedHouseDateInfo = null;

    private Calendar calendar;
    private Date checkInDate;
    private Date checkOutDate;
    /**
     * Midnight of the current day. It is built the same way as the cell dates in getDates, so
     * equals() and after() against cell dates compare whole days.
     */
    private Date today;
    private TextView tv_checkIn_Limit;
    private TextView tv_checkIn_rule;
    private RecyclerView mRecycleView;
    private MyRecyclerViewAdapter mAdapter;

    HourTextAdapter mHourTextAdapter;
    TextView tv_title;
    TextView tv_cancel, tv_ok;
    WheelView whelView_CheckTime;

    /**
     * Values of a day's dateType as the binding code reads them: 0 and 1 are selectable, and 2 and
     * 3 are greyed out with no listener. The value 4 is handled as a literal case in
     * onBindViewHolder, where the cell stays clickable but its hour and price are greyed.
     */
    public static final int NO_LIMIT_CAN_BOOK = 0;
    public static final int LIMIT_CAN_BOOK = 1;
    public static final int BE_DISABLED = 2;
    public static final int BEEN_BOOKED = 3;

    /**
     * Labels shown on the hour wheel. initDialog rebuilds the list for each dialog, and the OK
     * handler reads the chosen label back from it by index.
     */
    ArrayList<String> list_Hours;
    /**
     * One list per displayed month, each starting with its title row. Their sizes are summed by
     * the span lookup to find the title rows. list_Four stays null unless setData appends a fourth
     * month.
     */
    ArrayList<HouseDateInfo> list_One = null;
    ArrayList<HouseDateInfo> list_Two = null;
    ArrayList<HouseDateInfo> list_Three = null;
    ArrayList<HouseDateInfo> list_Four = null;

    /**
     * The flat list given to MyRecyclerViewAdapter. Selection state is written into its
     * HouseDateInfo objects in place, and notifyDataSetChanged then redraws from them.
     */
    private ArrayList<HouseDateInfo> list_HouseDateInfo = new ArrayList<>();
    /**
     * The server's future days from HouseInfo. getDates matches them by their first ten characters
     * (yyyy-MM-dd) to copy price and dateType onto grid cells. The renewal precheck walks this
     * list in order.
     */
    private ArrayList<HouseDateInfo> list_info = new ArrayList<>();
    private View ll_top;
    GridLayoutManager mGridLayoutManager = null;
    /**
     * Used only in renewal mode. It becomes true after a valid check-out is picked, so the already
     * selected cells get click listeners and the user can pick a different check-out. An invalid
     * tap sets it back to false.
     */
    boolean canReSelectedCheckOut = false;
    /**
     * Renewal mode. The check-in is fixed from the intent, only a check-out may be tapped, and
     * confirm posts an order using releteId instead of returning a result.
     */
    private boolean isRelet;
    private String releteId;
    private View view_relete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // info, the passed dates and the flags must be read before initViews formats labels from
        // info and before setData builds cells from checkInDate, checkOutDate and checkInHour.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_res_query_with_time);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        getIntentValue();
        initViews();
        setData();
    }

    //获取传递过来的值
    private void getIntentValue() {
        // Every price field below is read from info, so the screen requires the "info" extra to be
        // present.
        info = (HouseInfo) getIntent().getSerializableExtra("info");
        discountTime = info.getPrice().getDiscountTime();
        discountNum = info.getPrice().getDiscountNum();
        isDiscountForTime = info.getPrice().isDiscountForTime();
        priceNight = info.getPrice().getPriceNight();

        checkInDate = (Date) getIntent().getSerializableExtra("checkInDate");
        checkOutDate = (Date) getIntent().getSerializableExtra("checkOutDate");
        checkInHour = getIntent().getStringExtra("checkInHour");
        checkInHour = TextUtils.isEmpty(checkInHour) ? "12点" : checkInHour;//默认12点
        isCanClick = getIntent().getBooleanExtra("isCanClick", true);
        list_info = (ArrayList<HouseDateInfo>) info.getFutureDays();

        isRelet = getIntent().getBooleanExtra("isRelet",false);
        releteId = getIntent().getStringExtra("releteId");
        //入住日的下一天不能退房时，无法续订
        if (isRelet){
            boolean canRelet = false;
            int i = 0;
            for (HouseDateInfo dateInfo:list_info){
                if (TimeHelper.isSameDay(TimeHelper.getDateByString(dateInfo.getDay()),checkInDate)){
                    if (i + 1 < list_info.size()){
                        if (list_info.get(i+1).canCheckOut()){
                            canRelet = true;
                        }
                    }
                    // Stops at the first same-day match, so only that entry's successor is tested.
                    break;
                }else {
                    i++;
                }
            }
            if (!canRelet){
                // The message is the check-in day in yyyy-MM-dd form followed by the resource
                // text.
                String can_not_retete = TimeHelper.formattingTime(checkInDate,"yyyy-MM-dd")+getString(R.string.can_not_relete);
                showExitDialog(can_not_retete);
            }
        }
    }

    @SuppressLint("StringFormatMatches")
    @Override
    protected void initViews() {
        super.initViews();
        rightButton.setVisibility(View.GONE);
        mSimpleDateFormat = new SimpleDateFormat();
        calendar = Calendar.getInstance();
        // Only the year, month and day are passed, so the time of day is dropped. Calendar.MONTH
        // is zero-based, hence the +1.
        today = TimeHelper.getStringToDate(calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH), "yyyy-MM-dd");
        mTimePickerView = new TimePickerView(this, TimePickerView.Type.HOUR);
        mTimePickerView.setTitle(getString(R.string.please_check_time));
        mTimePickerView.setCyclic(true);
        tv_checkIn_rule = (TextView) findViewById(R.id.tv_checkIn_rule);
        // The rule text is filled with the discount start hour and the discount number from the
        // price data.
        tv_checkIn_rule.setText(getString(R.string.check_in_rule,info.getPrice().getDiscountTime(),info.getPrice().getDiscountNum()));
        ll_top = findViewById(R.id.ll_top);
        ll_top.setVisibility(View.VISIBLE);
        //最小入住天数
        tv_checkIn_Limit = (TextView) findViewById(R.id.tv_checkIn_Limit);
        // The minimum-days label is filled from the price data. It is shown only when the grid is
        // editable.
        tv_checkIn_Limit.setText(getString(R.string.check_in_limit,info.getPrice().getMinDays()));
        mRecycleView = (RecyclerView) findViewById(R.id.mRecycleView);
        Button btn_confirm = (Button) findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(this);
        view_relete = findViewById(R.id.view_relete);
        // An editable screen shows the selected range in the title (see setTitle). A read-only
        // screen shows a fixed heading and hides the minimum-stay note.
        if (isCanClick) {
            rightButton.setText(R.string.clean);
            tv_checkIn_Limit.setVisibility(View.VISIBLE);
            setTitle();
        } else {
            tv_checkIn_Limit.setVisibility(View.GONE);
            title.setText(getString(R.string.view_the_date_house_info));
        }


        //续订
        if (isRelet){
            // Renewal hides the discount rule, and the confirm button keeps its layout text.
            tv_checkIn_rule.setVisibility(View.GONE);
        }else{
            //按打折时间打折才有意义
            if(isDiscountForTime){
                tv_checkIn_rule.setVisibility(View.VISIBLE);
            }else{
                tv_checkIn_rule.setVisibility(View.GONE);
            }

            btn_confirm.setText(getString(R.string.confirm_choose));
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rightButton:
                // Returns RESULT_OK with no data intent, unlike btn_confirm, which returns the
                // selection extras.
                setResult(RESULT_OK, null);
                finish();
                break;
            case R.id.btn_confirm:
                //续订
                if (isRelet){
                    relete();
                }else {
                    // checkOutDate and list_CheckedHouseDateInfo may still be null here if the
                    // user picked only a check-in.
                    Intent intent = new Intent();
                    intent.putExtra("checkInDate", checkInDate);
                    intent.putExtra("checkOutDate", checkOutDate);
                    intent.putExtra("checkInHour", checkInHour);
                    intent.putExtra("list_CheckedHouseDateInfo", list_CheckedHouseDateInfo);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            case R.id.tv_cancel:
                // tv_cancel gets this activity as its listener in initDialog, so the hour dialog's
                // cancel lands here.
                mDialog.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Chooses the title from what is selected: check-in only, a full range, or nothing. Each date
     * is formatted with the dateformat48 pattern from resources.
     */
    private void setTitle() {
        mSimpleDateFormat.applyPattern(getString(R.string.dateformat48));
        if (checkInDate != null && checkOutDate == null) {
            String strCheckInDate = mSimpleDateFormat.format(checkInDate);
            title.setText(strCheckInDate + "-" + getString(R.string.check_out_date));
        }

        if (checkOutDate != null) {
            String strCheckInDate = mSimpleDateFormat.format(checkInDate);
            String strCheckOutDate = mSimpleDateFormat.format(checkOutDate);
            title.setText(strCheckInDate + "-" + strCheckOutDate);
        }

        if (checkInDate == null && checkOutDate == null) {
            title.setText(getString(R.string.check_in_date) + "-" + getString(R.string.check_out_date));
        }
    }

    /**
     * Returns the yyyy-MM-dd prefix of every list_info day. It builds a new list on each call, and
     * getDates calls it once per dated cell.
     */
    private ArrayList<String> setListDay() {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < list_info.size(); i++) {
            list.add(list_info.get(i).getDay().substring(0, 10));
        }
        return list;
    }

    //按月生成日期列表，每个月前面加一个年月标题
    private void setData() {
        // MONTH is zero-based, so the +1 gives 1 to 12. The rollover blocks below step to January
        // of the next year after December.
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        int firstMonthDays = TimeHelper.getLastDay(year + "-" + month, "yyyy-MM");
        // Days left in the current month after today, counted from the month's last day as
        // TimeHelper reports it.
        int firstRestDays = firstMonthDays - day;

        int year_Two = year;
        int month_Two = month;
        if (month == 12) {
            month_Two = 1;
            year_Two = year_Two + 1;
        } else {
            month_Two = month_Two + 1;
        }
        int secondMonthDays = TimeHelper.getLastDay(year_Two + "-" + month_Two, "yyyy-MM");

        int year_Three = year_Two;
        int month_Three = month_Two;
        if (month_Two == 12) {
            month_Three = 1;
            year_Three = year_Three + 1;
        } else {
            month_Three = month_Three + 1;
        }
        int thirdMonthDays = TimeHelper.getLastDay(year_Three + "-" + month_Three, "yyyy-MM");

        int year_Four = year_Three;
        int month_Four = month_Three;
        if (month_Three == 12) {
            month_Four = 1;
            year_Four = year_Four + 1;
        } else {
            month_Four = month_Four + 1;
        }

        // If the remaining days of this month plus the next two total under 90, a fourth month is
        // added so the grid covers the 90-day booking window. For example, on the 1st of a 31-day
        // month followed by months of 31 and 30 days the total is 30+31+30=91, so no fourth month
        // is added. On the 20th of a 28-day month followed by 31- and 30-day months the total is
        // 8+31+30=69, so a fourth month is added.
        int totalDays = firstRestDays + secondMonthDays + thirdMonthDays;
        list_One = getDates(year, month);
        list_Two = getDates(year_Two, month_Two);
        list_Three = getDates(year_Three, month_Three);
        list_HouseDateInfo.addAll(list_One);
        list_HouseDateInfo.addAll(list_Two);
        list_HouseDateInfo.addAll(list_Three);
        if (totalDays < 90) {
            list_Four = getDates(year_Four, month_Four);
            list_HouseDateInfo.addAll(list_Four);
        }
        // Seven columns give one column per weekday. Day cells span 1 and title rows span all 7.
        mGridLayoutManager = new GridLayoutManager(this, 7);
        mGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

            @Override
            public int getSpanSize(int position) {
                // Each month's title is the first entry of its sublist, so index 0 and the running
                // sums of the sublist sizes are the title positions.
                if (position == 0 || position == list_One.size() || position == (list_One.size() + list_Two.size())
                        || position == (list_One.size() + list_Two.size() + list_Three.size())
                        || (list_Four != null && position == (list_One.size() + list_Two.size() + list_Three.size() + list_Four.size()))) {
                    return 7;
                }
                return 1;
            }
        });
        mRecycleView.setLayoutManager(mGridLayoutManager);
        mAdapter = new MyRecyclerViewAdapter(list_HouseDateInfo);
        mRecycleView.setAdapter(mAdapter);
    }


    /**
     * 获取指定年月的每天设置
     *
     * @param year_Three
     * @param month_Three
     */
    private ArrayList<HouseDateInfo> getDates(int year_Three, int month_Three) {
        ArrayList<HouseDateInfo> list_HouseDateInfo = new ArrayList<HouseDateInfo>();
        // The list was just created, so this clear has no effect.
        list_HouseDateInfo.clear();
        String currentYearMonth = year_Three + "-" + month_Three;
        Integer n = TimeHelper.getWeek(currentYearMonth, "yyyy-MM");
        Integer m = TimeHelper.getLastDay(currentYearMonth, "yyyy-MM");
        HouseDateInfo mHouseDateInfoTitle = setObjectOfYearAndMonth(year_Three, month_Three);
        list_HouseDateInfo.add(mHouseDateInfoTitle);
        for (int i = 1; i < 43; i++) {
            int day = i - n;
            HouseDateInfo mHouseDateInfo = new HouseDateInfo();
            if (day >= 1) {
                if (i - n <= m) {
                    String str_month = month_Three + "";
                    String str_day = day + "";
                    if (month_Three < 10) {
                        str_month = "0" + month_Three;
                    }
                    if (day < 10) {
                        str_day = "0" + day;
                    }
                    // Zero-padded yyyy-MM-dd. The "T00:00:00" suffix makes it match the server day
                    // format, which is compared only on its first ten characters.
                    String showDay = year_Three + "-" + str_month + "-" + str_day;
                    String dateTime = showDay + "T00:00:00";
                    Date date = TimeHelper.getStringToDate(showDay, "yyyy-MM-dd");

                    mHouseDateInfo.setDate(date);
                    mHouseDateInfo.setDay(dateTime);
                    mHouseDateInfo.setLayoutType(1);
                    mHouseDateInfo.setDayText(day + "");
                    mSimpleDateFormat.applyPattern("yyyy-MM-dd");

                    // Dates are compared as formatted days, so the time parts of checkInDate and
                    // checkOutDate from the intent do not matter here.
                    if (checkInDate != null && mSimpleDateFormat.format(checkInDate).equals(mSimpleDateFormat.format(date))) {
                        mHouseDateInfo.setHour(checkInHour);
                        mHouseDateInfo.setDayText(getString(R.string.check_in));
                    }

                    if (checkOutDate != null && mSimpleDateFormat.format(checkOutDate).equals(mSimpleDateFormat.format(date))) {
                        mHouseDateInfo.setDayText(getString(R.string.check_out_tui_fang));
                    }

                    // Bookable means from today up to, but not including, now + 89 days. Cell
                    // dates are at midnight, so the cell 89 days ahead is still included and the
                    // one 90 days ahead is not, which gives a 90-day window that includes today.
                    // Cells outside the window keep their price data but render greyed out with no
                    // listener.
                    if ((date.equals(today) || date.after(today)) && date.before(getNinetiethDaysAfterToday())) {//表示是今天或者之后90天
                        mHouseDateInfo.setCanBook(true);
                        //设置是否被选中的状态
                        if (isRelet && checkInDate != null && TimeHelper.isSameDay(date,checkInDate)) {
                            mHouseDateInfo.setCheck(true);
                        }else if (checkInDate != null && checkOutDate != null
                                && (date.equals(checkInDate) || date.after(checkInDate))
                                && (date.equals(checkOutDate) || date.before(checkOutDate))) {
                            mHouseDateInfo.setCheck(true);
                        } else {
                            mHouseDateInfo.setCheck(false);
                        }
                    } else {
                        mHouseDateInfo.setCanBook(false);
                    }

                    // Copies dateType and price from the list_info entry for the same day. Entries
                    // with price 0 are skipped, so those days keep the default dateType.
                    if (!TextUtils.isEmpty(mHouseDateInfo.getDay()) && setListDay().contains(mHouseDateInfo.getDay().substring(0, 10))) {
                        for (int j = 0; j < list_info.size(); j++) {
                            if (!TextUtils.isEmpty(list_info.get(j).getDay()) && (list_info.get(j).getPrice() != 0)) {
                                if (mHouseDateInfo.getDay().substring(0, 10).equals(list_info.get(j).getDay().substring(0, 10))) {
                                    mHouseDateInfo.setDateType(list_info.get(j).getDateType());
                                    mHouseDateInfo.setPrice(list_info.get(j).getPrice());
                                    // A discount applies only to the check-in cell of a complete
                                    // range. It also needs an hour-based discount, a check-in hour
                                    // (without "点") at or after discountTime, and a day price
                                    // equal to the nightly price. discountNum is in tenths: a
                                    // price of 200 with discountNum 8 gives 200*8/10 = 160.
                                    if (!TextUtils.isEmpty(checkInHour) && checkOutDate != null
                                            && mHouseDateInfo.getDay().substring(0, 10).equals(mSimpleDateFormat.format(checkInDate))
                                            && isDiscountForTime
                                            && Integer.parseInt(checkInHour.replace("点", "")) >= discountTime
                                            && priceNight == list_info.get(j).getPrice()) {

                                        mHouseDateInfo.setDiscountPrice(list_info.get(j).getPrice()*discountNum/10);

                                    }else{
                                        // -1 means no discount. The adapter then shows the base
                                        // price, because it tests <= -1.
                                        mHouseDateInfo.setDiscountPrice(-1);
                                    }
                                }
                            }
                        }
                    }

                } else if (i - n > m) {
                    // Padding after the month's last day carries no date and empty text, so
                    // binding shows it blank and click and selection loops skip it.
                    mHouseDateInfo.setDate(null);
                    mHouseDateInfo.setDay("");
                    mHouseDateInfo.setDayText("");
                    mHouseDateInfo.setLayoutType(1);
                    if (i % 7 == 1) {
                        return list_HouseDateInfo;
                    }
                }
            } else {
                // Padding before day 1: it has no date, cannot be booked, and its empty text makes
                // binding draw it blank.
                mHouseDateInfo.setCanBook(false);
                mHouseDateInfo.setDate(null);
                mHouseDateInfo.setDay("");
                mHouseDateInfo.setDayText("");
                mHouseDateInfo.setLayoutType(1);
            }

            list_HouseDateInfo.add(mHouseDateInfo);
        }
        return list_HouseDateInfo;

    }

    /**
     * Builds the full-width month header (layoutType 0). The year/month label is stored in the day
     * field, which TitleViewHolder displays. The null date keeps selection loops from touching it.
     */
    private HouseDateInfo setObjectOfYearAndMonth(int year, int month) {
        HouseDateInfo mHouseDateInfoTitle = new HouseDateInfo();
        mHouseDateInfoTitle.setCanBook(false);
        mHouseDateInfoTitle.setCheck(false);
        mHouseDateInfoTitle.setLayoutType(0);
        mHouseDateInfoTitle.setDayText("");
        mHouseDateInfoTitle.setDay(year + getString(R.string.year) + month + getString(R.string.month));
        mHouseDateInfoTitle.setDate(null);
        return mHouseDateInfoTitle;
    }

    /**
     * 获取当前时间之后第89天的时间
     */
    private Date getNinetiethDaysAfterToday() {
        // 89*24*60*60 = 7,689,600 still fits in an int. Multiplying by 1000L then makes it a long,
        // 7,689,600,000 ms. The offset is added to the current time of day, not to midnight.
        long ninetiethDaysAfterToday = System.currentTimeMillis() + 89 * 24 * 60 * 60 * 1000L;
        Date date = new Date();
        date.setTime(ninetiethDaysAfterToday);
        return date;
    }


    /**
     * A day can be a check-in only if it is not the last list entry, it allows check-in itself,
     * and the next list entry allows check-out.
     */
    private boolean isPositionCanCheckIn(ArrayList<HouseDateInfo> date_list, int position) {
        return !isEmpty(date_list) && (position + 1 < date_list.size() && date_list.get(position).canCheckIn() && date_list.get(position + 1).canCheckOut());
    }

    /**
     * A day can be a check-out only if the entry before it allows check-in and the day itself
     * allows check-out. Index 0 always fails the bounds test.
     */
    private boolean isPositionCanCheckOut(ArrayList<HouseDateInfo> date_list, int position) {
        return !isEmpty(date_list) && ((position - 1 >= 0 && date_list.get(position - 1).canCheckIn()) && date_list.get(position).canCheckOut());
    }

    /**
     * A valid check-in day goes on to the server-time request, which opens the hour dialog. Any
     * other day only gets a toast, and the selection is unchanged.
     */
    private void setCheckInHour(ArrayList<HouseDateInfo> date_list, int tempPosition, Date checkInDate) {
        if (isPositionCanCheckIn(date_list, tempPosition)){
            GetServerTime(date_list,tempPosition, checkInDate);
        }else{
            ToastUtil.showToastResId(getActivity(),R.string.can_not_check_in_date,Toast.LENGTH_SHORT);
        }
    }

    /**
     * Builds inclusive "H:00" labels. For example, 18 to 24 gives seven labels, from "18:00" to
     * "24:00".
     */
    private ArrayList<String> getHourTextData(int firstHour, int lastHour) {
        ArrayList<String> list_Hour = new ArrayList<>();
        for (int i = firstHour; i <= lastHour; i++) {
            list_Hour.add(i + ":00");
        }
        return list_Hour;
    }

    Dialog mDialog = null;

    @SuppressLint("InflateParams")
    private void initDialog(int minHour, int maxHour, final ArrayList<HouseDateInfo> date_list, final int tempPosition, final Date checkInDate) {
        list_Hours = getHourTextData(minHour, maxHour);
        if (mDialog == null) {
            mDialog = new Dialog(this, R.style.ActionSheetDialogStyle);
            View mDialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_wheelview_check_time, null);
            mDialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.START);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            WindowManager windowManager = getWindowManager();
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(displayMetrics.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
            mDialog.setContentView(mDialogView, params);
            mDialog.setCancelable(true);
            mDialog.setCanceledOnTouchOutside(false);

            whelView_CheckTime = (WheelView) mDialogView.findViewById(R.id.whelView_CheckTime);
            tv_title = (TextView) mDialogView.findViewById(R.id.tv_title);
            tv_cancel = (TextView) mDialogView.findViewById(R.id.tv_cancel);
            tv_ok = (TextView) mDialogView.findViewById(R.id.tv_ok);
        }
        mHourTextAdapter = new HourTextAdapter(getActivity(), list_Hours, 0, maxHour, minHour);
        whelView_CheckTime.setVisibleItems(8);
        whelView_CheckTime.setViewAdapter(mHourTextAdapter);
        whelView_CheckTime.setCyclic(false);
        // The wheel always starts at the earliest allowed hour.
        whelView_CheckTime.setCurrentItem(0);
        tv_cancel.setOnClickListener(this);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "18:00".split(":00")[0] gives "18", so from here on checkInHour holds the bare
                // number without "点".
                checkInHour = list_Hours.get(whelView_CheckTime.getCurrentItem()).split(":00")[0];
                // Clears the previous selection and makes the tapped day the new check-in with the
                // chosen hour.
                mAdapter.clearCheckState(date_list, tempPosition, checkInDate, checkInHour);
                ToastUtil.showToastMessageString(ActivityHouseOrderCheckTime.this, getString(R.string.str_qxztfsj), Toast.LENGTH_SHORT);
                mAdapter.notifyDataSetChanged();

                // The renewal view is hidden again until a check-out is chosen for the new
                // check-in.
                view_relete.setVisibility(View.GONE);
                mDialog.dismiss();
            }
        });
    }

    /**
     * Renders the flat list. A layoutType of 0 gives a month title and 1 gives a day cell. Click
     * listeners are attached per bind, depending on mode and on the day's state.
     */
    public class MyRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        ArrayList<HouseDateInfo> date_list;

        public MyRecyclerViewAdapter(ArrayList<HouseDateInfo> date_list) {
            this.date_list = date_list;
        }

        @Override
        public int getItemViewType(int position) {
            // View types are the stored layoutType values, which match the two branches in
            // onCreateViewHolder.
            return date_list.get(position).getLayoutType();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                          int viewType) {
            RecyclerView.ViewHolder holder = null;
            if (viewType == 0) {
                View view = LayoutInflater.from(ActivityHouseOrderCheckTime.this).inflate(R.layout.item_title, null);
                holder = new TitleViewHolder(view);
            } else if (viewType == 1) {
                View view = LayoutInflater.from(ActivityHouseOrderCheckTime.this).inflate(R.layout.item_day, null);
                holder = new DayViewHolder(view);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof TitleViewHolder) {
                ((TitleViewHolder) holder).tv_year_month.setText(date_list.get(position).getDay());
            } else if (holder instanceof DayViewHolder) {
                ((DayViewHolder) holder).tv_day.setText(date_list.get(position).getDayText());
                ((DayViewHolder) holder).ll_item.setOnClickListener(null);
                // Padding cells have empty day text and are drawn blank in the last else branch.
                if (!TextUtils.isEmpty(date_list.get(position).getDayText())) {
                    // canBook is set true only for dated cells inside the 90-day window, so
                    // getDate() is non-null throughout this branch.
                    if (date_list.get(position).isCanBook()) {
                        ((DayViewHolder) holder).tv_hour.setVisibility(View.VISIBLE);
                        ((DayViewHolder) holder).tv_price.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(date_list.get(position).getHour())) {
                            ((DayViewHolder) holder).tv_hour.setText(date_list.get(position).getHour());
                        } else {
                            ((DayViewHolder) holder).tv_hour.setText("");
                        }


                        // A discount price of 0 or more replaces the base price on screen.
                        if(date_list.get(position).getDiscountPrice()<=-1){
                            ((DayViewHolder) holder).tv_price.setText("¥" + date_list.get(position).getPrice());
                        }else{
                            ((DayViewHolder) holder).tv_price.setText("¥" + date_list.get(position).getDiscountPrice());
                        }

                        // Today's cell shows the today label in the warning color instead of its
                        // number.
                        if (date_list.get(position).getDate().equals(today)) {
                            ((DayViewHolder) holder).tv_day.setText(getString(R.string.today));
                            ((DayViewHolder) holder).tv_day.setTextColor(getResources().getColor(R.color.color_warning_text));

                        } else {
                            ((DayViewHolder) holder).tv_day.setText(date_list.get(position).getDayText());
                            ((DayViewHolder) holder).tv_day.setTextColor(getResources().getColor(R.color.black));
                        }

                        int dateType = date_list.get(position).getDateType();
                        //续订时一下逻辑
                        if (isRelet){
                            //既不是入住日也不能退房的日期，不可点击
                            if (!date_list.get(position).getDate().equals(checkInDate) && !date_list.get(position).canCheckOut()){
                                ((DayViewHolder) holder).tv_day.setTextColor(getResources().getColor(R.color.black));
                                ((DayViewHolder) holder).tv_price.setTextColor(getResources().getColor(R.color.grey_text));
                                switch (dateType) {
                                    //可预订的
                                    case NO_LIMIT_CAN_BOOK:
                                    case LIMIT_CAN_BOOK:
                                        ((DayViewHolder) holder).tv_day.setBackgroundColor(getResources().getColor(R.color.white));
                                        ((DayViewHolder) holder).tv_hour.setBackgroundColor(getResources().getColor(R.color.white));
                                        ((DayViewHolder) holder).tv_price.setBackgroundColor(getResources().getColor(R.color.white));
                                        ((DayViewHolder) holder).ll_item.setBackgroundColor(getResources().getColor(R.color.white));
                                        break;
                                    //禁止选择的
                                    case BE_DISABLED:
                                    case BEEN_BOOKED:
                                        ((DayViewHolder) holder).tv_day.setBackgroundColor(getResources().getColor(R.color.grey1));
                                        ((DayViewHolder) holder).tv_hour.setBackgroundColor(getResources().getColor(R.color.grey1));
                                        ((DayViewHolder) holder).tv_price.setBackgroundColor(getResources().getColor(R.color.grey1));
                                        ((DayViewHolder) holder).ll_item.setBackgroundColor(getResources().getColor(R.color.grey1));
                                        break;
                                    //禁止入住的
                                    case 4:
                                        ((DayViewHolder) holder).tv_day.setBackgroundColor(getResources().getColor(R.color.white));
                                        ((DayViewHolder) holder).tv_hour.setBackgroundColor(getResources().getColor(R.color.grey1));
                                        ((DayViewHolder) holder).tv_price.setBackgroundColor(getResources().getColor(R.color.grey1));
                                        ((DayViewHolder) holder).ll_item.setBackgroundColor(getResources().getColor(R.color.white));
                                        break;
                                    default:
                                        break;
                                }
                            }else {
                                switch (dateType) {
                                    //可预订的
                                    case NO_LIMIT_CAN_BOOK:
                                    case LIMIT_CAN_BOOK:
                                        // Selected days are drawn in deep green. The break skips
                                        // the unselected white styling below.
                                        if (date_list.get(position).isCheck()) {
                                            if (canReSelectedCheckOut){
                                                ((DayViewHolder) holder).ll_item.setOnClickListener(new MyOnClickListener(position));
                                            }
                                            ((DayViewHolder) holder).tv_day.setTextColor(getResources().getColor(R.color.white));
                                            ((DayViewHolder) holder).tv_hour.setTextColor(getResources().getColor(R.color.white));
                                            ((DayViewHolder) holder).tv_price.setTextColor(getResources().getColor(R.color.white));
                                            ((DayViewHolder) holder).tv_day.setBackgroundColor(getResources().getColor(R.color.deep_green));
                                            ((DayViewHolder) holder).tv_hour.setBackgroundColor(getResources().getColor(R.color.deep_green));
                                            ((DayViewHolder) holder).tv_price.setBackgroundColor(getResources().getColor(R.color.deep_green));
                                            ((DayViewHolder) holder).ll_item.setBackgroundColor(getResources().getColor(R.color.deep_green));
                                            break;
                                        }
                                        ((DayViewHolder) holder).ll_item.setOnClickListener(new MyOnClickListener(position));
                                        ((DayViewHolder) holder).tv_day.setTextColor(getResources().getColor(R.color.black));
                                        ((DayViewHolder) holder).tv_price.setTextColor(getResources().getColor(R.color.grey_text));
                                        ((DayViewHolder) holder).tv_hour.setTextColor(getResources().getColor(R.color.grey_text));
                                        ((DayViewHolder) holder).tv_day.setBackgroundColor(getResources().getColor(R.color.white));
                                        ((DayViewHolder) holder).tv_hour.setBackgroundColor(getResources().getColor(R.color.white));
                                        ((DayViewHolder) holder).tv_price.setBackgroundColor(getResources().getColor(R.color.white));
                                        ((DayViewHolder) holder).ll_item.setBackgroundColor(getResources().getColor(R.color.white));
                                        break;
                                    //禁止选择的
                                    case BE_DISABLED:
                                    case BEEN_BOOKED:
                                        ((DayViewHolder) holder).tv_hour.setVisibility(View.INVISIBLE);
                                        ((DayViewHolder) holder).tv_day.setTextColor(getResources().getColor(R.color.black));
                                        ((DayViewHolder) holder).tv_price.setTextColor(getResources().getColor(R.color.grey_text));
                                        ((DayViewHolder) holder).tv_day.setBackgroundColor(getResources().getColor(R.color.grey1));
                                        ((DayViewHolder) holder).tv_hour.setBackgroundColor(getResources().getColor(R.color.grey1));
                                        ((DayViewHolder) holder).tv_price.setBackgroundColor(getResources().getColor(R.color.grey1));
                                        ((DayViewHolder) holder).ll_item.setBackgroundColor(getResources().getColor(R.color.grey1));
                                        break;
                                    //禁止入住的
                                    case 4:
                                        ((DayViewHolder) holder).ll_item.setOnClickListener(new MyOnClickListener(position));
                                        ((DayViewHolder) holder).tv_day.setTextColor(getResources().getColor(R.color.black));
                                        ((DayViewHolder) holder).tv_price.setTextColor(getResources().getColor(R.color.grey_text));
                                        ((DayViewHolder) holder).tv_day.setBackgroundColor(getResources().getColor(R.color.white));
                                        ((DayViewHolder) holder).tv_hour.setBackgroundColor(getResources().getColor(R.color.grey1));
                                        ((DayViewHolder) holder).tv_price.setBackgroundColor(getResources().getColor(R.color.grey1));
                                        ((DayViewHolder) holder).ll_item.setBackgroundColor(getResources().getColor(R.color.white));
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }else{//正常逻辑
                            // In normal mode, selected days are green whatever their dateType.
                            // Every day is clickable only when isCanClick is true.
                            if (date_list.get(position).isCheck()) {
                                if (isCanClick) {
                                    ((DayViewHolder) holder).ll_item.setOnClickListener(new MyOnClickListener(position));
                                }
                                ((DayViewHolder) holder).tv_day.setTextColor(getResources().getColor(R.color.white));
                                ((DayViewHolder) holder).tv_hour.setTextColor(getResources().getColor(R.color.white));
                                ((DayViewHolder) holder).tv_price.setTextColor(getResources().getColor(R.color.white));
                                ((DayViewHolder) holder).tv_day.setBackgroundColor(getResources().getColor(R.color.deep_green));
                                ((DayViewHolder) holder).tv_hour.setBackgroundColor(getResources().getColor(R.color.deep_green));
                                ((DayViewHolder) holder).tv_price.setBackgroundColor(getResources().getColor(R.color.deep_green));
                                ((DayViewHolder) holder).ll_item.setBackgroundColor(getResources().getColor(R.color.deep_green));
                            }else {
                                // Unselected days are coloured by dateType. Types 2 and 3 are grey
                                // and never get a listener. Type 4 stays clickable, with its hour
                                // and price greyed.
                                switch (dateType) {
                                    //可预订的
                                    case NO_LIMIT_CAN_BOOK:
                                    case LIMIT_CAN_BOOK:
                                        if (isCanClick) {
                                            ((DayViewHolder) holder).ll_item.setOnClickListener(new MyOnClickListener(position));
                                        }
                                        ((DayViewHolder) holder).tv_day.setTextColor(getResources().getColor(R.color.black));
                                        ((DayViewHolder) holder).tv_price.setTextColor(getResources().getColor(R.color.grey_text));
                                        ((DayViewHolder) holder).tv_day.setBackgroundColor(getResources().getColor(R.color.white));
                                        ((DayViewHolder) holder).tv_hour.setBackgroundColor(getResources().getColor(R.color.white));
                                        ((DayViewHolder) holder).tv_price.setBackgroundColor(getResources().getColor(R.color.white));
                                        ((DayViewHolder) holder).ll_item.setBackgroundColor(getResources().getColor(R.color.white));
                                        break;
                                    //禁止选择的
                                    case BE_DISABLED:
                                    case BEEN_BOOKED:
                                        ((DayViewHolder) holder).tv_day.setTextColor(getResources().getColor(R.color.black));
                                        ((DayViewHolder) holder).tv_price.setTextColor(getResources().getColor(R.color.grey_text));
                                        ((DayViewHolder) holder).tv_day.setBackgroundColor(getResources().getColor(R.color.grey1));
                                        ((DayViewHolder) holder).tv_hour.setBackgroundColor(getResources().getColor(R.color.grey1));
                                        ((DayViewHolder) holder).tv_price.setBackgroundColor(getResources().getColor(R.color.grey1));
                                        ((DayViewHolder) holder).ll_item.setBackgroundColor(getResources().getColor(R.color.grey1));
                                        break;
                                    //禁止入住的
                                    case 4:
                                        if (isCanClick) {
                                            ((DayViewHolder) holder).ll_item.setOnClickListener(new MyOnClickListener(position));
                                        }
                                        ((DayViewHolder) holder).tv_day.setTextColor(getResources().getColor(R.color.black));
                                        ((DayViewHolder) holder).tv_price.setTextColor(getResources().getColor(R.color.grey_text));
                                        ((DayViewHolder) holder).tv_day.setBackgroundColor(getResources().getColor(R.color.white));
                                        ((DayViewHolder) holder).tv_hour.setBackgroundColor(getResources().getColor(R.color.grey1));
                                        ((DayViewHolder) holder).tv_price.setBackgroundColor(getResources().getColor(R.color.grey1));
                                        ((DayViewHolder) holder).ll_item.setBackgroundColor(getResources().getColor(R.color.white));
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                    } else {
                        ((DayViewHolder) holder).tv_price.setVisibility(View.INVISIBLE);
                        ((DayViewHolder) holder).tv_hour.setVisibility(View.INVISIBLE);
                        ((DayViewHolder) holder).tv_day.setTextColor(getResources().getColor(R.color.gray));
                        ((DayViewHolder) holder).tv_day.setBackgroundColor(getResources().getColor(R.color.white));
                        ((DayViewHolder) holder).tv_hour.setBackgroundColor(getResources().getColor(R.color.white));
                        ((DayViewHolder) holder).tv_price.setBackgroundColor(getResources().getColor(R.color.white));
                        ((DayViewHolder) holder).ll_item.setBackgroundColor(getResources().getColor(R.color.white));
                    }
                } else {
                    ((DayViewHolder) holder).tv_price.setVisibility(View.INVISIBLE);
                    ((DayViewHolder) holder).tv_hour.setVisibility(View.INVISIBLE);
                    ((DayViewHolder) holder).tv_day.setText("");
                    ((DayViewHolder) holder).tv_day.setBackgroundColor(getResources().getColor(R.color.white));
                    ((DayViewHolder) holder).tv_hour.setBackgroundColor(getResources().getColor(R.color.white));
                    ((DayViewHolder) holder).tv_price.setBackgroundColor(getResources().getColor(R.color.white));
                    ((DayViewHolder) holder).ll_item.setBackgroundColor(getResources().getColor(R.color.white));
                }
            }
        }

        @Override
        public int getItemCount() {
            return date_list.size();
        }

        //检查入住到退房之间的日期是否都可选，并记录选中的日期
        private boolean checkOutDateIsChecked() {
            if (list_CheckedHouseDateInfo == null) {
                list_CheckedHouseDateInfo = new ArrayList<HouseDateInfo>();
            }
            list_CheckedHouseDateInfo.clear();
            for (int i = checkInDatePosition; i <= checkOutDatePosition; i++) {
                if (date_list.get(i).getDate() == null)
                    continue;
                if (i == checkInDatePosition) {
                    if (!date_list.get(i).canCheckIn()) {
                        return false;
                    }
                } else if (i == checkOutDatePosition) {
                    if (!date_list.get(i).canCheckOut()) {
                        return false;
                    }
                } else if (date_list.get(i).getDateType() != HouseDateInfoType.Bookable.getKey()) {
                    return false;
                }
                list_CheckedHouseDateInfo.add(date_list.get(i));
            }
            return true;
        }

        /**
         * Resets every dated cell: selection, hour and discount are cleared, and the day text is
         * restored from characters 8–10 of its day string with a leading zero dropped ("05"
         * becomes "5"). A tempPosition of -1 means the check-in cell is found by matching
         * checkInDate. That cell then becomes the only selection, labelled as check-in with the
         * hour plus "点". The stored checkOutDate is cleared, and checkInHour must be a bare number
         * because it is parsed directly.
         */
        private void clearCheckState(ArrayList<HouseDateInfo> date_list, int tempPosition, Date checkInDate, String checkInHour) {
            int position=tempPosition;
            for(int i=0;i<date_list.size();i++){
                Date dateI = date_list.get(i).getDate();
                if(dateI!=null){
                    if (tempPosition==-1&&dateI.equals(checkInDate)){
                        position = i;
                    }
                    date_list.get(i).setCheck(false);
                    date_list.get(i).setHour("");

                    date_list.get(i).setDiscountPrice(-1);

                    if (date_list.get(i).getDay().substring(8, 10).startsWith("0")) {
                        date_list.get(i).setDayText(date_list.get(i).getDay().substring(9, 10));
                    } else {
                        date_list.get(i).setDayText(date_list.get(i).getDay().substring(8, 10));
                    }
                }
            }
            // Both stored dates are cleared first. Only checkInDate is restored below, so any
            // earlier check-out is dropped.
            ActivityHouseOrderCheckTime.this.checkInDate = null;
            ActivityHouseOrderCheckTime.this.checkOutDate = null;
            date_list.get(position).setCheck(true);

            mSimpleDateFormat.applyPattern("HH");

                date_list.get(position).setHour(checkInHour +"点");
                //设置打折
            if (isDiscountForTime
                    && Integer.parseInt(checkInHour) >= discountTime
                    && priceNight == date_list.get(position).getPrice()) {

                double numPrice = date_list.get(position).getPrice() * discountNum/10;
                DecimalFormat df = new DecimalFormat("0.0");//格式化小数
                String s = df.format(numPrice);//返回的是String类型的
                date_list.get(position).setDiscountPrice(Double.parseDouble(s));
            }

                date_list.get(position).setDayText(getString(R.string.check_in));
                ActivityHouseOrderCheckTime.this.checkInDate = checkInDate;
            setTitle();
            // Recorded so the next tap's checkOutDateIsChecked can start its walk from this cell.
            ActivityHouseOrderCheckTime.this.checkInDatePosition = position;
        }

        // 自定义点击事件
        class MyOnClickListener implements View.OnClickListener {
            int position;

            public MyOnClickListener(int position) {
                this.position = position;
            }

            @Override
            public void onClick(View v) {
                // Null only for title and padding cells, but those never get this listener.
                Date checkDate = date_list.get(position).getDate();

                //续订 只能点击退房日期
                if (isRelet){
                    // Renewal: collects the days after the check-in that allow check-out, in list
                    // order, and stops at the first dated day that does not. Only a tap on one of
                    // those days is accepted as the new check-out.
                    List<Date> canReletDateList = new ArrayList<>();
                    for (HouseDateInfo houseDateInfo:date_list){
                        if (houseDateInfo.getDate() != null && houseDateInfo.getDate().after(checkInDate)){
                            if (houseDateInfo.canCheckOut()){
                                canReletDateList.add(houseDateInfo.getDate());
                            }else {
                                break;
                            }
                        }
                    }
                    if (canReletDateList.contains(checkDate)){
                        if (checkOutDate != null){
                            // If a check-out was already chosen, the grid is reset to just the
                            // check-in first. The "点" is stripped because clearCheckState parses
                            // the hour as a number.
                            mAdapter.clearCheckState(date_list,-1,checkInDate,checkInHour.replace("点",""));
                        }
                        checkOutDate = checkDate;
                        setTitle();
                        date_list.get(position).setDayText(getString(R.string.check_out_tui_fang));
                        for (int i = 0; i < date_list.size(); i++) {
                            Date dateI = date_list.get(i).getDate();
                            if (dateI != null) {
                                // Replaces checkInDate with the cell's own Date when they fall on
                                // the same day, so the equals() and after() range tests here and
                                // in binding compare like values.
                                checkInDate = TimeHelper.isSameDay(dateI,checkInDate)?dateI:checkInDate;
                                if ((dateI.equals(checkInDate) || dateI.after(checkInDate))
                                        && (dateI.equals(checkOutDate) || dateI.before(checkOutDate))) {
                                    date_list.get(i).setCheck(true);
                                } else {
                                    date_list.get(i).setCheck(false);
                                }
                            }
                        }
                        view_relete.setVisibility(View.VISIBLE);
                        canReSelectedCheckOut = true;
                    }else {
                        ToastUtil.showToast(R.string.choose_wrong);
                        canReSelectedCheckOut = false;
                    }
                }else {
                    // Normal mode: with no check-in, any tap starts a check-in. With only a
                    // check-in, a tap may become the check-out if the range validates. With both
                    // set, any tap starts a new check-in.
                    if (checkInDate != null) {
                        if (checkOutDate == null) {
                            checkOutDatePosition = position;
                            // An invalid range only shows a toast and returns, so
                            // notifyDataSetChanged is skipped and the grid is unchanged.
                            if(!checkOutDateIsChecked()){
                                ToastUtil.showToastMessageString(ActivityHouseOrderCheckTime.this, getString(R.string.the_current_date_cannot_check), Toast.LENGTH_SHORT);
                                return;
                            }

                            // A tap on or before the check-in day, or on a day that cannot be a
                            // check-out, is handled as a new check-in. For example, check-in on
                            // the 5th and a tap on the 3rd passes the empty range walk above and
                            // then lands here.
                            if (!checkDate.after(checkInDate) || !isPositionCanCheckOut(date_list, position)) {
                                setCheckInHour(date_list, position, checkDate);
                            } else {
                                checkOutDate = checkDate;
                                setTitle();
                                date_list.get(position).setDayText(getString(R.string.check_out_tui_fang));
                                // Marks every dated day from check-in to check-out inclusive as
                                // selected, and everything else as unselected.
                                for (int i = 0; i < date_list.size(); i++) {
                                    Date dateI = date_list.get(i).getDate();
                                    if (dateI != null) {
                                        if ((dateI.equals(checkInDate) || dateI.after(checkInDate))
                                                && (dateI.equals(checkOutDate) || dateI.before(checkOutDate))) {
                                            date_list.get(i).setCheck(true);
                                        } else {
                                            date_list.get(i).setCheck(false);
                                        }
                                    }
                                }
                                view_relete.setVisibility(View.VISIBLE);
                            }
                        } else {
                            setCheckInHour(date_list, position, checkDate);
                        }
                    } else {
                        setCheckInHour(date_list, position, checkDate);
                    }
                }
                notifyDataSetChanged();
            }
        }

        class DayViewHolder extends RecyclerView.ViewHolder {
            TextView tv_day;
            TextView tv_hour;
            TextView tv_price;
            View ll_item;

            public DayViewHolder(View itemView) {
                super(itemView);
                tv_day = (TextView) itemView.findViewById(R.id.tv_day);
                tv_hour = (TextView) itemView.findViewById(R.id.tv_hour);
                tv_price = (TextView) itemView.findViewById(R.id.tv_price);
                ll_item = itemView.findViewById(R.id.ll_item);
            }

        }


        class TitleViewHolder extends RecyclerView.ViewHolder {
            TextView tv_year_month;

            public TitleViewHolder(View itemView) {
                super(itemView);
                tv_year_month = (TextView) itemView.findViewById(R.id.tv_year_month);
            }
        }

    }

    /**
     * Supplies the hour labels to the WheelView. The item count and text come from the list given
     * to the constructor. currentItem, maxsize and minsize are passed through to the base adapter.
     */
    class HourTextAdapter extends AbstractWheelTextAdapter {
        ArrayList<String> list_Hours;

        protected HourTextAdapter(Context context, ArrayList<String> list, int currentItem, int maxsize, int minsize) {
            super(context, R.layout.item_hour_text, 0, currentItem, maxsize, minsize);
            list_Hours = list;
            setItemTextResource(R.id.tv_hour_text);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            return super.getItem(index, cachedView, parent);
        }

        @Override
        public int getItemsCount() {
            return list_Hours.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            return "" + list_Hours.get(index);
        }

    }

    //续订
    private void relete(){
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("Id",releteId);
            JSONObject request = new JSONObject();
            // The fixed "12:00" is used here, not the hour chosen in the dialog.
            request.put("beginDate",getDateString(checkInDate,"12:00"));
            request.put("endDate",getDateString(checkOutDate,"12:00"));
            jsonObject.put("request",request);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ShowLoading(R.string.please_waitting);
        OkHttpUtils.postString().url(APIConstant.CreateHouseContinueOrder)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                dismissDialog();
                ToastUtil.showToast(R.string.http_failure);
            }

            @Override
            public void onResponse(String response) {
                // The loading dialog is dismissed before the response is checked, so it closes on
                // both success and failure.
                dismissDialog();

                ResponseUtil.dealResponse(response, new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total) {
                        ToastUtil.showToast(R.string.success);
                        HouseOrderInfo orderInfo = GsonHelper.getGson().fromJson(items,HouseOrderInfo.class);
                        startActivity(new Intent(getActivity(), ActivityHouseShortRentPay.class).putExtra("id",orderInfo.getId()));
                        finish();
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
     * Adds the "HH:mm" offset to the given date and formats the result as yyyy-MM-dd'T'HH:mm:ss. A
     * midnight date plus "12:00" gives that day at 12:00:00. A time string that does not split
     * into exactly two parts gives "".
     */
    private String getDateString(Date date,String time){
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        String s ;
        String[] arr = time.split(":");
        if (arr.length != 2){
            s = "";
        }else {
            calendar.add(Calendar.HOUR_OF_DAY,StringHelper.parseToInt(arr[0],12));
            calendar.add(Calendar.MINUTE,StringHelper.parseToInt(arr[1],0));
            s = TimeHelper.formattingTime(calendar.getTime(),"yyyy-MM-dd'T'HH:mm:ss");

        }

        return s;
    }



    //获取当前项目对应的时间;
    private void GetServerTime(final ArrayList<HouseDateInfo> date_list, final int position, final Date checkDate) {
        OkHttpUtils.get().url(APIConstant.GetServerTime).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtil.showToastResId(getActivity(), R.string.http_failure, Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(String response) {
                ResponseUtil.dealResponse(response, new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total) {
                        // The tapped date formatted by TimeHelper. It is used both for the
                        // same-day test and in the dialog title.
                        String title = TimeHelper.getDateTimeShot(checkDate);
                        // The server time string is read by fixed position: characters 11..13 are
                        // the hour, and 0..4, 5..7 and 8..10 the year, month and day. The tapped
                        // date's title string is compared on the same positions.
                        int currentServerTimeHourInt = Integer.parseInt(items.substring(11, 13));
                        String currentServerTimeDayInt = items.substring(0, 4) + items.substring(5, 7) + items.substring(8, 10);
                        String checkDayText = title.substring(0, 4) + title.substring(5, 7) + title.substring(8, 10);
                        int minHour = 0;
                        //按晚
                        if(date_list.get(position).getDateType()==LIMIT_CAN_BOOK){
                            if(currentServerTimeHourInt>=18 && currentServerTimeDayInt.equals(checkDayText)){
                                //只能点当前时间之后的起始时间
                                mTimePickerView.setRangeHour(currentServerTimeHourInt+1, 24);

                                minHour = currentServerTimeHourInt+1;
                            }else{
                                mTimePickerView.setRangeHour(18, 24);

                                minHour = 18;
                            }

                        }else{
                            if(currentServerTimeHourInt>=12 && currentServerTimeDayInt.equals(checkDayText)){
                                //只能点当前时间之后的起始时间
                                mTimePickerView.setRangeHour(currentServerTimeHourInt+1, 24);

                                minHour = currentServerTimeHourInt+1;
                            }else{
                                mTimePickerView.setRangeHour(12, 24);

                                minHour = 12;
                            }
                        }

                        // Rebuilds the wheel for this day and position before the title is set and
                        // the dialog is shown. initDialog creates tv_title on first use, so this
                        // call must come first.
                        initDialog(minHour, 24, date_list, position, checkDate);

                        tv_title.setText(getString(R.string.check_check_in_hour_in_dialog, title));

                        mDialog.show();
                    }

                    @Override
                    public void onFailure(int error, String msg) {
                        ToastUtil.showToastMessageString(getActivity(), msg, Toast.LENGTH_SHORT);
                    }
                });
            }

        });

    }
}
