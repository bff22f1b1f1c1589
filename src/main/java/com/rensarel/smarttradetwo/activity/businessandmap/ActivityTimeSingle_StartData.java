/*
 * Lets the user pick one start date from a calendar and hands it back to the calling activity.
 * onCreate reads the current value from the "startTime" extra. initViews then limits the picker to
 * the range from tomorrow to one year ahead and preselects that date. The first tap puts the
 * formatted date in the "result" extra with RESULT_OK and finishes.
 */
package com.rensarel.smarttradetwo.activity.businessandmap;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.squareup.timessquare.CalendarPickerView;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.utils.TimeHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ActivityTimeSingle_StartData extends BaseActivity {
    private Date selectDate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time);
        Intent data = getIntent();
        String startTime = data.getStringExtra("startTime");
        // selectDate must be set before initViews runs, because the picker's init reads it to mark
        // the preselected day.
        selectDate = TimeHelper.getDateByString(startTime);
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText("选择起始日期");
        //获取一年的时间
        Calendar toDate = Calendar.getInstance();//这里多注意Calender的实例化方式
        toDate.add(Calendar.YEAR, 1);
        final CalendarPickerView calendar = (CalendarPickerView) findViewById(R.id.calendar_view);
        Calendar mCalendar = Calendar.getInstance();
        // The lower bound is tomorrow, made by adding one to the day of month. On a month's last
        // day that number exceeds the month length, and the default lenient SimpleDateFormat rolls
        // it into the next month.
        String time = "" + mCalendar.get(Calendar.YEAR) + "-" + (mCalendar.get(Calendar.MONTH) + 1) + "-" + (mCalendar.get(Calendar.DAY_OF_MONTH) + 1);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date_time = null;
        try {
            date_time = sdf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        calendar.init(date_time, toDate.getTime()).withSelectedDate(selectDate);

        calendar.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Date date) {
                String select_time = TimeHelper.getDateTimeShot(date);
                Intent intent = new Intent();
                intent.putExtra("result", select_time);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onDateUnselected(Date date) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }
}
