/*
 * Builds and shows the app's Android dialogs: prompts with one or two buttons, text-entry prompts,
 * list pickers, a contact card opened from an avatar, an hour/minute picker and a start/end date
 * picker. Most static builders follow the same steps. They inflate a layout and wrap it with
 * getDialog for dimming and window flags. They then bind texts and click listeners, each of which
 * dismisses the dialog before calling a DialogCallBack, DialogEditTextCallBack or
 * DialogCallBackListView, and finally show the dialog. The date-range picker is the only instance
 * part: setStarTime and setEndTime seed it, choseTimeSlotDialog builds year, month and day wheels,
 * and an inner scroll listener writes each finished scroll back into shared fields and reports it
 * through choseTime. Those instance fields hold the state of one picker, so each DialogUtil object
 * serves one date dialog at a time.
 */
package com.rensarel.smarttradetwo.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hyphenate.easeui.domain.EaseUser;
import com.makeramen.roundedimageview.RoundedImageView;
import com.rensarel.hx.adapter.AcatarAdapter;
import com.rensarel.hx.bean.EasyCompanyInfo;
import com.rensarel.hx.db.Ease.HXHelper;
import com.rensarel.hx.ui.ChatActivity;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.widgets.timepicker.OnWheelScrollListener;
import com.rensarel.smarttradetwo.widgets.timepicker.WheelView;
import com.rensarel.smarttradetwo.widgets.timepicker.adapter.NumericWheelAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Static dialog builders sit beside per-instance state that only the date-range picker uses:
 * create an object for that picker and call the static methods directly for everything else.
 */
public class DialogUtil {

	/**
	 * Working calendar of the date picker. It is created in choseTimeSlotDialog and moved to the
	 * recorded start or end date when those labels are tapped, and initDataView then reads it to
	 * position the wheels.
	 */
	Calendar calendar;

	/**
	 * Start and end dates as yyyy-MM-dd text. The setters seed them before choseTimeSlotDialog,
	 * and setStarAndEndTime overwrites them after each wheel scroll, so a second opening on the
	 * same object starts from the last pick.
	 */
	private String strstarTime, strendTime;
	/**
	 * Wheels of the open date dialog. The year wheel's item index is the year minus 1950; the
	 * month and day indexes are the value minus 1.
	 */
	private WheelView yearView, monthView, dayView;
	/**
	 * Start and end labels; the one drawn in deep blue marks which date the wheels are currently
	 * editing.
	 */
	private TextView starTime, endTime;
	/**
	 * Text currently shown in the start and end labels; tapping a label parses its record back
	 * into calendar to move the wheels there.
	 */
	private String recordstarTime, recordendTime;
	/**
	 * yyyy-MM-dd parser created in choseTimeSlotDialog; the label click handlers use it, so it
	 * must exist before they run.
	 */
	private SimpleDateFormat myFormatter;
	/**
	 * Last parsed start and end dates; a parse failure is printed and leaves the previous value in
	 * place.
	 */
	private Date starDate, endData;
	/**
	 * Which date the wheels edit: 0 for start, 1 for end. Both dialog buttons reset it to 0, so
	 * the next opening begins on the start date.
	 */
	int choseType = 0;

	/**
	 * 最好在show函数前改变dialog的属性
	 *
	 * @param context
	 * @param dimAmount
	 *            背景变暗程度
	 * @param view
	 *            布局文件
	 * @return
	 */
	public static Dialog getDialog(Context context, float dimAmount, View view) {
		// The genaralDialog style gives the base look; the window attributes below then set the
		// dim level and fullscreen mode on top of it.
		Dialog dialog = new Dialog(context, R.style.genaralDialog);
		Window window = dialog.getWindow();
		// The dimAmount written here only shows once FLAG_DIM_BEHIND is added, which happens right
		// after the attributes are written back. The value runs from 0f (no dimming) to 1f (fully
		// dark).
		WindowManager.LayoutParams lp = window.getAttributes();
		// dim 0f表示,透明度；1f表示阴影颜色;
		lp.dimAmount = dimAmount;
		window.setAttributes(lp);
		window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		// FLAG_FULLSCREEN hides the status bar while this dialog window is shown.
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// 一定要在show前设置
		dialog.setContentView(view);

		// Returned without being shown, so callers can still set cancelability, listeners or size
		// (for example with setDialogWidth) before show().
		return dialog;
	}

	/**
	 * 如果屏幕的方向是横屏的， 那么最后设置的宽度是0.5
	 *
	 * @param ctx
	 *            上下文
	 * @param mWidthBilie
	 *            设置宽度所占屏幕的百分比
	 * @param dialog
	 */
	public static void setDialogWidth(Context ctx, Double mWidthBilie,
			Dialog dialog) {
		// 获取Dialog的window
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// Measures the default display; orientation is judged from its pixel size, not from the
		// configuration.
		WindowManager windowManager = (WindowManager) ctx
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		int width = metrics.widthPixels;
		int height = metrics.heightPixels;
		// Portrait (height greater than width) uses the caller's ratio: 1080 px wide at 0.8 gives
		// 864. Square or landscape screens ignore the ratio and use half the width: 1920 px gives
		// 960.
		if (height > width) {
			lp.width = (int) (width * mWidthBilie); // 设置宽度
		} else {
			lp.width = (int) (width * 0.5); // 设置宽度
		}
		// The edited attributes must be written back to the window for the new width to apply.
		dialog.getWindow().setAttributes(lp);
	}

	/**
	 * @param ctx
	 *            上下文
	 * @param mWidthBilie
	 *            设置宽度所占屏幕的百分比
	 * @param mHeightBilie
	 *            设置高度所占屏幕的百分
	 * @param dialog
	 */
	public static void setDialogWidth(Context ctx, Double mWidthBilie,
			Double mHeightBilie, Dialog dialog) {
		// 获取Dialog的window
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		WindowManager windowManager = (WindowManager) ctx
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		int width = metrics.widthPixels;
		int height = metrics.heightPixels;
		// Both sides follow the same rule. Portrait 1080x1920 at 0.8 and 0.6 gives 864x1152;
		// landscape always gives half of each side, so 1920x1080 gives 960x540.
		if (height > width) {
			lp.width = (int) (width * mWidthBilie); // 设置宽度
			lp.height = (int) (height * mHeightBilie);
		} else {
			lp.width = (int) (width * 0.5); // 设置宽度
			lp.height = (int) (height * 0.5);
		}
		dialog.getWindow().setAttributes(lp);
	}

	/**
	 * 自定义两个button
	 *
	 * @param mContext
	 * @param isHide_button
	 *            是否隐藏一个button
	 * @param button1msg
	 *            the button1msg
	 * @param button2msg
	 *            the button2msg
	 * @param msg
	 *            内容
	 * @param dialogCallBack
	 */
	public static void getTwoButtonWarningGeneralDialog(final Context mContext,
			Float dimAmount, boolean isHide_button, String button1msg,
			String button2msg, String msg, final DialogCallBack dialogCallBack) {
		// dialog布局文件
		final View dialog_view = LayoutInflater.from(mContext).inflate(
				R.layout.dialog_two_button, null);
		// dimAmount is a Float unboxed when passed to getDialog, so a null value throws
		// NullPointerException here.
		final Dialog dialog = getDialog(mContext, dimAmount, dialog_view);
		
		// The back key and outside taps close the dialog without calling either callback method.
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		TextView tv_dialog_prompt_message = (TextView) dialog_view
				.findViewById(R.id.tv_dialog_prompt_message);
		tv_dialog_prompt_message.setText(msg);

		View ll_button1_line = dialog_view.findViewById(R.id.ll_button1_line);

		TextView button1 = (TextView) dialog_view.findViewById(R.id.button1);
		button1.setText(button1msg);
		TextView button2 = (TextView) dialog_view.findViewById(R.id.button2);
		button2.setText(button2msg);
		// One-button mode hides button1 and its divider and gives button2 the full-width bottom
		// background. Two-button mode gives each button its own left or right bottom corner.
		if (isHide_button) {
			ll_button1_line.setVisibility(View.GONE);
			button1.setVisibility(View.GONE);
			button2.setVisibility(View.VISIBLE);
			button2
					.setBackgroundResource(R.drawable.btn_white_grey_selector_bottom);
		} else {
			ll_button1_line.setVisibility(View.VISIBLE);
			button2.setVisibility(View.VISIBLE);
			button1.setVisibility(View.VISIBLE);
			button1
					.setBackgroundResource(R.drawable.btn_white_grey_selector_left_bottom);
			button2
					.setBackgroundResource(R.drawable.btn_white_grey_selector_right_bottom);
		}

		// button1 maps to cancel and button2 to ok; the dialog is already dismissed when the
		// callback runs.
		button1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				dialogCallBack.cancel();

			}
		});
		button2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				dialogCallBack.ok();
			}
		});
		dialog.show();
	}

	/**
	 * Two-way result of the button dialogs. The one-button dialogs report their only button
	 * through cancel.
	 */
	public interface DialogCallBack {
		void ok();

		void cancel();
	}

	/**
	 * Read only when choseTimeSlotDialog runs. It should be yyyy-MM-dd; an empty value makes the
	 * end label take the date the wheels open on.
	 */
	public void setEndTime(String endTime) {
		this.strendTime = endTime;
	}

	/**
	 * Read only when choseTimeSlotDialog runs. A non-empty yyyy-MM-dd value also becomes the date
	 * the wheels open on.
	 */
	public void setStarTime(String starTime) {
		this.strstarTime = starTime;

	}

	/***
	 * 选择开始结束日期
	 * 
	 * @param context
	 * @param mChoseTime
	 * @param dialogCallBack
	 */
	public void choseTimeSlotDialog(final Context context,
			final choseTime mChoseTime, final DialogCallBack dialogCallBack) {
		View dialog_view = LayoutInflater.from(context).inflate(
				R.layout.chose_time_slot_dialog, null);
		final Dialog dialog = new Dialog(context, R.style.AlertDialogStyle);

		dialog.setContentView(dialog_view);
		// The back key and outside taps cannot close this dialog, so only btnCancle or btnSure end
		// it, and each reports through dialogCallBack.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		TextView btnCancle = (TextView) dialog_view.findViewById(R.id.btnCancle);
		TextView btnSure = (TextView) dialog_view.findViewById(R.id.btnSure);

		// 时间控件
		starTime = (TextView) dialog_view.findViewById(R.id.starTime);
		starTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Switches editing to the start date. The handler highlights the start label and
				// moves the wheels to the recorded start date through calendar and initDataView.
				choseType = 0;
				starTime.setTextColor(context.getResources().getColor(R.color.deep_blue));
				endTime.setTextColor(context.getResources().getColor(R.color.black));
				if (!TextUtils.isEmpty(recordstarTime)) {
					try {
						// A record that fails to parse is printed, and the wheels stay where they
						// are.
						starDate = myFormatter.parse(recordstarTime);
						calendar.setTime(starDate);
						// 日期初始化
						initDataView(context);
					} catch (ParseException e) {
						e.printStackTrace();
					}

				}
			}
		});

		endTime = (TextView) dialog_view.findViewById(R.id.endTime);
		endTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Mirror of the start handler for the end date; choseType 1 makes later scrolls
				// write the end label and record.
				choseType = 1;
				endTime.setTextColor(context.getResources().getColor(R.color.deep_blue));
				starTime.setTextColor(context.getResources().getColor(R.color.black));
				if (!TextUtils.isEmpty(recordendTime)) {
					try {
						endData = myFormatter.parse(recordendTime);
						calendar.setTime(endData);
						// 日期初始化
						initDataView(context);
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
			}
		});

		yearView = (WheelView) dialog_view.findViewById(R.id.year);
		monthView = (WheelView) dialog_view.findViewById(R.id.month);
		dayView = (WheelView) dialog_view.findViewById(R.id.day);
		// calendar starts at today. The parsed start date below replaces it, but the end date is
		// only parsed, so the wheels open on the start date or on today.
		calendar = Calendar.getInstance();
		// nowYear is the last entry of the year wheel, so no future year can be picked.
		int nowYear = calendar.get(Calendar.YEAR);
		myFormatter = new SimpleDateFormat("yyyy-MM-dd");

		try {
			if (!TextUtils.isEmpty(strstarTime)) {
				starDate = myFormatter.parse(strstarTime);
				calendar.setTime(starDate);
			}

			if (!TextUtils.isEmpty(strendTime)) {
				endData = myFormatter.parse(strendTime);
			}

		} catch (ParseException e) {
			e.printStackTrace();
		}

		// mYear, mMonth (1-based) and mDay describe the date the wheels open on; mDays is that
		// month's length as Calendar reports it.
		int mYear = calendar.get(Calendar.YEAR);// 年
		int mMonth = calendar.get(Calendar.MONTH) + 1;
		int mDay = calendar.get(Calendar.DAY_OF_MONTH);
		int mDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		String strMonth, strDay;
		// Month and day are zero-padded to two digits so the labels match the yyyy-MM-dd parser:
		// year 2024, month 3, day 7 becomes 2024-03-07.
		if (mMonth < 10) {
			strMonth = "0" + mMonth;
		} else {
			strMonth = "" + mMonth;
		}
		if (mDay < 10) {
			strDay = "0" + mDay;
		} else {
			strDay = "" + mDay;
		}
		// 初始设置开始结束
		if (TextUtils.isEmpty(strstarTime)) {
			starTime.setText(mYear + "-" + strMonth + "-" + strDay);
			recordstarTime = mYear + "-" + strMonth + "-" + strDay;
		} else {
			starTime.setText(strstarTime);
			recordstarTime = strstarTime;
		}

		// An empty end also takes the opening date, which is the start date when one was given. A
		// range opened with only a start therefore shows that date on both labels.
		if (TextUtils.isEmpty(strendTime)) {
			endTime.setText(mYear + "-" + strMonth + "-" + strDay);
			recordendTime = mYear + "-" + strMonth + "-" + strDay;
		} else {
			endTime.setText(strendTime);
			recordendTime = strendTime;
		}

		// The year wheel lists 1950 through nowYear, so the item index is the year minus 1950; for
		// example, 2024 is index 74.
		NumericWheelAdapter yearNumericWheelAdapter = new NumericWheelAdapter(context, 1950, nowYear);
		yearNumericWheelAdapter.setLabel("年");
		yearView.setViewAdapter(yearNumericWheelAdapter);
		yearView.setCyclic(true);
		// The year and month wheels pass chose 0, so a finished scroll on either rebuilds the day
		// wheel for the new month length. The day wheel passes 1.
		yearView.addScrollingListener(new MOnWheelScrollListener(context, mChoseTime, yearView, monthView, dayView, 0, starTime, endTime));
		yearView.setVisibleItems(7);
		yearView.setCurrentItem(mYear - 1950);
		NumericWheelAdapter monthNumericWheelAdapter = new NumericWheelAdapter(context, 1, 12, "%02d");
		monthNumericWheelAdapter.setLabel("月");
		monthView.setViewAdapter(monthNumericWheelAdapter);
		monthView.setCyclic(true);
		monthView.addScrollingListener(new MOnWheelScrollListener(context, mChoseTime, yearView, monthView, dayView, 0, starTime, endTime));
		monthView.setVisibleItems(7);
		monthView.setCurrentItem(mMonth - 1);
		NumericWheelAdapter dayNumericWheelAdapter = new NumericWheelAdapter(context, 1, mDays, "%02d");
		// initDay clamps the current day index and installs its own adapter; the adapter built
		// above from getActualMaximum then replaces it.
		initDay(context, mYear, mMonth, dayView);
		dayNumericWheelAdapter.setLabel("日");
		dayView.setViewAdapter(dayNumericWheelAdapter);
		dayView.setCyclic(true);
		dayView.addScrollingListener(new MOnWheelScrollListener(context, mChoseTime, yearView, monthView, dayView, 1, starTime, endTime));
		dayView.setVisibleItems(7);
		dayView.setCurrentItem(mDay - 1);

		// Both buttons reset choseType before closing, so the object is back on the start date for
		// its next opening.
		btnCancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				choseType = 0;
				dialog.dismiss();
				dialogCallBack.cancel();
			}
		});

		btnSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				choseType = 0;
				dialog.dismiss();
				dialogCallBack.ok();
			}
		});

		// Reports the opening date once before the dialog shows, so the caller has a value even if
		// no wheel is ever scrolled.
		mChoseTime.hourAndMin(mYear, mMonth, mDay, mYear + "-" + strMonth
				+ "-" + strDay, choseType);
		dialog.show();

	}

	// 初始化 日历数
	private void initDataView(Context context) {
		// Moves all three wheels to calendar's date. The day adapter is rebuilt because the target
		// month may have a different length from the one shown.
		int mYear = calendar.get(Calendar.YEAR);// 年
		int mMonth = calendar.get(Calendar.MONTH) + 1; // 月
		int mDay = calendar.get(Calendar.DAY_OF_MONTH); // 日
		int mDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		yearView.setCurrentItem(mYear - 1950);
		monthView.setCurrentItem(mMonth - 1);
		NumericWheelAdapter dayNumericWheelAdapter = new NumericWheelAdapter(context, 1, mDays, "%02d");
		initDay(context, mYear, mMonth, dayView);
		dayNumericWheelAdapter.setLabel("日");
		dayView.setViewAdapter(dayNumericWheelAdapter);
		dayView.setCurrentItem(mDay - 1);
	}

	/**
	 * month is 1-based. If the current day index is past the month's
	 * end, it is clamped first, so day 31 moving to February 2021 lands on 28 (index 27). Then the
	 * adapter is replaced with 1..getDay entries.
	 */
	private void initDay(Context context, int year, int month, WheelView dayView) {
		NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(context, 1, getDay(year, month), "%02d");
		// getCurrentItem is 0-based, so adding 1 turns the index into the day number that is
		// compared with the month's length.
		int curDate = dayView.getCurrentItem() + 1;
		if (curDate > getDay(year, month)) {
			dayView.setCurrentItem(getDay(year, month) - 1);
		}
		numericWheelAdapter.setLabel("日");
		dayView.setViewAdapter(numericWheelAdapter);
	}

	/**
	 * Month length by month number 1 to 12. February has 29 days when the year is divisible by 4,
	 * so 2024 gives 29 and 2023 gives 28. Any other month number not listed, including
	 * out-of-range values, gives 30.
	 */
	private int getDay(int year, int month) {
		int day = 30;
		boolean flag = false;
		switch (year % 4) {
		case 0:
			flag = true;
			break;
		default:
			flag = false;
			break;
		}
		switch (month) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			day = 31;
			break;
		case 2:
			day = flag ? 29 : 28;
			break;
		default:
			day = 30;
			break;
		}
		return day;
	}

	// 返回开始结束时间

	private void setStarAndEndTime(choseTime mChoseTime, WheelView mYearView,
			WheelView mMonthView, WheelView mDayView) {
		// Does nothing without a listener; the start and end strings are then not updated either.
		if (mChoseTime != null) {

			// Wheel indexes turn back into values: index 74 on the year wheel is 2024, and month
			// and day indexes are the value minus 1.
			int year = mYearView.getCurrentItem() + 1950;
			int month = mMonthView.getCurrentItem() + 1;
			int day = mDayView.getCurrentItem() + 1;
			String mMonth, mDay;
			if (month < 10) {
				mMonth = "0" + month;
			} else {
				mMonth = "" + month;
			}

			if (day < 10) {
				mDay = "0" + day;
			} else {
				mDay = "" + day;
			}

			// choseType decides whether the pick becomes the new start or the new end value, which
			// the next opening reads.
			if (choseType == 0) {
				// 开始
				strstarTime = year + "-" + mMonth + "-" + mDay;
			} else {
				// 结束
				strendTime = year + "-" + mMonth + "-" + mDay;
			}
			// The listener gets the numeric parts, the padded yyyy-MM-dd string and which of the
			// two dates it is.
			mChoseTime.hourAndMin(year, month, day, year + "-" + mMonth + "-"
					+ mDay, choseType);
		}
	}

	/**
	 * Receives each picked date: the year, the 1-based month, the day, the yyyy-MM-dd text and
	 * choseType (0 for start, 1 for end).
	 */
	public interface choseTime {
		void hourAndMin(int year, int month, int day, String str, int choseType);
	}

	/**
	 * 获取小时和分钟
	 * 
	 * @param ctx
	 * @param mchosedHourAndMin
	 *            返回选择的时间的回调
	 * @param dialogCallBack
	 */
	public static void getTimePicker(Context ctx,
			final chosedHourAndMin mchosedHourAndMin,
			DialogCallBack dialogCallBack) {
		View dialog_view = LayoutInflater.from(ctx).inflate(
				R.layout.dialog_chose_time, null);
		final Dialog dialog = new Dialog(ctx, R.style.AlertDialogStyle);

		dialog.setContentView(dialog_view);
		// The back key and outside taps cannot close this dialog. button1 closes it without any
		// callback, and button2 closes it and calls ok.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		final WheelView hourView = (WheelView) dialog_view
				.findViewById(R.id.hour);
		final WheelView minView = (WheelView) dialog_view.findViewById(R.id.min);
		TextView button1 = (TextView) dialog_view.findViewById(R.id.button1);
		TextView button2 = (TextView) dialog_view.findViewById(R.id.button2);

		// 初始化时间控件

		OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
			public void onScrollingStarted(WheelView wheel) {
			}

			public void onScrollingFinished(WheelView wheel) {
				setMchosedHourAndMin(mchosedHourAndMin, hourView, minView);
			}
		};

		// Opens on the current time. It uses a local Calendar, so no instance field is touched and
		// the method can stay static.
		Calendar calendar = Calendar.getInstance();
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);

		// Hour items run from 0 to 23, so the item index equals the hour; the minute wheel
		// likewise runs from 0 to 59.
		NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(ctx,
				0, 23, "%02d");
		numericWheelAdapter1.setLabel("时");
		hourView.setViewAdapter(numericWheelAdapter1);
		hourView.setCyclic(true);
		hourView.addScrollingListener(scrollListener);
		hourView.setVisibleItems(7);
		hourView.setCurrentItem(hour);
		NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(ctx,
				0, 59, "%02d");
		numericWheelAdapter2.setLabel("分");
		minView.setViewAdapter(numericWheelAdapter2);
		minView.setCyclic(true);
		minView.addScrollingListener(scrollListener);
		minView.setVisibleItems(7);
		minView.setCurrentItem(minute);

		// Reports the initial time before the dialog shows, so the caller has a value without any
		// scroll.
		setMchosedHourAndMin(mchosedHourAndMin, hourView, minView);
		button1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();

			}
		});
		button2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				dialogCallBack.ok();
			}
		});
		dialog.show();

	}

	/**
	 * Formats the wheel indexes as HH:mm text: hour 9 and minute 5 give "09:05". Nothing happens
	 * when there is no listener.
	 */
	private static void setMchosedHourAndMin(
			final chosedHourAndMin mchosedHourAndMin, WheelView hourView,
			WheelView minView) {
		if (mchosedHourAndMin != null) {

			int hour = hourView.getCurrentItem();
			int minute = minView.getCurrentItem();
			String mHour, mMinute;
			if (hour < 10) {
				mHour = "0" + hour;
			} else {
				mHour = "" + hour;
			}
			if (minute < 10) {
				mMinute = "0" + minute;
			} else {
				mMinute = "" + minute;
			}
			mchosedHourAndMin.hourAndMin(hour, minute, mHour + ":" + mMinute);
		}
	}

	/**
	 * Receives an hour from 0 to 23, a minute from 0 to 59 and their zero-padded HH:mm text.
	 */
	public interface chosedHourAndMin {

		void hourAndMin(int hour, int minute, String str);

	}

	/**
	 * 点击头像弹出的dialog
	 * 
	 * @param context
	 * @param FaceUrl
	 *            头像
	 * @param data
	 *            成员的头像 当data为null的时候 listView隐藏
	 * @param Hxusername
	 *            环信ID
	 * @param showChatButton
	 *            是否显示聊天按钮
	 * 
	 */

	public static void onClickAvatarDialog(final Context context,
			final String FaceUrl, List<EasyCompanyInfo> data,
			final String PhongNumber, final String Weixin, final String Address,
			final String Hxusername, boolean showChatButton, boolean isGroup) {
		// dialog布局文件
		final View dialog_view = LayoutInflater.from(context).inflate(
				R.layout.dialog_click_avatar, null);
		// The contact card is dimmed at 0.8, and the back key or an outside tap closes it.
		final Dialog dialog = getDialog(context, 0.8f, dialog_view);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);

		RoundedImageView img_head = (RoundedImageView) dialog_view
				.findViewById(R.id.img_head);
		ListView listView = (ListView) dialog_view
				.findViewById(R.id.nickname);
		TextView phoneNumber = (TextView) dialog_view
				.findViewById(R.id.phoneNumber);
		TextView weixin = (TextView) dialog_view.findViewById(R.id.weixin);
		TextView address = (TextView) dialog_view.findViewById(R.id.address);
		TextView userName = (TextView) dialog_view.findViewById(R.id.userName);
		TextView btn_chat = (TextView) dialog_view.findViewById(R.id.btn_chat);

		// With no member list, the nickname is looked up from the contact list by Hxusername. A
		// user who is not there, such as a group member, shows his chat user name.
		if (data == null) {
			listView.setVisibility(View.GONE);
			userName.setVisibility(View.VISIBLE);
			EaseUser easeUser = HXHelper.getInstance().getContactList()
					.get(Hxusername);
			String nickName = easeUser != null ? easeUser.getNick() : Hxusername;
			userName.setText(nickName);

		} else {
			listView.setVisibility(View.VISIBLE);
			userName.setVisibility(View.GONE);
		}

		// The chat button's visibility depends only on showChatButton; its click handler is
		// attached either way.
		if (showChatButton) {
			btn_chat.setVisibility(View.VISIBLE);
		} else {
			btn_chat.setVisibility(View.GONE);
		}

		// 聊天
		btn_chat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// 创建一个隐藏删除的临时会话
				Intent intent = new Intent(context, ChatActivity.class);
				EaseUser easeUser = HXHelper.getInstance().getContactList()
						.get(Hxusername);
				String nickName = easeUser != null ? easeUser.getNick() : Hxusername;
				intent.putExtra("userId", Hxusername);
				intent.putExtra("isSupportTel", false);
				intent.putExtra("phone", PhongNumber);
				intent.putExtra("nickName", nickName);
				// 设置为临时会话 在本地保存临时会话
				HXHelper.getInstance().saveTemporaryChat(Hxusername,
						nickName, FaceUrl);
				intent.putExtra("isHideDeleFriend", true);
				context.startActivity(intent);

			}
		});
		// 空白处退出
		dialog_view.findViewById(R.id.rl).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
		// 拦截空白处退出
		dialog_view.findViewById(R.id.ll).setOnClickListener(
				new View.OnClickListener() {
					// The empty handler makes ll consume its own taps, so they are not treated as
					// taps on the blank area that dismiss the dialog.
					@Override
					public void onClick(View v) {

					}
				});

		// Glide loads FaceUrl as a bitmap and shows the default user image until the bitmap
		// arrives.
		Glide.with(context).load(FaceUrl).asBitmap()
				.placeholder(R.mipmap.img_team_default_user)
				.into(img_head);

		// The adapter is created even when data is null; in that case the list is hidden and the
		// nickname is shown instead.
		final AcatarAdapter adapter = new AcatarAdapter(context, data, isGroup);
		listView.setAdapter(adapter);

		// 默认显示三个
		if (data != null && data.size() > 3) {
			// With more than three members, the list is capped at three rows: the first row's
			// height plus the divider, times three. For example, 120 px rows and 1 px dividers
			// give 363 px. Three members or fewer keep the layout's height.
			View listItem = adapter.getView(0, null, listView);
			listItem.measure(0, 0);
			int totalHei = (listItem.getMeasuredHeight() + listView
					.getDividerHeight()) * 3;
			// The params object is changed in place; the new height takes effect because the view
			// is first laid out after show().
			ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
			layoutParams.height = totalHei;
		}

		// Each contact row (phone, WeChat, address) is hidden when its value is null or empty.
		if (TextUtils.isEmpty(PhongNumber)) {
			phoneNumber.setVisibility(View.GONE);
		} else {
			phoneNumber.setText(PhongNumber);
		}

		if (TextUtils.isEmpty(Weixin)) {
			weixin.setVisibility(View.GONE);
		} else {
			weixin.setText(Weixin);
		}

		if (TextUtils.isEmpty(Address)) {
			address.setVisibility(View.GONE);
		} else {
			address.setText(Address);
		}

		dialog.show();

	}

	/**
	 * @param mContext
	 *            上下文
	 * @param title
	 *            标题
	 * @param msg
	 *            内容
	 * @param btnString
	 *            按钮文字
	 * @param dialogCallBack
	 */
	public static void getOneButtonShowGeneralDialog(Context mContext,
			Float dimAmount, String title, String msg, String btnString,
			final DialogCallBack dialogCallBack) {
		// dialog布局文件
		final View dialog_view = LayoutInflater.from(mContext).inflate(
				R.layout.dialog_one_button, null);
		final Dialog dialog = getDialog(mContext, dimAmount, dialog_view);

		// The back key and outside taps cannot close this dialog, so the button is the only way
		// out, and it reports through cancel.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		TextView tv_dialog_title = (TextView) dialog_view
				.findViewById(R.id.tv_dialog_title);

		tv_dialog_title.setText(title);
		TextView tv_dialog_prompt_message = (TextView) dialog_view
				.findViewById(R.id.tv_dialog_prompt_message);
		tv_dialog_prompt_message.setText(msg);
		TextView button = (TextView) dialog_view.findViewById(R.id.button);
		button.setText(btnString);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				dialogCallBack.cancel(); // 由于只有一个按钮，由dialogCallBack.cancel()代表确认
			}
		});

		dialog.show();
	}

	/**
	 * 显示一个按钮
	 *
	 * @param mContext
	 * @param title
	 *            标题
	 * @param msg
	 *            内容
	 * @param dialogCallBack
	 */
	public static void getOneButtonShowGeneralDialog(Context mContext,
			Float dimAmount, String title, String msg,
			final DialogCallBack dialogCallBack) {
		// dialog布局文件
		final View dialog_view = LayoutInflater.from(mContext).inflate(
				R.layout.dialog_one_button, null);
		final Dialog dialog = getDialog(mContext, dimAmount, dialog_view);

		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		TextView tv_dialog_title = (TextView) dialog_view
				.findViewById(R.id.tv_dialog_title);

		tv_dialog_title.setText(title);
		TextView tv_dialog_prompt_message = (TextView) dialog_view
				.findViewById(R.id.tv_dialog_prompt_message);
		tv_dialog_prompt_message.setText(msg);
		// Unlike the overload that takes btnString, this one leaves the button text from the
		// layout.
		TextView button = (TextView) dialog_view.findViewById(R.id.button);

		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				dialogCallBack.cancel();
			}
		});

		dialog.show();
	}

	public static void getOnlyShowOneButtonShowGeneralDialog(Context mContext,
			String title, String msg) {
		// Uses a fixed 0.8 dim and a callback that does nothing, for messages that only need to be
		// acknowledged.
		getOneButtonShowGeneralDialog(mContext, 0.8f, title, msg,
				new DialogCallBack() {

					@Override
					public void ok() {
					}

					@Override
					public void cancel() {
					}
				});
	}

	/**
	 * 带有editText文本输入框和两个button按钮 button1可以根据参数控制是否隐藏
	 *
	 * @param mContext
	 * @param dimAmount
	 * @param isHide_button
	 *            是否隐藏左边的按钮
	 * @param inputType
	 *            设置输入类型 如密码或者数字 详见android:inputType
	 * @param maxLength
	 *            限制最大输入范围
	 * @param title
	 *            标题
	 * @param hintText
	 *            文本框提示文字
	 * @param button1msg
	 * @param button2msg
	 * @param dialogEditTextCallBack
	 */
	public static void getGeneralEditTextContentDialog(Context mContext,
			Float dimAmount, boolean isHide_button, int inputType,
			int maxLength, String title, String hintText, String button1msg,
			String button2msg,
			final DialogEditTextCallBack dialogEditTextCallBack) {
		final View dialog_view;
		// The password layout is chosen when the hint contains the fixed login-password phrase or
		// when inputType is 128, the value of InputType.TYPE_TEXT_VARIATION_PASSWORD.
		if (hintText.contains("登录密码") || inputType == 128)
			dialog_view = LayoutInflater.from(mContext).inflate(
					R.layout.dialog_edittext_pwd, null);
		else
			dialog_view = LayoutInflater.from(mContext).inflate(
					R.layout.dialog_edittext, null);

		final Dialog dialog = getDialog(mContext, dimAmount, dialog_view);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		TextView tv_dialog_title = (TextView) dialog_view
				.findViewById(R.id.tv_dialog_title);

		tv_dialog_title.setText(title);
		final EditText et_dialog_prompt_message = (EditText) dialog_view
				.findViewById(R.id.et_dialog_prompt_message);
		et_dialog_prompt_message.setHintTextColor(mContext.getResources()
				.getColor(R.color.grey));
		et_dialog_prompt_message.setHint(hintText);
		// Only 2, the value of InputType.TYPE_CLASS_NUMBER, is applied as an input type. Any other
		// value, 128 included, only affects which layout is inflated.
		if (inputType == 2)
			et_dialog_prompt_message
					.setInputType(InputType.TYPE_CLASS_NUMBER);
		// setFilters replaces the field's filters with a single length cap of maxLength
		// characters.
		et_dialog_prompt_message
				.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
						maxLength) });
		TextView button1 = (TextView) dialog_view.findViewById(R.id.button1);
		button1.setText(button1msg);
		TextView button2 = (TextView) dialog_view.findViewById(R.id.button2);
		button2.setText(button2msg);
		// Only hiding is handled. Otherwise both buttons keep the visibility and backgrounds from
		// the layout.
		if (isHide_button) {
			button1.setVisibility(View.GONE);
			button2.setVisibility(View.VISIBLE);

		}

		// Both buttons pass the field's current text, so the cancel path can still inspect what
		// was typed.
		button1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				dialogEditTextCallBack.cancel(et_dialog_prompt_message
						.getText().toString());
			}
		});
		button2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				dialogEditTextCallBack.ok(et_dialog_prompt_message.getText()
						.toString());
			}
		});
		dialog.show();
	}

	/**
	 * 带有editText文本输入框和最多显示两个button按钮
	 *
	 * @param mContext
	 * @param dimAmount
	 * @param isHide_button
	 *            是否隐藏左边的按钮
	 * @param inputType
	 *            设置输入类型 如密码或者数字 详见android:inputType
	 * @param maxLength
	 *            限制最大输入范围
	 * @param title
	 *            标题
	 * @param hintText
	 *            提示文字或默认文本
	 * @param button1msg
	 * @param button2msg
	 * @param dialogEditTextCallBack
	 */
	public static void getGeneralShowEditTextContentDialog(Context mContext,
			Float dimAmount, boolean isHide_button, int inputType,
			int maxLength, String title, String hintText, String button1msg,
			String button2msg,
			final DialogEditTextCallBack dialogEditTextCallBack) {
		final View dialog_view = LayoutInflater.from(mContext).inflate(
				R.layout.dialog_edittext, null);
		final Dialog dialog = getDialog(mContext, dimAmount, dialog_view);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		TextView tv_dialog_title = (TextView) dialog_view
				.findViewById(R.id.tv_dialog_title);

		tv_dialog_title.setText(title);
		final EditText et_dialog_prompt_message = (EditText) dialog_view
				.findViewById(R.id.et_dialog_prompt_message);

		if (hintText.contains("登录密码")) {
			et_dialog_prompt_message
					.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
		et_dialog_prompt_message.setHintTextColor(mContext.getResources()
				.getColor(R.color.grey));
		// Applied after the password check, so the caller's inputType is the input type the field
		// ends up with.
		et_dialog_prompt_message.setInputType(inputType);

		// A hint that contains the modify-nickname string is shown as a placeholder. Any other
		// value is filled in as editable text, with the cursor placed after its last character.
		if (hintText.contains(mContext
				.getString(R.string.modify_nickname_hint)))
			et_dialog_prompt_message.setHint(hintText);
		else {
			et_dialog_prompt_message.setText(hintText);
			Editable etext = et_dialog_prompt_message.getText();
			Selection.setSelection(etext, etext.length());
		}

		et_dialog_prompt_message
				.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
						maxLength) });
		TextView button1 = (TextView) dialog_view.findViewById(R.id.button1);
		button1.setText(button1msg);
		TextView button2 = (TextView) dialog_view.findViewById(R.id.button2);
		button2.setText(button2msg);

		if (isHide_button) {
			button1.setVisibility(View.GONE);
			button2.setVisibility(View.VISIBLE);
		}

		button1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				dialogEditTextCallBack.cancel(et_dialog_prompt_message
						.getText().toString());
			}

		});
		button2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				dialogEditTextCallBack.ok(et_dialog_prompt_message.getText()
						.toString());
			}
		});
		dialog.show();

	}

	/**
	 * 只有两个按钮和一个内容选择框 不带标题
	 *
	 * @param mContext
	 *            上下文
	 * @param msg
	 *            显示的内容
	 * @param dialogCallBack
	 *            ps:仅仅包含通用的dialog默认回调 有ok和cancel 回调
	 */
	public static void getGeneralContentDialog(final Context mContext,
			Float dimAmount, boolean isHide_button, String button1msg,
			String button2msg, String msg,
			final DialogCallBack dialogCallBack) {
		// dialog布局文件
		final View dialog_view = LayoutInflater.from(mContext).inflate(
				R.layout.dialog, null);

		// The back key closes this dialog but outside taps do not; closing with back calls neither
		// callback method.
		final Dialog dialog = getDialog(mContext, dimAmount, dialog_view);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);

		TextView tv_dialog_prompt_message = (TextView) dialog_view
				.findViewById(R.id.tv_dialog_prompt_message);
		tv_dialog_prompt_message.setText(msg);

		View ll_button1_line = dialog_view.findViewById(R.id.ll_button1_line);

		TextView button1 = (TextView) dialog_view.findViewById(R.id.button1);
		button1.setText(button1msg);
		TextView button2 = (TextView) dialog_view.findViewById(R.id.button2);
		button2.setText(button2msg);
		if (isHide_button) {
			ll_button1_line.setVisibility(View.GONE);
			button1.setVisibility(View.GONE);
			button2.setVisibility(View.VISIBLE);
			button2
					.setBackgroundResource(R.drawable.btn_white_grey_selector_bottom);
		} else {
			ll_button1_line.setVisibility(View.VISIBLE);
			button2.setVisibility(View.VISIBLE);
			button1.setVisibility(View.VISIBLE);
			button1
					.setBackgroundResource(R.drawable.btn_white_grey_selector_left_bottom);
			button2
					.setBackgroundResource(R.drawable.btn_white_grey_selector_right_bottom);
		}
		button1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				dialogCallBack.cancel();

			}
		});
		button2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				dialogCallBack.ok();
			}
		});
		dialog.show();

	}

	/**
	 * 
	 * @param mContext
	 *            上下文
	 * @param title
	 *            标题
	 * @param msg
	 *            显示的内容
	 * @param dialogCallBack
	 */
	public static void getNoTitleGeneralDialog(Context mContext,
			Float dimAmount, String title, String msg,
			final DialogCallBack dialogCallBack) {
		// dialog布局文件
		final View dialog_view = LayoutInflater.from(mContext).inflate(
				R.layout.dialog_no_title, null);
		final Dialog dialog = getDialog(mContext, dimAmount, dialog_view);
		dialog.setCancelable(false);
		// The back key and outside taps cannot close this dialog. Its single button dismisses it
		// and reports through cancel, keeping the layout's button text.
		dialog.setCanceledOnTouchOutside(false);

		TextView tv_dialog_title = (TextView) dialog_view
				.findViewById(R.id.tv_dialog_title);

		tv_dialog_title.setText(title);
		TextView tv_dialog_prompt_message = (TextView) dialog_view
				.findViewById(R.id.tv_dialog_prompt_message);
		tv_dialog_prompt_message.setText(msg);

		TextView button = (TextView) dialog_view.findViewById(R.id.button);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				dialogCallBack.cancel();
			}
		});
		dialog.show();
	}

	/**
	 * Edit dialogs pass the field's text to whichever button was pressed: button2 calls ok and
	 * button1 calls cancel.
	 */
	public interface DialogEditTextCallBack {
		void ok(String msg);

		void cancel(String msg);
	}

	/**
	 * 带有editText文本输入框和两个button按钮
	 *
	 * @param mContext
	 * @param dimAmount
	 * @param isHide_button
	 *            是否隐藏左边的按钮
	 * @param inputType
	 *            设置输入类型 如密码或者数字 详见android:inputType，-1 表示不设置
	 * @param maxLength
	 *            限制最大输入范围
	 * @param title
	 *            标题
	 * @param hintText
	 *            文本框提示文字
	 * @param text
	 *            默认文本
	 * @param button1msg
	 * @param button2msg
	 * @param dialogEditTextCallBack
	 */
	public static void getGeneralEditTextContentDialog(Context mContext,
			Float dimAmount, boolean isHide_button, int inputType,
			int maxLength, String title, String hintText, String text,
			String button1msg, String button2msg,
			final DialogEditTextCallBack dialogEditTextCallBack) {
		final View dialog_view = LayoutInflater.from(mContext).inflate(
				R.layout.dialog_edittext, null);

		final Dialog dialog = getDialog(mContext, dimAmount, dialog_view);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		TextView tv_dialog_title = (TextView) dialog_view
				.findViewById(R.id.tv_dialog_title);

		// An empty title leaves the layout's default title text in place.
		if (!TextUtils.isEmpty(title))
			tv_dialog_title.setText(title);
		final EditText et_dialog_prompt_message = (EditText) dialog_view
				.findViewById(R.id.et_dialog_prompt_message);

		if (hintText.contains("登录密码")) {
			et_dialog_prompt_message
					.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
		et_dialog_prompt_message.setHintTextColor(mContext.getResources()
				.getColor(R.color.grey));
		if (!TextUtils.isEmpty(hintText))
			et_dialog_prompt_message.setHint(hintText);

		// A non-empty default text makes the field single-line, fills it and puts the cursor at
		// its end; for example, "abc" puts the cursor at position 3.
		if (!TextUtils.isEmpty(text)) {
			et_dialog_prompt_message.setSingleLine(true);
			et_dialog_prompt_message.setText(text);
			et_dialog_prompt_message.setSelection(text.length());
		}
		// -1 keeps the layout's input type, or the password type set above; any other value
		// replaces it.
		if (inputType != -1)
			et_dialog_prompt_message.setInputType(inputType);
		et_dialog_prompt_message
				.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
						maxLength) });
		TextView button1 = (TextView) dialog_view.findViewById(R.id.button1);
		button1.setText(button1msg);
		TextView button2 = (TextView) dialog_view.findViewById(R.id.button2);
		button2.setText(button2msg);
		if (isHide_button) {
			button1.setVisibility(View.GONE);
			button2.setVisibility(View.VISIBLE);
		}

		button1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				dialogEditTextCallBack.cancel(et_dialog_prompt_message
						.getText().toString());
			}
		});
		button2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				dialogEditTextCallBack.ok(et_dialog_prompt_message.getText()
						.toString());
			}
		});
		dialog.show();
	}

	/**
	 * Receives the 0-based position picked in a list dialog.
	 */
	public interface DialogCallBackListView {
		void resultHandlerListView(int position);
	}

	/**
	 * 使用BaseAdapter定义简单数据的列表dialog
	 *
	 * @param mContext
	 *            上下文
	 * @param mAdapter
	 *            baseAdapter适配器
	 * @param dialogCallBackListView
	 *            实现listView的onItemClick方法
	 */
	public static void getGeneralListDialog(Context mContext, Float dimAmount,
			BaseAdapter mAdapter,
			final DialogCallBackListView dialogCallBackListView) {
		// A multiplier of 0 skips the height calculation, so the list keeps the height from the
		// layout.
		getGeneralListDialog(mContext, dimAmount, 0, mAdapter,
				dialogCallBackListView);

	}

	/**
	 * 使用BaseAdapter定义简单数据的列表dialog
	 *
	 * @param mContext
	 *            上下文
	 * @param maxHeightMultiplier
	 *            设置最大高度的倍数
	 * @param mAdapter
	 *            baseAdapter适配器
	 * @param dialogCallBackListView
	 *            实现listView的onItemClick方法
	 */
	public static void getGeneralListDialog(final Context mContext,
			Float dimAmount, double maxHeightMultiplier, BaseAdapter mAdapter,
			final DialogCallBackListView dialogCallBackListView) {
		// dialog布局文件
		View dialog_view = LayoutInflater.from(mContext).inflate(
				R.layout.dialog_list, null);
		final Dialog dialog = getDialog(mContext, dimAmount, dialog_view);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		final ListView mListView = (ListView) dialog_view
				.findViewById(R.id.mListView);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The reported position comes from the list's checked item, not from the clicked
				// position. The dialog closes either way, even when nothing was reported.
				singleSelected(mListView, dialogCallBackListView);
				dialog.dismiss();
			}
		});
		// listView的高度自适应
		if (maxHeightMultiplier > 0) {
			setTotalHeight(mContext, mListView, maxHeightMultiplier);
		}
		dialog.show();

	}

	/**
	 * 计算的ListView的高度
	 *
	 * @param mListView
	 */
	private static void setTotalHeight(final Context mContext,
			ListView mListView, double mMaxHeightMultiplier) {
		// Sums every row's measured height plus the dividers between rows, then caps the sum at
		// maxHeight. Example: 5 rows of 100 px, 2 px dividers and a multiplier of 3 give 500 + 8 =
		// 508, a cap of 300 and a final height of 300.
		ListAdapter listAdapter = mListView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		int itemHeight = 0;

		for (int i = 0; i < listAdapter.getCount(); i++) {
			View listItem = listAdapter.getView(i, null, mListView);
			// measure(0, 0) passes UNSPECIFIED specs, so each freshly inflated row reports its
			// natural height.
			listItem.measure(0, 0);
			// itemHeight ends as the last row's height, and that is the value the multiplier
			// scales.
			itemHeight = listItem.getMeasuredHeight();
			totalHeight += listItem.getMeasuredHeight();
		}
		int maxHeight = (int) (itemHeight * mMaxHeightMultiplier);
		ViewGroup.LayoutParams params = mListView.getLayoutParams();

		int i = totalHeight + mListView.getDividerHeight()
				* (listAdapter.getCount() - 1);
		// When the cap rounds down to 0, as with no rows, zero-height rows or a multiplier too
		// small to give a full pixel, it falls back to a third of the screen height.
		if (maxHeight == 0) {// 默认最大是1/3屏幕
			maxHeight = ScreenUtils.getScreenHeight(mContext) / 3;
		}
		params.height = Math.min(i, maxHeight);

		mListView.setLayoutParams(params);
	}

	/**
	 * 定义简单数据的列表dialog
	 *
	 * @param mContext
	 * @param list
	 *            设置列表数据源
	 * @param dialogCallBackListView
	 *            实现listView的onItemClick方法
	 */
	public static void getSimpleListDialog(Context mContext,
			ArrayList<String> list,
			final DialogCallBackListView dialogCallBackListView) {
		final Dialog myDialog = new Dialog(mContext, R.style.ListDialog);
		// The content is set on the window directly and the list is looked up from it. Rows use
		// item_list_center, with the text in ItemName.
		myDialog.getWindow().setContentView(R.layout.spinner_listview);
		ListView listView_time = (ListView) myDialog.getWindow().findViewById(
				R.id.mListView);
		ArrayAdapter<String> mAdapter = new ArrayAdapter<String>(mContext,
				R.layout.item_list_center, R.id.ItemName, list);
		listView_time.setAdapter(mAdapter);
		listView_time.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Unlike getGeneralListDialog, this reports the clicked position directly and then
				// closes the dialog.
				dialogCallBackListView.resultHandlerListView(position);
				myDialog.dismiss();
			}
		});
		myDialog.show();
	}

	/**
	 * 单选
	 *
	 * @param mListView
	 * @param dialogCallBackListView
	 */
	static void singleSelected(ListView mListView,
			DialogCallBackListView dialogCallBackListView) {
		// getCheckedItemPosition returns -1 when no row is checked, including when the list has no
		// choice mode, and then no callback runs.
		int position = mListView.getCheckedItemPosition();
		if (-1 != position) {
			dialogCallBackListView.resultHandlerListView(position);
		}
	}

	/**
	 * 日期滚轮的滚动监听，滚动结束后刷新开始或结束日期
	 */
	class MOnWheelScrollListener implements OnWheelScrollListener {
		/**
		 * Non-static inner class: it writes the enclosing picker's calendar, records and start/end
		 * strings, and calls that picker's initDay and setStarAndEndTime.
		 */
		Context context;
		WheelView yearView, monthView, dayView;
		// 0 表示年/月滚轮，需要重新计算当月天数；1 表示日滚轮
		int chose;
		choseTime mChoseTime;
		TextView starTimeView, endTimeView;

		public MOnWheelScrollListener(Context context, choseTime mChoseTime,
				WheelView yearView, WheelView monthView, WheelView dayView,
				int chose, TextView starTimeView, TextView endTimeView) {
			this.context = context;
			this.yearView = yearView;
			this.monthView = monthView;
			this.dayView = dayView;
			this.chose = chose;
			this.mChoseTime = mChoseTime;
			this.starTimeView = starTimeView;
			this.endTimeView = endTimeView;
		}

		@Override
		public void onScrollingStarted(WheelView wheel) {
		}

		@Override
		public void onScrollingFinished(WheelView wheel) {
			// Reads all three wheels whichever one scrolled, turning their indexes back into year,
			// month and day.
			int n_year = yearView.getCurrentItem() + 1950;
			int n_month = monthView.getCurrentItem() + 1;
			int day = dayView.getCurrentItem() + 1;
			if (DialogUtil.this.calendar == null) {
				DialogUtil.this.calendar = Calendar.getInstance();
			}
			// After a year or month change, the day wheel is rebuilt and clamped, so the day is
			// read again: 31 March moved to April becomes 30 April.
			if (chose == 0) {
				initDay(context, n_year, n_month, dayView);
				day = dayView.getCurrentItem() + 1;
			}
			String strMonth, strDay;
			if (n_month < 10) {
				strMonth = "0" + n_month;
			} else {
				strMonth = "" + n_month;
			}
			if (day < 10) {
				strDay = "0" + day;
			} else {
				strDay = "" + day;
			}
			// choseType, not chose, picks the label: chose tells which wheel moved, while
			// choseType tells which date is being edited. Any other value updates neither label.
			switch (choseType) {
			case 0:
				starTimeView.setText(n_year + "-" + strMonth + "-" + strDay);
				recordstarTime = n_year + "-" + strMonth + "-" + strDay;
				break;
			case 1:
				endTimeView.setText(n_year + "-" + strMonth + "-" + strDay);
				recordendTime = n_year + "-" + strMonth + "-" + strDay;
				break;
			default:
				break;
			}
			// The same date is then stored as the start or end string and reported to choseTime.
			setStarAndEndTime(mChoseTime, yearView, monthView, dayView);
		}
	}
}
