/*
 * Shows a scrollable calendar that starts at the current month. The user taps a check-in day and
 * then a later check-out day, and the activity returns both dates to the caller. onCreate reads
 * any dates passed in and fixes today's date. setData then builds one flat list of title and day
 * cells through getDates and hands it to a seven-column grid in which each title takes a whole
 * row. The adapter's click listener moves the shared checkInDate and checkOutDate fields through
 * their states, updates the cells' check flags and texts, and redraws the list; once a valid
 * check-out is tapped, the activity finishes with both dates in the result Intent.
 */
package com.rensarel.smarttradetwo.activity.house_short_rent;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.house_short_rent.HouseDateInfo;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.TimeHelper;
import com.rensarel.smarttradetwo.utils.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 自定义选择时间入住切换酒店
 */
public class ActivityHouseQueryWithTime extends BaseActivity {

    private HouseDateInfo mHouseDateInfo = null;
    /**
     * Flat list of every shown month's cells, in order, with each month starting with its title
     * cell. The adapter is given this same list, so item changes made by the click listener show
     * once notifyDataSetChanged runs.
     */
    private ArrayList<HouseDateInfo> list_HouseDateInfo = new ArrayList<HouseDateInfo>();
    private RecyclerView mRecycleView;
    private MyRecyclerViewAdapter mAdapter;
    /**
     * Per-month cell lists, kept so the span lookup can find where each month's title sits;
     * list_Four stays null when only three months are built.
     */
    ArrayList<HouseDateInfo> list_One;
    ArrayList<HouseDateInfo> list_Two;
    ArrayList<HouseDateInfo> list_Three;
    ArrayList<HouseDateInfo> list_Four;

    private Calendar calendar;
    /**
     * Today at the date parsed from a yyyy-MM-dd string, the same way getDates parses each cell's
     * date, so equals() can match today's cell.
     */
    private Date today;

    /**
     * Current selection: read from the starting Intent, changed by taps, and sent back in the
     * result. Taps set checkOutDate only while checkInDate is already set.
     */
    private Date checkInDate;
    private Date checkOutDate;
    GridLayoutManager mGridLayoutManager = null;

    private SimpleDateFormat mSimpleDateFormat = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_res_query_with_time);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        // Must run before initViews, because setTitle reads these dates; calendar and today must
        // be set before setData, because getDates compares each cell with today.
        getIntentValue();
        calendar = Calendar.getInstance();
        today = TimeHelper.getStringToDate(calendar.get(Calendar.YEAR) + "-" +
                (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH), "yyyy-MM-dd");
        initViews();
        setData();
    }

    /**
     * An absent extra leaves its field null, which setTitle and getDates treat as "not chosen".
     */
    private void getIntentValue() {
        checkInDate = (Date) getIntent().getSerializableExtra("checkInDate");
        checkOutDate = (Date) getIntent().getSerializableExtra("checkOutDate");
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The right-hand button acts as a clear button; onClick handles its tap.
        rightButton.setText(R.string.clean);
        setTitle();
        findViewById(R.id.ll_top).setVisibility(View.GONE);
        mSimpleDateFormat = new SimpleDateFormat();
        mRecycleView = (RecyclerView) findViewById(R.id.mRecycleView);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Returns RESULT_OK with an Intent that carries no dates, so the caller receives an
            // empty selection.
            case R.id.rightButton: // 清空选中
                Intent intent = new Intent();
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
        }
    }

    /**
     * Writes the chosen range into the title using the dateformat48 pattern. With only a check-in
     * it shows that date and a check-out placeholder, and with neither date it shows both
     * placeholders. It runs again after every tap that changes the dates.
     */
    private void setTitle() {
        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat(getString(R.string.dateformat48));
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
     * 从当前时间所在年月起生成三到四个月的日历数据
     */
    private void setData() {
        // All months are counted from the same calendar instant that produced today.
        int yearNow = calendar.get(Calendar.YEAR);
        int monthNow = calendar.get(Calendar.MONTH) + 1;
        int dayNow = calendar.get(Calendar.DAY_OF_MONTH);
        // 当前月的最后一天
        int maxDay_oneMonth = TimeHelper.getLastDay(yearNow + "-" + monthNow, "yyyy-MM");

        // Days left in the current month after today; on day 20 of a 30-day month this is 10.
        int dayRemain_oneMonth = maxDay_oneMonth - dayNow;

        // 得到当前第二个月的最后一天
        int yearTwo = yearNow;
        int monthTwo = monthNow;
        // December rolls over to January of the next year; the same step is repeated for the third
        // and fourth months.
        if (monthNow == 12) {
            monthTwo = 1;
            yearTwo++;
        } else {
            monthTwo++;
        }
        int maxDay_twoMonth = TimeHelper.getLastDay(yearTwo + "-" + monthTwo, "yyyy-MM");

        // 得到当前第三个月的最后一天
        int yearThree = yearTwo;
        int monthThree = monthTwo;
        if (monthTwo == 12) {
            monthThree = 1;
            yearThree++;
        } else {
            monthThree++;
        }
        int maxDay_threeMonth = TimeHelper.getLastDay(yearThree + "-" + monthThree, "yyyy-MM");

        // 第四个月
        int yearFour = yearThree;
        int monthFour = monthThree;
        if (monthThree == 12) {
            monthFour = 1;
            yearFour++;
        } else {
            monthFour++;
        }


        // Days covered by the rest of this month and the next two. For example, 10 remaining days
        // plus 31 and 30 gives 71, which is below 90, so a fourth month is also built and appended
        // below.
        int totalDays = dayRemain_oneMonth + maxDay_twoMonth + maxDay_threeMonth;


        // Each list starts with its month's title cell, followed by week-aligned day cells, so
        // joining the lists keeps every month starting on a fresh row.
        list_One = getDates(yearNow, monthNow);//当前一个月
        list_Two = getDates(yearTwo, monthTwo);
        list_Three = getDates(yearThree, monthThree);

        list_HouseDateInfo.addAll(list_One);
        list_HouseDateInfo.addAll(list_Two);
        list_HouseDateInfo.addAll(list_Three);
        if (totalDays < 90) {
            list_Four = getDates(yearFour, monthFour);
            list_HouseDateInfo.addAll(list_Four);
        }
        // Seven columns, one per weekday. A title cell spans all seven columns and so fills a row,
        // while a day cell takes one column. Title positions are running sums of the month list
        // sizes; with a first month of 36 cells, the second title sits at position 36.
        mGridLayoutManager = new GridLayoutManager(this, 7);
        mGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == 0
                        || position == list_One.size()
                        || (position == (list_One.size() + list_Two.size()))
                        || (position == (list_One.size() + list_Two.size() + list_Three.size()))
                        || list_Four != null && (position == (list_One.size() + list_Two.size() + list_Three.size() + list_Four.size()))) {
                    return 7;
                } else {
                    return 1;
                }
            }
        });
        mRecycleView.setLayoutManager(mGridLayoutManager);
        // The adapter keeps a reference to this list, so later edits to its items are shown on
        // redraw.
        mAdapter = new MyRecyclerViewAdapter(list_HouseDateInfo);
        mRecycleView.setAdapter(mAdapter);
    }

    /**
     * @return 返回 年月日
     */
    private ArrayList<HouseDateInfo> getDates(int firstMonth_year, int firstMonth_month) {
        // Builds one month: a title cell, blank cells before the first day, the day cells, and
        // blank cells that complete the last week. The loop covers at most 42 grid cells.
        ArrayList<HouseDateInfo> list_HouseDateInfo = new ArrayList<HouseDateInfo>();
        list_HouseDateInfo.clear();
        String currentYearMonth = firstMonth_year + "-" + firstMonth_month;
        // 该月第一天前的空格数,从星期日开始
        Integer eachday_firstMonth = TimeHelper.getWeek(currentYearMonth, "yyyy-MM");
        // 该月最后一天
        Integer maxDay_firstMonth = TimeHelper.getLastDay(currentYearMonth, "yyyy-MM");
        HouseDateInfo mHouseDateInfoTitle = setObjectOfYearAndMonth(firstMonth_year, firstMonth_month);
        list_HouseDateInfo.add(mHouseDateInfoTitle);
        for (int i = 1; i < 43; i++) {   // 最多 6 行 × 7 天
            // dayN is the day of the month for grid cell i. With three leading blanks, cells 1 to
            // 3 give dayN of 0 or less, and cell 4 is day 1.
            int dayN = i - eachday_firstMonth;
            HouseDateInfo mHouseDateInfo = new HouseDateInfo();
            if (dayN >= 1) {
                if (i - eachday_firstMonth <= maxDay_firstMonth) {
                    String strMonth = "" + firstMonth_month;
                    String strDayN = "" + dayN;
                    if (firstMonth_month < 10) {
                        strMonth = "0" + firstMonth_month;
                    }
                    if (dayN < 10) {
                        strDayN = "0" + dayN;
                    }
                    // Day and month are zero-padded because clearCheckState later reads the day
                    // from characters 8 and 9 of this string; day 5 is stored as ...-05T00:00:00.
                    String yearMonthDay = firstMonth_year + "-" + strMonth + "-" + strDayN;
                    String day = yearMonthDay + "T00:00:00";
                    Date date = TimeHelper.getStringToDate(yearMonthDay, "yyyy-MM-dd");
                    mHouseDateInfo.setDate(date);
                    mHouseDateInfo.setDay(day);
                    mHouseDateInfo.setLayoutType(1);
                    mHouseDateInfo.setDayText("" + dayN);

                    // 今天起到限定天数之内的日期可以预订
                    if ((date.equals(today) || date.after(today)) && date.before(getNinetiethDaysAfterToday())) {
                        mHouseDateInfo.setCanBook(true);
                        // A day inside an already chosen range, inclusive at both ends, starts out
                        // checked.
                        if (checkInDate != null && checkOutDate != null && (date.equals(checkInDate) || date.after(checkInDate))
                                && (date.equals(checkOutDate) || date.before(checkOutDate))) {
                            mHouseDateInfo.setCheck(true);
                        } else {
                            mHouseDateInfo.setCheck(false);
                        }
                    } else {
                        // Days before today, or at or past the limit, are drawn grey and get no
                        // click listener.
                        mHouseDateInfo.setCanBook(false);
                    }
                } else if ((i - eachday_firstMonth) > maxDay_firstMonth) {
                    mHouseDateInfo.setDate(null);
                    mHouseDateInfo.setDay("");
                    mHouseDateInfo.setDayText("");
                    mHouseDateInfo.setLayoutType(1);
                    if (i % 7 == 1) {  // 每个月最后对齐回正常
                        return list_HouseDateInfo;
                    }
                }
            } else {
                // Leading blank before the month's first day; its empty day text makes the adapter
                // draw it as an untappable empty cell.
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
     * 每个月 为标题写入数据
     */
    private HouseDateInfo setObjectOfYearAndMonth(int year, int month) {
        // Layout type 0 selects the title view holder, which displays the year-month text stored
        // in the day field.
        HouseDateInfo mHouseDateInfoTitle = new HouseDateInfo();
        mHouseDateInfoTitle.setCanBook(false);
        mHouseDateInfoTitle.setCheck(false);
        mHouseDateInfoTitle.setLayoutType(0);
        mHouseDateInfoTitle.setDayText("");
        mHouseDateInfoTitle.setDay(year + getString(R.string.year) + month + getString(R.string.month));
        mHouseDateInfoTitle.setDate(null);
        return mHouseDateInfoTitle;
    }

    private Date getNinetiethDaysAfterToday() {
        // The upper bound for bookable dates is the current time plus a fixed millisecond offset.
        // getDates compares it with before(), so a day whose midnight falls at or after this
        // moment is not bookable. It is recomputed for each day cell.
        long secondsTime = System.currentTimeMillis() + 7689600000L;
        Date date = new Date();
        date.setTime(secondsTime);
        return date;
    }

    /**
     * Binds the flat cell list to title and day views. It shares the list with the activity, so
     * the click listener edits items in place and then redraws everything.
     */
    public class MyRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        ArrayList<HouseDateInfo> date_list;

        public MyRecyclerViewAdapter(ArrayList<HouseDateInfo> date_list) {
            this.date_list = date_list;
        }

        @Override
        public int getItemViewType(int position) {
            // Layout type 0 is a title row and 1 is a day cell; onCreateViewHolder handles only
            // these two values.
            return date_list.get(position).getLayoutType();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            View view;
            if (viewType == 0) {
                view = LayoutInflater.from(ActivityHouseQueryWithTime.this).inflate(R.layout.item_title, null);
                holder = new TitleViewHolder(view);
            } else if (viewType == 1) {
                view = LayoutInflater.from(ActivityHouseQueryWithTime.this).inflate(R.layout.item_day, null);
                holder = new DayViewHolder(view);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof TitleViewHolder) {
                ((TitleViewHolder) holder).tv_year_month.setText(date_list.get(position).getDay());
            } else if (holder instanceof DayViewHolder) {
                ((DayViewHolder) holder).tv_day.setText(date_list.get(position).getDayText());

                // An empty day text marks a blank padding cell. Because holders are reused, every
                // branch resets the text colour or listener and the background left by an earlier
                // binding.
                if (!TextUtils.isEmpty(date_list.get(position).getDayText())) {
                    if (date_list.get(position).isCanBook()) {     // 可以被选择
                        // Today's cell shows the today label in place of its day text.
                        if (date_list.get(position).getDate().equals(today)) {
                            ((DayViewHolder) holder).tv_day.setText(getString(R.string.today));
                            ((DayViewHolder) holder).tv_day.setTextColor(getResources().getColor(R.color.color_warning_text));
                        } else {
                            ((DayViewHolder) holder).tv_day.setText(date_list.get(position).getDayText());
                            ((DayViewHolder) holder).tv_day.setTextColor(getResources().getColor(R.color.black));
                        }
                        ((DayViewHolder) holder).ll_item.setOnClickListener(new MyOnClickListener(position));
                        // Checked cells get a green background and white text; these are the
                        // chosen check-in, or the whole range once both dates are set.
                        if (date_list.get(position).isCheck()) {     // 指定日期 选中/取消
                            ((DayViewHolder) holder).ll_item.setBackgroundColor(getResources().getColor(R.color.deep_green));
                            ((DayViewHolder) holder).tv_day.setTextColor(getResources().getColor(R.color.white));
                        } else {
                            ((DayViewHolder) holder).ll_item.setBackgroundColor(getResources().getColor(R.color.white));
                        }
                    } else {
                        ((DayViewHolder) holder).tv_day.setTextColor(getResources().getColor(R.color.gray));
                        ((DayViewHolder) holder).ll_item.setOnClickListener(null);
                        ((DayViewHolder) holder).ll_item.setBackgroundColor(getResources().getColor(R.color.white));
                    }
                } else {
                    ((DayViewHolder) holder).tv_day.setText("");
                    ((DayViewHolder) holder).ll_item.setOnClickListener(null);
                    ((DayViewHolder) holder).ll_item.setBackgroundColor(getResources().getColor(R.color.white));
                }
            }
        }

        @Override
        public int getItemCount() {
            return date_list.size();
        }

        /**
         * ll_item is the tappable area whose background shows the selection.
         */
        class DayViewHolder extends RecyclerView.ViewHolder {
            TextView tv_day;
            View ll_item;

            public DayViewHolder(final View itemView) {
                super(itemView);
                tv_day = (TextView) itemView.findViewById(R.id.tv_day);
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

        /**
         * Holds the adapter position it was bound for, and reads the cell again on each click.
         * Only bookable day cells get this listener, and those always have a date, so getDate() is
         * not null here.
         */
        class MyOnClickListener implements View.OnClickListener {
            int position;

            public MyOnClickListener(int position) {
                this.position = position;
            }

            @Override
            public void onClick(View v) {
                Date checkDate = date_list.get(position).getDate();
                // With no check-in, or with both dates set, the tap starts a new selection with
                // this day as check-in. With only a check-in, a later day becomes check-out and
                // finishes the activity, while the same day or an earlier one restarts the
                // selection with it as check-in.
                if (checkInDate != null) {   //  如果 checkInDate 不为空
                    if (checkOutDate != null) {
                        // 清空之前的选择状态
                        clearCheckState(date_list, position, checkDate);
                    } else {                 // checkOutDate==null
                        if (checkDate.after(checkInDate)) {                   //后一个日期 在前一个 日期之后
                            //截至日期
                            checkOutDate = checkDate;
                            //标题时间
                            setTitle();
                            // The check-out cell shows the check-out label; the check-in cell
                            // keeps the check-in label that clearCheckState set.
                            date_list.get(position).setDayText(getString(R.string.check_out_tui_fang));           // 离店时间
                            // 选中入住到离店之间的日期
                            for (int i = 0; i < date_list.size(); i++) {
                                // Marks the range inclusively: a check-in on day 3 and a check-out
                                // on day 5 checks days 3, 4 and 5. Blank cells with no date are
                                // skipped.
                                Date dateI = date_list.get(i).getDate();
                                if (dateI != null) {
                                    if ((dateI.equals(checkInDate) || dateI.after(checkInDate))
                                            && (dateI.equals(checkOutDate) || dateI.before(checkOutDate))) {
                                        date_list.get(i).setCheck(true);
                                    } else {  //其余的取消选中
                                        date_list.get(i).setCheck(false);
                                    }
                                }
                            }
                            Intent intent = new Intent();
                            // The extra names match those read in getIntentValue, so the caller
                            // can pass the result back in to reopen with the same range.
                            intent.putExtra("checkInDate", checkInDate);
                            intent.putExtra("checkOutDate", checkOutDate);
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        } else {      //  离店日期不在入住日期之后，重新以该日期作为入住日期
                            clearCheckState(date_list, position, checkDate);     // 清空
                        }
                    }
                } else {  //checkInDate==null
                    clearCheckState(date_list, position, checkDate);     // 清空
                }
                // Redraws every cell, since a tap can change check flags and texts anywhere in the
                // list.
                notifyDataSetChanged();
            }
        }

        /**
         * 清空状态
         */
        private void clearCheckState(ArrayList<HouseDateInfo> date_list, int position, Date checkDate) {
            // Restarts the selection at the tapped day. It unchecks every dated cell and restores
            // its number text, then makes the tapped day the only checked cell, labelled as
            // check-in.
            for (int i = 0; i < date_list.size(); i++) {
                Date dateI = date_list.get(i).getDate();
                if (dateI != null) {          //  跳过没有日期的占位项
                    date_list.get(i).setCheck(false);
                    //再次设置日期值       截取  01 写成 1
                    if (date_list.get(i).getDay().substring(8, 10).startsWith("0")) {
                        date_list.get(i).setDayText(date_list.get(i).getDay().substring(9, 10));
                    } else {
                        date_list.get(i).setDayText(date_list.get(i).getDay().substring(8, 10));
                    }
                }
            }
            checkInDate = null;
            // Clearing checkOutDate makes the next tap on a later day count as check-out.
            checkOutDate = null;
            date_list.get(position).setCheck(true);   // 点击后选中
            date_list.get(position).setDayText(getString(R.string.check_in));     // 入住
            checkInDate = checkDate;
            setTitle();
            // Shows a prompt after the new check-in is set.
            ToastUtil.showToastMessageString(ActivityHouseQueryWithTime.this, getString(R.string.str_qxztfsj), Toast.LENGTH_SHORT);
        }
    }
}
