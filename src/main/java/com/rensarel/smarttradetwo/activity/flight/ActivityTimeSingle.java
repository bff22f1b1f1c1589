/*
 * Shows a calendar for picking one departure date between today and three months from now,
 * preselecting the startTime extra or, if that is empty, today. Picking a date returns it at once,
 * formatted by TimeHelper.getDateTimeShot, under "result" with RESULT_OK and closes the screen.
 */
package com.rensarel.smarttradetwo.activity.flight;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.squareup.timessquare.CalendarPickerView;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.StringHelper;
import com.rensarel.smarttradetwo.utils.TimeHelper;

import java.util.Calendar;
import java.util.Date;

public class ActivityTimeSingle extends BaseActivity {

	private Date selectDate;// 已选中的时间

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_time);
		ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
		String startTime = getIntent().getStringExtra("startTime");
		// An empty or missing startTime means the calendar preselects the current date.
		if (StringHelper.isEmpty(startTime)) {
			selectDate = new Date();
		} else {
			selectDate = TimeHelper.getDateByString(startTime);
		}
		initViews();
	}

	protected void initViews() {
		super.initViews();
		title.setText(R.string.flight_departure_date);
		Calendar toDate = Calendar.getInstance();
		// The last selectable date is three months after now.
		toDate.add(Calendar.MONTH, 3);
		CalendarPickerView calendar = (CalendarPickerView) findViewById(R.id.calendar_view);
		calendar.init(new Date(), toDate.getTime()).withSelectedDate(selectDate);
		calendar.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
			// Unselection needs no handling because the first selection closes the screen.
			@Override
			public void onDateUnselected(Date date) {
			}

			@Override
			public void onDateSelected(Date date) {
				// 获取当前点击的时间
				String select_time = TimeHelper.getDateTimeShot(date);
				Intent intent = new Intent();
				intent.putExtra("result", select_time);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		// All clicks go to BaseActivity's handling.
		super.onClick(v);
	}
	
}
