/*
 * Collects short-rent search criteria: a city, a district within that city, a room-count option
 * and a start date. Choosing a city opens a city list screen for a result with request code 9. The
 * returned City sets the city id and resets any district already chosen. Tapping the district row
 * posts the city id to the area-list endpoint, turns each returned area into a key/value
 * FilterBean and shows them in a list dialog, whose pick stores the district id. The district
 * request is sent only when the city label is non-empty, and the date picker accepts only today or
 * later.
 */
package com.rensarel.smarttradetwo.activity.house_short_rent;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.TimePickerView.OnTimeSelectListener;
import com.bigkoo.pickerview.TimePickerView.Type;
import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.user.ActivityListHotCityInfo;
import com.rensarel.smarttradetwo.adapter.user.MySpinnerAdapter;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.user.City;
import com.rensarel.smarttradetwo.bean.user.FilterBean;
import com.rensarel.smarttradetwo.bean.user.UAreaInfo;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.DialogUtil;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.TimeHelper;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 快速找房
 * 
 */
public class ActivityQuickFindRoom extends BaseActivity implements OnCheckedChangeListener {

	private TextView tv_city, tv_start_time, tv_district;
	private LinearLayout ll_city, ll_district;
	private RadioButton rb_all, rb_one, rb_two, rb_three, rb_more;
	private RadioGroup radio_group;
	/**
	 * mCurrentCityId is the value the area request sends. mCurrentDistrictId is cleared whenever a
	 * new city comes back, so a district from the previous city is never kept.
	 */
	private String mCurrentCityId = "", mCurrentDistrictId = "";
	private Dialog mDialog;
	private ListView mDialogLv;
	/**
	 * Replaced on every successful area response. createDistrictDialog reads it to fill the list.
	 */
	private ArrayList<FilterBean> mFilterBeansArea = new ArrayList<>();
	private City mCurrentCityModel;
	private TimePickerView mTimePickerView_Start = null;
	/**
	 * Set to today in initViews and replaced by each accepted pick from the date picker.
	 */
	private Date temp_StartDate = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quick_find_room);
		ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
		initViews();
	}

	@Override
	protected void initViews() {
		super.initViews();
		ll_city = (LinearLayout) findViewById(R.id.ll_city);
		tv_city = (TextView) findViewById(R.id.tv_city);
		ll_district = (LinearLayout) findViewById(R.id.ll_district);
		tv_district = (TextView) findViewById(R.id.tv_district);
		rb_all = (RadioButton) findViewById(R.id.rb_all);
		rb_one = (RadioButton) findViewById(R.id.rb_one);
		rb_two = (RadioButton) findViewById(R.id.rb_two);
		rb_three = (RadioButton) findViewById(R.id.rb_three);
		rb_more = (RadioButton) findViewById(R.id.rb_more);
		tv_start_time = (TextView) findViewById(R.id.tv_start_time);
		radio_group = (RadioGroup) findViewById(R.id.radio_group);
		tv_start_time.setOnClickListener(this);
		radio_group.setOnCheckedChangeListener(this);
		ll_city.setOnClickListener(this);
		ll_district.setOnClickListener(this);
		title.setText(getResources().getString(R.string.quick_find_room));
		rightButton.setText(getResources().getString(R.string.find_room_record));

		mTimePickerView_Start = new TimePickerView(this, Type.YEAR_MONTH_DAY);
		mTimePickerView_Start.setCyclic(false);
		Calendar calendar = Calendar.getInstance();
		// The picker offers years from 2015 through the current year, and setCyclic(false) stops
		// the wheels wrapping past either end.
		mTimePickerView_Start.setRange(2015, calendar.get(Calendar.YEAR));
		// Fields are not zero-padded, and the month is raised by one because Calendar months count
		// from zero; month index 2 with day 5 gives "…-3-5".
		String StartDate = "" + calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH);
		// Parsing with the same dateformat41 pattern used in the date check keeps the picker, the
		// label and temp_StartDate on the same day.
		mTimePickerView_Start.setTime(TimeHelper.getStringToDate(StartDate, getString(R.string.dateformat41)));
		tv_start_time.setText(StartDate);
		temp_StartDate = TimeHelper.getStringToDate(StartDate, getString(R.string.dateformat41));
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Checking any specific room count unchecks rb_all. Checking rb_all itself changes nothing
		// here.
		switch (checkedId) {
		case R.id.rb_one:
			rb_all.setChecked(false);
			break;
		case R.id.rb_two:
			rb_all.setChecked(false);
			break;
		case R.id.rb_three:
			rb_all.setChecked(false);
			break;
		case R.id.rb_more:
			rb_all.setChecked(false);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_district:
			if ("".equals(tv_city.getText())) {
				ToastUtil.showToastMessageString(this, "请先选择城市", Toast.LENGTH_SHORT);
			} else {
				GetChinaCityAreaListByCityCode(mCurrentCityId);
			}
			break;
		case R.id.ll_city:
			Intent intent = new Intent(this, ActivityListHotCityInfo.class);
			// Request code 9 is the case onActivityResult matches to read the chosen City.
			startActivityForResult(intent, 9);
			break;
		case R.id.tv_start_time:
			mTimePickerView_Start.show();
			mTimePickerView_Start.setTitle(getString(R.string.choose_start_time));
			// A new listener is attached on every tap and replaces the previous one.
			mTimePickerView_Start.setOnTimeSelectListener(new OnTimeSelectListener() {

				@Override
				public void onTimeSelect(Date date) {
					// The picked date is accepted only when it is today or later; picking an
					// earlier day is rejected and the picker is reset to the shown date.
					if (TimeHelper.getStringToDate(TimeHelper.formattingTime(date, getString(R.string.dateformat41)), getString(R.string.dateformat41)).getTime() < TimeHelper.getStringToDate(TimeHelper.formattingTime(new Date(), getString(R.string.dateformat41)), getString(R.string.dateformat41)).getTime()) {
						ToastUtil.showToastResId(getActivity(), R.string.endtime_mast_be_bigger_than_starttime, Toast.LENGTH_SHORT);
						// Moves the picker back to the day still shown in tv_start_time, so the
						// next time it opens it does not show the rejected day.
						mTimePickerView_Start.setTime(TimeHelper.getStringToDate(tv_start_time.getText().toString(), getString(R.string.dateformat41)));
					} else {
						// Keeps the Date as the picker returned it, while the label shows only its
						// dateformat41 text.
						temp_StartDate = date;
						tv_start_time.setText(TimeHelper.formattingTime(date, getString(R.string.dateformat41)));
					}
				}
			});
			break;
		default:
			break;
		}
	}

	/**
	 * 获取城市下所有区域
	 * 
	 * @param cityId
	 */
	private void GetChinaCityAreaListByCityCode(String cityId) {
		// The loading dialog is dismissed in both onError and onResponse, so it closes whether the
		// request fails or returns.
		ShowLoading(getResources().getString(R.string.loading));
		JSONObject jsonObject = new JSONObject();
		try {
			// The request body is a one-field JSON object holding the city id under "CityCode".
			jsonObject.put("CityCode", cityId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		OkHttpUtils.postString().url(APIConstant.RENSAREL_HOST + "api/App/EpMember/GetChinaCityAreaListByCityCode").mediaType(MediaType.parse(getResources().getString(R.string.media_type)))
				.content(jsonObject.toString()).build().execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e) {
						dismissDialog();
						ToastUtil.showToastResId(ActivityQuickFindRoom.this, R.string.http_failure, Toast.LENGTH_SHORT);
					}

					@Override
					public void onResponse(String response) {
						dismissDialog();
						// ResponseUtil routes the reply either to onSuccess with the items JSON or
						// to onFailure with a code and a message that is shown as a toast.
						ResponseUtil.dealResponse(response, new DealCallBacks() {

							@Override
							public void onSuccess(String items, int total) {
								ArrayList<UAreaInfo> uAreaInfos = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<UAreaInfo>>() {
								}.getType());
								// The list is reset before the checks run, so a null or empty
								// reply leaves it empty and no dialog appears.
								mFilterBeansArea = new ArrayList<>();
								// The isFinishing check stops a dialog from being built for an
								// activity that is closing when the reply arrives.
								if (uAreaInfos != null && uAreaInfos.size() > 0 && !getActivity().isFinishing()) {
									for (int i = 0; i < uAreaInfos.size(); i++) {
										FilterBean typeBean = new FilterBean();
										// Each area id becomes the key and its name the value. The
										// key is later stored as mCurrentDistrictId and the value
										// is shown in tv_district.
										typeBean.setKey(uAreaInfos.get(i).getAreaId());
										typeBean.setValue(uAreaInfos.get(i).getAreaName());
										mFilterBeansArea.add(typeBean);
									}
									createDistrictDialog();
								}
							}

							@Override
							public void onFailure(int error, String msg) {
								ToastUtil.showToastMessageString(ActivityQuickFindRoom.this, msg, Toast.LENGTH_SHORT);
							}
						});

					}
				});
	}

	@SuppressWarnings("deprecation")
	private void createDistrictDialog() {
		// A new Dialog is built on every successful response rather than being reused.
		mDialog = new Dialog(this, R.style.ListDialog);
		mDialog.getWindow().setContentView(R.layout.spinner_listview);
		mDialogLv = (ListView) mDialog.getWindow().findViewById(R.id.mListView);
		if (mFilterBeansArea.size() != 0) {
			MySpinnerAdapter mySpinnerAdapter = new MySpinnerAdapter(this, mFilterBeansArea, mCurrentCityId);
			mDialogLv.setAdapter(mySpinnerAdapter);
			mDialogLv.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
					FilterBean filterBean = (FilterBean) arg0.getItemAtPosition(position);
					// Black text marks a real choice. onActivityResult sets the text gray while it
					// shows the prompt.
					tv_district.setText(filterBean.getValue());
					tv_district.setTextColor(getResources().getColor(R.color.black));
					mCurrentDistrictId = filterBean.getKey();
					mDialog.dismiss();
				}
			});
			mDialog.show();
			DialogUtil.setDialogWidth(getApplicationContext(), 0.8, 0.7, mDialog);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null Intent leaves the current city and district as they are. resultCode is not
		// checked, so any returned Intent carrying a city is applied.
		if (data != null) {
			switch (requestCode) {
			case 9:
				mCurrentCityModel = (City) data.getSerializableExtra("city");
				tv_city.setText(mCurrentCityModel.getCityName());
				mCurrentCityId = mCurrentCityModel.getCityId();
				// A new city invalidates the old district, so both the id and the label are reset
				// to the gray prompt.
				mCurrentDistrictId = "";
				tv_district.setTextColor(getResources().getColor(R.color.gray));
				tv_district.setText("请选择区域");
				break;
			default:
				break;
			}
		}
	}
}
