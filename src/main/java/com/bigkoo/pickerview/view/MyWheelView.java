/*
 * A year and month picker made of two wheel widgets inflated from a layout and added as this
 * view's only child, starting on the current year and month. setPicker gives the wheels numeric
 * adapters, one for startYear..endYear and one for months 1 to 12, and selects items as offsets
 * from each range's start. getTime undoes those offsets to build a "year-month" string.
 */
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.R;
import com.bigkoo.pickerview.adapter.NumericWheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;

import java.util.Calendar;

public class MyWheelView extends LinearLayout{

	View view;
	WheelView year;
	WheelView month;
	private int startYear = 1900;
	private int endYear = 2100;
	
	public MyWheelView(Context context) {
		super(context);
		initview(context);
	}

	public MyWheelView(Context context, AttributeSet attrs) {
		super(context,attrs);
		initview(context);
	}

	
	void initview(Context cx){
		// Inflated without a parent and then attached with addView, so the wheels are children of
		// the inflated view, not of this layout directly.
		view = LayoutInflater.from(cx).inflate(R.layout.twopickerview, null);
		
		year = (WheelView)view.findViewById(R.id.year);
		month = (WheelView)view.findViewById(R.id.month);
		
		addView(view);
		
		Calendar thisTime = Calendar.getInstance();
		thisTime.setTimeInMillis(System.currentTimeMillis()); // 获取系统当前时间
		int year = thisTime.get(Calendar.YEAR);
		int month = thisTime.get(Calendar.MONTH);
		
		// Calendar.MONTH is zero-based, so it is used directly as the month wheel index; getTime
		// adds 1 back, so March gives index 2 and is read back as 3.
		setPicker(year, month);
	}
	
	public void setCyclic(boolean can) {
		year.setCyclic(can);
		month.setCyclic(can);
	}
	
	public void setPicker(int intyear, int intmonth) {
		year = (WheelView) view.findViewById(R.id.year);
		NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(startYear, endYear);
		year.setAdapter(numericWheelAdapter1);
		// The wheel index is the offset from startYear; for example, 2024 selects item 124, and
		// getTime turns it back into 2024.
		year.setCurrentItem(intyear - startYear);
		year.setLabel("年");

		month = (WheelView) view.findViewById(R.id.month);
		NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(1, 12);
		month.setAdapter(numericWheelAdapter2);
		month.setCurrentItem(intmonth);
		month.setLabel("月");

		int textSize = 6;
		// Both wheels get a text size of 18.
		textSize = textSize * 3;
		month.setTextSize(textSize);
		year.setTextSize(textSize);
	}
	
	public String getTime(){
		StringBuffer sb = new StringBuffer();
		// For example, items 124 and 2 give "2024-3"; the month is not zero-padded.
		sb.append(year.getCurrentItem()+startYear).append("-").append(month.getCurrentItem()+1);
		return sb.toString();
	}

}
