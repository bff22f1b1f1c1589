/*
 * Lets the user pick a travel date range on a calendar and hands it back to the calling screen as
 * two strings, "startTime" and "endTime". onCreate reads these extras from the starting intent,
 * defaulting the start to now and the end to one day later, then initViews sets up a range-mode
 * picker. The first tap sets the start date. A later tap on a subsequent date sets the end date,
 * returns both formatted dates with RESULT_OK and closes. Pressing back returns the strings that
 * were received.
 */
package com.rensarel.smarttradetwo.activity.order_center.order_flight;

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

public class ActivityItineraryTime extends BaseActivity {
    private Date startDate = null;
    private Date endDate = null;
    private String startTime;
    private String endTime;
    /**
     * 0 until the first tap has chosen a start date, then 1 for every later tap; no code sets it
     * back to 0.
     */
    private int chooseTag = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        Calendar today = Calendar.getInstance();
        startTime = getIntent().getStringExtra("startTime");
        endTime = getIntent().getStringExtra("endTime");
        if (StringHelper.isEmpty(startTime)) {
            startDate = today.getTime();
        } else
            startDate = TimeHelper.getDateByString(startTime);
        if (StringHelper.isEmpty(endTime)) {
            // Both defaults share one Calendar, but getTime already gave startDate its own Date,
            // so only the end moves: with no extras, start is the current moment and end is
            // exactly one day later.
            today.add(Calendar.DATE, 1);
            endDate = today.getTime();
        } else {
            endDate = TimeHelper.getDateByString(endTime);
        }
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText(R.string.choose_start_time);
        Calendar dateMinLimit = Calendar.getInstance();
        // The picker's bounds run from 24 months before now up to the current moment, so only past
        // dates can be picked.
        dateMinLimit.add(Calendar.MONTH, -24);
        final CalendarPickerView calendar = (CalendarPickerView) findViewById(R.id.calendar_view);
        ArrayList<Date> dates = new ArrayList<>();
        // The selection list is empty, so the dates received in the intent are not highlighted on
        // the calendar.
        calendar.init(dateMinLimit.getTime(), new Date()).inMode(CalendarPickerView.SelectionMode.RANGE)
                .withSelectedDates(dates);

        calendar.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {

            @Override
            public void onDateUnselected(Date date) {
            }

            @Override
            public void onDateSelected(Date date) {
                if (chooseTag == 0) {
                    title.setText(R.string.choose_end_time);
                    startDate = date;
                    chooseTag = 1;
                } else {
                    // Tapping the start date again only keeps it selected, and the picker waits
                    // for an end date.
                    if (startDate.equals(date)) {
                        calendar.selectDate(date);
                    } else if (startDate.after(date)) {
                        startDate = date;
                        calendar.selectDate(date);
                    } else {
                        // Only a date strictly after the start completes the range and ends the
                        // screen.
                        endDate = date;
                        Intent intent = new Intent();
                        intent.putExtra("startTime", TimeHelper.getDateTimeShot(startDate));
                        intent.putExtra("endTime", TimeHelper.getDateTimeShot(endDate));
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                }
            }
        });

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // Back returns the received strings unchanged, so either may be null if the caller did not
        // send it.
        intent.putExtra("startTime", startTime);
        intent.putExtra("endTime", endTime);
        setResult(RESULT_OK, intent);
        finish();
        super.onBackPressed();
    }
}
