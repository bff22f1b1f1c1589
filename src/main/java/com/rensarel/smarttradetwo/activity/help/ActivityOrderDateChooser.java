/*
 * Lets the user pick a start and end day on a calendar and returns them as formatted "startTime"
 * and "endTime" strings. Incoming extras seed startDate and endDate, which fall back to now and
 * the same time tomorrow. The first tap sets the start. A later tap on an earlier day moves the
 * start instead, and any other tap sets the end and finishes. Pressing Back returns the original
 * extra strings with RESULT_OK.
 */
package com.rensarel.smarttradetwo.activity.help;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.squareup.timessquare.CalendarPickerView;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.StringHelper;
import com.rensarel.smarttradetwo.utils.TimeHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Title: ActivityOrderDateChooser
 * <p/>
 * Description: 日期选择
 */
public class ActivityOrderDateChooser extends BaseActivity {
    /**
     * The dates drive the selection logic, while the two strings keep the original extras for the
     * Back result.
     */
    private Date startDate = null, endDate = null;
    private String startTime, endTime;
    /**
     * 0 means the next tap picks the start, 1 means it picks the end; nothing in this class sets
     * it back to 0.
     */
    private int chooseTag = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);

        initViews();

        Calendar calendar = Calendar.getInstance();
        startTime = getIntent().getStringExtra("startTime");
        endTime = getIntent().getStringExtra("endTime");
        // An empty start extra uses the current moment; the end fallback adds one day to that same
        // calendar, giving the same time tomorrow.
        if (StringHelper.isEmpty(startTime)) {
            startDate = calendar.getTime();
        } else {
            startDate = TimeHelper.getDateByString(startTime);
        }
        if (StringHelper.isEmpty(endTime)) {
            calendar.add(Calendar.DATE, 1);
            endDate = calendar.getTime();
        } else {
            endDate = TimeHelper.getDateByString(endTime);
        }
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText(R.string.choose_start_time);

        // Days from today up to ten years ahead can be picked; the empty list means the picker
        // opens with nothing selected.
        Calendar dateMaxLimit = Calendar.getInstance();
        dateMaxLimit.add(Calendar.YEAR, 10);

        final CalendarPickerView calendar = (CalendarPickerView) findViewById(R.id.calendar_view);

        ArrayList<Date> date = new ArrayList<>();
        calendar.init(new Date(), dateMaxLimit.getTime())
                .inMode(CalendarPickerView.SelectionMode.RANGE)
                .withSelectedDates(date);
        calendar.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Date date) {
                if (chooseTag == 0) {
                    //第一次点击为开始时间
                    title.setText(R.string.choose_end_time);
                    startDate = date;
                    chooseTag = 1;
                } else {
                    //第二次点击为结束时间
                    if (startDate.after(date)) {
                        //开始时间不能大于结束时间
                        startDate = date;
                        // Re-selecting the tapped day makes the calendar highlight match the moved
                        // start.
                        calendar.selectDate(date);
                    } else {
                        endDate = date;

                        Intent intent = new Intent();
                        // Dates are formatted with the same TimeHelper method ActivityHelpDetails
                        // uses, so the caller can show the strings as they are.
                        intent.putExtra("startTime", TimeHelper.getDateTimeShot(startDate));
                        intent.putExtra("endTime", TimeHelper.getDateTimeShot(endDate));
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            }

            @Override
            public void onDateUnselected(Date date) {
            }
        });
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // The original extras are returned with RESULT_OK, so the caller overwrites its fields
        // with unchanged values, or with null for any extra that was missing.
        intent.putExtra("startTime", startTime);
        intent.putExtra("endTime", endTime);
        setResult(RESULT_OK, intent);
        finish();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }
}
