/*
 * Lets the user pick a start date and an end date in a range calendar, then returns both as
 * formatted strings. onCreate seeds startDate and endDate from the startTime and endTime extras,
 * defaulting to today and tomorrow, and initViews sets up the picker. The type field tracks taps:
 * the first tap fixes the start, and a later tap after the start ends the activity with RESULT_OK.
 */
package com.rensarel.smarttradetwo.activity.hotel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.squareup.timessquare.CalendarPickerView;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.StringHelper;
import com.rensarel.smarttradetwo.utils.TimeHelper;
import com.rensarel.smarttradetwo.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class ActivityTimeRange extends BaseActivity {

    private Date startDate = null;
    private Date endDate = null;
    /**
     * 0 while waiting for the start date and 1 afterwards; it is never reset, because the activity
     * finishes once an end date is chosen.
     */
    private int type = 0;


    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        setContentView(R.layout.activity_time);

        Calendar calendar = Calendar.getInstance();
        String values = getIntent().getStringExtra("startTime");
        String values1= getIntent().getStringExtra("endTime");
        if (StringHelper.isEmpty(values))
            startDate =calendar.getTime();
        else
            startDate = TimeHelper.getDateByString(values);
        if (StringHelper.isEmpty(values1)) {
            // The same calendar has already supplied today's date, so adding a day makes the
            // default end tomorrow, counted from now rather than from a supplied start.
            calendar.add(Calendar.DATE, 1);
            endDate = calendar.getTime();
        }else
            endDate =TimeHelper.getDateByString(values1);
        initViews();

    }


    protected void initViews() {
        super.initViews();
        title.setText(R.string.str_qxzrzsj);

        // Selectable dates run from now to three months ahead.
        Calendar threeMonthsLater = Calendar.getInstance();
        threeMonthsLater.add(Calendar.MONTH, 3);
        final CalendarPickerView calendar = (CalendarPickerView) findViewById(R.id.calendar_view);
        ArrayList<Date> arrayList = new ArrayList<>();
        calendar.init(new Date(), threeMonthsLater.getTime())
                .inMode(CalendarPickerView.SelectionMode.RANGE)
                .withSelectedDates(arrayList);


        calendar.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Date date) {
                // The first tap always overwrites startDate, including a value parsed from the
                // extras.
                if (type == 0) {
                    title.setText(R.string.str_qxzldsj);
                    startDate = date;
                    type = 1;
                    ToastUtil.showToast_Short(R.string.str_qxzldsj, ActivityTimeRange.this);
                } else {
                    // Tapping the start again re-selects it, so the picker keeps showing it.
                    if (startDate.equals(date)) {
                        calendar.selectDate(date);
                    } else if (startDate.after(date)) {
                        startDate = date;
                        calendar.selectDate(date);
                        ToastUtil.showToast_Short(R.string.str_qxzldsj, ActivityTimeRange.this);

                    } else {
                        endDate = date;
                        Intent intent = new Intent();
                        // Results go out under the same extra keys that onCreate reads.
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
        calendar.getSelectedDates();
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
    }
}
