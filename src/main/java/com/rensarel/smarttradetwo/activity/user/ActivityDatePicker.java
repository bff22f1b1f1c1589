/*
 * Lets the user pick a single date, or a start and end date on a calendar, and returns them as
 * formatted strings in the result Intent. Intent extras give the mode, the initial times and the
 * date bounds. Missing extras fall back to multi mode, a start of today, an end of tomorrow, and
 * bounds from three years back to one year ahead. In multi mode, the first tap sets the start and
 * the second tap either moves the start earlier or completes the range and finishes.
 */
package com.rensarel.smarttradetwo.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.squareup.timessquare.CalendarPickerView;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.TimeHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**日期选择
 *
 */
public class ActivityDatePicker extends BaseActivity {
    public static final int TYPE_SINGLE_SELECT = 0x01;//单选
    public static final int TYPE_MULTI_SELECT = 0x02;//多选

    /**
     * Used when the caller gives no "type" extra.
     */
    private int mType = TYPE_MULTI_SELECT;

    private String startTime,endTime;

    private Date startDate=null;
    private Date endDate=null;
    /**
     * Tracks which end of the range the next tap sets in multi mode; it goes from 0 to 1 once and
     * never returns to 0.
     */
    private int chooseTag = 0;//0开始 ，1结束。

    private Date dateMinLimit;
    private Date dateMaxLimit;

    private void getIntentValue(){
        mType = getIntent().getIntExtra("type",TYPE_MULTI_SELECT);
        startTime=getIntent().getStringExtra("startTime");
        endTime=getIntent().getStringExtra("endTime");
        dateMinLimit = (Date) getIntent().getSerializableExtra("dateMinLimit");
        dateMaxLimit = (Date) getIntent().getSerializableExtra("dateMaxLimit");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_date_picker);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        getIntentValue();


        Calendar today = Calendar.getInstance();
      

        if (TextUtils.isEmpty(startTime)) {
            startDate = today.getTime();
        } else {
            startDate =TimeHelper.getDateByString(startTime);
        }
        if (TextUtils.isEmpty(endTime)) {
            // today is changed only after startDate has taken its own Date from getTime, so the
            // end is one day later, e.g. start on the 10th gives an end on the 11th.
            today.add(Calendar.DATE,1);
            endDate = today.getTime();
        } else {
            endDate = TimeHelper.getDateByString(endTime);
        }
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText("选择开始时间");

        if (dateMinLimit == null) {
            Calendar dateMinCal = Calendar.getInstance();
            dateMinCal.add(Calendar.YEAR, -3);
            dateMinLimit = dateMinCal.getTime();
        }
        if (dateMaxLimit == null) {
            Calendar dateMaxCal = Calendar.getInstance();
            dateMaxCal.add(Calendar.YEAR, 1);
            dateMaxLimit = dateMaxCal.getTime();
        }

        // 日历控件
        final CalendarPickerView calendar = (CalendarPickerView) findViewById(R.id.calendar_view);
        ArrayList<Date> dates = new ArrayList<Date>();


        // The selected list is empty, so the calendar opens with no dates marked, even when
        // startTime and endTime were supplied.
        calendar.init(dateMinLimit,dateMaxLimit).inMode(CalendarPickerView.SelectionMode.RANGE).withSelectedDates(dates);
        calendar.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
            @Override
            public void onDateUnselected(Date date) {

            }

            @Override
            public void onDateSelected(Date date) {
                // Single mode returns on the first tap under the "time" key and never reads
                // startDate or endDate.
                if (mType == TYPE_SINGLE_SELECT){//单选
                    setResult(RESULT_OK,new Intent().putExtra("time",TimeHelper.getDateTimeShot(date)));
                    finish();
                }else{
                    if (chooseTag == 0){
                        title.setText("选择结束时间");
                        startDate = date;
                        chooseTag = 1;
                    }else{
                        // A second tap before the start makes it the new start and chooseTag stays
                        // 1, e.g. start on the 10th, tap the 8th, then tap the 12th, returns the
                        // 8th to the 12th. A tap on the same day passes, since after is false.
                        if (startDate.after(date)) {
                            startDate = date;
                            calendar.selectDate(date);
                        } else {
                            endDate = date;

                            Intent intent=new Intent();
                            intent.putExtra("startTime", TimeHelper.getDateTimeShot(startDate));
                            intent.putExtra("endTime", TimeHelper.getDateTimeShot(endDate));
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

}
