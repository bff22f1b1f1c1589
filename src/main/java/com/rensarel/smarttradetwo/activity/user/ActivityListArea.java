/*
 * Shows the districts of one city, whose code arrives as the "cityId" intent extra, as a list
 * sorted by pinyin with a side letter bar for jumping, and returns the tapped UAreaInfo to the
 * caller as a RESULT_OK result. initViews must run before getData, because the adapter it creates
 * over a still-null list is the same one the network callback later fills through
 * setListAndRefresh. Entries with no pinyin are dropped before sorting.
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
import com.rensarel.smarttradetwo.adapter.user.AreaListAdapter;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.user.UAreaInfo;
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
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地区列表
 */
public class ActivityListArea extends BaseActivity {

	public ListView listview_all_city;
	private AreaListAdapter mAdapter;
	/**
	 * Null until the request succeeds, then replaced by the filtered and sorted response list that
	 * the adapter also receives.
	 */
	private ArrayList<UAreaInfo> list_UAreaInfo = null;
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
		getData(getIntent().getStringExtra("cityId"));
	}

	@Override
	protected void initViews() {
		super.initViews();
		title.setText(getResources().getString(R.string.select)+
				getResources().getString(R.string.district));//设置标题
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
				// The tapped district goes back in the "mUAreaInfo" extra and the screen closes,
				// so the caller gets it through its activity result.
				UAreaInfo mUAreaInfo = mAdapter.getItem(position);
				Intent intent = new Intent();
				intent.putExtra("mUAreaInfo", mUAreaInfo);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		// Built before any data exists so the side bar and click listeners have an adapter to
		// query; it is filled later from getData's success callback.
		mAdapter = new AreaListAdapter(getApplicationContext(), list_UAreaInfo);
		listview_all_city.setAdapter(mAdapter);
	}

	/**
	 * 根据传入的城市编号获取区县列表数据
	 */
	private void getData(String cityId) {
		ShowLoading(getResources().getString(R.string.loading));
		JSONObject jsonObject = new JSONObject();
		try {
			// The request body is a JSON object holding the city code and a T field fixed at 0,
			// posted with the media type string taken from resources.
			jsonObject.put("CityCode", cityId);
			jsonObject.put("T", 0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		OkHttpUtils.postString().url(APIConstant.RENSAREL_HOST+"api/App/EpMember/GetChinaCityAreaListByCityCode")
				.mediaType(MediaType.parse(getResources().getString(R.string.media_type)))
				.content(jsonObject.toString())
				.build().execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e) {
				dismissDialog();
				ToastUtil.showToastResId(ActivityListArea.this, R.string.http_failure, Toast.LENGTH_SHORT);
			}

			@Override
			public void onResponse(String response) {
				dismissDialog();
				ResponseUtil.dealResponse(response, new DealCallBacks() {
					@Override
					public void onSuccess(String items, int total) {
						list_UAreaInfo = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<UAreaInfo>>(){}.getType());
						// Filters in place: entries whose pinyin is empty are removed, and the
						// others get the upper-cased first pinyin letter as their sort letter.
						for (int i=0; i<list_UAreaInfo.size(); i++)
						{
							String pingyin = list_UAreaInfo.get(i).getPinYin();

							if(StringHelper.isNotEmpty(pingyin)){
								list_UAreaInfo.get(i).setSortLetters(list_UAreaInfo.get(i).getPinYin().substring(0,1).toUpperCase());
								if(StringHelper.isEmpty(pingyin.substring(0,1))){
									list_UAreaInfo.remove(list_UAreaInfo.get(i));
									// Stepping i back after a removal makes the loop check the
									// element that shifted into slot i; for pinyins ["an", "",
									// "chang"], removing index 1 sets i to 0, and i++ then checks
									// "chang" at index 1.
									i--;
								}
							}else{
								list_UAreaInfo.remove(list_UAreaInfo.get(i));
								i--;
							}
						}

						beanComparator = new BeanComparator();
						// Sorting happens only after filtering, and the result is then passed to
						// the adapter through setListAndRefresh.
						Collections.sort(list_UAreaInfo, beanComparator);
						mAdapter.setListAndRefresh(list_UAreaInfo);
					}
					@Override
					public void onFailure(int error, String msg) {
						ToastUtil.showToastMessageString(ActivityListArea.this, msg, Toast.LENGTH_SHORT);
					}
				});
			}
		});
	}

}
