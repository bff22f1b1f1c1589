/*
 * Shows the cities of one province, chosen by the "provinceId" intent extra sent as a GET
 * parameter, sorted by pinyin with a side letter bar for jumping, and returns the tapped City to
 * the caller as a RESULT_OK result. initViews creates the adapter over a still-null list before
 * getData runs, and the success callback later fills that same adapter. Cities without pinyin are
 * left out.
 */
package com.rensarel.smarttradetwo.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.adapter.user.CityListAdapter;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.user.City;
import com.rensarel.smarttradetwo.sortlistviewtwo.BeanComparator;
import com.rensarel.smarttradetwo.sortlistviewtwo.SideBar;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.StringHelper;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Collections;

import okhttp3.Call;

/**
 * 城市列表
 */
public class ActivityListCity extends BaseActivity {

	public ListView listview_all_city;
	private CityListAdapter mAdapter;
	/**
	 * Null until the city request succeeds, then holds the filtered and sorted list.
	 */
	private ArrayList<City> list_City = null;
	/**
	 * 右侧的导航栏
	 */
	private SideBar side_bar;
	/**
	 * 中间显示的字母
	 */
	private TextView tv_overlay;
	/**
	 * 根据拼音来排列ListView里面的数据类
	 */
	private BeanComparator beanComparator;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sort_list_province);
		ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
		initViews();
		getData();
	}

	@Override
	protected void initViews() {
		super.initViews();
		title.setText(getResources().getString(R.string.select_city));
		side_bar = (SideBar) findViewById(R.id.side_bar);
		tv_overlay = (TextView) findViewById(R.id.tv_overlay);
		side_bar.setTextView(tv_overlay);
		//设置右侧触摸监听
		listview_all_city = (ListView) findViewById(R.id.listview_all_city);
		side_bar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				//该字母首次出现的位置
				int position = mAdapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					listview_all_city.setSelection(position);
				}
			}
		});
		listview_all_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				City mCity = mAdapter.getItem(position);
				Intent intent = new Intent();
				// The chosen city is returned in the "mCity" extra before the screen finishes.
				intent.putExtra("mCity", mCity);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		// Created empty here so the listeners above have an adapter before getData's response
		// arrives.
		mAdapter = new CityListAdapter(this, list_City);
		listview_all_city.setAdapter(mAdapter);
	}

	public void getData(){
		ShowLoading(getResources().getString(R.string.loading));
		OkHttpUtils.get().url(APIConstant.RENSAREL_HOST + "api/App/Address/GetCityList")
				.addParams("provinceId", getIntent().getStringExtra("provinceId"))
				.build().execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e) {
				dismissDialog();
				ToastUtil.showToastResId(ActivityListCity.this, R.string.http_failure, Toast.LENGTH_SHORT);
			}

			@Override
			public void onResponse(String response) {
				dismissDialog();
				ResponseUtil.dealResponse(response, new DealCallBacks() {
					@Override
					public void onSuccess(String items, int total) {
						list_City= GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<City>>(){}.getType());
						for (int i=0; i<list_City.size(); i++)
						{
							String pingyin = list_City.get(i).getPinYin();

							if(StringHelper.isNotEmpty(pingyin)){
								// The sort letter is the upper-cased first character of the
								// pinyin; for example, "beijing" gives "B".
								list_City.get(i).setSortLetters(list_City.get(i).getPinYin().substring(0,1).toUpperCase());
								if(StringHelper.isEmpty(pingyin.substring(0,1))){
									list_City.remove(list_City.get(i));
									i--;
								}
							}else{
								list_City.remove(list_City.get(i));
								// Decrementing i after removing an entry keeps the next entry,
								// which has shifted down into index i, from being skipped.
								i--;
							}
						}

						beanComparator = new BeanComparator();
						Collections.sort(list_City, beanComparator);
						// The adapter gets the sorted list through setListAndRefresh, while an
						// error response only shows its message and leaves the list as it was.
						mAdapter.setListAndRefresh(list_City);
					}
					@Override
					public void onFailure(int error, String msg) {
						ToastUtil.showToastMessageString(ActivityListCity.this, msg, Toast.LENGTH_SHORT);
					}
				});
			}
		});
	}

}
